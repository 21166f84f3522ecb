/*
 * Both reset and setIndex throw a NullPointerException through throw null.
 */
package org.renrorex.lib.ads;

public class HandlerStub{
    public void reset(){
        throw null;
    }
    public void setIndex(int index){
        throw null;
    }
}
