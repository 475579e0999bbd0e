/*
 * Wraps a native video-call engine for Android: the static block loads the engine library, and the
 * constructor builds three parts, a camera-side VideoProducer, a remote-side VideoConsumer and
 * MyVideoRTP, which talks to the engine. Most public setters cache the value in a field and then
 * forward it to MyVideoRTP or to the producer or consumer, so the getters report the cached copy.
 * The engine calls back into MyVideoRTP, which copies each packet or frame into a new direct
 * ByteBuffer and passes it to whichever CodecCallbackListener is registered. A call runs as
 * getLocalOffer, then setRemoteOffer, startVideo, showVideo and finally stopVideo. ICE probing
 * runs a timer thread beside the engine's server responses, and the two share mIceServerFirst.
 */
package com.ti.voip.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ti.voip.ProxyVideoConsumer;
import com.ti.voip.ProxyVideoProducer;
import com.ti.voip.VideoDecodeData;
import com.ti.voip.VideoEncodeData;
import com.ti.voip.VideoRTP;
import com.ti.voip.VideoRTPPacketData;
import com.ti.voip.tdav_codec_id_t;
import com.ti.voip.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * One instance owns one producer, one consumer and one engine wrapper. Every view, camera, codec
 * and network call below goes through these three objects.
 */
public class TisVoipVideo {
	/**
	 * NAT mode codes. setNATConfig passes its int type to the engine as it is.
	 */
	public static final int NAT_STUN			= 1;
	public static final int NAT_TURN			= 2;
	
	/**
	 * A message with this code sent through getMsgHandler() makes mHandler call onNetworkError.
	 * The handler is created while the object is being built, so it is tied to the Looper of the
	 * constructing thread and the listener runs on that thread.
	 */
	public static final int MSG_NETWORK_FAIL	= 99;
	
	/**
	 * Picks the NEON build of the library when Device.isNeon() reports support, and the plain
	 * build otherwise. A load failure is only logged, so class initialisation still succeeds and
	 * the failure shows up later at the first native call.
	 */
	static
	{
		try
		{
			if(Device.isNeon() == false)
				System.loadLibrary("tiVoIP");
			else
				System.loadLibrary("tiVoIP_neon");
		}
		catch (UnsatisfiedLinkError ule)
		{
			Log.e(TisVoipVideo.class.getCanonicalName(), "Native code library failed to load.\n" + ule.getMessage());
		}
		catch (Exception ex)
		{
			Log.e(TisVoipVideo.class.getCanonicalName(), "Native code library failed to load.\n" + ex.getMessage());
		}
	}
	
	private VideoConsumer videoConsumer = null;
    private VideoProducer videoProducer = null;
    /**
     * Created first in initVideo, because nearly every setter after that forwards to it. It is
     * package-visible and exposed through getVideoRTP.
     */
    MyVideoRTP videoRTP = null;

    private Context context = null;
    /**
     * Set to true by startVideo and to false by stopVideo. It only mirrors those calls and does
     * not query the engine.
     */
    private boolean isRTPPlaying = false;
	
	private String fpsString = "";
	
	/**
	 * Bounds of the local view in screen pixels, stored as left/top/right/bottom by
	 * setLocalViewPosition. All four rects start as empty (0,0,0,0) rectangles from initVideo.
	 */
	private Rect previewRect = null;
	/**
	 * Copy of previewRect taken each time setDrag is called, both when a drag starts and when it
	 * ends.
	 */
	private Rect prevPreviewRect = null;
	private boolean bSwapPosition = false;
	private boolean bDragging = false;
	/**
	 * Bounds of the remote view, set by setRemoteViewPosition. captureScreen uses it as the output
	 * size and as the draw target.
	 */
	private Rect remoteRect = null;
	private Rect prevRemoteRect = null;
	/**
	 * Border width and colour for each view, read through the matching getters. Each setter
	 * redraws the top view.
	 */
	private int localViewFrameWidth = 0;
	private int localViewFrameColor = Color.WHITE;
	private int remoteViewFrameWidth = 0;
	private int remoteViewFrameColor = Color.WHITE;

    /**
     * Raw Set of VideoCodec values. It is replaced by setCodecs, or by setCodec with a one-element
     * EnumSet, and the codec getters and the recording methods read it.
     */
    private Set tiVideoCodecs;
    
    protected double networkTotalSendUsage = 0;
    protected double networkTotalRecvUsage = 0;
    /**
     * Set to System.currentTimeMillis() by startVideo. getPlayTime subtracts it from the current
     * time.
     */
    protected long networkTotalTime = 0;
    
    NetworkListener mNetworkListener = null;
    CodecCallbackListener mCodecCallbackListener = null;
    /**
     * Receives raw camera frames through cameraDataCallback once getCameraData has registered it.
     */
    private CodecCallbackListener mCameraDataCallbackListener = null;
    CodecCallbackListener mEncodeDataCallbackListener = null;
    CodecCallbackListener mRtpDataCallbackListener = null;
    CodecCallbackListener mRtpSendDataCallbackListener = null;
    CodecCallbackListener mRtpRecvDataCallbackListener = null;
    
    /**
     * Set by setNetworkListener or setNetworkTimeout. The default is 12.
     */
    protected int nNoPacketTimeLimit = 12;
    
    /**
     * Frame counters returned, narrowed to int, by getCurrentSendFPS and getCurrentRecvFPS.
     */
    protected long producer_fps = 0;
    protected long consumer_fps = 0;

    private int tiFps = 0;
    private int tiWidth = 0;
    private int tiHeight = 0;
    /**
     * I-frame interval in seconds. The engine receives tiGop * 15 frames, both from
     * setIFrameInterval and from setAllIntra(false).
     */
    private int tiGop = 0;
    /**
     * Last CRF passed to setCRF. setBitrate with a positive bitrate overwrites it with 0.
     */
    private int tiCrf = 0;
	private int tiBitrate = 0;
    private int tiPacketSegmentLimit = 0;
    
    /**
     * Codec payload type set by setCodec. setDummyPacket(false) restores it after the dummy
     * payload type 999 has been used.
     */
    private int tiPayloadType = 0;

	/**
	 * Pixel size of the default display, read in initVideo and again in recalcViewPosition.
	 */
	public int fullWidth = 0;
	public int fullHeight = 0;
	/**
	 * Resolution kept for each camera. It is reapplied on camera switch and on the first
	 * showVideo, and it starts as QVGA for both cameras.
	 */
	private Resolution frontPreviewResolution = Resolution.QVGA;
	private Resolution rearPreviewResolution = Resolution.QVGA;

	private boolean isVideoShowing = false;
	
	protected int cpu_usage = 0;
	
	private boolean bNeonSupported = false;
	private int nCoreCount = 0;
	
	private float camera_brightness = 0.5f;
	private WhiteBalance camera_wb = WhiteBalance.WHITE_BALANCE_AUTO;
	private ColorEffect camera_ce = ColorEffect.EFFECT_NONE;
	/**
	 * Interval in milliseconds. playAlterTransImage(int) replaces it, and getAlterInterval reports
	 * it.
	 */
	private int tiAlterInterval = 3000;
	
	/**
	 * Both fields stay 0 until a getLocalOffer call. setRemoteOffer refuses to run while both are
	 * still 0. applyEngineParams replays the stored pair.
	 */
	private int rtpBasePort = 0;
	private int rtpBasePortRetry = 0;
	private String rtpRemoteIP = "";
	private int rtpRemotePort = 0;

	// Alter Transmission
	boolean bAlterTransVideoLoaded = false;
	/**
	 * Frame count reported by convertVideoToThumbDone. setAlterTransVideo sets it back to 0
	 * together with the loaded flag.
	 */
	int nAlterTransVideoFrameCount = 0;
	private String strAlterTransVideoPath = "";
    
    NATCallbackListener mNatCallbackListener = null;
	
	/**
	 * Set by a repeated showVideo while video is already showing. The next setLocalViewPosition
	 * then rebuilds the local view's layout params and clears the flag.
	 */
	private boolean isResetVideo = false;
	
	private boolean bRenderManualMode = true;
	
	/**
	 * Ordinal of DebugLevel. The default 1 (FATAL) prints nothing, because printLog only prints
	 * levels 2 to 4 and needs logLevel >= level.
	 */
	private int logLevel = 1;
	private boolean hideLocalView = false;
	private boolean hideRemoteView = false;
	private boolean bDebug = false;
	
    /**
     * Converts MSG_NETWORK_FAIL messages into a call to the registered NetworkListener. Other
     * message codes are ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_NETWORK_FAIL:
                if (mNetworkListener != null) {
                    mNetworkListener.onNetworkError();
                }
                break;
            }
        }
    };
	
	/**
	 * The context must be able to supply the window and Wi-Fi system services. initVideo runs
	 * here, so the engine, producer and consumer exist as soon as the constructor returns.
	 */
	public TisVoipVideo(Context context) {
		super();
		this.context = context;
		initVideo();
	}

	public static boolean isNeonSupport() {
		return Device.isNeon();
	}

    List mIceServers = null;
    /**
     * Linear search of the list stored by checkICEServers. The IP is compared ignoring case and
     * the port must match exactly. It returns -1 when no entry matches, and it needs mIceServers
     * to have been set first.
     */
    protected int getICEServerPriority(String ip, int port)
    {
    	for(int i = 0; i < mIceServers.size(); i++)
    	{
    		ICEServerInfo serverInfo = (ICEServerInfo)mIceServers.get(i);
    		if(serverInfo.getServerIP().equalsIgnoreCase(ip) && (serverInfo.getServerPort() == port))
    			return serverInfo.getPriority();
    	}
    	return -1;
    }
    
