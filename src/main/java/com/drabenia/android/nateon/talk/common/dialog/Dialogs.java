/*
 * Static helpers that build AlertDialogs from string resource ids or plain text and show them only
 * while the given context is a non-null activity that is not finishing. Each method configures a
 * builder and then guards the show call with the same isFinishing check, so calls made while the
 * activity is finishing are dropped without any dialog. The alert variants use a single negative
 * OK button, the confirm variants pair a positive button with either a cancel button or a cancel
 * listener, and one variant swallows all key events.
 */
package com.drabenia.android.nateon.talk.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drabenia.android.nateon.R;

public final class Dialogs
{
	public static void showAlert(Context context, int title, int msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(msg);
		// The listener checks the activity state again before dismissing, because the click can
		// come after the activity began finishing.
		builder.setNegativeButton(R.string.ok, new ContextDismissClickListener(context));

		// Showing a dialog for a finishing activity can fail with a bad window token, so the show
		// is skipped instead; the cast requires an Activity context.
		if(context != null && !((Activity)context).isFinishing())
			builder.show();
	}

	private static void showAlertWithListener(Context context, int title, int msg, DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setNegativeButton(R.string.ok, listener);

		if(context != null && !((Activity)context).isFinishing())
			builder.show();
	}

	private static void showAlertWithCancel(Context context, int title, int msg, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setNegativeButton(R.string.ok, listener);
		// Runs when the dialog is cancelled, such as with Back, rather than through the OK button.
		builder.setOnCancelListener(cancelListener);

		if(context != null && !((Activity)context).isFinishing())
			builder.show();
	}

	public static void showConfirm(Context context, int msg, int ok, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(R.string.alert);
		builder.setMessage(msg);
		builder.setPositiveButton(ok, okListener);
		builder.setNegativeButton(R.string.cancel, cancelListener);

		if(context != null && !((Activity)context).isFinishing())
			builder.show();
	}

	private static void showConfirmWithCancel(Context context, int title, String msg, int ok, DialogInterface.OnClickListener okListener, DialogInterface.OnCancelListener cancelListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(ok, okListener);
		// There is no negative button here, so the cancel listener is the only way to react to
		// leaving without confirming.
		builder.setOnCancelListener(cancelListener);

		if(context != null && !((Activity)context).isFinishing())	
			builder.show();
	}

	public static void showAlertText(Context context, String title, String msg) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setNegativeButton(R.string.ok, new ContextDismissListener(context));

		if(context != null && !((Activity)context).isFinishing()) 
			builder.show();
	}

	private static void showAlertWithKeyBlock(Context context, int title, int msg, DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setNegativeButton(R.string.ok, listener);
		// Consumes every key so Back cannot cancel the dialog; the OK button is the way out.
		builder.setOnKeyListener(new ConsumeKeyListener());

		if(context != null && !((Activity)context).isFinishing())
			builder.show();
	}
}
