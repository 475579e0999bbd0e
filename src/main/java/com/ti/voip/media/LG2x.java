/*
 * Describes one camera device: the constructor fills the inherited front and rear preview size
 * lists. The overrides give the front preview angle and mirroring, the camera display orientation
 * and the rotation of produced video. The lists are the same in both branches of isAvailableAPI(),
 * while the angle, mirroring and rotation each change with its answer.
 */
package com.ti.voip.media;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

class LG2x extends Device {
	public LG2x() {
		if (isAvailableAPI()) {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(176, 144));
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(352, 288));
			listFrontPreviewSizes.add(new Point(800, 480));
			listFrontPreviewSizes.add(new Point(480, 480));
			listFrontPreviewSizes.add(new Point(640, 360));
			listFrontPreviewSizes.add(new Point(640, 480));
			listFrontPreviewSizes.add(new Point(720, 480));
			listFrontPreviewSizes.add(new Point(720, 576));
			listFrontPreviewSizes.add(new Point(800, 448));
			listFrontPreviewSizes.add(new Point(1280, 720));
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(176, 144));
			listRearPreviewSizes.add(new Point(320, 240));
			listRearPreviewSizes.add(new Point(352, 288));
			listRearPreviewSizes.add(new Point(800, 480));
			listRearPreviewSizes.add(new Point(480, 480));
			listRearPreviewSizes.add(new Point(640, 360));
			listRearPreviewSizes.add(new Point(640, 480));
			listRearPreviewSizes.add(new Point(720, 480));
			listRearPreviewSizes.add(new Point(720, 576));
			listRearPreviewSizes.add(new Point(800, 448));
			listRearPreviewSizes.add(new Point(1280, 720));
			// The rear list is the eleven front sizes in the same order plus these two larger
			// ones, 1600x1200 and 1920x1088.
			listRearPreviewSizes.add(new Point(1600, 1200));
			listRearPreviewSizes.add(new Point(1920, 1088));
		}
		else {
			//Front support preview sizes
			listFrontPreviewSizes.add(new Point(176, 144));
			listFrontPreviewSizes.add(new Point(320, 240));
			listFrontPreviewSizes.add(new Point(352, 288));
			listFrontPreviewSizes.add(new Point(800, 480));
			listFrontPreviewSizes.add(new Point(480, 480));
			listFrontPreviewSizes.add(new Point(640, 360));
			listFrontPreviewSizes.add(new Point(640, 480));
			listFrontPreviewSizes.add(new Point(720, 480));
			listFrontPreviewSizes.add(new Point(720, 576));
			listFrontPreviewSizes.add(new Point(800, 448));
			listFrontPreviewSizes.add(new Point(1280, 720));
			//Rear support preview sizes
			listRearPreviewSizes.add(new Point(176, 144));
			listRearPreviewSizes.add(new Point(320, 240));
			listRearPreviewSizes.add(new Point(352, 288));
			listRearPreviewSizes.add(new Point(800, 480));
			listRearPreviewSizes.add(new Point(480, 480));
			listRearPreviewSizes.add(new Point(640, 360));
			listRearPreviewSizes.add(new Point(640, 480));
			listRearPreviewSizes.add(new Point(720, 480));
			listRearPreviewSizes.add(new Point(720, 576));
			listRearPreviewSizes.add(new Point(800, 448));
			listRearPreviewSizes.add(new Point(1280, 720));
			listRearPreviewSizes.add(new Point(1600, 1200));
			listRearPreviewSizes.add(new Point(1920, 1088));
		}
	}
	
	/**
	 * Front preview angle is 270 when isAvailableAPI() is true and 90 when it is false.
	 */
	@Override
	public int getFrontPreviewDegree() {		
		if (isAvailableAPI()) {
			return 270;
		}
		else {
			return 90;
		}
	}
	
	/**
	 * Front preview mirroring is on only when isAvailableAPI() is true, the same case that gives
	 * the 270 angle above.
	 */
	@Override
	public boolean getFrontPreviewFlip() {
		if (isAvailableAPI()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	@Override
	public void setDisplayOrientation(VideoProducer videoProducer, Camera camera) {
		// Orientation is 90 in both branches; any exception is logged under tag "bk" and not
		// passed to the caller.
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
	 * Rotation follows the same split as the front preview angle, 270 or 90, but flip is false
	 * here even when getFrontPreviewFlip returns true.
	 */
	@Override
	public void setRotate(VideoProducer videoProducer) {
		if (isAvailableAPI()) {
			videoProducer.setRotation(270);		
			videoProducer.setFlip(false);
		}
		else {
			videoProducer.setRotation(90);
			videoProducer.setFlip(false);
		}
	}
}
