package com.ti.voip.media;

import android.graphics.Point;

/**
 * Any model without its own tuning: the preview sizes nearly every camera offers, front and rear.
 */
class Others extends Device {
	public Others() {
		bUnnamed = true;
		listFrontPreviewSizes.add(new Point(176, 144));
		listFrontPreviewSizes.add(new Point(320, 240));
		listFrontPreviewSizes.add(new Point(352, 288));
		listFrontPreviewSizes.add(new Point(640, 480));

		listRearPreviewSizes.add(new Point(176, 144));
		listRearPreviewSizes.add(new Point(320, 240));
		listRearPreviewSizes.add(new Point(352, 288));
		listRearPreviewSizes.add(new Point(640, 480));
	}
}
