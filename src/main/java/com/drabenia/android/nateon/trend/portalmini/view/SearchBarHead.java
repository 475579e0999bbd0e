/*
 * Search bar header: bindViews inflates the bar into this layout and finds the SearchLayer,
 * FrameSlider and NavigationMenu in a given ancestor view. It then attaches the listeners and
 * links the layer back to this bar. showSearchMode and hideSearchMode switch the background, input
 * focus and the layer's result panel. submitSearch hides the keyboard and passes the typed text to
 * SearchLayer.search. The other instance methods read view fields that start null, so bindViews
 * must run first.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.widget.FrameSlider;

public class SearchBarHead extends LinearLayout {

	Context context = null;
	RelativeLayout searchLine = null;
	ImageView submitButton = null;
	ImageView deleteButton = null;
	EditText searchInput = null;
	ImageView background = null;

	/**
	 * SearchLayer.setKeywordVisibility reads frameSlider and navigationMenu directly.
	 */
	FrameSlider frameSlider = null;
	NavigationMenu navigationMenu = null;
	SearchLayer searchLayer;

	/**
	 * The listeners are built with this bar at construction but attached only in bindViews.
	 */
	private TextWatcher textWatcher = new SearchBarTextWatcher(this);
	View.OnKeyListener keyListener = new SearchBarKeyListener(this);
	View.OnClickListener clickListener = new SearchBarClickListener(this);

	private SearchBarHead(Context context)
	{
		super(context);

		this.context = context;
	}

	public SearchBarHead(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;
	}

	public static void doNothing()
	{ }

	private static void doNothingPrivate()
	{ }

	public final void submitSearch()
	{
		// An empty string is still passed on; SearchLayer.search then skips saving it but still
		// opens the search.
		String keyword = searchInput.getText().toString();

		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

		searchLayer.search(keyword);
	}
	
	/**
	 * The given view must contain the searchLayer, frameSlider and gnbMenuBar ids; the bar's own
	 * children come from the inflated layout.
	 */
	public final void bindViews(View view)
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.trend_searchbarhead, this, true);

		searchLayer = (SearchLayer)view.findViewById(R.id.searchLayer);
		searchLine = (RelativeLayout)layout.findViewById(R.id.search_line_main);
		background = (ImageView)layout.findViewById(R.id.search_bg_iv);
		submitButton = (ImageView)layout.findViewById(R.id.search_line_submit);
		deleteButton = (ImageView)layout.findViewById(R.id.search_line_delete);
		searchInput = (EditText)layout.findViewById(R.id.search_line_tv);

		submitButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		searchInput.setOnClickListener(clickListener);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnKeyListener(keyListener);
		// Until showSearchMode enables touch-mode focus, a tap does not focus the field and
		// reaches clickListener as a click.
		searchInput.setFocusableInTouchMode(false);

		frameSlider = (FrameSlider)view.findViewById(R.id.frameSlider);
		navigationMenu = (NavigationMenu)view.findViewById(R.id.gnbMenuBar);

		searchLayer.bindSearchBar(this);
	}

	public final void clearInput()
	{
		// Empty text is left as is, and the delete button's visibility is unchanged in that case.
		if (!searchInput.getText().toString().equals(""))
		{
			searchInput.setText("");
			deleteButton.setVisibility(View.INVISIBLE);
		}
	}

	public final void showSearchMode()
	{
		background.setBackgroundResource(R.drawable.trend_search_bar_bg);

		// setText also fires the TextWatcher attached in bindViews.
		searchInput.setText("");
		searchInput.setFocusableInTouchMode(true);
		// Touch-mode focusability is enabled first, otherwise requestFocus fails while the device
		// is in touch mode.
		searchInput.requestFocus();

		searchLayer.showResultPanel();
	}

	public final void hideSearchMode()
	{
		// Transparent, replacing the search bar drawable set in showSearchMode.
		background.setBackgroundColor(Color.TRANSPARENT);

		searchInput.setText("");
		// setFocusable(false) also turns off focusable-in-touch-mode, returning the input to the
		// state bindViews set.
		searchInput.setFocusable(false);

		searchLayer.hideResultPanel();
	}
}
