package com.drabenia.android.nateon.mvoip;

import android.app.Activity;
import android.view.SurfaceView;

import com.drabenia.android.nateon.mvoip.lib.CVoIPManager;
import com.drabenia.android.nateon.mvoip.lib.CVoIPManager$OnVoIPManagerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScratchVideoTest {
	@Test
	public void video() {
		CVoIPManager m = CVoIPManager.getInstance();
		Activity a = Robolectric.setupActivity(Activity.class);
		m.init(new CVoIPManager$OnVoIPManagerListener() {
			public void OnNotifyFromSignal(int type, String msg) { System.out.println("SIG " + type + msg); }
			public void OnNotifyFromMedia(int type, int value, String msg) { }
			public void OnNotifyFromInfoMessage(String msg) { System.out.println("INFO " + msg); }
		}, a);
		System.out.println("neon " + m.VI_IsNeon() + " avail " + m.VI_IsVideoCallAvailable());
		m.jni_VoIPInitInstance();
		m.SIP_set_Info("127.0.0.1", 5090, "voip.test", "agent");
		m.SIP_set_AdditionalInfo("alice@voip.test", "pw", 15060, "t");
		m.call_Register();
		m.call_Invite("bob", "voip.test", "Alice", "alice@voip.test", 108, 124);
		System.out.println("enabled " + m.VI_IsVideoEnabled());
		m.VI_StartVideo();
		m.send_Info(10);
		System.out.println("show " + m.VI_StartShow());
		SurfaceView r = m.VI_GetRemoteView(), l = m.VI_GetLocalView();
		System.out.println("views " + r + " " + l + " " + m.VI_GetDebugView() + " playing " + m.VI_IsPlaying());
		ShadowLooper.idleMainLooper();
	}
}
