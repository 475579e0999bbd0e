/*
 * Single-method callback through which an implementer is told to update.
 */
package com.drabenia.android.nateon.talk.file;

public interface Reloadable {

	void onUpdate();
}
