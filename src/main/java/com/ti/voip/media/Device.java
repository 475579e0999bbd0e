/*
 * Holds per-model camera capabilities and the geometry used to place the video view. createDevice
 * picks a model subclass from Build.MODEL, and the subclass constructor fills the front and rear
 * preview size lists. isSupportedPreviewSize, getSupportedPreviewSizeString and
 * getOptimalCameraResolution search those lists, using the two conversion methods to map between
 * Resolution values and pixel sizes. setBound writes three rectangles into static fields that
 * every instance shares, and getConsumerRect returns one of them according to the criteria set
 * with setPreviewMode, so setBound must run first. Static helpers read the API level, the core
 * count and NEON support from the system.
 */
package com.ti.voip.media;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract public class Device {
    /**
     * Created once when the class loads, so its first reading primes the counters for all later
     * getUsage calls.
     */
    static public CPULoad cpuload = new CPULoad();
    /**
     * These three rectangles are static and written only by setBound, so the last setBound call on
     * any instance decides what getConsumerRect returns on every instance.
     */
    static Rect fitRect;
    static Rect minRect;
    static Rect maxRect;
    
    /**
     * Exact match only: any size outside the seven listed pairs, such as 720x480, yields null, and
     * getOptimalCameraResolution treats that null as an entry to skip.
     */
    public static TisVoipVideo.Resolution convertResolutionFromWidthHeight(int width, int height) {
        TisVoipVideo.Resolution resolution = null;
        if (width == 128 && height == 96)
            resolution = TisVoipVideo.Resolution.SQCIF;
        else if (width == 176 && height == 144)
            resolution = TisVoipVideo.Resolution.QCIF;
        else if (width == 352 && height == 288)
            resolution = TisVoipVideo.Resolution.CIF;
        else if (width == 320 && height == 240)
            resolution = TisVoipVideo.Resolution.QVGA;
        else if (width == 400 && height == 240)
            resolution = TisVoipVideo.Resolution.WQVGA;
        else if (width == 640 && height == 480)
            resolution = TisVoipVideo.Resolution.VGA;
        else if (width == 800 && height == 600)
            resolution = TisVoipVideo.Resolution.SVGA;
        
        return resolution;
    }
    
    /**
     * A resolution not handled by any branch leaves the point at 0,0.
     */
    public static Point convertResolutionToWidthHeight(TisVoipVideo.Resolution resolution) {
        Point point = new Point();
        if (resolution.equals(TisVoipVideo.Resolution.SQCIF)) {
            point.x = 128;
            point.y = 96;
        }
        else if (resolution.equals(TisVoipVideo.Resolution.QCIF)) {
            point.x = 176;
            point.y = 144;
        }        
        else if (resolution.equals(TisVoipVideo.Resolution.CIF)) {
            point.x = 352;
            point.y = 288;
        }        
        else if (resolution.equals(TisVoipVideo.Resolution.QVGA)) {
            point.x = 320;
            point.y = 240;
        }        
        else if (resolution.equals(TisVoipVideo.Resolution.WQVGA)) {
            point.x = 400;
            point.y = 240;
        }                
        else if (resolution.equals(TisVoipVideo.Resolution.VGA)) {
            point.x = 640;
            point.y = 480;
        }        
        else if (resolution.equals(TisVoipVideo.Resolution.SVGA)) {
            point.x = 800;
            point.y = 600;
        }
        
        return point;
    }
    
    /**
     * String.matches must match the whole model name, so patterns without .* need the exact name.
     * The first matching branch wins, and unknown models fall back to Others.
     */
    public static Device createDevice() {
        Device device = null;

        if (Build.MODEL.matches("Nexus One.*"))
            device = new NexusOne();
        else if (Build.MODEL.matches("Nexus S.*"))
            device = new NexusS();
        else if (Build.MODEL.matches("SHW-M130.*"))
            device = new GaluxyK();
        else if (Build.MODEL.matches("SHW-M180.*"))
            device = new GaluxyTab();
        else if (Build.MODEL.matches("SHW-M110.*"))
            device = new GalaxyS();
        else if (Build.MODEL.matches("SHW-M250.*"))
            device = new GalaxyS2();
        else if (Build.MODEL.matches("SHW-M380.*"))
            device = new GaluxyTab101();
        else if (Build.MODEL.matches("P7500.*"))
            device = new GaluxyTab101();
        else if (Build.MODEL.matches("MB86.*"))
            device = new Atrix();
        else if (Build.MODEL.matches("LG-SU660"))
            device = new LG2x();
        else if (Build.MODEL.matches("LG-SU370"))
            device = new LgOptimusOne();
        else if (Build.MODEL.matches("XT800.*"))
            device = new Xt800();
        else if (Build.MODEL.matches("A853.*"))
            device = new Xt800();
        else if (Build.MODEL.matches("MB501.*"))
            device = new Xt800();
        else if (Build.MODEL.matches("HTC Desire"))
            device = new NexusOne();
        else if (Build.MODEL.matches("KM-S200"))
            device = new KtTake();
        else if (Build.MODEL.matches("KM-S220"))
            device = new KtTake220();
        else if (Build.MODEL.matches("LG-LU6800"))
            device = new LgOptimusBig();
        else
            device = new Others();

        return (device);
    }
    
    protected static int getCoreCount() {
        int nCores = 1;
        String cpuCountString = "";
        Process process = null;
        try {
            // The file lists the present CPUs as a range such as 0-3, which the code below parses
            // to 3 + 1 = 4 cores.
            String cmd = "/system/bin/cat" + " " + "/sys/devices/system/cpu/present";
            ProcessBuilder builder = new ProcessBuilder(cmd.split(" "));
            process = builder.start();
            InputStream is = process.getInputStream();
            byte[] bytes = new byte[1024];
            while (is.read(bytes) != -1) {
                // new String(bytes) converts the whole 1024-byte buffer, so unfilled zero bytes
                // become characters that the trim() calls below remove.
                cpuCountString += new String(bytes);
            }
            is.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            if (process != null) process.destroy();
        }
        // Without a dash, as with a lone 0, the count stays at its default of 1; a failed read
        // also leaves 1.
        if(cpuCountString.contains("-")) {
            String tokens[] = cpuCountString.trim().split("-");
            nCores = Integer.parseInt(tokens[1].trim()) + 1;
        }
        return nCores;
    }
    
    protected static boolean isAvailableAPI() {
        // True for API level 9 and above; the orientation and rotation methods choose their angles
        // by this test.
        return Build.VERSION.SDK_INT > 8;
    }
    
    protected static boolean isNeon() {
        String cpuInfoString = "";
        Process process = null;
        try {
            String cmd = "/system/bin/cat" + " " + "/proc/cpuinfo";
            ProcessBuilder builder = new ProcessBuilder(cmd.split(" "));
            process = builder.start();
            InputStream is = process.getInputStream();
            byte[] bytes = new byte[1024];
            while (is.read(bytes) != -1) {
                cpuInfoString += new String(bytes);
            }
            is.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            if (process != null) process.destroy();
        }
        // Plain substring test over the whole cpuinfo text; a failed read leaves the string empty
        // and gives false.
        return cpuInfoString.contains("neon");
    }
    
    /**
     * Raw lists of Point, filled by subclass constructors in ascending size order, which
     * getOptimalCameraResolution relies on when it scans from both ends.
     */
    protected List listFrontPreviewSizes = null;
    protected List listRearPreviewSizes = null;

    public int height;
    public int width;
    public int origin_height;
    public int origin_width;
    
    /**
     * Stays true until setHasFrontCamera changes it.
     */
    protected boolean hasFrontCamera = true;
    protected boolean bUnnamed = false;
    
    /**
     * Selects which static rectangle getConsumerRect returns; it stays FIT until setPreviewMode
     * changes it.
     */
    protected TisVoipVideo.CRITERIA criteria = TisVoipVideo.CRITERIA.FIT;
    
    protected Device() {
        listFrontPreviewSizes = new ArrayList();
        listRearPreviewSizes = new ArrayList();
    }
    
    /**
     * Returns null until setBound has run on some instance.
     */
    public Rect getConsumerRect() {
        Rect rect = null;
        switch(criteria) {
            case FIT:
                rect = fitRect;
                break;
            case MIN:
                rect = minRect;
                break;
            case MAX:
                rect = maxRect;
                break;
        }
        return rect;
    }
    
    /**
     * 270 degrees on API level 9 and above, 0 below; getFrontPreviewFlip reports mirroring on the
     * same levels.
     */
    public int getFrontPreviewDegree() {
        return isAvailableAPI() ? 270 : 0;
    }
    
    public boolean getFrontPreviewFlip() {
        return isAvailableAPI();
    }
    
    /**
     * Returns found unchanged when the camera lists it. Otherwise it scans the list from both ends
     * at once: at step i it takes the i-th smallest entry if it covers the request in both
     * dimensions, or the i-th largest entry if it fits inside the request, and returns the first
     * such entry that maps to a Resolution. Null means no entry qualified. Example, Atrix rear
     * list and SVGA 800x600: 800x448, 720x576 and 720x480 fit but map to null, then at step 5
     * 640x480 fits and maps, so VGA is returned.
     */
    public TisVoipVideo.Resolution getOptimalCameraResolution(TisVoipVideo.CameraType cameraId, TisVoipVideo.Resolution found) {
        TisVoipVideo.Resolution result = found;
        Point point = convertResolutionToWidthHeight(result);
        if(!isSupportedPreviewSize(cameraId, result))
        {
            // reverseIndex walks down from the last entry while i walks up, so by the end of the
            // loop each scan has covered every entry.
            List previewSize = (cameraId == TisVoipVideo.CameraType.FRONT_CAMERA) ? listFrontPreviewSizes:listRearPreviewSizes;
            int reverseIndex = previewSize.size() - 1;
            for(int i=0 ;i< previewSize.size() ; i++) {
                Point smallestPoint = (Point)previewSize.get(i);
                Point largestPoint = (Point)previewSize.get(reverseIndex);
                if(point.x <= smallestPoint.x && point.y <= smallestPoint.y) { // find smallest 
                    result = convertResolutionFromWidthHeight(smallestPoint.x, smallestPoint.y);
                    if(result != null) {
                        return result;
                    }
                }
                
                if(point.x >= largestPoint.x && point.y >= largestPoint.y) { // find largest
                    result = convertResolutionFromWidthHeight(largestPoint.x, largestPoint.y);
                    if(result != null) {
                        return result;
                    }
                }
                reverseIndex--;
            }
            // Reached only when no entry both qualified and mapped to a Resolution.
            result = null;
        }
        
        return result;
    }
    
    public int getRearPreviewDegree() {
         // 90 degrees on every API level; the rear flip below is likewise false on every level.
         return isAvailableAPI() ? 90 : 90;
    }

    public boolean getRearPreviewFlip() {
        return isAvailableAPI() ? false : false;
    }
    
    /**
     * Each entry becomes "width,height " with a trailing space, as in "160,120 176,144 "; an empty
     * list gives an empty string.
     */
    public String getSupportedPreviewSizeString(TisVoipVideo.CameraType cameraId) {
        List previewSize = (cameraId == TisVoipVideo.CameraType.FRONT_CAMERA) ? listFrontPreviewSizes:listRearPreviewSizes;
        if(previewSize != null) {
            Iterator iterator = previewSize.iterator();
            String size = "";
            while(iterator.hasNext()) {
                Point point = (Point)iterator.next();
                size += point.x+","+point.y+" ";
            }
            return size;
        }else {
            return "";
        }
    }
    
    public boolean hasFrontCamera() {
        return hasFrontCamera;
    }
    
    /**
     * Needs an exact width and height match in the chosen camera's list.
     */
    public boolean isSupportedPreviewSize(TisVoipVideo.CameraType cameraId, int width, int height) {
        List previewSize = (cameraId == TisVoipVideo.CameraType.FRONT_CAMERA) ? listFrontPreviewSizes:listRearPreviewSizes;
        if(previewSize != null) {
            Iterator iterator = previewSize.iterator();
            while(iterator.hasNext()) {
                Point point = (Point)iterator.next();
                if(point.x==width && point.y==height) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * A resolution that converts to 0,0 matches only a 0x0 entry.
     */
    public boolean isSupportedPreviewSize(TisVoipVideo.CameraType cameraId, TisVoipVideo.Resolution resolution) {
        Point point = new Point();
        point = convertResolutionToWidthHeight(resolution);
        List previewSize = (cameraId == TisVoipVideo.CameraType.FRONT_CAMERA) ? listFrontPreviewSizes:listRearPreviewSizes;
        if(previewSize != null) {
            Iterator iterator = previewSize.iterator();
            while(iterator.hasNext()) {
                Point point0 = (Point)iterator.next();
                if(point0.x == point.x && point0.y == point.y) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean isUnNamed() {
        return bUnnamed;
    }
    
    /**
     * Stores the view size and recomputes the shared rectangles for a 3:4 width-to-height frame.
     * fitRect is the box itself, minRect is a 3:4 rectangle inside the box anchored at its
     * top-left corner, and maxRect is a 3:4 rectangle that covers the box and overflows it equally
     * on both sides of one axis.
     */
    public void setBound(int x, int y, int width, int height) {
        this.height = height;
        this.width = width;

        fitRect = new Rect(x, y, x + this.width, y + this.height);
        
        float aspect = ((float) this.width) / ((float) this.height);
        float ratio = 3f / 4f;
                
        // Example: a 480x320 box at 0,0 has aspect 1.5, so minRect is round(320*0.75) = 240 wide
        // and 320 high.
        if(ratio < aspect) { // width derived from height
            int calheight = Math.round(this.height * ratio);
            minRect = new Rect(x, y, x + calheight, y + this.height);
        }
        else if (ratio > aspect) { // height derived from width
            // Example: a 300x600 box has aspect 0.5, so calwidth = round(300/0.75) = 400 becomes
            // the height, giving a 300x400 minRect.
            int calwidth = Math.round(this.width * (1 / ratio));
            minRect = new Rect(x, y, x + this.width, y + calwidth);
        }
        else if (ratio == aspect) { // default size            
            // An exact 3:4 box, such as 300x400, makes fitRect, minRect and maxRect all equal to
            // the box.
            minRect = new Rect(x, y, x + this.width, y + this.height);
        }
        
        // Same 480x320 box: calwidth = round(480/0.75) = 640 becomes the height and change =
        // (640-320)/2 = 160, so maxRect spans y from -160 to 480 and overflows the box equally
        // above and below.
        if(ratio < aspect) {
            int calwidth = Math.round(this.width * (1 / ratio));
            int change = (calwidth - this.height) / 2;
            maxRect = new Rect(x, y - change, x + this.width, y - change + calwidth);
        }
        else if (ratio > aspect) {
            // Same 300x600 box: calheight = round(600*0.75) = 450 becomes the width and change =
            // (450-300)/2 = 75, so maxRect spans x from x-75 to x+375.
            int calheight = Math.round(this.height * ratio);
            int change = (calheight - this.width) / 2;
            maxRect = new Rect(x - change, y, x - change + calheight, y + this.height);
        }
        else if (ratio == aspect) {
            maxRect = new Rect(x, y, x + this.width, y + this.height);
        }
    }
        
    /**
     * Front preview display: 90 degrees on API level 9 and above, 0 below. Exceptions are logged
     * under "bk" and not rethrown.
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
         * The rear preview display is turned 90 degrees on every API level, with the same logging
         * of exceptions.
         */
        public void setDisplayOrientationRear(VideoProducer videoproducer, Camera camera)
    {
	 try
        {
            if (Device.isAvailableAPI())
                videoproducer.setDisplayOrientation(camera, 90);
            else
                videoproducer.setDisplayOrientation(camera, 90);                        
        }
        catch (Exception exception)
        {
            Log.e("bk", "Device:" + exception.toString());
        }
    }
    
        public void setHasFrontCamera(boolean has) {
            hasFrontCamera = has;
        }
    
        /**
         * Stores the size unchanged; unlike setBound, it recomputes no rectangle.
         */
        public void setOriginBound(int width, int height) {
        origin_height = height;
        origin_width = width;
    }
        
        public void setPreviewMode(TisVoipVideo.CRITERIA criteria) {
            this.criteria = criteria;
        }
    
        /**
         * Rear frames are rotated 90 degrees without mirroring on every API level.
         */
        public void setRearRotate(VideoProducer vp) {

        if (isAvailableAPI()) {
            vp.setRotation(90);
            vp.setFlip(false);
        } else {
            vp.setRotation(90);
            vp.setFlip(false);
        }
    }

    /**
     * Front frames are rotated 270 degrees on API level 9 and above and 0 below, with flip set to
     * false on both.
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
