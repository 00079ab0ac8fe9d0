/*
 * Checks HttpRequest against the loopback proxy: the method chosen by whether a body is given, the
 * headers sent, which of them depend on the host, and the error page for a failed request.
 */
package com.quavovia.Roshan;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class HttpRequestTest
{
    @Before
    public void start() throws Exception
    {
        Loopback.startProxy();
    }

    @Test
    public void postSendsBodyAndHeadersAndOnlyTheComDomainGetsSession()
    {
        Loopback.answer = "done";
        MainCanvas.firstRoom = new Room();
        MainCanvas.firstRoom.active = true;
        MainCanvas.firstRoom.firstId = 7;
        MainCanvas.firstRoom.secondId = 9;
        // Every URL reaches the loopback server whatever its host name, because that server is the
        // JVM's HTTP proxy.
        assertEquals("done", new HttpRequest("http://wap." + NetHelper.domainName + ".com/chat").sendRequest("line"));
        assertEquals("POST", Loopback.last.getRequestMethod());
        assertEquals("line", Loopback.body);
        assertEquals("image/gif", Loopback.last.getRequestHeaders().getFirst("Content-Type"));
        assertEquals(HttpRequest.migCode, Loopback.last.getRequestHeaders().getFirst("mig"));
        assertEquals(NetHelper.userId, Loopback.last.getRequestHeaders().getFirst("id"));
        assertEquals(NetHelper.sidValue, Loopback.last.getRequestHeaders().getFirst("sid"));
        // The active firstRoom with ids 7 and 9 gives rid1 as 7-2556-9; secondRoom is null, so no
        // rid2 is sent.
        assertEquals("7-2556-9", Loopback.last.getRequestHeaders().getFirst("rid1"));
        assertNull(Loopback.last.getRequestHeaders().getFirst("rid2"));

        // A null body makes a GET, and this host gets mig but no sid or rid headers.
        assertEquals("done", new HttpRequest("http://wap.vendor.example/chat").sendRequest(null));
        assertEquals("GET", Loopback.last.getRequestMethod());
        assertEquals(HttpRequest.migCode, Loopback.last.getRequestHeaders().getFirst("mig"));
        assertNull(Loopback.last.getRequestHeaders().getFirst("sid"));
        assertNull(Loopback.last.getRequestHeaders().getFirst("rid1"));
    }

    @Test
    public void failedRequestReturnsTheErrorPageWithItsUrl()
    {
        // A null answer makes the server reply with status 500.
        Loopback.answer = null;
        String strUrl = "http://wap.vendor.example/fails";
        assertTrue(new HttpRequest(strUrl).sendRequest(null).contains("<a href=\"" + strUrl + "\">"));
    }
}
