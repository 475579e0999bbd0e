/*
 * Supplies the camera preview sizes and the front preview orientation for models that
 * Device.createDevice matches with the MB86 pattern. The constructor fills the base class front
 * and rear lists, which Device.isSupportedPreviewSize and getOptimalCameraResolution then search.
 * The sizes are listed from smallest to largest because the optimal search walks each list from
 * both ends at once.
 */
package com.ti.voip.media;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

class Atrix extends Device {

    public Atrix() {
        super();
        
        // Both branches add the same sizes, so the lists do not depend on the API level: six front
        // sizes up to 640x480 and eleven rear sizes up to 1920x1080.
        if(Device.isAvailableAPI())
        {
            listFrontPreviewSizes.add(new Point(160, 120));
            listFrontPreviewSizes.add(new Point(176, 144));
            listFrontPreviewSizes.add(new Point(320, 240));
            listFrontPreviewSizes.add(new Point(352, 288));
            listFrontPreviewSizes.add(new Point(480, 480));
            listFrontPreviewSizes.add(new Point(640, 480));
            

            listRearPreviewSizes.add(new Point(160, 120));
            listRearPreviewSizes.add(new Point(176, 144));
            listRearPreviewSizes.add(new Point(320, 240));
            listRearPreviewSizes.add(new Point(352, 288));
            listRearPreviewSizes.add(new Point(480, 480));
            listRearPreviewSizes.add(new Point(640, 480));
            listRearPreviewSizes.add(new Point(720, 480));
            listRearPreviewSizes.add(new Point(720, 576));
            listRearPreviewSizes.add(new Point(800, 448));
            listRearPreviewSizes.add(new Point(1280, 720));
            listRearPreviewSizes.add(new Point(1920, 1080));
        }
        else
        {
            listFrontPreviewSizes.add(new Point(160, 120));
            listFrontPreviewSizes.add(new Point(176, 144));
            listFrontPreviewSizes.add(new Point(320, 240));
            listFrontPreviewSizes.add(new Point(352, 288));
            listFrontPreviewSizes.add(new Point(480, 480));
            listFrontPreviewSizes.add(new Point(640, 480));
            

            listRearPreviewSizes.add(new Point(160, 120));
            listRearPreviewSizes.add(new Point(176, 144));
            listRearPreviewSizes.add(new Point(320, 240));
            listRearPreviewSizes.add(new Point(352, 288));
            listRearPreviewSizes.add(new Point(480, 480));
            listRearPreviewSizes.add(new Point(640, 480));
            listRearPreviewSizes.add(new Point(720, 480));
            listRearPreviewSizes.add(new Point(720, 576));
            listRearPreviewSizes.add(new Point(800, 448));
            listRearPreviewSizes.add(new Point(1280, 720));
            listRearPreviewSizes.add(new Point(1920, 1080));
        }

    }

    /**
     * Turns the front preview display by 90 degrees on API level 9 and above and leaves it at 0
     * below. Any exception from the producer is logged under the tag "bk" and not rethrown, so the
     * caller is not told the call failed.
     */
    public void setDisplayOrientation(VideoProducer videoproducer, Camera camera)
    {
        try
        {
            if (Device.isAvailableAPI())
                videoproducer.setDisplayOrientation(camera, 90);
            else
                videoproducer.setDisplayOrientation(camera, 0);                        
        }
        catch (Exception exception)
        {
            Log.e("bk", "Device:" + exception.toString());
        }
    }

    /**
     * Rotates produced front frames by 270 degrees on API level 9 and above and by 0 below; flip
     * is set to false in both cases.
     */
    public void setRotate(VideoProducer vp) {

        if (isAvailableAPI()) {
            vp.setRotation(270);
            vp.setFlip(false);
        } else {
            vp.setRotation(0);
            vp.setFlip(false);
        }
    }
}
