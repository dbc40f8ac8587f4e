/*
 * Loads advertisement images as Bitmaps through a disk cache, with one file per image named after
 * the last path segment of its URL. Both public loaders derive that name and pick a folder called
 * tnkad: under the app's external pictures directory for frame images, or under the internal cache
 * directory for other images. They then call readImage, which either decodes the disk copy or
 * fetches the image over HTTP, and writes any downloaded bytes back to the same file. loadImage
 * then deletes internal cache files older than one week.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 광고 이미지 캐시 management
 *
 */
public class InterstitialCache {

	/**
	 * Returns null for a null or empty URL; frame files in external storage are never purged by
	 * this class.
	 */
	public static Bitmap loadFrame(Context context, String imageUrl, long imageModifyDt) {
		Bitmap bitmap = null;
		String fname = getFilenameFromUrl(imageUrl);
		if (fname == null) {
			return null;
		} else {
			File imgFile = InterstitialCache.getFrameCacheFile(context, fname);
			bitmap = readImage(imgFile, imageUrl, imageModifyDt);
		}
		return bitmap;
	}

	/**
	 * The purge runs after the read, so a cached file older than a week can still be decoded on
	 * this call and then deleted, which forces a download on the next call.
	 */
	public static Bitmap loadImage(Context context, String imageUrl, long imageModifyDt) {
		Bitmap bitmap = null;
		String fname = getFilenameFromUrl(imageUrl);
		if (fname == null) {
			return null;
		} else {
			File imgFile = getImageCacheFile(context, fname);
			bitmap = readImage(imgFile, imageUrl, imageModifyDt);
			purgeImageCacheFiles(context);
		}
		return bitmap;
	}

	/**
	 * Uses the disk copy alone when imageModifyDt is nonzero and not newer than the file time.
	 * Otherwise it asks the server with If-Modified-Since set to the file time, or 0 when no file
	 * exists. A 200 response is decoded and cached, and a 304 decodes the disk copy. Any other
	 * status or any exception yields null.
	 */
	private static Bitmap readImage(File imgFile, String imageUrl, long imageModifyDt) {
		Bitmap bitmap = null;
		InputStream is = null;

		try {
			long lastModified = 0;
			if (imgFile.exists()) {
				lastModified = imgFile.lastModified();
			}

			try {
				// Example: with a file time of 1000, imageModifyDt 2000 requests the image,
				// imageModifyDt 500 reads the file, and imageModifyDt 0 always requests.
				if (imageModifyDt == 0 || lastModified < imageModifyDt) {
					URL imgUrl = new URL(imageUrl);
					HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(20 * 1000);
					conn.setIfModifiedSince(lastModified);

					int status = conn.getResponseCode();
					if (status == HttpURLConnection.HTTP_OK) {
						// 200
						is = conn.getInputStream();
						byte[] imgData = readBytes(is);
						bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
						// A failed write is only logged, so the decoded bitmap is still returned.
						writeBytes(imgData, imgFile);
					} else if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
						// 304
						is = new FileInputStream(imgFile);
						bitmap = BitmapFactory.decodeStream(is);
					}
				} else {
					// 최신
					is = new FileInputStream(imgFile);
					bitmap = BitmapFactory.decodeStream(is);
				}
			} catch (Exception e) {
				Logger.e("fad : error reading image " + e.toString());
			}

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return bitmap;
	}

	private static String getFilenameFromUrl(String imageUrl) {
		String fname = null;
		if (imageUrl != null && imageUrl.length() > 0) {
			// With no slash lastIndexOf gives -1 and the whole string is kept; "a/b/c.png" gives
			// "c.png", so URLs with the same last segment share one cache file.
			int index = imageUrl.lastIndexOf("/");
			fname = imageUrl.substring(index + 1);
		}
		return fname;
	}

	private static void writeBytes(byte[] data, File file) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data);
		} catch (Exception e) {
			Logger.e("fad : error writing image to cache" + e.toString());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private static byte[] readBytes(InputStream is) throws IOException {
		// Reads in 32 KB chunks until the stream reports end and returns every byte read.
		byte[] buffer = new byte[1024*32];
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int read = 0;
		while ((read = is.read(buffer)) != -1) {
			output.write(buffer, 0, read);
		}
		return output.toByteArray();
	}

	/**
	 * 1주일보다 오래된 이미지 캐쉬 파일 삭제.
	 *
	 * @param context
	 */
	private static void purgeImageCacheFiles(final Context context) {
		// 604,800,000 ms, which still fits in an int.
		long maxAge = 7 * 24 * 60 * 60 * 1000; // = 1주일
		long compareTime = System.currentTimeMillis() - maxAge;

		File imageDir = new File(context.getCacheDir(), "tnkad");
		File[] images = imageDir.listFiles();

		for (File file : images) {
			if (!file.exists() || !file.isFile()) {
				continue;
			}
			long lastModified = file.lastModified();
			if (lastModified < compareTime) {
				file.delete();
			}
		}
	}

	/**
	 * 이미지 캐시 파일.
	 * 기기저장용량(InternalStorage)의 캐쉬 디렉토리
	 */
	private static File getImageCacheFile(final Context context, final String fileName) {
		File imageDir = new File(context.getCacheDir(), "tnkad");
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		return new File(imageDir, fileName);
	}

	/**
	 * 전면광고 프레임 이미지 저장.
	 * 미디어(SD카드)의 특정 디렉토리
	 */
	private static File getFrameCacheFile(final Context context, final String fileName) {
		File imageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tnkad");
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		return new File(imageDir, fileName);
	}

}
