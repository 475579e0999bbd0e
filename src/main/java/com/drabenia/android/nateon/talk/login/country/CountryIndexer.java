/*
 * Draws a vertical strip of index letters beside the country list and tracks which letter a touch
 * is over. At construction it picks a Latin or Korean letter set, in a 14- or 6-entry variant
 * chosen by screen orientation, adds one CountryIndexerItem per letter, tints its background and
 * schedules a delayed fade-out. A press fades the strip back in and a release schedules a new
 * fade-out, and each touch hit-tests the items to update currentLetter. FadeOutListener sets the
 * strip GONE once a fade-out finishes. letters and indexerItems are kept parallel, so an item's
 * list position is its letter's index.
 */
package com.drabenia.android.nateon.talk.login.country;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class CountryIndexer extends LinearLayout implements View.OnTouchListener {
    /**
     * Letter counts for the two orientations; they equal the lengths of the portrait arrays (14)
     * and the landscape arrays (6).
     */
    private static final int PORTRAIT_ITEM_COUNT = 14;
    private static final int LANDSCAPE_ITEM_COUNT = 6;
    private Context context;
    private BaseExpandableListAdapter adapter;
    /**
     * When true the latinPortrait/latinLandscape sets are used, otherwise the korean sets.
     */
    private boolean latinMode;
    private String[] koreanPortrait;
    private String[] koreanLandscape;
    private String[] latinPortrait;
    private String[] latinLandscape;
    /**
     * The set chosen by setupIndexer; entry i is the letter of indexerItems entry i, which onTouch
     * relies on.
     */
    private String[] letters;
    /**
     * Starts empty, so the first letter hit by a touch always counts as a change.
     */
    private String currentLetter;
    private int itemCount;
    private ArrayList unusedItems;
    private ArrayList indexerItems;
    private OnIndexerHiddenListener listener;

    /**
     * Both constructors are private, so instances are made only from inside this class; this one
     * also keeps the adapter, which the other constructor leaves null.
     */
    private CountryIndexer(Context context, BaseExpandableListAdapter adapter, boolean latinMode) {
        super(context);
        this.context = null;
        this.adapter = null;
        this.latinMode = false;
        koreanPortrait = new String[]{"\u3131", "\u3134", "\u3137", "\u3139", "\u3141", "\u3142", "\u3145", "\u3147", "\u3148", "\u314A", "\u314B", "\u314C", "\u314D", "\u314E"};
        koreanLandscape = new String[]{"\u3131", "\u3139", "\u3142", "\u3147", "\u314B", "\u314E"};
        latinPortrait = new String[]{"A", "C", "E", "G", "I", "K", "M", "O", "P", "R", "S", "U", "W", "Z"};
        latinLandscape = new String[]{"A", "F", "K", "P", "U", "Z"};
        letters = null;
        currentLetter = "";
        itemCount = 0;
        unusedItems = new ArrayList();
        indexerItems = new ArrayList();
        listener = null;
        this.context = context;
        this.adapter = adapter;
        this.latinMode = latinMode;
        // Inflating must precede setupIndexer, which then removes every inflated child and adds
        // its own letter items.
        LayoutInflater.from(this.context).inflate(R.layout.login_countrycode_indexer, this, true);
        setupIndexer();
    }

    private CountryIndexer(Context context,boolean latinMode) {
        super(context);
        this.context = null;
        adapter = null;
        this.latinMode = false;
        koreanPortrait = new String[]{"\u3131", "\u3134", "\u3137", "\u3139", "\u3141", "\u3142", "\u3145", "\u3147", "\u3148", "\u314A", "\u314B", "\u314C", "\u314D", "\u314E"};
        koreanLandscape = new String[]{"\u3131", "\u3139", "\u3142", "\u3147", "\u314B", "\u314E"};
        latinPortrait = new String[]{"A", "C", "E", "G", "I", "K", "M", "O", "P", "R", "S", "U", "W", "Z"};
        latinLandscape = new String[]{"A", "F", "K", "P", "U", "Z"};
        letters = null;
        currentLetter = "";
        itemCount = 0;
        unusedItems = new ArrayList();
        indexerItems = new ArrayList();
        listener = null;
        this.context = context;
        this.latinMode = latinMode;
        LayoutInflater.from(this.context).inflate(R.layout.login_countrycode_indexer, this, true);
        setupIndexer();
    }

    private void setupIndexer() {
        Configuration configuration = context.getResources().getConfiguration();
        // Any orientation other than portrait, including landscape and undefined, takes the
        // 6-letter sets.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemCount = PORTRAIT_ITEM_COUNT;
            if (latinMode) {
                letters = latinPortrait;
            } else {
                letters = koreanPortrait;
            }
        } else {
            itemCount = LANDSCAPE_ITEM_COUNT;
            if (latinMode) {
                letters = latinLandscape;
            } else {
                letters = koreanLandscape;
            }
        }
        // Clearing the child views and the item list together keeps the two parallel if this runs
        // again.
        removeAllViews();
        indexerItems.clear();
        int count = letters.length;
        for (int i = 0; i < count; ++i) {
            CountryIndexerItem item = new CountryIndexerItem(context);
            item.setLetter(letters[i]);
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            indexerItems.add(item);
        }
        setOrientation(VERTICAL);
        setOnTouchListener(this);
        // Paint only composes the colour: black with alpha 20 out of 255, giving ARGB 0x14000000,
        // a faint translucent shade.
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(20);
        setBackgroundColor(paint.getColor());
        // The strip starts on its delayed fade-out, so it disappears about two seconds after
        // creation unless it is touched.
        fadeOut();
    }

    private void applyVisibilityState(int visibility) {
        // Only 0 and 1 are handled. A 0 schedules a fade-out, and a 1 fades in only when the view
        // is GONE (8), so a strip that is already visible is not restarted. Other values do
        // nothing.
        if (visibility == 0) {
            fadeOut();
        } else if (visibility == 1) {
            if (getVisibility() == 8) {
                setVisibility(VISIBLE);
                Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.indexer_fade_in);
                fadeIn.setFillAfter(true);
                startAnimation(fadeIn);
            }
        }
    }

    private void setListener(OnIndexerHiddenListener listener) {
        this.listener = listener;
    }

    private void setCurrentLetter(String letter) {
        if (listener != null && !currentLetter.equals(letter)) {
            // the listener is not notified of the letter change
            OnIndexerHiddenListener current = listener;
        }
        currentLetter = letter;
    }

    /**
     * Rebuilds the items from the current letters without checking orientation again, so letters
     * must already be set, as setupIndexer does during construction.
     */
    private void rebuildItems() {
        removeAllViews();
        indexerItems.clear();
        int count = letters.length;
        for (int i = 0; i < count; ++i) {
            CountryIndexerItem item = new CountryIndexerItem(context);
            item.setLetter(letters[i]);
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            indexerItems.add(item);
        }
        setOrientation(VERTICAL);
        setOnTouchListener(this);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(20);
        setBackgroundColor(paint.getColor());
        fadeOut();
    }

    private void fadeIn() {
        // Visibility is set first because a GONE view would not draw the animation.
        setVisibility(VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.indexer_fade_in);
        fadeIn.setFillAfter(true);
        startAnimation(fadeIn);
    }

    private void fadeOut() {
        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.indexer_fade_out);
        fadeOut.setFillAfter(true);
        // The 2000 ms start offset keeps the strip on screen for two seconds before it fades; the
        // listener then sets it GONE.
        fadeOut.setStartOffset(2000);
        fadeOut.setAnimationListener(new FadeOutListener(this));
        startAnimation(fadeOut);
    }

    /**
     * Restores the translucent background and schedules the same delayed fade-out, leaving the
     * items as they are.
     */
    private void resetAndFadeOut() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(20);
        setBackgroundColor(paint.getColor());
        fadeOut();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // A zero-duration fade-in jumps straight to its end state, replacing the pending fade-out
        // while the finger is down; release schedules a new delayed fade-out.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.indexer_fade_in);
            fadeIn.setFillAfter(true);
            fadeIn.setDuration(0);
            startAnimation(fadeIn);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            fadeOut();
        }
        // y is in this view's coordinates, the same ones getTop uses for each child item.
        float motionY = event.getY();
        Iterator it = indexerItems.iterator();
        while (it.hasNext()) {
            CountryIndexerItem item = (CountryIndexerItem) it.next();
            int top = item.getTop();
            int height = item.getHeight();
            // The range excludes an item's top edge and includes its bottom, so a y on a shared
            // border picks the upper item. With items 30 px high at tops 0, 30 and 60, y = 45
            // falls in the second item and picks letters[1].
            if (motionY > top && motionY <= top + height) {
                // indexOf gives the item's position, which equals its letter index because the
                // items were added in letters order.
                String letter = letters[indexerItems.indexOf(item)];
                if (letter != null) {
                    if (listener != null && !currentLetter.equals(letter)) {
                        // the listener is not notified of the letter change
                        OnIndexerHiddenListener current = listener;
                    }
                    currentLetter = letter;
                }
            }
        }
        // Returning true consumes the event, so the later move and up events of the same gesture
        // also reach this listener.
        return true;
    }
}
