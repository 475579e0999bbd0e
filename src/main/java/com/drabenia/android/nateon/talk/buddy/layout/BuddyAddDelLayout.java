/*
 * Two-button bar that inflates its own layout, labels the OK button with an optional count and
 * forwards clicks from both buttons to a single AddDelListener.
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

public class BuddyAddDelLayout extends LinearLayout implements View.OnClickListener {
	
	private Context context				= null;
	private AddDelListener listener		= null;
	
	private LinearLayout okButton		= null;
	private TextView okText				= null;
	private Button cancelButton		= null;
	
	public BuddyAddDelLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public BuddyAddDelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflating with attachToRoot true makes the buttons children of this view, so the
		// findViewById calls below find them; both constructors run this.
		inflater.inflate(R.layout.buddy_request_adddel, this, true);
		
		okButton = (LinearLayout) findViewById(R.id.button_request_ok);
		okText = (TextView) findViewById(R.id.text_request_ok);
		okButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * A count above zero is appended to the label, e.g. 3 gives the OK string followed by " (3)";
	 * zero or a negative count shows the bare OK string.
	 */
	public final void setCount(int count) {
		if ( count > 0 ) {
			okText.setText(context.getString(R.string.ok) + " (" + count + ")");
		} else {
			okText.setText(context.getString(R.string.ok));
		}
	}
	
	public final void setListener(AddDelListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// The OK area and the cancel button both land here, so the listener must check the view
		// id; clicks are dropped until setListener is called.
		if(listener != null) listener.onAddDelClick(v);
	}
	
}
