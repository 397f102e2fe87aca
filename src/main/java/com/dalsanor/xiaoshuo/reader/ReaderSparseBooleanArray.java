/*
 * Wraps SparseBooleanArray and guards its writes, size and contains with a lock on the wrapper
 * itself.
 */
package com.dalsanor.xiaoshuo.reader;

import android.util.SparseBooleanArray;

public class ReaderSparseBooleanArray {

    private SparseBooleanArray mSparseBooleanArray;

    public ReaderSparseBooleanArray() {
        mSparseBooleanArray = new SparseBooleanArray();
    }

    public boolean get(int key) {
        return mSparseBooleanArray.get(key);
    }

    public void delete(int key) {
        synchronized (this) {
            mSparseBooleanArray.delete(key);
        }
    }

    public void put(int key, boolean value) {
        synchronized (this) {
            mSparseBooleanArray.put(key, value);
        }
    }

    public void clear() {
        synchronized (this) {
            mSparseBooleanArray.clear();
        }
    }

    public int size() {
        synchronized (this) {
            return mSparseBooleanArray.size();
        }
    }

    /**
     * Scans the keys one by one because get returns false both for a missing key and for a stored
     * false. Calling size() inside the loop takes the same lock again, which Java allows because
     * monitors are reentrant.
     */
    public boolean contains(int key) {
        synchronized (this) {
            for (int i = 0; i < size(); i++) {
                if (mSparseBooleanArray.keyAt(i) == key)
                    return true;
            }
            return false;
        }
    }

}
