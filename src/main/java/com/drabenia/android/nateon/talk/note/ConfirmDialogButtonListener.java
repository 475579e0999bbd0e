package com.drabenia.android.nateon.talk.note;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class ConfirmDialogButtonListener implements ConfirmListener 
{
    // 현재 액티비티에 대한 래퍼런스
	final NoteListActivity activity;
	
    // 생성자
    ConfirmDialogButtonListener(NoteListActivity activity)
	{
		this.activity = activity;
	}

    // 확인 버튼 클릭 핸들러 메서드
	@Override
	public final boolean onConfirmButtonClick()
	{
        // Only confirm has a side effect, opening the auth screen. Both handlers return false.
        TalkIntentLauncher.openTCloudAuth(activity.context);
		return false;
	}

    // 취소 버튼 클릭 핸들러 메서드
	@Override
	public final boolean onCancelButtonClick()
	{
		return false;
	}
}
