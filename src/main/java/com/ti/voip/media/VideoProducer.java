/*
 * Captures NV21 camera preview frames and hands them to the inherited push method, and can replace
 * the live camera with a still image, alternative frames, or blank and dummy packets sent from
 * background threads. prepare sizes the buffers from the preview and encoder dimensions, start
 * sets running, and creating the CameraPreview surface opens the camera through setCamera and
 * openCamera, which registers previewCallback; stop clears running and frees the buffers.
 * previewCallback copies each accepted frame into frame, which pushAlterDummyPacket,
 * pushAlterVideoPacket and pushBlankPacket also send from their own threads, and push2 is
 * synchronized so these pushes do not overlap. About once a second the callback also refreshes
 * frame-rate, bitrate and no-packet statistics on the shared TisVoipVideo object.
 */
package com.ti.voip.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.ti.voip.ProxyVideoProducer;
import com.ti.voip.tmedia_chroma_t;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

public class VideoProducer extends ProxyVideoProducer {

    /**
     * Number of preview buffers openCamera queues for the buffered callback; previewCallback hands
     * each array back after use, so the camera keeps cycling through the same three arrays.
     */
    private static final int CALLBACK_BUFFERS_COUNT = 3;
    public final static boolean PORTRATE_FRAME = true;
    public final static int TYPE_ALTER_IMAGE = 0;
    public final static int TYPE_ALTER_VIDEO = 1;
    public final static int TYPE_LOCAL = 2;
    public final static int TYPE_REMOTE = 3;
    private final static int YUV420P_BLANK_COLOR = 0xff008a00;

    static String TAG = VideoProducer.class.getCanonicalName();
    public static int DEFAULT_WIDTH = 320;
    public static int DEFAULT_HEIGHT = 240;
    private static int DEFAULT_FPS = 15;

    /**
     * Static, so every VideoProducer shares it; the constructor and start reset it to 0, push2
     * adds one per counted frame, and the statistics code turns its per-second difference into
     * producer_fps.
     */
    public static long producer_frame = 0;
    private static Method getSupportedPreviewSizes1 = null;

    Context context;
    private Paint ditherPaint;
    ByteBuffer frame;
    Bitmap previewBitmap;
    ByteBuffer previewRGB;
    ByteBuffer resizeFrame;
    ByteBuffer resizeRGB565;
    boolean running;

    private TisVoipVideo.CameraType cameraID = TisVoipVideo.CameraType.FRONT_CAMERA;
    private boolean bUseOptimalCameraResolution = true;
    private CameraPreview camPreview = null;
    private TopView topView = null;
    Camera camera = null;
    private int cameraFPS = DEFAULT_FPS;
    private int cameraFPSMax = DEFAULT_FPS;
    private Bitmap alterImageBitmap = null;
    private Bitmap localImageRemote = null;
    private Bitmap localImageLocal = null;

    private TisVoipVideo.ColorEffect typeEffect = TisVoipVideo.ColorEffect.EFFECT_NONE;

    boolean useAlterImageFrame = false;
    boolean useAlterVideoFrame = false;
    TisVoipVideo video = null;
    boolean bUse_dummy_packet = false;
    /**
     * Milliseconds each background sender sleeps between pushes; with 100 the dummy, alter-image
     * and alter-video loops send about ten packets a second.
     */
    int n_dummy_interval = 100;
    boolean runningDraw = false;

    private boolean bSkipDrawing = false;

    private int curScreenRotation = 0;

    private boolean bLocalImageLocalShow = false;
    private boolean bLocalImageRemoteShow = false;

    boolean bAlterImageWithDummy = false;
    boolean bAlterVideo = false;

    /**
     * Payload type passed to push for camera and alternative frames; set through setPayloadType.
     */
    private int nCurrentPayload = 0;
    /**
     * Handshake between the alternative modes and previewCallback: getCameraData sets bCameraData,
     * and the next copied camera frame turns it into bReadyCameraData, which lets later frames be
     * copied into frame even while an alternative mode is on. nCameraCallbackTime and
     * nCameraCallbackInterval limit how often previewCallback pushes, in milliseconds.
     */
    boolean bReadyCameraData = false;
    boolean bCameraData = false;
    long nCameraCallbackTime = 0;
    int nCameraCallbackInterval = 0;

    /**
     * Warm-up for pushAlterDummyPacket and pushAlterVideoPacket: after setAlterImageShow or
     * setAlterVideoShow clears bAlterReady, the first few calls only count in alter_start_count
     * before anything is sent.
     */
    private boolean bAlterReady = false;
    private int alter_start_count = 0;

    int nAlterFrameCount = 1;
    long nAlterFrameInterval = 0;

    /**
     * Per-second statistics state shared by drawDebugString and tailCameraCallback: last_time
     * marks the last update, the prev_* counters and start*Byte totals hold the values at that
     * moment, and no_packet_count counts consecutive seconds with nothing received. Whichever of
     * the two methods runs first after a second has passed performs the update and moves
     * last_time.
     */
    private long prev_time = 0;
    private int nSkip = 0;
    private long prev_producer_frame = 0;
    private long prev_consumer_frame = 0;
    private int no_packet_count = 0;
    private double startReceiveByte = 0.0;
    private double startSendByte = 0.0;
    private long last_time = 0;
    /**
     * Bytes received and sent during the last one-second window, kept between updates so the
     * overlay can show them as rates.
     */
    double rcv = 0.0;
    double snd = 0.0;
    private String macAddress = "";
    private String ipAddress = "";
    private boolean bDrawFullScreen = true;

    // Keeps pushing the alternative image as dummy packets while enabled
    private Runnable alterimagewithdummy = new Runnable() {
        @Override
        public void run() {
            // The flag is checked before each push, so once stopAlterWithDummy clears it the loop
            // ends after the current sleep without pushing again.
            while (bAlterImageWithDummy) {
                pushAlterDummyPacket(nCurrentPayload);
                SystemClock.sleep(n_dummy_interval);
            }
        }
    };

    // Keeps pushing the alternative video frames while enabled
    private Runnable runnablealtervideo = new Runnable() {
        @Override
        public void run() {
            // Runs until stopAlterVideo clears bAlterVideo, pushing one alternative frame per
            // n_dummy_interval.
            while (bAlterVideo) {
                pushAlterVideoPacket();
                SystemClock.sleep(n_dummy_interval);
            }
        }
    };

    Device deviceStrategy;
    /**
     * After setPreviewSize, previewWidth and previewHeight hold the camera size swapped, which is
     * why camera-facing calls such as openCamera's setPreviewSize and isSupportedPreviewSize pass
     * previewHeight first. width, height and fps are the encoder values set by prepare.
     */
    int previewWidth;
    int width;
    int previewHeight;
    int height;
    private int fps;

    /**
     * Registers with the base class using the tmedia_nv21 chroma, the same format openCamera
     * requests, and starts at 320 by 240 and 15 fps until setPreviewSize and prepare replace those
     * values.
     */
    public VideoProducer(TisVoipVideo video) {
        super(tmedia_chroma_t.tmedia_nv21);
        this.video = video;

        deviceStrategy = Device.createDevice();

        this.width = this.previewWidth = DEFAULT_WIDTH;
        this.height = this.previewHeight = DEFAULT_HEIGHT;
        this.fps = DEFAULT_FPS;

        // Resets the static frame counter shared by all instances.
        producer_frame = 0;
    }

    /**
     * Calls Camera.addCallbackBuffer through the reflected APILevel8 method; any exception is
     * logged at level 2 rather than thrown, so the caller gets no signal when the buffer was not
     * queued.
     */
    final void addCallbackBuffer(Camera camera, byte[] buffer)
    {
        try
        {
            APILevel8.addCallbackBufferMethod.invoke(camera, new Object[] {
                    buffer
            });
        }
        catch(Exception exception)
        {
            video.printLog(2, exception.toString());
        }
    }

    /**
     * Fills the Device preview-size lists by opening each camera briefly through
     * getSupportedPreviewSizes. Sizes are appended without clearing the lists, so a second call
     * adds the same points again. The front camera is skipped when Device reports none.
     */
    private void addResolution() {
        if(deviceStrategy.hasFrontCamera()) {
            List list = getSupportedPreviewSizes(TisVoipVideo.CameraType.FRONT_CAMERA);
            if(list != null) {
                for(Iterator iterator = list.iterator(); iterator.hasNext();) {
                    android.hardware.Camera.Size size = (android.hardware.Camera.Size)iterator.next();
                    deviceStrategy.listFrontPreviewSizes.add(new Point(size.width, size.height));
                }

            }
        }
        List list = getSupportedPreviewSizes(TisVoipVideo.CameraType.REAR_CAMERA);
        if(list != null) {
            for(Iterator iterator = list.iterator(); iterator.hasNext();) {
                android.hardware.Camera.Size size = (android.hardware.Camera.Size)iterator.next();
                deviceStrategy.listRearPreviewSizes.add(new Point(size.width, size.height));
            }

        }
    }

