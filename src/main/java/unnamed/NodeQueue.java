/*
 * Doubly linked FIFO queue: append links a node after the tail, pop unlinks the head, and count
 * tracks the length; the constructor can pre-fill numSlots nodes, each built from value.
 */
package unnamed;

// Doubly linked FIFO queue of QueueNode entries
class NodeQueue {
    private int count = 0;
    private QueueNode tail = null;
    private QueueNode head = null;

    /**
     * A non-positive numSlots leaves head and tail null.
     */
    NodeQueue(int numSlots, int value) {
        if (numSlots > 0) {
            for (int i = 0; i < numSlots; i++) {
                QueueNode node = new QueueNode(value, 0);
                if (tail != null) {
                    if (tail == head) {
                        head.next = node;
                    }
                    tail.next = node;
                    node.prev = tail;
                    node.next = null;
                    tail = node;
                } else {
                    head = node;
                    tail = node;
                    node.prev = null;
                    node.next = null;
                }
            }
        } else {
            tail = null;
            head = null;
        }
        count = numSlots;
    }

    /**
     * Append overwrites the node's prev and next links, so the node must not still be linked into
     * another queue.
     */
    public void append(QueueNode node) {
        if (count == 0) {
            head = node;
            tail = node;
            node.next = null;
            node.prev = null;
        } else {
            if (tail == head) {
                head.next = node;
            }
            tail.next = node;
            node.next = null;
            node.prev = tail;
            tail = node;
        }
        count++;
    }

    public int size() {
        return count;
    }

    public QueueNode pop() {
        QueueNode toRemove = null;
        // Popping an empty queue returns null and changes nothing.
        if (count <= 0) return toRemove;

        toRemove = head;
        if (head != null) {
            if (head.next != null) {
                // The popped node keeps its next link; only the new head's prev is cleared.
                head = head.next;
                head.prev = null;
            } else {
                // Removing the last node clears both ends, so the next append starts a fresh list.
                tail = null;
                head = null;
            }
            count--;
        }
        return toRemove;
    }
}
