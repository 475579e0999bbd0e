package com.ti.voip.media;

import android.graphics.Point;

class GaluxyTab extends Device {
	public GaluxyTab() {
    	// The branches differ only in the second front size, which is 640x480 here and 800x600
    	// otherwise. The rear sizes are the same on both paths.
    	if (isAvailableAPI()) {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(640, 480));
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(800, 600));
			listRearPreviewSizes.add(new Point(1024, 600));
		}
		else {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(800, 600));
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(800, 600));
			listRearPreviewSizes.add(new Point(1024, 600));
		}
	}
}
