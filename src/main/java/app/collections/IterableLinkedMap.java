/*
 * Keeps key-value entries in insertion order as a doubly linked chain of Node objects, found by
 * linear search and never overwritten. remove tells every registered live iterator about a node
 * before cutting its links, so iteration survives removals. Ascending and descending iterators
 * stop at the last node present when they were created; the additions iterator follows next links
 * live and so reaches later appends.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class IterableLinkedMap implements Iterable {
    Node start;
    private Node end;
    // Live iterators that have to be told when a node is removed
    private WeakHashMap iterators = new WeakHashMap<>();
    private int size = 0;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IterableLinkedMap)) {
            return false;
        }
        IterableLinkedMap other = (IterableLinkedMap) o;
        // Order-sensitive: the same entries in another order compare unequal, although hashCode
        // would still match.
        if (size() != other.size()) {
            return false;
        }
        Iterator iterator = iterator();
        Iterator otherIterator = other.iterator();
        while (iterator.hasNext() && otherIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object otherEntry = otherIterator.next();
            if (entry == null && otherEntry != null || entry != null && !entry.equals(otherEntry)) {
                return false;
            }
        }
        return !iterator.hasNext() && !otherIterator.hasNext();
    }

    public Iterator descendingIterator() {
        DescendingIterator iterator = new DescendingIterator(end, start);
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    public Map.Entry firstEntry() {
        return start;
    }

    @Override
    public int hashCode() {
        // Sums the Node hashes, which ignores order, so equal maps hash alike. Example with
        // Integer keys and values: entries 1=3 and 2=2 give (1^3)+(2^2) = 2+0 = 2.
        int hash = 0;
        for (Map.Entry entry : (Iterable<Map.Entry>) this) {
            hash += entry.hashCode();
        }
        return hash;
    }

    protected Node findNode(Object key) {
        Node node;
        // Scans from start calling equals on each stored key, so cost grows with size; returns
        // null when nothing matches.
        for (node = start; node != null && !node.key.equals(key); node = node.next) {}
        return node;
    }

    @Override
    public Iterator iterator() {
        AscendingIterator iterator = new AscendingIterator(start, end);
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    public AdditionsIterator iteratorWithAdditions() {
        AdditionsIterator iterator = new AdditionsIterator();
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    public Map.Entry lastEntry() {
        return end;
    }

    protected Node appendNode(Object key, Object value) {
        Node node = new Node(key, value);
        size++;
        Node last = end;
        // An empty map has no end, so the new node also becomes start; otherwise it is linked
        // after the old end.
        if (last == null) {
            start = node;
        } else {
            last.next = node;
            node.previous = last;
        }
        end = node;
        return node;
    }

    public Object putIfAbsent(Object key, Object value) {
        // An existing key keeps its value and place; changing a value means remove then
        // putIfAbsent, which moves the entry to the end.
        Node node = findNode(key);
        if (node != null) {
            return node.value;
        }
        appendNode(key, value);
        return null;
    }

    public Object remove(Object key) {
        Node node = findNode(key);
        if (node == null) {
            return null;
        }
        size--;
        // Listeners run before unlinking, so each can still follow node.previous and node.next to
        // step past the node.
        if (!iterators.isEmpty()) {
            for (RemovalListener listener : (Set<RemovalListener>) iterators.keySet()) {
                listener.onRemoved(node);
            }
        }
        Node previous = node.previous;
        Node next = node.next;
        if (previous != null) {
            previous.next = next;
        } else {
            start = next;
        }
        if (next != null) {
            next.previous = previous;
        } else {
            end = previous;
        }
        node.next = null;
        node.previous = null;
        return node.value;
    }

    public int size() {
        return size;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(((Map.Entry) iterator.next()).toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }

    /**
     * Entry and chain link in one: key and value are final and setValue throws, while next and
     * previous are rewritten only by the enclosing map.
     */
    static class Node implements Map.Entry {
        Node next;
        Node previous;
        final Object key;
        final Object value;

        Node(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Node)) {
                return false;
            }
            Node other = (Node) o;
            return key.equals(other.key) && value.equals(other.value);
        }

        @Override
        public Object getKey() {
            return key;
        }

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public Object setValue(Object o) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    interface RemovalListener {
        void onRemoved(Node node);
    }

    // Iterator that also returns entries appended after it was created
    private class AdditionsIterator implements Iterator, RemovalListener {
        /**
         * The node returned last, or its predecessor after that node is removed; null before the
         * first call or once nothing is left.
         */
        private Node current;
        private boolean atStart = true;

        AdditionsIterator() {}

        @Override
        public void onRemoved(Node node) {
            Node currentNode = current;
            // If the node just returned is removed, step back to its predecessor so next() resumes
            // at the removed node's successor, or restart from the map's start if there is none.
            // Example: over A, B with current = A, removing A sets atStart and next() returns B.
            if (node == currentNode) {
                current = currentNode.previous;
                atStart = current == null;
            }
        }

        @Override
        public Map.Entry next() {
            Node nextNode;
            if (atStart) {
                atStart = false;
                nextNode = IterableLinkedMap.this.start;
            } else {
                Node currentNode = current;
                nextNode = currentNode != null ? currentNode.next : null;
            }
            current = nextNode;
            return current;
        }

        @Override
        public boolean hasNext() {
            if (atStart) {
                return IterableLinkedMap.this.start != null;
            }
            Node currentNode = current;
            // current.next is read live, so an entry appended after the last one returned is still
            // reported.
            return currentNode != null && currentNode.next != null;
        }
    }

    private static class DescendingIterator extends LinkIterator {
        DescendingIterator(Node start, Node expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node backward(Node node) {
            return node.next;
        }

        @Override
        Node forward(Node node) {
            return node.previous;
        }
    }

    static class AscendingIterator extends LinkIterator {
        AscendingIterator(Node start, Node expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node backward(Node node) {
            return node.previous;
        }

        @Override
        Node forward(Node node) {
            return node.next;
        }
    }

    private abstract static class LinkIterator implements Iterator, RemovalListener {
        /**
         * Last node to return, fixed at creation, so entries appended later are not visited; moved
         * back by onRemoved if that node is removed.
         */
        Node expectedEnd;
        Node next;

        LinkIterator(Node start, Node expectedEnd) {
            this.expectedEnd = expectedEnd;
            this.next = start;
        }

        private Node nextNode() {
            Node nextNode = next;
            Node end = expectedEnd;
            if (nextNode != end && end != null) {
                return forward(nextNode);
            }
            return null;
        }

        @Override
        public void onRemoved(Node node) {
            // The only node left to visit is being removed, so iteration ends.
            if (expectedEnd == node && node == next) {
                next = null;
                expectedEnd = null;
            }
            Node end = expectedEnd;
            if (end == node) {
                // Pull the stop point one step back against the walk direction; the removed node's
                // links are still intact during notification.
                expectedEnd = backward(end);
            }
            if (next == node) {
                // Skip the removed node. Example: ascending over A, B, C with next = A, removing A
                // gives next = B; removing C then sets expectedEnd = B.
                next = nextNode();
            }
        }

        @Override
        public Map.Entry next() {
            Node result = next;
            next = nextNode();
            return result;
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        abstract Node backward(Node node);

        abstract Node forward(Node node);
    }
}
