// Stands in for the host's LongSparseArray that several threads may use.
package com.yy.mobile.concrrent;

import androidx.collection.LongSparseArray;

public class ConcurrentLongSparseArray<E> extends LongSparseArray<E> {
    @Override
    public synchronized E get(long key) {
        return super.get(key);
    }

    @Override
    public synchronized E get(long key, E valueIfKeyNotFound) {
        return super.get(key, valueIfKeyNotFound);
    }

    @Override
    public synchronized void put(long key, E value) {
        super.put(key, value);
    }

    @Override
    public synchronized void remove(long key) {
        super.remove(key);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized int size() {
        return super.size();
    }

    @Override
    public synchronized int indexOfKey(long key) {
        return super.indexOfKey(key);
    }

    @Override
    public synchronized long keyAt(int index) {
        return super.keyAt(index);
    }

    @Override
    public synchronized E valueAt(int index) {
        return super.valueAt(index);
    }
}
