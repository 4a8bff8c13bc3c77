/*
 * Wraps RandomAccessFile so that single-byte reads come from an in-memory buffer refilled in
 * chunks of the configured size (512 by default). bufferFilePos tracks the underlying file
 * position, which seek resets and fillBuffer advances, so getFilePointer can report the logical
 * read position.
 */
package com.qihoo.qpush.report.buffered;

import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {

    private int validBytes = 0;
    private int bufferPos = 0;
    /**
     * Position of the underlying file just past the last chunk loaded into the buffer.
     */
    private long bufferFilePos = 0;
    private final int bufferSize;
    private byte[] buffer;

    public BufferedRandomAccessFile(String name, String mode, int buffSize) throws IOException {
        super(name,mode);
        // resetBuffer touches only the counters and the file pointer, so it can run before the
        // array exists.
        this.resetBuffer();
        this.bufferSize = buffSize;
        this.buffer = new byte[buffSize];
    }

    public BufferedRandomAccessFile(String name, String mode) throws IOException {
        this(name,mode,512);
    }

    @Override
    public final int read() throws IOException {
        if (bufferPos >= validBytes) {
            if (fillBuffer() < 0) {
                return -1;
            }
        }
        // A zero-byte fill, as with a zero buffer size, also ends reading.
        if (validBytes == 0) {
            return -1;
        } else {
            return buffer[bufferPos++] & 0xFF;
        }
    }

    @Override
    public void seek(long pos) throws IOException {
        super.seek(pos);
        // Drops stale buffered bytes and re-anchors bufferFilePos at the new position.
        resetBuffer();
    }

    private int fillBuffer() throws IOException {
        // For example, from position 0 a full fill followed by 10 reads gives a file pointer of
        // 512-512+10=10.
        int n = super.read(buffer, 0, bufferSize);
        if (n>=0) {
            bufferFilePos += n;
            validBytes = n;
            bufferPos = 0;
        }
        return n;
    }

    private void resetBuffer() throws IOException {
        validBytes = 0;
        bufferPos = 0;
        bufferFilePos =  super.getFilePointer();
    }

    // Logical position: file position after the last fill, minus the unread part of the buffer.
    @Override
    public long getFilePointer() {
        return bufferFilePos - validBytes + bufferPos;
    }
}
