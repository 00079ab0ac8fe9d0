/*
 * Unit tests of NetHelper's helpers for splitting, URL encoding, packet layout and hex conversion.
 */
package com.quavovia.Roshan;

import static org.junit.Assert.*;

import org.junit.Test;

public class NetHelperTest
{
    @Test
    public void splitStringFollowsItsLimit()
    {
        // Limit -1 keeps trailing empty pieces, 2 caps the count with the rest in the last piece,
        // and 0 drops trailing empties.
        assertArrayEquals(new String[] { "a", "", "b", "" }, NetHelper.splitString("a::b:", ":", -1));
        assertArrayEquals(new String[] { "a", "b:c" }, NetHelper.splitString("a:b:c", ":", 2));
        assertArrayEquals(new String[] { "a", "b" }, NetHelper.splitString("a:b:", ":", 0));
    }

    @Test
    public void urlEncodeEscapesReservedAndNonAsciiCharacters()
    {
        // Letters, digits and - _ . * pass through; any other character becomes %xx in lowercase
        // hex of its UTF-8 bytes, so é becomes %c3%a9.
        assertEquals("a-Z_0.*%20%26%3d%2f%0a%c3%a9", NetHelper.urlEncode("a-Z_0.* &=/\n\u00e9"));
    }

    @Test
    public void packetsCarryTypeLengthAndTaggedValue()
    {
        String strBody = new String(new char[300]).replace('\0', 'x');
        String arrPackets[] = { NetHelper.buildPacket21(strBody), NetHelper.buildPacket22(strBody), NetHelper.buildPacket23(strBody) };
        for (int i = 0; i < arrPackets.length; i++)
        {
            // Char 4 holds the type, 0x21 to 0x23. A 300-character body gives 306 in chars 7 and
            // 8, six more than the text.
            assertEquals(0x21 + i, arrPackets[i].charAt(4));
            assertEquals(306, (arrPackets[i].charAt(7) << 8) + arrPackets[i].charAt(8));
            assertEquals(strBody, NetHelper.parseTaggedValue(arrPackets[i], 1));
            assertEquals("", NetHelper.parseTaggedValue(arrPackets[i], 2));
        }
        byte[] heartbeat = NetHelper.getHeartbeatBytes();
        assertEquals(9, heartbeat.length);
        assertEquals(0x07, heartbeat[4]);
        assertEquals(0, (heartbeat[7] << 8) + heartbeat[8]);
    }

    @Test
    public void hexHelpersTurnDigitPairsIntoCharacters()
    {
        // 'A' and 'z' give 41 and 7a, so the digits are 417a.
        String strDigits = Integer.toHexString('A') + Integer.toHexString('z');
        assertEquals("Az", NetHelper.hexToString(strDigits));
        assertEquals("Az", Main.hexToString(strDigits));
        // Each character comes out as its two hex digits followed by one random decimal digit.
        assertTrue(NetHelper.encodeRandomHex("Az").matches(Integer.toHexString('A') + "[0-9]" + Integer.toHexString('z') + "[0-9]"));
    }
}
