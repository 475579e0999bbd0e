/*
 * A one-digit EditText that is chained to its neighbouring boxes. A valid digit is stored in value
 * and moves focus to the next box, which is cleared. The delete key focuses and clears the
 * previous box. Touching a box clears it through ClearOnTouchListener, and background drawables
 * mark boxes as empty or filled.
 */
package com.drabenia.android.nateon.talk.setting.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.drabenia.android.nateon.R;

public class CursorEditBox extends EditText {
	
	private EditText previousBox = null;
	private EditText nextBox = null;
	
	/**
	 * Holds the last accepted digit as text. It is null until a digit is typed, and
	 * ClearOnTouchListener sets it to empty.
	 */
	String value = null;
	
	private CursorEditBox(Context context) {
		super(context);
		initTouchListener();
	}

	private void initTouchListener() {		
		OnTouchListener listener = new ClearOnTouchListener( this );
		
		this.setOnTouchListener(listener);
	}
	
	public CursorEditBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchListener();
	}

	public CursorEditBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchListener();
	}
	
	public void setPreviousBox(EditText previousBox) {
		this.previousBox = previousBox;
	}
	
	private void setValue(String value) {
		this.value = value;
	}
	
	private String getValue() {
		return this.value;
	}
	
	public void setNextBox(EditText nextBox) {
		this.nextBox = nextBox;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_DEL == keyCode) {      	
        	if (previousBox != null) {
        		this.previousBox.requestFocus();
        		this.previousBox.setText("");
        		this.previousBox.setBackgroundResource(R.drawable.nateonuc_setting_password);
        	}
        	
        } else if (KeyEvent.KEYCODE_ENTER == keyCode) {
        	// Enter is consumed, so it never reaches the default key handling.
        	return true;
        }
        
    	return super.onKeyUp(keyCode, event);
    }
	
	
	/**
	 * The empty body skips TextView's text drawing, so only the background shows the state of the
	 * box.
	 */
	protected void onDraw(Canvas canvas) {
		
	}
	
	protected void onTextChanged(CharSequence text, int start, int before, int count) {
        try {
			// Empty or non-numeric text throws here and the exception is swallowed. This happens
			// when setText("") clears the next box, so focus does not chain any further. Text "7"
			// parses to 7 and is accepted.
			int currentNumber = Integer.parseInt(text.toString());
			
			if (currentNumber >= 0 && currentNumber <= 9) {
				this.value = text.toString();
        		
        		if (nextBox != null) {
        			nextBox.requestFocus();
                	nextBox.requestFocus();
                	nextBox.setText("");
                	nextBox.setBackgroundResource(R.drawable.nateonuc_setting_password);
        		}
	        		
        		this.setBackgroundResource(R.drawable.nateonuc_setting_password_press);
	        }
		} catch (Exception e) {
		}
        
		super.onTextChanged(text, start, before, count);
	}
}
