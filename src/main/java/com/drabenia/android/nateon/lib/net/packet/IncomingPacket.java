/*
 * Builds an incoming packet from a network handler. parse reads one header line, and for a CRP2
 * command it reads and parses a second line through a ReadCounter. parseHeader splits each line on
 * spaces into a command or numeric error code, a status code and URL-decoded parameters;
 * parameters from both lines add to the same list. readBody then reads the number of bytes named
 * by the last parameter into body, which the getters and split decode with the inherited charset.
 * discardRemaining instead skips whatever part of a CRP2 body length the counter has not yet
 * recorded.
 */
package com.drabenia.android.nateon.lib.net.packet;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.BaseNetHandler;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.util.StringUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.StringTokenizer;

public class IncomingPacket extends Packet {
	/** Handler the packet is read from */
	protected BaseNetHandler netHandler = null;
	/** CRP2 packet */
	protected boolean crp = false;
	/** Ping packet */
	protected boolean ping = false;
	/** Pong packet */
	protected boolean pong = false;
	/** First extra token of a CRP2 header */
	protected String sender = null;
	/** Second extra token of a CRP2 header */
	protected String recipient = null;
	/** Data body */
	protected byte[] body = null;
	/** Body Length */
	protected int bodyLength = 0;
	/** Counts bytes read for a CRP2 packet */
	protected ReadCounter counter = null;
	/** Error code when the first header token is numeric */
	protected int errorCode = 0;

	/**
	 * Private, so instances come only from parse, which binds the packet to the handler it reads
	 * from.
	 */
	private IncomingPacket(BaseNetHandler source) {
		super();
		netHandler = source;
	}

	public static IncomingPacket parse(BaseNetHandler source) {
		boolean parsed = false;
		IncomingPacket p = null;
		if (source != null) {
			// The first line is read without a counter; only the second CRP2 line is read with
			// one.
			String line = source.readStreamLine(null);
			if (line != null) {
				p = new IncomingPacket(source);
				parsed = p.parseHeader(line);
				if (parsed) {
					// A CRP2 packet is followed by a second header line
					if (p.crp) {
						if (p.netHandler != null) {
							if (p.counter == null) {
								// Each packet gets its own counter, so the count starts at zero
								// for every CRP2 packet.
								p.counter = new ReadCounter((byte) 0);
							}
							// The second line is parsed into the same object, so its parameters
							// are appended after the first line's, and a first token of four or
							// more characters replaces command.
							parsed = p.parseHeader(p.netHandler.readStreamLine(p.counter));
						}
						// A failure on either line returns null, but the line that failed has
						// still been consumed from the handler.
						if (!parsed) {
							p = null;
						}
					}
				} else {
					p = null;
				}
			}
		}

		return p;
	}

	private boolean parseHeader(String header) {
		StringTokenizer st = null;
		boolean parsed = false;
		int tCount = 0;

		if (header != null) {
			if (AppConfig.verboseLogging) {
				DebugLog.logTraceTagged("IncomingPacket (Header)", header); // Header Data
			}

			// StringTokenizer treats a run of spaces as one separator, so empty parameters never
			// appear.
			st = new StringTokenizer(header, SPACE);

			if (st.hasMoreTokens()) {
				String n = st.nextToken();
				// Tokens of four or more characters become the command, and shorter ones are read
				// as a number: "CRP2 5" sets command, while "500 7" sets errorCode to 500 and
				// leaves command null.
				if (n != null && n.length() > 3) {
					command = n;
				} else {
					errorCode = ParamCodec.parseIntOr(n, 0);
				}
			}

			if (st.hasMoreTokens()) {
				// A missing or non-numeric second token leaves code at -1, so a header such as
				// "PING" alone does not parse.
				code = ParamCodec.parseIntOr(st.nextToken(), -1);
			}

			// With code at -1 the method returns false before any parameter is stored.
			if (code != -1) {
				if (command != null) {
					if ("PING".compareTo(command) == 0) {
						ping = true;
					} else if ("PONG".compareTo(command) == 0) {
						pong = true;
					} else if ("CRP2".compareTo(command) == 0) {
						// For "CRP2 5 a b 40 x", sender is a, recipient is b, bodyLength is 40,
						// and only x becomes a parameter.
						crp = true;
						if (st.hasMoreTokens()) {
							sender = st.nextToken();
						}
						if (st.hasMoreTokens()) {
							recipient = st.nextToken();
						}
						if (st.hasMoreTokens()) {
							bodyLength = ParamCodec.parseIntOr(st.nextToken(), 0);
						}
					}
				}

				if (st.hasMoreTokens()) {
					tCount = st.countTokens();
					// Only allocates when params is null, so on a second header line the existing
					// list is kept and grows.
					this.ensureParamCapacity(tCount);
					parsed = true;
					try {
						String decParam = null;
						while (st.hasMoreTokens()) {
							decParam = st.nextToken();
							// Decoding turns %20 and + into spaces; an unsupported encoding raises
							// UnsupportedEncodingException, an IOException, which makes the header
							// fail.
							decParam = URLDecoder.decode(decParam, "UTF-8");
							params.add(decParam);
						}
					} catch (IOException e) {
						parsed = false;
					}
				} else {
					parsed = true;
				}
			}
		}

		return parsed;
	}

	private String getSender() {
		return sender;
	}

