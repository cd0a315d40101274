/*
 * Converts between byte arrays and Java primitives. The snake_case converters put the most
 * significant byte first, and the names ending in Le put the least significant byte first. The
 * static methods share only the private unsigned-byte helper. The readers that catch exceptions
 * return 0, or an empty string, on bad input.
 */
package unnamed;

public class ByteUtils
{
  public static byte[] bytes_copy(byte[] bytes, int start, int length)
  {
    byte[] buffer = new byte[length];
    System.arraycopy(bytes, start, buffer, 0, length);
    return buffer;
  }
  
  public static short bytesToShort(byte[] bytes)
  {
    int result = 0;
    if (bytes.length == 2) {
      try
      {
        result = toUnsigned(bytes[0]);
      }
      catch (Exception e) {}
    }
    return (short)result;
  }
  
  public static final int bytes_to_int(byte[] buf, int off)
  {
    // Masking with 0xFF stops sign extension, so 0x12 0x34 0x56 0x78 give 0x12345678 and four 0xFF
    // bytes give -1.
    int n4 = buf[(off++)] & 0xFF;
    int n3 = buf[(off++)] & 0xFF;
    int n2 = buf[(off++)] & 0xFF;
    int n1 = buf[(off++)] & 0xFF;
    int n = n4 << 24 | n3 << 16 | n2 << 8 | n1 << 0;
    return n;
  }
  
  private static int toUnsigned(byte signed)
  {
    int unsigned = signed;
    return unsigned < 0 ? unsigned + 256 : unsigned;
  }
  
  public static int bytesToIntLe(byte[] bytes)
  {
    int result = 0;
    if (bytes.length == 4) {
      try
      {
        // {0x78, 0x56, 0x34, 0x12} yields 0x12345678. An array that is not exactly four bytes long
        // returns 0.
        result = 
          (toUnsigned(bytes[0]) | 
          toUnsigned(bytes[1]) << 8 | 
          toUnsigned(bytes[2]) << 16 | 
          toUnsigned(bytes[3]) << 24);
      }
      catch (Exception e) {}
    }
    return result;
  }
  
  public static final char bytes_to_char(byte[] buf, int off)
  {
    int n2 = buf[(off++)] & 0xFF;
    int n1 = buf[(off++)] & 0xFF;
    return (char)(n2 << 8 | n1 << 0);
  }
  
  public static byte[] char_to_bytes(char value)
  {
    int code = 65535 & value;
    byte[] result = new byte[] { (byte)(('\uFF00' & code) >>> 8), (byte)(code & 255) };
    return result;
  }
  
  public static long bytes_to_long(byte[] bytes, int start, int length)
  {
    long value = 0L;
    // At most eight bytes fit in a long, so length 10 reads only start through start+7. Each byte
    // shifts in at the bottom, so {0x01, 0x02} gives 258.
    int min = length > 8 ? start + 8 : start + length;
    for (int index = start; index < min; index++)
    {
      byte b = bytes[index];
      value = value << 8 | b & 0xFF;
    }
    return value;
  }
  
  public static byte[] concat(byte[] buffer1, byte[] buffer2)
  {
    int count1 = buffer1.length;
    int count2 = buffer2.length;
    byte[] result = new byte[count1 + count2];
    for (int index = 0; index < count1; index++) {
      result[index] = buffer1[index];
    }
    for (int index = 0; index < count2; index++) {
      result[(count1 + index)] = buffer2[index];
    }
    return result;
  }
  
  // 每两个字节按低位在前组成一个字符
  public static String bytesToString(byte[] bytes)
  {
    String result = "";
    try
    {
      StringBuffer buffer = new StringBuffer("");
      int index = 0;
      // An odd length makes the last pair read past the end. The exception is caught and an empty
      // string is returned instead of the partial text.
      while (index < bytes.length)
      {
        buffer.append((char)((bytes[(index++)] & 0xFF | bytes[(index++)] << 8 & 0xFF00)));
      }
      return buffer.toString();
    }
    catch (Exception e) {}
    return result;
  }
  
  public static short bytes_to_short(byte[] bytes, int index)
  {
    int buffer = 0;
    if (bytes.length >= 2) {
      try
      {
        // {0x01, 0x02} at index 0 gives 258. An index too near the end throws inside the try, and
        // 0 is returned.
        buffer = bytes[(index++)] << 8 & 0xFF00 | bytes[(index++)] & 0xFF;
      }
      catch (Exception e) {}
    }
    return (short)buffer;
  }
  
  public static short bytesToShortLe(byte[] bytes)
  {
    int result = 0;
    if (bytes.length == 2) {
      try
      {
        result = (toUnsigned(bytes[0]) | toUnsigned(bytes[1]) << 8);
      }
      catch (Exception e) {}
    }
    return (short)result;
  }
  
  public static byte[] int_to_bytes(int value)
  {
    byte[] result = new byte[] { (byte)(value >> 24 & 255), (byte)(value >> 16 & 255), (byte)(value >> 8 & 255), (byte)(value >> 0 & 255) };
    return result;
  }
  
  public static byte[] long_to_bytes(long value)
  {
    byte[] result = new byte[8];
    for (int index = 0; index < 8; index = index + 1)
    {
      // The shift drops by 8 per index, from 56 down to 0, so result[0] holds the top byte and
      // result[7] the lowest.
      int part = (int)(value >>> 56 - (index << 3));
      result[index] = ((byte)part);
    }
    return result;
  }
}
