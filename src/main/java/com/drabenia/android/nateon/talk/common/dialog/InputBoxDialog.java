package com.drabenia.android.nateon.talk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

/**
 * 입력 폼과 확인/취소 버튼이 있는 다이얼로그 모습을 가진다
 * 
 */
public final class InputBoxDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * The layout is built in the constructor, not in onCreate, so setTitleText and setBodyText
	 * work right after construction.
	 */
	Context context = null;
	
	private TextView titleView = null;
	private TextView bodyView = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	private ImageButton closeButton = null;
	
	EditText inputField = null;
	InputMethodManager inputMethodManager;
	
	private String initialText = null;

	private InputListener listener = null;
	
	private Handler handler = new Handler();
	
	/**
	 * 입력 폼이 있는 다이얼로그를 생성하고 초기값을 설정한다
	 * @param context
	 * @param initialText
	 */
	public InputBoxDialog(Context context, String initialText) {
		super(context, R.style.transparent);
		// The content view must exist before bindViews looks up its views.
		setContentView(R.layout.comm_popup_inputbox);
		this.context = context;
		this.initialText = initialText;
				
		bindViews();
		
		// Set strike-through!
		DeviceInfo.setStrikeThrough((TextView)findViewById(R.id.dialog_title));
		
		// The keyboard request runs 250 ms after construction. That task is also where
		// inputMethodManager gets assigned, and onClick reads it.
		handler.postDelayed(new ShowKeyboardTask(InputBoxDialog.this), 250);
	}

	/**
	 * 다이얼로그 레이아웃 뷰 등록
	 */
	private void bindViews() {
		// Bind text views
		titleView = (TextView)findViewById(R.id.dialog_title);
		bodyView = (TextView)findViewById(R.id.dialog_body_text_01);
		
		// Bind buttons
		confirmButton = (Button)findViewById(R.id.dialog_button_confirm);
		confirmButton.setOnClickListener(this);
		
		cancelButton = (Button)findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(this);
		
		closeButton = (ImageButton)findViewById(R.id.close);
		closeButton.setOnClickListener(this);
		
		// setup input fields
		inputField = (EditText)findViewById(R.id.dialog_edittext);
		inputField.setFocusable(true);
		if (this.initialText != null) {
			inputField.setText(this.initialText);
			// Puts the cursor after the last character; for example, "hello" places it at index 5.
			inputField.setSelection(this.initialText.length()); // move cursor
		}
	}

	/**
	 * 다이얼로그에 리스너를 붙여준다
	 * @param listener
	 */
	public final void setListener(InputListener listener) {
		this.listener = listener;
	}

	/**
	 * 제목 텍스트 설정 함수
	 * @param title 제목 텍스트
	 */
	public final void setTitleText(String title) {
		// A null title leaves the layout text unchanged. The body setter below follows the same
		// rule.
		if (title != null) titleView.setText(title);
	}

	/**
	 * 다이얼로그 본문 텍스트를 설정한다
	 * @param text
	 */
	public final void setBodyText(String text) {
		if (text != null) bodyView.setText(text);
	}

	/**
	 * Every button hides the keyboard first. Confirm passes the current text, which may be empty,
	 * to the listener. Cancel and the close icon only dismiss.
	 */
	@Override
	public final void onClick(View v) {
		// 소프트 키보드를 숨긴다
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
		}
		
		switch (v.getId()) {
		// 확인 버튼 클릭 시 입력된 텍스트를 리스너에 전달하고 다이얼로그를 닫는다
		case R.id.dialog_button_confirm:
			if (listener != null) {
				listener.onInput(inputField.getText().toString());
			}
			if (context != null && ((Activity) context).isFinishing() != true) {
				if(isShowing()){
					dismiss();
				}
			}
			break;
		case R.id.dialog_button_cancel:
			if (context != null && ((Activity) context).isFinishing() != true) {
				if(isShowing()){
					dismiss();
				}
			}
			break;
		case R.id.close:
			if (context != null && ((Activity) context).isFinishing() != true) {
				if(isShowing()){
					dismiss();
				}
			}
			break;
		}
	}

}
