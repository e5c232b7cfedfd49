/*
 * Hash map from primitive long keys to values, using separate chaining in an array of singly
 * linked Entry buckets. Every operation picks the bucket by XOR-ing the key's high and low 32
 * bits, clearing the sign bit and taking the remainder by capacity, so resize must rehash every
 * entry. put prepends new keys and doubles the table once size passes threshold. get, put and
 * remove return null both for an absent key and for a stored null value. No locking is used around
 * the table, size or threshold.
 */
package defaultpackage;

import java.util.Arrays;

/**
 * CN: long 作为key的hash map，求hash支持长整型.
 */
public final class LongKeyHashMap<T> {
    static final class Entry<T> {
        final long key;
        T value;
        Entry<T> next;

        Entry(long key, T value, Entry<T> next) {
            this.key = key;
            this.value = value;
            this.next = next;
        }
    }

    private int capacity;
    private int size;
    /**
     * Size above which the table is resized
     */
    private int threshold;
    private Entry<T>[] table;

    public LongKeyHashMap() {
        this(16);
    }

    /**
     * capacity must be positive, since every bucket index is a remainder by it; the threshold is
     * four thirds of it, e.g. 16 gives 21.
     */
    public LongKeyHashMap(int capacity) {
        this.capacity = capacity;
        this.threshold = capacity * 4 / 3;
        this.table = new Entry[capacity];
    }

    public T get(long key) {
        // Example: key 0x100000005 gives 1 ^ 5 = 4, which stays 4 after masking, and 4 % 16
        // selects bucket 4; the mask keeps negative keys from producing a negative index.
        int i = ((((int) (key >>> 32)) ^ ((int) key)) & 0x7fffffff) % capacity;
        Entry<T> e = table[i];
        while (e != null) {
            if (e.key == key) {
                return e.value;
            }
            e = e.next;
        }
        return null;
    }

    /**
     * put key-value pair.
     *
     * @param key   key as long
     * @return old value
     */
    public T put(long key, T value) {
        int i = ((((int) (key >>> 32)) ^ ((int) key)) & 0x7fffffff) % capacity;
        Entry<T> e, first;
        e = first = table[i];
        while (e != null) {
            if (e.key == key) {
                T old = e.value;
                e.value = value;
                return old;
            }
            e = e.next;
        }
        // New keys go to the head of the chain, so the most recently added key is found first.
        table[i] = new Entry<>(key, value, first);
        size++;
        // With capacity 16 the table doubles to 32 when the 22nd distinct key is added, because
        // size must exceed 21.
        if (size > threshold) {
            resize(capacity * 2);
        }
        return null;
    }

    /**
     * @return old value
     */
    public T remove(long key) {
        T result = null;
        int i = ((((int) (key >>> 32)) ^ ((int) key)) & 0x7fffffff) % capacity;
        Entry<T> e = table[i];
        Entry<T> prev = null;
        Entry<T> next;
        while (e != null) {
            next = e.next;
            if (e.key == key) {
                // Unlinking the head needs the table slot rewritten; any later entry is bypassed
                // through its predecessor instead.
                if (prev == null) {
                    table[i] = next;
                } else {
                    prev.next = next;
                }
                size--;
                result = e.value;
                break;
            }
            prev = e;
            e = next;
        }
        return result;
    }

    public void clear() {
        // Keeps the current table length and capacity; only the entries and the count are dropped.
        size = 0;
        Arrays.fill(table, null);
    }

    /**
     * Entries are relinked rather than copied, and each chain's order reverses as nodes are pushed
     * onto the new heads. Any positive capacity is accepted, including a smaller one.
     */
    public void resize(int newCapacity) {
        int i, length;
        Entry<T> e, next;
        Entry<T>[] newTable;
        length = newCapacity;
        newTable = new Entry[length];

        length = table.length;
        for (i = 0; i < length; i++) {
            e = table[i];
            while (e != null) {
                long key = e.key;
                int i2 = ((((int) (key >>> 32)) ^ ((int) key)) & 0x7fffffff) % newCapacity;
                next = e.next;
                e.next = newTable[i2];
                newTable[i2] = e;
                e = next;
            }
        }
        table = newTable;
        capacity = newCapacity;
        threshold = newCapacity * 4 / 3;
    }

    public void ensureCapacity(int expectedSize) {
        // Capacity becomes five thirds of the expected size, e.g. 30 gives 50; nothing happens
        // unless that exceeds the current capacity, so the table never shrinks here.
        int newCapacity = expectedSize * 5 / 3;
        if (newCapacity > capacity) {
            resize(newCapacity);
        }
    }
}
