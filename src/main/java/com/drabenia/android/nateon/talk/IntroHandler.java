/*
 * Turns a delayed state message from the intro activity into the next step of login. Each code
 * from 1 to 13 launches one screen through TalkIntentLauncher using the activity's saved context,
 * except 7, which starts LoginTask in the background. The activity must set activityContext before
 * posting, since every branch reads it. Codes 4 and 13 both open the default main screen.
 */
package com.drabenia.android.nateon.talk;

import android.os.Handler;
import android.os.Message;

import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class IntroHandler extends Handler {
    final NateOnTalkIntroActivity  activity;

    IntroHandler(NateOnTalkIntroActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            TalkIntentLauncher.openGlobalPhoneReg(activity.activityContext);
            break;
        case 2:
            TalkIntentLauncher.openGlobalPhoneRegConfirm(activity.activityContext);
            break;
        case 3:
            TalkIntentLauncher.openGlobalNameInput(activity.activityContext);
            break;
        case 4:
            TalkIntentLauncher.openMainDefault(activity.activityContext);
            break;
        case 5:
            TalkIntentLauncher.openLoginNotice(activity.activityContext);
            break;
        case 6:
            TalkIntentLauncher.openLoginConfirm(activity.activityContext);
            break;
        // Code 7 launches no screen here: LoginTask shows its own progress dialog and opens the
        // main screen when it finishes.
        case 7:
            (new LoginTask(activity)).execute();
            break;
        case 8:
            TalkIntentLauncher.openMain(activity.activityContext, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_AUTO");
            break;
        case 9:
            TalkIntentLauncher.openMain(activity.activityContext, "com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID");
            break;
        case 10:
            TalkIntentLauncher.openLogin(activity.activityContext);
            break;
        case 11:
            TalkIntentLauncher.openPhoneReg(activity.activityContext);
            break;
        case 12:
            TalkIntentLauncher.openPhoneRegConfirm(activity.activityContext);
            break;
        case 13:
            TalkIntentLauncher.openMainDefault(activity.activityContext);
            break;
        // For any other code, falls back on the activity's state field: states 1 to 4 restart
        // global phone registration, and anything else, such as 0, opens login confirmation.
        default:
            if (1 <= activity.state && activity.state <= 4)
                TalkIntentLauncher.openGlobalPhoneReg(activity.activityContext);
            else
                TalkIntentLauncher.openLoginConfirm(activity.activityContext);
            break;
        }
    }
}
