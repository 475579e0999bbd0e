/*
 * Single callback that receives confirmed search text and returns a boolean.
 */
package com.drabenia.android.nateon.talk.common.dialog;

public interface SearchInputListener
{
	boolean onTextConfirmed(String aText);
}
