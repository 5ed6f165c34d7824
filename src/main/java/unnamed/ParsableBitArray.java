package unnamed;

/**
 * Bit reader and writer over a byte array, most significant bit first. The position is bytePos
 * plus bitPos, and reads stop at limit bytes.
 */
public final class ParsableBitArray {

    /**
     * Creates a new instance that wraps {@code data}, with the limit set to the length of {@code data}.
     *
     * @param data the data
     */
    public ParsableBitArray(byte[] data) {
        this(data, data.length);
    }

    /**
     * 以给定缓冲区和限制创建实例
     *
     * @param buffer the data buffer
     * @param limit  the limit in bytes
     */
    public ParsableBitArray(byte[] buffer, int limit) {
        this.buffer = buffer;
        this.limit = limit;
    }

    /**
     * Creates a new instance with an initially empty buffer.
     */
    public ParsableBitArray() {
        // limit stays 0 here, so any skip fails the position check until reset or setBuffer
        // supplies data.
        buffer = Util.f;
    }

    /**
     * Updates the instance to wrap {@code data}, and resets the position to zero.
     *
     * @param data The data to wrap.
     */
    public void reset(byte[] data) {
        setBuffer(data, data.length);
    }

    /**
     * Updates the instance to wrap {@code buffer}, sets the position to zero, and sets the limit
     * to specified value.
     *
     * @param buffer The data to wrap.
     * @param limit  The limit to set.
     */
    public void setBuffer(byte[] buffer, int limit) {
        this.buffer = buffer;
        this.bytePos = 0;
        this.bitPos = 0;
        this.limit = limit;
    }

    /**
     * Resets to wrap the data in a {@link BitReader}. The limit is set to {@link BitReader#getLimit()}, and the position is set to the
     * byte position of {@code parsableByteArray}.
     *
     * @param parsableByteArray The {@link BitReader} to wrap the data of.
     */
    public void resetFrom(BitReader parsableByteArray) {
        setBuffer(parsableByteArray.buffer, parsableByteArray.getLimit());
        // Converts a byte position to a bit position, e.g. byte 5 becomes bit 40.
        setPosition(parsableByteArray.getPosition() * 8);
    }

    /**
     * Returns the current bit offset.
     */
    public int getPositionBits() {
        return (bytePos * 8) + bitPos;
    }

    /**
     * 返回 byte position
     */
    public int getBytePosition() {
        // Only valid when bitPos is 0.
        nv0CheckAligned();
        return bytePos;
    }

    /**
     * 剩余位数
     */
    public int bitsLeft() {
        // Example: limit 10, bytePos 3 and bitPos 5 give 7 * 8 - 5 = 51 bits.
        return ((limit - bytePos) * 8) - bitPos;
    }

    /**
     * Bit 0 of a byte is its most significant bit, hence 0x80 >> bitPos.
     */
    public boolean readBit() {
        // 读取当前位
        boolean returnValue = (buffer[bytePos] & (0x80 >> bitPos)) != 0;
        skipBit();
        return returnValue;
    }

    /**
     * Returns up to 32 bits as a big-endian value. numBits 0 must return early: Java masks shift
     * counts to 5 bits, so -1 >>> 32 is -1 and the final mask would clear nothing.
     */
    public int readBits(int numBits) {
        // 没有要读取的位数
        if (numBits == 0) return 0;

        // 最终的位
        int returnValue = 0;

        // Example: bitPos 5 and numBits 6 make bitPos 11. The loop takes the current byte shifted
        // left 3 and leaves bitPos 3. The next byte's top 3 bits then fill the rest before masking
        // to 6 bits.
        bitPos += numBits;
        // 先读取跨过的整字节
        while (bitPos > 8) {
            // The loop stops at bitPos 8, not above. A read that ends on a byte boundary therefore
            // takes its last byte whole (shift 0), and the step below advances past it.
            bitPos -= 8;
            returnValue |= (buffer[bytePos++] & 0xFF) << bitPos;
        }

        // 再读取当前字节中的剩余位
        returnValue |= (buffer[bytePos] & 0xFF) >> (8 - bitPos);

        // 只保留低 numBits 位
        returnValue &= -1 >>> (32 - numBits);

        // bitPos == 8 时移动到下一个字节
        if (bitPos == 8) {
            bitPos = 0;
            bytePos++;
        }

        assertValid();

        return returnValue;
    }

    /**
     * Reads the next {@code length} bits into {@code buffer}, starting at the offset.
     *
     * @param buffer The array into which the bits should be written.
     * @param offset The offset in {@code buffer} at which the bits should be written.
     * @param length The number of bits to be written.
     */
    public void readBits(byte[] buffer, int offset, int length) {
        // 整字节数
        int numBytes = length >> 3;
        // Each output byte gets the low bits of one source byte and the high bits of the next.
        // With bitPos 0 the second part shifts down to nothing.
        int endOffset = offset + numBytes;
        for (int i = offset; i < endOffset; i++) {
            buffer[i] = (byte) (this.buffer[bytePos++] << bitPos);
            buffer[i] |= (this.buffer[bytePos] & 0xFF) >> (8 - bitPos);
        }

        // 不足一个字节的剩余位数
        int bitsLeft = length & 0x7;
        if (bitsLeft == 0) {
            return;
        }

        // Clears only the top bitsLeft bits of the last output byte, so its low 8 - bitsLeft bits
        // keep their old value. Example: length 12 writes one full byte and the top 4 bits of the
        // next.
        buffer[endOffset] &= 0xFF >> bitsLeft;
        // 跨越当前字节时先读取当前字节的剩余部分
        if (bitPos + bitsLeft > 8) {
            // The rest of the current source byte moves up into the output. bitPos goes negative
            // so that the += below lands at the right offset in the next byte.
            buffer[endOffset] |= (this.buffer[bytePos++] & 0xFF) << bitPos;
            bitPos -= 8;
        }
        bitPos += bitsLeft;

        buffer[endOffset] |= (byte) (((this.buffer[bytePos] & 0xFF) >> (8 - bitPos)) << (8 - bitsLeft));
        if (bitPos == 8) {
            bitPos = 0;
            bytePos++;
        }
        assertValid();
    }

