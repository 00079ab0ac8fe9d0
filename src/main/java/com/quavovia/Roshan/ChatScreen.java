/*
 * A form that sends typed lines to the chat gateway and lists the text of packets arriving from
 * it. Its constructor shows it and starts a poll on its own Timer. Each update task opens the
 * socket on its first run, drains whole packets, sends a heartbeat when one is due and then queues
 * the next task, which is a stop task once SessionState.connected is false. stop cancels the timer
 * and closes the shared NetworkConnection, so a screen cannot be restarted and Connect builds a
 * new one.
 */
package com.quavovia.Roshan;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final public class ChatScreen extends Form implements CommandListener
{
    public MainCanvas owner;

    final Command sendCommand = new Command("Send", Command.OK, 1);
    final Command stopCommand = new Command("Stop", Command.STOP, 2);
    final TextField messageField = new TextField("Message", "", 256, TextField.ANY);

    /**
     * One timer thread runs the update and stop tasks in turn, so those tasks never overlap each
     * other.
     */
    private Timer timer = new Timer();

    public ChatScreen(MainCanvas owner)
    {
        super("Chat");
        this.owner = owner;
        append(this.messageField);
        addCommand(this.sendCommand);
        addCommand(this.stopCommand);
        setCommandListener(this);
        Main.display.setCurrent(this);
        schedule(ActionTask.TYPE_UPDATE);
    }

    private void schedule(int nActionType)
    {
        // Each task runs 250 ms after it is queued, and update queues another, so the poll runs
        // about four times a second.
        this.timer.schedule(new ActionTask(this, nActionType), 250);
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == this.sendCommand)
        {
            NetHelper.sendRaw(NetHelper.buildPacket21(this.messageField.getString()));
            this.messageField.setString("");
        }
        else if (c == this.stopCommand)
        {
            // Stop goes through the timer instead of calling stop directly, so it runs after any
            // update already queued.
            schedule(ActionTask.TYPE_STOP);
        }
    }

    // Opens the connection the first time, then shows each whole packet that has arrived and keeps the line alive.
    public final void update()
    {
        if (NetworkConnection.connection == null)
        {
            NetworkConnection.open();
        }
        try
        {
            // available() does not block, so a packet is read only once its 9-byte head is there;
            // readFully on the body may then wait for the rest.
            while (SessionState.connected && (NetworkConnection.input.available() >= 9))
            {
                byte[] head = new byte[9];
                NetworkConnection.input.readFully(head);
                // Bytes 7 and 8 hold the body length, big-endian and unsigned: 0x01 and 0x32 give
                // 256 + 50 = 306 bytes.
                byte[] body = new byte[((head[7] & 0xFF) << 8) + (head[8] & 0xFF)];
                NetworkConnection.input.readFully(body);
                // ISO-8859-1 maps each byte to one char, so the rebuilt string matches packets
                // built as strings, and a byte 0xE9 comes back as é.
                String strValue = NetHelper.parseTaggedValue(new String(head, "ISO-8859-1") + new String(body, "ISO-8859-1"), 1);
                if (strValue.length() > 0)
                {
                    append(strValue);
                }
            }
            // A heartbeat goes out once more than 30000 ms have passed since lastSendTime; with
            // lastSendTime at 0 the first update sends one at once.
            if (SessionState.connected && (NetHelper.lastSendTime + 30000 < System.currentTimeMillis()))
            {
                NetHelper.lastSendTime = System.currentTimeMillis();
                NetworkConnection.output.write(NetHelper.getHeartbeatBytes());
                NetworkConnection.output.flush();
            }
        }
        catch (IOException e)
        {
            // Any read or write failure ends the session, so the next task queued is the stop
            // task.
            SessionState.connected = false;
        }
        schedule(SessionState.connected ? ActionTask.TYPE_UPDATE : ActionTask.TYPE_STOP);
    }

    public final void stop()
    {
        this.timer.cancel();
        NetworkConnection.close();
    }
}
