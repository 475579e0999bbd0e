/*
 * Shows one selectable country row. It inflates a row layout into itself, shows a CountryInfo's
 * name and number, and draws a radio-style image for its checked state. Callers call setCountry
 * and then refresh to bind a country, and setListener to receive clicks. A tap on the row or on
 * the check button goes to the same onClick, which passes the bound country (null if none was set)
 * to the listener.
 */
package com.drabenia.android.nateon.talk.login.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

public final class CountryItemView extends LinearLayout implements View.OnClickListener {

	
	// context
	private Context context = null;
	
	// layout
	private LinearLayout layout = null;								// main
	
	// check
	private ImageButton checkButton = null;							// check button
	
	// name
	private TextView nameText = null;								// name text
	private TextView codeText = null;								// code text
	
	// item
	private ItemGroup item = null;									// Item
	/**
	 * The model that refresh reads; setting it has no visible effect until refresh is called.
	 */
	private CountryInfo country = null;
	/**
	 * refresh overwrites this from the country's own flag whenever a country is set, so the model
	 * decides the drawn state.
	 */
	private boolean checked = false;								// check flag
	
	// listener
	private CountrySelectListener listener = null;
	
	
	// constructor
	public CountryItemView(Context context) {
		super(context);
		
		this.context = context;
		
		// init
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the inflated views become children of this view and the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.login_country_listitem_country, this, true);
		
		// item
		layout = (LinearLayout) findViewById(R.id.country_layout);
		// The row and the check button both use this view as their listener, so tapping either one
		// selects the country.
		layout.setOnClickListener(this);
		
		// check
		checkButton = (ImageButton) findViewById(R.id.country_check);
		checkButton.setOnClickListener(this);
		
		// name, num
		nameText = (TextView) findViewById(R.id.country_name);
		codeText = (TextView) findViewById(R.id.country_num);
	}
	
	
	// private method
	private void setItem(ItemGroup item)
	{
		this.item = item;
	}
	
	private void setChecked(boolean checked)
	{
		this.checked = checked;
	}
	
	private void updateCheckBackground()
	{
		// Only a visible check button is redrawn; a hidden one keeps its current background.
		if(checkButton.getVisibility() == View.VISIBLE)
		{
			if(this.checked)
				checkButton.setBackgroundResource(R.drawable.nateonuc_btn_radio_press);
			else
				checkButton.setBackgroundResource(R.drawable.nateonuc_btn_radio);
		}
	}

	// public method
	public final void refresh()
	{
		// With no country set, the texts keep their previous values and checked keeps its last
		// value; only the check image is redrawn.
		if(this.country != null)
		{
			nameText.setText(country.getName());
			codeText.setText(country.getNumber());
			
			checked = country.isChecked();
		}
		
		// Same drawing rule as updateCheckBackground: pressed radio when checked, plain radio
		// otherwise.
		if(checkButton.getVisibility() == View.VISIBLE)
		{
			if(this.checked)
				checkButton.setBackgroundResource(R.drawable.nateonuc_btn_radio_press);
			else
				checkButton.setBackgroundResource(R.drawable.nateonuc_btn_radio);
		}
	}
	
	/**
	 * Stores the model only; call refresh afterwards to update the texts and the check image.
	 */
	public final void setCountry(CountryInfo info)
	{
		this.country = info;
	}
	public final void setListener(CountrySelectListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View v) {
		
		// Both ids fall through to one branch; clicks from any other view id are ignored.
		switch(v.getId())
		{
		case R.id.country_layout:
		case R.id.country_check:
			{

					// Without a listener the click is dropped. The country passed on may be null
					// if setCountry was never called.
					if(this.listener != null)
						listener.onCountrySelected(this.country);
			}
			break;
			
		}
	}
	
}
