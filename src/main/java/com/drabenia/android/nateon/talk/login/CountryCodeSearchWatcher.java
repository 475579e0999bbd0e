package com.drabenia.android.nateon.talk.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forwards each edit of the country search box to the owning activity. The byte constructor is the
 * only way in from outside this class.
 */
final class CountryCodeSearchWatcher implements TextWatcher {

	/**
	 * Instantiates a new country code search watcher.
	 * 
	 * @param owner
	 *            the owner
	 */
	private CountryCodeSearchWatcher(CountryCodeActivity owner) {
		this.owner = owner;
	}

	/**
	 * Instantiates a new country code search watcher; the byte only selects this overload.
	 * 
	 * @param owner
	 *            the owner
	 * @param unused
	 *            ignored
	 */
	CountryCodeSearchWatcher(CountryCodeActivity owner, byte unused) {
		this(owner);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Runs on every edit. The list is refreshed before any filtering. Text that starts with a
	 * space is not filtered but still counts as entered. Null or empty text clears the filter with
	 * null.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.refreshList();
		if (s != null && s.length() > 0) {
			char ch = s.charAt(0);
			if (ch != SPACE) {
				owner.filterList(s);
			}
			owner.searchLayout.showClearButton();
		} else {
			owner.filterList(null);
			owner.searchLayout.hideClearButton();
		}

		// Re-registered on every edit, whatever the text.
		owner.expandAllGroups();
	}

	/** The Constant SPACE. */
	private static final char SPACE = ' ';

	/** The owner. */
	final CountryCodeActivity owner;
}
