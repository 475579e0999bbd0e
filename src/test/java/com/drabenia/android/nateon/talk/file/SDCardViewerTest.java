/*
 * Builds a docs/report.txt tree on Robolectric's external storage and checks that the package
 * manager resolves a GET_CONTENT request to SDCardViewerActivity. It then drives the picker: into
 * a folder and back, a refresh through the top row, and a pick that finishes with the file's URI.
 * The helpers turn a file name into a list position by searching the picker's files array, adding
 * one for the refresh row.
 */
package com.drabenia.android.nateon.talk.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The SD-card picker answers the chat's "pick a file" request: it browses folders and hands back the picked file. */
@RunWith(RobolectricTestRunner.class)
public class SDCardViewerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Throws AssertionError when the name is missing, so a bare call works as an assertion.
	 */
	private static int position(SDCardViewerActivity picker, String name) {
		for (int i = 0; i < picker.files.length; i++) {
			if (picker.files[i].getName().equals(name)) {
				return i + 1; // row 0 is the refresh row
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static PullToRefreshListView list(SDCardViewerActivity picker) {
		// The list is found as the first child of the content frame, with no view id.
		return (PullToRefreshListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void tap(SDCardViewerActivity picker, String name) {
		int pos = position(picker, name);
		list(picker).performItemClick(null, pos, pos);
	}

	@Test
	public void browsesFoldersAndPicksAFile() throws Exception {
		// Storage must report mounted before the picker reads the card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		File report = new File(new File(root, "docs"), "report.txt");
		report.getParentFile().mkdirs();
		Files.write(report.toPath(), "numbers".getBytes());

		// the chat asks for any openable file; the picker is the app's answer to that
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
		List<String> pickers = new ArrayList<String>();
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(pick, 0)) {
			pickers.add(info.activityInfo.name);
		}
		assertTrue(pickers.contains(SDCardViewerActivity.class.getName()));

		SDCardViewerActivity picker = Robolectric.buildActivity(SDCardViewerActivity.class, pick).setup().get();
		tap(picker, "docs");
		// docs holds only report.txt, so it is entry 0 after entering the folder.
		assertEquals("report.txt", picker.files[0].getName());
		picker.onBackPressed();
		// Back from a subfolder returns to its parent instead of finishing the picker.
		assertEquals(root, picker.currentDir);

		// the refresh row reads the card's root again
		Files.write(new File(root, "new.txt").toPath(), "x".getBytes());
		PullToRefreshListView list = list(picker);
		// Clicking the refresh row's view sets REFRESHING at once; the loop below then waits up to
		// 150 × 20 ms, about 3 s, for TAP_TO_REFRESH.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals(PullToRefreshListView.REFRESHING, list.refreshState);
		for (int i = 0; i < 150 && list.refreshState != PullToRefreshListView.TAP_TO_REFRESH; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Passing here proves the refresh reread the root, since new.txt was written after the
		// first listing.
		position(picker, "new.txt");

		tap(picker, "docs");
		tap(picker, "report.txt");
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(Uri.fromFile(report), shadowOf(picker).getResultIntent().getData());
	}
}
