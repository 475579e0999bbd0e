/*
 * Counts the bytes passed to the wrapped stream and reports the running total after each write.
 * Single-byte writes always go through. Array writes first ask the listener whether the upload is
 * cancelled. If it is, they close the underlying stream and reset the count instead of writing.
 * FilterOutputStream.write(byte[]) routes through the array method, so it gets the same check.
 */
package com.drabenia.android.nateon.lib.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ProgressOutputStream extends FilterOutputStream {

	private final ProgressListener	listener;

	private long					writtenBytes;

	public ProgressOutputStream(final OutputStream out, final ProgressListener listener) {
		super(out);
		this.listener = listener;
		this.writtenBytes = 0;
	}

	@Override
	public final void write(int oneByte) throws IOException {
		this.out.write(oneByte);
		writtenBytes++;
		// The listener gets totals, not increments: writes of 100 and then 50 bytes report 100 and
		// then 150.
		listener.onProgress(writtenBytes);
	}

	@Override
	public final void write(byte[] buffer, int offset, int length) throws IOException {
		if (listener.isCancelled()) {
			// 사용자의 취소를 받은 경우
			// 전송을 중단하고 스트림을 닫음
			if (this.out != null) {
				this.out.close();
			}
			// No exception is thrown here; the call returns as if the write had succeeded.
			writtenBytes = 0;
		} else {
			this.out.write(buffer, offset, length);
			writtenBytes += length;
			listener.onProgress(writtenBytes);
		}
	}
}
