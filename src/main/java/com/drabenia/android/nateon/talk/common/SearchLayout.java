/*
 * Search box view inflated from comm_layout_search, made of an EditText and a clear button. It is
 * the layout that FilterLayout embeds. The clear button is wired to this view's onClick, which
 * empties the field. Callers attach TextWatchers to react to typing and can show or hide the clear
 * button themselves.
 */
package com.drabenia.android.nateon.talk.common;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;

public class SearchLayout extends LinearLayout implements View.OnClickListener,
		View.OnFocusChangeListener {
	private Context context;
	private EditText searchEdit;
	private ImageView clearButton;

	private ImageView getClearButton() {
		return clearButton;
	}

	public final EditText getSearchEdit() {
		return searchEdit;
	}

	public SearchLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.comm_layout_search, this, true);

		searchEdit = (EditText) findViewById(R.id.search);
		searchEdit.setFocusable(true);
		searchEdit.setOnFocusChangeListener(this);

		clearButton = (ImageView) findViewById(R.id.btn_textclear);
		clearButton.setOnClickListener(this);
	}

	/**
	 * Watchers attached here also fire on text changes from setText and from the clear button, not
	 * only on typing.
	 */
	public final void addTextWatcher(TextWatcher textWatcher) {
		searchEdit.addTextChangedListener(textWatcher);
	}

	public final void setText(String str) {
		searchEdit.setText(str);
	}

	public final String getText() {
		return searchEdit.getText().toString();
	}

	public final void removeTextWatcher(TextWatcher textWatcher) {
		searchEdit.removeTextChangedListener(textWatcher);
	}

	/**
	 * Only this setter guards against a null field. The other methods assume initViews has found
	 * the EditText.
	 */
	public final void setHint(String hint) {
		if (this.searchEdit != null)
			this.searchEdit.setHint(hint);
	}

	public final void focusSearch() {
		searchEdit.requestFocus();
	}

	public final void showClearButton() {
		getClearButton().setVisibility(View.VISIBLE);
	}

	public final void hideClearButton() {
		getClearButton().setVisibility(View.GONE);
	}

	/**
	 * Registered on the EditText, but it ignores focus changes.
	 */
	@Override
	public void onFocusChange(View v, boolean hasfocus) {
	}

	/**
	 * Only the clear button uses this view as its click listener, so any click here empties the
	 * field and triggers attached TextWatchers.
	 */
	@Override
	public void onClick(View view) {
		searchEdit.setText("");
	}
}
