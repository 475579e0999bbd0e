package com.drabenia.android.nateon.talklib.image.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * wrapped InputStream 대신 사용한다.
 *
 * 참고 : skip 시 리턴 값이 0이라도 read로 읽어들이면 값이 존재하는 경우가 있으므로 별도 처리해야 한다.
 */
final class SkipInputStream extends FilterInputStream {

    public SkipInputStream(InputStream in) {
        super(in);
    }

    /**
     * Keeps skipping until byteCount bytes are passed or the stream ends. When the wrapped skip
     * returns 0, one byte is read to tell a stall from end of stream. Returns the count actually
     * skipped, which is fewer than byteCount at EOF.
     */
    @Override
    public long skip(long byteCount) throws IOException {
        // Skip has no specific contract as to what happens on an EOF
        long skipped = 0;

        while (skipped < byteCount) {
            long skip = in.skip(byteCount - skipped);

            if (skip == 0L) {
                int c = read();

                if (c < 0) {
                    return skipped;
                } else {
                    skip = 1L;
                }
            }
            skipped += skip;
        }
        return skipped;
    }

}
