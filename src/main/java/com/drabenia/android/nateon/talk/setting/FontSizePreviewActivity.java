/*
 * Lets the user pick one of several chat font sizes and previews the choice on a sample sent
 * message and a sample received message. onCreate reads the sp sizes and their labels from
 * resource arrays. It then builds the layout, stamps the current date and time on the samples, and
 * highlights the button that matches the stored font size. A click on a size button restyles the
 * samples and buttons through applyFontSize, then stores the chosen index with saveFontSize. The
 * fontSizes, fontSizeTexts and fontSizeCount fields are shared by all of these, so they must be
 * loaded before any view work.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.util.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FontSizePreviewActivity extends BaseNateOnActivity implements View.OnClickListener {
	private Context context = null;
	
	private TextView sendMessageView = null;
	
	private TextView receiveMessageView = null;

	/**
	 * Indexed in step with fontSizes, so button i shows label i and applies size i. Its length is
	 * taken from fontSizeCount, so the resource array needs at least four entries for the four
	 * fixed slots.
	 */
	private Button[] sizeButtons = null;
	
	/**
	 * The four fixed slots in sizeButtons, also used as the index passed to applyFontSize and
	 * saveFontSize.
	 */
	private final int indexSmall = 0;

	private final int indexNormal = 1;
	
	private final int indexLarge = 2;
	
	private final int indexXlarge = 3;
	
	/**
	 * Sizes in sp from R.array.fontSizeSp; stays null, with fontSizeCount left at 0, if the first
	 * resource read throws.
	 */
	private int[] fontSizes = null;
	
	private int fontSizeCount = 0;
	
	String[] fontSizeTexts = null;
	
	/**
	 * Any exception is only logged, so fields assigned before the failing call keep their new
	 * values and the rest keep their old ones.
	 */
	private void loadFontSizes() {
		try {
			fontSizes = getResources().getIntArray(R.array.fontSizeSp);
			fontSizeTexts = getResources().getStringArray(R.array.fontSizeTxt);
			fontSizeCount = fontSizes.length;
		} catch (Exception e) {
			if(DebugLog.isLoggingEnabled()){
				DebugLog.logException(e);
			}
		}
	}
	
	/**
	 * Sets both samples to fontSizes[index] sp and marks button index as selected with a filled
	 * background and white text, while every other button gets the normal selector and dark text;
	 * index must be valid for both arrays.
	 */
	private void applyFontSize(int index) {
		sendMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[index]);
		receiveMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[index]);
		
		for (int i = 0; i < sizeButtons.length; i++) {
			if (i == index) {
				sizeButtons[i].setBackgroundResource(R.drawable.set_bt_10_t);
				sizeButtons[i].setTextColor(Color.parseColor("#ffffff"));
			} else {
				sizeButtons[i].setBackgroundResource(R.drawable.selector_set_bt_10);
				sizeButtons[i].setTextColor(Color.parseColor("#2e5673"));
			}
		}
	}
	
	/**
	 * Linear search of the size values. For example, with sizes {12, 15, 18, 21} a stored 18 gives
	 * 2, and a stored 16 falls back to indexNormal (1), so some button is always highlighted.
	 */
	private int indexOfFontSize(int size) {
		for (int i = 0; i < fontSizes.length; i++) {
			if (fontSizes[i] == size) {
				return i;
			}
		}
		return indexNormal;
	}	
	
	/**
	 * Builds the same screen as onCreate and likewise needs the size arrays loaded first, because
	 * the button array is sized from fontSizeCount.
	 */
	private void initViews() {
		setContentView(R.layout.setting_font_size_preview);
		
		TextView split_date = (TextView) findViewById(R.id.split_date);
		final SimpleDateFormat dateFormat = new SimpleDateFormat(TimeFormatter.dateTimePattern());
		String time = dateFormat.format(new Date());
		String timeString = TimeFormatter.formatDateTimeString(context, time);
		split_date.setText(timeString);
		
		String shortTimeString = TimeFormatter.formatTimeShort(context, time);
		((TextView) findViewById(R.id.send_time)).setText(shortTimeString);
		((TextView) findViewById(R.id.receive_time)).setText(shortTimeString);
		
		sendMessageView = (TextView) findViewById(R.id.send_message);
		receiveMessageView = (TextView) findViewById(R.id.receive_message);
		
		sizeButtons = new Button[fontSizeCount];
		sizeButtons[indexSmall] = (Button) findViewById(R.id.btn_small);
		sizeButtons[indexNormal] = (Button) findViewById(R.id.btn_normal); 
		sizeButtons[indexLarge] = (Button) findViewById(R.id.btn_large);
		sizeButtons[indexXlarge] = (Button) findViewById(R.id.btn_xlarge);
		
		for (int i = 0; i < fontSizeCount; i++) {
			if (i < fontSizeTexts.length) {
				sizeButtons[i].setText(fontSizeTexts[i]);
				sizeButtons[i].setOnClickListener(this);
			}
		}
		
		int fontSize = SettingPreference.getInstance(context).getFontSize(context);
		applyFontSize(indexOfFontSize(SettingPreference.getInstance(context).getFontSize(context)));
	}
	
	/**
	 * Maps a button index back to its sp value.
	 */
	private int getFontSize(int index) {
		return fontSizes[index];
	}
	
	private void reloadFontSizes() {
		try {
			fontSizes = getResources().getIntArray(R.array.fontSizeSp);
			fontSizeTexts = getResources().getStringArray(R.array.fontSizeTxt);
			fontSizeCount = fontSizes.length;
		} catch (Exception e) {
			if(DebugLog.isLoggingEnabled()){
				DebugLog.logException(e);
			}
		}		
	}
	
	/**
	 * Stores the button index, not the sp value, through SettingPreference.
	 */
	private void saveFontSize(int index) {
		SettingPreference.getInstance(context).setFontSize(context, index);
	}
	
	@Override
	public void onClick(View v) {
		// Ignores clicks unless fontSizeCount still matches the loaded array length, so the fixed
		// indices below address the arrays the buttons were built from.
		if(fontSizes.length != fontSizeCount){
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_small:
			applyFontSize(indexSmall);
			saveFontSize(indexSmall);
			break;
		case R.id.btn_normal:
			applyFontSize(indexNormal);
			saveFontSize(indexNormal);
			break;
		case R.id.btn_large:
			applyFontSize(indexLarge);
			saveFontSize(indexLarge);
			break;
		case R.id.btn_xlarge:
			applyFontSize(indexXlarge);
			saveFontSize(indexXlarge);
			break;	
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the TimeFormatter and SettingPreference calls, which take a Context.
		context = this;
		
		
		// Loaded first because sizeButtons below is sized from fontSizeCount.
		try {
			fontSizes = getResources().getIntArray(R.array.fontSizeSp);
			fontSizeTexts = getResources().getStringArray(R.array.fontSizeTxt);
			fontSizeCount = fontSizes.length;
		} catch (Exception e) {
			if(DebugLog.isLoggingEnabled()){
				DebugLog.logException(e);
			}
		}
		
		setContentView(R.layout.setting_font_size_preview);
		TextView split_date = (TextView) findViewById(R.id.split_date);
		// The current time is formatted with TimeFormatter's own pattern and passed back to
		// TimeFormatter, which turns the same string into the long date divider and the short time
		// shown on both samples.
		final SimpleDateFormat dateFormat = new SimpleDateFormat(TimeFormatter.dateTimePattern());
		String time = dateFormat.format(new Date());
		String timeString = TimeFormatter.formatDateTimeString(context, time);
		split_date.setText(timeString);
		
		String shortTimeString = TimeFormatter.formatTimeShort(context, time);
		((TextView) findViewById(R.id.send_time)).setText(shortTimeString);
		((TextView) findViewById(R.id.receive_time)).setText(shortTimeString);
		sendMessageView = (TextView) findViewById(R.id.send_message);
		receiveMessageView = (TextView) findViewById(R.id.receive_message);
		
		sizeButtons = new Button[fontSizeCount];
		sizeButtons[indexSmall] = (Button) findViewById(R.id.btn_small);
		sizeButtons[indexNormal] = (Button) findViewById(R.id.btn_normal); 
		sizeButtons[indexLarge] = (Button) findViewById(R.id.btn_large);
		sizeButtons[indexXlarge] = (Button) findViewById(R.id.btn_xlarge);
		
		// A label and a listener are attached only to slots that also have a label text, so if
		// fontSizeTexts is shorter than fontSizes the extra buttons stay unlabeled and ignore
		// clicks.
		for (int i = 0; i < fontSizeCount; i++) {
			if (i < fontSizeTexts.length) {
				sizeButtons[i].setText(fontSizeTexts[i]);
				sizeButtons[i].setOnClickListener(this);
			}
		}
		int fontSize = SettingPreference.getInstance(context).getFontSize(context);
		// Highlights the stored choice when the screen opens; see indexOfFontSize for the
		// fallback.
		applyFontSize(indexOfFontSize(SettingPreference.getInstance(context).getFontSize(context)));
		
	}
}
