/*
 * Lists the NexusS preview sizes: three front sizes up to 640x480 and six rear sizes up to
 * 800x480, each list in ascending order. The front camera flag is left as Device sets it.
 */
package com.ti.voip.media;

import android.graphics.Point;

class NexusS extends Device {
	public NexusS() {
		//Front support preview sizes
		listFrontPreviewSizes.add(new Point(176, 144));
		listFrontPreviewSizes.add(new Point(320, 240));
		listFrontPreviewSizes.add(new Point(640, 480));
		//Rear support preview sizes
		listRearPreviewSizes.add(new Point(176, 144));
		listRearPreviewSizes.add(new Point(320, 240));
		listRearPreviewSizes.add(new Point(352, 288));
		listRearPreviewSizes.add(new Point(640, 480));
		listRearPreviewSizes.add(new Point(720, 480));
		listRearPreviewSizes.add(new Point(800, 480));
	}
}
