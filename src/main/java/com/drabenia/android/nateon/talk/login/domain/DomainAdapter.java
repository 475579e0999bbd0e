/*
 * Supplies a fixed list of thirteen login domain entries to an Android list view. The constructor
 * builds the list once from string resources, and getCount, getItem and getView read it by
 * position. Out-of-range lookups return null instead of throwing. getView inflates a row layout
 * only when no recycled view is given, and keeps a DomainViewHolder in the view's tag for reuse.
 * indexOfDomain maps a name back to its position, and getDefaultItem builds a separate default
 * entry.
 */
package com.drabenia.android.nateon.talk.login.domain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenia.android.nateon.R;

import java.util.ArrayList;

public final class DomainAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Raw list of DomainItem objects, assigned by the constructor.
	 */
	private ArrayList items = null;
	private int layoutId;
	
	
	// private method
	private DomainItem getItemSafe(int position)
	{
		// Returns null when the list is missing or the position is outside 0..size-1.
		if(items == null || position < 0 || position >= items.size())
			return null;
		else
			return (DomainItem) items.get(position);
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList createDomainItems()
	{
		// Each row pairs a code string with a display name from resources. Codes run "1" to "13"
		// in list order, so an item's code is its position plus one; for example, index 0 gets
		// code "1".
		final String tmp[][] = {{Integer.toString(1), context.getString(R.string.nate_com)},
				{Integer.toString(2), context.getString(R.string.empas_com)},
				{Integer.toString(3), context.getString(R.string.lycos_co_kr)},
				{Integer.toString(4), context.getString(R.string.netsgo_com)},
				{Integer.toString(5), context.getString(R.string.cyworld_com)},
				{Integer.toString(6), context.getString(R.string.empal_com)},
				{Integer.toString(7), context.getString(R.string.hanmail_net)},
				{Integer.toString(8), context.getString(R.string.naver_com)},
				{Integer.toString(9), context.getString(R.string.yahoo_co_kr)},
				{Integer.toString(10), context.getString(R.string.paran_com)},
				{Integer.toString(11), context.getString(R.string.hotmail_com)},
				{Integer.toString(12), context.getString(R.string.dreamwiz_com)},
				{Integer.toString(13), context.getString(R.string.direct_input)}};
		
		// Items are added in the array's order, so list positions match the rows above.
		ArrayList itemList = new ArrayList();
		
		for(int index = 0 ; index < tmp.length ; index++)
		{
			DomainItem item = new DomainItem(this);
			item.setCode(tmp[index][0]);
			item.setName(tmp[index][1]);
			
			itemList.add(item);
		}
		
		return itemList;
	}
	
	private int size()
	{
		// Treats a missing list as empty, so getCount returns 0 rather than throwing.
		return items == null ? 0 : items.size();
	}
	
	// public method
	/**
	 * 입력받은 도메인에 대한 위치 반환
	 * 처음부터 반복을 해야하는 문제가 있기에 오래 걸릴수 있다.
	 * @param domain
	 * @return
	 */
	public final int indexOfDomain(String domain)
	{
		// Starts at 0, so a null or empty domain, or a name with no match, returns position 0,
		// which is the same result as a real match on the first entry.
		int retIndex = 0;
		
		if(domain != null && domain.length() > 0)
		{
			int size = size();
			DomainItem domainItem = null;
			
			for(int index = 0 ; index < size ; index++)
			{
				domainItem = (DomainItem) items.get(index);
				
				if(domainItem != null)
				{
					// The comparison is exact and case-sensitive, and the first matching position
					// wins.
					if(domainItem.getName().compareTo(domain) == 0)
					{
						retIndex = index;
						break;
					}
				}
			}
		}
		
		return retIndex;
	}
	
	public final DomainItem itemAt(int position)
	{
		if(items == null || position < 0 || position >= items.size())
			return null;
		else
			return (DomainItem) items.get(position);
	}
	
	public final ArrayList getItems()
	{
		return items;
	}
	
	/**
	 * 기본 반환 도메인
	 * @return
	 */
	public final DomainItem getDefaultItem()
	{
		// A new object that is not part of items; its owner is still this adapter.
		DomainItem retItem = new DomainItem(this);
		
		// Without a context, a literal code "1" and a literal name are used instead of resources.
		if(context != null)
		{
			retItem.setCode(context.getString(R.string.nate_code));
			retItem.setName(context.getString(R.string.nate_com));
		}
		else
		{
			retItem.setCode("1");
			retItem.setName("drabenia.com");
		}
		
		return retItem;
	}
	
	
	// constructor
	public DomainAdapter(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = R.layout.login_domain_listrow;
	
		// create items
		items = createDomainItems();
	}

	
	@Override
	public final int getCount() {
		return size();
	}

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is simply the position.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		// Only newly inflated rows get a holder. A recycled row keeps the holder made when it was
		// inflated, including the position stored at that time.
		if(view == null)
		{
			view = inflater.inflate(this.layoutId, parent, false);
			
			DomainViewHolder tag = new DomainViewHolder(this, position, view);
			view.setTag(tag);
		}
		
		DomainViewHolder tag = (DomainViewHolder) view.getTag();
		try
		{
			// Text is bound from the position argument, not from the holder's stored position. For
			// an out-of-range position, itemAt returns null and the resulting exception is caught,
			// so the row keeps its previous text.
			tag.domainText.setText(tag.adapter.itemAt(position).getName());
		}
		catch(Exception e)
		{}
		
		return view;
	}
	
}
