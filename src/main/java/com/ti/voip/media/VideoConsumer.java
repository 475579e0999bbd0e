/*
 * Displays decoded remote video. Call setContext and then startConsumer to build the GL view and
 * its renderer. After that, prepare sizes the buffers for the stream, start arms drawing, and
 * consume copies each incoming frame into the shared buffer and asks the view to redraw. Native
 * OpenGLESDisplay code does the drawing: calcDisplayPosition gives it the view rectangles, and
 * getRemoteBitmap can turn the latest frame into an RGB565 Bitmap. stop frees the buffers and
 * stopConsumer releases the renderer; the synchronized methods share the buffers under the object
 * lock.
 */
package com.ti.voip.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.ti.voip.ProxyVideoConsumer;
import com.ti.voip.ProxyVideoFrame;
import com.ti.voip.tmedia_chroma_t;

import java.nio.ByteBuffer;
import java.util.Vector;

public class VideoConsumer extends ProxyVideoConsumer {
	private static String TAG = VideoConsumer.class.getCanonicalName();
	private static int DEFAULT_WIDTH = 640;
	private static int DEFAULT_HEIGHT = 480;
	private static int DEFAULT_FPS = 15;
	
	/**
	 * Static count of frames copied by consume. The constructor and start reset it to 0, so it is
	 * shared by every instance.
	 */
	public static long consumer_frame = 0;
	
	private int width, height, fps;
	private VideoConsumerRenderer renderer;
	TisVoipVideo video = null;
	
	private Context context;
	private Bitmap bitmap = null;
	private ByteBuffer remoteRGB;
	/**
	 * Latest remote frame as YUV420P bytes, 1.5 bytes per pixel. It is allocated only by prepare
	 * and only when USE_VIDEO_DISPLAY_BUFFER is false, and set to null by stop.
	 */
	private ByteBuffer frame;
	private boolean stoppingDraw = false;
	private boolean bDrawFullScreen = true;
	private boolean runningDraw = false;
	private SurfaceView mVideoRenderingView = null;
	private Device deviceStrategy;
	
	// Frame buffer
	public static boolean USE_VIDEO_DISPLAY_BUFFER = false;
	/**
	 * Ring of preallocated frame buffers. frame_buffer_start begins at -1 and is advanced with
	 * wraparound by getRemoteBitmap.
	 */
	private int frame_buffer_len, frame_buffer_start, frame_buffer_end;
	private Vector frame_buffer;
	//////////////////////////////////////////////
	
	private int n_skip_count = 0;
	private long time_last = 0;
	//////////////////////////////////////////////

	private static final int SKIP_TIME = 60;
	
	public VideoConsumer(TisVoipVideo video) {
		super(tmedia_chroma_t.tmedia_rgb565le);
		
		this.video=video;
		this.deviceStrategy = Device.createDevice();
		
		width = DEFAULT_WIDTH;
		height = DEFAULT_HEIGHT;
		fps = DEFAULT_FPS;
		consumer_frame = 0;
	}
	
	/**
	 * Multiplies red, green and blue by value + 1 and leaves alpha unchanged; for example value
	 * 0.5 scales each colour by 1.5 and value 0 gives the identity.
	 */
	private static void setContrastScaleOnly(ColorMatrix cm, float value) {
	    float scale = value + 1; 
	    cm.set(new float[] { 
	        scale, 0, 0, 0, 0, 
	        0, scale, 0, 0, 0, 
	        0, 0, scale, 0, 0, 
	        0, 0, 0, 1, 0 });
	}
	
