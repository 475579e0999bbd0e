/*
 * Handles taps in the file browser list: a directory opens in place through the activity, and a
 * file closes the screen with its path as the result. The row position is offset by one against
 * the activity's files array, so position 1 picks files[0].
 */
package com.drabenia.android.nateon.talk.file;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.drabenia.android.nateon.lib.log.DebugLog;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
	final SDCardViewerActivity activity;
	
	FileItemClickListener( SDCardViewerActivity owner ) {
		this.activity = owner;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int pos, long id )
    {
        if( DebugLog.isLoggingEnabled() )
        	DebugLog.logDebugWithTag("test", (new StringBuilder()).append("pos :: ").append(pos).toString());
        File file = this.activity.files[pos - 1];
        String path = file.getAbsolutePath();
        if(file.isDirectory())
        {
        	this.activity.navigateTo(file);
            return;
        }
        if( DebugLog.isLoggingEnabled() )
        	DebugLog.logDebugWithTag("test", (new StringBuilder()).append("file length :: ").append(file.length()).toString());
        Toast.makeText(this.activity.context, path, 2).show();
       
        
        Intent intent = new Intent();
		intent.putExtra("file", path);
		// The note screen reads the picked file from the data Uri.
		intent.setData(android.net.Uri.fromFile(file));
		// The path goes back twice, as the "file" extra and as a file Uri, and finish() is called
		// through the stored context, which must be an Activity.
		activity.setResult(Activity.RESULT_OK, intent);
        ((Activity) activity.context).finish();
    }
}
