/*
 * Creates providers lazily and keeps one per PortalItemType for reuse.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import java.util.HashMap;
import java.util.Map;

import com.drabenia.android.nateon.trend.portalmini.PortalApp;

public final class PortalProviderFactory {

	private PortalApp context = null;
	private Map providers = null;
	
	public PortalProviderFactory(PortalApp context) {
		this.context = context;
		providers = new HashMap();
	}
	
	public final PortalProvider getProvider(PortalItemType type) {
		// Only NOTICE and SERVICEINFO get a provider; for any other type nothing is stored, null
		// is returned, and the lookup repeats on each call.
		if (providers.get(type) == null) {
			switch (type) {
			case NOTICE:
				providers.put(type, new NoticeProvider(context));
				break;
			case SERVICEINFO:
				providers.put(type, new PortalMiniLoader(context));
				break;
			}
		}
		return (PortalProvider) providers.get(type);
	}
	
	
}
