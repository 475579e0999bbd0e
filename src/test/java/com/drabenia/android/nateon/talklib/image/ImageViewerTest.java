/*
 * Opens ImageViewerActivity on a PNG copied from the app's drawables into the cache directory. It
 * checks that the decoded bitmap, 48 pixels wide, sits in the zoom view and that the image layout
 * is visible.
 */
package com.drabenia.android.nateon.talklib.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.drabenia.android.nateon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A picture from the phone opens in the zoom view of the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void localPictureIsShownInTheZoomView() throws Exception {
		File picture = new File(context.getCacheDir(), "picture.png");
		Files.copy(Paths.get("src/main/res/drawable/loading_black_0.png"), picture.toPath());
		Intent intent = new Intent(context, ImageViewerActivity.class);
		intent.putExtra("ina_path", picture.getPath());
		intent.putExtra("free_pass", true);
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
		// Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper on each
		// turn so that a bitmap delivered from another thread lands in viewer.bitmap.
		for (int i = 0; i < 250 && viewer.bitmap == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A final idle runs work still queued after the bitmap is set, before the views are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(48, viewer.bitmap.getWidth());
		assertSame(viewer.findViewById(R.id.file_image_zoomView), viewer.zoomView);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.image_view_layout).getVisibility());
	}
}
