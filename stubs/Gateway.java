// Stand-in for the vendor's two servers: the /sw/ip.php look-up, reached as the app's HTTP proxy, and the chat gateway that relays packets.
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final public class Gateway
{
    private static final List<OutputStream> clients = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException
    {
        int nHttpPort = 8033;
        int nGatewayPort = 3113;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ServerSocket gateway = new ServerSocket(nGatewayPort, 50, loopback);
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, nHttpPort), 0);
        http.createContext("/sw/ip.php", exchange ->
        {
            byte[] answer = ("px:" + loopback.getHostAddress() + ":" + nGatewayPort).getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        http.start();
        System.out.println("look-up on " + loopback.getHostAddress() + ":" + nHttpPort + ", gateway on port " + nGatewayPort);
        while (true)
        {
            Socket socket = gateway.accept();
            new Thread(() -> relay(socket)).start();
        }
    }

    // Reads whole packets (9-byte head, bytes 7-8 the length of the rest) and sends each one with a payload to every client.
    private static void relay(Socket socket)
    {
        OutputStream output = null;
        try (socket)
        {
            DataInputStream input = new DataInputStream(socket.getInputStream());
            output = socket.getOutputStream();
            clients.add(output);
            while (true)
            {
                byte[] packet = new byte[9];
                input.readFully(packet);
                int nLen = ((packet[7] & 0xFF) << 8) + (packet[8] & 0xFF);
                if (nLen == 0)
                {
                    continue;
                }
                byte[] whole = Arrays.copyOf(packet, 9 + nLen);
                input.readFully(whole, 9, nLen);
                for (OutputStream client : clients)
                {
                    try
                    {
                        synchronized (client)
                        {
                            client.write(whole);
                            client.flush();
                        }
                    }
                    catch (IOException e)
                    {
                        clients.remove(client);
                    }
                }
            }
        }
        catch (IOException e)
        {
            clients.remove(output);
        }
    }
}