	/**
	 * Returns false and sends nothing when either rectangle is null. When the views are swapped,
	 * the local rectangle is sent as the remote one and the other way round.
	 */
	public boolean calcDisplayPosition() {
		Rect local_pos = this.video.getLocalViewPosition();
		Rect remote_pos = this.video.getRemoteViewPosition();
		
		boolean ret = false;
		
		if(this.video.isSwapPosition()){
			Rect pos = remote_pos;
			remote_pos = local_pos;
			local_pos = pos;
		}
		
		if(local_pos != null && remote_pos != null){
			int localview_left = local_pos.left;
			int localview_top = local_pos.top;
			int localview_right = local_pos.right;
			int localview_bottom = local_pos.bottom;
			
			// Insets each edge by half the border width, using integer division. A rectangle
			// 0..100 with border 5 becomes 2..98.
			if(this.video.getLocalViewFrameWidth() > 0){
				localview_left += this.video.getLocalViewFrameWidth()/2;
				localview_top += this.video.getLocalViewFrameWidth()/2;
				localview_right -= this.video.getLocalViewFrameWidth()/2;
				localview_bottom -= this.video.getLocalViewFrameWidth()/2;
			}
			
			int remoteview_left = remote_pos.left;
			int remoteview_top = remote_pos.top;
			int remoteview_right = remote_pos.right;
			int remoteview_bottom = remote_pos.bottom;
			
			if(this.video.getRemoteViewFrameWidth() > 0){
				remoteview_left += this.video.getRemoteViewFrameWidth()/2;
				remoteview_top += this.video.getRemoteViewFrameWidth()/2;
				remoteview_right -= this.video.getRemoteViewFrameWidth()/2;
				remoteview_bottom -= this.video.getRemoteViewFrameWidth()/2;
			}
				
			// The leading 0 matches the renderer's handle, which stays 0.
			OpenGLESDisplay.setLocalPos(0, localview_left, localview_top, localview_right, localview_bottom, video.isHideLocalView());
			OpenGLESDisplay.setRemotePos(0, remoteview_left, remoteview_top, remoteview_right, remoteview_bottom, video.isHideRemoteView());
			ret = true;
		} else {
			ret = false;
		}
		
		return ret;
	}

	@Override
	public synchronized int consume(ProxyVideoFrame frame) {
		int ret = 0;
		
		n_skip_count++;
		
		if(this.frame == null) {
			ret = -1; //Buffer is not ready
		}
		else {
			VideoConsumer.consumer_frame++;
			// Copies at most the capacity of the buffer, width*height*1.5 bytes, which is 460800
			// for 640x480.
			frame.getContent(this.frame, this.frame.capacity());
			requestRender();
		}

		return ret;
	}
	
	public boolean getDrawFullScreen() {
		return bDrawFullScreen;
	}
	
	/**
	 * Returns the same Bitmap instance on every call, overwritten each time. It returns null until
	 * prepare has run or after stop.
	 */
	public synchronized Bitmap getRemoteBitmap() {
		if (USE_VIDEO_DISPLAY_BUFFER) { //Using frame buffer
			if (this.frame_buffer == null || this.bitmap == null)
				return null;

			// Requires every ring slot to have been allocated.
			if (this.frame_buffer.size() != this.frame_buffer_len)
				return null;
			
			// Starting from -1 with two slots, successive calls read slots 0, 1, 0, 1 and so on.
			this.frame_buffer_start++;
			this.frame_buffer_start %= this.frame_buffer_len;
			
			if (this.frame_buffer.size() > 0) {
				ByteBuffer input = (ByteBuffer)this.frame_buffer.get(this.frame_buffer_start);
				// A new RGB565 buffer of 2 bytes per pixel is allocated on each call.
				ByteBuffer buf = ByteBuffer.allocateDirect(this.width * this.height * 2);
				this.convertYUV2RGB(input, buf, this.width, this.height);
				this.bitmap.copyPixelsFromBuffer(buf);
				
				input.rewind();
				buf.rewind();
			}
		} else { //No frame buffer
			if (this.frame == null || this.remoteRGB == null || this.bitmap == null)
				return null;
			video.colorConversion(this.frame, this.remoteRGB,this.width, this.height, TisVoipVideo.ColorFormat.YUV420P,  TisVoipVideo.ColorFormat.RGB565LE);
			this.bitmap.copyPixelsFromBuffer(this.remoteRGB);
		}
		return this.bitmap;
	}
	
	public SurfaceView getSurfaceView(){
		return mVideoRenderingView;
	}
	@Override
	public synchronized int pause() {
		video.printLog(4, "pause()");
		return 0;
	}

