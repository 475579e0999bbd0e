package com.drabenia.android.nateon.talk.note;

import android.content.DialogInterface;

import com.drabenia.android.nateon.lib.network.DeviceInfo;

/**
 * 다이얼로그 클릭 리스너
 */
final class NoteListDialogClickListener implements android.content.DialogInterface.OnClickListener
{
	// 현재 액티비티에 대한 래퍼런스
    final NoteListActivity activity;
    
    // 생성자
    NoteListDialogClickListener(NoteListActivity activity)
    {
        this.activity = activity;
    }

    // 다이얼로그 버튼 클릭 핸들러 메서드
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // For every button, the soft keyboard of the focused view is hidden before the activity
        // handles the click.
        DeviceInfo.hideKeyboard(activity, activity.getCurrentFocus());
        activity.onExtraItemSelected(dialog, which);
    }
}
