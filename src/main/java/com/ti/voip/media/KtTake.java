/*
 * Describes one camera device to the media code: the constructor fills the inherited front and
 * rear preview size lists, and the overrides set how the preview and the produced video are
 * turned. The same ten front and fourteen rear sizes, from 176x144 upward, are added whichever way
 * isAvailableAPI() answers. The front preview degree, flip and display orientation likewise do not
 * depend on that answer; only setRotate gives a different value for each.
 */
package com.ti.voip.media;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

class KtTake extends Device {
	public KtTake() {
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
	 * Front preview is reported as turned 90 degrees in both branches.
	 */
	@Override
	public int getFrontPreviewDegree() {
		if (isAvailableAPI()) {
			return 90;
		}
		return 90;
	}
	
	/**
	 * The front preview is not mirrored in either branch.
	 */
	@Override
	public boolean getFrontPreviewFlip() {
		if (isAvailableAPI()) {
			return false;
		}
		return false;
	}

	@Override
	public void setDisplayOrientation(VideoProducer videoProducer, Camera camera) {
		// Any exception from VideoProducer.setDisplayOrientation is caught and logged under tag
		// "bk", so a failure never reaches the caller.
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
	 * Produced video is rotated 270 when isAvailableAPI() is true and 90 when it is false, with
	 * flip off in both cases.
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
