/*
 * The start screen and its settings form, plus static state that other classes read: the gateway
 * field, the options group and two rooms. Each construction replaces those statics and reloads the
 * gateway text from record 20 and the last look-up time from record 22 of the settings store. Its
 * commands open a new ChatScreen, show the settings form, save the gateway on Back, or exit.
 */
package com.quavovia.Roshan;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

final public class MainCanvas extends Canvas implements CommandListener
{
    /**
     * An active firstRoom becomes the rid1 header that HttpRequest sends.
     */
    public static Room firstRoom = null;
    public static Room secondRoom = null;
    /**
     * NetHelper.isOptionSelected looks at index 3, the choice labelled Option 4.
     */
    public static ChoiceGroup optionsGroup;
    public static SettingsStore settingsStore;
    /**
     * NetHelper.getGatewayAddress takes host and port from this text and falls back to its own
     * default when it has no port.
     */
    public static TextField gatewayField;

    final Command connectCommand = new Command("Connect", Command.SCREEN, 1);
    final Command settingsCommand = new Command("Settings", Command.SCREEN, 2);
    final Command exitCommand = new Command("Exit", Command.EXIT, 3);
    final Command backCommand = new Command("Back", Command.BACK, 1);
    final Form settingsForm = new Form("Settings");

    private Main midlet;

    public MainCanvas(Main midlet)
    {
        this.midlet = midlet;
        gatewayField = new TextField("Gateway (host:port)", "", 64, TextField.ANY);
        optionsGroup = new ChoiceGroup("Options", Choice.MULTIPLE, new String[]
        { "Option 1", "Option 2", "Option 3", "Option 4" }, null);
        settingsStore = new SettingsStore();
        settingsStore.open(NetHelper.STORE_NAME);
        // The gateway look-up also saves into both records; an absent record reads as "", which
        // leaves lastIpCheckTime as it was.
        gatewayField.setString(settingsStore.read(20));
        String strTime = settingsStore.read(22);
        if (strTime.length() > 0)
        {
            NetHelper.lastIpCheckTime = Long.parseLong(strTime);
        }
        settingsStore.close();

        this.settingsForm.append(gatewayField);
        this.settingsForm.append(optionsGroup);
        this.settingsForm.addCommand(this.backCommand);
        this.settingsForm.setCommandListener(this);
        addCommand(this.connectCommand);
        addCommand(this.settingsCommand);
        addCommand(this.exitCommand);
        setCommandListener(this);
    }

    protected void paint(Graphics g)
    {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        g.drawString("Roshan", getWidth() / 2, 4, Graphics.TOP | Graphics.HCENTER);
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == this.connectCommand)
        {
            // The chat screen shows itself and starts polling from its constructor, so nothing
            // more is needed here.
            new ChatScreen(this);
        }
        else if (c == this.settingsCommand)
        {
            Main.display.setCurrent(this.settingsForm);
        }
        else if (c == this.backCommand)
        {
            // Only the gateway text is saved; the option ticks live only in the ChoiceGroup and
            // start cleared whenever the canvas is built again.
            settingsStore.open(NetHelper.STORE_NAME);
            settingsStore.write(gatewayField.getString(), 20);
            settingsStore.close();
            showMain();
        }
        else if (c == this.exitCommand)
        {
            this.midlet.exit();
        }
    }

    public final void showMain()
    {
        Main.display.setCurrent(this);
    }

    public final void showAlert(String strText)
    {
        // After the alert is dismissed or times out, the display returns to this canvas.
        Main.display.setCurrent(new Alert(null, strText, null, AlertType.ERROR), this);
    }
}