    /**
     * Reads the next {@code numBits} bits into a 64-bit {@code long}, starting at the offset.
     *
     * @param numBits The number of bits to be written.
     * @return The bits read, as a 64-bit {@code long}.
     */
    public long readLongBits(int numBits) {
        // Java evaluates arguments left to right, so the leading numBits - 32 bits are read before
        // the final 32.
        return numBits <= 32 ? Util.t0(readBits(numBits)) : Util.r0(readBits(numBits - 32), readBits(32));
    }

    /**
     * Reads the next {@code length} bytes into an array. The position must be byte aligned.
     *
     * @param buffer The array into which the bytes should be written.
     * @param offset The offset in {@code buffer} to which the bytes should be written.
     * @param length The number of bytes to be read.
     */
    public void readAlignedBytes(byte[] buffer, int offset, int length) {
        nv0CheckAligned();
        // Copies whole bytes directly, which is why the position must be byte aligned.
        System.arraycopy(this.buffer, bytePos, buffer, offset, length);
        bytePos += length;
        assertValid();
    }

    /**
     * Skips {@code numBits} bits.
     *
     * @param numBits The number of bits to skip.
     */
    public void skipBits(int numBits) {
        int wholeBytes = (numBits / 8);
        bytePos += wholeBytes;
        // Example: bitPos 6 and numBits 13 give one whole byte and bitPos 11, which carries over
        // to bitPos 3 of the following byte.
        bitPos += (numBits - (wholeBytes * 8));
        // bitPos 超过 7 时进位到下一个字节
        if (bitPos > 7) {
            bytePos++;
            bitPos -= 8;
        }
        assertValid();
    }

    /**
     * Skips one bit.
     */
    public void skipBit() {
        if (++bitPos == 8) {
            bitPos = 0;
            bytePos++;
        }
        assertValid();
    }

    /**
     * Skips the remainder of the current byte, if any.
     */
    public void byteAlign() {
        if (bitPos == 0) {
            return;
        }
        bitPos = 0;
        bytePos++;
        assertValid();
    }

    /**
     * Skips {@code bytes} whole bytes.
     *
     * @param bytes The number of bytes to skip.
     */
    public void skipBytes(int bytes) {
        nv0CheckAligned();
        bytePos += bytes;
        assertValid();
    }

    /**
     * Sets the position to the given number of bits.
     *
     * @param position The position to set in bits.
     */
    public void setPosition(int position) {
        bytePos = position / 8;
        bitPos = position - (bytePos * 8);
        assertValid();
    }

    /**
     * Writes the lowest {@code numBits} bits of {@code value} at the current position and advances
     * the position by {@code numBits}.
     *
     * @param value   The value to write bits from.
     * @param numBits The number of bits to write.
     */
    public void putBits(int value, int numBits) {
        // 1 << 32 is 1 in Java, so the mask is only built below 32 bits; 32 bits are written
        // unmasked.
        if (numBits < 32) {
            // 只保留低 numBits 位
            value &= (1 << numBits) - 1;
        }
        // 当前字节中要写入的位数
        int firstByteReserveSize = Math.min(8 - bitPos, numBits);
        // 当前字节中写入位之后剩余的位数
        int bitsToWriteInFirstByte = 8 - bitPos - firstByteReserveSize;

        // 清空当前字节中要写入的位
        buffer[bytePos] &= ((1 << bitsToWriteInFirstByte) - 1) | (0xFF00 >> bitPos);

        // Example: bitPos 3 and numBits 10 write 5 bits into the current byte and keep its top 3.
        // The other 5 bits go to the top of the next byte, whose low 3 bits are kept.
        int numBitsLeft = numBits - firstByteReserveSize;

        buffer[bytePos] |= (value >>> numBitsLeft) << bitsToWriteInFirstByte;

        // 写入中间的整字节，不改变当前位置
        int currentByteIndex = bytePos + 1;
        // Leaves 1 to 8 bits for the last byte, or 0 when everything fit in the first byte. With
        // 0, the next byte is still read and rewritten unchanged, so it must exist in the array.
        while (numBitsLeft > 8) {
            buffer[currentByteIndex] = (byte) (value >>> (numBitsLeft - 8));
            numBitsLeft -= 8;
            currentByteIndex++;
        }

        // 最后一个字节中写入位之后剩余的位数
        int lastByteRightPaddingSize = 8 - numBitsLeft;

        buffer[currentByteIndex] &= (1 << lastByteRightPaddingSize) - 1;
        buffer[currentByteIndex] |= (value & ((1 << numBitsLeft) - 1)) << lastByteRightPaddingSize;

        // None of the writes above moved the position; this moves it to the end of the written
        // bits.
        skipBits(numBits);
        assertValid();
    }

    /**
     * 校验当前位置是否有效
     */
    public final void assertValid() {
        // Valid positions run from byte 0 up to limit. limit itself is allowed only with bitPos 0,
        // right after the last bit.
        Assertions.f(bytePos >= 0
                && ((bytePos < limit) || (bytePos == limit && bitPos == 0)));
    }

    private void nv0CheckAligned() {
        Assertions.f(bitPos == 0);
    }

    public byte[] buffer;
    // 限制
    public int limit;
    public int bytePos;
    /**
     * Stays between 0 and 7 between calls.
     */
    public int bitPos;
}
