/*
 * Opens CropImageActivity on a 48 by 48 PNG, once from a file URI and once from a content URI
 * served by the shadow resolver, and waits for the crop window. It checks the window's size and
 * position, and in the file case presses save, expecting RESULT_OK with the cropped picture's
 * bytes.
 */
package com.drabenia.android.nateon.talklib.image.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.drabenia.android.nateon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The crop screen puts a centred window on the photo and returns the cropped picture. */
@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void savesTheCroppedPicture() throws Exception {
		File photo = new File(context.getCacheDir(), "photo.png");
		Files.copy(Paths.get("src/main/res/drawable/loading_black_0.png"), photo.toPath());
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.setDataAndType(Uri.fromFile(photo), "image/*");
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		// cropWindow is set once the image has loaded. The loop polls up to 250 times, 20 ms
		// apart, idling the main looper so that this work is delivered.
		for (int i = 0; i < 250 && crop.cropWindow == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// 48 x 48 photo: the window is 4/5 of the side, centred.
		assertEquals(38, crop.cropWindow.getCropRect().width());
		// Width 38 is 4/5 of 48 (38.4) cut to an integer, and the left edge 5 is (48 - 38) / 2.
		assertEquals(5, crop.cropWindow.getCropRect().left);

		crop.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// The result carries the picture as a byte array under the "data" extra.
		assertNotNull(shadowOf(crop).getResultIntent().getByteArrayExtra("data"));
		assertTrue(crop.isFinishing());
	}

	@Test
	public void cropsAPhotoPickedFromTheGallery() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/loading_black_0.png"));
		Uri photo = Uri.parse("content://media/external/images/media/1");
		// The shadow resolver answers openInputStream for this URI with the PNG bytes, giving the
		// gallery case without any file on disk.
		shadowOf(context.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.setDataAndType(photo, "image/*");
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		for (int i = 0; i < 250 && crop.cropWindow == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(38, crop.cropWindow.getCropRect().width());
	}
}
