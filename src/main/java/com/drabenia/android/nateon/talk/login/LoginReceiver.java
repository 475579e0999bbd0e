package com.drabenia.android.nateon.talk.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 로그인 에서 필요한 브로드 케스트 리시버
 */
public class LoginReceiver extends BroadcastReceiver
{
    final LoginActivity activity;

    /**
     * 브로드 캐스트 리시버 생성자
     *
     * @param activity 로그인 Activity
     */
    public LoginReceiver(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.handleBroadcast(context, intent);
    }
}
