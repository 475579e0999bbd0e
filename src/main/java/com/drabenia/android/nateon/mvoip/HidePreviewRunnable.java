/*
 * Runs on the activity's handler once the camera-off delay ends. If the views are swapped, it
 * restores the unswapped position and resets the remote frame, and it re-shows the network status
 * label when the remote image is visible. In every case it then marks the preview hidden.
 */
package com.drabenia.android.nateon.mvoip;

import android.view.View;

import com.drabenia.android.nateon.R;

class HidePreviewRunnable implements Runnable {
	final HidePreviewWhenCameraOffRunnable owner;

	HidePreviewRunnable(HidePreviewWhenCameraOffRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.activity.m_instance.VI_GetSwapPosition()) {
			// Negating a value that was just found to be true always writes false.
			this.owner.activity.m_instance.VI_SetSwapPosition(!this.owner.activity.m_instance.VI_GetSwapPosition());
			this.owner.activity.m_instance.VI_SetRemoteViewFrame(0, -1);
			if (this.owner.activity.m_instance.VI_IsShowingRemoteImage()) {
				this.owner.activity.findViewById(R.id.txt_video_network_status).setVisibility(View.VISIBLE);
				this.owner.activity.findViewById(R.id.txt_video_network_status).bringToFront();
			}
		}
		this.owner.activity.m_instance.VI_SetHidePreview(true);
	}
}
