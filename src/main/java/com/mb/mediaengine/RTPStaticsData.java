package com.mb.mediaengine;

/**
 * RTP statistics of one channel, as reported by the engine.
 */
public class RTPStaticsData {
	private int lostPackets = 0;

	public int getLostPackets() {
		return lostPackets;
	}
}
