/*
 * Dialog that collects a search string: it inflates a search layout, shows a title and two body
 * texts from resources, and hands the entered text to a registered SearchInputListener when
 * confirm is clicked. show posts a ShowSearchKeyboardTask that runs 250 ms later, and dismiss
 * hides the soft keyboard whenever inputMethodManager is non-null. Confirm and close both dismiss
 * only while the owning activity is still running, and every click then cancels the dialog.
 */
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
	private Context ownerContext = null;
	private Handler handler = new Handler();
	protected SearchInputListener searchListener = null;
	EditText inputField;
	InputMethodManager inputMethodManager;
	
	
	public SearchDialog(Context context)
	{
		super(context, R.string.search_title, R.string.search_message, R.string.search_desc);
		this.ownerContext = context;
	}
	
	private SearchDialog(Context context, int bodyId, int titleId)
	{
		super(context, bodyId, titleId);
		this.ownerContext = context;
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
		// Must run before confirm or dismiss, which both read inputField.
		inputField = (EditText) findViewById(R.id.dialog_edittext);	
	}

	public final void setListener(SearchInputListener searchListener)
	{
		this.searchListener = searchListener;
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
		// Posted before super.show, but the delay makes it run after the dialog has been shown.
		handler.postDelayed(new ShowSearchKeyboardTask(this), 250L);
		super.show();
	}


	@Override
	public final void dismiss()
	{
		// Uses inputField's window token, so it relies on initViews having set the field.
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
			if (ownerContext != null && !((Activity) ownerContext).isFinishing() && isShowing()) 
			{
				dismiss();
			}

			break;
		case R.id.dialog_button_confirm:
		{
			// Without a listener the text is dropped, but the dialog still closes.
			if (searchListener != null)
			searchListener.onTextConfirmed(inputField.getText().toString());
			if (ownerContext != null && !((Activity) ownerContext).isFinishing() && isShowing()) 
			{
				dismiss();
			}
			break;
		}
		}
		// Runs after every click, including unmatched ids, so the dialog is also cancelled when
		// the activity is finishing and the dismiss above was skipped.
		super.cancel();
	}

}
