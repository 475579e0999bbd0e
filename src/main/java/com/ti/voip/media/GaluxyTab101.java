package com.ti.voip.media;

import android.graphics.Point;

class GaluxyTab101 extends Device {
	public GaluxyTab101() {
    	// Only this branch adds sizes, so otherwise this constructor adds none.
    	if (isAvailableAPI()) {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(800, 600));
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(640, 480));
			listRearPreviewSizes.add(new Point(1024, 768));
		}
	}
}
