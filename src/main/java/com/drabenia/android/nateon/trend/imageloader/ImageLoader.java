package com.drabenia.android.nateon.trend.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * <p>디스크와 메모리 두개의 캐시를 사용합니다.<br>
 * 
 * <p>서버에서 가져오는 이미지를 저장하기 위한 디스크 캐시를 사용합니다.<br>
 */
public final class ImageLoader {
    
    /** 연결 타임아웃 ms */
    public static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    
    private static final int MAX_MEMORY_ENTRIES = 400;
    /**
     * 60 * 60 * 1000 = 3600000 ms, one hour after the most recent display call.
     */
    private static final int CLEANUP_DELAY_MS = 60 * 60 * 1000;
    
    /**
     * Sizes are in pixels and static, so they are shared by every loader.
     */
    private static int minHeight = 200;
    private static int maxWidth = 54;
    private static int maxHeight = 56;

    /**
     * Static and shared by all ImageLoader instances. clearCache on any loader empties it for all
     * of them.
     */
    static final ConcurrentHashMap softCache = new ConcurrentHashMap<>(200);
    
    /** 로드 모드. default 는 CORRECT 입니다.  */
    LoadStatus mode = LoadStatus.CORRECT;
    
    /** DISK 이면 디스크 캐시를 사용합니다. */
    CacheMode source = CacheMode.DISK;
    Context context = null;
    private Resources resources = null;
    
    /** 로드 중에 사용할 placeholder drawable */
    Drawable placeholder = null;
    
    private Handler handler = null;
    
    private final Runnable cleanupTask = new CleanupTask(this);
    
    /**
     * Every access to memoryCache synchronizes on it. softCache is concurrent and needs no lock.
     */
    final HashMap memoryCache = new MemoryLruMap(this);
    
    /**
     * 기본 CORRECT 모드로 이미지로더를 생성합니다.<br>
     *
     * @param context
     */
    public ImageLoader(Context context) {
        
        this(context, LoadStatus.CORRECT);
    }
    
    /**
     * 주어진 모드로 이미지로더를 생성합니다.<br>
     *
     * @param context 
     * @param mode
     */
    private ImageLoader(Context context, LoadStatus mode) {
        
        this.context = context;
        this.resources = context != null ? context.getResources() : null;
        this.mode = mode;
        // Creating a loader also clears the shared soft cache.
        this.clearCache();
    }

    /**
     * 동기적으로 이미지를 로드합니다. 메모리 캐시, 디스크 캐시, 네트워크 순으로 찾습니다.<br>
     * 
     * @param sUrl
     *            이미지의 원격 URL 입니다.
     * @return
     */
    private Bitmap loadBitmap(String sUrl) {
        
    	Bitmap bitmap = null;
        boolean flush = false;
        
        if (sUrl == null || context == null) 
        	return bitmap;
    
        bitmap = getCachedBitmap(sUrl);
        
        if (bitmap == null) {
        	// 디스크 캐시 처리
        	flush = false;
            // flush is false, so this path reads only the normal, hash-named disk cache.
            ImageCache cache = ImageCache.getInstance(context, flush);
            bitmap = cache.getBitmap(sUrl);
            cacheBitmap(sUrl, bitmap);
        }
        
        // 네트워크에서 다운로드
        if (bitmap == null) {
            // download also queues the bitmap for the disk cache when source is DISK.
            bitmap = download(sUrl, flush);
            cacheBitmap(sUrl, bitmap);
        }

        return bitmap;
    }

    /**
     * 전용 ImageView 의 드로어블에 비동기 함수를 실행한다.. <br>
     * 
     * @param sUrl
     * @param dv
     *            {@link ImageView}
     * @return 캐시된 직접적인 Bitmap 값, 없다면 null 을 리턴..
     */
    private Bitmap loadInto(String sUrl, ImageView dv, boolean flush) {

        Bitmap bitmap = null;
    
        // dv may be null only in NO_ASYNC_TASK mode; the other modes call methods on it directly.
        if (sUrl == null) {
            dv.setImageDrawable(null);
            return bitmap;
        } else if (!needsReload(sUrl, dv)) {
            return bitmap;
        }

        switch (mode) {
        case NO_ASYNC_TASK:
        	
            if (source == CacheMode.DISK) {
                ImageCache cache = ImageCache.getInstance(context, flush);
                bitmap = cache.getBitmap(sUrl);
            }
            if (bitmap == null) {
                bitmap = this.download(sUrl, flush);
            }
            if (bitmap != null) {
                cacheBitmap(sUrl, bitmap);
                if (dv != null) {
                    dv.setImageBitmap(bitmap);
                }
            } else {
                // On failure the view is limited to maxWidth by maxHeight.
                setupImageView(dv);
            }
            break;
        case NO_DOWNLOADED_DRAWABLE:
	            
	        	// 사이즈 수정
	            dv.setMinimumHeight(minHeight);
	            
	            // No placeholder carries this task, so needsReload cannot find or cancel it later.
	            ImageLoadTask untrackedTask = new ImageLoadTask(this, dv, flush);
	            try {
	            	untrackedTask.execute(sUrl);
	            }
	            catch (Exception e) {
            }
            break;
        case CORRECT: 
        	ImageLoadTask trackedTask = new ImageLoadTask(this, dv, flush);
        	// The placeholder holds the task, so a later load into the same view can find it and
        	// cancel it.
        	PlaceholderDrawable pdr = new PlaceholderDrawable(this, trackedTask);
        	dv.setImageDrawable(pdr);
            
            // 사이즈 변경
            dv.setMinimumHeight(minHeight);
            
            try {
            	trackedTask.execute(sUrl);
            } catch (Exception e) {
            	android.util.Log.w("ImageLoader", "image load task not started: " + sUrl, e);
            	dv.setImageDrawable(null);
            }
            break;
        }
        return bitmap;
    }
    
