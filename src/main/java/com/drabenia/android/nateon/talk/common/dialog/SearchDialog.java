package com.drabenia.android.nateon.talk.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;

public final class SearchDialog extends BaseAlertDialog
{
	private Context context2 = null;
	private Handler handler = new Handler();
	protected InputListener2 listener2 = null;
	EditText inputField;
	InputMethodManager inputMethodManager;
	
	
	public SearchDialog(Context context)
	{
		super(context, R.string.search_title, R.string.search_message, R.string.search_desc);
		this.context2 = context;
	}
	
	private SearchDialog(Context context, int bodyId, int titleId)
	{
		super(context, bodyId, titleId);
		this.context2 = context;
	}


	@Override
	protected final void initViews()
	{
		setContentView(R.layout.comm_popup_search);
		
		// text set
		showTitle(title);
		showBody(body1);
		showBody2(body2);
		setupConfirmButton();
		inputField = (EditText) findViewById(R.id.dialog_edittext);	
	}

	public final void setListener(InputListener2 listener2)
	{
		this.listener2 = listener2;
	}

	@Override
	protected final void setupConfirmButton()
	{
		((LinearLayout) findViewById(R.id.dialog_button_confirm)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.close)).setOnClickListener(this);
	}


	@Override
	public final void show()
	{
		handler.postDelayed(new ShowKeyboardTask2(this), 250L);
		super.show();
	}


	@Override
	public final void dismiss()
	{
		if (inputMethodManager != null)
			inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
		super.dismiss();
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.close:
			if (context2 != null && !((Activity) context2).isFinishing() && isShowing()) 
			{
				dismiss();
			}

			break;
		case R.id.dialog_button_confirm:
		{
			if (listener2 != null)
			listener2.onTextConfirmed(inputField.getText().toString());
			if (context2 != null && !((Activity) context2).isFinishing() && isShowing()) 
			{
				dismiss();
			}
			break;
		}
		}
		super.cancel();
	}

}
