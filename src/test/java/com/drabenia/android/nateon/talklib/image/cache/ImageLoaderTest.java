/*
 * Serves a PNG from a local HttpServer that counts its requests, then loads the URL twice through
 * ImageLoader under CacheType.NOTE. The first load must call back with a 20-pixel-wide bitmap, and
 * the second must call back at once without a new request.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/** A note image is fetched over HTTP once, then served from ImageCache. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Set by the callback and read by the test's polling loop.
	 */
	private Bitmap loaded;

	@Test
	public void downloadsOnceThenServesFromCache() throws Exception {
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/emoticon_siren.png"));
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back into the URL below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Each request increments hits and answers 200 with the whole PNG, its length given up
		// front.
		server.createContext("/img.png", exchange -> {
			hits.incrementAndGet();
			exchange.sendResponseHeaders(200, png.length);
			OutputStream out = exchange.getResponseBody();
			out.write(png);
			out.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
		ImageCallback callback = new ImageCallback() {
			public void onImageLoaded(Bitmap bitmap) { loaded = bitmap; }
			public void onImageLoadedAt(int position, Bitmap bitmap) { }
		};
		try {
			ImageLoader loader = new ImageLoader(context);
			loader.setCallback(callback);
			loader.load(CacheType.NOTE, url);
			for (int i = 0; i < 250 && loaded == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull(loaded);
			assertEquals(20, loaded.getWidth());

			loaded = null;
			loader.load(CacheType.NOTE, url);
			// There is no wait here: the cached load has already called back before load returns,
			// and hits still being 1 shows the server was not asked again.
			assertNotNull(loaded);
			assertEquals(1, hits.get());
		} finally {
			server.stop(0);
		}
	}
}
