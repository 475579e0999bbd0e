package com.drabenia.android.nateon.lib.net.packet;

import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class OutgoingPacket extends Packet {
	protected ArrayList bodyParts = null;

	public OutgoingPacket() {
	}

	public OutgoingPacket(Packet from) {
		if (from != null) {
			this.copyFrom(from);
		}
	}

	private void writeBody(StringBuilder buf) {
		int count = bodyParts.size();
		for (int i = 0; i < count; i++) {
			buf.append((String) bodyParts.get(i));
		}
	}

	private int bodyPartCount() {
		return bodyParts != null ? bodyParts.size() : 0;
	}

	private byte[] getBodyBytes() {
		byte[] b = null;
		String s = null;

		if (bodyParts != null) {
			StringBuilder buf = new StringBuilder();
			this.writeBody(buf);
			s = buf.toString();
			b = ParamCodec.toBytes(s, charset);
		}

		return b;
	}

	private String getBodyPart(int index) {
		String s = null;

		if (bodyParts != null && index >= 0 && index < bodyParts.size()) {
			s = (String) bodyParts.get(index);
		}

		return s;
	}

	/**
	 * Sets status code of current packet.
	 * 
	 * @param aCode
	 *            Packet Status Code
	 */
	public final void setCode(int aCode) {
		code = aCode;
	}

	/**
	 * Sets the metadata and uses the current command as its destination.
	 * 
	 * @param aMeta
	 *            Packet Metadata
	 */
	public final void setMeta(PacketMeta aMeta) {
		meta = aMeta;
		if (meta != null) {
			meta.setDestination(this.command);
		}
	}

	@Override
	public final void setCommand(String command) {
		this.command = command;
	}

	@Override
	public final boolean isValid() {
		return (command != null) && (code != -1);
	}

	/**
	 * Appends a line break to the body.
	 */
	public final void appendNewLine() {
		this.appendBodyPart(Packet.CRLF);
	}

	/**
	 * Adds an int header parameter.
	 * 
	 * @param n
	 */
	public final void addIntParam(int n) {
		if (params == null) {
			params = new ArrayList();
		}
		params.add(Integer.toString(n));
	}

	/**
	 * Adds a header parameter to current packet
	 * 
	 * @param cs
	 */
	public final void addParam(String cs) {
		if (cs != null) {
			if (params == null) {
				params = new ArrayList();
			}
			params.add(cs);
		}
	}

	/**
	 * Appends a space to the body.
	 */
	public final void appendSpace() {
		this.appendBodyPart(Packet.SPACE);
	}

	/**
	 * @param aCapacity
	 */
	public final void ensureBodyCapacity(int aCapacity) {
		if (bodyParts == null) {
			bodyParts = aCapacity > 0 ? new ArrayList(aCapacity) : new ArrayList();
		}
	}

	/**
	 * @param aStr
	 */
	public final void appendBodyPart(String aStr) {
		if (aStr != null) {
			if (bodyParts == null) {
				bodyParts = new ArrayList();
			}
			bodyParts.add(aStr);
		}
	}

	/**
	 * @return Byte length of the body in the current charset
	 */
	public final int getBodyByteLength() {
		byte[] b = null;
		String s = null;

		if (bodyParts != null) {
			StringBuilder buf = new StringBuilder();
			this.writeBody(buf);
			s = buf.toString();
			b = ParamCodec.toBytes(s, charset);
		}

		return b != null ? b.length : 0;
	}

	public final void appendInt(int n) {
		this.appendBodyPart(Integer.toString(n));
	}

	@Override
	public final byte[] toBytes() {
		String s = this.toString();
		byte[] b = null;

		if (s != null && s.length() > 0) {
			try {
				b = s.getBytes(charset);
			} catch (UnsupportedEncodingException e) {
			}
		}

		return b;
	}

	@Override
	public final String toString() {
		boolean babyProduced = false;
		String s = null;

		if (super.isValid()) {
			StringBuilder buf = new StringBuilder();
			babyProduced = super.appendTo(buf);

			// Appends Stream
			if (babyProduced && bodyParts != null) {
				this.writeBody(buf);
			}

			s = buf.toString();
		}

		return s;
	}
}
