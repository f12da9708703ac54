/*
 * Maps int keys to objects using two parallel arrays kept sorted by key, so lookups binary-search
 * the first size entries. append is a fast path for keys above the current last key and otherwise
 * defers to insert. insert overwrites an existing key, reuses a DELETE slot at the insertion
 * point, or shifts later entries right. append and insert grow the arrays by the same size rule,
 * and get treats DELETE slots as absent.
 */
package util;

public final class SparseArrayMap<E> implements Cloneable {
    public int[] keys;
    public Object[] values;

    /**
     * Number of used slots; entries at index size and beyond are not part of the map.
     */
    public int size;

    public SparseArrayMap() {
        // Traced: n=4 gives 4, n=5 gives 20, and n=6 gives 52, the first value of at least 40, so
        // the initial capacity is 52/4 = 13 slots.
        int n = 4;
        while (true) {
            if (n >= 32) {
                n = 40;
                break;
            }
            int i = (1 << n) - 12;
            if (40 <= i) {
                n = i;
                break;
            }
            n++;
        }
        n /= 4;
        keys = new int[n];
        values = new Object[n];
    }

    public final void append(int key, E value) {
        // A key not above the current last key could break the sort order or duplicate a key, so
        // it goes through insert instead.
        if (size != 0 && key <= keys[size - 1]) {
            insert(key, value);
            return;
        }
        int pos = size;
        if (pos >= keys.length) {
            // Next capacity step: the first (2^n - 12) that fits, divided by 4.
            int ns = (pos + 1) * 4;
            for (int n = 4; n < 32; n++) {
                int i = (1 << n) - 12;
                if (ns <= i) {
                    ns = i;
                    break;
                }
            }
            ns /= 4;

            int[] nkeys = new int[ns];
            Object[] nvalues = new Object[ns];

            // The whole old arrays are copied, because pos equals their length and so every old
            // slot is in use.
            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }
        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final SparseArrayMap<E> clone() {
        SparseArrayMap<E> clone = null;
        try {
            clone = (SparseArrayMap<E>) super.clone();
            // super.clone copies size and the array references; cloning the arrays stops the two
            // maps from sharing storage, though the stored values stay shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    public final Object get(int key, Integer valueIfKeyNotFound) {
        // A negative result is read as the bitwise complement of the insertion point, which insert
        // relies on.
        int i = helper.ArrayUtils.binarySearch(size, key, keys);
        if (i < 0 || values[i] == DELETE) {
            return valueIfKeyNotFound;
        } else {
            return values[i];
        }
    }

    // Marks a removed entry: get skips it and insert may reuse its slot.
    public static final Object DELETE = new Object();

    public final void insert(int key, E value) {
        int i = helper.ArrayUtils.binarySearch(size, key, keys);
        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;
            // Reusing a DELETE slot at the insertion point keeps the keys sorted without any
            // shift, because the slot's old key is above the new key and the previous key is below
            // it.
            if (i < size && values[i] == DELETE) {
                keys[i] = key;
                values[i] = value;
            } else {
                if (size >= keys.length) {
                    // Uses the same growth rule and worked sizes as append.
                    int n = (size + 1) * 4;

                    for (int o = 4; o < 32; o++) {
                        int step = (1 << o) - 12;
                        if (n <= step) {
                            n = step;
                            break;
                        }
                    }

                    n /= 4;

                    int[] nkeys = new int[n];
                    Object[] nvalues = new Object[n];

                    System.arraycopy(keys, 0, nkeys, 0, keys.length);
                    System.arraycopy(values, 0, nvalues, 0, values.length);

                    keys = nkeys;
                    values = nvalues;
                }

                int n = size - i;
                if (n != 0) {
                    // Shifts the entries from i onward up by one slot to free slot i; the growth
                    // step above guarantees room for the extra entry.
                    System.arraycopy(keys, i, keys, i + 1, n);
                    System.arraycopy(values, i, values, i + 1, size - i);
                }
                keys[i] = key;
                values[i] = value;
                size++;
            }

        }
    }

    @Override
    public final String toString() {
        if (size <= 0) {
            return "{}";
        }
        // 28 characters per entry is only the initial capacity, and the builder grows as needed.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i=0; i<size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keys[i];
            buffer.append(key);
            buffer.append('=');
            Object value = values[i];
            // A map that holds itself as a value prints a marker instead of recursing into its own
            // toString.
            if (value != SparseArrayMap.this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
