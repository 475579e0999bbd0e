/*
 * Menu adapter that renders TCloudMenuItem entries, each row showing the item's icon resource and
 * label resource in the shared list row layout. Count, lookup and binding read the list given at
 * construction, not ArrayAdapter's own storage.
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

import java.util.ArrayList;

final class TCloudIconListAdapter extends ArrayAdapter {
	final TCloudActivity activity;
	
	private ArrayList items;
	private LayoutInflater inflater;
    private int layoutResId;
	
    public TCloudIconListAdapter(TCloudActivity activity,Context context, ArrayList items)
    {
      super(context, R.layout.tcloud_list_item);
      
      this.activity = activity;
      
      this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
      
      // The list must not be null, since getCount and getItem use it without checks.
      this.items = items;
      
      this.layoutResId = R.layout.tcloud_list_item;
    }

    public final int getCount()
    {
      return this.items.size();
    }

    public final Object getItem(int position)
    {
      return this.items.get(position);
    }

    public final long getItemId(int position)
    {
      return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
      View view = null;

      // A recycled row is reused; otherwise a new one is inflated with no parent.
      if (convertView == null)
      {
        view = this.inflater.inflate(this.layoutResId, null);
      }
      else {
        view = convertView;
      }

      ((ImageView)view.findViewById(R.id.tcloud_icon)).setImageResource(((TCloudMenuItem)this.items.get(position)).iconResId);
      ((TextView)view.findViewById(R.id.tcloud_data)).setText(((TCloudMenuItem)this.items.get(position)).label);

      return view;
    }

}
