/*
 * Holds one packet in a fixed byte array. The layout is a 7-byte header (version at 0, type at 1,
 * a 4-byte big-endian sequence number at 2–5, body length at 6) followed by the body from offset
 * 7. Getters and setters read and write those offsets directly, and the private helpers convert
 * between integers and big-endian bytes.
 */
package unnamed;

public class PacketBuffer {
    public static final short MAGIC = 0x87;

    public int bufferSize;
    public byte[] buffer;


    public PacketBuffer(int size) {

        this.bufferSize = size;

        // At least 27 bytes are allocated. setBody writes from offset 7 without a bounds check, so
        // a body must fit within bufferSize - 7.
        if (this.bufferSize < 0x1b) {
            this.bufferSize = 0x1b;
        }

        this.buffer = new byte[this.bufferSize];

    }


    public int setVersion(short ver) {
        buffer[0] = (byte) ver;
        return buffer[0];
    }


    public int setType(int iType) {
        buffer[1] = (byte) iType;
        return buffer[1];
    }

    public int getType() {

        return buffer[1];

    }


    public int getSequenceNumber() {

        if (this.bufferSize < 6 + 1) {
            return 0;
        }

        return readIntBytes(buffer, 2, 6);
    }

    public void setSequenceNumber(int iSeq) {
        writeIntBytes(iSeq, buffer, 2, 6);
    }


    public int setLength(int iLength) {
        buffer[6] = (byte) iLength;
        // Returns the signed byte: setLength(200) returns -56, while getLength masks with 0xff and
        // gives 200.
        return buffer[6];
    }


    public int getLength() {
        return buffer[6] & 0xff;
    }


    /**
     * Copies the header bytes into the buffer.
     *
     * @param header
     */
    public void setHeader(byte[] header) {
        System.arraycopy(header, 0, this.buffer, 0, 7);
    }


    // 取得头长度
    public int getHeaderLength() {
        return 1 + 6;
    }

    // 取得包长度
    public int getTotalLength() {
        return getLength() + getHeaderLength();
    }


    // 设置包体
    public void setBody(byte[] byContain, int iLength) {
        // The length is kept in one byte, so values above 255 wrap; a length of 300 is read back
        // as 44.
        for (int i = 0; i < iLength; i++) {
            buffer[i + 7] = byContain[i];
        }

        buffer[6] = (byte) iLength;
    }

    // 取包体
    public void getBody(byte[] byContain) {
        int iLength = buffer[6] & 0xff;

        for (int i = 0; i < iLength; i++) {
            byContain[i] = buffer[i + 7];
        }
    }


    // writes n big-endian into buf[start, end)
    private static void writeLongBytes(long n, byte[] buf, int start, int end) {
        for (int i = end - 1; i >= start; --i) {
            // For example, 0x01020304 over [2, 6) writes 01 02 03 04. Negative values also come
            // out as two's-complement bytes, because both % and >> keep the sign.
            int b = (int) (n % 0x100);
            buf[i] = (byte) b;
            n >>= 8;
        }

    }

    private static void writeIntBytes(int n, byte[] buf, int start, int end) {
        writeLongBytes((long) n, buf, start, end);
    }

    private static int readIntBytes(byte[] buf, int start, int end) {
        return (int) readLongBytes(buf, start, end);
    }

    private static long readLongBytes(byte[] buf, int start, int end) {
        long r = 0;
        for (int i = start; i < end; ++i) {
            r <<= 8;
            int n = buf[i] & 0xff;
            r += n;
        }
        return r;
    }
}
