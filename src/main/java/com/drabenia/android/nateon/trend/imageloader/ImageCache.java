/*
 * Disk bitmap cache kept as two lazily created singletons under the app cache directory: a 1 MiB
 * store with readable file names and a 5 MiB store with hashed names. putBitmap starts a
 * CacheWriter thread that calls the synchronized writeBitmap, which empties the whole folder once
 * it reaches its limit and then writes a PNG through a temp file. If the folder cannot be created
 * or writes keep failing, cacheDir is null and reads and writes do nothing until getInstance
 * re-initialises it.
 */
package com.drabenia.android.nateon.trend.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 이미지 캐시
 * 
 *
 */
public class ImageCache {

	/**
	 * Byte limits; writeBitmap deletes every file in the folder once the running total reaches the
	 * matching one.
	 */
	private static final int FIX_CACHE_MAX_SIZE = 1048576;	// 1M 
	private static final int CACHE_MAX_SIZE = 5242880;		// 5M
	private static final String CACHE_DIR_NAME = "nate_app_cache";
	private static final String FIX_CACHE_DIR_NAME = "nate_app_fixcache";
	
	private static ImageCache fixCacheInstance = null;
	private static ImageCache cacheInstance = null;
	
	private File cacheDir = null;
	private boolean fixCache = false; // 고정된 데이터 정책 사용
	/**
	 * Counts getInstance calls made while cacheDir is null, so that re-initialisation is
	 * throttled.
	 */
	private int openCount = 0;
	/**
	 * FileNotFoundException count in writeBitmap; after 21 failures cacheDir is set to null.
	 */
	private int writeFailCount = 0;
	
	private ImageCache(Context context, boolean fixCache){
		
		initCacheDir(context, fixCache);
	}
	
    /**
     * 캐시를 초기화한다.
     */
    private long clearCache() {
    	
    	// Returns -1 when there is no folder. Otherwise it returns the byte total of the listed
    	// files, each added before it is deleted.
    	if (cacheDir == null || !cacheDir.exists())
    		return -1;
    	
    	File[] lstFile = cacheDir.listFiles();
    	// 처리 도중에는 아무도 접근하지 못하게... 
    	synchronized (ImageCache.class) {
	        long lRetSize = 0;
	        for (int i = 0; i < lstFile.length; i++) {
	        	lRetSize += lstFile[i].length();
	        	lstFile[i].delete();
	        }
	        return lRetSize;
    	}
    }
    
    /**
     * 캐시 사용량
     * 
     * @param lMaxSize : 이만큼만 넘으면 탈출
     * @return
     */
    private long measureSize(long lMaxSize) {
    	
    	if (cacheDir == null || !cacheDir.exists())
    		return -1;
    	File[] lstFile = cacheDir.listFiles();

        long lSize = 0;
        for (int i = 0; i < lstFile.length; i++) {
        	lSize += lstFile[i].length();
        	
        	// With a limit other than -1, the loop stops once the total exceeds the limit and
        	// returns the limit itself. Example: with a limit of 5242880 and two 3 MB files, the
        	// total after the second file is past the limit, so 5242880 comes back. A total
        	// exactly equal to the limit also returns that value.
        	if (lMaxSize > -1)
        	{
        		if (lSize > lMaxSize)
        			return lMaxSize;
        	}
        }
      
        return lSize;
    }    
    
    /**
     * While the chosen singleton's cacheDir is null, each call increments openCount. The 21st such
     * call retries initCacheDir and resets the count to 0.
     */
    public static ImageCache getInstance(Context context, boolean fixCache) {
    	
    	if (fixCache) {
    		if (fixCacheInstance == null) {
    			fixCacheInstance = new ImageCache(context, fixCache);
    			fixCacheInstance.setFixCache(fixCache);
    		}
    		if (fixCacheInstance.cacheDir == null){ 
    			fixCacheInstance.openCount++;
    			if (fixCacheInstance.openCount > 20) {
    				fixCacheInstance.initCacheDir(context, fixCache);
    				fixCacheInstance.openCount = 0;
    			}
    		} 
    		return fixCacheInstance;
    	}
    	else {
    		if (cacheInstance == null){ 
    			cacheInstance = new ImageCache(context, fixCache);
    			cacheInstance.setFixCache(fixCache);
    		}
    		if (cacheInstance.cacheDir == null){ 
    			cacheInstance.openCount++;
    			if (cacheInstance.openCount > 20) {
    				cacheInstance.initCacheDir(context, fixCache);
    				cacheInstance.openCount = 0;
    			}
    		} 
    		return cacheInstance;
    	}
    }
    
