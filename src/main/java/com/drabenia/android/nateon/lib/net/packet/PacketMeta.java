/*
 * Describes a packet for tracking: a name, a type class, a creation timestamp taken in the
 * constructor, a completion flag, an optional code, a destination and a lazily created attribute
 * map. OutgoingPacket.setMeta sets the destination to that packet's command. copyAttributesTo
 * moves attributes into a Packet, mirroring Packet.copyAttributesTo.
 */
package com.drabenia.android.nateon.lib.net.packet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class PacketMeta {
	/** Packet Type */
	private Class type = null;
	/** Packet Name */
	private String name = null;
	/** Completed or Not */
	private boolean complete = false;
	/** Creation time in milliseconds */
	private long timestamp = 0;
	/** Customized attributes of a packet */
	private HashMap attributes = null;

	/** Target of a packet. */
	private String destination = null;

	/**
	 * Stays -1 until setCode is called.
	 */
	private int code = -1;

	public PacketMeta(String name, Class pType) {
		// Milliseconds since the epoch, fixed at construction and never updated.
		timestamp = System.currentTimeMillis();
		type = pType;
		this.name = name;
	}

	private boolean hasAttribute(String key) {
		return attributes != null && attributes.containsKey(key);
	}

	private Object getAttribute(String key) {
		Object a = null;

		if (attributes != null) {
			a = attributes.get(key);
		}

		return a;
	}

	private int attributeCount() {
		return attributes != null ? attributes.size() : 0;
	}

	public final int getCode() {
		return code;
	}

	public final void setCode(int optCode) {
		code = optCode;
	}

	public final void copyAttributesTo(Packet to) {
		if (attributes != null && attributes.size() > 0 && to != null) {
			Set entries = attributes.keySet();
			Object a = null;

			for (Iterator i = entries.iterator(); i.hasNext();) {
				Object e = i.next();
				if (e instanceof String) {
					a = attributes.get(e);
					if (a != null) {
						to.putAttribute((String) e, a);
					}
				}
			}
		}
	}

	/**
	 * Sets destination of current packet.
	 * 
	 * @param to
	 */
	public final void setDestination(String to) {
		destination = to;
	}

	/**
	 * Stores an attribute; null keys or values are ignored.
	 * 
	 * @param key
	 * @param value
	 */
	public final void putAttribute(String key, Object value) {
		// Null keys and values are dropped, so the map never holds nulls and a null from
		// getStringAttribute means absent or not a String.
		if (key != null && value != null) {
			if (attributes == null) {
				attributes = new HashMap();
			}
			attributes.put(key, value);
		}
	}

	public final void setComplete(boolean yn) {
		complete = yn;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final String getStringAttribute(String key) {
		String s = null;

		if (attributes != null) {
			Object o = attributes.get(key);
			if (o instanceof String) {
				s = (String) o;
			}
		}

		return s;
	}

	public final boolean isComplete() {
		return complete;
	}

	public final String getName() {
		return name;
	}

	public final String getDestination() {
		return destination;
	}

	public final Class getType() {
		return type;
	}

	public final boolean hasAttributes() {
		return attributes != null && (attributes.size() > 0);
	}
}
