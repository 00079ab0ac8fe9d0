/*
 * Plain holder of a room's active flag and two numeric ids, read when HTTP headers are built.
 */
package com.quavovia.Roshan;

final public class Room
{
    public boolean active = false;
    public int firstId = 0;
    public int secondId = 0;
}
