/*
 * Click handler for dialog buttons: it closes the dialog unless the owning activity is already
 * finishing, and it ignores which button was pressed.
 */
package com.drabenia.android.nateon.tcloud;

import android.content.DialogInterface;

/**
 * 알림창 리스너
 * 
 */
final class ConfirmDismissListener implements DialogInterface.OnClickListener {
		final TCloudContentListActivity activity;
		
		ConfirmDismissListener(TCloudContentListActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			if (! activity.isFinishing()) {
				dialog.dismiss();
			}
		}
	}