    /**
     * Best server answer so far. checkICEServers resets it to null, the engine callback
     * recvICEServerResponse writes it, and ICETimer reads it on its own thread.
     */
    ICEServerInfo mIceServerFirst = null;
    /**
     * Runs on its own thread and waits for the timeout. It then hands the best answer collected so
     * far to the NAT listener, which gets null if no server answered in time.
     */
    public class ICETimer implements Runnable
    {
        private int timeout = 0;
        private long starttime = 0;
        
        protected ICETimer()
        {
        	
        }
		@Override
		public void run() {
			// The start time is taken when the thread starts running, not when the timer is
			// created, so the wait is counted from thread start.
			starttime = System.currentTimeMillis();
			
			// wait until the timeout has passed, then report the best server found so far
			while(true)
			{
				long diff = java.lang.System.currentTimeMillis() - starttime;
				// The check is strictly greater than and polls every 100 ms. With a timeout of
				// 2000, the loop ends on the first poll after 2000 ms, which is about 2000 to 2100
				// ms after the start.
				if(diff > timeout)
					break;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			if(mIceServerFirst != null)
				printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "recvICEServerResponse : ip : " + mIceServerFirst.getServerIP() + " port : " + mIceServerFirst.getServerPort() + " pri : " + mIceServerFirst.getPriority());
			
			if(mNatCallbackListener != null)
			{
				mNatCallbackListener.onICEServerResponse(mIceServerFirst);
			}
		}
		
		/**
		 * The value is in milliseconds, because run compares it with a difference of
		 * currentTimeMillis values. It must be set before the thread starts.
		 */
		public void setTimer(int timeout) {
			this.timeout = timeout;
		}
    	
    }
    
    /**
     * The steps run in this order: store the callback, replace the server list, clear the previous
     * best, start the timer, then send up to four servers to the engine. The timer is already
     * counting when the engine starts probing. The return value is the engine's result.
     */
    public int checkICEServers(List iceServers, int nTimeout, NATCallbackListener callback)
    {
    	mNatCallbackListener = callback;
    	
    	// Empties and drops the list stored by the previous check before storing the new one.
    	if(mIceServers != null)
    	{
    		mIceServers.clear();
    		mIceServers = null;
    	}
    	
    	mIceServers = iceServers;
    	mIceServerFirst = null;

        // Slots with no server left to fill stay null with port 0 when they reach the engine.
        String ip1=null, ip2=null, ip3=null, ip4=null;
        int port1=0, port2=0, port3=0, port4=0;
        
        ICETimer timer = new ICETimer();
        timer.setTimer(nTimeout);
        
        (new Thread(timer)).start();
        
        // the native side accepts at most four servers
        for(int i = 0; i < iceServers.size(); i++)
        {
        	// Servers after index 3 are not sent to the engine, but they stay in mIceServers and
        	// still count in getICEServerPriority.
        	ICEServerInfo serverInfo = (ICEServerInfo)iceServers.get(i);
        	if(i == 0)
        	{
        		ip1 = serverInfo.getServerIP();
        		port1 = serverInfo.getServerPort();
        	}
        	else if(i == 1)
        	{
        		ip2 = serverInfo.getServerIP();
        		port2 = serverInfo.getServerPort();
        	}
        	else if(i == 2)
        	{
        		ip3 = serverInfo.getServerIP();
        		port3 = serverInfo.getServerPort();
        	}
        	else if(i == 3)
        	{
        		ip4 = serverInfo.getServerIP();
        		port4 = serverInfo.getServerPort();
        	}
        	else
        		break;
        }
        
		return videoRTP.setICEServers(ip1, port1, ip2, port2, ip3, port3, ip4, port4);
    }

	protected Handler getMsgHandler() {
		return mHandler;
	}
	
	protected String getFPSString() {
		return fpsString;
	}
	
	protected int getTiWidth() {
		return tiWidth;
	}
	
	protected int getTiHeight() {
		return tiHeight;
	}
	
	protected int getTiFPS() {
		return tiFps;
	}
	
	protected int getTiBitrate() {
		return tiBitrate;
	}

	protected int getAlterTransVideoFrameCount() {
		return nAlterTransVideoFrameCount;
	}

	protected String getAlterTransVideoPath() {
		return strAlterTransVideoPath;
	}

	public boolean isSwapPosition() {
		return bSwapPosition;
	}
	
	/**
	 * Sets whether the producer shows the alternate transmit image, then recomputes positions and
	 * redraws the top view.
	 */
	private void showAlterImage(boolean show) {
		getProducer().setAlterImageShow(show);
		invalidateTopView();
	}
	
	/**
	 * Changes only the producer flag and does not redraw the top view, unlike the two remote-view
	 * and transmit variants.
	 */
	private void showAlterImageOfLocalView(boolean show) {
		getProducer().setLocalImageLocalShow(show);
	}
	
	private void showAlterImageOfRemoteView(boolean show) {
		getProducer().setLocalImageRemoteShow(show);
		invalidateTopView();
	}

	private void showAlterVideo(boolean show) {
		getProducer().setAlterVideoShow(show);
		invalidateTopView();
	}

	private void setFPSString(String fpsString) {
		this.fpsString = fpsString;
	}
	
	/**
	 * Refreshes the cached display size first, then lets the producer react to the new
	 * orientation.
	 */
	private void onOrientationChanged() {
		recalcViewPosition();
		getProducer().onOrientationChanged();
	}
	
	private void recalcViewPosition() {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        fullWidth = display.getWidth();
        fullHeight = display.getHeight();
	}

	/**
	 * The engine setter takes height first and width second, while the cached fields keep width
	 * and height under their own names.
	 */
	private void setResolution(int width, int height) {
		tiWidth = width;
		tiHeight = height;
		videoRTP.setResolution(tiHeight, tiWidth);
	}

	public void setFPS(int fps) {
		tiFps = fps;
		videoRTP.setFPS(fps);
	}

	public int getMaxFPS() {
		return tiFps;
	}
	
	/**
	 * A positive bitrate forces CRF 0 before the bitrate reaches the engine. Otherwise the stored
	 * tiCrf is re-sent. For example, after setCRF(22), setBitrate(500) makes tiCrf 0, so a later
	 * setBitrate(0) sends CRF 0 and not 22.
	 */
	public void setBitrate(int bitrate) {
		tiBitrate = bitrate;
		
		if(bitrate > 0)
			setCRF(0);
		else
		{
			setCRF(tiCrf);
		}
		videoRTP.setBitrate(bitrate);
	}
	
	/**
	 * Enabling switches both the engine and the producer to payload type 999 and dummy packets,
	 * but only when dummy mode is not already on. Disabling restores tiPayloadType on both every
	 * time, even when dummy mode was off.
	 */
	private void setDummyPacket(boolean enable) {
		if (enable) {
			if (!isPlayingDummy()) {
				videoRTP.setPayloadType(999);
				getProducer().setPayloadType(999);				
				getProducer().setUseDummyPacket(true);
			}
		} else {
			videoRTP.setPayloadType(tiPayloadType);
			getProducer().setPayloadType(tiPayloadType);
			getProducer().setUseDummyPacket(false);
		}
	}
	
	/**
	 * The order matters. The engine wrapper comes first because later steps forward to it. The
	 * proxy plugins are registered before the producer and consumer are created. The producer must
	 * exist before hasFrontCamera and setPreviewMode reach it through getProducer.
	 */
	private void initVideo() {
		videoRTP = new MyVideoRTP(TisVoipVideo.this);
		
		// Check device capabilities
		bNeonSupported = Device.isNeon();
		nCoreCount = Device.getCoreCount();
 
		ProxyVideoProducer.registerPlugin();
		ProxyVideoConsumer.registerPlugin();

		videoConsumer = new VideoConsumer(TisVoipVideo.this);
		videoConsumer.setContext(context);
		videoConsumer.setActive();

		videoProducer = new VideoProducer(TisVoipVideo.this);
		videoProducer.setContext(context);
		videoProducer.setActive();
		
		isRTPPlaying = false;

		// Save initial position
		previewRect = new Rect(0, 0, 0, 0);
		prevPreviewRect = new Rect(0, 0, 0, 0);
		remoteRect = new Rect(0, 0, 0, 0);
		prevRemoteRect = new Rect(0, 0, 0, 0);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        fullWidth = display.getWidth();
        fullHeight = display.getHeight();

		// The front camera is preferred when there is one, and the rear camera is used otherwise.
		if (hasFrontCamera()) {
			videoProducer.setCameraID(CameraType.FRONT_CAMERA);
		} else {
			videoProducer.setCameraID(CameraType.REAR_CAMERA);
		}

		// New instances start with RTP encryption on and with fixed RTCP SDES values, until
		// setRTPEncryption or setRtcpSdes replaces them.
		setRTPEncryption(true);
		setRtcpSdes("client", "voipuser", "voipuser@voip.example", "010-0000-0000");

		setPreviewMode(CRITERIA.FIT);
	}
	
	private boolean isRemoteFliped() {
		return getProducer().getFlip();
	}
	
	private void setRemoteFlip(boolean flip) {
		getProducer().setFlip(flip);
	}

	private int getRemoteRotation() {
		return getConsumer().getRotation();
	}
	
	/**
	 * The cameraID argument is not used. Only the rotation reaches the consumer.
	 */
	private void setRemoteRotation(int cameraID, int rotation) {
		getConsumer().setRotation(rotation);
	}

