/*
 * Marks the device as having no front camera and lists seven rear preview sizes in ascending
 * order, from 176x144 to 800x480; the front list gets no entries here.
 */
package com.ti.voip.media;

import android.graphics.Point;

/**
 * Nexus One and HTC Desire: a rear camera only.
 */
class NexusOne extends Device {
	public NexusOne() {
		hasFrontCamera = false;
		listRearPreviewSizes.add(new Point(176, 144));
		listRearPreviewSizes.add(new Point(320, 240));
		listRearPreviewSizes.add(new Point(352, 288));
		listRearPreviewSizes.add(new Point(480, 320));
		listRearPreviewSizes.add(new Point(640, 480));
		listRearPreviewSizes.add(new Point(720, 480));
		listRearPreviewSizes.add(new Point(800, 480));
	}
}
