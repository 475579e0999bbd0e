package com.drabenia.android.nateon.trend.portalmini.view;

/**
 * Runs one auto-scroll step of the ranking list when posted to a Handler.
 */
final class AutoScrollRunnable implements Runnable {
	final RankingContentFrame owner;

	AutoScrollRunnable(RankingContentFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		owner.advanceAutoScroll();
	}
}
