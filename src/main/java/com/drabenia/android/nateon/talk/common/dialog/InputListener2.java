package com.drabenia.android.nateon.talk.common.dialog;

public interface InputListener2
{
	boolean onTextConfirmed(String aText);
}
