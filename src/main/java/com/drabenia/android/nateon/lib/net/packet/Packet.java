/*
 * Holds the state that incoming and outgoing packets share: a command, a numeric code, an ordered
 * list of string parameters, the charset for body text, a PacketMeta reference and a lazily
 * created attribute map. appendTo and toString write the header line as the first four command
 * characters, the code and the space-separated parameters, ending in CRLF. A packet is valid only
 * when command is set and code is not -1. Attributes can be copied to a PacketMeta, and PacketMeta
 * copies back with its matching method.
 */
package com.drabenia.android.nateon.lib.net.packet;

import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class Packet {
	public static final String CRLF = "\r\n";
	public static final String SPACE = " ";
	protected String charset = "UTF-8";
	/**
	 * Null until the first parameter is added; strings are kept in header order.
	 */
	protected ArrayList params = null;
	/** Numeric code from the second header token */
	protected int code = -1;
	/** First token of the header line */
	protected String command = null;
	/** Meta data of a packet */
	protected PacketMeta meta = null;
	/** Customized attributes of a packet */
	private HashMap attributes = null;

	private String getCharset() {
		return charset;
	}

	private void setCharset(String charset) {
		if (charset != null && charset.length() > 0) {
			this.charset = charset;
		}
	}

	private char firstChar() {
		String p = getParam(0);
		// The character '?' is returned when there is no first parameter or it is empty.
		char c = '?';

		if (p != null && p.length() > 0) {
			c = p.charAt(0);
		}

		return c;
	}

	private boolean hasAttribute(String key) {
		return attributes != null && attributes.containsKey(key);
	}

	private ArrayList getParams() {
		return params;
	}

	private int attributeCount() {
		return attributes != null ? attributes.size() : 0;
	}

	public abstract byte[] toBytes();

	public final String getCommand() {
		return command;
	}

	public final int getCode() {
		return code;
	}

	public final PacketMeta getMeta() {
		return meta;
	}

	public final int getIntParam(int index, int defValue) {
		String param = this.getParam(index);
		// A missing index or a non-numeric parameter yields defValue.
		return ParamCodec.parseIntOr(param, defValue);
	}

	protected final void copyFrom(Packet packet) {
		if (packet != null) {
			// Copies only command, code and params; charset, meta and attributes stay as they
			// were, and params are appended to any existing list.
			command = packet.command;
			code = packet.code;

			if (packet.params != null) {
				if (params == null) {
					this.ensureParamCapacity(packet.params.size());
				}
				params.addAll(packet.params);
			}
		}
	}

	/**
	 * Stores an attribute; null keys or values are ignored.
	 * 
	 * @param key
	 * @param value
	 */
	public final void putAttribute(String key, Object value) {
		if (key != null && value != null) {
			if (attributes == null) {
				attributes = new HashMap();
			}
			attributes.put(key, value);
		}
	}

	protected final boolean appendTo(StringBuilder buf) {
		boolean babyProduced = false;

		if ((command != null) && (code != -1) && (buf != null)) {
			// Command "CRP2", code 5 and params [a, b] give "CRP2 5 a b\r\n"; longer commands are
			// cut to four characters.
			buf.append(command.substring(0, 4)).append(SPACE).append(code);

			if (params != null) {
				int count = params.size();
				for (int i = 0; i < count; i++) {
					buf.append(SPACE);
					buf.append((String) params.get(i));
				}
			}

			buf.append(CRLF);

			babyProduced = true;
		}

		return babyProduced;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public boolean isValid() {
		return (command != null) && (code != -1);
	}

	public final void copyAttributesTo(PacketMeta to) {
		if (attributes != null && attributes.size() > 0 && to != null) {
			Set entries = attributes.keySet();
			Object a = null;

			for (Iterator i = entries.iterator(); i.hasNext();) {
				Object e = i.next();
				// Keys are only stored through putAttribute as Strings, so each entry with a
				// non-null value is copied into the target.
				if (e instanceof String) {
					a = attributes.get(e);
					if (a != null) {
						to.putAttribute((String) e, a);
					}
				}
			}
		}
	}

	public final String getStringAttribute(String key) {
		String s = null;

		if (attributes != null) {
			Object o = attributes.get(key);
			// A value stored under the key that is not a String yields null, the same as a missing
			// key.
			if (o instanceof String) {
				s = (String) o;
			}
		}

		return s;
	}

	public final Object getAttribute(String key) {
		Object o = null;

		if (attributes != null) {
			o = attributes.get(key);
		}

		return o;
	}

	public final void ensureParamCapacity(int aCapacity) {
		if (params == null) {
			// Allocates only once; later calls keep the existing list whatever capacity they ask
			// for.
			params = aCapacity > 0 ? new ArrayList(aCapacity) : new ArrayList();
		}
	}

	public final String getParam(int index) {
		String s = null;

		if (params != null && index >= 0 && index < params.size()) {
			s = (String) params.get(index);
		}

		return s;
	}

	public final int getParamCount() {
		return params != null ? params.size() : 0;
	}

	public final boolean hasAttributes() {
		return (attributes != null) && (attributes.size() > 0);
	}

	@Override
	public String toString() {
		String s = null;

		// Returns null rather than an empty string when the packet is not valid.
		if ((command != null) && (code != -1)) {
			StringBuilder buf = new StringBuilder();
			this.appendTo(buf);
			s = buf.toString();
		}

		return s;
	}
}