    /**
     * HTTP 를 통해 주어진 URL로 부터 Bitmap 을 다운로드 한다.<br>
     * 
     * @param sUrl
     * @return 성공시 주어진 URL 로 부터 다운받은 Bitmap 이미지를 리턴한다..
     */
    Bitmap download(String sUrl, boolean flush) {
        
        Bitmap bitmap = null;
        
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpget = null;
        
        try {
        
            // &amp; 를 & 로 치환
            httpget = new HttpGet(sUrl.replaceAll("&amp;", "&"));
            
          	// Both the connect timeout and the read timeout are 10 seconds.
          	httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT_MS);
          	httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CONNECT_TIMEOUT_MS);
            
            HttpResponse response = httpClient.execute(httpget);
            
            HttpEntity entity = null;
            InputStream input = null;
            
            // Any status other than 200 yields null, with no retry.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                entity = response.getEntity();
                if (entity != null) {
                    try {
                        input = entity.getContent();
                        if (input != null) {
                            ForwardSkippingInputStream skInput = new ForwardSkippingInputStream(
                                    input);
                            bitmap = BitmapFactory.decodeStream(skInput);
                            if (source == CacheMode.DISK && bitmap != null) {
                                ImageCache cache = ImageCache.getInstance(context, flush);
                                cache.putBitmap(sUrl, bitmap);
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        bitmap = null;
                    } finally {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (Exception ignored) {
                            }
                            input = null;
                        }
                        // Releases the connection even when decoding threw an error.
                        entity.consumeContent();
                    }
                }
            }
        } catch (IOException e) {
        	if (httpget != null) {
        		httpget.abort();
        	}
        } catch (IllegalStateException e) {
        	if (httpget != null) {
        		httpget.abort();
        	}
        } catch (Exception e) {
        	if (httpget != null) {
        		httpget.abort();
        	}
        } finally {
        	httpClient.getConnectionManager().shutdown();
        }
        
        return bitmap;
    }
    
    /**
     * Set the ImageView image to a placeholder resource id. <br>
     * 
     * @param placeholderResource
     */
    private void setPlaceholderResource(int placeholderResource) {
        
        placeholder = resources == null ? null : resources
                .getDrawable(placeholderResource);
    }
    
    /**
     * Assigns a bitmap to use while an image is loading. <br>
     * 
     * @param bm
     */
    private void setPlaceholderBitmap(Bitmap bm) {
        
        placeholder = new BitmapDrawable(bm);
    }
    
    /**
     * Assigns a drawable to use while an image is loading <br>
     * 
     * @param placeholderDrawable
     */
    private void setPlaceholderDrawable(Drawable placeholderDrawable) {
        
        placeholder = placeholderDrawable;
    }
    
    /**
     * ImageView 를 지정된 최대폭과 최대높이로 설정.<br>
     * 
     * @param dv
     */
    public static void setupImageView(ImageView dv) {
    	
        if (dv != null) {
            dv.setAdjustViewBounds(true);
            dv.setMaxWidth(maxWidth);
            dv.setMaxHeight(maxHeight);
        }
    }
    
    /**
     * Sets the load mode and clears the cache.
     *
     * @param mode
     */
    private void setMode(LoadStatus mode) {
        
        this.mode = mode;
        this.clearCache();
    }
    
    /**
     * Store bitmap into memory cache
     *
     * @param sUrl
     * @param bitmap
     */
    void cacheBitmap(String sUrl, Bitmap bitmap) {
        
        if (bitmap != null) {
            synchronized (memoryCache) {
                memoryCache.put(sUrl, bitmap);
            }
        }
    }
    
    /**
     * 비동기 함수와 cache 에서 비트맵을 읽습니다. 만약 cache 된 비트맵이 없다면 네트워크 보다는 디스크 캐시에서 
     * 로드를 시도합니다.<br>
     * 
     * 이 함수는 NO_ASYNC_TASK 모드에서만 사용할 수 있습니다.
     *
     * @param sUrl
     *            HTTP URL
     * @return Cached 된 Bitmap 이미지 객체가 돌아옵니다. 
     * 메모리 또는 디스크에서 찾을 수 없다면 다운로드를 시도합니다. 실패하면 null 을 리턴합니다.
     */
    private Bitmap loadBitmapSync(String sUrl) {
        
        if (mode != LoadStatus.NO_ASYNC_TASK)
            throw new RuntimeException("Use only in NO_ASYNC_TASK mode");
    
        Bitmap bitmap = getCachedBitmap(sUrl);
        if (bitmap == null) {
            // flush is true here, so the fixed cache with URL-derived file names is used, unlike
            // loadBitmap.
            bitmap = loadInto(sUrl, null, true);
        }
        return bitmap;
    }
    
    /**
     * ImageView 에 같은 URL 의 작업이 진행 중이면 false, 다른 URL 의 작업이라면 그 작업을 중지하고 true 를 리턴합니다.<br>
     * 
     * 
     * @param sUrl
     * @param dv
     *            {@link ImageView} 
     * @return true, if current image need reload by according current setting.
     */
    private static boolean needsReload(String sUrl, ImageView dv) {
        
        ImageLoadTask bitmapTask = getBitmapTask(dv);
        if (bitmapTask != null) {
            String bitmapSrc = bitmapTask.url;
            // Same URL: keep the running task. Different URL: cancel it so it cannot overwrite the
            // new image.
            if (bitmapSrc != null && bitmapSrc.equals(sUrl)) {
                return false;
            } else {
                bitmapTask.cancelLoad();
            }
        }
        return true;
    }
    
    /**
     * 캐시에서 Bitmap 을 읽습니다.<br>
     * 
     * @param sUrl
     * @return the cached bitmap value.
     */
    private Bitmap getCachedBitmap(String sUrl) {
        
        Bitmap bitmap = null;
        
        if (sUrl == null) {
            return bitmap;
        }
        
        synchronized (memoryCache) {
            // #1 try to get image from memory cache
            bitmap = (Bitmap) memoryCache.get(sUrl);
            if (bitmap != null) {
                // recently accessed, move the Map-entry to the end of the
                // eviction list.
                memoryCache.remove(sUrl);
                memoryCache.put(sUrl, bitmap);
                return bitmap;
            }
        }
        
        // #2 try to get image from the memory soft-cache
        SoftReference ref = (SoftReference) softCache.get(sUrl);
        // The referent is gone once GC has cleared it, so the dead entry is removed.
        if (ref != null) {
            bitmap = (Bitmap) ref.get();
            if (bitmap != null) {
                return bitmap;
            }
            softCache.remove(sUrl);
        }
        
        return bitmap;
    }
    
    /**
     * ImageView 의 Drawable 로 부터 어스키 테스크 불러오기를 시작한다.<br>
     * 
     * @param dv
     *            {@link android.widget.ImageView ImageView} which is checking
     * @return {@link ImageLoadTask ImageLoadTask}, current task
     */
    static ImageLoadTask getBitmapTask(ImageView dv) {
        
        if (dv != null) {
            Drawable dr = dv.getDrawable();
            // Only PlaceholderDrawable carries a task; any other drawable means nothing is
            // pending.
            if (dr instanceof PlaceholderDrawable) {
                return ((PlaceholderDrawable) dr).getTask();
            }
        }
        return null;
    }
    
    /*
     * Note that not using a lock here is acceptable, as the (possibly
     * duplicated) cleanup posted would be idempotent.
     */
    private void scheduleCleanup() {
        
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(cleanupTask);
        handler.postDelayed(cleanupTask, CLEANUP_DELAY_MS);
    }
    
    /**
     * 캐시 초기화<br>
     * 
     */
    public final void clearCache() {
        
        synchronized (memoryCache) {
            memoryCache.clear();
        }
        softCache.clear();
    }
    
    /**
     * 주어진 주소에서 가져온 이미지를 Image View 에 뿌려줌<br>
     *<br> 
     * 
     * @param sUrl
     *            HTTP URL
     * @param dv
     *            {@link ImageView} 객체
     */
    public final void display(String sUrl, ImageView dv) {
        
    	// With a null URL or context the view is left untouched.
    	if (sUrl == null || context == null)  
    		return;
        
        // new Handler() binds to the calling thread's Looper, so the first call must come from a
        // Looper thread such as the main thread.
        if (handler == null) {
            handler = new Handler();
        }
        
        // Each call pushes the one-hour cache clear further back.
        handler.removeCallbacks(cleanupTask);
        handler.postDelayed(cleanupTask, CLEANUP_DELAY_MS);
        
        boolean flush = false;
        Bitmap bitmap = getCachedBitmap(sUrl);
        
        if (bitmap == null) {
        	loadInto(sUrl, dv, flush);
        } else {
            // Cancels a pending load of another URL, so it cannot replace the cached bitmap shown
            // here.
            needsReload(sUrl, dv);
            dv.setImageBitmap(bitmap);
        }
    }
}
