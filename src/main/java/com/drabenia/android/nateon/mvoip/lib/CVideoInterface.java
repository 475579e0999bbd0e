/*
 * Wraps one TisVoipVideo media engine behind a single shared object that the app uses to
 * configure, start and stop a video call and to read its statistics. CreateEngine builds the
 * engine, raises the init flag and configures the camera. Almost every other method checks that
 * flag first. Without it they log (when logging is on) and return -1, -1.0, 0, null or false, or
 * do nothing. The codec, payload, FPS, bitrate, quality and resolution setters only store values
 * in fields; applySettings pushes them into the engine in one pass. Streaming runs StartRTP, then
 * StartShow, then Stop; ReleaseEngine drops the engine and clears the flag.
 */
package com.drabenia.android.nateon.mvoip.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.ti.voip.media.TisVoipVideo;
import com.ti.voip.media.TisVoipVideo.CRITERIA;
import com.ti.voip.media.TisVoipVideo.CameraType;
import com.ti.voip.media.TisVoipVideo.ColorEffect;
import com.ti.voip.media.TisVoipVideo.DebugLevel;
import com.ti.voip.media.TisVoipVideo.NetworkListener;
import com.ti.voip.media.TisVoipVideo.Resolution;
import com.ti.voip.media.TisVoipVideo.VideoCodec;
import com.ti.voip.media.TisVoipVideo.VideoQuality;
import com.ti.voip.media.TisVoipVideo.WhiteBalance;

public class CVideoInterface {
	
	/**
	 * Log tag for every Log call in this class.
	 */
	private final static String TAG = "MobileVoIP";
	/**
	 * Created eagerly when the class loads; with the private constructor, getInstance always hands
	 * back this one object, so all callers share the engine and flags below.
	 */
	private static CVideoInterface _instance = new CVideoInterface();
	
	private CVideoInterface() {
	}	
	
	public static CVideoInterface getInstance() {
		return _instance;
	}
	
	// MediaEngine Instance 
	private TisVoipVideo m_instance = null;
	
	/**
	 * Set true by CreateEngine as soon as the engine object exists, before camera setup runs, and
	 * set false only by ReleaseEngine; the guard in most methods reads it.
	 */
	private boolean			m_bMediaEngineInitDone = false;
	
	// Params
	private VideoCodec			m_eVideoCodec = VideoCodec.CODEC_H264;	 
	/**
	 * These buffered settings reach the engine only when applySettings calls setCodec,
	 * setVideoQuality, setResolution, setFPS, setBitrate and setCameraFPS. The payload travels
	 * with the codec in setCodec.
	 */
	private int					m_nPayload    = 124;
	private VideoQuality		m_eVideoQuality = VideoQuality.QUALITY_HIGH; 
	/**
	 * Also used directly by CreateEngine for the first camera setup, so SetResolution takes effect
	 * there only if called before CreateEngine. ApplyToResolutionCheckToCameraMode may overwrite
	 * it with the engine's optimal value.
	 */
	private Resolution			m_eResolution = Resolution.QVGA; 
	private CameraType			m_eCameraType = CameraType.FRONT_CAMERA;
	/**
	 * Kept apart from m_nCameraFPS: this one goes to setFPS and the other to setCameraFPS in
	 * applySettings.
	 */
	private int					m_nFPS = 15;
	private int					m_nBitRate = 256000;
	private int					m_nCameraFPS = 15;
	
	// for debug logger
	private boolean				m_bIsLogEnabled = false;
	
    /**
     * Static and independent of the engine. Returns true only when the state string equals
     * MEDIA_MOUNTED, so a read-only mount or a removed card gives false.
     */
    public static boolean hasStorage() {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else {
        	mExternalStorageAvailable = false;
        }

        return mExternalStorageAvailable;
    }
    
