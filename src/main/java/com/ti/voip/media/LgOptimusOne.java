/*
 * Describes a device without a front camera: only the rear preview size list is filled, with the
 * same eleven sizes in both branches of isAvailableAPI().
 */
package com.ti.voip.media;

import android.graphics.Point;

class LgOptimusOne extends Device {
	public LgOptimusOne() {
		// The front camera flag is cleared, and no front preview sizes are added anywhere in this
		// constructor.
		hasFrontCamera = false;
		if (isAvailableAPI()) {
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