	/**
	 * Maps each ColorEffect value to the matching Camera.Parameters effect string. Callers treat a
	 * null result as not supported.
	 */
	private String getEffectName(ColorEffect effect) {
		if (effect.equals(ColorEffect.EFFECT_NONE)) {
			return Camera.Parameters.EFFECT_NONE;
		} else if (effect.equals(ColorEffect.EFFECT_MONO)) {
			return Camera.Parameters.EFFECT_MONO;
		} else if (effect.equals(ColorEffect.EFFECT_SEPIA)) {
			return Camera.Parameters.EFFECT_SEPIA;
		} else if (effect.equals(ColorEffect.EFFECT_NEGATIVE)) {
			return Camera.Parameters.EFFECT_NEGATIVE;
		} else if (effect.equals(ColorEffect.EFFECT_AQUA)) {
			return Camera.Parameters.EFFECT_AQUA;
		} else if (effect.equals(ColorEffect.EFFECT_POSTERIZE)) {
			return Camera.Parameters.EFFECT_POSTERIZE;
		} else if (effect.equals(ColorEffect.EFFECT_SOLARIZE)) {
			return Camera.Parameters.EFFECT_SOLARIZE;
		} else if (effect.equals(ColorEffect.EFFECT_WHITEBOARD)) {
			return Camera.Parameters.EFFECT_WHITEBOARD;
		} else if (effect.equals(ColorEffect.EFFECT_BLACKBOARD)) {
			return Camera.Parameters.EFFECT_BLACKBOARD;
		}
	
		return null;
	}
	
	/**
	 * Maps each WhiteBalance value to the matching Camera.Parameters white-balance string, the
	 * same way getEffectName maps effects.
	 */
	private String getWhiteBalanceName(WhiteBalance wb) {
		if (wb.equals(WhiteBalance.WHITE_BALANCE_AUTO)) {
			return Camera.Parameters.WHITE_BALANCE_AUTO;
		} else if (wb.equals(WhiteBalance.WHITE_BALANCE_INCANDESCENT)) {
			return Camera.Parameters.WHITE_BALANCE_INCANDESCENT;
		} else if (wb.equals(WhiteBalance.WHITE_BALANCE_FLUORESCENT)) {
			return Camera.Parameters.WHITE_BALANCE_FLUORESCENT;
		} else if (wb.equals(WhiteBalance.WHITE_BALANCE_WARM_FLUORESCENT)) {
			return Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT;
		} else if (wb.equals(WhiteBalance.WHITE_BALANCE_DAYLIGHT)) {
			return Camera.Parameters.WHITE_BALANCE_DAYLIGHT;
		} else if (wb.equals(WhiteBalance.WHITE_BALANCE_CLOUDY_DAYLIGHT)) {
			return Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT;
		} else if (wb.equals(WhiteBalance.WHITE_BALANCE_TWILIGHT)) {
			return Camera.Parameters.WHITE_BALANCE_TWILIGHT;
		} else if (wb.equals(WhiteBalance.WHITE_BALANCE_SHADE)) {
			return Camera.Parameters.WHITE_BALANCE_SHADE;
		}
	
		return null;
	}

