/*
 * Collects byte fragments per integer sequence number and returns the joined bytes as UTF-8 text.
 * appendBytes creates a buffer for a sequence on its first call and adds to it on later calls.
 * removeString takes that buffer out and decodes it, so the next append for the same number starts
 * a fresh buffer. clear and remove drop buffers without reading them.
 */
package com.drabenia.android.nateon.lib.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public final class StreamBuffer {
    /**
     * Keys are autoboxed Integer sequence numbers and values are ByteArrayOutputStream instances,
     * one entry for each sequence that has data not yet removed.
     */
    protected Hashtable streams = null;
    
    public StreamBuffer() {
        this.streams = new Hashtable();
    }

    public final void clear() {
        this.streams.clear();
    }

    public final void remove(int seq) {
        this.streams.remove(seq);
    }

    private byte[] peekBytes(int seq) {
        ByteArrayOutputStream out = (ByteArrayOutputStream) this.streams.get(seq);
        byte[] buf = null;
        if (out != null) {
            buf = out.toByteArray();
        }
        return buf;
    }

    private String peekString(int seq) {
        byte[] buf = peekBytes(seq);
        if (buf != null) {
            try {
                return new String(buf, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    private boolean appendBytes(int seq, byte[] data) {
        return appendBytes(seq, data, -1);
    }

    private byte[] removeBytes(int seq) {
        ByteArrayOutputStream out = (ByteArrayOutputStream) this.streams.remove(seq);
        byte[] buf = null;
        if (out != null) {
            buf = out.toByteArray();
        }
        return buf;
    }

    private int size() {
        return this.streams.size();
    }

    // Appends data to the buffer of the given sequence, creating it on first use.
    public final boolean appendBytes(int seq, byte[] data, int expectedSize) {
        // expectedSize only sets the initial capacity when the buffer is created and is ignored
        // afterwards. For example, appendBytes(3, "ab", 10) followed by appendBytes(3, "c", -1)
        // leaves one buffer holding "abc".
        ByteArrayOutputStream out = (ByteArrayOutputStream) this.streams.get(seq);
        if (out == null) {
            if (expectedSize > 0) {
                out = new ByteArrayOutputStream(expectedSize);
            } else {
                out = new ByteArrayOutputStream();
            }
            this.streams.put(seq, out);
        }
        boolean written = false;
        try {
            out.write(data);
            written = true;
        } catch (IOException e) {
        }
        return written;
    }

    public final String removeString(int seq) {
        // Decoding happens only after all fragments are joined, so a multibyte character split
        // across two appends still decodes whole. Returns null when the sequence has no buffer,
        // for example on a second removeString for the same number.
        byte[] buf = removeBytes(seq);
        if (buf != null) {
            try {
                return new String(buf, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }
}
