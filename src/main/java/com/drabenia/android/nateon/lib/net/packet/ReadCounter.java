/*
 * Mutable byte count passed to readStreamLine for CRP2 headers and read back by discardRemaining.
 */
package com.drabenia.android.nateon.lib.net.packet;

public final class ReadCounter {
	protected int count = 0;

	public ReadCounter() {
	}

	public ReadCounter(byte unused) {
		count = 0;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int newValue) {
		count = newValue;
	}
}
