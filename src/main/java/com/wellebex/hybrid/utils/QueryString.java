/*
 * Decodes URL-encoded query text into a map from each name to all of its values, in order. The
 * byte version decodes in place: it compacts decoded bytes into the front of the same array, so
 * the caller's array is overwritten. '&' ends a pair, the first '=' splits the name from the
 * value, '+' becomes a space and "%XX" becomes one byte. Names are decoded the same way as values,
 * and repeated names append to the existing array.
 */
package com.wellebex.hybrid.utils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * @class QueryString 解析请求的参数
 */
public class QueryString {

    /**
     * Turns an ASCII hex digit into 0–15, e.g. 'c' gives 12. Any other byte throws.
     */
    public static byte convertHexDigit(byte b) {
        if ((b >= '0') && (b <= '9')) return (byte)(b - '0');
        if ((b >= 'a') && (b <= 'f')) return (byte)(b - 'a' + 10);
        if ((b >= 'A') && (b <= 'F')) return (byte)(b - 'A' + 10);
        throw new IllegalArgumentException(Character.valueOf((char)b) + " is not a hex number");
    }

    public static void parseParameters(Map<String, String[]> map, String data) {
        if ((data != null) && (data.length() > 0)) {
            try {
            // Works on a fresh UTF-8 byte copy, so the caller's string is untouched. Java always
            // supports UTF-8, so the catch is not reached in practice.
            parseParameters(map, data.getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                //NOP
            }
        }
    }

    public static void parseParameters(Map<String, String[]> map, byte[] data) throws UnsupportedEncodingException
    {
        if ((data != null) && (data.length > 0))
        {
            // ix is the read position and ox the write position. Each step reads at least as many
            // bytes as it writes, so ox never passes ix and no unread byte is overwritten.
            int ix = 0;
            int ox = 0;
            String key = null;


            while (ix < data.length) {
                byte c = data[(ix++)];
                switch ((char)c) {
                    case '&':
                        // A segment with no '=' is dropped, e.g. "a&b=1" yields only b.
                        String value = new String(data, 0, ox, "UTF-8");
                        if (key != null) {
                            putMapEntry(map, key, value);
                            key = null;
                        }
                        ox = 0;
                        break;
                    case '=':
                        if (key == null) {
                            key = new String(data, 0, ox, "UTF-8");
                            ox = 0;
                        } else {
                            // A later '=' stays in the value, e.g. "k=a=b" maps k to "a=b".
                            data[(ox++)] = c;
                        }
                        break;


                    case '+':
                        data[(ox++)] = 32;
                        break;

                    case '%':
                        try {
                            // "%41" gives byte 0x41. Bytes are joined into text only at the end of
                            // a pair, so multi-byte sequences such as "%C3%A9" decode correctly.
                            byte b = (byte)((convertHexDigit(data[ix]) << 4) + convertHexDigit(data[ix + 1]));
                            data[(ox++)] = b;
                            ix += 2;
                        }
                        catch (Exception e)
                        {
                            // A malformed or truncated escape such as "%zz" or a trailing "%4"
                            // keeps '%' literally, and the following bytes are read as normal
                            // characters.
                            data[(ox++)] = c;
                        }
                        break;

                    default:
                        data[(ox++)] = c;
                }

            }


            // The last pair has no trailing '&', so it is flushed here.
            if (key != null) {
                String value = new String(data, 0, ox, "UTF-8");
                putMapEntry(map, key, value);
            }
        }
    }

    /**
     * Grows the value array by one and copies the old values over, so earlier values keep their
     * positions.
     */
    private static void putMapEntry(Map<String, String[]> map, String name, String value)
    {
        String[] newValues = null;
        String[] oldValues = map.get(name);
        if (oldValues == null) {
            newValues = new String[1];
            newValues[0] = value;
        } else {
            newValues = new String[oldValues.length + 1];
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            newValues[oldValues.length] = value;
        }
        map.put(name, newValues);
    }
}
