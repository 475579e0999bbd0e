/*
 * Button click listener that dismisses its dialog only while the context is non-null and its
 * activity is not finishing, so the context must be an Activity.
 */
package com.drabenia.android.nateon.talk.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ContextDismissClickListener implements DialogInterface.OnClickListener
{
	private final Context context;

	ContextDismissClickListener(Context context)
	{
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The click can arrive after the activity started finishing, and dismissing then is
		// skipped.
		if(context != null && !((Activity)context).isFinishing())
			dialog.dismiss();
	}
}
