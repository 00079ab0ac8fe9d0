/*
 * MIDlet entry point that builds the MainCanvas in its constructor and makes it the current screen
 * on the display. The lifecycle callbacks are left empty. The canvas and display are kept in
 * static fields so that other classes can reach them.
 */
package com.quavovia.Roshan;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet
{
    public static Display display = null;

    public static MainCanvas canvas = null;

    public Main()
    {
        canvas = new MainCanvas(this);

        Main.display = Display.getDisplay(this);

        Main.display.setCurrent(canvas);
    }

    protected void destroyApp(boolean bIgnore)
    {
    }

    protected void pauseApp()
    {
    }

    protected void startApp()
    {
    }

    public final void quit()
    {
        notifyDestroyed();
    }

    public void exit()
    {
        destroyApp(true);

        notifyDestroyed();
    }

    // Turns each pair of hex digits into one character.
    public static String hexToString(String str)
    {
        String strText = "";
        for (int n = 0; n < str.length(); n = n + 2)
        {
            String strChunk = str.substring(n, n + 2);

            strText = strText + (char) Integer.parseInt(strChunk, 16);
        }
        return (strText);
    }
}
