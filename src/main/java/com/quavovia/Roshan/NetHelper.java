package com.quavovia.Roshan;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Vector;

final public class NetHelper
{
    public static final String STORE_NAME = "mig33_sw4_3";
    public static long lastSendTime = 0;
    public static String padding = "\u00004";
    public static short sequence = 0;
    public static String sessionToken = "";
    public static int counter = 0;
    public static String userId = "*";
    public static boolean enabled = false;
    public static String region = "lahore";
    public static String sidValue = "a";

    public static String domainName;
    public static String serverUrl;
    public static long lastIpCheckTime;

    static
    {
        String str;
        str = "2F57367792F16936E66486507872E3706682705";
        str = NetHelper.decodeHex(str);
        str = "73877f69v66j74977*61&72765=738";
        domainName = NetHelper.decodeHex(str);
        serverUrl = "687474703A2F2F7777772E6D696733332E636F6D";
        lastIpCheckTime = 0;
    }

    // Reads two hex digits out of every three characters; the third one is filler.
    public static String decodeHex(String str)
    {
        String strDecoded = "";

        for (int i = 0; i < str.length(); i = i + 3)
        {
            String strHex = str.substring(i, i + 2);
            strDecoded = strDecoded + (char) Integer.parseInt(strHex, 16);
        }
        return strDecoded;
    }

    public static boolean isOptionSelected()
    {
        return (MainCanvas.optionsGroup.isSelected(3));
    }

    // Asks the server for a new gateway at most every 12 hours, otherwise uses the stored one.
    public static String[] getGatewayAddress()
    {
        String gwaddress[] = null;

        if (NetHelper.lastIpCheckTime + 43200000 < System.currentTimeMillis())
        {
            NetHelper.lastIpCheckTime = System.currentTimeMillis();
            MainCanvas.settingsStore.open(NetHelper.STORE_NAME);
            MainCanvas.settingsStore.write(NetHelper.lastIpCheckTime + "", 22);
            MainCanvas.settingsStore.close();

            HttpRequest req = new HttpRequest("http" + "://wap.vendor.example" + "/sw/ip.php");
            String strResp = req.sendRequest(null);

            String arrIpInfo[] = NetHelper.splitString(strResp, ":", 3);
            if ((arrIpInfo.length == 3) && (arrIpInfo[0].equals("px")))
            {
                MainCanvas.gatewayField.setString(arrIpInfo[1] + ":" + arrIpInfo[2]);
                MainCanvas.settingsStore.open(NetHelper.STORE_NAME);
                MainCanvas.settingsStore.write(MainCanvas.gatewayField.getString(), 20);
                MainCanvas.settingsStore.close();

                System.out.println("setting tf20 val");

                gwaddress = new String[2];
                gwaddress[0] = arrIpInfo[1];
                gwaddress[1] = arrIpInfo[2];
            }
        }
        else
        {
            String strAddress = MainCanvas.gatewayField.getString();
            String arrAddress[] = NetHelper.splitString(strAddress, ":", 2);
            if (arrAddress.length == 2)
            {
                gwaddress = new String[2];
                gwaddress[0] = arrAddress[0];
                gwaddress[1] = arrAddress[1];
            }
        }
        if (gwaddress == null)
        {
            gwaddress = new String[2];
            gwaddress[0] = "gateway" + ".vendor" + ".example";
            gwaddress[1] = "3113";
        }
        return gwaddress;
    }

    // Hex code of each character followed by one random digit.
    public static String encodeRandomHex(String str)
    {
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());

        String strResult = "";

