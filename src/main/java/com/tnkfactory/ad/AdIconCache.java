/*
 * Two-level cache of list icons keyed by app id. The first level is an in-memory map, guarded by
 * synchronizing on the map itself. It is backed by one PNG per app in the app's external pictures
 * directory, named like tnk_12345.png for id 12345. The context-taking getImage falls back to the
 * file on a memory miss, and the context-taking setImage writes both levels.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 리스트 아이템 이미지를 캐싱하기 위한 이미지 캐쉬객체
 */
class AdIconCache {

	private static AdIconCache singleInstance = null;
	private Map<Long, Bitmap> imageCache = new HashMap<Long, Bitmap>();
	
	public static AdIconCache getInstance() {
		if (singleInstance == null) {
			singleInstance = new AdIconCache();
		}
		return singleInstance;
	}
	
	public Bitmap getImage(long appId) {
		synchronized (imageCache) {
	        return imageCache.get(appId);
		}
	}
	
	public void setImage(long appId, Bitmap bm) {
		synchronized (imageCache) {
			imageCache.put(appId, bm);		
			return;
		}
	}
	
	public Bitmap getImage(Context context, long appId, long updtMillis) {
		Bitmap bm = null;
		
		synchronized (imageCache) {
			bm = imageCache.get(appId);
		}

		if (bm == null) {
			File f = getCacheFile(context, appId);
			// A missing file has lastModified 0, so with a positive updtMillis it is skipped, and
			// a file older than updtMillis counts as stale, so null is returned. A bitmap decoded
			// from the file goes only into memory.
			if (f.lastModified() >= updtMillis) {
				bm = BitmapFactory.decodeFile(f.getPath());
				if (bm != null) {
					setImage(appId , bm);			
				}
			}
		}
		
		return bm;
	}

	public void setImage(Context context, long appId, Bitmap bm) {
		synchronized (imageCache) {
			imageCache.put(appId, bm);		
		}
		
		File f = getCacheFile(context, appId);
		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			// 캐시 파일 저장 실패는 무시한다.
		} finally {
	        if (fos != null) {
	        	try {
					fos.close();
				} catch (IOException e) {
				}
	        }
	        
		}
	}
	
	private File getCacheFile(Context context, long appId) {
		String filename = "tnk_" + appId + ".png";
		return new File(getCacheDir(context), filename);
	}

	private File getCacheDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	}
	
}