	/**
	 * Configures a camera and resolution together and returns 0 on success or -1 on failure. A
	 * rejected resolution is replaced with the engine's optimal one instead of failing, and
	 * m_eResolution keeps that value even if the camera switch later fails.
	 */
	public int ApplyToResolutionCheckToCameraMode(CameraType camType, Resolution reso) {
		
		int ret = -1;
		
		// 1.Engine must be initialized.
		if (m_bMediaEngineInitDone) {
			
			// 2.Set the resolution
			m_eResolution = reso;
			
			// A -1 here means the camera did not accept the requested resolution; other values
			// fall through unchanged.
			ret = m_instance.setCameraResolution(camType, m_eResolution);
			
			if (ret == -1) {
				// Optimal-resolution mode is switched on before asking for the optimal value. For
				// example, if QVGA is rejected, m_eResolution becomes whatever
				// getOptimalCameraResolution returns for that camera.
				m_instance.setUseOptimalCameraResolution(true);	
				m_eResolution = m_instance.getOptimalCameraResolution(camType, m_eResolution);
			}			
			// ret is overwritten here, so the method's final result depends only on whether the
			// camera switch succeeded.
			ret = m_instance.setCurrentCamera(camType);
			
			if (ret != -1) {
				// The engine's resolution is set only after a successful switch, and the camera
				// type is read back from the engine rather than copied from camType.
				m_instance.setResolution(m_eResolution);
				m_eCameraType = m_instance.getCurrentCamera();
				// Any non -1 result from setCurrentCamera is normalised to 0.
				ret = 0;
			}
		}	
		
		return ret;
	}
	