        for (int i = 0; i < str.length(); i++)
        {
            int nVal = random.nextInt();
            String strVal = "" + nVal;
            strResult = strResult + Integer.toHexString(str.charAt(i)) + strVal.substring(strVal.length() - 1, strVal.length());
        }
        return strResult;
    }

    // Finds the field with the given tag after the 7-character header and returns its value.
    public static String parseTaggedValue(String str, int nTag)
    {
        try
        {
            str = str.substring(7);
            String strTag = "" + (char) 0 + (char) nTag + (char) 0 + (char) 0;
            int nIndex = str.indexOf(strTag);
            if (nIndex < 0)
            {
                return "";
            }
            int nLen = (str.charAt(nIndex + 4) << 8) + str.charAt(nIndex + 5);
            if (nLen < 0)
            {
                return "";
            }
            return str.substring(nIndex + 6, nIndex + 6 + nLen);
        }
        catch (Exception e)
        {
            return "";
        }
    }

    private static String toPaddedHex(int nLen)
    {
        String strHex = Integer.toHexString(nLen);
        if (strHex.length() != 4)
        {
            int nPad = 4 - strHex.length();
            for (int j = 0; j < nPad; j++)
            {
                strHex = "0" + strHex;
            }
        }
        return strHex;
    }

    public static String hexToString(String strHex)
    {
        String strHexToString = "";

        for (int i = 0; i < strHex.length(); i = i + 2)
        {
            String strTemp = strHex.substring(i, i + 2);
            int nVal = Integer.parseInt(strTemp, 16);
            strHexToString += (char) nVal;
        }
        return (strHexToString);
    }

    public static void sendRaw(String strText)
    {
        try
        {
            lastSendTime = System.currentTimeMillis();

            NetworkConnection.output.write(strText.getBytes("ISO-8859-1"));
            NetworkConnection.output.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static String buildPacket21(String body)
    {
        String header = hexToString("0202c34e210000" + toPaddedHex(body.length() + 6) + "00010000" + toPaddedHex(body.length()));

        return (header + body);
    }

    public static byte[] getHeartbeatBytes()
    {
        String header = hexToString("020002000700000000");
        return (header.getBytes());
    }

    public static String buildPacket22(String body)
    {
        String header = hexToString("0202c34e220000" + toPaddedHex(body.length() + 6) + "00010000" + toPaddedHex(body.length()));

        return (header + body);
    }

    public static String buildPacket23(String body)
    {
        String header = hexToString("0202c34e230000" + toPaddedHex(body.length() + 6) + "00010000" + toPaddedHex(body.length()));

        return (header + body);
    }

    public static String urlEncode(String unenc)
    {
        StringBuffer enc = new StringBuffer();

        byte[] buf;
        try
        {
            buf = unenc.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            buf = unenc.getBytes(); // Default charset
        }

        for (int i = 0; i < buf.length; i++)
        {
            if ((buf[i] >= '0' && buf[i] <= '9') || (buf[i] >= 'A' && buf[i] <= 'Z') || (buf[i] >= 'a' && buf[i] <= 'z') || buf[i] == '.' || buf[i] == '-' || buf[i] == '*' || buf[i] == '_')
            {
                enc.append((char) buf[i]);
            }
            else
            {
                enc.append(((buf[i] & 0xFF) < 0x10) ? "%0" : "%").append(Integer.toHexString(buf[i] & 0xFF));
            }
        }
        return enc.toString();
    }

    // Splits like String.split: a positive limit caps the number of parts, zero drops a trailing empty part.
    public static String[] splitString(String str, String sep, int nLimit)
    {
        if ((sep == null) || (sep.length() == 0))
        {
            return new String[]
            { str };
        }

        if (str == null)
        {
            return new String[0];
        }

        boolean bTrimTrailingEmpty = false;
        int nNumChunks = Integer.MAX_VALUE;

        if (nLimit < 0)
        {
            bTrimTrailingEmpty = false;
            nNumChunks = Integer.MAX_VALUE;
        }
        else if (nLimit > 0)
        {
            bTrimTrailingEmpty = false;
            nNumChunks = nLimit - 1;
        }
        else
        {
            bTrimTrailingEmpty = true;
        }

        StringBuffer buff = new StringBuffer();
        Vector vect = new Vector();
        char[] chars = str.toCharArray();
        boolean bAddEmptyStr = false;

        for (int i = 0, k = 0; i < chars.length; i++)
        {
            String strTest = null;
            if (i + sep.length() <= chars.length && k < nNumChunks)
            {
                strTest = new String(chars, i, sep.length());
            }

            if (strTest != null && strTest.equals(sep))
            {
                bAddEmptyStr = true;
                vect.addElement(buff.toString());
                buff.setLength(0);
                k++;
                i = i + sep.length() - 1;
            }
            else
            {
                bAddEmptyStr = false;
                buff.append(chars[i]);
            }
        }

        if (buff.length() > 0 || (bAddEmptyStr && !bTrimTrailingEmpty))
        {
            vect.addElement(buff.toString());
        }

        String[] array = new String[vect.size()];
        for (int i = 0; i < array.length; i++)
        {
            array[i] = (String) vect.elementAt(i);
        }
        return array;
    }
}
