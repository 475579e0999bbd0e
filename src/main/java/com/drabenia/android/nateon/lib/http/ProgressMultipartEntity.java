/*
 * A multipart HTTP body that reports upload progress. writeTo wraps the destination in a
 * ProgressOutputStream. Every byte the parent writes, including headers, boundaries and part
 * bodies, is counted and passed to the listener. Only the public constructor is reachable from
 * outside; it uses the parent's defaults.
 */
package com.drabenia.android.nateon.lib.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public final class ProgressMultipartEntity extends MultipartEntity {

	private final ProgressListener	listener;

	public ProgressMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	private ProgressMultipartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
		// A null boundary lets MultipartEntity generate its own.
		super(mode, null, Charset.forName("UTF-8"));
		this.listener = listener;
	}

	private ProgressMultipartEntity(final HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	@Override
	public final void writeTo(final OutputStream outstream) throws IOException {
		// Each call makes a new wrapper, so a repeated writeTo counts again from 0.
		super.writeTo(new ProgressOutputStream(outstream, listener));
	}
}
