/*
 * Checks that an ad flag lies in the 1-based range 1..count; with count 4, flags 1 to 4 pass while
 * 0 and 5 fail.
 */
package org.renrorex.lib.ads;

/**
 * Ad flags are 1-based: a flag is valid when it is 1 to the number of ad managers.
 */
public class AdFlags {
    public static boolean isValidFlag(int count, int flag) {
        return flag >= 1 && flag <= count;
    }
}
