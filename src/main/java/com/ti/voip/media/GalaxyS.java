package com.ti.voip.media;

import android.graphics.Point;

/**
 * Both branches add the same sizes in the same order, so the lists do not depend on what
 * isAvailableAPI() returns.
 */
class GalaxyS extends Device {
	public GalaxyS() {
    	if (isAvailableAPI()) {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(640, 480));
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(320, 240));
			listRearPreviewSizes.add(new Point(640, 480));
			listRearPreviewSizes.add(new Point(800, 480));
		}
		else {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(640, 480));
			
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(320, 240));
			listRearPreviewSizes.add(new Point(640, 480));
			listRearPreviewSizes.add(new Point(800, 480));
		}
	}
}
