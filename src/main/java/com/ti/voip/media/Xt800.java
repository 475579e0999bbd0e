/*
 * Xt800 device profile: there is no front camera, and the list of rear preview sizes has eight
 * entries, from 176x144 up to 1280x720. Both branches of the availability check add the same
 * sizes.
 */
package com.ti.voip.media;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;

class Xt800 extends Device {
	public Xt800(){
		hasFrontCamera = false;
		if(isAvailableAPI()){
			listRearPreviewSizes.add(new Point(176, 144));
			listRearPreviewSizes.add(new Point(320, 240));
			listRearPreviewSizes.add(new Point(352, 288));
			listRearPreviewSizes.add(new Point(640, 480));
			listRearPreviewSizes.add(new Point(720, 480));
			listRearPreviewSizes.add(new Point(720, 576));
			listRearPreviewSizes.add(new Point(848, 480));
			listRearPreviewSizes.add(new Point(1280, 720));
		}else{
			listRearPreviewSizes.add(new Point(176, 144));
			listRearPreviewSizes.add(new Point(320, 240));
			listRearPreviewSizes.add(new Point(352, 288));
			listRearPreviewSizes.add(new Point(640, 480));
			listRearPreviewSizes.add(new Point(720, 480));
			listRearPreviewSizes.add(new Point(720, 576));
			listRearPreviewSizes.add(new Point(848, 480));
			listRearPreviewSizes.add(new Point(1280, 720));
		}
	}
	
	@Override
	public void setDisplayOrientationRear(VideoProducer videoProducer,
			Camera mCamera) {
		int version = Build.VERSION.SDK_INT;
	   	// Camera.setDisplayOrientation is available only from API level 8. Below that, portrait is
	   	// requested through a raw camera parameter and JPEG rotation is set to 90; on level 8 and
	   	// above this method changes nothing.
	   	if( version < 8 ){  
	   		Camera.Parameters parameters = mCamera.getParameters();
	   		parameters.set("orientation", "portrait");
	   		parameters.setRotation(90); // applies to JPEG
	   		mCamera.setParameters(parameters);
	   	}
	}
}
