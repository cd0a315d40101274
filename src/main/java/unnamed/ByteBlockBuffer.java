package unnamed;

/**
 * A fixed set of blocks moves between the free and filled queues. Writes never wait for a reader.
 */
class ByteBlockBuffer {
    private int writeCount = 0;
    private NodeQueue freeQueue;
    private NodeQueue filledQueue;
    
    public ByteBlockBuffer(int numBlocks, int blockSize) {
        freeQueue = new NodeQueue(numBlocks, blockSize);
        filledQueue = new NodeQueue(0, blockSize);
    }
    
    public synchronized void write(byte[] source, int length) {
        QueueNode entry = null;
        
        // check if there is a free block
        if (freeQueue.size() > 0)
            entry = freeQueue.pop();
        else
            entry = filledQueue.pop();
        
        // without a free block the oldest unread block is overwritten
        
        if (entry != null) {
            entry.put(source, length);
            filledQueue.append(entry); // now the block can be read
            // Counts every write, including ones that overwrote unread data. It is not read within
            // this class.
            writeCount++;
        }
    }
    
    /**
     * Returns null and leaves length untouched when nothing is buffered. Otherwise length[0] gets
     * the byte count.
     */
    public synchronized byte[] read(int[] length) {
        
        byte[] result = null;
        if (filledQueue.size() > 0) {
            QueueNode entry = filledQueue.pop();
            
            // get result
            result = entry.data;
            length[0] = entry.dataLength;
            
            // The returned array is the block's own array. Once the block is back in the free
            // queue, a later write may reuse it.
            freeQueue.append(entry);
        }
        return result;
    }
    
    public synchronized int available() {
        return filledQueue.size();
    }
}
