package com.drabenia.android.nateon.talk.file;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;

import java.io.File;

/**
 * SD-card file picker: lists a folder of the external storage. A folder opens in place, back goes
 * up towards the card's root, and a file ends the picker with its path (FileItemClickListener). The refresh row reads the root again (FileScanStarter).
 */
public class SDCardViewerActivity extends BaseNateOnActivity {
	Context context;
	File rootDir = null;
	File currentDir = null;
	File[] files = new File[0];
	FileListAdapter adapter = null;
	private PullToRefreshListView listView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		rootDir = Environment.getExternalStorageDirectory();

		listView = new PullToRefreshListView(this);
		listView.setOnItemClickListener(new FileItemClickListener(this));
		listView.setOnRefreshListener(new FileScanStarter(this));
		setContentView(listView);

		navigateTo(rootDir);
	}

	@Override
	public void onBackPressed() {
		if (currentDir != null && !currentDir.equals(rootDir)) {
			navigateTo(currentDir.getParentFile());
		} else {
			super.onBackPressed();
		}
	}

	final void navigateTo(File dir) {
		File[] list = dir.listFiles();
		if (list == null) {
			list = new File[0];
		}
		currentDir = dir;
		files = list;
		setTitle(dir.getAbsolutePath());
		adapter = new FileListAdapter(this, this, files);
		listView.setAdapter(adapter);
		listView.onRefreshComplete();
	}
}
