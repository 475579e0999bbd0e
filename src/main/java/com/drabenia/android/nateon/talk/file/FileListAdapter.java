/*
 * Draws the browser rows: each row shows the entry's name and either a directory marker or a file
 * marker, chosen by File.isDirectory(). The adapter keeps the same array it hands to ArrayAdapter,
 * and refresh() only asks the list to redraw from that array.
 */
package com.drabenia.android.nateon.talk.file;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

import java.io.File;

final class FileListAdapter extends ArrayAdapter
{
	final SDCardViewerActivity activity;
	File[] files;
	Context context = null;
	
	public FileListAdapter( SDCardViewerActivity owner, Context context, File fileArray[] )
	{
		// Resource id 0 is never inflated, because the getView below builds every row itself.
		super(context, 0, fileArray);
		this.activity = owner;
		this.files = null;
		this.files = fileArray;
		this.context = context;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
	    // A recycled row is reused, so both markers are set on every call; a row that held a
	    // directory must not keep its marker for a file.
	    if(view == null)
	        view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.file_sdcard_listitem, null);
	    File file = this.files[position];
	    TextView directoryMarker = (TextView)view.findViewById(R.id.directoryView);
	    TextView fileMarker = (TextView)view.findViewById(R.id.fileView);
	    if(file.isDirectory())
	    {
	        directoryMarker.setVisibility(View.VISIBLE);
	        fileMarker.setVisibility(View.GONE);
	    } else
	    {
	        directoryMarker.setVisibility(View.GONE);
	        fileMarker.setVisibility(View.VISIBLE);
	    }
	    ((TextView)view.findViewById(R.id.nameView)).setText(file.getName());
	    return view;
	}

	final void refresh() {
		notifyDataSetChanged();
	}
}