    private void setFixCache(boolean fixCache) {
    	
    	this.fixCache = fixCache;
    }
    
    /**
     * 캐시 폴더를 초기화 한다. null 로 리턴된 경우는 사용할 수 없다.
     * 
     * @param context
     * @param fixCache
     * @return
     */
    private File initCacheDir(Context context, boolean fixCache) {
    	
        // 고정 캐시데이터에 대한 처리
        if (fixCache) {
            // Each branch creates the folder if it is absent and adopts it only if it exists
            // afterwards. A null context or a failed mkdirs leaves cacheDir unchanged, which is
            // null on first use.
            if (context != null) {
                File dir = new File(context.getCacheDir(), FIX_CACHE_DIR_NAME);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (dir.exists()) {
                	cacheDir = dir;
                }
            }
        } else {
        	// 일반 캐시 데이터에 대한 처리: 최대 최대 사용 공간에 따라 다 지울 수도 있음.
            if (context != null) {
                File dir = new File(context.getCacheDir(), CACHE_DIR_NAME);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (dir.exists()) {
                	cacheDir = dir;
                }
            }
        }
        return cacheDir;
    }
	
    private String toFileName(String sName) {
    	
        return fixCache ? sName.replace('/', '_').replace(':', '-') : "" + sName.hashCode();
    }
    
    /**
     * Synchronized on the instance, so concurrent CacheWriter threads write one at a time; a null
     * folder, key or image returns at once.
     */
    synchronized void writeBitmap(String sKey, Bitmap image) {
    	
        if (cacheDir == null || sKey == null || image == null) 
        	return;
        
        // Cache 관리하기
        if (fixCache) {
        	// A result equal to the limit means the folder is full, so everything is wiped rather
        	// than evicting single files.
        	if (measureSize(FIX_CACHE_MAX_SIZE) == FIX_CACHE_MAX_SIZE) {
        		clearCache();
        	}
        }
        else {
        	if (measureSize(CACHE_MAX_SIZE) == CACHE_MAX_SIZE) {
        		clearCache();
        	}
        }       

        // Compressing into a .tmp name and renaming afterwards means getBitmap, which opens only
        // the final name, never decodes a partly written file.
        File tempFile = new File(cacheDir, tempFileName(sKey));
        File file = new File(cacheDir, toFileName(sKey));
        FileOutputStream ostream = null;
        boolean written = false;

        try {
            ostream = new FileOutputStream(tempFile);
            written = image.compress(Bitmap.CompressFormat.PNG, 100, ostream);
        } catch (FileNotFoundException e){
        	
        	writeFailCount++;
			if (writeFailCount > 20){
				writeFailCount= 0;
				cacheDir = null;
			}
			
        } catch (Exception e) {
        } finally {
            try {
                if (ostream != null) {
                    ostream.close();
                }
            } catch (Exception ignored) {
            }
        }

        // 임시파일에서 타겟파일로 이름을 변경한다.
        if (written) {
            // Only a successful compress moves the file into place; otherwise the temp file is
            // deleted.
            tempFile.renameTo(file);
        } else {
            tempFile.delete();
        }
    }

    private String tempFileName(String sKey) {
    	
    	return toFileName(sKey) + ".tmp";
    }
    
    /**
     * ImageCache 로 부터 Bitmap 을 읽어낸다. 실패시 null 을 리턴한다.
     */
    public final Bitmap getBitmap(String sKey) {
    	
        // A disabled folder, a null key, or a missing or undecodable file all return null.
        if (cacheDir == null || sKey == null) {
            return null;
        }

        File file = new File(cacheDir, toFileName(sKey));
        Bitmap bitmap = null;
        if (file.exists()) {
            try {
	        	bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (OutOfMemoryError oom) {
            	// Out of memory while decoding is absorbed by requesting a GC and returning null,
            	// and ImageLoader then downloads the image instead.
            	System.gc();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        return bitmap;
    }
    
    /**
     * ImageCache 에 Bitmap 을 기록한다.
     * 
     * @param sKey
     * @param image
     */
    public final void putBitmap(String sKey, Bitmap image) {
    	
    	// Each call starts a new thread, so the write lands later and a getBitmap made right away
    	// can still miss.
    	CacheWriter writer = new CacheWriter(this, sKey, image);
    	writer.start();
    }
}
