/*
 * Callback that CountryItemView calls with its bound country when its row or check button is
 * tapped.
 */
package com.drabenia.android.nateon.talk.login.country;

public interface CountrySelectListener {
	
	public void onCountrySelected(CountryInfo country);
	
}