	@Override
	public synchronized int prepare(int width, int height, int fps) {
		video.printLog(4, "prepare() w = " + width +" h = " + height + " fps = " + fps);
		this.width = width;
		this.height = height;
		this.fps = fps;
		
		// The Bitmap and the RGB buffer match at 2 bytes per pixel, which is 614400 bytes for
		// 640x480.
		this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
		this.remoteRGB = ByteBuffer.allocateDirect(width * height * 2);
		
		if(!USE_VIDEO_DISPLAY_BUFFER) //No Frame buffer
			this.frame = ByteBuffer.allocateDirect((int)(this.width*this.height*1.5f));
		
		// Frame buffer
		if(USE_VIDEO_DISPLAY_BUFFER) {	
			this.frame_buffer = new Vector();		
			this.frame_buffer_len = 2;//Default FB size is only 2. if you want increase, you must modify this line value.
			ByteBuffer buf; 			
			for(int i = 0; i < this.frame_buffer_len; i++) {				
				try {
					buf = ByteBuffer.allocateDirect((int)(this.width*this.height*1.5f));
					this.frame_buffer.add(buf);
				}
				catch (OutOfMemoryError e) {
					// If an allocation fails, the ring shrinks to the slots already made; for
					// example, a failure on the second slot leaves a length of 1.
					this.frame_buffer_len = i;
					video.printLog(4, String.format("Out of Memory occurred!!! : frame_buffer_len = %d", this.frame_buffer_len));
					break;
				}
			}
			
			this.frame_buffer_end = -1;
			this.frame_buffer_start = -1;		
			video.printLog(4,String.format("frame_buffer_len = %d", frame_buffer_len));
		}
		//////////////////////////////////////////////////
		
		return 0;
	}

	/**
	 * Redraws are requested only in manual mode; in continuous mode the GL thread draws every
	 * frame on its own. Nothing happens before startConsumer has created the view.
	 */
	public void requestRender(){
		if(video.isRenderManualMode() && mVideoRenderingView != null) {
			((GLSurfaceView)mVideoRenderingView).requestRender();
		}				
	}
	
	public void setActive() {
		setActivate(true);
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setDrawFullScreen(boolean drawFullScreen) {
		this.bDrawFullScreen = drawFullScreen;
	}
	
	public void setPreviewMode(TisVoipVideo.CRITERIA mode){
		deviceStrategy.setPreviewMode(mode);
	}
	
	@Override
	public synchronized int start() {
		video.printLog(4, "start()");
		int ret;
		// Drawing cannot start without the context; the call logs the error and returns -1.
		if (this.context != null) {
			this.runningDraw = true;
			consumer_frame = 0;
			requestRender();
			ret = 0;
		}
		else {
			this.video.printLog(2, "Invalid context");
			ret = -1;
		}
		return ret;
	}

	/**
	 * Call after setContext, because the context is handed to the new view. Any earlier renderer
	 * is uninitialised first, so only one native display is held at a time.
	 */
	public void startConsumer(){
		
		if(renderer != null){
			renderer.uninit();
			renderer = null;
		}
		if(mVideoRenderingView != null){
			mVideoRenderingView = null;
		}
		
		renderer = new VideoConsumerRenderer(this);		
		
		mVideoRenderingView = new GL2JNIView(context, true, 16, 0);
		
		((GLSurfaceView)mVideoRenderingView).setRenderer(renderer);

		// The render mode is set after setRenderer because GLSurfaceView starts its render thread
		// in setRenderer.
		if(video.isRenderManualMode()){
			((GLSurfaceView)mVideoRenderingView).setRenderMode(GL2JNIView.RENDERMODE_WHEN_DIRTY);
			video.printLog(4, "Render Mode is Manual Mode");
		}
		else {
			((GLSurfaceView)mVideoRenderingView).setRenderMode(GL2JNIView.RENDERMODE_CONTINUOUSLY);
			video.printLog(4, "Render Mode is Auto Mode");
		}
		video.printLog(4, "start Consumer");
	}
	
	@Override
	public synchronized int stop() {
		video.printLog(4, "*************************");
		video.printLog(4, "**\t\tVideoConsumer Stop Preview");
		video.printLog(4, "*************************");

		if(this.frame_buffer != null) {
			this.frame_buffer.removeAllElements();
			this.frame_buffer = null;
		}
		
		if(this.frame != null) {
			this.frame.clear();
			this.frame = null;
		}
		
		
		if(this.bitmap != null) {
			// The Bitmap is recycled so its pixel memory is released at once rather than waiting
			// for collection.
			this.bitmap.recycle();
			this.bitmap = null;
			System.gc();
		}

		if(this.remoteRGB != null) {
			this.remoteRGB.clear();
			this.remoteRGB = null;
		}
		
		return 0;
	}
	
	/**
	 * Not synchronized, unlike stop; it releases the native display through the renderer.
	 */
	public void stopConsumer(){
		if(renderer != null){
			renderer.uninit();
			renderer = null;
		}
		if(mVideoRenderingView != null){
			mVideoRenderingView = null;
		}
		video.printLog(4, "stop consumer");
	}
}
