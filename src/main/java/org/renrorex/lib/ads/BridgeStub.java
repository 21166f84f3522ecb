/*
 * Each method here throws a NullPointerException, as throw null does.
 */
package org.renrorex.lib.ads;

public class BridgeStub{
    public void setLevel(int level){
        throw null;
    }
    public void dispose(){
        throw null;
    }
}
