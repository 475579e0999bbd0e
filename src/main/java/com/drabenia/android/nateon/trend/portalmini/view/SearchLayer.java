/*
 * Overlay under the search bar with an option area and a result panel. setResultState switches the
 * panel's content among an autocomplete list, a keyword list, a no-keyword message and a
 * network-error image. initLayer creates the stores and adapters, inflates the layout, wires both
 * lists, builds four 200 ms slide animations, each with its own listener, and posts an initial
 * keyword reset. Methods that reach searchBarHead need bindSearchBar, which
 * SearchBarHead.bindViews calls. Keyword filtering and resets are posted to a Handler and run
 * later.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;
import com.drabenia.android.nateon.trend.portalmini.model.StringList;
import com.drabenia.android.nateon.trend.portalmini.model.TextList;
import com.drabenia.android.nateon.trend.portalmini.feed.DataSetLoader;
import com.drabenia.android.nateon.trend.portalmini.feed.KeywordParser;
import com.drabenia.android.nateon.trend.portalmini.feed.SearchHistoryStore;

public class SearchLayer extends FrameLayout {
	
	Context context = null;
	/**
	 * The Handler binds to the constructing thread's looper, so posted runnables run later on that
	 * thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Starts empty, so the first setResultState call with any known state is applied.
	 */
	private String currentState = "";
	/**
	 * resultAdapter over searchModel feeds resultList for the LIST state; keywordAdapter over
	 * keywordSource feeds keywordList for the KEYWORD state.
	 */
	SearchAutoCompleteAdapter resultAdapter = null;
	private StringList searchModel = null;
	DataSetLoader recentStore = null;
	KeywordParser searchTermStore = null;
	SearchResultAdapter keywordAdapter = null;
	private TextList keywordSource = null;
	SearchHistoryStore searchRecorder = null;
	private FrameLayout optionLayout = null;
	RelativeLayout resultLayout = null;
	/**
	 * Bound to the same id as optionLayout, so both fields name one view.
	 */
	FrameLayout optionContainer = null;
	LinearLayout optionBar = null;
	ListView resultList = null;
	private ImageView netErrorView = null;
	private TextView noKeywordView = null;
	ListView keywordList = null;
	SearchBarHead searchBarHead = null;
	/**
	 * One listener serves both lists.
	 */
	AdapterView.OnItemClickListener itemClickListener = new SearchResultItemClickListener(this);
	View.OnTouchListener touchListener = new SearchLayerTouchListener(this);
	Animation slideFromTop = null;
	Animation slideFromBottom = null;
	Animation slideToTop = null;
	Animation slideToBottom = null;
	

	private SearchLayer(Context context)
	{
		super(context);

		this.context = context;

		initLayer();
	}

	public SearchLayer(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;

		initLayer();
	}

	private void initLayer()
	{
		// Stores and adapters are built before inflation so each list can get its adapter right
		// after lookup.
		searchRecorder = new SearchHistoryStore();
		keywordSource = new TextList();
		keywordAdapter = new SearchResultAdapter(this, context, keywordSource);

		recentStore = new DataSetLoader();
		searchTermStore = new KeywordParser();
		searchModel = new StringList();
		resultAdapter = new SearchAutoCompleteAdapter(this, context, searchModel);
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this layer itself, so layout and this find
		// the same views.
		View layout = inflater.inflate(R.layout.trend_search_layer, this, true);

		optionLayout = (FrameLayout)layout.findViewById(R.id.search_option_layout);
		resultLayout = (RelativeLayout)layout.findViewById(R.id.search_result_layout);
		optionContainer = (FrameLayout)layout.findViewById(R.id.search_option_layout);
		optionBar = (LinearLayout)layout.findViewById(R.id.search_optionbar);
		optionLayout.setOnTouchListener(touchListener);
		resultList = (ListView)layout.findViewById(R.id.result_line_list);
		// A null divider with zero height removes row separators.
		resultList.setDivider(null);
		resultList.setDividerHeight(0);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(itemClickListener);
		// Pressed rows show a single flat color.
		resultList.setSelector(new PaintDrawable(Color.parseColor("#FFF0F0F0")));
		netErrorView = (ImageView)layout.findViewById(R.id.result_line_net_error);
		noKeywordView = (TextView)layout.findViewById(R.id.result_line_nokeyword);
		// Uses this.findViewById, which searches the same views as layout.
		keywordList = (ListView)findViewById(R.id.result_line_listkeyword);
		keywordList.setDivider(null);
		keywordList.setDividerHeight(0);
		keywordList.setAdapter(keywordAdapter);
		keywordList.setOnItemClickListener(itemClickListener);
		keywordList.setSelector(new PaintDrawable(Color.parseColor("#FFF0F0F0")));
		// Type 1 is Animation.RELATIVE_TO_SELF, so Y values are multiples of the view's own
		// height. This slide enters from one height above, and SearchLayerHideAnimationListener
		// receives its callbacks.
		slideFromTop = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
		slideFromTop.setDuration(200L);
		slideFromTop.setAnimationListener(new SearchLayerHideAnimationListener(this));
		// Leaves upward by one own height.
		slideToTop = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
		slideToTop.setDuration(200L);
		slideToTop.setAnimationListener(new SearchLayerShowAnimationListener(this));
		// Rises from one own height below to rest; showResultPanel starts it when the panel first
		// appears.
		slideFromBottom = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
		slideFromBottom.setDuration(200L);
		slideFromBottom.setAnimationListener(new SearchLayerKeyboardShowListener(this));
		// Drops one own height down; hideResultPanel starts it.
		slideToBottom = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
		slideToBottom.setDuration(200L);
		slideToBottom.setAnimationListener(new SearchLayerCloseAnimationListener(this));
		// Posts an initial keyword reset, which runs after construction returns.
		refreshAsync();
	}
	
	private void rebindViews()
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.trend_search_layer, this, true);

		optionLayout = (FrameLayout)layout.findViewById(R.id.search_option_layout);
		resultLayout = (RelativeLayout)layout.findViewById(R.id.search_result_layout);
		optionContainer = (FrameLayout)layout.findViewById(R.id.search_option_layout);
		optionBar = (LinearLayout)layout.findViewById(R.id.search_optionbar);
		optionLayout.setOnTouchListener(touchListener);
		resultList = (ListView)layout.findViewById(R.id.result_line_list);
		resultList.setDivider(null);
		resultList.setDividerHeight(0);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(itemClickListener);
		resultList.setSelector(new PaintDrawable(Color.parseColor("#FFF0F0F0")));
		netErrorView = (ImageView)layout.findViewById(R.id.result_line_net_error);
		noKeywordView = (TextView)layout.findViewById(R.id.result_line_nokeyword);
		keywordList = (ListView)findViewById(R.id.result_line_listkeyword);
		keywordList.setDivider(null);
		keywordList.setDividerHeight(0);
		keywordList.setAdapter(keywordAdapter);
		keywordList.setOnItemClickListener(itemClickListener);
		keywordList.setSelector(new PaintDrawable(Color.parseColor("#FFF0F0F0")));
	}

	private void showOptionBar()
	{
		setVisibility(View.VISIBLE);
		if (optionContainer.getVisibility() == View.GONE)
		{
			optionContainer.setVisibility(View.VISIBLE);
			optionBar.startAnimation(slideFromTop);
			
			if (resultLayout.getVisibility() == View.VISIBLE)
			{
				searchBarHead.searchInput.setFocusable(false);
			}
		}
		else
		{
			setKeywordVisibility(View.GONE);
		}
	}

	private void hideOptionBar()
	{
		optionBar.startAnimation(slideToTop);
		if (resultLayout.getVisibility() == View.VISIBLE)
		{
			searchBarHead.searchInput.setFocusableInTouchMode(true);
			searchBarHead.searchInput.requestFocus();
		}
	}

	private void createAnimations()
	{
		slideFromTop = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
		slideFromTop.setDuration(200L);
		slideFromTop.setAnimationListener(new SearchLayerHideAnimationListener(this));
		slideToTop = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
		slideToTop.setDuration(200L);
		slideToTop.setAnimationListener(new SearchLayerShowAnimationListener(this));
		slideFromBottom = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
		slideFromBottom.setDuration(200L);
		slideFromBottom.setAnimationListener(new SearchLayerKeyboardShowListener(this));
		slideToBottom = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
		slideToBottom.setDuration(200L);
		slideToBottom.setAnimationListener(new SearchLayerCloseAnimationListener(this));
	}
	
	/**
	 * Called from SearchBarHead.showSearchMode, it closes the option area first. A hidden result
	 * panel is made visible and slides up. An already visible panel skips the animation, opens the
	 * keyboard on the bar's input and hides the slider and menu.
	 */
	public final void showResultPanel()
	{
		setVisibility(View.VISIBLE);
		optionContainer.setVisibility(View.GONE);
		if (resultLayout.getVisibility() == View.GONE)
		{
			resultLayout.setVisibility(View.VISIBLE);
			resultLayout.startAnimation(slideFromBottom);
		}
		else
		{
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Needs bindSearchBar to have run, since searchBarHead starts null.
			imm.showSoftInput(searchBarHead.searchInput, 0);
			setKeywordVisibility(View.GONE);
		}
	}

	/**
	 * The slider and menu get the same value; VISIBLE restarts the slider's frames, and any other
	 * value, such as GONE or INVISIBLE, freezes them.
	 */
	public final void setKeywordVisibility(int visibility)
	{
		searchBarHead.frameSlider.setVisibility(visibility);
		searchBarHead.navigationMenu.setVisibility(visibility);
		if (visibility == View.VISIBLE)
		{
			searchBarHead.frameSlider.restartFrames();
		}
		else
		{
			searchBarHead.frameSlider.freezeAllFrames();
		}
	}

	public final void bindSearchBar(SearchBarHead searchBarHead)
	{
		this.searchBarHead = searchBarHead;
	}

	/**
	 * Accepted states are LIST, NOKEYWORD, KEYWORD and NETERROR, each leaving exactly one of four
	 * views visible; repeating the current state or passing any other string changes nothing.
	 */
	public final void setResultState(String state)
	{
		if (!currentState.equals(state))
		{
			if (state.equals("LIST"))
			{
				resultList.setVisibility(View.VISIBLE);
				netErrorView.setVisibility(View.GONE);
				noKeywordView.setVisibility(View.GONE);
				keywordList.setVisibility(View.GONE);
				currentState = "LIST";
			}
			else if (state.equals("NOKEYWORD"))
			{
				resultList.setVisibility(View.GONE);
				netErrorView.setVisibility(View.GONE);
				noKeywordView.setVisibility(View.VISIBLE);
				keywordList.setVisibility(View.GONE);
				currentState = "NOKEYWORD";
			}
			else if (state.equals("KEYWORD"))
			{
				resultList.setVisibility(View.GONE);
				netErrorView.setVisibility(View.GONE);
				noKeywordView.setVisibility(View.GONE);
				keywordList.setVisibility(View.VISIBLE);
				currentState = "KEYWORD";
			}
			else if (state.equals("NETERROR"))
			{
				resultList.setVisibility(View.GONE);
				netErrorView.setVisibility(View.VISIBLE);
				noKeywordView.setVisibility(View.GONE);
				keywordList.setVisibility(View.GONE);
				currentState = "NETERROR";
			}
		}
	}

	public final void hideResultPanel()
	{
		// Visibility is not changed here; only the animation starts, and
		// SearchLayerCloseAnimationListener receives its callbacks.
		resultLayout.startAnimation(slideToBottom);
	}

	/**
	 * Filtering is deferred: a KeywordFilterRunnable carrying the term is posted to handler, and
	 * any exception from posting is caught and dropped.
	 */
	public final synchronized void updateKeywordAsync(String searchTerm)
	{
		try
		{
			handler.post(new KeywordFilterRunnable(this, searchTerm));
			return;
		}
		catch (Exception e)
		{ }
	}
	
	/**
	 * Records the keyword through searchRecorder with this layer's context, synchronized on this
	 * layer like the two posting methods.
	 */
	public final synchronized void saveSearchTerm(String keyword)
	{
		searchRecorder.saveKeyword(context, keyword);
	}
	
	public final boolean isOptionShown()
	{
		return optionContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * An empty keyword is not recorded, but the search is still launched and the click statistic
	 * is logged with a fixed region code.
	 */
	public final void search(String keyword)
	{
		if (keyword.length() != 0)
		{
			searchRecorder.saveKeyword(context, keyword);
		}
		TalkIntentLauncher.openSearchKeyword(context, keyword);
		ClickStatThread.logRegionClick("A0132");
	}

	public final boolean isResultShown()
	{
		return resultLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Queues a KeywordResetRunnable on handler; initLayer calls this at the end of setup.
	 */
	public final synchronized void refreshAsync()
	{
		try
		{
			handler.post(new KeywordResetRunnable(this));
			return;
		}
		catch (Exception e)
		{ }
	}
}