	/**
	 * Applies the size only if the producer reports that camera supports it. It returns -1 with
	 * nothing changed otherwise, and 0 on success.
	 */
	private int setCameraResolution(CameraType cameraID, int width, int height) {
		if (getProducer().isSupportedPreviewSize(cameraID, width, height)) {
			getProducer().setPreviewSize(cameraID, width, height);
		} else {
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * Builds a bit mask by OR-ing the engine codec id of each element. For example, {CODEC_H264,
	 * CODEC_MPEG4} gives h264_bp20 | mp4ves_es. An empty set sends 0, and the set is stored before
	 * the mask is built.
	 */
	private void setCodecs(Set codecs) {
	    tiVideoCodecs = codecs;
		int nCodecs = 0;
	    Iterator it = tiVideoCodecs.iterator();
        while (it.hasNext()) {
            VideoCodec element = (VideoCodec) it.next();
            if (element.equals(VideoCodec.CODEC_H263)) {
            	nCodecs |= tdav_codec_id_t.tdav_codec_id_h263p.swigValue();
            } else if (element.equals(VideoCodec.CODEC_H264)) {
            	nCodecs |= tdav_codec_id_t.tdav_codec_id_h264_bp20.swigValue();
            } else if (element.equals(VideoCodec.CODEC_MPEG4)) {
            	nCodecs |= tdav_codec_id_t.tdav_codec_id_mp4ves_es.swigValue();
            }
        }
		videoRTP.setCodecs(nCodecs);
	}

	/**
	 * Returns the first element, in the set's iteration order, that is one of the three codecs.
	 * For an EnumSet that order is H264, H263, MPEG4, and after setCodec the set holds exactly one
	 * element.
	 */
	public VideoCodec getCurrentCodec() {
	    Iterator it = tiVideoCodecs.iterator();
        while (it.hasNext()) {
            VideoCodec element = (VideoCodec) it.next();
            if (element.equals(VideoCodec.CODEC_H263)) {
            	return VideoCodec.CODEC_H263;
            } else if (element.equals(VideoCodec.CODEC_H264)) {
            	return VideoCodec.CODEC_H264;
            } else if (element.equals(VideoCodec.CODEC_MPEG4)) {
            	return VideoCodec.CODEC_MPEG4;
            }
        }
        return null;
	}
	
	/**
	 * Each codec name is followed by a space, so {CODEC_H264} gives "H264 ". An empty set gives
	 * "".
	 */
	public String getCurrentCodecString() {
	    String strCodecs = "";
	    Iterator it = tiVideoCodecs.iterator();
        while (it.hasNext()) {
            VideoCodec element = (VideoCodec) it.next();
            if (element.equals(VideoCodec.CODEC_H263)) {
            	strCodecs += "H263 ";
            } else if (element.equals(VideoCodec.CODEC_H264)) {
            	strCodecs += "H264 ";
            } else if (element.equals(VideoCodec.CODEC_MPEG4)) {
            	strCodecs += "MPEG4 ";
            }
        }

        return strCodecs;
	}
	
	/**
	 * The limit is cached, forwarded to the engine and logged at error level, so it shows whenever
	 * logLevel is ERROR or higher.
	 */
	public void setPacketSegmentLimit(int limit) {
	    tiPacketSegmentLimit = limit;
		videoRTP.setPacketSegmentLimit(limit);
		printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "packet size = " + tiPacketSegmentLimit);
	}
	
	/**
	 * Every CRF change passes through here, from setBitrate, setVBRParam and setVideoQuality
	 * alike.
	 */
	private void setCRF(int crf) {
		tiCrf = crf;
		videoRTP.setCRF(crf);
	}

	public Rect getLocalViewPosition() {
		return previewRect;
	}
	
	public Rect getRemoteViewPosition() {
		return remoteRect;
	}
	
	public int getLocalViewFrameWidth() {
		return localViewFrameWidth;
	}
	
	public int getLocalViewFrameColor() {
		return localViewFrameColor;
	}
	
	public int getRemoteViewFrameWidth() {
		return remoteViewFrameWidth;
	}
	
	public int getRemoteViewFrameColor() {
		return remoteViewFrameColor;
	}

	public boolean isEnabledRTPEncryption() {
		return videoRTP.isEnabledEncryption();
	}
	
	public boolean isRTPPlaying() {
		return isRTPPlaying;
	}
	
	public boolean isDragging() {
		return bDragging;
	}
	
	public int getRTPEncryptionKey() {
		return videoRTP.getEncryptionKey();
	}

	public void setRTPEncryptionKey(int key) {
		videoRTP.setEncryptionKey(key);
	}
	
	public boolean isShowingDebugString() {
		return bDebug;
	}
	
	public int getAlterInterval() {
		return tiAlterInterval;
	}

	public boolean isPlayingAlterTransImage() {
		return getProducer().isPlayingAlterImage();
	}
	
	public boolean isPlayingAlterImageOfLocalView() {
		return getProducer().isShowLocalImageLocal();
	}
	
	public boolean isPlayingAlterImageOfRemoteView() {
		return getProducer().isShowLocalImageRemote();
	}

	public boolean isLoadedAlterTransVideo() {
		return bAlterTransVideoLoaded;
	}

	public boolean isPlayingAlterTransVideo() {
		return getProducer().isPlayingAlterVideo();
	}

	public boolean isPlayingDummy() {
		return getProducer().useDummyPacket();
	}

	public boolean hasFrontCamera() {
		return getProducer().hasFrontCamera();
	}
	
	public boolean isVideoShow() {
		return isVideoShowing;
	}
	
	public boolean isNeon() {
		return bNeonSupported;
	}
	
	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public int getAndroidBuildVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public int getCoreCount() {
		return nCoreCount;
	}
	
	public String getDeviceName() {
		return Build.MODEL;
	}
	
	public long getSendPacketCount() {
		return getProducer().producer_frame;
	}

	public long getRecvPacketCount() {
		return getConsumer().consumer_frame;
	}
	
	/**
	 * Uses 1.5 bytes per pixel, the size of a 4:2:0 frame. For example, 320x240 gives 115200.
	 * Before a resolution is set it returns 0.
	 */
	public int getBufferSize() {
		return (int)(tiWidth * tiHeight * 1.5f);
	}
	
	/**
	 * Stores the listener for MSG_NETWORK_FAIL and the time limit in a single call.
	 */
	public void setNetworkListener(NetworkListener events, int diff) {
	    mNetworkListener = events;
	    nNoPacketTimeLimit = diff;
	}
	
	public void setNetworkTimeout(int diff) {
	    nNoPacketTimeLimit = diff;
	}
	
	public int getCpuUsage() {
		return cpu_usage;
	}
	
	/**
	 * Asks the Wi-Fi service for the current connection and returns null when it has no connection
	 * info.
	 */
	public String getMacAddress() {
	  WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	  WifiInfo info = wifiManager.getConnectionInfo();
	  if(info == null)
		  return null;
	  return info.getMacAddress();
	}
	
	/**
	 * Clears both the engine's jitter buffer and its network queue.
	 */
	public void jitterClear() {
		videoRTP.resetJB();
		videoRTP.resetNetworkQueue();
	}
	
	public void showDebugString(boolean debug) {
		this.bDebug = debug;
	}
	
	public void setRenderManualMode(boolean manual) {
		bRenderManualMode = manual;
	}
	
	public boolean isRenderManualMode() {
		return bRenderManualMode;
	}

	/**
	 * The same ordinal drives the local printLog filter and the engine's own logging level.
	 */
	public void setDebugLevel(DebugLevel level) {
		logLevel = level.ordinal();
		videoRTP.setDebugLevel(level.ordinal());
	}
	
	/**
	 * Prints level 2 as error, 3 as warn and 4 as info, and only when logLevel >= level. For
	 * example, with logLevel 3 (WARN), ERROR and WARN messages print and INFO messages are
	 * dropped. Levels 0 and 1 never print, and logLevel 0 silences everything.
	 */
	public void printLog(int level, String str) {
		if (logLevel > 0 && logLevel >= level) {
			switch (level) {
				case 2: // DEBUG_LEVEL_ERROR
					Log.e("VoipVideo", str);
					break;
					
				case 3: // DEBUG_LEVEL_WARN
					Log.w("VoipVideo", str);
					break;
					
				case 4: // DEBUG_LEVEL_INFO
					Log.i("VoipVideo", str);
					break;
			}
		}
	}

	/**
	 * The listener is stored before the producer is asked for data, so the first frame passed to
	 * cameraDataCallback already has a listener. It returns 0 whatever the producer does.
	 */
	public int getCameraData(CodecCallbackListener listener) {
	    mCameraDataCallbackListener = listener;
		getProducer().getCameraData();
		return 0;
	}
	
	protected void cameraDataCallback(ByteBuffer frame, int len) {
		if (mCameraDataCallbackListener != null) {
			mCameraDataCallbackListener.onCameraCallback(frame, len);
		}
	}

	/**
	 * The encoded output does not come back as the return value. It arrives through
	 * MyVideoRTP.encodeCallback and goes to the registered listeners.
	 */
	public int encodeCodec(ByteBuffer frame, int len) {
		return videoRTP.encodeCodec(frame, len, 0);
	}
	
	public int decodeCodec(ByteBuffer frame, int width, int height, int len, boolean isIntra) {
		return videoRTP.decodeCodec(frame, width, height, len, isIntra);
	}

	public int modifySendData(ByteBuffer frame, int len) {
		return videoRTP.modifyRtpSendPacket(frame, len);
	}
	
	public int modifyRecvData(ByteBuffer frame, int len) {
		return videoRTP.modifyRtpRecvPacket(frame, len);
	}

	public int closeCodec() {
		return videoRTP.closeCodec();
	}

	/**
	 * The listener is stored and the codec is configured before the engine opens it, so callbacks
	 * raised by the open already find their listener.
	 */
	public int openCodec(VideoCodec codec, int payloadType, CodecCallbackListener listener) {
		mCodecCallbackListener = listener;
		setCodec(codec, payloadType);
		return videoRTP.openCodec();
	}
	
	/**
	 * Each getter in this group stores its listener, then asks the engine to deliver. The data
	 * arrives through the matching MyVideoRTP callback, and the return value is 0 in every case.
	 */
	public int getRtpData(CodecCallbackListener listener) {
		mRtpDataCallbackListener = listener;
		videoRTP.getRtpData();
		return 0;
	}
	
	public int getSendData(CodecCallbackListener listener) {
		mRtpSendDataCallbackListener = listener;
		videoRTP.getRtpSendPacket();
		return 0;
	}
	
	public int getRecvData(CodecCallbackListener listener) {
		mRtpRecvDataCallbackListener = listener;
		videoRTP.getRtpRecvPacket();
		return 0;
	}
	
	public int getEncodeData(CodecCallbackListener listener) {
		mEncodeDataCallbackListener = listener;
		videoRTP.getEncodeData();
		return 0;
	}
	
	
	/**
	 * Both formats are sent as enum ordinals, so changing the order of ColorFormat changes what
	 * the engine receives.
	 */
	public void colorConversion(ByteBuffer ibuffer, ByteBuffer obuffer, int width, int height, ColorFormat src, ColorFormat dst) {
		videoRTP.colorConversion(ibuffer, obuffer, width, height, src.ordinal(), dst.ordinal());
	}

	public float getColorBppPerPixel(ColorFormat format) {
		return videoRTP.getBppPerPixel(format.ordinal());
	}
	
	/**
	 * Returns false when the effect has no camera string. Otherwise the producer checks the string
	 * against what the current camera reports.
	 */
	public boolean isSupportedCameraColorEffect(ColorEffect effect) {
		String ce = getEffectName(effect);
		if (ce == null) {
			return false;
		}

		return getProducer().isSupportColorEffect(ce);
	}

	public boolean isSupportedCameraWhiteBalace(WhiteBalance wb) {
		String whiteBalance = getWhiteBalanceName(wb);
		if (whiteBalance == null) {
			return false;
		}

		return getProducer().isSupportWhiteBalance(whiteBalance);
	}
	
	public Resolution getOptimalCameraResolution(CameraType cameraID, Resolution res) {
		return getProducer().getOptimalCameraResolution(cameraID, res);
	}
	
	public String getSupportedCameraResolution(CameraType cameraID) {
		return getProducer().getSupportedPreviewSizeString(cameraID);
	}
	
	public float getCameraBrightness() {
		return camera_brightness;
	}

	public ColorEffect getCameraColorEffect() {
		return camera_ce;
	}

	public WhiteBalance getCameraWhiteBalance() {
		return camera_wb;
	}
	
	public View getTopView() {
		return getProducer().getTopView();
	}
	
	public SurfaceView getLocalView() {
		return getProducer().getPreviewSurfaceView();
    }

	protected VideoProducer getProducer() {
		return videoProducer;
	}
	
	/**
	 * The consumer recomputes display positions before the redraw, so the next draw uses the new
	 * rects. The top view may not exist yet, so it is checked for null.
	 */
	protected void invalidateTopView() {
		getConsumer().calcDisplayPosition();
		if (getTopView() != null) {
			getTopView().invalidate();
		}
	}
	
	protected VideoConsumer getConsumer() {
		return videoConsumer;
	}
	
	protected Bitmap getPreviewBitmap() {
		return getProducer().getPreviewBitmap();
	}
	
	protected Bitmap getRemoteBitmap() {
		return getConsumer().getRemoteBitmap();
	}

    protected VideoRTP getVideoRTP() {
        return videoRTP;
    }

    public SurfaceView getRemoteView() {
        return getConsumer().getSurfaceView();
    }

	/**
	 * For two model-name patterns the engine looks up the local IP. Every other device uses
	 * NetworkUtils.
	 */
	public String getLocalIP() {
		if (Build.MODEL.matches("SHW-M380.*") || Build.MODEL.matches("SHW-M305.*")) {
			return videoRTP.getLocalIP();
		} else {
			return NetworkUtils.getLocalIpAddress();
		}
	}
	
	/**
	 * Records base port -1 with 7 retries, so setRemoteOffer and applyEngineParams accept and
	 * reuse them. Unlike the two-argument overload, this one passes the local IP to the engine.
	 */
	public int getLocalOffer() {
		rtpBasePort = -1;
		rtpBasePortRetry = 7;
		return videoRTP.getLocalPort(getLocalIP(), -1, 7);
	}

	/**
	 * Records the caller's port and retry count, and passes null as the local IP.
	 */
	public int getLocalOffer(int port, int retriesCount) {
		rtpBasePort = port;
		rtpBasePortRetry = retriesCount;
		return videoRTP.getLocalPort(null, port, retriesCount);
	}
	
	/**
	 * Returns -1 without touching the engine until one of the getLocalOffer overloads has run,
	 * which it detects by both stored values still being 0. Otherwise it records the remote
	 * address and returns the engine's result.
	 */
	public int setRemoteOffer(String ip, int port) {
		int ret = -1;
		
		if (rtpBasePort == 0 && rtpBasePortRetry == 0) {
			return ret;
		} else {
			rtpRemoteIP = ip;
			rtpRemotePort = port;
			ret = videoRTP.setRemoteOffer(ip, 10000, port);
		}
		
		return ret;
	}

	public void setNATConfig(int type, String server, String username, String password) {
		videoRTP.setNatConfig(type, server, username, password);
	}

	public String getStunPublicIP() {
		return videoRTP.getStunPublicIP();
	}

	public int getStunPublicIpPort(String ip, int port) {
		return videoRTP.getStunPublicIpPort(ip, port);
	}

	public int getStunPublicPort() {
		return videoRTP.getStunPublicPort();
	}

	public String getTurnPublicIP() {
		return videoRTP.getTurnPublicIP();
	}

	public int getTurnPublicIpPort(String ip, int port) {
		return videoRTP.getTurnPublicIpPort(ip, port);
	}

	public int getTurnPublicPort() {
		return videoRTP.getTurnPublicPort();
	}

	/**
	 * Snapshots the current local rect on every call, so prevPreviewRect holds the position from
	 * the moment the drag started or stopped.
	 */
	public void setDrag(boolean drag) {
		prevPreviewRect.set(previewRect);
		bDragging = drag;
		invalidateTopView();
	}
	
	public void setPreviewMode(CRITERIA criteria) {
		getConsumer().setPreviewMode(criteria);
		getProducer().setPreviewMode(criteria);
	}
	
	public void startDummy() {
		setDummyPacket(true);
	}
	
	public void stopDummy() {
		setDummyPacket(false);
	}

	public void setDummyInterval(int interval) {
		getProducer().setDummyInterval(interval);
	}

	/**
	 * New layout params are built only while the view's width is MATCH_PARENT (-1) or after a
	 * video reset. Otherwise only the stored rect changes. For example, (10, 20, 160, 120) stores
	 * Rect(10, 20, 170, 140).
	 */
	public void setLocalViewPosition(int x, int y, int width, int height) {
		if (getLocalView().getLayoutParams().width == -1 || isResetVideo) {
			printLog(DebugLevel.DEBUG_LEVEL_INFO.ordinal(), "setLocalViewPosition 1w :" + getLocalView().getLayoutParams().width);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.TOP|Gravity.LEFT);
			lp.setMargins(x, y, 0, 0);
			getLocalView().setLayoutParams(lp);
			isResetVideo = false;
			printLog(DebugLevel.DEBUG_LEVEL_INFO.ordinal(), "setLocalViewPosition 2w :" + getLocalView().getLayoutParams().width);
		}
		previewRect.set(x, y, x + width, y + height);
		invalidateTopView();
	}
	