	/**
	 * Delegates to the engine's jitterClear; returns 0 after the call, or -1 with no call when the
	 * engine is not initialised.
	 */
	public int ClearVideoBuffer() {
		int ret = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			ret = -1;
		} else {
			m_instance.jitterClear();
			ret = 0;
		}
		return ret;
	}
	
	/**
	 * Returns false only when the camera setup fails. Even then the flag stays true and the new
	 * engine is kept, so IsInitDone reports true.
	 */
	public boolean  CreateEngine(Activity activity) {
		
		boolean bRet = false;
		  
		m_instance = new TisVoipVideo(activity);
		
		if (m_instance != null) {
			// Must come before the camera setup below, because ApplyToResolutionCheckToCameraMode
			// returns -1 without doing anything while the flag is false.
			m_bMediaEngineInitDone = true;

			int ret = 0;
			// The front camera is preferred whenever the device has one; otherwise the rear camera
			// is configured with the same stored resolution.
			if (m_instance.hasFrontCamera()) { 
				ret = ApplyToResolutionCheckToCameraMode(CameraType.FRONT_CAMERA, m_eResolution);
			} else {
				ret = ApplyToResolutionCheckToCameraMode(CameraType.REAR_CAMERA, m_eResolution);
			}
			
			// Check to video camera configuration
			if (ret != -1) {
				bRet = true;
			}
		}

		return bRet;
	}	
	
	public void EnableEncryption(boolean bEnable)
	{
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setRTPEncryption(bEnable);
		}
	}
	
	/**
	 * Unlike its neighbours it has no init check, so it needs CreateEngine to have run and
	 * ReleaseEngine not since; otherwise m_instance is null and the call throws
	 * NullPointerException.
	 */
	public CameraType GetCurrentCameraType() {
		return  m_instance.getCurrentCamera();
	}
	
	/**
	 * Returns -1 as the not-initialised marker; any other value comes straight from the engine.
	 */
	public int GetCurrentRecvFPS() {
		
		int nRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nRet = -1;
		} else {
			nRet = m_instance.getCurrentRecvFPS();
		}
		
		return nRet;
	}
	
	public int GetCurrentSendFPS() {
		
		int nRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nRet = -1;
		} else {
			nRet = m_instance.getCurrentSendFPS();
		}
		
		return nRet;
	}	

	/**
	 * Returns the engine's top view, or null when the engine is not initialised.
	 */
	public View GetDebugView() {
		View view = null;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			view = null;
		} else {
			view = m_instance.getTopView();
		}		
		
		return view;
	}
	
	/**
	 * Reads the engine's public fullHeight field directly; 0 means not initialised. GetFullWidth
	 * below does the same with fullWidth.
	 */
	public int GetFullHeight() {
		int nWidth = 0; 
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nWidth = 0;
		} else {
			nWidth = m_instance.fullHeight;
		}
		
		return nWidth;
	}
	
	public int GetFullWidth() {
		int nWidth = 0; 
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nWidth = 0;
		} else {
			nWidth = m_instance.fullWidth;
		}
		
		return nWidth;
	}
	
	/**
	 * null when not initialised, so callers must check before using the string.
	 */
	public String GetLocalIP() {
		
		String strLocalIP = null;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			strLocalIP = null;
		} else {
			strLocalIP = m_instance.getLocalIP();
		}		
		
		return strLocalIP;
	}
	
	/**
	 * The port comes from the engine's getLocalOffer; -1 means not initialised.
	 */
	public int GetLocalPort() {
		
		int nLocalPort = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nLocalPort = -1;
		} else {
			nLocalPort = m_instance.getLocalOffer();
		}		
		
		return nLocalPort;		
	}

	/**
	 * Same as the no-argument form, but passes both values unchanged to the two-argument
	 * getLocalOffer.
	 */
	public int GetLocalPort(int pt_multiplexing_number, int port_step_size) {
		
		int nLocalPort = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nLocalPort = -1;
		} else {
			nLocalPort = m_instance.getLocalOffer(pt_multiplexing_number, port_step_size);
		}		
		
		return nLocalPort;		
	}
		
	public SurfaceView GetLocalView() {
		
		SurfaceView pRet = null;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			pRet = null;
		} else {
			pRet = m_instance.getLocalView();
		}
		
		return pRet;
	}
	
	/**
	 * The engine's Rect for the local view, or null when not initialised.
	 */
	public Rect GetLocalViewPosition()
	{
		Rect rect = null;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			rect = null;
		} else {
			rect = m_instance.getLocalViewPosition();
		}
		
		return rect;
	}
	
	/**
	 * -1.0 is the not-initialised marker, so a real usage of 0.0 stays distinguishable.
	 * GetNetworkSendUsage uses the same scheme.
	 */
	public double GetNetworkRecvUsage() {
		
		double dRet = -1.0;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			dRet = -1.0;
		} else {
			dRet = m_instance.getNetworkRecvUsage();
		}
		return dRet; 
	}

	public double GetNetworkSendUsage() {
		
		double dRet = -1.0;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			dRet = -1.0;
		} else {
			dRet = m_instance.getNetworkSendUsage();
		}	
		
		return dRet; 
	}
	
	/**
	 * -1 when not initialised; the time value and its unit come from getPlayTime.
	 */
	public long GetPlayTime() {
		
		long lRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			lRet = -1;
		} else {
			lRet = m_instance.getPlayTime();
		}
		
		return lRet; 
	}
	
	/**
	 * -1 marks not initialised, so a genuine count of 0 can still be told apart.
	 * GetSendPacketCount follows the same rule.
	 */
	public long GetRecvPacketCount() {
		long lRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			lRet = -1;
		} else {
			lRet = m_instance.getRecvPacketCount();
		}
		
		return lRet; 
	}
	
	public SurfaceView GetRemoteView() {
		
		SurfaceView pRet = null;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			pRet = null;
		} else {
			pRet = m_instance.getRemoteView();
		}
		
		return pRet; 
	}

	public Rect GetRemoteViewPosition() {
		Rect rect = null;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			rect = null;
		} else {
			rect = m_instance.getRemoteViewPosition();
		}
		
		return rect;		
	}
	
	public long GetSendPacketCount() {
		long lRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			lRet = -1;
		} else {
			lRet = m_instance.getSendPacketCount();
		}
		
		return lRet; 
	}
	
	public View GetVideoScreen() {
		
		View pRet = null;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			pRet = null;
		} else {

		}		
		
		return pRet; 
	}

	/**
	 * false is returned both when the engine reports the local view as not hidden and when it is
	 * not initialised; call IsInitDone to tell these apart.
	 */
	public boolean IsHidePreview() {
		
		boolean bRet = false;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			bRet = false; 
		} else {
			bRet =	m_instance.isHideLocalView();
		}		
		
		
		return bRet;
	}

	public boolean IsHideRemoteView() {
		
		boolean bRet = false;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			bRet = false; 
		} else {
			bRet = m_instance.isHideRemoteView();
		}		
		
		return bRet;
	}

	
	/**
	 * Reads only the flag, which stays true after a CreateEngine whose camera setup failed.
	 */
	public boolean IsInitDone() {
	
		return m_bMediaEngineInitDone;
	}

	/**
	 * Static engine query that does not need CreateEngine or the init flag.
	 */
	public boolean IsNeon() {

		return TisVoipVideo.isNeonSupport();
	}
	
	/**
	 * True only when the engine shows video and no dummy stream is playing, so a running dummy
	 * counts as not playing.
	 */
	public boolean IsPlaying() {
		boolean bRet = false;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			} 
		} else {
			if (m_instance.isVideoShow() && !m_instance.isPlayingDummy()) {
				bRet = true;
			}
		}
		return bRet;  
	}
	
	public boolean IsPlayingDummy() {
		
		boolean bRet = false;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			bRet = false;
		} else {
			bRet =	m_instance.isPlayingDummy();
		}		
		
		return bRet;
	}
	
	/**
	 * Reports the engine's alternate transmit-image state, which ShowAlterImage switches on and
	 * off.
	 */
	public boolean IsShowingAlterImage() {
		
		boolean bRet = false;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			bRet = false;
		} else {
			bRet =	m_instance.isPlayingAlterTransImage();
		}		
		
		return bRet;		
	}
	
	public boolean IsShowingLocalImage() {
		
		boolean bRet = false;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			bRet = false;
		} else {
			bRet =	m_instance.isPlayingAlterImageOfLocalView();
		}		
		
		return bRet;		
	}
	
	public boolean IsShowingRemoteImage() {
		
		boolean bRet = false;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			bRet = false;
		} else {
			bRet =	m_instance.isPlayingAlterImageOfRemoteView();
		}		
		
		return bRet;		
	}
	
	
	/**
	 * The flag is stored before the init check, so it survives even without an engine, but
	 * engine-side debug output changes only when an engine exists. If applySettings runs later
	 * with logging on, it raises the level from ERROR to INFO.
	 */
	public void LogEnable(boolean bset) {
		m_bIsLogEnabled = bset;
	
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			if (bset) {
				m_instance.showDebugString(true);
				m_instance.setDebugLevel(DebugLevel.DEBUG_LEVEL_ERROR);
			} else {
				m_instance.showDebugString(false);
				m_instance.setDebugLevel(DebugLevel.DEBUG_LEVEL_NONE);
			}
		}
	}
	
	public int Pause() {
		
		int nRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nRet =  -1; 
		} else {
			nRet = 0;
		}		
		
		return nRet; 
	}	
	
	/**
	 * Installs a listener on the engine with the given timeout; its onNetworkError callback posts
	 * a message with what set to 1000 to the handler. The handler is captured by the listener and
	 * must not be null when the callback fires.
	 */
	public int RegPlaybufEmpty(int timeout, final Handler handler) {
		int ret = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			ret =  -1; 
		} else {

			if (m_bIsLogEnabled) {
				Log.d(TAG, "[CVideoInterface] Enable RegPlaybufEmpty ");
			}
			
			m_instance.setNetworkListener(new NetworkListener() {

				@Override
				public void onNetworkError() {
					// Logged unconditionally, unlike most messages here, which depend on
					// m_bIsLogEnabled.
					Log.d(TAG, "[CVideoInterface] Network Buffer empty...");
					// obtainMessage(1000) sets only the what field; receivers identify this event
					// by what == 1000.
					Message msg = handler.obtainMessage(1000);
					handler.sendMessage(msg);
				}
				
			}, timeout);
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * Only clears the flag and the reference and always returns true; it makes no call on the
	 * engine itself, so streams are stopped through Stop or StopDummy beforehand. Afterwards the
	 * guarded methods return their not-initialised values.
	 */
	public boolean ReleaseEngine() {		
		
		m_bMediaEngineInitDone = false;
		m_instance = null;
		
		return true;		
	}

	/**
	 * Sets the alternate transmit image from a resource id; the overloads below take a Bitmap or a
	 * path. ShowAlterImage starts or stops its playback.
	 */
	public void SetAlterImage(int nResourceId) {
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setAlterTransImage(nResourceId);
		}
	}
	
	public void SetAlterImage(Bitmap bm) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setAlterTransImage(bm);
		}
	}
	public void SetAlterImage(String path) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setAlterTransImage(path);
		}		
	}

	/**
	 * Stored only; takes effect at the next applySettings. SetCameraFPS, SetCodec, SetFPS,
	 * SetResolution and SetVideoQuality work the same way and always return 0.
	 */
	public int SetBitRate(int nBitRate) {
		m_nBitRate = nBitRate;		
		return 0;
	}
	
	public int SetCameraFPS(int fps) {
		m_nCameraFPS = fps;
		return 0;
	}
	
	public int SetCodec(VideoCodec codec, int payload) {
		m_eVideoCodec = codec;
		m_nPayload = payload;
		
		return 0;
	}
	
	/**
	 * Checks support before applying. An unsupported effect is logged whatever the logging flag
	 * says and returns -1, leaving the camera unchanged.
	 */
	public int SetColorEffect(ColorEffect colorEffect) {
		int nRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nRet = -1;
		} else {
 
			// check to camera color effect..
			if (m_instance.isSupportedCameraColorEffect(colorEffect) == false) {
				Log.e(TAG," Camera Color Effect not Supported [" + colorEffect.name() + "]");
				nRet = -1;
			} else {
				m_instance.setCameraColorEffect(colorEffect);
				nRet = 0;
			}
		}		
		
		return nRet;
	}
		
	/**
	 * Returns 1 when the camera is already current, 0 when a switch was requested, and -1 when not
	 * initialised. The setCurrentCamera result is not checked and resolution is not reapplied,
	 * unlike ApplyToResolutionCheckToCameraMode.
	 */
	public int SetCurrentCameraType(CameraType ct) {
		int ret = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			ret =  -1; 
		} else {
			if (m_instance.getCurrentCamera() != ct) {
				m_instance.setCurrentCamera(ct);
				ret =  0;
			} else {
				ret =  1;
			}
		}		
		
		return ret;		
	}
	
	/**
	 * Returns -1 when not initialised, otherwise 0. ToggleDummy overrides this value with 1000
	 * each time it starts a dummy.
	 */
	public int SetDummyInterval(int nInterval) {
		
		int nRet = 0;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nRet = -1;
		} else {
			m_instance.setDummyInterval(nInterval);
			nRet = 0;
		}
		
		return nRet;
	}
	
	/**
	 * Forwards the integer key to setRTPEncryptionKey; EnableEncryption separately turns RTP
	 * encryption on or off.
	 */
	public void SetEncryptionKey(int key) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setRTPEncryptionKey(key);
		}		
	}
	
	public int SetFPS(int fps) {
		m_nFPS = fps;
		return 0;
	}
	

	/**
	 * The argument is forwarded unchanged to setHideLocalView; IsHidePreview reads the same engine
	 * state back.
	 */
	public void SetHidePreview(boolean bShow) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setHideLocalView(bShow);
		}
	}	
	
	public void SetHideRemoteView(boolean bHide) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setHideRemoteView(bHide);
		}
	}
	
	/**
	 * Sets the alternate image for the local view; ShowLocalImage starts or stops it.
	 */
	public void SetLocalImage(int nResourceId) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setAlterImageOfLocalView(nResourceId);
		}		
	}

	public void SetLocalImage(Bitmap bm) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setAlterImageOfLocalView(bm);
		}
	}

	public void SetLocalImage(String path) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setAlterImageOfLocalView(path);
		}
	}
	
	/**
	 * Sets the local view's frame size; SetLocalViewPosition places it by left, top, right and
	 * bottom.
	 */
	public void SetLocalViewFrame(int width, int height)
	{
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setLocalViewFrame(width, height);
		}
	}
	
	public void SetLocalViewPosition(int l, int t, int r, int b)
	{
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setLocalViewPosition(l, t, r, b);
		}		
	}
	
	/**
	 * Passes the CRITERIA option to setPreviewMode and returns 0, or -1 when not initialised.
	 */
	public int SetPreviewMode(CRITERIA option) {
		int nRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nRet = -1;
		} else {
			m_instance.setPreviewMode(option);
			nRet = 0;
		}
		
		return nRet;
	}
	
	/**
	 * Sets the alternate image for the remote view; ShowRemoteImage starts or stops it.
	 */
	public void SetRemoteImage(int nResourceId) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setAlterImageOfRemoteView(nResourceId);
		}			
	}
	
	public void SetRemoteImage(Bitmap bm) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setAlterImageOfRemoteView(bm);
		}	
	}
	public void SetRemoteImage(String path) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setAlterImageOfRemoteView(path);
		}	
	}
	
	public void SetRemoteViewFrame(int width, int height)
	{
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setRemoteViewFrame(width, height);
		}
	}
	
	public void SetRemoteViewPosition(int l, int t, int r, int b) {
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setRemoteViewPosition(l, t, r, b);
		}
	}
		
	public int SetResolution(Resolution solution) {

		m_eResolution = solution;
		
		return 0;
	}	

	// for RTCP
	public void SetRtcpDataFromAudio(double jitterInterval,
			double lossFraction, double roundTripDelay) {
		
		// Passes RTCP jitter, loss fraction and round-trip delay measured on the audio side into
		// the video engine.
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			m_instance.setRTCPDataFromAudio(jitterInterval, lossFraction, roundTripDelay);
		}		
	}	
	
	/**
	 * Returns 0 after setSwapPosition, or -1 when not initialised; isSwapStatus reads the state
	 * back.
	 */
	public int SetSwapPosition(boolean bSwap) {
		int nRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nRet = -1;
		} else {
			m_instance.setSwapPosition(bSwap);
			nRet = 0;
		}
		
		return nRet;
		
	}
	
 	public int SetVideoQuality(VideoQuality quality) {
  	
 		m_eVideoQuality = quality;
 		
 		return 0;
	}
	
	/**
	 * Same pattern as SetColorEffect: an unsupported white balance is logged regardless of the
	 * logging flag and returns -1.
	 */
	public int SetWhiteBalance(WhiteBalance whiteBalance) {
		int nRet = -1;

		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nRet = -1;
		} else {
 
			// check to camera white balance..
			if (m_instance.isSupportedCameraWhiteBalace(whiteBalance) == false) {
				Log.e(TAG," Camera White Balance not Supported [" + whiteBalance.name() + "]");
				nRet = -1;
			} else {
				m_instance.setCameraWhiteBalance(whiteBalance);
				nRet = 0;
			}
		}		
		
		return nRet;
	}
	
	/**
	 * Calls play or stop on every invocation, without checking the current state as ShowLocalImage
	 * does.
	 */
	public void ShowAlterImage(boolean bShow) {
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			if (bShow) {
				m_instance.playAlterTransImage();
			} else {
				m_instance.stopAlterTransImage();
			}			
		}
	}

	public void ShowLocalImage(boolean bShow) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			// Compares with the engine's current state, so repeated calls with the same value make
			// no engine call.
			if (bShow != m_instance.isPlayingAlterImageOfLocalView())
			{
				if (bShow)
					m_instance.playAlterImageOfLocalView();
				else 
					m_instance.stopAlterImageOfLocalView();
			}
		}
	}	
	
	public void ShowRemoteImage(boolean bShow) {
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
		} else {
			if (bShow != m_instance.isPlayingAlterImageOfRemoteView())
			{
				if (bShow)
					m_instance.playAlterImageOfRemoteView();
				else 
					m_instance.stopAlterImageOfRemoteView();	
			}
		}		
	}	

	/**
	 * Sets payload type 150 directly on the engine, bypassing m_nPayload, then starts the dummy
	 * stream. A null host returns -1 with no log, even when the engine is initialised.
	 */
	public int StartDummy(String pstrHostName, int nLocalPort) {

		int nRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			
			nRet = -1;
		} else if (pstrHostName != null) {
			// setup payload type
			m_instance.setPayloadType(150);
			m_instance.startDummy();
			nRet = 0;
		}
		
		return nRet;
	}
	
	/**
	 * Passes the host and port to setRemoteOffer before startVideo. Returns -1 when not
	 * initialised or when the host is null.
	 */
	public int StartRTP(String pstrHostName, int nLocalPort) {
		
		int nRet = -1;
		
		if (m_bIsLogEnabled) {
			Log.d(TAG, "[CVideoInterface] Start [S]");
		}
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			
			nRet = -1;
		} else if (pstrHostName != null) {
			
			m_instance.setRemoteOffer(pstrHostName, nLocalPort);
			
			m_instance.startVideo();

			if (m_bIsLogEnabled) {
				Log.d(TAG, "[CVideoInterface] Start [E]");
			}
			
			nRet = 0;
			
		}

		return nRet;
	}
	
	/**
	 * Logs failures whatever the logging flag says. It refuses with -1 unless the engine reports
	 * RTP playing, which its message ties to StartRTP.
	 */
	public int StartShow() {

		int nRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			
			Log.e(TAG, " Media Engine is not done! ");
			nRet = -1;
		} else {
			
			if (m_instance.isRTPPlaying() == false) {
				Log.e(TAG, " Please set the StartRTP function.. ");
				nRet = -1;
			} else {
				// The I-frame interval is set to 1 on each call, before showVideo.
				m_instance.setIFrameInterval(1);
				m_instance.showVideo();
				nRet = 0;
			}
		}
		
		return nRet;
	} 
		

	
	/**
	 * stopVideo is called only while RTP is playing, yet 0 is returned either way, so a repeated
	 * Stop also returns 0.
	 */
	public int Stop() {
		int nRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			nRet =  -1; 
		} else {
			if (m_instance.isRTPPlaying())
				m_instance.stopVideo();
			
			nRet = 0; 
		}		
		return nRet; 
	}
	
	/**
	 * stopDummy is called only while a dummy is playing; 0 is returned either way when
	 * initialised.
	 */
	public int StopDummy() {
		int nRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			
			nRet = -1;
		} else {
			if (m_instance.isPlayingDummy())
				m_instance.stopDummy();
			
			nRet = 0;
		}
		
		return nRet; 
	}
	
	/**
	 * Stops a running dummy, or starts one with the interval forced to 1000. Unlike StartDummy, it
	 * does not set payload type 150 first.
	 */
	public int ToggleDummy() {
		
		int nRet = -1;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			
			nRet = -1;
		} else {
			if (m_instance.isPlayingDummy()) {
				if (m_bIsLogEnabled) {
					Log.i(TAG, " Stop Dummy"); 
				}
				m_instance.stopDummy();
			} else {
				if (m_bIsLogEnabled) {
					Log.i(TAG, " Start Dummy");
				}
				m_instance.setDummyInterval(1000);
				m_instance.startDummy();
			}
			nRet = 0;
		}
		return nRet; 
	}

	/**
	 * Needs CreateEngine first, otherwise it returns false with no engine calls. The six stored
	 * settings are pushed, and applyEngineParams is called last, after all of them.
	 */
	public boolean applySettings() {
		boolean bRet = false;
		
		if (m_bMediaEngineInitDone == true && m_instance != null) {
			m_instance.setFPS(m_nFPS);
			m_instance.setCameraFPS(m_nCameraFPS);
			m_instance.setVideoQuality(m_eVideoQuality);
			m_instance.setBitrate(m_nBitRate);
			m_instance.setResolution(m_eResolution);
			m_instance.setCodec(m_eVideoCodec, m_nPayload);
			
			if (m_bIsLogEnabled) {
				// When logging is on, this raises the engine to INFO level, overriding the ERROR
				// level set by LogEnable.
				m_instance.setDebugLevel(DebugLevel.DEBUG_LEVEL_INFO);
			}
			m_instance.applyEngineParams();
			bRet = true;	
		}

		return bRet;
	}
			
	/**
	 * Compares with the engine's camera, not with the m_eCameraType field; returns false when not
	 * initialised.
	 */
	public boolean isCurrentCamera(CameraType ct) {
		
		boolean bRet = false;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			bRet = false;
		} else {
			if (m_instance.getCurrentCamera() == ct) {
				bRet = true;
			} else {
				bRet = false;
			}
		}
		
		return bRet;
	}

	
	/**
	 * false means either no front camera or no initialised engine.
	 */
	public boolean isFrontCameraEnable() {
		
		boolean bRet = false;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			bRet = false;	
		} else {
			bRet = m_instance.hasFrontCamera(); 
		}
		
		return bRet;
	}
	
	public boolean isSwapStatus() {
		
		boolean bRet = false;
		
		if (m_bMediaEngineInitDone == false) {
			if (m_bIsLogEnabled) {
				Log.e(TAG, " Media Engine is not done! ");
			}
			bRet = false;	
		} else {
			bRet = m_instance.isSwapPosition(); 
		}		
		
		return bRet;
	}
		
}
