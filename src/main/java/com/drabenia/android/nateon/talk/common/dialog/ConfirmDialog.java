package com.drabenia.android.nateon.talk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

/**
 * 제목, 본문이 있고 확인, 취소 버튼을 사용하는 다이얼로그
 * 
 */
public final class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Cleared on the first confirm or cancel tap, so repeated taps before dismissal reach the
	 * listener once. Nothing in this class sets it back to true.
	 */
	boolean clickable = true;
	protected Context context;
	protected String title = "";
	protected String bodyText1 = "";
	protected String bodyText2 = "";
	private String confirmText = null;
	private String cancelText = null;
	protected ConfirmListener listener = null;

	/**
	 * 본문이 1개인 경우. 리소스 id로 문구를 가져온다
	 * @param context
	 * @param titleid
	 * @param bodyid
	 */
	public ConfirmDialog(Context context, int titleid, int bodyid) {
		super(context, R.style.transparent);
		this.context = context;
		// Strings are resolved at construction, so context must be non-null here.
		this.title = context.getResources().getString(titleid);
		this.bodyText1 = context.getResources().getString(bodyid);
	}

	/**
	 * 본문이 2개인 경우. 리소스 id로 문구를 가져온다
	 * @param context
	 * @param titleid
	 * @param bodyid1
	 * @param bodyid2
	 */
	@SuppressWarnings("unused")
	private ConfirmDialog(Context context, int titleid, int bodyid1, int bodyid2) {
		super(context, R.style.transparent);
		this.context = context;
		this.title = context.getResources().getString(titleid);
		this.bodyText1 = context.getResources().getString(bodyid1);
		this.bodyText2 = context.getResources().getString(bodyid2);
	}

	/**
	 * 본문 텍스트가 1개인 경우. 확인, 취소 명은 기본값으로
	 * @param context
	 * @param title
	 * @param body
	 */
	public ConfirmDialog(Context context, String title, String body) {
		super(context, R.style.transparent);
		this.context = context;
		this.title = title;
		this.bodyText1 = body;
	}

	/**
	 * 본문 텍스트가 2개인 경우
	 * @param context
	 * @param title
	 * @param body1
	 * @param body2
	 */
	@SuppressWarnings("unused")
	private ConfirmDialog(Context context, String title, String body1, String body2) {
		super(context, R.style.transparent);
		this.context = context;
		this.title = title;
		this.bodyText1 = body1;
		this.bodyText2 = body2;
	}

	/**
	 * 본문 텍스트가 1개이고 확인, 취소 명을 변경할 수 있도록 제작
	 * @param context
	 * @param title
	 * @param body
	 * @param confirmText
	 * @param cancelText
	 */
	public ConfirmDialog(Context context, String title, String body, String confirmText, String cancelText) {
		super(context, R.style.transparent);
		this.context = context;
		this.title = title;
		this.bodyText1 = body;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
	}
	
	/**
	 * A null text keeps the button label from the layout.
	 */
	private void setupButtons() {
		Button confirmButton = (Button)findViewById(R.id.dialog_button_confirm);
		confirmButton.setOnClickListener(this);
		if (confirmText != null) {
			confirmButton.setText(confirmText);
		}
		
		Button cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(this);
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}
	}

	private void showTitle(String title) {
		// A null or empty title leaves the layout's title text unchanged.
		if (title != null && !"".equals(title)) {
			TextView titleView = (TextView)findViewById(R.id.dialog_title);
			if (titleView != null) {
				titleView.setText(title);
				DeviceInfo.setStrikeThrough(titleView);
			}
		}
	}

	private void showBodyText1(String bodytext1) {
		// A null or empty body collapses its view with GONE instead of leaving blank space.
		if (bodytext1 != null && !"".equals(bodytext1)) {
			TextView body1View = (TextView) findViewById(R.id.dialog_body_text_01);
			if (body1View != null) {
				body1View.setText(bodytext1);
			}
		}else {
			TextView body1View = (TextView) findViewById(R.id.dialog_body_text_01);
			body1View.setVisibility(TextView.GONE);
		}
	}

	private void showBodyText2(String bodytext2) {
		// Same rule as body 1: null or empty means the view is GONE.
		if (bodytext2 != null && !"".equals(bodytext2)) {
			TextView body2View = (TextView) findViewById(R.id.dialog_body_text_02);
			if (body2View != null) {
				body2View.setText(bodytext2);
			}
		}else {
			TextView body1View = (TextView) findViewById(R.id.dialog_body_text_02);
			body1View.setVisibility(TextView.GONE);
		}
	}

	/**
	 * Set button listener
	 * @param listener Listener {@link ConfirmListener}
	 */
	public final void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	/**
	 * 리스너, 확인, 취소 문구를 셋팅할 수 있다
	 * @param confirmText
	 * @param cancelText
	 * @param listener
	 */
	public final void setButtonTexts(String confirmText, String cancelText, ConfirmListener listener) {
		// Call this before the dialog is first shown, because onCreate reads the texts only once.
		// A later listener change still takes effect.
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.listener = listener;
	}

	/**
	 * Confirm calls the listener, dismisses, then falls through to cancel(), which also fires any
	 * cancel callback. Cancel returns early and skips cancel(). Listener return values are
	 * ignored.
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 확인, 취소 버튼 클릭 시 리스너에 이벤트를 전달하고 다이얼로그를 닫는다
		case R.id.dialog_button_confirm:
			if (clickable) {
				clickable = false;
				if (listener != null) {
					listener.onConfirmButtonClick();
				}
				
				// Dismissal is skipped while the activity is finishing. The cast requires an
				// Activity context.
				if (context != null && ((Activity) context).isFinishing() != true) {
					if(isShowing()) {
						dismiss();
					}
				}
			}
			break;
		case R.id.dialog_button_cancel:
			if (clickable) {
				clickable = false;
				if (listener != null) {
					listener.onCancelButtonClick();
				}
				
				if (context != null && ((Activity) context).isFinishing() != true) {
					if (isShowing()) {
						dismiss();
					}
				}
			}
			// 취소 버튼은 cancel()을 호출하지 않는다
			return;
		}
		// Reached by confirm and by any other view id. Dialog.cancel() still sends its cancel
		// message even after dismiss().
		super.cancel();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the show helpers look up their views.
		super.setContentView(R.layout.comm_popup_confirm);

		// Title text setting
		showTitle(this.title);

		// Body text1 setting
		showBodyText1(this.bodyText1);

		// Body text2 setting
		showBodyText2(this.bodyText2);

		// Setting buttons and bind listener
		Button confirmButton = (Button)findViewById(R.id.dialog_button_confirm);
		confirmButton.setOnClickListener(this);
		if (confirmText != null) {
			confirmButton.setText(confirmText);
		}

		Button cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(this);
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}
	}

	@Override
	public final void show() {
		try {
			// Does nothing if context is null or its activity is finishing. Exceptions such as a
			// stale window token are only logged, and only when debug logging is on.
			if (context == null || ((Activity) context).isFinishing() == true) {
				return;
			}
			else {
				super.show();				
			}
		}catch(Exception ex) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logErrorMessage(ex.getMessage());
			}
		}
	}

}
