/*
 * Flags that choose which store's links ReviewHandler uses; Google is on by default.
 */
package com.zenvivik.handler;

public class StoreType {
    public static boolean GOOGLESTORE = true;
    public static boolean AMAZONSTORE = false;
    public static boolean SAMSUNGSTORE = false;
    public static boolean OTHERSSTORE = false;

}
