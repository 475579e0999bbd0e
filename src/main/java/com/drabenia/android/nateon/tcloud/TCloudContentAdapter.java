/*
 * List adapter that shows content items, each as its tagName text and an icon chosen from its
 * mediaTypeCode, all in one row layout. It keeps its own list instead of using ArrayAdapter's
 * storage, so count, item lookup and row binding all read that list. setItems swaps the list and
 * asks the view to refresh.
 */
package com.drabenia.android.nateon.tcloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.tcloud.data.ContentItem;
import com.drabenia.android.nateon.tcloud.data.TCloudHelper;

import java.util.ArrayList;

public final class TCloudContentAdapter extends ArrayAdapter {	
	private Context context = null;
	private TCloudListActivity activity = null;
	private LayoutInflater inflater;
	
	private ArrayList items=null;
	private int layoutResId;

	public TCloudContentAdapter (Context context, ArrayList items) {
		super(context, R.layout.tcloud_list_item);
		
		this.context = context;
		// The context must be a TCloudListActivity, or this cast throws.
		this.activity = (TCloudListActivity) context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.items = items;
		this.layoutResId = R.layout.tcloud_list_item;
	}
	
	public final void setItems(ArrayList items)
	{
	      this.items = items;
	      
	      notifyDataSetChanged();
	}
	
	public final int getCount()
	{
		// A null list counts as empty, so no rows are drawn.
		return items != null ? items.size() : 0;
	}
	
	public final Object getItem(int position)
	{
		// Returns null for a null list or an index outside 0..size-1.
		if(items != null && position >= 0 && position < items.size())
			return items.get(position);
		
		return null;
	}
	
	public final long getItemId(int position)
	{
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View v = null;
		
		// A recycled row is reused when given; binding below assumes items is non-null and
		// position is within range.
		if(convertView == null)
		{
			v = this.inflater.inflate(this.layoutResId, null);
		}
		else
			v = convertView;
		
		((TextView)v.findViewById(R.id.tcloud_data)).setText(((ContentItem)this.items.get(position)).tagName);
		
		((ImageView)v.findViewById(R.id.tcloud_icon)).setImageResource(TCloudHelper.getFileIconRes(((ContentItem)this.items.get(position)).mediaTypeCode));
		
		return v;
	}
}
