/*
 * Wraps a stream so that skip(n) keeps skipping until n bytes are passed or the stream ends,
 * rather than stopping after one short skip.
 */
package com.drabenia.android.nateon.trend.imageloader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class ForwardSkippingInputStream extends FilterInputStream {

    public ForwardSkippingInputStream(InputStream inputStream) {

        super(inputStream);
    }

    @Override
    public final long skip(long n) throws IOException {

        long totalBytesSkipped = 0L;

        while (totalBytesSkipped < n) {

            long bytesSkipped = this.in.skip(n - totalBytesSkipped);

            // The wrapped skip may return 0 before the end of the stream. Reading one byte tells a
            // stall apart from EOF and moves the position forward by one.
            if (bytesSkipped == 0L) {
                int b = read();

                if (b < 0) {
                    // EOF reached
                    break;
                } else {
                    bytesSkipped = 1; // we read one byte
                }
            }

            totalBytesSkipped += bytesSkipped;
        }

        return totalBytesSkipped;
    }
}