	private String getRecipient() {
		return recipient;
	}

	private boolean isPong() {
		return pong;
	}

	private boolean isCrp() {
		return crp;
	}

	private boolean readHeaderLine() {
		boolean read = false;

		if (netHandler != null) {
			if (counter == null) {
				counter = new ReadCounter((byte) 0);
			}
			read = parseHeader(netHandler.readStreamLine(counter));
		}

		return read;
	}

	/**
	 * @return Incoming Packet is PING?
	 */
	public final boolean isPing() {
		return ping;
	}

	/**
	 * Logs a notification that no handler took.
	 */
	public final void logUnhandled() {
		if (AppConfig.verboseLogging) {
			DebugLog.logTraceTagged("IncomingPacket", "Unhandled: " + command + " " + code + " " + params);
		}
	}

	/**
	 * @param delimiter
	 * @return Body split by the delimiter, or null
	 */
	public final String[] split(String delimiter) {
		String[] parts = null;

		if (delimiter != null) {
			String b = this.getBodyString();
			if (b != null) {
				// String.split treats the delimiter as a regular expression and drops trailing
				// empty strings.
				parts = b.split(delimiter);
			}
		}

		return parts;
	}

	/**
	 * Discard remaining bytes
	 */
	public final void discardRemaining() {
		// With bodyLength 40 and a recorded count of 12, 28 bytes are discarded; only CRP2 packets
		// have a counter, so other packets discard nothing.
		if (bodyLength > 0) {
			if (counter != null && netHandler != null) {
				int read = counter.getCount();
				int remaining = (bodyLength - read);

				if (remaining > 0) {
					netHandler.discardStream(remaining);
				}

				if (AppConfig.verboseLogging) {
					if (AppConfig.verboseLogging) {
						DebugLog.logTraceTagged("IncommingPacket", "Discard Packet: " + bodyLength + " Bytes");
					}
				}
			}
		}
	}

	public final boolean isError() {
		return errorCode != 0;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	/**
	 * Reads the body whose length is given by the last header parameter.
	 * 
	 * @return Bytes read, 0 if there is no body, -1 at end of stream
	 */
	public final int readBody() {
		int readResult = 0;
		int headerLength = 0;
		int headerLengthIndex = 0;
		int i = 0;
		int j = 0;
		int read = 0;
		int offset = 0;

		if (AppConfig.verboseLogging) {
			DebugLog.logTraceTagged("IncomingPacket (Body)", "");
		}
		// Packets whose first token was a nonzero number never read a body, and the method returns
		// 0.
		if (this.isError()) {
			if (AppConfig.verboseLogging) {
				DebugLog.logTraceTagged("", "==> error " + errorCode);
			}
		} else {
			if (netHandler == null) {
				if (AppConfig.verboseLogging) {
					DebugLog.logTraceTagged("", "==> error : mBaseNetHandler is null ");
				}
			} else {
				if (params == null) {
					if (AppConfig.verboseLogging) {
						DebugLog.logTraceTagged("", "==> error : mHeaderData is null");
					}
				} else {
					headerLength = params.size();

					if (headerLength == 0) {
						if (AppConfig.verboseLogging) {
							DebugLog.logTraceTagged("", "==> headerLength is 0 ");
						}
					} else {
						headerLengthIndex = headerLength - 1;
						// The length comes from the last header parameter, not from bodyLength; a
						// non-numeric value gives 0 and no body is read.
						headerLength = ParamCodec.parseIntOr((String) params.get(headerLengthIndex), 0);

						if (headerLength <= 0) {
							if (AppConfig.verboseLogging) {
								DebugLog.logTraceTagged("", "==> bodyLength is 0 ");
							}
						} else {
							i = headerLength - offset;
							// Reads go through a buffer of at most 8192 bytes: a length of 20000
							// takes reads of up to 8192, 8192 and 3616 bytes, and offset keeps the
							// running total.
							byte[] chunk = new byte[Math.min(headerLength, 8192)];
							ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);

							while (i > 0) {
								j = Math.min(i, chunk.length);
								readResult = netHandler.readStream(chunk, 0, j);

								if (readResult == -1) {
									read = -1;
									// At end of stream the bytes already read are dropped, and
									// body keeps its earlier value.
									return read;
								}

								out.write(chunk, 0, readResult);
								offset += readResult;
								i = headerLength - offset;
							}

							body = out.toByteArray();

							if (AppConfig.verboseLogging) {
								DebugLog.logInfoRaw(StringUtils.bytesToString(body, "UTF-8"));
							}

							// The loop only ends once offset equals the requested length, so that
							// length is returned.
							read = headerLength;
						}
					}
				}
			}
		}

		return read;
	}

	/**
	 * @return Body bytes, or null if no body was read.
	 */
	public final byte[] getBodyBytes() {
		return body;
	}

	public final String getBodyString() {
		String stringBody = null;
		if (body != null) {
			try {
				// An unsupported charset name leaves the result null.
				stringBody = new String(body, charset);
			} catch (UnsupportedEncodingException e) {
			}
		}
		return stringBody;
	}

	public final String[] getBodyLines() {
		return this.split(Packet.CRLF);
	}

	@Override
	public final byte[] toBytes() {
		// Returns the body array itself, which is null until readBody succeeds.
		return body;
	}
}
