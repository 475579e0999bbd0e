/*
 * Supplies the data-set hooks of BaseCachedManager for one PortalApp and PortalItemType. The
 * constructor is private, so only code within this class can create a loader.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import com.drabenia.android.nateon.trend.portalmini.PortalApp;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;

public final class PortalItemLoader extends BaseCachedManager {
	
	private PortalApp context = null;
	private PortalItemType type = null; 
	
	private PortalItemLoader(PortalApp context, PortalItemType type) {
		this.context = context;
		this.type = type;
	}
	
	@Override
	protected final Cache getDefaultDataSet() {
		// Every listed case returns null and the unlisted types fall through to the final return,
		// so the result is null for every type; a null type makes the switch throw
		// NullPointerException.
		switch(type) {
		case NEWSISSUE:
			return null;
		case NEWSWEATHER:
			return null;
		case NEWS:
			return null;
		case SPONEWS:
			return null;
		case ENTNEWS:
			return null;
		case SISANEWS:
			return null;
		case CHOICETALK:
			return null;
		case TODAYTALK:
			return null;
		case KEYWORDRANK:
			return null;
		case MOVIERANK:
			return null;
		case HOMPYRANK:
			return null;
		case TVRANK:
			return null;
		case BOOKRANK:
			return null;
		case MUSICRANK:
			return null;
		case SEARCHWHY:
			return null;
		case LINK:
			return null;
		case MAIL:
			return null;
		case UNREADMAILCNT:
			return null;
		case NOTE:
			return null;
		case UNREADNOTECNT:
			return null;
		case UPDATEONEDEGREES:
			return null;
		case UPDATEONEDEGREESDETAIL:
			return null;
		case GLADREPLY:
			return null;
		}
		return null;
	}

	@Override
	protected final Cache getEmptyDataSet() {
		return null;
	}
}
