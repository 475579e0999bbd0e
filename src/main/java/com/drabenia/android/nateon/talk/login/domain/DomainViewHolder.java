/*
 * Keeps a domain row's layout and text view lookups so that DomainAdapter.getView finds them once
 * per inflated row. It also keeps the adapter and the position from when the row was created.
 */
package com.drabenia.android.nateon.talk.login.domain;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

final class DomainViewHolder {
	
	final DomainAdapter adapter;
	int position;
	
	LinearLayout listLayout;
	TextView domainText;
	
	public DomainViewHolder(DomainAdapter adapter, int position, View root)
	{
		this.adapter = adapter;
		// Stored only at creation, so it keeps this value when a recycled row is rebound to
		// another position.
		this.position = position;
		
		this.listLayout = (LinearLayout) root.findViewById(R.id.list_layout);
		this.domainText = (TextView) root.findViewById(R.id.txt_domain);
	}
	
	private int getPosition()
	{
		return position;
	}
	
	private void bindDomain(int position)
	{
		try
		{
			// If itemAt returns null, the exception is caught and the text stays unchanged.
			this.domainText.setText(this.adapter.itemAt(position).getName());
		}
		catch(Exception e)
		{}
	}
	
}
