package com.evdabex.ecg.record;

class CirShortBuffer {

    private int mCapacity;  // capacity of the buffer
    private int mCount;     // Count: index of the next position after last written value
    private int mMask;      // Mask to map the position into actual index in buffer
    private short[] mBuffer;

    CirShortBuffer(int capacity) {
        // Capacity is rounded up to a power of two so that position & mMask equals position modulo
        // capacity, e.g. 100 becomes 128 and mask 127.
        capacity = ceilingNextPowerOfTwo(capacity);
        mMask = capacity - 1;
        mCapacity = capacity;
        mBuffer = new short[capacity];
        mCount = 0;
    }

    private static int ceilingNextPowerOfTwo(int x) {
        return 1 << (Integer.SIZE - Integer.numberOfLeadingZeros(x - 1));
    }

    /** Appends x[offset] up to (excluding) x[count]. */
    void add(short[] x, int offset, int count) {
        for(int i = offset; i<count; i++) {
            mBuffer[mCount & mMask] = x[i];
            mCount++;
        }
    }

    /**
     * Position is an absolute count; only the latest capacity positions still hold their values.
     */
    short get(int position) {
        return mBuffer[position & mMask];
    }

    int getCount() {
        return mCount;
    }

    /** reset to zero, does not clean the buffer data */
    void reset() {
        mCount = 0;
    }

    /**
     * Copies the latest data of the old length to new buffer and sets the new
     * properties.
     */
    void resize(int length) {
        int newCapacity = ceilingNextPowerOfTwo(length);
        // An equal rounded capacity keeps the data and count unchanged.
        if (newCapacity == mCapacity)
            return;

        int i, count = mCount;
        short[] newBuffer = new short[newCapacity];
        if (newCapacity > mCapacity) {
            i = count - mCapacity;
        } else {
            i = count - newCapacity;
        }

        if (i < 0)
            i = 0;
        int j = 0;
        for (; i < count; ++i, ++j) {
            newBuffer[j] = get(i);
        }

        // Positions restart from 0 for the copied values.
        mCount = j;
        mBuffer = newBuffer;
        mCapacity = newCapacity;
        mMask = newCapacity - 1;
    }
}
