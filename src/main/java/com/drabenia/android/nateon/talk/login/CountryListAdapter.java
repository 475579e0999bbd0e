package com.drabenia.android.nateon.talk.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.drabenia.android.nateon.talk.login.country.CountryGroupView;
import com.drabenia.android.nateon.talk.login.country.CountryInfo;
import com.drabenia.android.nateon.talk.login.country.CountryItemView;
import com.drabenia.android.nateon.talk.login.country.CountryListManager;
import com.drabenia.android.nateon.talk.login.country.CountrySelectListener;
import com.drabenia.android.nateon.talk.login.country.ItemGroup;

/**
 * Expandable country list. Groups come from the model's visible groups, children are CountryInfo
 * rows. The adapter listens to its own rows so a tap updates the model.
 */
public final class CountryListAdapter extends BaseExpandableListAdapter implements CountrySelectListener {

	public CountryListAdapter(Context context) {
		this.context = context;
		this.model = new CountryListManager(context);
	}

	/* reload */
	public final void reload() {
		model.reloadCountries(context);
	}
	
	/* country selected */
	@Override
	public final void onCountrySelected(CountryInfo info) {
		if (info != null) {
			model.setSelectedCountry(info);
			model.clearSelection();
			model.addFavorite(info);
			
			notifyDataSetChanged();
		}
	}

	/**
	 * Filter.
	 *
	 * @param text the text
	 */
	public final void filter(CharSequence text) {
		// Followed by notify so the filtered groups are redrawn at once.
		model.filterCountries(text, context);
		notifyDataSetChanged();
	}

	/**
	 * Search.
	 *
	 * @param text the text
	 */
	public final void search(String text) {
		// Changes the model selection only. The list is not redrawn.
		model.selectCountry(text);
	}

	/**
	 * Gets the selected item.
	 *
	 * @return the selected item
	 */
	public final CountryInfo getSelectedItem() {
		return model.getSelectedCountry();
	}

	/**
	 * Clear selection.
	 */
	public final void clearSelection() {
		model.clearSelection();
	}

	/**
	 * Gets the count.
	 *
	 * @return the count
	 */
	public final int getCount() {
		return model.getCount();
	}

	/* child */
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	/**
	 * Ids are positions. An id names a row only until filter or reload changes the groups, so
	 * hasStableIds is false.
	 */
	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * child is null when the group is missing. Rows are reused by cast, so convertView must be a
	 * CountryItemView.
	 */
	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CountryInfo child = getChildItem(groupPosition, childPosition);
		CountryItemView item = null;
		if (convertView == null) {
			item = new CountryItemView(context);
			// The listener is set only on new rows. Reused rows keep the one set when created.
			item.setListener(this);
		} else {
			item = (CountryItemView) convertView;
		}
		
		item.setCountry(child);
		item.refresh();
		
		return item;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// A missing group counts as 0 children.
		ItemGroup group = getGroupItem(groupPosition);
		return (group != null) ? group.size() : 0;
	}

	/**
	 * Gets the child item.
	 *
	 * @param groupPosition the group position
	 * @param childPosition the child position
	 * @return the child item
	 */
	private CountryInfo getChildItem(int groupPosition, int childPosition) {
		CountryInfo child = null;
		ItemGroup group = getGroupItem(groupPosition);
		if (group != null) {
			child = group.getItem(childPosition);
		}
		
		return child;
	}

	/**
	 * Gets the child item at.
	 *
	 * @param groupPosition the group position
	 * @param childPosition the child position
	 * @return the child item at
	 */
	private CountryInfo getChildItemAt(int groupPosition, int childPosition) {
		CountryInfo child = null;
		long pos = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
		if (pos != ExpandableListView.PACKED_POSITION_VALUE_NULL) {
			int group = ExpandableListView.getPackedPositionGroup(pos);
			int index = ExpandableListView.getPackedPositionChild(pos);
			
			child = getChildItem(group, index);
		}
		
		return child;
	}

	/* group */
	@Override
	public final Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		// The visible count is used, which is separate from getCount.
		return model.getVisibleCount();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Group may be null. Reused views must be CountryGroupView.
	 */
	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ItemGroup group = getGroupItem(groupPosition);
		CountryGroupView item = null;
		if (convertView == null) {
			item = new CountryGroupView(context);
		} else {
			item = (CountryGroupView) convertView;
		}

		item.setGroup(group);
		item.refreshName();
		
		return item;
	}

	/**
	 * Gets the group item.
	 *
	 * @param groupPosition the group position
	 * @return the group item
	 */
	private ItemGroup getGroupItem(int groupPosition) {
		return model.getGroupAt(groupPosition);
	}

	/**
	 * Gets the selected group.
	 *
	 * @return the selected group
	 */
	private int getSelectedGroup() {
		return selectedGroup;
	}

	/**
	 * Gets the selected child.
	 *
	 * @return the selected child
	 */
	private int getSelectedChild() {
		return selectedChild;
	}

	/**
	 * Refresh.
	 */
	private void refresh() {
		model.reloadCountries(context);
		notifyDataSetChanged();
	}

	/* common */
	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Find group index.
	 *
	 * @param prefix the prefix
	 * @return the int
	 */
	private int findGroupIndex(String prefix) {
		// Returns -1 for a null or empty prefix or when nothing matches. Otherwise it returns the
		// first group whose code equals the prefix exactly.
		int result = -1;
		if (prefix == null || "".equals(prefix)) {
			return result;
		}
		int count = getGroupCount();
		for (int i = 0 ; i < count ; i += 1) {
			ItemGroup group = getGroupItem(i);
			if (group != null) {
				String key = group.getCode();
				if (key != null && key.equals(prefix)) {
					return i;
				}
			}
		}
		
		return result;
	}

	/** The context. */
	private Context context = null;
	
	/** The model. */
	private CountryListManager model = null;
	
	/** The selected group. */
	private int selectedGroup = 0;
	
	/** The selected child. */
	private int selectedChild = 0;
}
