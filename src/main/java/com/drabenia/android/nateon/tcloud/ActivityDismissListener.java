package com.drabenia.android.nateon.tcloud;

import android.content.DialogInterface;

/**
 * 다이얼로그 확인 버튼 핸들러. 액티비티가 종료 중이 아니면 다이얼로그를 닫는다.
 * 
 */
final class ActivityDismissListener implements DialogInterface.OnClickListener {
	final TCloudContentListActivity activity;
	
	ActivityDismissListener(TCloudContentListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Same guard as the other dialogs: no dismiss once the activity is finishing.
		if (! activity.isFinishing()) {
			dialog.dismiss();
		}
	}
}
