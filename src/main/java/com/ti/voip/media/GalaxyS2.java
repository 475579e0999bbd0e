/*
 * Subclass of Device whose constructor appends three front and five rear preview sizes, each a
 * Point of x by y pixels, to the inherited lists. The same sizes go in whichever way
 * isAvailableAPI() answers.
 */
package com.ti.voip.media;

import android.graphics.Point;

class GalaxyS2 extends Device {
	public GalaxyS2() {
    	if (isAvailableAPI()) {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(176, 144));
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(640, 480));
			
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(176, 144));
			listRearPreviewSizes.add(new Point(320, 240));
			listRearPreviewSizes.add(new Point(800, 480));
			listRearPreviewSizes.add(new Point(720, 480));
			listRearPreviewSizes.add(new Point(640, 480));
		}
    	else {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(176, 144));
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(640, 480));
			
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(176, 144));
			listRearPreviewSizes.add(new Point(320, 240));
			listRearPreviewSizes.add(new Point(800, 480));
			listRearPreviewSizes.add(new Point(720, 480));
			listRearPreviewSizes.add(new Point(640, 480));
		}
	}
}
