/*
 * One static flag shared across classes, true while the gateway socket is open and working.
 */
package com.quavovia.Roshan;

final public class SessionState
{
    public static boolean connected = false;
}
