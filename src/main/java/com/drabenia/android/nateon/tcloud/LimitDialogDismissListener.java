package com.drabenia.android.nateon.tcloud;

import android.content.DialogInterface;

/**
 * 선택된 항목이 5개 이상일 때 표시되는 경고 다이얼로그의 확인 버튼 핸들러.
 * 
 * <p/>
 * 액티비티가 종료 중이 아닌 경우에만 다이얼로그를 닫는다.
 * 
 */
final class LimitDialogDismissListener implements DialogInterface.OnClickListener {
	final SelectionLimitHandler owner;
	
	LimitDialogDismissListener(SelectionLimitHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismiss only while the activity is still running, not once it is finishing.
		if (! owner.activity.isFinishing()) {
			dialog.dismiss();
		}
	}
}