	/**
	 * The producer also receives the remote bounds as x, y, width, height, so it knows where the
	 * remote view is.
	 */
	public void setRemoteViewPosition(int x, int y, int width, int height) {
		remoteRect.set(x, y, x + width, y + height);
		getProducer().setRemoteBound(x, y, width, height);
		invalidateTopView();
	}

	public void setLocalViewFrame(int width, int color) {
		localViewFrameColor = color;
		localViewFrameWidth = width;
		invalidateTopView();
	}
	
	public void setRemoteViewFrame(int width, int color) {
		remoteViewFrameColor = color;
		remoteViewFrameWidth = width;
		invalidateTopView();
	}
	
	public void setRTPEncryption(boolean enableEncryption) {
		videoRTP.setEnableEncryption(enableEncryption);
	}

	public void setRtcpSdes(String cname, String name, String email, String phone) {
		videoRTP.setRtcpSdes(cname, name, email, phone);
	}
	
	public void setSkipPacketLostFrame(boolean skip) {
		videoRTP.setSkipPacketLostFrame(skip);
	}
	
	public boolean isSkipPacketLostFrame() {
		return videoRTP.isSkipPacketLostFrame();
	}
	
	public void setSwapPosition(boolean swap) {
		bSwapPosition = swap;
		invalidateTopView();
	}
	
	public void setUseOptimalCameraResolution(boolean optimal) {
		getProducer().setUseOptimalCameraResolution(optimal);
	}
	
