/*
 * Drives the running MIDlet end to end against local sockets and the loopback HTTP proxy. It
 * covers chatting through a gateway, a refused connection, the timed gateway look-up and the saved
 * settings. Each test points the gateway field at a local ServerSocket or sets Loopback.answer,
 * acts through the screens' own commandAction and waits for the display to change.
 */
package com.quavovia.Roshan;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import org.junit.Before;
import org.junit.Test;

public class ChatScreenTest
{
    @Before
    public void start() throws Exception
    {
        Loopback.startMidlet();
        Loopback.startProxy();
        // A fresh look-up time makes getGatewayAddress use the field text without asking the
        // look-up service.
        NetHelper.lastIpCheckTime = System.currentTimeMillis();
    }

    @Test
    public void chatSendsLinesShowsArrivingPacketsAndStops() throws Exception
    {
        ServerSocket gateway = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The 5-second timeouts make accept and the reads fail the test instead of hanging it.
        gateway.setSoTimeout(5000);
        MainCanvas.gatewayField.setString("127.0.0.1:" + gateway.getLocalPort());
        // With lastSendTime at 0 the first update sends a heartbeat at once, so it is the first
        // thing the gateway reads.
        NetHelper.lastSendTime = 0;
        Main.canvas.commandAction(Main.canvas.connectCommand, Main.canvas);
        Socket client = gateway.accept();
        client.setSoTimeout(5000);
        DataInputStream input = new DataInputStream(client.getInputStream());
        byte[] heartbeat = new byte[9];
        input.readFully(heartbeat);
        assertArrayEquals(NetHelper.getHeartbeatBytes(), heartbeat);

        ChatScreen chat = (ChatScreen) Main.display.getCurrent();
        chat.messageField.setString("hello");
        chat.commandAction(chat.sendCommand, chat);
        // Five characters of text plus the six bytes a packet adds to its text give an 11-byte
        // body, and 20 bytes with the 9-byte head.
        byte[] packet = new byte[20];
        input.readFully(packet);
        assertEquals("hello", NetHelper.parseTaggedValue(new String(packet, "ISO-8859-1"), 1));
        assertEquals("", chat.messageField.getString());

        // é is one byte in ISO-8859-1, the charset the screen decodes with.
        client.getOutputStream().write(NetHelper.buildPacket21("h\u00e9 back").getBytes("ISO-8859-1"));
        // Item 0 is the message field, so the arriving text must be the item at index 1.
        Loopback.waitFor(() -> (chat.size() == 2) && ((StringItem) chat.get(1)).getText().equals("h\u00e9 back"));
        chat.commandAction(chat.stopCommand, chat);
        Loopback.waitFor(() -> Main.display.getCurrent() == Main.canvas);
        // -1 shows that the screen closed its socket after Stop.
        assertEquals(-1, input.read());
        gateway.close();
    }

    @Test
    public void gatewayThatRefusesShowsTheAlert() throws Exception
    {
        // Binding and then closing a port leaves nothing listening there, so the connect is
        // refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        MainCanvas.gatewayField.setString("127.0.0.1:" + closed.getLocalPort());
        closed.close();
        Main.canvas.commandAction(Main.canvas.connectCommand, Main.canvas);
        // Checked first so that an empty text 274 cannot make the alert check pass trivially.
        assertFalse(StringTable.get(274).isEmpty());
        Loopback.waitFor(() ->
        {
            Displayable current = Main.display.getCurrent();
            return (current instanceof Alert) && ((Alert) current).getString().equals(StringTable.get(274));
        });
    }

    @Test
    public void gatewayLookUpIsKeptAndAskedAtMostEveryTwelveHours() throws Exception
    {
        Loopback.answer = "px:127.0.0.1:4321";
        // 43200001 ms is twelve hours and one millisecond, so the look-up is due.
        NetHelper.lastIpCheckTime = System.currentTimeMillis() - 43200001;
        assertArrayEquals(new String[] { "127.0.0.1", "4321" }, NetHelper.getGatewayAddress());
        assertEquals("/sw/ip.php", Loopback.last.getRequestURI().getPath());
        long nChecked = NetHelper.lastIpCheckTime;
        // Resetting the time shows the new canvas reloads it from the store, where the look-up
        // saved it together with the address.
        NetHelper.lastIpCheckTime = 0;
        new MainCanvas(null);
        assertEquals("127.0.0.1:4321", MainCanvas.gatewayField.getString());
        assertEquals(nChecked, NetHelper.lastIpCheckTime);

        int nRequests = Loopback.requests;
        MainCanvas.gatewayField.setString("127.0.0.1:5555");
        assertArrayEquals(new String[] { "127.0.0.1", "5555" }, NetHelper.getGatewayAddress());
        MainCanvas.gatewayField.setString("no port");
        // Text without a port falls back to the built-in default host and port.
        assertArrayEquals(new String[] { "gateway.vendor.example", "3113" }, NetHelper.getGatewayAddress());
        // The request count is unchanged, so neither call asked the look-up.
        assertEquals(nRequests, Loopback.requests);
    }

    @Test
    public void settingsKeepTheGatewayAndOptionThreeIsRead()
    {
        Main.canvas.commandAction(Main.canvas.settingsCommand, Main.canvas);
        Loopback.waitFor(() -> Main.display.getCurrent() == Main.canvas.settingsForm);
        MainCanvas.gatewayField.setString("127.0.0.1:4000");
        Main.canvas.commandAction(Main.canvas.backCommand, Main.canvas.settingsForm);
        Loopback.waitFor(() -> Main.display.getCurrent() == Main.canvas);
        new MainCanvas(null);
        assertEquals("127.0.0.1:4000", MainCanvas.gatewayField.getString());

        // Index 3 is the choice labelled Option 4.
        MainCanvas.optionsGroup.setSelectedIndex(3, true);
        assertTrue(NetHelper.isOptionSelected());
        MainCanvas.optionsGroup.setSelectedIndex(3, false);
        assertFalse(NetHelper.isOptionSelected());
    }
}
