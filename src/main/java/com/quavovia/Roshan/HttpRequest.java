/*
 * Performs one blocking HTTP exchange and returns the whole response body as a string. sendRequest
 * opens the connection and switches to POST only when there is post data. It adds identifying
 * headers from NetHelper and MainCanvas static state, writes the body, then reads until end of
 * stream. Session and room headers are added only when isComDomain accepts the URL's host. On any
 * exception the caller gets a small HTML page linking back to the URL rather than null, so callers
 * always receive text.
 */
package com.quavovia.Roshan;

import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final public class HttpRequest
{
    private HttpConnection connection;
    private String url = "";

    private DataInputStream input;
    private OutputStream output = null;
    public static String migCode = "7705";
    public static String vsid = "";

    public HttpRequest(String strUrl)
    {
        this.url = strUrl;
    }

    public final String sendRequest(String strPostData)
    {
        String response = null;

        try
        {
            this.connection = (HttpConnection) Connector.open(this.url);

            if ((strPostData != null) && (strPostData.length() > 0))
            {
                this.connection.setRequestMethod(HttpConnection.POST);
                this.connection.setRequestProperty("Content-Type", "image/gif");

                // The length counts the same default-charset bytes that are written as the body
                // below, so the header and the body agree.
                this.connection.setRequestProperty("Content-Length", strPostData.getBytes().length + "");
            }
            this.connection.setRequestProperty("mig", migCode);
            this.connection.setRequestProperty("id", NetHelper.userId);
            if (isComDomain(this.url))
            {
                this.connection.setRequestProperty("sid", NetHelper.sidValue);
                // An empty vsid is never sent.
                if (!vsid.equals(""))
                {
                    this.connection.setRequestProperty("vsid", vsid);
                }
                // A room header is added only for a room that exists and is active, joining its
                // two ids around a fixed middle value.
                if ((MainCanvas.firstRoom != null) && (MainCanvas.firstRoom.active))
                {
                    this.connection.setRequestProperty("rid1", MainCanvas.firstRoom.firstId + "-" + 2556 + "-" + MainCanvas.firstRoom.secondId);
                }
                if ((MainCanvas.secondRoom != null) && (MainCanvas.secondRoom.active))
                {
                    this.connection.setRequestProperty("rid2", MainCanvas.secondRoom.firstId + "-" + 2556 + "-" + MainCanvas.secondRoom.secondId);
                }
            }
            // The body stream is opened only after every header is set, because HttpConnection
            // accepts no request properties once output has begun.
            if ((strPostData != null) && (strPostData.length() > 0))
            {
                this.output = this.connection.openOutputStream();
                this.output.write(strPostData.getBytes());
            }
            this.input = this.connection.openDataInputStream();

            response = "";

            int ch = -1;
            while ((ch = this.input.read()) != -1)
            {
                // Each byte becomes one char, so the response is read as single-byte text.
                response = response + (char) ch;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            response = "<html><body></p><br><a href=\"" + this.url + "\">Unexpected error, try again.</a>" + "</body></html>";
        }
        finally
        {
            try
            {
                if (this.input != null)
                {
                    this.input.close();
                }
                if (this.output != null)
                {
                    this.output.close();
                }
                if (this.connection != null)
                {
                    this.connection.close();
                }
            }
            catch (Exception ee)
            {
                System.out.println("Exception caught in http2");
            }
            System.gc();
        }
        return response;
    }

    // True when the host is <domainName>.com or one subdomain of it.
    public static boolean isComDomain(String strUrl)
    {
        String arrSeg[] = NetHelper.splitString(strUrl, "/", -1);
        if (arrSeg.length < 3)
        {
            return false;
        }
        String arrDomain[] = NetHelper.splitString(arrSeg[2], ".", -1);
        if (arrDomain.length < 2)
        {
            return false;
        }
        // Only the name part is lowercased, so the suffix must be exactly "com", and a host with a
        // port such as "name.com:80" fails.
        if ((arrDomain.length == 2) && (arrDomain[0].toLowerCase().equals(NetHelper.domainName)) && (arrDomain[1].equals("com")))
        {
            return true;
        }
        if ((arrDomain.length == 3) && (arrDomain[1].toLowerCase().equals(NetHelper.domainName)) && (arrDomain[2].equals("com")))
        {
            return true;
        }
        return false;
    }
}
