/*
 * Describes a device that reports no front camera yet still lists preview sizes for both sides.
 * The same four front and eleven rear sizes go in whichever way isAvailableAPI() answers.
 */
package com.ti.voip.media;

import android.graphics.Point;

class LgOptimusBig extends Device {
	public LgOptimusBig() {
		// Clears the inherited front camera flag before the lists are filled; the front list below
		// is filled all the same.
		hasFrontCamera = false;
		
		if (isAvailableAPI()) {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(176, 144));
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(352, 288));
			listFrontPreviewSizes.add(new Point(640, 480));
			
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(176, 144));
			listRearPreviewSizes.add(new Point(240, 160));
			listRearPreviewSizes.add(new Point(320, 240));
			listRearPreviewSizes.add(new Point(352, 288));
			listRearPreviewSizes.add(new Point(384, 288));
			listRearPreviewSizes.add(new Point(448, 336));
			listRearPreviewSizes.add(new Point(480, 320));
			listRearPreviewSizes.add(new Point(576, 432));
			listRearPreviewSizes.add(new Point(640, 480));
			listRearPreviewSizes.add(new Point(720, 480));
			listRearPreviewSizes.add(new Point(768, 432));
		}
		else {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(176, 144));
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(352, 288));
			listFrontPreviewSizes.add(new Point(640, 480));
			
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(176, 144));
			listRearPreviewSizes.add(new Point(240, 160));
			listRearPreviewSizes.add(new Point(320, 240));
			listRearPreviewSizes.add(new Point(352, 288));
			listRearPreviewSizes.add(new Point(384, 288));
			listRearPreviewSizes.add(new Point(448, 336));
			listRearPreviewSizes.add(new Point(480, 320));
			listRearPreviewSizes.add(new Point(576, 432));
			listRearPreviewSizes.add(new Point(640, 480));
			listRearPreviewSizes.add(new Point(720, 480));
			listRearPreviewSizes.add(new Point(768, 432));
		}
	}
}
