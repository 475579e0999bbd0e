/*
 * Describes one camera device: the constructor fills the inherited front and rear preview size
 * lists, and the overrides set preview angle, mirroring and rotation. Ten front sizes from 176x144
 * to 640x480 and fourteen rear sizes up to 1280x720 are added identically in both branches of
 * isAvailableAPI(). The display orientation is 90 either way. The one place the answer matters is
 * getFrontPreviewFlip.
 */
package com.ti.voip.media;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

class KtTake220 extends Device {
	public KtTake220() {
		if (isAvailableAPI()) {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(176, 144));
			listFrontPreviewSizes.add(new Point(240, 160));
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(352, 288));
			listFrontPreviewSizes.add(new Point(384, 288));
			listFrontPreviewSizes.add(new Point(480, 320));
			listFrontPreviewSizes.add(new Point(512, 288));
			listFrontPreviewSizes.add(new Point(576, 432));
			listFrontPreviewSizes.add(new Point(640, 384));
			listFrontPreviewSizes.add(new Point(640, 480));
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(176, 144));
			listRearPreviewSizes.add(new Point(240, 160));
			listRearPreviewSizes.add(new Point(320, 240));
			listRearPreviewSizes.add(new Point(352, 288));
			listRearPreviewSizes.add(new Point(384, 288));
			listRearPreviewSizes.add(new Point(480, 320));
			listRearPreviewSizes.add(new Point(512, 288));
			listRearPreviewSizes.add(new Point(576, 432));
			listRearPreviewSizes.add(new Point(640, 384));
			listRearPreviewSizes.add(new Point(640, 480));
			listRearPreviewSizes.add(new Point(720, 480));
			listRearPreviewSizes.add(new Point(768, 432));
			listRearPreviewSizes.add(new Point(800, 480));
			listRearPreviewSizes.add(new Point(1280, 720));
		
		}
		else {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(176, 144));
			listFrontPreviewSizes.add(new Point(240, 160));
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(352, 288));
			listFrontPreviewSizes.add(new Point(384, 288));
			listFrontPreviewSizes.add(new Point(480, 320));
			listFrontPreviewSizes.add(new Point(512, 288));
			listFrontPreviewSizes.add(new Point(576, 432));
			listFrontPreviewSizes.add(new Point(640, 384));
			listFrontPreviewSizes.add(new Point(640, 480));
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(176, 144));
			listRearPreviewSizes.add(new Point(240, 160));
			listRearPreviewSizes.add(new Point(320, 240));
			listRearPreviewSizes.add(new Point(352, 288));
			listRearPreviewSizes.add(new Point(384, 288));
			listRearPreviewSizes.add(new Point(480, 320));
			listRearPreviewSizes.add(new Point(512, 288));
			listRearPreviewSizes.add(new Point(576, 432));
			listRearPreviewSizes.add(new Point(640, 384));
			listRearPreviewSizes.add(new Point(640, 480));
			listRearPreviewSizes.add(new Point(720, 480));
			listRearPreviewSizes.add(new Point(768, 432));
			listRearPreviewSizes.add(new Point(800, 480));
			listRearPreviewSizes.add(new Point(1280, 720));
		}
	}
	
	/**
	 * Front preview degree is 90 whatever isAvailableAPI() returns.
	 */
	@Override
	public int getFrontPreviewDegree() {
		if (isAvailableAPI()) {
			return 90;
		}
		return 90;
	}
	
	/**
	 * Mirroring of the front preview is on only when isAvailableAPI() is true; otherwise it is
	 * off, while the degree above stays 90 in both cases.
	 */
	@Override
	public boolean getFrontPreviewFlip() {
		if (isAvailableAPI()) {
			return true;
		}
		return false;
	}


	@Override
	public void setDisplayOrientation(VideoProducer videoProducer, Camera camera) {
		// Exceptions from setting the display orientation are logged under tag "bk" and swallowed,
		// so this method never throws.
		try {
			if (isAvailableAPI()) {
				videoProducer.setDisplayOrientation(camera, 90);
			}
			else {
				videoProducer.setDisplayOrientation(camera, 90);
			}
		}
		catch (Exception e) {
			Log.e("bk", "Device:" + e.toString());
		}
	}
	
	/**
	 * The if block is empty, so rotation is always 90 and flip always false, whatever
	 * isAvailableAPI() returns.
	 */
	@Override
	public void setRotate(VideoProducer videoProducer) {
		if (isAvailableAPI()) {
		}
		
		videoProducer.setRotation(90);
		videoProducer.setFlip(false);
	}
}
