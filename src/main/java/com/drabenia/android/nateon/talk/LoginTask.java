/*
 * Prepares local data before entering the main screen. On the UI thread it shows a progress dialog
 * kept in the intro activity's field. In the background it clears the login-start flag, checks for
 * an app version change and resets note data. Back on the UI thread it closes the dialog and opens
 * the main screen with the logging-now action. A version change clears the image cache and stores
 * the new version, and with auto-login on it also calls markOldPhoneId when the previous version
 * is not older than 1.2.5.
 */
package com.drabenia.android.nateon.talk;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class LoginTask extends AsyncTask<Void, Void, Void> {

    private final static String PREVIOUS_VERSION = "1.2.5";

    final NateOnTalkIntroActivity  activity;

    LoginTask(NateOnTalkIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        String message = activity.getString(R.string.db_data_loading_progress);
        if (!activity.isFinishing()) {
            // The dialog is created once and stored on the activity, so a dialog left from an
            // earlier run is shown again with the message it already had.
            if (activity.progressDialog == null) {
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(message);
                activity.progressDialog.setOnKeyListener(new ProgressKeyListener(activity, message));
            }
            activity.progressDialog.show();
        }
    }

    @Override
    protected final Void doInBackground(Void... params) {

        // The intro activity picks this task (state 7) only while isEnabled() is true, so after
        // this it chooses auto-login (8) until the flag is set again.
        TalkPrefManager talkPrefManager = TalkPrefManager.getInstance();
        // 로그인시작을 false로 설정
        talkPrefManager.setEnabled(false);

        // 버전이 바뀌었는지 체크
        String prevApp = TalkPrefManager.getInstance().getVersion(activity.activityContext);
        String nowApp = DeviceInfo.getAppVersionName(activity.activityContext);
        // Any difference counts as a change, including a downgrade. The stored version becomes the
        // current one before the auto-login check, which still uses the earlier value held in
        // prevApp.
        if (!prevApp.equals(nowApp)) {
            // 버전이 바뀌었다면 이미지 캐쉬 날리기
            ImageCache.clearAll(activity.activityContext);
            // 버전을 업데이트
            TalkPrefManager.getInstance().setVersion(activity.activityContext, nowApp);

            if (SettingHelper.isAutoLogin(activity.activityContext)) {
                // 이전 버전이 기준 버전보다 낮지 않을 때만 처리
                if (prevApp.length() > 0 && !isOlderVersion(prevApp, PREVIOUS_VERSION)) {
                    // Runs only with auto-login and a stored previous version of at least 1.2.5
                    // (none is stored before the first such start). For example, 1.2.5 or 1.3
                    // qualify, and 1.2.4 does not.
                    TalkPrefManager.getInstance().markOldPhoneId(activity.activityContext);
                }
            }
        }

        // 노트 데이터를 초기화한다
        NoteDataManager.getInstance(activity.activityContext).reset(activity.activityContext);

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!activity.isFinishing() && activity.progressDialog != null
                && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        // The main screen opens even when the dialog was not dismissed, for example while the
        // activity is finishing.
        TalkIntentLauncher.openMain(activity.activityContext, "com.drabenia.android.nateon.talk.action.REQUEST_IS_LOGGING_NOW");
    }

    // version 이 baseVersion 보다 낮으면 true
    private static boolean isOlderVersion(String version, String baseVersion) {
        // Compares dot-separated numeric parts from left to right, and Integer.parseInt throws
        // NumberFormatException on a non-numeric part. With base 1.2.5: 1.2.4 stops at the third
        // part (4 < 5) and is older; 1.3 stops at the second part (3 > 2) and is not; 1.2 matches
        // both of its parts and is older only because it has fewer parts.
        boolean isOlder = false;
        String[] tempPrev = version.split("\\.");
        String[] tempNow = baseVersion.split("\\.");
        for (int i = 0; i < tempPrev.length; i++) {
            if (tempNow.length <= i || Integer.parseInt(tempPrev[i]) > Integer.parseInt(tempNow[i])) {
                return isOlder;
            }
            if (Integer.parseInt(tempPrev[i]) < Integer.parseInt(tempNow[i])) {
                isOlder = true;
                return isOlder;
            }
        }
        // Reaching here means every part matched and the version has no more parts than the base.
        // The same length means equal, not older, while a shorter version counts as older.
        if (tempPrev.length != tempNow.length) {
            isOlder = true;
        }
        return isOlder;
    }
}
