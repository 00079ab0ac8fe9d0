/*
 * Holds the single chat socket and its streams in static fields. open fills them and sets
 * SessionState.connected, and close releases them and sets connection back to null so the next
 * open starts afresh.
 */
package com.quavovia.Roshan;

import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

final public class NetworkConnection
{
    public static StreamConnection connection = null;
    public static DataInputStream input = null;
    public static OutputStream output = null;

    // Opens the socket to the gateway that NetHelper.getGatewayAddress gives; SessionState.connected tells whether it opened.
    public static void open()
    {
        String arrAddress[] = NetHelper.getGatewayAddress();
        try
        {
            StreamConnection conn = (StreamConnection) Connector.open("socket://" + arrAddress[0] + ":" + arrAddress[1]);
            input = conn.openDataInputStream();
            output = conn.openOutputStream();
            // connection is set only after both streams have opened, so after a failed open it
            // stays null and the next call to ChatScreen.update tries again.
            connection = conn;
            SessionState.connected = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            SessionState.connected = false;
        }
    }

    public static void close()
    {
        try
        {
            if (connection != null)
            {
                input.close();
                output.close();
                connection.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Cleared even when closing fails; SessionState.connected is left as it is.
        connection = null;
    }
}