	/**
	 * Frames go into a "tmp" folder next to the source. For example, "/sdcard/clip.mp4" uses
	 * "/sdcard/tmp". The path must contain '/'. Regular files already in that folder are deleted
	 * and subfolders are kept. The loaded flag turns true only when convertVideoToThumbDone fires.
	 */
	public int setAlterTransVideo(String path, int length) {
		nAlterTransVideoFrameCount = 0;
		bAlterTransVideoLoaded = false;
		
		int pos = path.lastIndexOf("/"); 
		strAlterTransVideoPath = path.substring(0, pos) + "/tmp";
		
		// The child name "mkdir" is only there so that getParentFile() is the tmp folder itself,
		// which is then created and listed.
		File dir = new File(strAlterTransVideoPath + "/mkdir");
		dir.getParentFile().mkdirs();
		File[] files = dir.getParentFile().listFiles();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isFile()) {
				file.delete();
			}
		}
		// Asks for 15 frames per unit of length. For example, a length of 4 requests 60 frames.
		int ret = videoRTP.convertVideoToThumb(path, 15 * length);
		
		return ret;
	}
	
	/**
	 * The first producer argument picks the image slot: 3 for the remote view, 2 for the local
	 * view and 0 for the transmitted image, the same in every overload below.
	 */
	public int setAlterImageOfRemoteView(String path) {
		return getProducer().setImageFromFile(3, path);
	}
	
	public int setAlterImageOfRemoteView(int id) {
		return getProducer().setImageFromResource(3, id);
	}

	public int setAlterImageOfRemoteView(Bitmap bitmap) {
		return getProducer().setImageFromBitmap(3, bitmap);
	}
	
	public int setAlterImageOfLocalView(String path) {
		return getProducer().setImageFromFile(2, path);
	}
	
	public int setAlterImageOfLocalView(int id) {
		return getProducer().setImageFromResource(2, id);
	}

	public int setAlterImageOfLocalView(Bitmap bitmap) {
		return getProducer().setImageFromBitmap(2, bitmap);
	}
	
	public int setAlterTransImage(String path) {
		return getProducer().setImageFromFile(0, path);
	}
	
	public int setAlterTransImage(int id) {
		return getProducer().setImageFromResource(0, id);
	}
	
	public int setAlterTransImage(Bitmap bitmap) {
		return getProducer().setImageFromBitmap(0, bitmap);
	}
	
	/**
	 * With optimal mode on, the producer's suggestion replaces the requested resolution. The
	 * result is stored for that camera even when the camera rejects it, and in that case the
	 * method returns -1.
	 */
	public int setCameraResolution(CameraType cameraID, Resolution res) {
		int ret = 0;

		if (getProducer().useOptimalCameraResolution()) {
			res = getOptimalCameraResolution(cameraID, res);
		}
		if (cameraID.equals(CameraType.FRONT_CAMERA)) {
			frontPreviewResolution = res;
		} else {
			rearPreviewResolution = res;
		}
		Point point = Device.convertResolutionToWidthHeight(res);
		ret = setCameraResolution(cameraID, point.x, point.y);
		
		return ret;
	}
	
	public void setCameraFPS(int fps) {
		getProducer().setCameraFPS(fps);
	}
	
	public void setCameraBrightness(float brightness) {
		camera_brightness = brightness;
		getProducer().setBrightness(brightness);
	}

	/**
	 * When the camera lacks MONO, NEGATIVE or SEPIA, the producer's own effect is set and no
	 * camera parameter changes. In every other case the camera string is applied and the producer
	 * effect is reset to NONE. camera_ce records the request either way.
	 */
	public void setCameraColorEffect(ColorEffect effect) {
		boolean isSupported = isSupportedCameraColorEffect(effect);
		
		if (!isSupported && (effect.equals(ColorEffect.EFFECT_MONO) || effect.equals(ColorEffect.EFFECT_NEGATIVE) || effect.equals(ColorEffect.EFFECT_SEPIA))) {
			getProducer().setEffect(effect);
		} else {
			String ce = getEffectName(effect);
	
			getProducer().setColorEffect(ce);
			getProducer().setEffect(ColorEffect.EFFECT_NONE);
		}
		
		camera_ce = effect;
	}

	public void setCameraWhiteBalance(WhiteBalance wb) {
		camera_wb = wb;
		
		String whiteBalance = getWhiteBalanceName(wb);
		
		getProducer().setWhiteBalance(whiteBalance);
	}
	
	/**
	 * All three branches store the caller's payload type, so any of the three codecs ends with
	 * tiPayloadType equal to payloadType. The codec set becomes that single codec, and the engine
	 * receives its id mask together with the payload type.
	 */
	public void setCodec(VideoCodec codec, int payloadType) {
		if (codec.equals(VideoCodec.CODEC_H264)) {
			tiPayloadType = payloadType;
		} else if (codec.equals(VideoCodec.CODEC_MPEG4)) {
			tiPayloadType = payloadType;
		} else if (codec.equals(VideoCodec.CODEC_H263)) {
			tiPayloadType = payloadType;
		}
		getProducer().setPayloadType(tiPayloadType);
        
		tiVideoCodecs = EnumSet.of(codec);

		int nCodecs = 0;
		if (codec.equals(VideoCodec.CODEC_H263)) {
			nCodecs |= tdav_codec_id_t.tdav_codec_id_h263p.swigValue();
		} else if (codec.equals(VideoCodec.CODEC_H264)) {
			nCodecs |= tdav_codec_id_t.tdav_codec_id_h264_bp20.swigValue();
		} else if (codec.equals(VideoCodec.CODEC_MPEG4)) {
			nCodecs |= tdav_codec_id_t.tdav_codec_id_mp4ves_es.swigValue();
		}
		videoRTP.setCodecs(nCodecs, tiPayloadType);
	}

	/**
	 * Stops the alternate image, applies the stored resolution for the target camera and asks the
	 * producer to switch. On failure, while video is showing, the current camera's resolution is
	 * reapplied and that camera is restarted, and the method returns -1. On success, brightness,
	 * effect and white balance go back to their defaults and it returns 0.
	 */
	public int setCurrentCamera(CameraType cameraID) {
		int ret = -1;
		if (isPlayingAlterTransImage()) {
			stopAlterTransImage();
		}
		
		if (cameraID.equals(CameraType.FRONT_CAMERA)) {
			setCameraResolution(cameraID, frontPreviewResolution);
		} else {
			setCameraResolution(cameraID, rearPreviewResolution);
		}

		if (getProducer().setCamera(cameraID, false) == -1) {
			printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "Not Supported preview resolution for this camearatype");
			if (isVideoShow()) {
				CameraType currentCameraType = getCurrentCamera();
				if (currentCameraType.equals(CameraType.FRONT_CAMERA)) {
					setCameraResolution(currentCameraType, frontPreviewResolution);
				} else {
					setCameraResolution(currentCameraType, rearPreviewResolution);
				}
				getProducer().setCamera(currentCameraType, true);	
			}
		} else {
			setCameraBrightness(0.5f);
			setCameraColorEffect(ColorEffect.EFFECT_NONE);
			setCameraWhiteBalance(WhiteBalance.WHITE_BALANCE_AUTO);			
			ret = 0;
		}
		return ret;
	}

	public CameraType getCurrentCamera() {
		return getProducer().getCurrentCamera();
	}

	public void setHideLocalView(boolean hidden) {
		hideLocalView = hidden;
		invalidateTopView();
	}

	public void setHideRemoteView(boolean hidden) {
		hideRemoteView = hidden;
		invalidateTopView();
	}

	public boolean isHideLocalView() {
		return hideLocalView;
	}

	public boolean isHideRemoteView() {
		return hideRemoteView;
	}
	
	/**
	 * A GOP of 1 makes every frame an I-frame. Otherwise the interval from setIFrameInterval comes
	 * back, so tiGop 15 gives 225. With no earlier setIFrameInterval call, tiGop is 0 and the
	 * engine gets 0.
	 */
	public void setAllIntra(boolean alwaysIntra) {
		if (alwaysIntra) {
			videoRTP.setGOP(1);
		} else {
			videoRTP.setGOP(tiGop*15);
		}
	}
	
	public void setPayloadType(int ptype) {
		videoRTP.setPayloadType(ptype);
	}
	
	public int getCodecPayloadType() {
		return tiPayloadType;
	}
	
	public void setMpeg4Profile(int level) {
		videoRTP.setMpeg4Profile(level);
	}
	
	/**
	 * The multiplier is fixed at 15 and does not come from tiFps. For example, 2 seconds gives a
	 * GOP of 30 frames.
	 */
	public void setIFrameInterval(int second) {
		tiGop = second;  
		videoRTP.setGOP(second*15);		
	}

	public void setResolution(Resolution res) {
		Point point = Device.convertResolutionToWidthHeight(res);
		setResolution(point.x, point.y);
	}
	
	/**
	 * The argument picks a CRF: 1 to 5 give 20, 24, 28, 32 and 36, and any other value gives 22.
	 */
	public void setVBRParam(int resolution) {
		switch (resolution) {
			case 1:
				setCRF(20);
				break;
			
			case 2:
				setCRF(24);
				break;
				
			case 3:
				setCRF(28);
				break;
				
			case 4:
				setCRF(32);
				break;
				
			case 5:
				setCRF(36);
				break;
				
			default:
				setCRF(22);
		}
	}
	
	/**
	 * Every level uses a 15-second I-frame interval (225 frames). Only the CRF differs: 22, 30 or
	 * 35.
	 */
	public void setVideoQuality(VideoQuality quality) {
		if (quality == VideoQuality.QUALITY_HIGH) {
			setIFrameInterval(15);
			setCRF(22);
		} else if (quality == VideoQuality.QUALITY_MIDIUM) {
			setIFrameInterval(15);
			setCRF(30);
		} else if (quality == VideoQuality.QUALITY_LOW) {
			setIFrameInterval(15);
			setCRF(35);
		}
	}
	
	/**
	 * Milliseconds since the last startVideo. Before any startVideo, networkTotalTime is 0, so the
	 * result is the current epoch time.
	 */
	public long getPlayTime() {
        return System.currentTimeMillis() - networkTotalTime;
	}
	
	public double getNetworkSendUsage() {
		return videoRTP.getTotalSendBytes();
	}
	
	public double getNetworkRecvUsage() {
		return videoRTP.getTotalRecvBytes();
	}

	public int getCurrentRecvFPS() {
		return (int) consumer_fps;
	}
	
	public int getCurrentSendFPS() {
		return (int) producer_fps;
	}
	
	/**
	 * Repeats the last local-port request with the stored base port and retry count, using a null
	 * local IP.
	 */
	public int applyEngineParams() {
		return videoRTP.getLocalPort(null, rtpBasePort, rtpBasePortRetry);
	}
	
	/**
	 * RECV_ONLY turns dummy packets on and keeps the preview drawn. SEND_ONLY turns dummy packets
	 * off and skips drawing. Any other direction turns dummy packets off and keeps drawing.
	 */
	public void setRTPDirection(RTPDirection direction) {
        if (direction.equals(RTPDirection.RECV_ONLY)) {
            if (!isPlayingDummy()) {
            	startDummy();
            }
    		getProducer().setSkipDrawing(false);
        } else if (direction.equals(RTPDirection.SEND_ONLY)) {
            if (isPlayingDummy()) {
                stopDummy();
            }
            getProducer().setSkipDrawing(true);
        } else {
            if (isPlayingDummy()) {
                stopDummy();
            }
            getProducer().setSkipDrawing(false);
        }
    }
	
	/**
	 * Returns false unless video is showing and the whole image was written. LOCAL saves the
	 * preview rotated and flipped to match the camera. REMOTE scales the remote frame to the
	 * remote rect's size. PIP composites both onto a canvas the size of the top view. Each early
	 * exit closes the stream and returns false.
	 */
	public boolean captureScreen(CaptureType type, String filepath) {
		boolean ret = false;
		
		if (isVideoShow()) {
			File file = new File(filepath);
			file.getParentFile().mkdirs();
			FileOutputStream out = null;
			try {
				
				out = new FileOutputStream(file);

				if (type.equals(CaptureType.CAPTURE_LOCAL)) {
					Bitmap bmp = getPreviewBitmap();
					
					if (bmp == null) {
						out.flush();
						out.close();
						return ret;
					}
					
					int degree = 0;
					boolean flip = false;
					// While any alternate image is shown, no rotation or flip is applied.
					// Otherwise the current camera's preview degree and flip are used.
					if(isPlayingAlterTransImage() == true || isPlayingAlterImageOfLocalView() == true) { 
		            	degree = 0;
		            	flip = false;
		            } else {
		            	if (getCurrentCamera() == CameraType.FRONT_CAMERA) {
		            		degree = getProducer().getDevice().getFrontPreviewDegree();
		            		flip = getProducer().getDevice().getFrontPreviewFlip();
		            	} else {
		            		degree = getProducer().getDevice().getRearPreviewDegree();
		            		flip = getProducer().getDevice().getRearPreviewFlip();
		            	}
		            }
					
					if (isPlayingAlterImageOfLocalView() && getProducer().getLocalImageLocal() != null) {
						Bitmap fromBmp = getProducer().getLocalImageLocal().copy(Bitmap.Config.RGB_565, true);
						fromBmp = getProducer().rotate(fromBmp, degree, flip);
						fromBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
						fromBmp.recycle();
					} else {
						Bitmap fromBmp = bmp.copy(Bitmap.Config.RGB_565, true);
						fromBmp = getProducer().rotate(fromBmp, degree, flip);
						fromBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
						fromBmp.recycle();
					}
				} else if (type.equals(CaptureType.CAPTURE_REMOTE)) {
					Bitmap remoteBmp = getRemoteBitmap();
					
					if (remoteBmp == null) {
						out.flush();
						out.close();
						return ret;
					}
					
					if (getRemoteViewPosition() == null) {
						out.flush();
						out.close();
						return ret;
					}
					
					// The output size comes from the remote view rect, and the chosen bitmap is
					// stretched to fill it from the origin.
					Bitmap bmp = Bitmap.createBitmap(getRemoteViewPosition().width(), getRemoteViewPosition().height(), Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(bmp);
					Paint pTxt = new Paint();
					pTxt.setColor(Color.BLACK);

					if (isPlayingAlterImageOfRemoteView() && getProducer().getLocalImageRemote() != null) {
						canvas.drawBitmap(getProducer().getLocalImageRemote(), null, new Rect(0, 0, getRemoteViewPosition().width(), getRemoteViewPosition().height()), null);
					} else {
						canvas.drawBitmap(remoteBmp, null, new Rect(0, 0, getRemoteViewPosition().width(), getRemoteViewPosition().height()), null);
					}
					
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				} else if (type.equals(CaptureType.CAPTURE_PIP)) {
					Bitmap bmp = getPreviewBitmap();
					Bitmap remoteBmp = getRemoteBitmap();
					
					if (remoteBmp == null) {
						out.flush();
						out.close();
						return ret;
					}
					
					if (bmp == null) {
						out.flush();
						out.close();
						return ret;
					}
					
					if (getRemoteViewPosition() == null) {
						out.flush();
						out.close();
						return ret;
					}
					
					if (getLocalViewPosition() == null) {
						out.flush();
						out.close();
						return ret;
					}
					
					int degree = 0;
					boolean flip = false;
					// Unlike the LOCAL case, rotation is skipped here only when the alternate
					// transmit image is playing without a local-view image.
					if(isPlayingAlterTransImage() == true && isPlayingAlterImageOfLocalView() == false) { 
		            	degree = 0;
		            	flip = false;
		            } else {
		            	if (getCurrentCamera() == CameraType.FRONT_CAMERA) {
		            		degree = getProducer().getDevice().getFrontPreviewDegree();
		            		flip = getProducer().getDevice().getFrontPreviewFlip();
		            	} else {
		            		degree = getProducer().getDevice().getRearPreviewDegree();
		            		flip = getProducer().getDevice().getRearPreviewFlip();
		            	}
		            }
					
					// With swapped positions, the local picture is drawn into the remote rect and
					// the remote picture into the local rect, and the result is saved as JPEG. The
					// unswapped branch saves PNG.
					if (isSwapPosition()) {
						Bitmap videoMixBitmap = Bitmap.createBitmap(getTopView().getWidth(), getTopView().getHeight(), Bitmap.Config.RGB_565);
						Canvas canvas = new Canvas(videoMixBitmap);
						Paint pTxt = new Paint();
						pTxt.setColor(Color.BLACK);
						Bitmap fromBmp = null;
						if (isPlayingAlterImageOfLocalView() && getProducer().getLocalImageLocal() != null) {
							fromBmp = getProducer().getLocalImageLocal().copy(Bitmap.Config.RGB_565, true);
							fromBmp = getProducer().rotate(fromBmp, degree, flip);
							canvas.drawBitmap(fromBmp, null, getRemoteViewPosition(), null);
						} else {
							fromBmp = bmp.copy(Bitmap.Config.RGB_565, true);
							fromBmp = getProducer().rotate(fromBmp, degree, flip);
							canvas.drawBitmap(fromBmp, null, getRemoteViewPosition(), null);
						}

						if (isPlayingAlterImageOfRemoteView() && getProducer().getLocalImageRemote() != null) {
							canvas.drawBitmap(getProducer().getLocalImageRemote(), null, getLocalViewPosition(), null);
						} else {
							canvas.drawBitmap(remoteBmp, null, getLocalViewPosition(), null);
						}
						videoMixBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						fromBmp.recycle();
					} else {
						// Remote first, then local, so the local picture ends up on top wherever
						// the two rects overlap.
						Bitmap videoMixBitmap = Bitmap.createBitmap(getTopView().getWidth(), getTopView().getHeight(), Bitmap.Config.RGB_565);
						Canvas canvas = new Canvas(videoMixBitmap);
						Paint pTxt = new Paint();
						pTxt.setColor(Color.BLACK);
						Bitmap fromBmp = null;
						if (isPlayingAlterImageOfRemoteView() && getProducer().getLocalImageRemote() != null) {
							canvas.drawBitmap(getProducer().getLocalImageRemote(), null, getRemoteViewPosition(), null);
						} else {
							canvas.drawBitmap(remoteBmp, null, getRemoteViewPosition(), null);
						}

						if (isPlayingAlterImageOfLocalView() && getProducer().getLocalImageLocal() != null) {
							fromBmp = getProducer().getLocalImageLocal().copy(Bitmap.Config.RGB_565, true);
							fromBmp = getProducer().rotate(fromBmp, degree, flip);
							canvas.drawBitmap(fromBmp, null, getLocalViewPosition(), null);
						} else {
							fromBmp = bmp.copy(Bitmap.Config.RGB_565, true);
							fromBmp = getProducer().rotate(fromBmp, degree, flip);
							canvas.drawBitmap(fromBmp, null, getLocalViewPosition(), null);
						}
						videoMixBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

						fromBmp.recycle();
					}
				}
				
				out.flush();
				out.close();
				ret = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}
	
	public long getPacketCount() {
		return videoRTP.getSenerReportPacketCount();
	}
	
	public long getPacketBytes() {
		return videoRTP.getSenerReportOctetCount();
	}
	
	public int getRtcpSrPacketLost() {
		return videoRTP.getSenerReportPacketLost();
	}
	
	public int getRtcpSrPacketLostTotal() {
		return videoRTP.getSenerReportPacketLostTotal();
	}
	
	public void setRTCPDataFromAudio(double audioPacketCount, double audioPacketBytes, double audioPacketLost) {
	}

	public boolean isLocalRecording() {
		return videoRTP.isLocalRecording();
	}
	
	public boolean isRemoteRecording() {
		return videoRTP.isRemoteRecording();
	}
	
	/**
	 * Returns -1 when video is not showing. The container type comes from the current codec, where
	 * H263 maps to the tdav_codec_id_h263 id rather than the h263p id used by setCodec. The parent
	 * folders of the target file are created first.
	 */
	public int startLocalRecord(String filePath) {
		int ret = -1;
		
		if (!isVideoShow()) {
			return ret;
		}
		
		File file = new File(filePath);
		file.getParentFile().mkdirs();
		
		int mime_type = 0;
		if (getCurrentCodec().equals(VideoCodec.CODEC_H263)) {
			mime_type = tdav_codec_id_t.tdav_codec_id_h263.swigValue();
		} else if (getCurrentCodec().equals(VideoCodec.CODEC_H264)) {
			mime_type = tdav_codec_id_t.tdav_codec_id_h264_bp20.swigValue();
		} else if (getCurrentCodec().equals(VideoCodec.CODEC_MPEG4)) {
			mime_type = tdav_codec_id_t.tdav_codec_id_mp4ves_es.swigValue();
		}
		ret = videoRTP.startLocalRecord(filePath, mime_type);
		
		return ret;
	}
	
	/**
	 * Same steps as startLocalRecord, but the engine records the incoming stream.
	 */
	public int startRemoteRecord(String filePath) {
		int ret = -1;
		
		if (!isVideoShow()) {
			return ret;
		}
		
		File file = new File(filePath);
		file.getParentFile().mkdirs();
		
		int mime_type = 0;
		if (getCurrentCodec().equals(VideoCodec.CODEC_H263)) {
			mime_type = tdav_codec_id_t.tdav_codec_id_h263.swigValue();
		} else if (getCurrentCodec().equals(VideoCodec.CODEC_H264)) {
			mime_type = tdav_codec_id_t.tdav_codec_id_h264_bp20.swigValue();
		} else if (getCurrentCodec().equals(VideoCodec.CODEC_MPEG4)) {
			mime_type = tdav_codec_id_t.tdav_codec_id_mp4ves_es.swigValue();
		}
		ret = videoRTP.startRemoteRecord(filePath, mime_type);
		
		return ret;
	}
	
	public int stopLocalRecord() {
		return videoRTP.stopLocalRecord();
	}
	
	public int stopRemoteRecord() {
		return videoRTP.stopRemoteRecord();
	}

	/**
	 * The first call after startVideo applies the stored resolution for the current camera before
	 * starting preview and consumer. Later calls only restart them and set isResetVideo, so the
	 * next setLocalViewPosition rebuilds the layout. It returns 0 in both branches.
	 */
	public int showVideo() {
		if (isVideoShowing) {
			getProducer().startPreview();
			getConsumer().startConsumer();
			isResetVideo = true;
			printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "reset video");
		} else {
			if (getCurrentCamera().equals(CameraType.FRONT_CAMERA)) {
				setCameraResolution(getCurrentCamera(), frontPreviewResolution);
			} else {
				setCameraResolution(getCurrentCamera(), rearPreviewResolution);
			}
			getProducer().startPreview();
			getConsumer().startConsumer();
			isVideoShowing = true;
			isResetVideo = false;
			printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "video showing");
		}
		return 0;
	}

	/**
	 * Clears isVideoShowing, so the next showVideo takes its first-time branch. It starts the
	 * engine, reactivates producer and consumer, resets swap, alternate image and camera settings,
	 * and restarts the usage counters and play timer.
	 */
	public void startVideo() {
		isVideoShowing = false;
		videoRTP.setTimestampGap(0);
		videoRTP.startVideoRTP();
		
		getConsumer().setContext(context);
		getConsumer().setActivate(true);

		getProducer().setContext(context);
		getProducer().setActivate(true);
		showAlterImage(false);
		setSwapPosition(false);
		setCameraBrightness(0.5f);
		setCameraColorEffect(ColorEffect.EFFECT_NONE);
		setCameraWhiteBalance(WhiteBalance.WHITE_BALANCE_AUTO);
		if (hasFrontCamera()) {
			getProducer().setCameraID(CameraType.FRONT_CAMERA);
		}

		networkTotalRecvUsage = 0;
		networkTotalSendUsage = 0;
		networkTotalTime = System.currentTimeMillis();

		// On a device with fewer than two cores, the engine's consumer frame-skip setting is
		// changed with the arguments false and 50.
		if (Device.getCoreCount() < 2) {
			videoRTP.setConsumerFrameSkip(false, 50);
		}

		isRTPPlaying = true;
		printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "video started");
	}

	/**
	 * Clears the flags, ends dummy mode so the codec payload type is restored, stops any alternate
	 * image or video, stops the producer, and stops the engine last.
	 */
	public void stopVideo() {
		isVideoShowing = false;
		isRTPPlaying = false;

		stopDummy();
		if (isPlayingAlterTransImage()) {
			stopAlterTransImage();
		}
		
		if (isPlayingAlterTransVideo()) {
			stopAlterTransVideo();
		}
		
		getProducer().setVideoStop();		
		videoRTP.stopVideoRTP();
		printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "video stopped");
	}

	/**
	 * The producer stops the alternate image together with its dummy sending, then the image is
	 * hidden and the top view redrawn.
	 */
	public void stopAlterTransImage() {
		getProducer().stopAlterWithDummy();
		showAlterImage(false);
	}
	
	public void stopAlterImageOfLocalView() {
		showAlterImageOfLocalView(false);
	}
	
	public void stopAlterImageOfRemoteView() {
		showAlterImageOfRemoteView(false);
	}
	
	/**
	 * Does nothing until convertVideoToThumbDone has marked the converted frames as loaded.
	 */
	public void playAlterTransVideo() {
		if (isLoadedAlterTransVideo()) {
			showAlterVideo(true);
			getProducer().startAlterVideo();
		}
	}
	
	public void playAlterImageOfLocalView() {
		showAlterImageOfLocalView(true);
	}
	
	public void playAlterImageOfRemoteView() {
		showAlterImageOfRemoteView(true);
	}
	
	/**
	 * Stores the interval before the producer starts, so the producer can read it through
	 * getAlterInterval. The no-argument overload only shows the image and does not start the
	 * producer.
	 */
	public void playAlterTransImage(int interval) {
		tiAlterInterval = interval;
		showAlterImage(true);
		getProducer().startAlterImageWithDummy();
	}
	
	public void playAlterTransImage() {
		showAlterImage(true);
	}
	
	public void stopAlterTransVideo() {
		getProducer().stopAlterVideo();
		showAlterVideo(false);
	}
	
	/**
	 * Receives the engine's callbacks. Each one copies the native data into a new direct buffer of
	 * exactly getSize() bytes, logs the size at error level, passes the buffer to the listener if
	 * one is registered, and returns 0.
	 */
	public class MyVideoRTP extends VideoRTP 
	{
		@Override
		public int sendDataCallback(VideoRTPPacketData packet) {
			int length = (int) packet.getSize();
			ByteBuffer buff = ByteBuffer.allocateDirect(length); 
			packet.getContent(buff, length);
			printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "sendDataCallback size : " + packet.getSize());
			if (mRtpSendDataCallbackListener != null) {
				mRtpSendDataCallbackListener.onRTPCallback(buff, length);
			}
			return 0;
		}

		@Override
		public int recvDataCallback(VideoRTPPacketData packet) {
			int length = (int) packet.getSize();
			ByteBuffer buff = ByteBuffer.allocateDirect(length); 
			packet.getContent(buff, length);
			printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "recvDataCallback size : " + packet.getSize());
			if (mRtpRecvDataCallbackListener != null) {
				mRtpRecvDataCallbackListener.onRTPCallback(buff, length);
			}
			return 0;
		}
		
		@Override
		public int rtpDataCallback(VideoRTPPacketData packet) {
			int length = (int) packet.getSize();
			ByteBuffer buff = ByteBuffer.allocateDirect(length); 
			packet.getContent(buff, length);
			printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "rtpCallback size : " + packet.getSize());
			if (mRtpDataCallbackListener != null) {
				mRtpDataCallbackListener.onRTPCallback(buff, length);
			}
			return 0;
		}

		@Override
		public synchronized int encodeCallback(VideoEncodeData data) {
			int length = (int) data.getSize();
			ByteBuffer buff = ByteBuffer.allocateDirect(length); 
			data.getContent(buff, length);
			printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "encodeCallback size : " + data.getSize() + " duration : " + data.getDuration() + " marker : " + data.isMarker());
			if (mCodecCallbackListener != null) {
				mCodecCallbackListener.onEncodeCallback(buff, length, (int) data.getDuration(), data.isMarker());
			}
			if (mEncodeDataCallbackListener != null) {
				mEncodeDataCallbackListener.onEncodeCallback(buff, length, (int) data.getDuration(), data.isMarker());
			}
			
			return 0;
		}

		@Override
		public int decodeCallback(VideoDecodeData data) {
			int length = (int) data.getSize();
			ByteBuffer buff = ByteBuffer.allocateDirect(length); 
			data.getContent(buff, length);
			printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "decodeCallback size : " + data.getSize());
			if (mCodecCallbackListener != null) {
				mCodecCallbackListener.onDecodeCallback(buff, length);
			}
			return 0;
		}
		
		/**
		 * A lower number wins. If the current best has priority 2 and a reply with priority 1
		 * arrives, it replaces it, while ties keep the earlier reply. A server missing from
		 * mIceServers gets -1 and so beats every listed server.
		 */
		@Override
		public int recvICEServerResponse(String serverIP, int nServerPortHost) {
			
			int priority = getICEServerPriority(serverIP, nServerPortHost);
			
			if(mIceServerFirst == null)
			{
				mIceServerFirst = new ICEServerInfo(serverIP, nServerPortHost, priority); 
			}
			else // if current selected server priority is larger than newly found, then we select it instead
			{
				if(mIceServerFirst.priority > priority)
					mIceServerFirst = new ICEServerInfo(serverIP, nServerPortHost, priority); 
			}
			printLog(DebugLevel.DEBUG_LEVEL_INFO.ordinal(), "recvICEServerResponse : ip : " + serverIP + " port : " + nServerPortHost + " pri : " + priority);

			return 0;
		}
		
		/**
		 * Marks the converted video as ready for playAlterTransVideo and records how many frames
		 * were produced.
		 */
		@Override
		public int convertVideoToThumbDone(int numberOfFrames) {
			nAlterTransVideoFrameCount = numberOfFrames;
			bAlterTransVideoLoaded = true;
			printLog(DebugLevel.DEBUG_LEVEL_ERROR.ordinal(), "convertVideoToThumbDone : " + numberOfFrames);
			return 0;
		}
		
		private TisVoipVideo video = null;
		public MyVideoRTP(TisVoipVideo video) {
			super();
			this.video = video;
		}
	}

	/**
	 * Runs the engine's video-to-frames conversion on whichever thread executes it. setParams must
	 * be called before run, or it converts an empty path with a count of 0.
	 */
	public class AlterVideoRunnable implements Runnable {

		private String filepath;
		private int frame_count;
		
		protected AlterVideoRunnable() {
			filepath = "";
			frame_count = 0;
		}
		
		@Override
		public void run() {
			videoRTP.convertVideoToThumb(filepath, frame_count);
		}

		public void setParams(String filepath, int frame_count) {
			this.filepath = filepath;
			this.frame_count = frame_count;
		}
	}

	/**
	 * Every method is a no-op, so a subclass overrides only the callbacks it needs. The same class
	 * serves the encode, decode, RTP and camera paths.
	 */
	public static class CodecCallbackListener {
		public void onEncodeCallback(ByteBuffer frame, int length, int duration, boolean marker) {
			
		}
		
		public void onDecodeCallback(ByteBuffer frame, int length) {
			
		}
		
		public void onRTPCallback(ByteBuffer frame, int length) {
		
		}
		
		public void onCameraCallback(ByteBuffer frame, int length) {
		
		}
	}

	/**
	 * The priority field is package-visible so recvICEServerResponse can compare it directly. A
	 * lower value is preferred.
	 */
	public static class ICEServerInfo {
		private String serverip = "";
		private int serverport = -1;
		int priority = -1;
		
		public ICEServerInfo(String ip, int port, int nPriority) {
			serverip = ip;
			serverport = port;
			priority = nPriority;
		}
		
		public String getServerIP() {
			return serverip;
		}
		
		public int getServerPort() {
			return serverport;
		}
		
		public int getPriority() {
			return priority;
		}
	}

	/**
	 * Subclass this and override onICEServerResponse, which receives null when no server answered
	 * before the timeout.
	 */
	public static class NATCallbackListener {
		public void onICEServerResponse(ICEServerInfo iceServer) {
			
		}
	}

	public interface NetworkListener {
		void onNetworkError();
	}

	/**
	 * Passed unchanged to both the consumer and the producer by setPreviewMode.
	 */
	public enum CRITERIA { FIT, MIN, MAX };

	public enum CameraType { FRONT_CAMERA, REAR_CAMERA };

	public enum CaptureType { CAPTURE_LOCAL, CAPTURE_REMOTE, CAPTURE_PIP };

	public enum ColorEffect { EFFECT_NONE, EFFECT_MONO, EFFECT_NEGATIVE, EFFECT_SEPIA, EFFECT_AQUA, EFFECT_POSTERIZE, EFFECT_SOLARIZE, EFFECT_BLACKBOARD, EFFECT_WHITEBOARD };

	/**
	 * The order of these values is what the engine receives, through colorConversion and
	 * getColorBppPerPixel.
	 */
	public enum ColorFormat { RGB24, BRG24, RGB32, RGB565LE, RGB565BE, NV12, NV21, YUV422P, UYUV422, YUV420P };

	/**
	 * printLog's case numbers 2, 3 and 4 match these ordinals, so reordering the values would
	 * change which messages print.
	 */
	public enum DebugLevel { DEBUG_LEVEL_NONE, DEBUG_LEVEL_FATAL, DEBUG_LEVEL_ERROR, DEBUG_LEVEL_WARN, DEBUG_LEVEL_INFO };

	public enum RTPDirection { SEND_ONLY, RECV_ONLY, SEND_RECV };

	/**
	 * Device.convertResolutionToWidthHeight turns each of these values into a pixel width and
	 * height.
	 */
	public enum Resolution { SQCIF, QCIF, CIF, WQVGA, QVGA, VGA, SVGA };

	public enum VideoCodec { CODEC_H264, CODEC_H263, CODEC_MPEG4 };

	public enum VideoQuality { QUALITY_HIGH, QUALITY_MIDIUM, QUALITY_LOW };

	public enum WhiteBalance { WHITE_BALANCE_AUTO, WHITE_BALANCE_INCANDESCENT, WHITE_BALANCE_FLUORESCENT, WHITE_BALANCE_WARM_FLUORESCENT, WHITE_BALANCE_DAYLIGHT, WHITE_BALANCE_CLOUDY_DAYLIGHT, WHITE_BALANCE_TWILIGHT, WHITE_BALANCE_SHADE };

}
