/*
 * Checks that the started MIDlet shows its canvas and that the Exit command ends it in the
 * emulator.
 */
package com.quavovia.Roshan;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainTest
{
    @Test
    public void startShowsTheCanvasAndExitEndsTheMidlet()
    {
        Loopback.startMidlet();
        Loopback.waitFor(() -> Main.display.getCurrent() == Main.canvas);
        Main.canvas.commandAction(Main.canvas.exitCommand, Main.canvas);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Main);
    }
}
