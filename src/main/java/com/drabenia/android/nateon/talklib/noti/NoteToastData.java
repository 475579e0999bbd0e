/*
 * Immutable-from-outside holder pairing a toast title with its body text; callers fill it through
 * the two-argument constructor and read it back through the getters, and either field may stay
 * null.
 */
package com.drabenia.android.nateon.talklib.noti;

import com.drabenia.android.nateon.lib.log.DebugLog;

public final class NoteToastData
{
	private String title = null;
	private String contents = null;
	
	public NoteToastData()
	{
		super();
	}
	
	public NoteToastData(String title, String contents)
	{
		this.title = title;
        this.contents = contents;
	}
	
	private void setTitle(String title)
	{
		this.title = title;
	}
	
	private void setContents(String contents)
	{
		this.contents = contents;
	}
	
	public final String getTitle()
	{
		return this.title;
	}
	
	public final String getContents()
	{
		return this.contents;
	}
	
	@Override
    public final String toString()
    {
		String ret = "";
		try
		{
			// Builds the log form with contents first and title second; a null field shows up as
			// the text "null".
			ret = "NoteToastData [mContents=" + contents + ", mTitle=" + title + "]";
    	}
		catch (Exception e)
		{
			DebugLog.logErrorMessage("NoteToastData \uc5d0 null \uc788\uc5b4\uc11c \ub85c\uae45 \ubd88\uac00");
		}
    	return ret;
    }	
}
