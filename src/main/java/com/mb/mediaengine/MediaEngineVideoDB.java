/*
 * Keeps the video settings for the whole process in static fields: codec, resolution, bitrate,
 * frame rate, FEC, SRTP, camera ids and rotations, screen size and display layout. The resolution
 * setters derive the remote and preview frame sizes. setScreenSize and setForceDisplayMode set the
 * orientation flag. getViewPosition combines these values to compute pixel rectangles for the main
 * and small video views. Call setScreenSize and a resolution setter before asking for a layout,
 * because the layout math reads those fields. Nothing is synchronized, so every caller reads and
 * writes the same unguarded state.
 */
package com.mb.mediaengine;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class MediaEngineVideoDB {

	public static final int RESOLUTION_QCIF = 0;
	public static final int RESOLUTION_QVGA = 1;
	public static final int RESOLUTION_CIF = 2;
	public static final int RESOLUTION_VGA = 3;
	public static final int RESOLUTION_FOUR_CIF = 4;
	public static final int RESOLUTION_WVGA = 5;
	public static final int RESOLUTION_720P = 6;
	public static final int RESOLUTION_368_480 = 7;
	public static final int RESOLUTION_1080P = 8;
	public static final int RESOLUTION_352P = 9;
	public static final int RESOLUTION_768P = 10;

	/**
	 * Codec ids start at 11, so they never overlap the resolution ids 0 to 10.
	 */
	public static final int MEDIA_CODEC_H263 = 11;
	public static final int MEDIA_CODEC_MPEG4 = 12;
	public static final int MEDIA_CODEC_H264 = 13;

	/**
	 * Layout ids run from 1 to 5, which matches iDisplayLayoutCount; getViewPosition switches on
	 * them.
	 */
	public static final int VIDEO_LAYOUT_BIG_REMOTE_SMALL_REVIEW = 1;
	public static final int VIDEO_LAYOUT_SMALL_REMOTE_BIG_PREVIEW = 2;
	public static final int VIDEO_LAYOUT_HALF_TO_HALF = 3;
	public static final int VIDEO_LAYOUT_ONLY_REMOTE = 4;
	public static final int VIDEO_LAYOUT_ONLY_PREVIEW = 5;

	public static final int JAVA_DISPLAY_RGB565 = 0;
	public static final int JAVA_DISPLAY_RGB8888 = 1;

	public static int bVideoCodec = MEDIA_CODEC_H264;
	static public int bHardware = 0;
	public static int resolution = RESOLUTION_CIF;
	public static int targetBitRate = 256000;
	public static int iFrameInterval = 2;
	public static int frameRate = 15;
	private static boolean bFECEnable = true;
	private static int iFECPayload = 120;
	private static int iFECPacketPercentInTotal = 4;
	private static boolean bEnableSRTP = false;
	/**
	 * The remote and preview sizes start at 352x288, which matches the default RESOLUTION_CIF. The
	 * resolution setters overwrite all four together, and the layout methods divide by these
	 * values over 16.
	 */
	private static int iRemoteWidth = 352;
	private static int iRemoteHeight = 288;
	/**
	 * This value is only stored and returned here; setIRemoteVideoChanged and
	 * getIRemoteVideoChanged are its only readers and writers.
	 */
	private static int iRemoteVideoChanged = 1;
	private static int iPreviewWidth = 352;
	private static int iPreviewHeight = 288;
	private static int iJavaDisplayFormat = JAVA_DISPLAY_RGB565;
	private static boolean bVideoBlocked = false;
	private static int iDisplayMirror = 0;
	private static int iDisplayLayout = VIDEO_LAYOUT_BIG_REMOTE_SMALL_REVIEW;
	/**
	 * Equals the number of VIDEO_LAYOUT_* constants.
	 */
	private static int iDisplayLayoutCount = 5;

	// video rotate
	static private int cameraNumber = 1;
	static private int defaultCameraId = 0;
	static public int currentCameraId = 0;
	static public int cameraSupportQCIF = 1;
	static public int cameraSupportQVGA = 1;
	static public int cameraSupportCIF = 1;
	static public int cameraSupportVGA = 0;
	static public int cameraSupport4CIF = 0;
	static public int cameraSupportWVGA = 0;
	static public int cameraSupport720P = 0;
	static public int caemraSupport1080P = 0;
	static public int cameraSupportSpecify = 0;
	static public int cameraSupport352P = 0;
	static public int cameraSupport768P = 0;

	/**
	 * 0 means portrait. The layout methods take their landscape branch for any nonzero value, but
	 * getCameraRotate tests for exactly 1.
	 */
	static public int iLandscape = 0;
	static public int iScreenHeight = 480;
	static public int iScreenWidth = 640;

	/**
	 * These four rotations are filled by setCameraRotate, one per camera and orientation pair, and
	 * getCameraRotate reads them back.
	 */
	static private int cameraFrontRotatePortrait = 0;
	static private int cameraBackRotatePortrait = 0;
	static private int cameraFrontRotateLandscape = 0;
	static private int cameraBackRotateLandscape = 0;

	/**
	 * Read only at the moment RESOLUTION_368_480 or "384*480" is applied. To take effect,
	 * setSpecWidth and setSpecHeight must run before that resolution is set.
	 */
	static private int nSpecWidth = 368;
	static private int nSpecHeight = 480;

	public static void EnableSRTP(boolean enable) {
		bEnableSRTP = enable;
	}

	public static boolean IsEnableSRTP() {
		return bEnableSRTP;
	}

	public static int getBHardware() {
		return bHardware;
	}

	public static int getBVideoCodec() {
		return bVideoCodec;
	}

	/**
	 * Sizes are compared in 16-pixel macroblock counts, so each of the four dimensions must be at
	 * least 16; otherwise a count is zero and the integer division throws. In portrait, the remote
	 * view spans the full width at its own aspect ratio. The preview sits below it on the right
	 * half, shrunk to fit the leftover height. For example, on a 480x800 screen with CIF on both
	 * sides (22x18 blocks), the big view is 480x392 and the small one is 240x196 at (240,392).
	 */
	private static MBLayoutPosition getBigSmallViewsPos() {

		MBLayoutPosition mLayoutPos = new MBLayoutPosition();

		int iWVRemoteMb = iRemoteWidth / 16;
		int iHVRemoteMb = iRemoteHeight / 16;
		int iHalfScreenWidth = iScreenWidth / 2;

		if (iLandscape == 0) {

			mLayoutPos.width = iScreenWidth;
			mLayoutPos.height = iScreenWidth * iHVRemoteMb / iWVRemoteMb;
			mLayoutPos.left = 0;
			mLayoutPos.top = 0;

			// This is the height left below the big view. It can go negative if the scaled remote
			// view is taller than the screen.
			int iScreenHeight_Wait = iScreenHeight - mLayoutPos.height
					- mLayoutPos.top;

			int iWVPreviewMb = iPreviewWidth / 16;
			int iHVPreviewMb = iPreviewHeight / 16;

			int iSmallHeight_Wait = iHalfScreenWidth * iHVPreviewMb
					/ iWVPreviewMb;

			mLayoutPos.smallTop = mLayoutPos.height;

			if (iSmallHeight_Wait <= iScreenHeight_Wait) {
				mLayoutPos.smallLeft = iHalfScreenWidth;
				mLayoutPos.smallWidth = iHalfScreenWidth;
				mLayoutPos.smallHeight = iSmallHeight_Wait;
			} else {
				mLayoutPos.smallLeft = iHalfScreenWidth;
				mLayoutPos.smallHeight = iScreenHeight_Wait;
				mLayoutPos.smallWidth = iScreenHeight_Wait * iWVPreviewMb
						/ iHVPreviewMb;
			}

		} else {
			mLayoutPos.width = iScreenWidth;
			mLayoutPos.height = iScreenWidth * iHVRemoteMb / iWVRemoteMb;
			mLayoutPos.left = 0;
			mLayoutPos.top = 0;

			// Stays 0 when the remote view fits at full width, which forces the 176-pixel branch
			// below.
			int iScreenWidth_Wait = 0;
			
			if (mLayoutPos.height > iScreenHeight) {
				mLayoutPos.height = iScreenHeight;
				mLayoutPos.width = mLayoutPos.height * iWVRemoteMb
						/ iHVRemoteMb;

				iScreenWidth_Wait = iScreenWidth - mLayoutPos.width;
			}
			

			int iWVPreviewMb = iPreviewWidth / 16;
			int iHVPreviewMb = iPreviewHeight / 16;

			mLayoutPos.smallTop = 0;

			// With less than 176 px to spare, the preview is fixed at 176 px wide at the right
			// edge and overlaps the big view.
			if (iScreenWidth_Wait < 176) {
				mLayoutPos.smallWidth = 176;
				mLayoutPos.smallHeight = 176 * iHVPreviewMb / iWVPreviewMb;
				mLayoutPos.smallLeft = iScreenWidth - 176;

			} else {
				mLayoutPos.smallLeft = mLayoutPos.width;
				mLayoutPos.smallWidth = iScreenWidth_Wait;
				mLayoutPos.smallHeight = iScreenWidth_Wait * iHVPreviewMb
						/ iWVPreviewMb;
			}
		}

		return mLayoutPos;
	}

	/**
	 * Computes only the main rectangle. Portrait always uses the full width at the remote aspect
	 * ratio. Landscape shrinks the view to the screen height when the full-width height would be
	 * taller. The preview counts computed in the portrait branch feed nothing.
	 */
	private static MBLayoutPosition getBigViewsPos() {

		MBLayoutPosition mLayoutBigViews = new MBLayoutPosition();

		int iWVRemoteMb = iRemoteWidth / 16;
		int iHVRemoteMb = iRemoteHeight / 16;

		int iScreenWidth_Wait = iScreenWidth;
		

		if (iLandscape == 0) {
			mLayoutBigViews.width = iScreenWidth;
			mLayoutBigViews.height = iScreenWidth * iHVRemoteMb / iWVRemoteMb;
			mLayoutBigViews.left = 0;
			mLayoutBigViews.top = 0;

			int iScreenHeight_Wait = iScreenHeight - mLayoutBigViews.height
					- mLayoutBigViews.top;

			int iWVPreviewMb = iPreviewWidth / 16;
			int iHVPreviewMb = iPreviewHeight / 16;

		} else {
			mLayoutBigViews.width = iScreenWidth;
			mLayoutBigViews.height = iScreenWidth * iHVRemoteMb / iWVRemoteMb;
			mLayoutBigViews.left = 0;
			mLayoutBigViews.top = 0;

			if (mLayoutBigViews.height > iScreenHeight) {
				mLayoutBigViews.height = iScreenHeight;
				mLayoutBigViews.width = mLayoutBigViews.height * iWVRemoteMb
						/ iHVRemoteMb;
			}
		}
		return mLayoutBigViews;
	}

	public static int getCameraNumber() {
		return cameraNumber;
	}

	/**
	 * Picks one of the four stored rotations. Camera id 1 counts as front and every other id as
	 * back. Orientation comes from iLandscape == 1.
	 */
	public static int getCameraRotate() {
		// camera id 1 is the front camera
		if (currentCameraId == 1) {
			if (iLandscape == 1) {
				return cameraFrontRotateLandscape;
			} else {
				return cameraFrontRotatePortrait;
			}
		}

		if (iLandscape == 1) {
			return cameraBackRotateLandscape;
		} else {
			return cameraBackRotatePortrait;
		}
	}

	/**
	 * Maps a direction code to degrees: 0 → -90, 2 → 90, 3 → 180, 4 → 270. Any other code,
	 * including 1, yields 0.
	 */
	public static int getCameraRotateFromValue(final int value) {
		switch (value) {
		case 0:
			return -90;
		case 2:
			return 90;
		case 3:
			return 180;
		case 4:
			return 270;
		default:
			return 0;
		}
	}

	public static int getCurrentCameraId() {
		return currentCameraId;
	}

	public static int getDefaultCameraId() {
		return defaultCameraId;
	}

	/**
	 * Maps the stored resolution id back to the lowercase names that setResolutionString accepts.
	 * Ids not in the switch yield "cif".
	 */
	public static String getDefaultResolutionString() {
		String resolutionString = null;

		switch (resolution) {
		case RESOLUTION_QCIF:
			resolutionString = "qcif";
			break;
		case RESOLUTION_QVGA:
			resolutionString = "qvga";
			break;
		case RESOLUTION_CIF:
			resolutionString = "cif";
			break;
		case RESOLUTION_VGA:
			resolutionString = "vga";
			break;
		case RESOLUTION_FOUR_CIF:
			resolutionString = "4cif";
			break;
		case RESOLUTION_720P:
			resolutionString = "720p";
			break;
		case RESOLUTION_1080P:
			resolutionString = "1080p";
			break;
		case RESOLUTION_352P:
			resolutionString = "352p";
			break;
		default:
			resolutionString = "cif";
			break;
		}

		return resolutionString;
	}

	public static int getFrameRate() {
		return frameRate;
	}

	/**
	 * Splits the screen into two halves, the top and bottom in portrait or the left and right in
	 * landscape. The remote view goes in the first half and the preview in the second, each kept
	 * at its aspect ratio. For example, in portrait on 480x800 with CIF, the half height of 400
	 * needs a width of 488, which is wider than 480. The view therefore becomes 480x392 at top 8,
	 * so it is bottom-aligned in the upper half, and the preview is 480x392 at top 400.
	 */
	private static MBLayoutPosition getHalfToHalfViewsPos() {

		MBLayoutPosition mLayoutHalfToHalf = new MBLayoutPosition();

		int iWVRemoteMb = iRemoteWidth / 16;
		int iHVRemoteMb = iRemoteHeight / 16;

		int iHalfScreenWidth = iScreenWidth / 2;
		int iHalfScreenHeigh = iScreenHeight / 2;

		if (iLandscape == 0) {
			mLayoutHalfToHalf.height = iHalfScreenHeigh;
			mLayoutHalfToHalf.width = mLayoutHalfToHalf.height * iWVRemoteMb
					/ iHVRemoteMb;

			if (mLayoutHalfToHalf.width > iScreenWidth) {

				mLayoutHalfToHalf.width = iScreenWidth;
				mLayoutHalfToHalf.height = iScreenWidth * iHVRemoteMb
						/ iWVRemoteMb;

				mLayoutHalfToHalf.left = 0;
				mLayoutHalfToHalf.top = iHalfScreenHeigh
						- mLayoutHalfToHalf.height;
			} else {

				// When the view fits, it is centred horizontally inside its half.
				mLayoutHalfToHalf.left = (iScreenWidth - mLayoutHalfToHalf.width) / 2;
				mLayoutHalfToHalf.top = 0;
			}

			int iWVPreviewMb = iPreviewWidth / 16;
			int iHVPreviewMb = iPreviewHeight / 16;

			mLayoutHalfToHalf.smallHeight = iHalfScreenHeigh;
			mLayoutHalfToHalf.smallWidth = mLayoutHalfToHalf.smallHeight
					* iWVPreviewMb / iHVPreviewMb;

			if (mLayoutHalfToHalf.smallWidth > iScreenWidth) {

				mLayoutHalfToHalf.smallWidth = iScreenWidth;
				mLayoutHalfToHalf.smallHeight = iHVPreviewMb
						* mLayoutHalfToHalf.smallWidth / iWVPreviewMb;

				mLayoutHalfToHalf.smallLeft = 0;
				mLayoutHalfToHalf.smallTop = iHalfScreenHeigh;

			} else {

				mLayoutHalfToHalf.smallLeft = (iScreenWidth - mLayoutHalfToHalf.smallWidth) / 2;
				mLayoutHalfToHalf.smallTop = iHalfScreenHeigh;
			}
		} else {

			mLayoutHalfToHalf.width = iHalfScreenWidth;
			mLayoutHalfToHalf.height = mLayoutHalfToHalf.width * iHVRemoteMb
					/ iWVRemoteMb;

			if (mLayoutHalfToHalf.height > iScreenHeight) {

				mLayoutHalfToHalf.height = iScreenHeight;
				mLayoutHalfToHalf.width = mLayoutHalfToHalf.height * iWVRemoteMb
						/ iHVRemoteMb;

				// When clipped to full height, the remote view is right-aligned against the middle
				// of the screen.
				mLayoutHalfToHalf.left = iHalfScreenWidth
						- mLayoutHalfToHalf.width;
				mLayoutHalfToHalf.top = 0;
			} else {

				mLayoutHalfToHalf.left = 0;
				mLayoutHalfToHalf.top = (iScreenHeight - mLayoutHalfToHalf.height) / 2;
			}

			int iWVPreviewMb = iPreviewWidth / 16;
			int iHVPreviewMb = iPreviewHeight / 16;

			mLayoutHalfToHalf.smallWidth = iHalfScreenWidth;
			mLayoutHalfToHalf.smallHeight = mLayoutHalfToHalf.smallWidth
					* iHVPreviewMb / iWVPreviewMb;

			if (mLayoutHalfToHalf.smallHeight > iScreenHeight) {

				mLayoutHalfToHalf.smallHeight = iScreenHeight;
				mLayoutHalfToHalf.smallWidth = iWVPreviewMb
						* mLayoutHalfToHalf.smallHeight / iHVPreviewMb;

				mLayoutHalfToHalf.smallLeft = iHalfScreenWidth;
				mLayoutHalfToHalf.smallTop = 0;

			} else {

				mLayoutHalfToHalf.smallLeft = iHalfScreenWidth;
				// The preview is vertically centred in the right half.
				mLayoutHalfToHalf.smallTop = (iScreenHeight - mLayoutHalfToHalf.smallHeight) / 2;
			}
		}

		return mLayoutHalfToHalf;
	}

	public static int getIFECPacketPercentInTotal() {
		return iFECPacketPercentInTotal;
	}

	public static int getIFECPayload() {
		return iFECPayload;
	}

	public static int getIFrameInterval() {
		return iFrameInterval;
	}

	public static int getIRemoteHeight() {
		return iRemoteHeight;
	}

	public static int getIRemoteVideoChanged() {
		return iRemoteVideoChanged;
	}

	public static int getIRemoteWidth() {
		return iRemoteWidth;
	}

	public static int getResolution() {
		return resolution;
	}

	public static int getTargetBitRate() {
		return targetBitRate;
	}

	/**
	 * Both big/small layout ids get the same rectangles from getBigSmallViewsPos, and so does any
	 * unknown id. Both single-view layouts get only the main rectangle.
	 */
	public static MBLayoutPosition getViewPosition(int type) {
		switch (type) {
		case VIDEO_LAYOUT_HALF_TO_HALF:
			return getHalfToHalfViewsPos();
		case VIDEO_LAYOUT_SMALL_REMOTE_BIG_PREVIEW:
		case VIDEO_LAYOUT_BIG_REMOTE_SMALL_REVIEW:
			return getBigSmallViewsPos();
		case VIDEO_LAYOUT_ONLY_REMOTE:
		case VIDEO_LAYOUT_ONLY_PREVIEW:
			return getBigViewsPos();
		default:
			return getBigSmallViewsPos();
		}
	}

	public static int getiDisplayLayout() {
		return iDisplayLayout;
	}

	public static int getiDisplayLayoutCount() {
		return iDisplayLayoutCount;
	}

	public static int getiDisplayMirror() {
		return iDisplayMirror;
	}

	public static int getiJavaDisplayFormat() {
		return iJavaDisplayFormat;
	}

	public static boolean isBFECEnable() {
		return bFECEnable;
	}

	public static boolean isbVideoBlocked() {
		return bVideoBlocked;
	}

	public static void setBFECEnable(boolean bFECEnable) {
		MediaEngineVideoDB.bFECEnable = bFECEnable;
	}

	public static void setBHardware(int hardware) {
		bHardware = hardware;
	}

	public static void setBVideoCodec(int videoCodec) {
		bVideoCodec = videoCodec;
	}

	public static void setCameraNumber(int number) {
		cameraNumber = number;
	}

	/**
	 * Stores the converted rotation for one camera and orientation slot. cameraId 0 is the back
	 * camera and any other id is the front. iLandscape 0 is portrait and any other value is
	 * landscape. The parameter shadows the static field, so calling this does not change the
	 * current orientation.
	 */
	public static void setCameraRotate(int iLandscape, int cameraId, int direction) {
		final int rotate = getCameraRotateFromValue(direction);
		// camera id 0 is the back camera
		if (iLandscape == 0) {
			if (cameraId == 0) {
				cameraBackRotatePortrait = rotate;
			} else {
				cameraFrontRotatePortrait = rotate;
			}
		} else {
			if (cameraId == 0) {
				cameraBackRotateLandscape = rotate;
			} else {
				cameraFrontRotateLandscape = rotate;
			}
		}
	}

	public static void setCurrentCameraId(int currentCameraId) {
		MediaEngineVideoDB.currentCameraId = currentCameraId;
	}

	public static void setDefaultCameraId(int defaultCameraId) {
		MediaEngineVideoDB.defaultCameraId = defaultCameraId;
	}

	/**
	 * Only 1 requests landscape from the activity; other values request portrait. The raw value is
	 * then stored in iLandscape, so pass only 0 or 1 to keep the layout math consistent with the
	 * requested orientation.
	 */
	public static void setForceDisplayMode(Activity activity, int landscape) {
		if (landscape == 1) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		iLandscape = landscape;
	}

	public static void setFrameRate(int frameRate) {
		MediaEngineVideoDB.frameRate = frameRate;
	}

	public static void setIFECPacketPercentInTotal(int percent) {
		iFECPacketPercentInTotal = percent;
	}

	public static void setIFECPayload(int payload) {
		iFECPayload = payload;
	}

	public static void setIFrameInterval(int iFrameInterval) {
		MediaEngineVideoDB.iFrameInterval = iFrameInterval;
	}

	public static void setIRemoteHeight(int iRemoteHeight) {
		MediaEngineVideoDB.iRemoteHeight = iRemoteHeight;
	}

	public static void setIRemoteVideoChanged(int changed) {
		iRemoteVideoChanged = changed;
	}

	public static void setIRemoteWidth(int iRemoteWidth) {
		MediaEngineVideoDB.iRemoteWidth = iRemoteWidth;
	}

	/**
	 * Stores the id, then sets the remote size from the table and copies it to the preview size,
	 * so both views share one aspect ratio. An id not in the table is still stored, but the
	 * previous dimensions stay.
	 */
	public static void setResolution(int res) {
		resolution = res;

		switch (resolution) {
		case RESOLUTION_QCIF:
			iRemoteWidth = 176;
			iRemoteHeight = 144;
			break;
		case RESOLUTION_QVGA:
			iRemoteWidth = 320;
			iRemoteHeight = 240;
			break;
		case RESOLUTION_CIF:
			iRemoteWidth = 352;
			iRemoteHeight = 288;
			break;
		case RESOLUTION_VGA:
			iRemoteWidth = 640;
			iRemoteHeight = 480;
			break;
		case RESOLUTION_FOUR_CIF:
			iRemoteWidth = 4 * 176;
			iRemoteHeight = 4 * 144;
			break;
		case RESOLUTION_WVGA:
			iRemoteWidth = 800;
			iRemoteHeight = 480;
			break;
		case RESOLUTION_720P:
			iRemoteWidth = 1280;
			iRemoteHeight = 720;
			break;
		case RESOLUTION_1080P:
			iRemoteWidth = 1920;
			iRemoteHeight = 1080;
			break;
		case RESOLUTION_768P:
			iRemoteWidth = 1024;
			iRemoteHeight = 768;
			break;
		case RESOLUTION_368_480:
			iRemoteWidth = nSpecWidth;
			iRemoteHeight = nSpecHeight;
			break;
		case RESOLUTION_352P:
			// Here the width is larger than the height, so the frame is 480x352.
			iRemoteWidth = 480;
			iRemoteHeight = 352;
		default:
			break;
		}

		iPreviewWidth = iRemoteWidth;
		iPreviewHeight = iRemoteHeight;
	}

	/**
	 * Matching ignores case. Null or an unrecognized string leaves the resolution and remote size
	 * unchanged. The preview size is still reset to the remote size on every call.
	 */
	public static void setResolutionString(String res) {
		if (res != null) {
			final StringBuffer buffer = new StringBuffer(res.toLowerCase());
		
			if ("qcif".contentEquals(buffer)) { // QCIF case
				resolution = RESOLUTION_QCIF;
				iRemoteWidth = 176;
				iRemoteHeight = 144;
			} else if ("qvga".contentEquals(buffer)) { // QVGA case
				resolution = RESOLUTION_QVGA;
				iRemoteWidth = 320;
				iRemoteHeight = 240;
			} else if ("cif".contentEquals(buffer)) { // CIF case
				resolution = RESOLUTION_CIF;
				iRemoteWidth = 352;
				iRemoteHeight = 288;
			} else if ("vga".contentEquals(buffer)) { // VGA case
				resolution = RESOLUTION_VGA;
				iRemoteWidth = 640;
				iRemoteHeight = 480;
			} else if ("4cif".contentEquals(buffer)) { // 4 CIF case
				resolution = RESOLUTION_FOUR_CIF;
				iRemoteWidth = 4 * 176;
				iRemoteHeight = 4 * 144;
			} else if ("wvga".contentEquals(buffer)) { // WVGA case
				resolution = RESOLUTION_WVGA;
				iRemoteWidth = 800;
				iRemoteHeight = 480;
			} else if ("720p".contentEquals(buffer)) { // 720P case
				resolution = RESOLUTION_720P;
				iRemoteWidth = 1280;
				iRemoteHeight = 720;
			}
			else if("384*480".contentEquals(buffer)) { // specified size case
				resolution = RESOLUTION_368_480;
				iRemoteWidth = nSpecWidth;
				iRemoteHeight = nSpecHeight;
			}
			else if("352p".contentEquals(buffer)) { // 480*352 case
	            resolution = RESOLUTION_352P;
	            iRemoteWidth = 480;
	            iRemoteHeight = 352;
			}
		}
		// This copy runs outside the null check, so even a rejected string re-syncs the preview
		// size to the remote size.
		iPreviewWidth = iRemoteWidth;
		iPreviewHeight = iRemoteHeight;

	}

	/**
	 * A square screen counts as portrait. This overwrites any orientation that setForceDisplayMode
	 * stored earlier.
	 */
	public static void setScreenSize(int screenWidth, int screenHeight) {
		iScreenHeight = screenHeight;
		iScreenWidth = screenWidth;

		if (iScreenWidth > iScreenHeight) {
			iLandscape = 1;
		} else {
			iLandscape = 0;
		}

	}

	/**
	 * Takes effect only on the next resolution setter call for the specified size.
	 */
	public static void setSpecHeight(int specHeight) {
		nSpecHeight = specHeight;
	}

	public static void setSpecWidth(int specWidth) {
		nSpecWidth = specWidth;
	}

	public static void setTargetBitRate(int targetBitRate) {
		MediaEngineVideoDB.targetBitRate = targetBitRate;
	}

	public static void setbVideoBlocked(boolean bVideoBlocked) {
		MediaEngineVideoDB.bVideoBlocked = bVideoBlocked;
	}

	public static void setiDisplayLayout(int iDisplayLayout) {
		MediaEngineVideoDB.iDisplayLayout = iDisplayLayout;
	}

	public static void setiDisplayMirror(int iDisplayMirror) {
		MediaEngineVideoDB.iDisplayMirror = iDisplayMirror;
	}

	public static void setiJavaDisplayFormat(int iJavaDisplayFormat) {
		MediaEngineVideoDB.iJavaDisplayFormat = iJavaDisplayFormat;
	}

}
