package com.drabenia.android.nateon.trend.portalmini.view;

/**
 * Lets refreshPages run later, such as when posted to a Handler.
 */
final class RefreshRunnable implements Runnable {
	final RankingContentFrame owner;

	RefreshRunnable(RankingContentFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		owner.getPendingViewLoad();
	}
}
