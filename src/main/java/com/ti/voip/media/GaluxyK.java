package com.ti.voip.media;

import android.graphics.Point;

/**
 * Galaxy K (SHW-M130).
 */
class GaluxyK extends Device {
	public GaluxyK() {
		//Front support preview sizes
		listFrontPreviewSizes.add(new Point(176, 144));
		listFrontPreviewSizes.add(new Point(320, 240));
		//Rear support preview sizes
		listRearPreviewSizes.add(new Point(176, 144));
		listRearPreviewSizes.add(new Point(320, 240));
		listRearPreviewSizes.add(new Point(640, 480));
		listRearPreviewSizes.add(new Point(800, 480));
	}
}
