package com.drabenia.android.nateon.lib.net.packet;

/**
 * Generates increasing sequence numbers, wrapping back to 1.
 * 
 */
public final class SequenceGenerator {
	/** Last issued sequence number */
	private static int sequence = 0;

	/**
	 * @return New Number
	 */
	public static synchronized int next() {
		sequence++;
		if (sequence > (0x80000000 - 2)) {
			sequence = 1;
		}

		return sequence;
	}

	/**
	 * Reset current sequence.
	 */
	public static synchronized void reset() {
		sequence = 0;
	}

	/**
	 * @return Current sequence number
	 */
	private static synchronized int current() {
		return sequence;
	}
}
