/*
 * Two-button bar that inflates its own layout, labels the block button with an optional count and
 * forwards clicks from both buttons to a single BlockListener.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

public class BuddyBlockLayout extends LinearLayout implements View.OnClickListener {
	
	private Context context				= null;
	private BlockListener listener		= null;
	
	private LinearLayout blockButton	= null;
	private TextView blockText			= null;
	private Button cancelButton			= null;
	
	public BuddyBlockLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public BuddyBlockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflating with attachToRoot true makes the buttons children of this view, so the
		// findViewById calls below find them; both constructors run this.
		inflater.inflate(R.layout.buddy_request_block, this, true);
		
		blockButton = (LinearLayout) findViewById(R.id.button_request_block);
		blockText = (TextView) findViewById(R.id.text_request_block);
		blockButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * A count above zero is appended, e.g. 2 gives the block string followed by " (2)"; zero or a
	 * negative count shows the bare block string.
	 */
	public final void setCount(int count) {
		if ( count > 0 ) {
			blockText.setText(context.getString(R.string.block) + " (" + count + ")");
		} else {
			blockText.setText(context.getString(R.string.block));
		}
	}
	
	public final void setListener(BlockListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// The block area and the cancel button both arrive here, so the listener tells them apart
		// by view id; clicks are dropped until setListener is called.
		if(listener != null) listener.onBlockClick(v);
	}
	
}
