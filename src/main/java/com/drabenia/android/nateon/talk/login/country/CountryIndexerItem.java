/*
 * Shows one letter of the indexer strip. It inflates its layout into itself, finds the text view
 * once and passes it to DeviceInfo.setStrikeThrough; setLetter then only sets that view's text.
 */
package com.drabenia.android.nateon.talk.login.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

public final class CountryIndexerItem extends LinearLayout {
    private Context context;
    private TextView textView;

    public CountryIndexerItem(Context context) {
        super(context);
        this.context = null;
        textView = null;
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.login_countrycode_indexer_item, this, true);
        textView = (TextView) findViewById(R.id.indexer_text);
        DeviceInfo.setStrikeThrough(textView);
    }

    /**
     * Repeats the constructor's lookup; the layout must already be inflated for findViewById to
     * find the view.
     */
    private void initTextView() {
        textView = (TextView) findViewById(R.id.indexer_text);
        DeviceInfo.setStrikeThrough(textView);
    }

    public final void setLetter(String letter) {
        textView.setText(letter);
    }
}
