package com.renvifen.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that knows its length: it gives at most size bytes of the stream beneath, and
 * close reads off what is left of them before closing that stream.
 */
public class SizedInputStream extends FilterInputStream {

    private final long size;
    private long remaining;

    public SizedInputStream(InputStream in, long size) {
        super(in);
        this.size = size;
        this.remaining = size;
    }

    public long getSize() {
        return size;
    }

    public int read() throws IOException {
        if (remaining <= 0)
            return -1;
        int b = in.read();
        if (b >= 0)
            remaining--;
        return b;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (remaining <= 0)
            return -1;
        // The cast is safe: the smaller of len and remaining never exceeds len, which is an int.
        int n = in.read(b, off, (int) Math.min(len, remaining));
        if (n > 0)
            remaining -= n;
        return n;
    }

    public long skip(long n) throws IOException {
        long skipped = in.skip(Math.min(n, remaining));
        remaining -= skipped;
        return skipped;
    }

    public int available() throws IOException {
        return (int) Math.min(in.available(), remaining);
    }

    /**
     * reset would not restore remaining, so marking is refused.
     */
    public boolean markSupported() {
        return false;
    }

    public void close() throws IOException {
        // read() tells the end of the stream apart from a skip that moved nothing, so this loop
        // cannot spin.
        while (remaining > 0 && read() >= 0)
            skip(remaining);
        super.close();
    }
}
