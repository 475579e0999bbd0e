/*
 * Turns the IssueItem list into why-issue rows and pairs each row position with a WhyIssueItem
 * kept in the frame's list for the current index. getView reuses that WhyIssueItem or creates one,
 * and a new one queues its image with the frame's loader. It then binds text, rank icon, image and
 * listeners to the row's view holder. Before a recycled row is bound, items still pointing at its
 * holder are moved to a spare off-screen holder. The adapter's items and the frame's WhyIssueItems
 * are both indexed by row position, so the two lists must stay aligned.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.model.issue.IssueItem;

import java.util.ArrayList;

public final class WhyIssueListAdapter extends ArrayAdapter {
	// the outer WhyIssueContentFrame
	final WhyIssueContentFrame outer;
	// the Context
	private Context context = null;
	// the ArrayList that contains IssueItem objects
	private ArrayList items = null;
	// the LayoutInflater that inflates layout files
	LayoutInflater inflater;
	/**
	 * Spare holder, inflated on first need and shared by every detached item; the adapter never
	 * returns it as a row, so bitmaps set on it stay unseen.
	 */
	private WhyIssueViewHolder detachedHolder = null;


	public WhyIssueListAdapter(WhyIssueContentFrame outer, Context context) {
		super(context, R.layout.trend_contentframe_whyissue_list);

		items = null;

		this.outer = outer;
		this.context = context;
		this.items = new ArrayList();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Points every item of the current tab that still holds this recycled row at an off-screen
	 * row, so a late image for an earlier position is not drawn on the reused row.
	 */
	private void detachHolder(WhyIssueViewHolder holder, ViewGroup parent) {
		for (WhyIssueItem item : outer.itemLists[outer.getCurrentIndex()]) {
			if (item != null && item.holder == holder) {
				if (detachedHolder == null) {
					detachedHolder = new WhyIssueViewHolder(this, inflater.inflate(R.layout.trend_contentframe_whyissue_list, parent, false));
				}
				item.holder = detachedHolder;
			}
		}
	}

	private IssueItem getItemAt(int index) {
		return (IssueItem) items.get(index);
	}

	private void addItem(IssueItem item) {
		items.add(item);
	}

	private void bindClickListeners(WhyIssueViewHolder holder, int position) {
		holder.sharingButton.setTag(position);
		holder.sharingButton.setOnClickListener(outer.itemClickListener);
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(outer.itemClickListener);
		holder.itemLayout.setOnLongClickListener(outer.itemLongClickListener);
	}

	/**
	 * ArrayList.clone makes a shallow copy, so later adds or removes by the caller do not change
	 * the adapter. With addToList, the current index's WhyIssueItems are dropped, so getView
	 * builds new ones and queues their images again.
	 */
	public final void replaceItems(ArrayList items, boolean addToList) {
		this.items.clear();
		this.items = (ArrayList) items.clone();

		if (addToList) {
			outer.itemLists[outer.getCurrentIndex()].clear();
		}

		this.notifyDataSetInvalidated();
	}

	@Override
	public final void add(Object item) {
		IssueItem issueItem = (IssueItem) item;

		// Unlike clear, add sends no change notice, so a caller adding several items must notify
		// once afterwards.
		items.add(issueItem);
	}

	@Override
	public final void clear() {
		items.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int index) {
		return (IssueItem) items.get(index);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = this.inflater.inflate(R.layout.trend_contentframe_whyissue_list, parent, false);

			WhyIssueViewHolder viewHolder = new WhyIssueViewHolder(this, view);
			view.setTag(viewHolder);
		} else {
			// Runs only for recycled rows, before the holder is bound to a new position.
			detachHolder((WhyIssueViewHolder) view.getTag(), parent);
		}

		WhyIssueViewHolder holder = (WhyIssueViewHolder) view.getTag();

		IssueItem data = (IssueItem) items.get(position);
		WhyIssueItem item;

		// An index past the end, or an empty slot, means this position has no WhyIssueItem yet.
		// The new one is stored at position, with empty slots added before it as needed.
		try {
			item = outer.itemLists[outer.getCurrentIndex()].get(position);
			if (item == null) {
				throw new IndexOutOfBoundsException();
			}
			// A reused item is pointed at this row's holder, so later image updates reach the
			// visible row.
			item.holder = holder;
		} catch (IndexOutOfBoundsException e) {
			item = new WhyIssueItem(outer.portal.getContext(), holder, position);
			while (outer.itemLists[outer.getCurrentIndex()].size() <= position) {
				outer.itemLists[outer.getCurrentIndex()].add(null);
			}
			outer.itemLists[outer.getCurrentIndex()].set(position, item);

			// Only a new item queues its image. If enqueue returns false, the item is marked
			// loaded with a null bitmap, so later binds keep the image view empty.
			if (!outer.loader.enqueue(data.getImageUrl(), position)) {
				item.bitmap = null;
				item.showBitmap();
			}
		}

		// Icons are indexed by position, so there must be at least as many rank icons as rows; for
		// example, the row at position 3 uses icons[3].
		Bitmap numBitmap = outer.icons[position];

		item.data = data;
		item.holder.numberImage.setImageBitmap(numBitmap);
		item.holder.titleView.setText(data.getTitle());
		item.holder.dateView.setText(data.getIssueDate());

		if (data.getImageUrl() != null && !data.getImageUrl().equals("")) {
			item.holder.whyImage.setVisibility(View.VISIBLE);
		} else {
			item.holder.whyImage.setVisibility(View.GONE);
		}

		// Clearing first keeps a recycled row from showing the previous item's image; the image is
		// drawn again only once the item is marked loaded.
		item.holder.whyImage.setImageBitmap(null);

		if (item.imageLoaded) {
			item.showBitmap();
		}

		// Tags are reset on every bind because a recycled row still carries its old position, and
		// the click listeners look items up by this tag.
		holder.sharingButton.setTag(position);
		holder.sharingButton.setOnClickListener(outer.itemClickListener);
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(outer.itemClickListener);
		holder.itemLayout.setOnLongClickListener(outer.itemLongClickListener);

		return view;
	}
}
