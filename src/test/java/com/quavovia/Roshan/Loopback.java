/*
 * JUnit helpers that keep one MIDlet and one HTTP server alive for the whole JVM, with static
 * fields that record what the server last saw. Tests set answer before acting and read requests,
 * last and body afterwards, and waitFor polls for results the MIDlet produces on its own threads.
 */
package com.quavovia.Roshan;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;
import org.microemu.app.Headless;

// Test helper: starts the MIDlet once in MicroEmulator, and runs a loopback HTTP server set as the JVM's HTTP proxy.
final class Loopback
{
    static String answer;
    static int requests;
    static HttpExchange last;
    static String body;
    private static HttpServer proxy;

    static void startMidlet()
    {
        if (Main.display == null)
        {
            // Guarded by Main.display so the emulator starts only once; the memory RMS means
            // stored settings do not outlive the JVM.
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", Main.class.getName() });
        }
    }

    // Answers each request with answer, or with status 500 when answer is null.
    static void startProxy() throws Exception
    {
        if (proxy == null)
        {
            proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            proxy.createContext("/", exchange ->
            {
                requests++;
                last = exchange;
                // The body is read before the reply is sent; a length of 0 makes the reply
                // chunked, so an answer of any size fits.
                body = new String(exchange.getRequestBody().readAllBytes());
                exchange.sendResponseHeaders((answer == null) ? 500 : 200, 0);
                exchange.getResponseBody().write((answer == null) ? new byte[0] : answer.getBytes());
                exchange.close();
            });
            proxy.start();
            // These properties route HTTP connections opened from now on through this server, so
            // requests for any host land here.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + proxy.getAddress().getPort());
        }
    }

    static void waitFor(BooleanSupplier condition)
    {
        // Polls for up to 5000 ms, then asserts once more so that the test fails if the condition
        // still does not hold.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && (System.currentTimeMillis() < end))
        {
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }
}
