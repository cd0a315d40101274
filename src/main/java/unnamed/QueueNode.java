package unnamed;

/**
 * One block of NodeQueue / ByteBlockBuffer: a byte buffer with the length of the data it holds,
 * linked both ways in its queue.
 */
class QueueNode {
    QueueNode next;
    QueueNode prev;
    byte[] data;
    int dataLength;

    QueueNode(int size, int length) {
        data = new byte[size];
        dataLength = length;
    }

    /** Copies the first length bytes of source into this block. */
    void put(byte[] source, int length) {
        if (length > data.length) {
            data = new byte[length];
        }
        System.arraycopy(source, 0, data, 0, length);
        dataLength = length;
    }
}