    /**
     * Draws the statistics overlay in red 14-pixel text, one line every 20 pixels from y 20, and,
     * like tailCameraCallback, refreshes the per-second counters when more than a second has
     * passed.
     */
    private void drawDebugString(Canvas canvas) {
        Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG);
        paint.setColor(Color.RED);
        paint.setTextSize(14.0F);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(video.getFPSString(), 10.0F, 20.0F, paint);
        Time time = new Time();
        time.set(video.getPlayTime());
        // Uses a strict greater-than where tailCameraCallback uses greater-or-equal; both move the
        // same last_time, so each one-second window is counted by only one of them.
        if(System.currentTimeMillis() - last_time > 1000L) {
            video.producer_fps = video.getProducer().producer_frame - prev_producer_frame;
            video.consumer_fps = video.getConsumer().consumer_frame - prev_consumer_frame;
            prev_producer_frame = video.getProducer().producer_frame;
            prev_consumer_frame = video.getConsumer().consumer_frame;
            macAddress = video.getMacAddress();
            ipAddress = video.getLocalIP();
            // Byte deltas since the last update; the running totals then become the new baseline
            // for the next window.
            rcv = video.getVideoRTP().getTotalRecvBytes() - startReceiveByte;
            snd = video.getVideoRTP().getTotalSendBytes() - startSendByte;
            if(rcv == 0.0) {
                no_packet_count++;
            } else {
                no_packet_count = 0;
            }
            startReceiveByte = video.getVideoRTP().getTotalRecvBytes();
            startSendByte = video.getVideoRTP().getTotalSendBytes();
            video.networkTotalRecvUsage += rcv;
            video.networkTotalSendUsage += snd;
            video.networkTotalTime += 1L;
            if(video.nNoPacketTimeLimit > 0 && no_packet_count > video.nNoPacketTimeLimit) {
                Message message = video.getMsgHandler().obtainMessage(TisVoipVideo.MSG_NETWORK_FAIL);
                video.getMsgHandler().sendMessage(message);
                no_packet_count = 0;
            }
            last_time = System.currentTimeMillis();
        }
        // Rates are the window's bytes times 8 over 1000, so 25000 bytes sent in a window shows as
        // 200 kbps.
        canvas.drawText(String.format("FPS : %d / %d BTRATE s: %.0f kbps / r: %.0f kbps CPU [ %d ]",
                Long.valueOf(video.producer_fps), Long.valueOf(video.consumer_fps),
                Double.valueOf(snd * 8.0 / 1000.0), Double.valueOf(rcv * 8.0 / 1000.0),
                Integer.valueOf(video.getCpuUsage())), 10.0F, 20.0F, paint);
        canvas.drawText(String.format("TT %d:%d TS (%d) %.0f kbyte TR ( %d ) %.0f kbyte", Integer.valueOf(time.minute),
                Integer.valueOf(time.second), Long.valueOf(video.getSendPacketCount()),
                Double.valueOf(video.getNetworkSendUsage() / 1024.0),
                Long.valueOf(video.getRecvPacketCount()),
                Double.valueOf(video.getNetworkRecvUsage() / 1024.0)), 10.0F, 40.0F, paint);
        canvas.drawText(String.format("FPS : %d BTRATE : %d kbps W: %d H: %d", Integer.valueOf(video.getTiFPS()),
                Integer.valueOf(video.getTiBitrate() / 1000), Integer.valueOf(video.getTiWidth()),
                Integer.valueOf(video.getTiHeight())), 10.0F, 60.0F, paint);
        // CamW prints previewHeight and CamH previewWidth because the preview fields are stored
        // swapped, so this line shows the size in camera order.
        canvas.drawText(String.format("Codec : %s CamW: %d CamH: %d", video.getCurrentCodecString(),
                Integer.valueOf(getPreviewHeight()), Integer.valueOf(getPreviewWidth())), 10.0F, 80.0F, paint);
        canvas.drawText(String.format("Bright : %.1f White: %s Color: %s",
                Float.valueOf(video.getCameraBrightness()), video.getCameraWhiteBalance().name(),
                video.getCameraColorEffect().name()), 10.0F, 100.0F, paint);
        canvas.drawText(String.format("SDK : %d Device: %s OS : %s",
                Integer.valueOf(video.getAndroidBuildVersion()), video.getDeviceName(),
                video.getOSVersion()), 10.0F, 120.0F, paint);
        canvas.drawText(String.format("MAC: %s IP %s", macAddress, ipAddress), 10.0F, 140.0F, paint);
    }

    public boolean checkSkipDrawing() {
        return bSkipDrawing;
    }

    /**
     * Stops the preview, detaches the frame callback the same way it was attached, then releases
     * the camera and clears the field so setCamera and openCamera see no open camera. cameratype
     * is used only in the log; exceptions are printed and swallowed.
     */
    public void closeCamera(TisVoipVideo.CameraType cameratype) {
        video.printLog(2, (new StringBuilder("close camera : ")).append(cameratype.toString()).toString());
        try
        {
            if(camera != null)
            {
                camera.stopPreview();
                if(APILevel8.isAvailable()) {
                    setPreviewCallbackWithBuffer(camera, null);
                } else {
                    camera.setPreviewCallback(null);
                }
                camera.release();
                camera = null;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();

        }
    }

    /**
     * lock.wait requires the caller to hold lock's monitor. Otherwise IllegalMonitorStateException
     * propagates, since only InterruptedException is caught. A millis of 0 waits until notified.
     */
    public void delayCameraCallback(Object lock, int millis) {
        try
        {
            lock.wait(millis);
        }
        catch(InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public void getCameraData() {
        bCameraData = true;
    }

    /**
     * Leaves the input untouched: it makes a mutable RGB_565 copy and redraws that copy onto
     * itself through the color filter, so the matrix is applied to the copy that is returned.
     */
    public Bitmap getColorEffect(Bitmap bitmap, ColorMatrix colormatrix) {
        ColorMatrixColorFilter colormatrixcolorfilter = new ColorMatrixColorFilter(colormatrix);
        Bitmap copy = bitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
        Paint paint = new Paint();
        paint.setColorFilter(colormatrixcolorfilter);
        (new Canvas(copy)).drawBitmap(copy, 0.0F, 0.0F, paint);
        return copy;
    }

    public TisVoipVideo.CameraType getCurrentCamera() {
        return cameraID;
    }

    public TisVoipVideo.ColorEffect getCurrentEffect() {
        return typeEffect;
    }

    /**
     * Converts the display's Surface rotation constant to degrees, giving 0 for any other value.
     * context must be set through setContext first.
     */
    public int getCurrentRotate() {
        int degrees = 0;
        switch(((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;

            case Surface.ROTATION_90:
                degrees = 90;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                break;

            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    public Device getDevice() {
        return deviceStrategy;
    }

    /**
     * Picks the range enclosing target with the smallest sum of distances from its ends. The first
     * range is the starting best even if it does not enclose target, and only enclosing ranges can
     * replace it, so it is returned when none encloses. For target 15 and ranges [10,30], [15,15],
     * [7,30], [10,30] starts with diff 20 and [15,15] replaces it with diff 0. An empty list
     * throws from get(0).
     */
    private static int[] findClosestEnclosingFpsRange(int target, List ranges) {
        int[] best = (int[]) ranges.get(0);
        int bestDiff = Math.abs(best[0] - target) + Math.abs(best[1] - target);
        for (int[] range : (List<int[]>) ranges) {
            if (range[0] <= target && range[1] >= target) {
                int diff = Math.abs(range[0] - target) + Math.abs(range[1] - target);
                if (diff < bestDiff) {
                    best = range;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    // Builds a grayscale bitmap from the luminance plane of an NV21 frame
    public static Bitmap getBitmapFromNV21(byte[] data, int width, int height) {
        // Each luminance byte is multiplied by 65793 (0x010101), which copies it into the red,
        // green and blue bytes, and ORing 0xff000000 makes it opaque, so 0x80 becomes 0xff808080.
        // Only the first width*height bytes are read, so the chroma part is ignored and a shorter
        // array throws.
        int size = width * height;
        int[] pixels = new int[size];
        for (int i = 0; i < size; i++) {
            pixels[i] = (data[i] & 0xff) * 65793 | 0xff000000;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public Bitmap getGrayscaleEffect(Bitmap bitmap)
    {
        // Every output color channel is the same weighted sum 0.299 R + 0.587 G + 0.114 B and
        // alpha passes through, so pure red 255 becomes gray 76.
        ColorMatrix colormatrix = new ColorMatrix(new float[] {
                0.299F, 0.587F, 0.114F, 0.0F, 0.0F, 0.299F, 0.587F, 0.114F, 0.0F, 0.0F,
                0.299F, 0.587F, 0.114F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F
        });
        return getColorEffect(bitmap, colormatrix);
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixels are allocated; when decoding fails
     * BitmapFactory reports -1 as the size.
     */
    public int getImageHeight(int resId) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options.outHeight;
    }

    /**
     * Returns -1 for a null bitmap, the same value a failed header read gives.
     */
    public int getImageHeight(Bitmap bitmap) {
        int height = -1;
        if(bitmap != null) {
            height = bitmap.getHeight();
        }
        return height;
    }

    public int getImageHeight(String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outHeight;
    }

    /**
     * Same header-only read as the resource overload of getImageHeight, returning the width.
     */
    public int getImageWidth(int resId) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options.outWidth;
    }

    public int getImageWidth(Bitmap bitmap) {
        int width = -1;
        if(bitmap != null) {
            width = bitmap.getWidth();
        }
        return width;
    }

    public int getImageWidth(String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth;
    }

    public Bitmap getLocalImageLocal() {
        return localImageLocal;
    }

    public Bitmap getLocalImageRemote() {
        return localImageRemote;
    }

    public TisVoipVideo.Resolution getOptimalCameraResolution(TisVoipVideo.CameraType cameratype, TisVoipVideo.Resolution resolution) {
        return deviceStrategy.getOptimalCameraResolution(cameratype, resolution);
    }
    /**
     * Builds a matrix that draws bitmap into rect turned by deg and, when mirror is set, flipped
     * on the y axis. The steps run in order: preScale negates y, postRotate turns about the
     * origin, postScale fits the turned size to rect, and postTranslate moves the turned image
     * from around the origin into rect.
     */
    private Matrix getMatrix(Bitmap bitmap, Rect rect, int deg, boolean mirror) {
        int left = rect.left;
        int top = rect.top;
        int width = rect.width();
        int height = rect.height();
        Point origin = new Point(left, top);
        Matrix matrix = new Matrix();
        boolean isSwap;

        // Each case picks the rect corner where the turned bitmap's extent begins and whether
        // width and height trade places. For deg 90 without mirror, a 320 by 240 bitmap into a
        // rect at 0,0 sized 240 by 320 turns into x -240..0 and y 0..320, scales by 240/240 and
        // 320/320, and moves by left + width = 240 to cover 0..240.
        if ( deg == 0 && !mirror) {
            origin.x = left;
            origin.y = top;
            isSwap = false;
        } else if(deg == 0 && mirror) {
            origin.x = left;
            origin.y = top + height;
            isSwap = false;
        } else if(deg == 90 && !mirror) {
            origin.x = left + width;
            origin.y = top;
            isSwap = true;
        } else if(deg == 90 && mirror) {
            origin.x = left;
            origin.y = top;
            isSwap = true;
        } else if(deg == 180 && !mirror) {
            origin.x = left + width;
            origin.y = top + height;
            isSwap = false;
        } else if(deg == 180 && mirror) {
            origin.x = left + width;
            origin.y = top;
            isSwap = false;
        } else if(deg == 270 && !mirror) {
            origin.x = left;
            origin.y = top + height;
            isSwap = true;
        } else if(deg == 270 && mirror) {
            origin.x = left + width;
            origin.y = top + height;
            isSwap = true;
        } else if(deg == 360 && !mirror) {
            origin.x = left;
            origin.y = top;
            isSwap = false;
        } else if(deg == 360 && mirror) {
            origin.x = left;
            origin.y = top + height;
            isSwap = false;
        } else {
            // Any other angle keeps the top-left corner but still swaps the scale factors.
            origin.x = left;
            origin.y = top;
            isSwap = true;
        }

        if(mirror) {
            matrix.preScale(1.0F, -1.0F);
        }
        matrix.postRotate(deg);

        float sx;
        float sy;
        // When swapped, the rect width is divided by the bitmap height because after a quarter
        // turn the bitmap's height runs along x.
        if(!isSwap) {
            sx = (float)width / (float)bitmap.getWidth();
            sy = (float)height / (float)bitmap.getHeight();
        } else {
            sx = (float)width / (float)bitmap.getHeight();
            sy = (float)height / (float)bitmap.getWidth();
        }
        matrix.postScale(sx, sy);
        matrix.postTranslate(origin.x, origin.y);
        return matrix;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public SurfaceView getPreviewSurfaceView() {
        return camPreview;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public ProxyVideoProducer getProxyVideoProducer() {
        return this;
    }

    public Bitmap getReverseEffect(Bitmap bitmap) {
        ColorMatrix colormatrix = new ColorMatrix();
        // Each color channel becomes 255 minus itself, so red 200 turns into 55, and alpha is
        // kept.
        colormatrix.set(new float[] {
                -1F, 0.0F, 0.0F, 0.0F, 255F, 0.0F, -1F, 0.0F, 0.0F, 255F,
                0.0F, 0.0F, -1F, 0.0F, 255F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F
        });
        return getColorEffect(bitmap, colormatrix);
    }

    /**
     * Lists the camera's preview sizes as width,height pairs each followed by a space, such as
     * "640,480 320,240 ", or an empty string when the camera could not be opened or queried. The
     * for-update appends each size after the body has read it.
     */
    public String getSPSDebug(TisVoipVideo.CameraType cameratype) {
        List list = getSupportedPreviewSizes(cameratype);
        String sizes = "";
        if(list != null) {
            android.hardware.Camera.Size size;
            for(Iterator iterator = list.iterator(); iterator.hasNext(); sizes = (new StringBuilder(String.valueOf(sizes))).append(size.width).append(",").append(size.height).append(" ").toString()) {
                size = (android.hardware.Camera.Size)iterator.next();
            }

            return sizes;
        } else {
            return "";
        }
    }

    public Bitmap getSepiaEffect(Bitmap bitmap) {
        ColorMatrix colormatrix = new ColorMatrix();
        // Each output channel weights R, G and B differently, the usual sepia weights, and the
        // alpha row passes alpha through.
        colormatrix.set(new float[] {
                0.393F, 0.769F, 0.189F, 0.0F, 0.0F, 0.349F, 0.686F, 0.168F, 0.0F, 0.0F,
                0.272F, 0.534F, 0.131F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F,
                0.0F, 0.0F, 1.0F
        });
        return getColorEffect(bitmap, colormatrix);
    }

    public String getSupportedPreviewSizeString(TisVoipVideo.CameraType cameratype) {
        return deviceStrategy.getSupportedPreviewSizeString(cameratype);
    }
    /**
     * Calls Parameters.getSupportedPreviewSizes through the reflected APILevel5 method and returns
     * null, after logging, when the call fails.
     */
    private List getSupportedPreviewSizesF(Camera.Parameters parameters)
    {
        List list = null;
        try
        {
            list = (List)APILevel5.getSupportedPreviewSizesMethod.invoke(parameters, new Object[0]);
        }
        catch(Exception exception)
        {
            video.printLog(2, exception.toString());
            return list;
        }
        return list;
    }
    /**
     * Opens the requested camera only long enough to copy its parameters, then releases it before
     * reading the sizes, so the camera is free again on return. Returns null when the camera
     * cannot be opened; on the API 9 path a missing front camera also marks the device as having
     * none.
     */
    public List getSupportedPreviewSizes(TisVoipVideo.CameraType cameratype) {
        Camera camera;
        if (APILevel9.isOK) {
            camera = openFrontFacingCameraGingerbread(cameratype);
            if (cameratype.equals(TisVoipVideo.CameraType.FRONT_CAMERA) && camera == null) {
                deviceStrategy.setHasFrontCamera(false);
            }
        } else {
            camera = galaxyFroyoFacingCamera(cameratype);
        }
        List list;
        if(camera == null) {
            list = null;
        } else {
            Camera.Parameters parameters = camera.getParameters();
            camera.release();
            list = getSupportedPreviewSizesF(parameters);
        }
        return list;
    }

    /**
     * Pre-API 9 path: opens the default camera and, for the front camera, switches it through the
     * camera-id and camera-sensor parameters. A failure in Camera.open is not caught here.
     */
    private Camera galaxyFroyoFacingCamera(TisVoipVideo.CameraType cameratype) {
        Camera camera = Camera.open();
        if(cameratype == TisVoipVideo.CameraType.FRONT_CAMERA) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("camera-id", 2);
            parameters.set("camera-sensor", 1);
            camera.setParameters(parameters);
        }
        return camera;
    }

    /**
     * Walks the camera indices and opens the first one whose facing matches cameratype, front for
     * FRONT_CAMERA and back for anything else. If a matching camera throws on open, the failure is
     * logged and the walk moves on to later indices; null comes back when nothing opened.
     */
    private Camera openFrontFacingCameraGingerbread(TisVoipVideo.CameraType cameratype) {

        Camera camera = null;
        android.hardware.Camera.CameraInfo camerainfo = new android.hardware.Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        int camIdx = 0;

        while( camIdx < cameraCount && camera == null) {
            Camera.getCameraInfo(camIdx, camerainfo);

            if(cameratype == TisVoipVideo.CameraType.FRONT_CAMERA) {
                if(camerainfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        camera = Camera.open(camIdx);
                    }
                    catch(RuntimeException e) {
                        video.printLog(2, "Camera failed to open: " + e.getLocalizedMessage());
                    }
                }
            } else if(camerainfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                try {
                    camera = Camera.open(camIdx);
                }
                catch(RuntimeException e) {
                    video.printLog(2, "Camera failed to open: " + e.getLocalizedMessage());
                }
            }
            camIdx += 1;
        }


        return camera;
    }

    /**
     * Clears running so previewCallback stops copying and pushing; returns 0.
     */
    private synchronized int reset() {
        video.printLog(4, "reset()");
        running = false;
        return 0;
    }

    /**
     * Reflective setPreviewCallbackWithBuffer; a null callback detaches frame delivery, which
     * closeCamera relies on. Failures are logged only.
     */
    private void setPreviewCallbackWithBuffer(Camera camera, Camera.PreviewCallback callback) {
        try {
            APILevel8.setPreviewCallbackWithBufferMethod.invoke(camera, callback);
        } catch (Exception exception) {
            video.printLog(2, exception.toString());
        }
    }

    /**
     * Starts a new thread on each call that pushes a blank packet every n_dummy_interval ms until
     * bUse_dummy_packet is cleared, so two enabling calls leave two such threads running.
     */
    private void startDummy() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (bUse_dummy_packet) {
                    pushBlankPacket();
                    SystemClock.sleep(n_dummy_interval);
                }
            }
        }).start();
    }

    // Updates frame, bitrate and no-packet statistics once per second
    final void tailCameraCallback(byte[] data, Camera camera) {
        if(System.currentTimeMillis() - last_time >= 1000L) {
            video.producer_fps = video.getProducer().producer_frame - prev_producer_frame;
            video.consumer_fps = video.getConsumer().consumer_frame - prev_consumer_frame;
            prev_producer_frame = video.getProducer().producer_frame;
            prev_consumer_frame = video.getConsumer().consumer_frame;
            rcv = video.getVideoRTP().getTotalRecvBytes() - startReceiveByte;
            snd = video.getVideoRTP().getTotalSendBytes() - startSendByte;
            if(rcv == 0.0) {
                no_packet_count++;
            } else {
                no_packet_count = 0;
            }
            startReceiveByte = video.getVideoRTP().getTotalRecvBytes();
            startSendByte = video.getVideoRTP().getTotalSendBytes();
            video.networkTotalRecvUsage += rcv;
            video.networkTotalSendUsage += snd;
            video.networkTotalTime += 1L;
            // no_packet_count counts consecutive seconds with no received bytes and resets on any
            // data. With nNoPacketTimeLimit 5, MSG_NETWORK_FAIL is sent on the sixth silent second and
            // counting starts over. A limit of 0 or less turns this off.
            if(video.nNoPacketTimeLimit > 0 && no_packet_count > video.nNoPacketTimeLimit) {
                Message message = video.getMsgHandler().obtainMessage(TisVoipVideo.MSG_NETWORK_FAIL);
                video.getMsgHandler().sendMessage(message);
                no_packet_count = 0;
            }
            // The CPU figure is refreshed in the same window, and the top view is invalidated
            // after the counters change.
            video.cpu_usage = (int) Device.cpuload.getUsage();
            last_time = System.currentTimeMillis();
            video.invalidateTopView();
        }
        // When the reported CPU usage is exactly 100, the callback thread sleeps 10 ms per frame,
        // slowing frame handling under full load.
        if(video.getCpuUsage() == 100) {
            SystemClock.sleep(10L);
        }
    }

    public View getTopView() {
        return topView;
    }

    public boolean hasFrontCamera() {
        return deviceStrategy.hasFrontCamera();
    }

    public boolean isPlayingAlterImage() {
        return useAlterImageFrame;
    }

    public boolean isPlayingAlterVideo() {
        return useAlterVideoFrame;
    }

    public boolean isShowLocalImageLocal() {
        return bLocalImageLocalShow;
    }

    public boolean isShowLocalImageRemote() {
        return bLocalImageRemoteShow;
    }

    /**
     * Case-insensitive check against the open camera's supported color effects; false when no
     * camera is open or the list is null. Each non-matching entry seen before a match is logged.
     */
    public boolean isSupportColorEffect(String effect) {
        boolean found = false;
        List list = null;
        if(camera == null)
            return found;
        list = camera.getParameters().getSupportedColorEffects();
        found = false;
        if(list == null)
            return found;
        Iterator iterator = list.iterator();

        found = false;
        do {
            String supported;
            if(iterator.hasNext()) {
                supported = (String)iterator.next();
                found = supported.equalsIgnoreCase(effect);
                if(found == false)
                    video.printLog(2, (new StringBuilder("effect = ")).append(supported).toString());
            } else {
                return found;
            }

        } while(!found);

        return found;
    }

    /**
     * Same case-insensitive check for white-balance modes, without logging.
     */
    public boolean isSupportWhiteBalance(String whiteBalance) {
        Iterator iterator;
        String supported;
        if(camera != null) {
            List list = camera.getParameters().getSupportedWhiteBalance();
            if(list == null) {
                return false;
            } else {
                iterator = list.iterator();
                do {
                    if(iterator.hasNext()) {
                        supported = (String)iterator.next();
                        if(supported.equalsIgnoreCase(whiteBalance)) {
                            return true;
                        }
                    } else {
                        return false;
                    }
                } while(true);
            }
        }
        return false;
    }

    public boolean isSupportedPreviewSize(TisVoipVideo.CameraType cameratype, int width, int height) {
        return deviceStrategy.isSupportedPreviewSize(cameratype, width, height);
    }
    /**
     * Stores the display rotation in curScreenRotation; the device preview degree for the current
     * camera is only logged, and nothing is applied to the camera.
     */
    public void onOrientationChanged() {
        int rotation = getCurrentRotate();
        curScreenRotation = rotation;
        int degree = 0;

        if(getCurrentCamera() == TisVoipVideo.CameraType.FRONT_CAMERA) {
            degree = deviceStrategy.getFrontPreviewDegree();
        } else if(getCurrentCamera() == TisVoipVideo.CameraType.REAR_CAMERA) {
            degree = deviceStrategy.getRearPreviewDegree();
        }

        video.printLog(4, (new StringBuilder("degree = ")).append(degree).append(" currView = ").append(curScreenRotation).toString());
    }
    /**
     * Opens cameratype, points its preview at camPreview's surface, attaches previewCallback, sets
     * the preview size, applies the device orientation, queues the callback buffers and starts the
     * preview, returning 0 or -1. camPreview must exist first; otherwise getHolder throws and the
     * camera is released with -1. On success the camera is stored in camera, while cameraID is
     * updated by setCamera.
     */
    public int openCamera(TisVoipVideo.CameraType cameratype)
    {
        try
        {
            video.printLog(2, (new StringBuilder("open camera : ")).append(cameratype.toString()).toString());
            Camera openedCamera = null;
            if(APILevel9.isOK)	{
                openedCamera = openFrontFacingCameraGingerbread(cameratype);
                camera = openedCamera;
            } else {
                openedCamera = galaxyFroyoFacingCamera(cameratype);
                camera = openedCamera;
            }
            openedCamera = camera;

            if(openedCamera == null)
            {
                video.printLog(2, "error camera not opened");
                return -1;
            }
            Camera.Parameters parameters=openedCamera.getParameters();
            List list = null;

            video.printLog(4, (new StringBuilder("orientation:")).append(parameters.get("orientation")).toString());
            video.printLog(4, (new StringBuilder("-rotation:")).append(parameters.get("rotation")).toString());

            video.printLog(4, (new StringBuilder("preview format:")).append(parameters.getPreviewFormat()).toString());

            // Antibanding values are only logged; nothing here changes them.
            list=parameters.getSupportedAntibanding();
            if(list != null)
            {
                for(Iterator iterator = list.iterator(); iterator.hasNext();) {
                    String antibanding = (String)iterator.next();
                    video.printLog(4, (new StringBuilder("Antibanding List : ")).append(antibanding).toString());
                }

            } else {
                video.printLog(4, "Antibanding is not supported");
            }

            String selectedAntibanding = parameters.getAntibanding();
            video.printLog(4, (new StringBuilder("selected Antibanding : ")).append(selectedAntibanding).toString());

            parameters.setPreviewFormat(ImageFormat.NV21);
            video.printLog(4, (new StringBuilder("Camera parameter Preview Producer fps : ")).append(cameraFPS).toString());

            // Display and callback are attached before startPreview so the first frame already
            // reaches previewCallback; the buffer-based callback is used when the API level 8
            // methods are available.
            camera.setPreviewDisplay(camPreview.getHolder());
            if(APILevel8.isAvailable()) {
                setPreviewCallbackWithBuffer(camera, previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }

        }
        catch(Exception exception)
        {
            if(camera != null)
            {
                camera.release();
                camera = null;
            }
            video.printLog(2, exception.toString());
            return -1;
        }
        try
        {
            Camera.Parameters parameters = camera.getParameters();
            // The stored fields are swapped, so previewHeight is the camera width here: with
            // previewWidth 240 and previewHeight 320 the camera is asked for 320 by 240.
            parameters.setPreviewSize(previewHeight, previewWidth);
            camera.setParameters(parameters);
        }
        catch(Exception exception)
        {
            video.printLog(2, exception.toString());
            return -1;
        }
        if(APILevel7.isAvailable()) {

            camera.getParameters();
            if(cameratype.equals(TisVoipVideo.CameraType.FRONT_CAMERA)) {
                deviceStrategy.setDisplayOrientation(this, camera);
            } else if(cameratype.equals(TisVoipVideo.CameraType.REAR_CAMERA)) {
                deviceStrategy.setDisplayOrientationRear(this, camera);
            }
            video.printLog(4, "Orientation=portrait");
            // Queues three buffers of width*height*1.5 bytes, the NV21 frame size, so 320 by 240
            // gives 115200 bytes each. They are queued before startPreview because the buffered
            // callback only delivers frames into queued buffers and drops frames when none is
            // free.
            for(int i = 0; i < CALLBACK_BUFFERS_COUNT; i++)
            {
                byte buffer[] = new byte[((int)(1.5F * (float)(previewWidth * previewHeight)))];
                addCallbackBuffer(camera, buffer);
            }

        }
        int result;
        try
        {
            camera.startPreview();
            result = 0;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            result = -1;
        }
        return result;
    }
    /**
     * Runs for every preview frame. It copies the frame into the shared frame buffer, pushes it at
     * most once per nCameraCallbackInterval when no substitute source is active, updates
     * statistics, and returns data to the camera's buffer queue.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte data[], Camera camera)
        {
            // Nothing is copied before start sets running or after stop frees frame, but the
            // buffer is still returned below.
            if(running && frame != null && data != null) {
                // && binds tighter than ||, so a frame is copied when bReadyCameraData is set or
                // when neither alternative mode is active. In an alternative mode the first frame
                // only sets bReadyCameraData, and later frames are copied.
                if(bReadyCameraData || !useAlterVideoFrame && !useAlterImageFrame) {
                    frame.clear();
                    // The copy is capped at frame's capacity, so a larger frame is cut off, and
                    // rewind resets the position to 0 so push reads from the start.
                    frame.put(data, 0, Math.min(data.length, frame.capacity()));
                    frame.rewind();
                    // With a 60 ms interval and a camera at 30 fps, frames arriving at 0, 33 and
                    // 66 ms push at 0 and 66, about 15 pushes a second. Dummy,
                    // alter-image-with-dummy and alter-video modes push from their own threads
                    // instead.
                    if(!bUse_dummy_packet && !bAlterImageWithDummy && !bAlterVideo
                            && System.currentTimeMillis() - nCameraCallbackTime > nCameraCallbackInterval) {
                        nCameraCallbackTime = System.currentTimeMillis();
                        push2(frame, frame.capacity());
                    }
                    // Turns a getCameraData request into the ready flag once this frame has been
                    // copied.
                    if(bCameraData) {
                        bReadyCameraData = true;
                        bCameraData = false;
                    }
                } else {
                    bReadyCameraData = true;
                }
                // Statistics are skipped while setUseDummyPacket or startAlterImageWithDummy is
                // active, but kept in alter-video mode.
                if(!bUse_dummy_packet && !bAlterImageWithDummy) {
                    tailCameraCallback(data, camera);
                }
            }
            // Hands the array back so the camera can fill it again; this runs even when running is
            // false, so the three buffers keep circulating.
            if(APILevel8.isAvailable()) {
                addCallbackBuffer(camera, data);
            }
        }
    };


    /**
     * Reads a binary PPM: the file must begin with bytes 80 and 54 (ASCII "P6"), then one
     * separator, the width digits up to a space, the height digits, a maximum value of exactly
     * "255", one separator, and then three values per pixel row by row. Any other header returns
     * null, and the reader is closed in every case.
     */
    public Bitmap ReadBitmapFromPPM(String path) throws IOException {
        char rgb[] = new char[3];
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            if(reader.read() != 80 || reader.read() != 54) {
                return null;
            }
            reader.read();
            byte c = 0;
            String widthDigits = "";
            String heightDigits = "";
            // The width loop stops at a space (32) or end of input, and the height loop stops at
            // the first non-digit, which consumes the separator before the maximum value.
            while( (c = (byte)reader.read() ) != 32 && c != -1) {
                widthDigits = new StringBuilder(String.valueOf(widthDigits)).append((char)c).toString();
            }
            while((c = (byte)reader.read()) >= 48 && c <= 57) {
                heightDigits = new StringBuilder(String.valueOf(heightDigits)).append((char)c).toString();
            }
            if(reader.read() != 50 || reader.read() != 53 || reader.read() != 53) {
                return null;
            }
            reader.read();
            int width = Integer.parseInt(widthDigits);
            int height = Integer.parseInt(heightDigits);
            // Pixels are packed as red << 16 | green << 8 | blue, so 10, 20, 30 gives 0x000A141E.
            // A width or height that is not a number throws NumberFormatException.
            int pixels[] = new int[width * height];
            for(int y = 0; y < height; y++) {
                for(int x = 0; x < width; x++) {
                    reader.read(rgb);
                    int redGreen = (rgb[0] & 0xff) << 16 | (rgb[1] & 0xff) << 8;
                    pixels[y * width + x] = redGreen | rgb[2] & 0xff;
                }

            }

            return Bitmap.createBitmap(pixels, width, height, android.graphics.Bitmap.Config.RGB_565);
        } finally {
            reader.close();
        }
    }
    /**
     * Only logs; capture continues and running is left unchanged.
     */
    @Override
    public int pause()
    {
        synchronized(this)
        {
            video.printLog(4, "pause()");
        }
        return 0;
    }
    /**
     * Records the encoder size and frame rate, chooses the push interval, and allocates the frame
     * and resize buffers. It must run before frames can be pushed, since previewCallback copies
     * only when frame exists and stop sets it back to null.
     */
    @Override
    public synchronized int prepare(int encoderWidth, int encoderHeight, int encoderFps)
    {
        video.printLog(4, String.format("prepare(%d, %d, %d)", new Object[] {
                Integer.valueOf(encoderWidth), Integer.valueOf(encoderHeight), Integer.valueOf(encoderFps)
        }));
        video.printLog(4, String.format("prepare preview(%d, %d, %d)", new Object[] {
                Integer.valueOf(previewWidth), Integer.valueOf(previewHeight), Integer.valueOf(encoderFps)
        }));
        // The encoder width, height and fps replace the values used for
        // resizeFrame, resizeRGB565 and pushAlter*Packet's size check.
        deviceStrategy.setOriginBound(encoderWidth, encoderHeight);
        width = encoderWidth;
        height = encoderHeight;
        fps = encoderFps;

        // Single-core devices push at most every 66 ms, about 15 frames a second; otherwise the
        // gap is 60 ms for 15 fps or less and 30 ms above it.
        if(video.getCoreCount() < 2) {
            setSkipCameraFrameInterval(66);
        } else if(fps <= 15) {
            setSkipCameraFrameInterval(60);
        } else {
            setSkipCameraFrameInterval(30);
        }
        video.printLog(4, (new StringBuilder("synchronized prepare fps ")).append(fps).toString());
        // Preview buffers use the preview size, 1.5 bytes per pixel for NV21 and 2 for RGB_565:
        // with previewWidth 240 and previewHeight 320, frame is 115200 bytes, previewRGB 153600,
        // and previewBitmap 320 by 240 in camera order.
        frame = ByteBuffer.allocateDirect((int)(1.5F * (float)(previewWidth * previewHeight)));
        previewRGB = ByteBuffer.allocateDirect((int)(2F * (float)(previewWidth * previewHeight)));
        previewBitmap = Bitmap.createBitmap(previewHeight, previewWidth, android.graphics.Bitmap.Config.RGB_565);
        // Encoder-size buffers: for 176 by 144, resizeFrame is 38016 bytes and resizeRGB565 50688.
        resizeFrame = ByteBuffer.allocateDirect((int)(1.5F * (float)(width * height)));
        resizeRGB565 = ByteBuffer.allocateDirect((int)(2F * (float)(width * height)));
        return 0;
    }
    /**
     * In dummy mode every push goes out with payload type 998 and is not counted in
     * producer_frame; otherwise the frame is counted and sent with nCurrentPayload. Both push2
     * overloads, prepare and stop are synchronized on this, so a push cannot run while those
     * replace the buffers.
     */
    public synchronized void push2(ByteBuffer buffer, int size) {
        if(bUse_dummy_packet) {
            push(buffer, size, 998);
        } else {
            producer_frame = 1L + producer_frame;
            push(buffer, size, nCurrentPayload);
        }
    }
    /**
     * Counts every push, whatever payloadType, including the 999 blank packets.
     */
    public synchronized void push2(ByteBuffer buffer, int size, int payloadType) {
        producer_frame = 1L + producer_frame;
        push(buffer, size, payloadType);
    }
    /**
     * After setAlterImageShow(true) clears bAlterReady, the first four calls only count:
     * alter_start_count goes 1, 2, 3, and on the fourth call it passes 2, sets bAlterReady and
     * restarts at 1, so sending starts on the fifth call, about 400 ms at the default 100 ms
     * interval.
     */
    public void pushAlterDummyPacket(int payloadType)
    {
        if (!this.bAlterReady) {
            if (this.alter_start_count > 2) {
                this.bAlterReady = true;
                this.alter_start_count = 0;
            }
            this.alter_start_count += 1;
        } else if ((this.previewWidth == this.width) && (this.previewHeight == this.height)) {
            if (this.frame != null)
                push2(this.frame, this.frame.capacity(), payloadType);
        } else if (this.resizeFrame != null) {
            push2(this.resizeFrame, this.resizeFrame.capacity(), payloadType);
        }
    }

    /**
     * Same warm-up with a threshold of 1, so three calls only count and sending starts on the
     * fourth. Frames go out through the two-argument push2, with the current payload or 998 in
     * dummy mode.
     */
    public void pushAlterVideoPacket()
    {
        if (!this.bAlterReady) {
            if (this.alter_start_count > 1) {
                this.bAlterReady = true;
                this.alter_start_count = 0;
            }
            this.alter_start_count += 1;
        } else if ((this.previewWidth == this.width) && (this.previewHeight == this.height)) {
            if (this.frame != null)
                push2(this.frame, this.frame.capacity());
        } else if (this.resizeFrame != null) {
            push2(this.resizeFrame, this.resizeFrame.capacity());
        }
    }
    /**
     * Sends the same buffer choice as the alternative senders with payload type 999, whatever that
     * buffer currently holds, and needs no warm-up.
     */
    public void pushBlankPacket()
    {
        if ((this.previewWidth == this.width) && (this.previewHeight == this.height))
        {
            if (this.frame != null)
                push2(this.frame, this.frame.capacity(), 999);
        }
        else if (this.resizeFrame != null)
            push2(this.resizeFrame, this.resizeFrame.capacity(), 999);
    }
    /**
     * Returns bitmap unchanged for 0 degrees or null. Otherwise the turned copy, made about the
     * bitmap's centre after an optional y flip, replaces it and the input is recycled, so callers
     * must use only the returned bitmap. If createBitmap throws or hands back the same object, the
     * input is returned without recycling.
     */
    public Bitmap rotate(Bitmap bitmap, int degrees, boolean mirror) {
        if (degrees != 0 && bitmap != null) {
            Bitmap rotated;
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            if(mirror) {
                matrix.preScale(1.0F, -1F);
            }
            matrix.postRotate(degrees, (float)bitmap.getWidth() / 2.0F, (float)bitmap.getHeight() / 2.0F);
            try {
                rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                if(bitmap == rotated) {
                    return bitmap;
                }
            }
            catch(Exception exception) {
                exception.printStackTrace();
                return bitmap;
            }
            bitmap.recycle();
            return rotated;
        } else
        {
            return bitmap;
        }
    }

    /**
     * Activates the base producer, then reapplies the device rotation for the current camera.
     */
    public void setActive() {
        setActivate(true);
        if(getCurrentCamera() == TisVoipVideo.CameraType.FRONT_CAMERA) {
            deviceStrategy.setRotate(this);
        } else if(getCurrentCamera() == TisVoipVideo.CameraType.REAR_CAMERA) {
            deviceStrategy.setRearRotate(this);
        }
    }

    /**
     * Replaces the alternative image with the last remote bitmap scaled to previewHeight by
     * previewWidth, the size of previewBitmap; with no remote bitmap the old image is still
     * recycled and the field stays null.
     */
    public void setAlterImageFromLastRecieveImage() {
        if(alterImageBitmap != null) {
            alterImageBitmap.recycle();
            alterImageBitmap = null;
        }
        if(video.getRemoteBitmap() != null) {
            alterImageBitmap = Bitmap.createScaledBitmap(video.getRemoteBitmap(), previewHeight, previewWidth, true);
        }
    }

    /**
     * Showing copies the alternative image into previewBitmap and sets rotation 0 with no flip;
     * hiding reapplies the device rotation for the current camera.
     */
    public void setAlterImageShow(boolean bImageShow) {
        if(bImageShow) {
            if(alterImageBitmap == null) {
                video.printLog(2, "alter trans image copy error");
            } else {
                previewBitmap = alterImageBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
                setRotation(0);
                if(Device.isAvailableAPI()) {
                    setFlip(false);
                }
            }
        } else if(getCurrentCamera() == TisVoipVideo.CameraType.FRONT_CAMERA) {
            deviceStrategy.setRotate(this);
        } else if(getCurrentCamera() == TisVoipVideo.CameraType.REAR_CAMERA) {
            deviceStrategy.setRearRotate(this);
        }

        // Showing clears bReadyCameraData and bAlterReady, so previewCallback skips copying for
        // one frame and the senders restart their warm-up; hiding sets bReadyCameraData so camera
        // frames are copied again. useAlterImageFrame becomes true even when alterImageBitmap was
        // null.
        if(bImageShow) {
            bReadyCameraData = false;
            bAlterReady = false;
            useAlterImageFrame = bImageShow;
        } else {
            bReadyCameraData = true;
            useAlterImageFrame = false;
        }
    }

    /**
     * Same switch for alternative video: rotation 0 and no flip while shown. Hiding sleeps 67 ms
     * on the calling thread before the rotation is restored, and the flags follow the same rules
     * as setAlterImageShow.
     */
    public void setAlterVideoShow(boolean bVideoShow)
    {
        if(bVideoShow) {
            setRotation(0);
            if(Device.isAvailableAPI())
                setFlip(false);

        } else {
            SystemClock.sleep(67L);

            if(getCurrentCamera() == TisVoipVideo.CameraType.FRONT_CAMERA) {
                deviceStrategy.setRotate(this);
            } else if(getCurrentCamera() == TisVoipVideo.CameraType.REAR_CAMERA) {
                deviceStrategy.setRearRotate(this);
            }
        }
        if(bVideoShow) {
            bAlterReady = false;
            bReadyCameraData = false;
            useAlterVideoFrame = bVideoShow;
        } else {
            bReadyCameraData = true;
            useAlterVideoFrame = false;
        }
    }
    /**
     * level maps linearly onto the camera's exposure-compensation range, 0 to the minimum and 1 to the
     * maximum. With a range of -12..12 and level 0.5 the result is 0. The product is truncated toward
     * zero, and values outside 0..1 fall outside the range.
     */
    public void setBrightness(float level) {

        if(camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            int minExposure = parameters.getMinExposureCompensation();
            int maxExposure = parameters.getMaxExposureCompensation();
            int offset = (int)((maxExposure - minExposure) * level);
            parameters.setExposureCompensation(minExposure + offset);

            try {
                camera.setParameters(parameters);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Returns -1 when the preview size, passed in camera order as previewHeight by previewWidth,
     * is unsupported for cameratype. With the same camera and bChangePreivewSize false it returns
     * 0 without touching the device. Otherwise it closes the open camera, sets rotation for the
     * new one and opens it; cameraID changes only when the open succeeds.
     * CameraPreview.surfaceCreated passes true, so a new surface makes it reopen the camera.
     */
    public int setCamera(TisVoipVideo.CameraType cameratype, boolean bChangePreivewSize)
    {
        int result = -1;
        video.printLog(2, (new StringBuilder(" this.previewWidth : ")).append(previewWidth).append(" this.previewHeight : ").append(previewHeight).toString());
        if(isSupportedPreviewSize(cameratype, previewHeight, previewWidth))
        {
            if(cameraID == cameratype && !bChangePreivewSize)
            {
                result = 0;
            } else
            {
                video.printLog(2, (new StringBuilder("change camera device [")).append(cameraID.toString()).append("] to [").append(cameratype.toString()).append("]").toString());
                if(camera != null)
                {
                    closeCamera(cameraID);
                }
                if(cameratype == TisVoipVideo.CameraType.REAR_CAMERA) {
                    deviceStrategy.setRearRotate(this);
                } else {
                    deviceStrategy.setRotate(this);
                }
                if(camera == null && openCamera(cameratype) < 0) {
                    result = -1;
                } else {
                    cameraID = cameratype;
                    result = 0;
                }
            }

        }
        return result;
    }

    /**
     * Stores a camera without opening, configuring or releasing anything.
     */
    public void setCamera(Camera camera)
    {
        this.camera = camera;
    }
    public void setCameraFPS(int fps) {
        cameraFPS = fps;
    }
    /**
     * Sets cameraID and applies the device rotation for it without opening the camera; stop uses
     * it to return to the front camera.
     */
    public void setCameraID(TisVoipVideo.CameraType cameratype) {
        cameraID = cameratype;
        if(cameraID == TisVoipVideo.CameraType.REAR_CAMERA) {
            deviceStrategy.setRearRotate(this);
        } else {
            deviceStrategy.setRotate(this);
        }
    }

    public void setColorEffect(String effect) {
        if(camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setColorEffect(effect);

            try {
                camera.setParameters(parameters);
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Calls Camera.setDisplayOrientation by reflection only when the API level 8 method was found;
     * errors are logged.
     */
    public void setDisplayOrientation(Camera camera, int degrees)
    {
        try
        {
            if(APILevel8.setDisplayOrientationMethod != null)
            {
                APILevel8.setDisplayOrientationMethod.invoke(camera, new Object[] {
                        Integer.valueOf(degrees)
                });
            }
        }
        catch(Exception exception)
        {
            video.printLog(2, exception.toString());
        }
    }

    public void setDrawFullScreen(boolean bFullScreen) {
        bDrawFullScreen = bFullScreen;
    }

    public void setDummyInterval(int interval)
    {
        n_dummy_interval = interval;
    }

    public void setEffect(TisVoipVideo.ColorEffect colorEffect)
    {
        typeEffect = colorEffect;
    }

    /**
     * Stores bitmap, scaled and converted to a mutable RGB_565 copy, as the alternative, local or
     * remote image according to type, recycling the previous image of that type first. Returns -1
     * only for a null bitmap; TYPE_ALTER_VIDEO and other types store nothing and still return 0.
     */
    public int setImageFromBitmap(int type, Bitmap bitmap)
    {
        if(bitmap == null) {
            return -1;
        }

        if(type == TYPE_ALTER_IMAGE) {
            if(alterImageBitmap != null) {
                alterImageBitmap.recycle();
                alterImageBitmap = null;
            }
            // The alternative image is scaled to previewHeight by previewWidth like previewBitmap,
            // which setAlterImageShow copies it into, while local and remote images use
            // previewWidth by previewHeight.
            alterImageBitmap = Bitmap.createScaledBitmap(bitmap, previewHeight, previewWidth, true);
            alterImageBitmap = alterImageBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
        } else if(type == TYPE_LOCAL) {
            if(localImageLocal != null) {
                localImageLocal.recycle();
                localImageLocal = null;
            }
            localImageLocal = Bitmap.createScaledBitmap(bitmap, previewWidth, previewHeight, true);
            localImageLocal = localImageLocal.copy(android.graphics.Bitmap.Config.RGB_565, true);
        } else if(type == TYPE_REMOTE) {
            if(localImageRemote != null) {
                localImageRemote.recycle();
                localImageRemote = null;
            }
            localImageRemote = Bitmap.createScaledBitmap(bitmap, previewWidth, previewHeight, true);
            localImageRemote = localImageRemote.copy(android.graphics.Bitmap.Config.RGB_565, true);
        }
        return 0;
    }
    /**
     * Loads an image file into the slot for type with the same sizes as setImageFromBitmap. The
     * old image is recycled before decoding, so a failed decode leaves the slot null and returns
     * -1.
     */
    public int setImageFromFile(int type, String path)
    {
        int sampleSize;
        if(type == TYPE_ALTER_IMAGE)
        {
            if(alterImageBitmap != null)
            {
                alterImageBitmap.recycle();
                alterImageBitmap = null;
            }
        } else
        if(type == TYPE_LOCAL)
        {
            if(localImageLocal != null)
            {
                localImageLocal.recycle();
                localImageLocal = null;
            }
        } else
        if(type == TYPE_REMOTE && localImageRemote != null)
        {
            localImageRemote.recycle();
            localImageRemote = null;
        }
        // Decodes at a reduced size first: a 1280-pixel-wide file with previewWidth 240 gives
        // ratio 5, while a narrower file or a failed header read (-1) gives 0 and falls back to 1.
        // The scaled copy below then sets the exact size.
        int ratio = getImageWidth(path) / previewWidth;
        if(ratio > 0)
        {
            sampleSize = ratio;
        } else
        {
            sampleSize = 1;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        if(type == TYPE_ALTER_IMAGE)
        {
            alterImageBitmap = BitmapFactory.decodeFile(path, options);
            if(alterImageBitmap == null)
            {
                return -1;
            }
            alterImageBitmap = Bitmap.createScaledBitmap(alterImageBitmap, previewHeight, previewWidth, true);
            alterImageBitmap = alterImageBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
        } else
        if(type == TYPE_LOCAL)
        {
            localImageLocal = BitmapFactory.decodeFile(path, options);
            if(localImageLocal == null)
            {
                return -1;
            }
            localImageLocal = Bitmap.createScaledBitmap(localImageLocal, previewWidth, previewHeight, true);
            localImageLocal = localImageLocal.copy(android.graphics.Bitmap.Config.RGB_565, true);
        } else
        if(type == TYPE_REMOTE)
        {
            localImageRemote = BitmapFactory.decodeFile(path, options);
            if(localImageRemote == null)
            {
                return -1;
            }
            localImageRemote = Bitmap.createScaledBitmap(localImageRemote, previewWidth, previewHeight, true);
            localImageRemote = localImageRemote.copy(android.graphics.Bitmap.Config.RGB_565, true);
        }
        return 0;
    }

    /**
     * Returns a new RGB_565 bitmap scaled to width by height without storing it, or null when the file
     * cannot be decoded.
     */
    public Bitmap setImageFromFile(String path, int width, int height)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if(bitmap != null)
        {
            return Bitmap.createScaledBitmap(bitmap, width, height, true).copy(android.graphics.Bitmap.Config.RGB_565, true);
        } else
        {
            return null;
        }
    }

    /**
     * Same flow as setImageFromFile for a resource id, with a log line when decoding fails.
     * context must be set first, both for the width lookup and for decoding.
     */
    public int setImageFromResource(int type, int resId)
    {
        int sampleSize;
        if(type == TYPE_ALTER_IMAGE)
        {
            if(alterImageBitmap != null)
            {
                alterImageBitmap.recycle();
                alterImageBitmap = null;
            }
        } else
        if(type == TYPE_LOCAL)
        {
            if(localImageLocal != null)
            {
                localImageLocal.recycle();
                localImageLocal = null;
            }
        } else
        if(type == TYPE_REMOTE && localImageRemote != null)
        {
            localImageRemote.recycle();
            localImageRemote = null;
        }
        int ratio = getImageWidth(resId) / previewWidth;
        if(ratio > 0)
        {
            sampleSize = ratio;
        } else
        {
            sampleSize = 1;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        if(type == TYPE_ALTER_IMAGE)
        {
            alterImageBitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
            if(alterImageBitmap == null)
            {
                video.printLog(2, "fail to load alter trans bitmap");
                return -1;
            }
            alterImageBitmap = Bitmap.createScaledBitmap(alterImageBitmap, previewHeight, previewWidth, true);
            alterImageBitmap = alterImageBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
        } else
        if(type == TYPE_LOCAL)
        {
            localImageLocal = BitmapFactory.decodeResource(context.getResources(), resId, options);
            if(localImageLocal == null)
            {
                video.printLog(2, "fail to load alter local bitmap");
                return -1;
            }
            localImageLocal = Bitmap.createScaledBitmap(localImageLocal, previewWidth, previewHeight, true);
            localImageLocal = localImageLocal.copy(android.graphics.Bitmap.Config.RGB_565, true);
        } else
        if(type == TYPE_REMOTE)
        {
            localImageRemote = BitmapFactory.decodeResource(context.getResources(), resId, options);
            if(localImageRemote == null)
            {
                video.printLog(2, "fail to load alter remote bitmap");
                return -1;
            }
            localImageRemote = Bitmap.createScaledBitmap(localImageRemote, previewWidth, previewHeight, true);
            localImageRemote = localImageRemote.copy(android.graphics.Bitmap.Config.RGB_565, true);
        }
        return 0;
    }
    /**
     * Does nothing when no local image is loaded, leaving the flag unchanged. Showing copies the
     * RGB_565 pixels, 2 bytes each, into a direct buffer and hands it with the image size to
     * setVideoDisplayBitmapON; clear afterwards only resets the buffer's position and limit.
     */
    public void setLocalImageLocalShow(boolean bLocalImageLocalShow) {
        if(localImageLocal != null) {
            this.bLocalImageLocalShow = bLocalImageLocalShow;
            if(bLocalImageLocalShow) {
                ByteBuffer bytebuffer = ByteBuffer.allocateDirect(localImageLocal.getWidth() * localImageLocal.getHeight() * 2);
                localImageLocal.copyPixelsToBuffer(bytebuffer);
                setVideoDisplayBitmapON(bytebuffer, localImageLocal.getWidth(), localImageLocal.getHeight());
                bytebuffer.clear();
            } else {
                setVideoDisplayBitmapOFF();
            }
        }
    }

    /**
     * Same as setLocalImageLocalShow for the remote image, sent to the consumer instead of this
     * producer.
     */
    public void setLocalImageRemoteShow(boolean bLocalImageRemoteShow) {
        if(localImageRemote != null) {
            this.bLocalImageRemoteShow = bLocalImageRemoteShow;
            if(bLocalImageRemoteShow) {
                ByteBuffer bytebuffer = ByteBuffer.allocateDirect(localImageRemote.getWidth() * localImageRemote.getHeight() * 2);
                localImageRemote.copyPixelsToBuffer(bytebuffer);
                video.getConsumer().setVideoDisplayBitmapON(bytebuffer, localImageRemote.getWidth(), localImageRemote.getHeight());
                bytebuffer.clear();
            } else {
                video.getConsumer().setVideoDisplayBitmapOFF();
            }
        }
    }

    public void setPayloadType(int payloadType) {
        nCurrentPayload = payloadType;
    }

    public void setPreviewMode(TisVoipVideo.CRITERIA criteria) {
        deviceStrategy.setPreviewMode(criteria);
    }

    /**
     * Sets the preview size, either as given or as the Device's optimal resolution for the
     * matching named resolution, then swaps the two fields. For 640 by 480 without the optimal
     * option, previewWidth becomes 480 and previewHeight 640.
     */
    public void setPreviewSize(TisVoipVideo.CameraType cameratype, int width, int height) {
        if(useOptimalCameraResolution()) {
            TisVoipVideo.Resolution resolution = Device.convertResolutionFromWidthHeight(width, height);
            TisVoipVideo.Resolution optimalResolution = deviceStrategy.getOptimalCameraResolution(cameratype, resolution);
            Point point = Device.convertResolutionToWidthHeight(optimalResolution);
            previewWidth = point.x;
            previewHeight = point.y;
        } else {
            previewWidth = width;
            previewHeight = height;
        }
        int swap = previewWidth;
        previewWidth = previewHeight;
        previewHeight = swap;
        // Buffers are rebuilt only when prepare has already allocated frame; before that, prepare
        // sizes them from these values. resizeFrame and resizeRGB565 follow the encoder size and
        // are left alone.
        if(frame != null) {
            if(frame != null) {
                frame.clear();
                frame = null;
            }
            if(previewRGB != null) {
                previewRGB.clear();
                previewRGB = null;
            }
            if(previewBitmap != null) {
                previewBitmap.recycle();
                previewBitmap = null;
            }
            frame = ByteBuffer.allocateDirect((int)(1.5F * (float)(previewWidth * previewHeight)));
            previewRGB = ByteBuffer.allocateDirect(2 * (previewWidth * previewHeight));
            previewBitmap = Bitmap.createBitmap(previewHeight, previewWidth, android.graphics.Bitmap.Config.RGB_565);
        }
    }

    public void setRemoteBound(int x, int y, int width, int height) {
        deviceStrategy.setBound(x, y, width, height);
    }

    public void setSkipCameraFrameInterval(int interval) {
        nCameraCallbackInterval = interval;
    }

    public void setSkipDrawing(boolean bSkipDrawing) {
        this.bSkipDrawing = bSkipDrawing;
        video.setHideRemoteView(bSkipDrawing);
    }

    /**
     * Enabling starts a new sender thread; disabling clears the flag so running threads end after
     * their current sleep. While set, previewCallback neither pushes nor updates statistics.
     */
    public void setUseDummyPacket(boolean bUseDummyPacket) {
        bUse_dummy_packet = bUseDummyPacket;
        if(bUse_dummy_packet) {
            startDummy();
        }
    }

    public void setUseOptimalCameraResolution(boolean bUseOptimalCameraResolution) {
        this.bUseOptimalCameraResolution = bUseOptimalCameraResolution;
    }

    /**
     * Clears the run flags without releasing the camera or buffers, so previewCallback stops
     * copying while frames keep arriving.
     */
    public void setVideoStop()
    {
        running = false;
        runningDraw = false;
    }

    public void setWhiteBalance(String whiteBalance)
    {
        if(camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setWhiteBalance(whiteBalance);

            try  {
                camera.setParameters(parameters);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fails with -1 when setContext has not been called. Otherwise it resets the shared frame
     * counter and sets running, after which previewCallback copies and pushes once prepare has
     * allocated frame.
     */
    @Override
    public int start() {
        int result;
        synchronized(this) {
            video.printLog(4, "start()");
            result = 0;

            if(context == null) {
                video.printLog(2, "Invalid context");
                result = -1;
                return result;
            }
            producer_frame = 0L;
            running = true;
        }
        return result;
    }
    /**
     * Turns dummy mode and the alternative-image loop on together, which stops camera pushes in
     * previewCallback, then starts a new thread running alterimagewithdummy. Each call starts
     * another thread; stopAlterWithDummy ends them by clearing both flags.
     */
    public void startAlterImageWithDummy()
    {
        bUse_dummy_packet = true;
        bAlterImageWithDummy = true;
        (new Thread(alterimagewithdummy)).start();
    }

    /**
     * Only sets bAlterVideo, which stops camera pushes in previewCallback; runnablealtervideo
     * loops while the same flag is set.
     */
    public void startAlterVideo()
    {
        bAlterVideo = true;
    }
    /**
     * Returns camPreview only when the preview size is supported and a camera is already open,
     * otherwise null, although topView and camPreview are still created whenever the size is
     * supported. topView is sized from the encoder width and height.
     */
    public final View startPreview() {
        CameraPreview camerapreview = null;
        video.printLog(2, (new StringBuilder(" this.previewWidth : ")).append(previewWidth).append(" this.previewHeight : ").append(previewHeight).toString());
        if(isSupportedPreviewSize(getCurrentCamera(), previewHeight, previewWidth)) {
            if(topView == null) {
                topView = new TopView(this, context, width, height);
            }
            if(camPreview == null) {
                video.printLog(4, "camPreview = new  CameraPreview()");
                camPreview = new CameraPreview();
            } else {
                video.printLog(4, "camPreview not null");
            }
            if(camera == null) {
                video.printLog(2, "start preview camera is null");
            } else {
                camerapreview = camPreview;
            }
        } else {
            video.printLog(2, "not supported preview size");
        }

        return camerapreview;
    }
    /**
     * Clears the run flags, drops the views, waits one second, resets to the front camera when
     * there is one, and frees every buffer. The wait holds this object's lock, so push2, prepare
     * and start block for that second. After stop, prepare must run again before frames are
     * copied.
     */
    @Override
    public synchronized int stop() {
        video.printLog(4, "*************************");
        video.printLog(4, "**\t\tVideoProducer Preview Stop Preview");
        video.printLog(4, "*************************");
        running = false;
        runningDraw = false;
        camPreview = null;
        topView = null;

        SystemClock.sleep(1000L);

        if(deviceStrategy.hasFrontCamera()) {
            setCameraID(TisVoipVideo.CameraType.FRONT_CAMERA);
        }
        if(frame != null) {
            frame.clear();
            frame = null;
        }
        if(previewRGB != null) {
            previewRGB.clear();
            previewRGB = null;
        }
        if(resizeFrame != null) {
            resizeFrame.clear();
            resizeFrame = null;
        }
        if(resizeRGB565 != null) {
            resizeRGB565.clear();
            resizeRGB565 = null;
        }
        if(previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        // Requests a collection after the direct buffers and bitmap have been released.
        System.gc();
        return 0;
    }

    public void stopAlterVideo()
    {
        bAlterVideo = false;
    }

    /**
     * Clears both flags; the alternative-image thread ends after its current sleep, and camera
     * pushes resume in previewCallback when no other alternative mode is on.
     */
    public void stopAlterWithDummy()
    {
        bAlterImageWithDummy = false;
        bUse_dummy_packet = false;
    }
    public boolean useDummyPacket()
    {
        return bUse_dummy_packet;
    }

    public boolean useOptimalCameraResolution() {
        return bUseOptimalCameraResolution;
    }

    /**
     * The local preview surface: the current camera opens on it once the surface exists and
     * closes with it.
     */
    class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        CameraPreview() {
            super(context);
            getHolder().addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is the surface type older Android versions need for a
            // camera preview to draw into it.
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The surface now exists, so the camera can be opened on its holder; true makes
            // setCamera reopen even when cameraID is unchanged.
            setCamera(cameraID, true);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releases the camera together with the surface it was drawing to.
            closeCamera(cameraID);
        }
    }
}
