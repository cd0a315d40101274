/*
 * Encodes bytes to standard Base64 text with = padding and decodes such text back, using the
 * 64-character table and sextetValue as inverse mappings. encode's result has no separators.
 * decode skips whitespace only between 4-character groups and expects complete groups.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec
{
     /**
      * The index is the 6-bit value: 0 to 25 are A to Z, 26 to 51 are a to z, 52 to 61 are the
      * digits, 62 is '+' and 63 is '/'. sextetValue reverses this mapping.
      */
     private static final char base64_array[] = {'A','B','C','D','E','F','G','H',
				'I','J','K','L','M','N','O','P',
				'Q','R','S','T','U','V','W','X',
				'Y','Z','a','b','c','d','e','f',
				'g','h','i','j','k','l','m','n',
				'o','p','q','r','s','t','u','v',
				'w','x','y','z','0','1','2','3',
				'4','5','6','7','8','9','+','/'};

    public Base64Codec(){
    }

    public static String encode( byte[] plain )
    {
        // len2 is the last start index at which three bytes remain. For a 7-byte input the loop
        // runs at i=0 and i=3 and stops with i=6.
        int i = 0, len = plain.length;
        int len2 = len-3;
        int lineNum = 0;
        int lineNumBound = 14;
        // The capacity is only a starting size. Output is about 4/3 of the input plus padding, and
        // the buffer grows as needed.
        StringBuffer buffer = new StringBuffer((plain.length)*3/2);

        // 3 bytes at a time
        for( i = 0; i <= len2; i += 3 )
        {
            // Packs three bytes into 24 bits. The & 0xFF keeps negative bytes from sign-extending
            // into the higher bits.
            int  b = ( (plain[i] & 0xFF) << 16)
                    | ( (plain[i+1] & 0xFF) << 8)
                    | (plain[i+2] & 0xFF) ;

            buffer.append(base64_array[(b >> 18) & 0x3F]);
            buffer.append(base64_array[(b >> 12) & 0x3F]);
            buffer.append(base64_array[(b >> 6) & 0x3f]);
            buffer.append(base64_array[b & 0x3f]);
            // A space follows every 15th group, but the replace in the return removes all spaces,
            // so the result is one unbroken line.
            if (lineNum >= lineNumBound) {
                buffer.append(" ");
                lineNum = 0;
            } else {
                lineNum++;
            }
        }

        // Two leftover bytes give three characters and one '='. In the 7-byte example i=6 equals
        // len-1, so one byte gives two characters and "==". Empty input leaves i=0, matches
        // neither branch, and returns "".
        if (i == len-2)
        {
            // 2 bytes left
            int b = ( (plain[i] & 0xFF) << 16 )
                    | (  ((plain[i+1] & 0xFF) << 8) &0xFFFF00 );

            buffer.append(base64_array[(b >> 18) & 0x3F]);
            buffer.append(base64_array[(b >> 12) & 0x3F]);
            buffer.append(base64_array[(b >> 6) & 0x3f]);
            buffer.append("=");
        }
        else
        if (i == len-1)
        {

            // 1 byte left
            int  b = ( (plain[i] & 0xFF) << 16 )&0xFF0000;

            buffer.append(base64_array[(b >> 18) & 0x3F]);
            buffer.append(base64_array[(b >> 12) & 0x3F]);
            buffer.append("==");
        }

        return buffer.toString().replace(" ", "");
    }

    /**
     * Maps one Base64 character to its 6-bit value. '=' counts as 0 so padded groups still decode,
     * and any other character throws a RuntimeException.
     */
    private static int sextetValue(char ch) {
        if (ch >= 'A' && ch <= 'Z') return ch - 'A';
        if (ch >= 'a' && ch <= 'z') return ch - 'a' + 26;
        if (ch >= '0' && ch <= '9') return ch - '0' + 26 + 26;
        switch (ch) {
          case '+': return 62;
          case '/': return 63;
          case '=': return 0;
          default: throw new RuntimeException("unexpected code: " + ch);
        }
      }

    /**
     *
     * @param code String containing Base64 encoded data
     * @return decoded data in byte array form
     */
    public static byte[] decode(String code) {
        // An IOException from decodeInto becomes a RuntimeException without the cause.
        ByteArrayOutputStream result = new ByteArrayOutputStream();

        try {
          decodeInto(code, result);
        } catch (IOException e) {
          throw new RuntimeException();
        }
        byte[] decodedBytes = result.toByteArray();
        try {
            result.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return decodedBytes;
    }

    /**
     * Takes four characters per group after skipping characters at or below ' '. A group cut short
     * by the end of the string throws StringIndexOutOfBoundsException from charAt.
     */
    private static void decodeInto(String base64Data, OutputStream decodedData)
            throws IOException
    {
        int length = base64Data.length();
        int i = 0;
        while (true) {
          while (i < length && base64Data.charAt(i) <= ' ') ++i;
          if (i == length) break;
          int val = (sextetValue(base64Data.charAt(i)) << 18)
            + (sextetValue(base64Data.charAt(i + 1)) << 12)
            + (sextetValue(base64Data.charAt(i + 2)) << 6)
            + sextetValue(base64Data.charAt(i + 3));

          // The first byte is always written. '=' in the third position stops after one byte, and
          // '=' in the fourth stops after two. For example "TQ==" gives 19<<18 plus 16<<12, which
          // is 5046272, so the single byte is 0x4D.
          decodedData.write((val >> 16) & 0xff);
          if (base64Data.charAt(i + 2) == '=')
            break; // end of stream - 1 byte encoded in last quadruplet
          decodedData.write((val >> 8) & 0xff);
          if (base64Data.charAt(i + 3) == '=')
            break; // end of stream - 2 bytes encoded in last quadruplet
          decodedData.write(val & 0xff);
          i += 4;
        }
      }
}
