/*
 * Two-level bitmap cache keyed by string, usually a formatted thumbnail URL: a per-instance
 * HashMap of timestamped entries backed by files named after the key's hashCode. getInstance keeps
 * one instance per CacheType in a static map, and each constructor creates the directories and
 * starts a download thread given this cache. Downloads reach disk through decodeAndCache, which
 * writes the re-encoded JPEG before creating the memory entry; get reads memory first and falls
 * back to disk, caching what it decodes. Files go under the primary root when possible, otherwise
 * under the app cache directory.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.image.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;

public final class ImageCache {
	private static final String cacheRootPath = new StringBuilder(String.valueOf(NateOnTalkPaths.ROOT_DIR)).append(".imageCache").toString();
	
	/**
	 * Entries that hold a bitmap pass the freshness checks at any age; only null-bitmap entries
	 * are judged against this limit.
	 */
	private static final int cacheExpiryMillis = 43200000; // 12 hours

	private static HashMap imageCaches = new HashMap();

	boolean enabled = true;

	RequestQueue requestQueue = new RequestQueue(this);

	/**
	 * Deletes files depth-first, then the directory itself, and returns whether the path is gone.
	 * A missing path gets null from listFiles, so only the final delete is tried.
	 */
	private static boolean deleteRecursive(File path) {
		File[] files = path.listFiles();
		if (files != null) {
			int len = files.length;
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					if (files[i].isFile()) {
						files[i].delete();
					} else {
						deleteRecursive(files[i]);
					}
				}
			}
		}

		path.delete();

		return !path.exists();
	}

	/**
	 * Drops pending requests and memory entries for this type, then removes both its primary and
	 * fallback directories; decodeAndCache recreates them before writing.
	 */
	public final void clear() {
		cancelPending();
		memoryCache.clear();
		deleteRecursive(new File(new StringBuilder(String.valueOf(cacheRootPath)).append("/").append(type.getLabel())
				.toString()));
		deleteRecursive(new File(cacheDir));
	}


	private void cancelPending() {
		requestQueue.clear();
	}

	private ImageCache(Context context, CacheType type) {
		this.context = context;
		this.type = type;
		cacheDir = context.getCacheDir().toString() + "/" + "ImageCache" + "/" + type.getLabel();

		ensureDirectories();

		if (downloadDispatcher == null) {
			downloadDispatcher = new DownloadThread(this);
			downloadDispatcher.setName("Download image Dispatcher");
			downloadDispatcher.start();
		}
	}

	/**
	 * Lazily creates the cache for a type, so the Context passed on the first call for that type
	 * is the one kept.
	 */
	public static ImageCache getInstance(Context context, CacheType type) {
		if (!imageCaches.containsKey(type)) {
			imageCaches.put(type, new ImageCache(context, type));
		}
		return (ImageCache) imageCaches.get(type);
	}

	public static void clearAll(Context context) {
		for (ImageCache cache : (Collection<ImageCache>) imageCaches.values()) {
			cache.requestQueue.clear();
			cache.memoryCache.clear();
		}
		deleteRecursive(new File(cacheRootPath));
		deleteRecursive(new File(context.getCacheDir() + "/ImageCache"));
	}

	/**
	 * Creates <root>/<label>; the fallback directory under the app cache dir is created only when
	 * that mkdirs fails.
	 */
	private void ensureDirectories() {
		File cacheRoot = new File(new StringBuilder(String.valueOf(cacheRootPath)).append("/").append(type.getLabel())
				.toString());

		if (!cacheRoot.exists()) {
			if (!cacheRoot.mkdirs()) {
				File cacheRoot2 = new File(cacheDir);
				if (!cacheRoot2.exists()) {
					cacheRoot2.mkdirs();
				}
			}
		}
	}

	/**
	 * A memory entry that holds a bitmap or is still fresh counts as cached. The disk checks are
	 * else-branches, so a stale null entry returns false even when a file exists.
	 */
	private boolean isCached(String key) {
		boolean cached = false;

		if (memoryCache.containsKey(key)) {
			CacheEntry entry = (CacheEntry) memoryCache.get(key);

			if ((entry.bitmap != null) || (System.currentTimeMillis() < (entry.timestamp + cacheExpiryMillis))) {
				cached = true;
			}
		} else if (new File(new StringBuilder(String.valueOf(cacheRootPath)).append("/").append(type.getLabel())
				.append("/").append(key.hashCode()).toString()).exists()) {
			cached = true;
		} else if (new File(new StringBuilder(String.valueOf(cacheDir)).append("/").append(key.hashCode()).toString())
				.exists()) {
			cached = true;
		}

		return cached;
	}

	private boolean hasDiskFile(String key) {
		return new File(new StringBuilder(String.valueOf(cacheRootPath)).append("/").append(type.getLabel()).append(
				"/").append(key.hashCode()).toString()).exists()
				|| new File(new StringBuilder(String.valueOf(cacheDir)).append("/").append(key.hashCode()).toString())
						.exists();
	}

	/**
	 * Returns the primary path unless that file is absent and the fallback file exists; with
	 * neither present it returns the primary path, which is where new files are written. Example:
	 * key "abc" has hashCode 96354, giving <root>.imageCache/Profile/96354.
	 */
	private String diskPath(String key) {
		String path = new StringBuilder(String.valueOf(cacheRootPath)).append("/").append(type.getLabel()).append("/")
				.append(key.hashCode()).toString();

		if (!new File(path).exists()) {
			String path2 = new StringBuilder(String.valueOf(cacheDir)).append("/").append(key.hashCode()).toString();
			if ((new File(path2)).exists()) {
				path = path2;
			}
		}

		return path;
	}

	private Bitmap loadFromDisk(String key) {
		return ImageUtils.decodeSafe(diskPath(key), type.isTransformed());
	}

	/**
	 * Keys the lookup by the thumbnail_img_90 format applied to url. When memory or disk has that
	 * key, it returns getThumbnail's bitmap, which may be null. Otherwise it queues the view and
	 * listener on requestQueue and returns null.
	 */
	public final Bitmap loadIntoView(Context context, ImageView target, String url, BitmapListener l) {
		String urlToCache = String.format(context.getString(R.string.thumbnail_img_90), url);

		boolean needToLoad = false;

		if (memoryCache.containsKey(urlToCache)) {
			CacheEntry entry = (CacheEntry) memoryCache.get(urlToCache);

			if ((entry.bitmap != null) || (System.currentTimeMillis() < (entry.timestamp + cacheExpiryMillis))) {
				needToLoad = true;
			}
		} else if (new File(new StringBuilder(String.valueOf(cacheRootPath)).append("/").append(type.getLabel())
				.append("/").append(urlToCache.hashCode()).toString()).exists()) {
			needToLoad = true;
		} else if (new File(new StringBuilder(String.valueOf(cacheDir)).append("/").append(urlToCache.hashCode())
				.toString()).exists()) {
			needToLoad = true;
		}

		if (needToLoad) {
			Bitmap b = getThumbnail(context, url);

			if (b != null) {
				return b;
			}
		} else {
			requestQueue.enqueue(context, target, url, l);
		}

		return null;
	}

	public final Bitmap getThumbnail(Context context, String url) {
		return get(String.format(context.getString(R.string.thumbnail_img_90), url));
	}

	private HashMap memoryCache = new HashMap();
	private DownloadThread downloadDispatcher = null;
	private Context context;
	private CacheType type;

	private String cacheDir;

	/**
	 * Writes the stream to <path>_raw and decodes that file with the type's transform flag. The
	 * result is re-encoded as JPEG quality 80 at <path>, and finally deletes the raw file on every
	 * path. Returns null on any failure; only a bitmap that got through all steps is put into
	 * memory.
	 */
	public final Bitmap decodeAndCache(String url, InputStream in) {
		Bitmap bitmap = null;
		File temp = null;
		FileOutputStream fos = null;
		try {
			ensureDirectories();
			String tempPath = diskPath(url);
			String tempPathRaw = new StringBuilder(String.valueOf(tempPath)).append("_raw").toString();
			temp = new File(tempPathRaw);
			try {
				// When the primary directory can't be written, retries in the fallback directory;
				// a second failure goes to the outer catch.
				fos = new FileOutputStream(temp);
			} catch (FileNotFoundException e) {
				tempPath = new StringBuilder(String.valueOf(cacheDir)).append("/").append(url.hashCode()).toString();
				tempPathRaw = new StringBuilder(String.valueOf(tempPath)).append("_raw").toString();
				temp = new File(tempPathRaw);
				fos = new FileOutputStream(tempPathRaw);
			}

			in = new SkipInputStream(in);

			byte[] buf = new byte[1024];
			while (true) {
				int len = in.read(buf);
				if (len > 0) {
					fos.write(buf, 0, len);
				} else {
					break;
				}
			}
			fos.flush();
			fos.close();
			
			bitmap = ImageUtils.decodeSafe(tempPathRaw, type.isTransformed());
			
			if (bitmap != null) {

				// Overwrites <path> with the re-encoded image; nulling fos afterwards keeps
				// finally from closing it again.
				fos = new FileOutputStream(tempPath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
				fos.close();
				fos = null;

				temp.delete();
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			if (temp != null) {
				temp.delete();
			}
		}
		
		if (bitmap != null) {
			put(url, bitmap);
		}

		return bitmap;
	}

	public final void put(String key, Bitmap b) {
		memoryCache.put(key, new CacheEntry(this, b, System.currentTimeMillis()));
	}

	/**
	 * Leaves a null-bitmap entry rather than removing the key, so get returns null without reading
	 * disk while that entry remains.
	 */
	public final void invalidate(String key) {
		put(key, null);
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * A memory hit returns the stored bitmap, possibly null, with no age check. A miss decodes
	 * from disk and caches a non-null result, so the next call for that key hits memory.
	 */
	public final Bitmap get(String key) {
		Bitmap rtnVal = null;
		if (memoryCache.containsKey(key)) {
			rtnVal = ((CacheEntry) memoryCache.get(key)).bitmap;
		} else {
			Bitmap bitmap = loadFromDisk(key);
			if (bitmap != null) {
				put(key, bitmap);
				rtnVal = bitmap;
			}
		}
		return rtnVal;
	}

	public final void removeProfileImage(Context context, String url) {
		remove(String.format(context.getString(R.string.thumbnail_img_90), url));
		remove(String.format(context.getString(R.string.url_nateon_profile_image), url));
	}

	/**
	 * Deletes only the one file diskPath resolves to, so at most one of the two disk locations is
	 * removed per call.
	 */
	public final void remove(String key) {
		if (memoryCache.containsKey(key)) {
			memoryCache.remove(key);
		}
		new File(diskPath(key)).delete();
	}
}
