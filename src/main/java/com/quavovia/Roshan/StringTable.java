/*
 * Loads /strings.txt on first use into a static table keyed by the index as text, and answers
 * every later lookup from that table.
 */
package com.quavovia.Roshan;

import java.io.InputStream;
import java.util.Hashtable;

final public class StringTable
{
    private static Hashtable texts = null;

    // The text of the index in /strings.txt, one "index=text" a line; "" when it has none.
    public static String get(int nIndex)
    {
        if (texts == null)
        {
            texts = new Hashtable();
            StringBuffer buff = new StringBuffer();
            try
            {
                InputStream input = StringTable.class.getResourceAsStream("/strings.txt");
                int ch;
                while ((ch = input.read()) != -1)
                {
                    // Each byte becomes one char, so text is read byte by byte, as ISO-8859-1
                    // would read it.
                    buff.append((char) ch);
                }
                input.close();
            }
            catch (Exception e)
            {
                // A missing or unreadable file leaves the table empty but non-null, so the file is
                // never read again and every lookup gives "".
                e.printStackTrace();
            }
            String arrLines[] = NetHelper.splitString(buff.toString(), "\n", -1);
            for (int i = 0; i < arrLines.length; i++)
            {
                // Limit 2 keeps later = signs in the text, so 5=a=b maps 5 to a=b; lines split
                // only on \n, so a \r before it stays on the text.
                String arrPair[] = NetHelper.splitString(arrLines[i], "=", 2);
                if (arrPair.length == 2)
                {
                    texts.put(arrPair[0], arrPair[1]);
                }
            }
        }
        String strText = (String) texts.get(nIndex + "");
        return (strText == null) ? "" : strText;
    }
}
