/*
 * Receives the profile image from the image cache and sets it on the profile screen; the
 * position-based callback does nothing.
 */
package com.drabenia.android.nateon.talk.setting;

import android.graphics.Bitmap;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.image.cache.ImageCallback;

final class ProfileImageCallback implements ImageCallback {

	final MyProfile profile;
	
	ProfileImageCallback(MyProfile profile){
		this.profile = profile;
	}
	
	@Override
	public final void onImageLoadedAt(int position, Bitmap performedBitmap) {}

	@Override
	public final void onImageLoaded(final Bitmap performedBitmap) {
    	// A null bitmap is only logged, so the screen keeps the image it already showed.
    	if(null== performedBitmap){
        	DebugLog.logTraceMessage("프로필 이미지 다운로드 완료했으나 bitmp null 임");
        	return;
        }
		profile.setProfileBitmap(performedBitmap);
	}

}
