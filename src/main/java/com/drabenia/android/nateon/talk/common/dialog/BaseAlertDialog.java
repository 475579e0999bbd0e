package com.drabenia.android.nateon.talk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

/**
 * 제목과 확인 버튼만 있는 기본 다이얼로그 기능과 공통 코드를 가지고 있다
 * 
 */
public class BaseAlertDialog extends Dialog implements View.OnClickListener {
	
	protected Context context;
	protected String title = "";
	protected String body1 = "";
	protected String body2 = "";
	/**
	 * -1 keeps the layout's own background. initViews applies any other resource id.
	 */
	protected int backgroundRes = -1;
	protected AlertActionListener listener = null;

	/**
	 * 리소스 id로 다이얼로그 텍스트 문구를 가져오는 경우 (본문 1개)
	 * @param titleid
	 * @param bodyid
	 */
	public BaseAlertDialog(Context context, int titleid, int bodyid) {
		super(context, R.style.transparent);
		this.context = context;
		this.title = context.getResources().getString(titleid);
		this.body1 = context.getResources().getString(bodyid);
	}

	/**
	 * 리소스 id로 다이얼로그 텍스트 문구를 가져오는 경우 (본문 2개)
	 * @param titleid
	 * @param body1id
	 * @param body2id
	 */
	public BaseAlertDialog(Context context, int titleid, int body1id, int body2id) {
		super(context, R.style.transparent);
		this.context = context;
		this.title = context.getResources().getString(titleid);
		this.body1 = context.getResources().getString(body1id);
		this.body2 = context.getResources().getString(body2id);
	}

	/**
	 * 다이얼로그 출력 (본문 1개)
	 * @param title
	 * @param body
	 */
	public BaseAlertDialog(Context context, String title, String body) {
		super(context, R.style.transparent);
		this.context = context;
		this.title = title;
		this.body1 = body;
	}

	/**
	 * 다이얼로그 출력 (본문 2개)
	 * @param title
	 * @param body1
	 * @param body2
	 */
	public BaseAlertDialog(Context context, String title, String body1, String body2) {
		super(context, R.style.transparent);
		this.context = context;
		this.title = title;
		this.body1 = body1;
		this.body2 = body2;
	}

	/**
	 * Background resource id를 저장한다
	 * 다른 배경으로 변경하고 싶을 때에만 수행한다
	 * 실제 변경은 {@link #initViews()}에서 수행
	 * @param resid
	 */
	@SuppressWarnings("unused")
	private void setBackgroundRes(int resid) {
		backgroundRes = resid;
	}

	/**
	 * Background resource id를 입력받아 해당 리소스로 변경
	 * @param resid Drawable resource id
	 */
	@SuppressWarnings("unused")
	private void applyBodyBackground(int resid) {
		if (resid != -1) {
			LinearLayout background = (LinearLayout) findViewById(R.id.dialog_body);
			background.setBackgroundResource(resid);
		}
	}

	/**
	 * Setting default background resource
	 */
	private void setDefaultBackground() {
		// Only stores the id. It takes effect only if called before onCreate runs initViews.
		backgroundRes = R.drawable.nateonuc_login_bg;
	}
	
	/**
	 * Simply hide, not remove, confirm button
	 */
	@SuppressWarnings("unused")
	private void hideConfirmButton() {
		Button confirmButton = (Button)findViewById(R.id.dialog_button_confirm);
		confirmButton.setVisibility(View.GONE);
	}
	
	/**
	 * 다이얼로그 모습 초기화
	 */
	protected void initViews() {
		// Views come from this layout, so every show helper and button lookup depends on this call
		// running first.
		super.setContentView(R.layout.comm_popup_alert);

		// Title text setting
		showTitle(this.title);

		// Background setting
		if (this.backgroundRes != -1) {
			LinearLayout background = (LinearLayout) findViewById(R.id.dialog_body);
			background.setBackgroundResource(this.backgroundRes);
		}

		// Body text1 setting
		showBody(this.body1);

		// Body text2 setting
		showBody2(this.body2);

		// Hide confirmation button
		Button confirmButton = (Button)findViewById(R.id.dialog_button_confirm);
		// The confirm button starts hidden. Subclasses that need it call setupConfirmButton after
		// super.onCreate.
		confirmButton.setVisibility(View.GONE);
	}

	/**
	 * Set button listener
	 * @param listener Listener {@link AlertActionListener}
	 */
	public final void setListener(AlertActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 다이얼로그 타이틀 세팅
	 * @param title
	 */
	public final void showTitle(String title) {
		if (title != null && !"".equals(title)) {
			TextView titleView = (TextView)findViewById(R.id.dialog_title);
			if (titleView != null) {
				titleView.setText(title);
				DeviceInfo.setStrikeThrough(titleView);
			}
		}
	}

	/**
	 * 확인 버튼을 표시하고 클릭 리스너를 등록한다
	 */
	protected void setupConfirmButton() {
		// Call only after initViews has set the layout, or the button lookup finds nothing.
		Button confirmButton = (Button)findViewById(R.id.dialog_button_confirm);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 다이얼로그 본문 첫번째 텍스트
	 * @param body
	 */
	public final void showBody(String body) {
		// Sets VISIBLE explicitly, so a later non-empty body can re-show a view an empty value had
		// hidden.
		if (body != null && !"".equals(body)) {
			TextView body1View = (TextView) findViewById(R.id.dialog_body_text_01);
			if (body1View != null) {
				body1View.setText(body);
				body1View.setVisibility(TextView.VISIBLE);
			}
		}else {
			TextView body1View = (TextView) findViewById(R.id.dialog_body_text_01);
			body1View.setVisibility(TextView.GONE);
		}
	}

	/**
	 * 다이얼로그 본문 두번째 텍스트
	 * @param body2
	 */
	public final void showBody2(String body2) {
		if (body2 != null && !"".equals(body2)) {
			TextView body2View = (TextView) findViewById(R.id.dialog_body_text_02);
			if (body2View != null) {
				body2View.setText(body2);
				body2View.setVisibility(TextView.VISIBLE);
			}
		}else {
			TextView body1View = (TextView) findViewById(R.id.dialog_body_text_02);
			body1View.setVisibility(TextView.GONE);
		}
	}

	/**
	 * 버튼 클릭 처리 (확인 버튼 있는 경우에만!)
	 */
	@Override
	public void onClick(View v) {
		// Confirm calls the listener, dismisses, then calls cancel(). Any other clicked view also
		// reaches cancel() and closes the dialog. Listener return values are ignored.
		switch (v.getId()) {
		// '확인' 버튼 클릭 시 다이얼로그 닫기
		case R.id.dialog_button_confirm:
			if (listener != null) {
				listener.onConfirm();
			}
			if (context != null && ((Activity) context).isFinishing() != true) {
				if (isShowing()) {
					dismiss();
				}
			}
			break;
		}
		super.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public void show() {
		try {
			// Same guard as ConfirmDialog.show(): it returns silently for a missing or finishing
			// activity and only logs exceptions.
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
