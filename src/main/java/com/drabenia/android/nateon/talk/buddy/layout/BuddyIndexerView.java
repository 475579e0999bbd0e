/*
 * A vertical strip of one-letter index entries, built from an expandable list adapter's groups,
 * that reports which letter the finger is on. refreshEntries picks the groups: a fixed leading
 * group, then the adapter's groups with key "I", trimmed to the portrait or landscape limit by
 * dropping groups with fewer buddies. layoutItems then rebuilds one IndexerItemView per kept
 * group, so groups and itemViews stay index-parallel, and onTouch relies on that to map a touch to
 * a group. Touches fade the strip in; a delayed fade-out ends with HideAfterAnimationListener
 * setting it GONE.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.talklib.image.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class BuddyIndexerView extends LinearLayout implements
		android.view.View.OnTouchListener {

	private Context context = null;
	private BaseExpandableListAdapter adapter = null;
	/**
	 * Limit for the current orientation, copied from portraitCount or landscapeCount on each
	 * refresh.
	 */
	private int visibleCount = 0;
	private int portraitCount = 0;
	private int landscapeCount = 0;
	/**
	 * Kept groups in display order; entry n belongs to itemViews entry n.
	 */
	private ArrayList groups = new ArrayList();
	private ArrayList itemViews = new ArrayList();
	/**
	 * Last letter reported, so repeated touches on the same entry notify only once.
	 */
	private String currentLetter = "";
	private IndexerListener listener = null;

	private void layoutItems() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Height is taken in dp so the dp margins subtracted below and the per-item height share
		// units.
		float deviceheight = ImageUtils.toDp(context, display.getHeight());

		// Leave extra room when the portrait index holds 12 entries
		if (portraitCount == 12) {
			deviceheight = deviceheight - 190;
		} else {
			deviceheight = deviceheight - 160;
		}
		// Example: 640 dp in portrait with portraitCount 12 leaves 450 dp, and 10 groups give 45
		// dp per entry, converted back to px below.
		int itemheight = (int) (deviceheight / (float) groups.size());
		LinearLayout.LayoutParams params = null;
		removeAllViews();
		itemViews.clear();
		// Old entries are removed first, so every refresh rebuilds the strip from the current
		// groups.
		java.util.Iterator iterator = groups.iterator();
		do {
			if (!iterator.hasNext())
				break;
			BuddyGroup group = (BuddyGroup) iterator.next();
			IndexerItemView view = new IndexerItemView(context);
			view.showText(group.getGroupName().substring(0, 1));
			// Only the height is fixed.
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.height = ImageUtils.toPx(context, itemheight);
			addView(view, params);
			itemViews.add(view);
		} while (true);

		setOrientation(LinearLayout.VERTICAL);
		setOnTouchListener(this);

		Paint paint = new Paint();
		// Opaque black, and alpha 20 of 255 turns it into a faint tint.
		paint.setColor(Color.BLACK);
		paint.setAlpha(20);
		setBackgroundColor(paint.getColor());
		fadeOut();

	}

	private void applyBackground() {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha(20);
		setBackgroundColor(paint.getColor());
		fadeOut();
	}

	private void fadeIn() {
		setVisibility(VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.indexer_fade_in);
		anim.setFillAfter(true);
		startAnimation(anim);
	}

	private void fadeOut() {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.indexer_fade_out);
		anim.setFillAfter(true);
		// The fade-out waits 2000 ms before it starts, so the strip stays visible briefly after a
		// touch ends.
		anim.setStartOffset(0x7d0L);
		// When the fade-out finishes, the listener sets this view GONE, which onStateChange checks
		// before fading in again.
		anim.setAnimationListener(new HideAfterAnimationListener(BuddyIndexerView.this));
		startAnimation(anim);
	}

	public final void refreshEntries() {
		Configuration conf = context.getResources().getConfiguration();
		// Orientation is read on each call, so calling this after a rotation switches to the other
		// limit.
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE)
			visibleCount = landscapeCount;
		else
			visibleCount = portraitCount;
		groups.clear();

		int Cnt = 0;
		int idxCnt = 0;

		// With no adapter or fewer than two groups, nothing is added and the strip gets no
		// entries.
		if (adapter != null && adapter.getGroupCount() >= 2) {
			BuddyGroup group = new BuddyGroup("F", "F", "\u2605");
			groups.add(group);

			Cnt = adapter.getGroupCount();
			for (int j = 0; j < Cnt; j++) {
				group = (BuddyGroup) adapter.getGroup(j);
				String key = group.getGroupKey();

				// Only groups with key "I" are indexed after the fixed leading group, whose key
				// "F" is never trimmed.
				if (key == "I") {
					groups.add(group);
				}
			}

		}

		if (groups.size() > visibleCount) {
			// Example: 7 groups with a limit of 5 gives i = 2, so two groups are chosen for
			// removal.
			int i = groups.size() - visibleCount;
			ArrayList listTopPos = new ArrayList();
			boolean numberGroupAdded = false;
			for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
				BuddyGroup currentGroup = (BuddyGroup) iterator.next();

				if (currentGroup.getGroupKey() == "I") {
					// The last group is never removed, so the final letter always stays reachable.
					boolean isLast = ((BuddyGroup) groups.get(groups.size() - 1)).equals(currentGroup);
					if (!isLast) {
						// Keep the first group whose name starts with a digit
						if (!numberGroupAdded && currentGroup.getGroupName().charAt(0) >= '0' && currentGroup.getGroupName().charAt(0) <= '9') {
							numberGroupAdded = true;
						}
						else if (listTopPos.size() < i) {
							listTopPos.add(currentGroup);
							if (listTopPos.size() == i) {
								Collections.sort(listTopPos, new ScoreComparator(this));
							}
						} else {
							// Once the list is full, the current group replaces the first listed
							// group that has more buddies, so groups with fewer buddies tend to be
							// the ones dropped.
							java.util.Iterator iter = listTopPos.iterator();
							do {
								if (!iter.hasNext())
									break;
								BuddyGroup grp = (BuddyGroup) iter.next();
								if (grp.getBuddyCount() > currentGroup.getBuddyCount()) {
									listTopPos.remove(grp);
									listTopPos.add(currentGroup);
									idxCnt++;
									// The list is re-sorted only after i replacements, so between
									// sorts it may not be in descending order.
									if (idxCnt == i) {
										Collections.sort(listTopPos, new ScoreComparator(this));
										idxCnt = 0;
									}
									break;
								}
							} while (true);
						}
					}
				}
			}

			// Removal happens after the loop because removing from groups while iterating over it
			// would break the iterator.
			java.util.Iterator topIterator = listTopPos.iterator();
			do {
				if (!topIterator.hasNext())
					break;
				BuddyGroup grp = (BuddyGroup) topIterator.next();
				groups.remove(grp);
			} while (true);
		}

		layoutItems();

	}

	public BuddyIndexerView(Context context, BaseExpandableListAdapter adapter, int portraitElems, int landscapeElems) {
		super(context);
		this.context = context;
		this.adapter = adapter;

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.buddy_indexer, BuddyIndexerView.this, true);

		portraitCount = portraitElems;
		landscapeCount = landscapeElems;

		// The limits must be set before this call, since refreshEntries reads them to trim the
		// groups.
		refreshEntries();
	}

	private void showLetter(String letter) {
		if (listener != null && !currentLetter.equals(letter)) {
			listener.onLetterChanged(letter);
		}
		currentLetter = letter;
	}

	public final void onStateChange(int state) {
		// State 0 starts the delayed fade-out; state 1 fades in only if the strip was hidden.
		if (state == 0) {
			fadeOut();
		} else if (state == 1 && getVisibility() == GONE) {
			setVisibility(VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.indexer_fade_in);
			anim.setFillAfter(true);
			startAnimation(anim);
		}

	}

	public final void setListener(IndexerListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Down shows the strip at once with a zero-length fade-in; up
		// starts the delayed fade-out.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.indexer_fade_in);
			anim.setFillAfter(true);
			anim.setDuration(0L);
			startAnimation(anim);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			fadeOut();
		}

		// Hit test: y must be below an entry's top and at or above its bottom, and the matching
		// group's first letter is reported.
		float y = event.getY();
		String pos = "";
		for (Iterator iterator = itemViews.iterator(); iterator.hasNext();) {
			IndexerItemView itemView = (IndexerItemView) iterator.next();
			int top = itemView.getTop();
			int height = itemView.getHeight();
			if (y > (float) top && y <= (float) (top + height)) {
				// The index works only because layoutItems added views in the same order as
				// groups.
				BuddyGroup group = (BuddyGroup) groups.get(itemViews.indexOf(itemView));
				pos = group.getGroupName().substring(0, 1);
				if (pos.length() > 0) {
					showLetter(pos);
				}
			}
		}

		// The touch is always consumed, so later move events keep arriving here.
		return true;
	}

}
