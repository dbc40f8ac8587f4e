/*
 * Loads offer icons into list rows. A memory-cache hit is set at once, while a miss clears the row
 * and queues a job for one daemon worker. The worker tries the disk cache and then the ad service,
 * and posts the bitmap to the main thread. The wanted map ties each view to the offer it last
 * asked for, so a reused row does not take an older icon.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Loads the offer icons of a list: from the memory cache at once, else on one background
 * thread from the disk cache or the ad server, then sets each on its row if the row still
 * shows that offer. Pausing (while the list flings) holds the queue.
 */
class AdIconLoader {
	private final Context context;
	/**
	 * Weak keys let views that are no longer referenced drop out of the map.
	 */
	private final Map<ImageView, Long> wanted = new WeakHashMap<ImageView, Long>();
	private final LinkedBlockingDeque<Object[]> queue = new LinkedBlockingDeque<Object[]>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean paused;
	private Thread worker;

	AdIconLoader(Context context) {
		this.context = context;
	}

	void loadPhoto(ImageView view, long appId, long updateMillis) {
		Bitmap cached = AdIconCache.getInstance().getImage(appId);
		synchronized (wanted) {
			// The view is recorded before the cache check, so a job still queued for an older
			// offer on this view is skipped.
			wanted.put(view, appId);
		}
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageBitmap(null);
		// Jobs are added at the front, so the rows asked for most recently load first.
		queue.addFirst(new Object[] { view, appId, updateMillis });
		start();
	}

	synchronized void pause() {
		paused = true;
	}

	synchronized void resume() {
		paused = false;
		notifyAll();
	}

	/**
	 * The interrupt ends the worker's take or wait, and the next loadPhoto starts a new worker.
	 */
	synchronized void stop() {
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
	}

	private synchronized void start() {
		if (worker != null) {
			return;
		}
		worker = new Thread("tnk-icons") {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						Object[] job = queue.take();
						synchronized (AdIconLoader.this) {
							// A job that was already taken waits here until resume calls
							// notifyAll.
							while (paused) {
								AdIconLoader.this.wait();
							}
						}
						load((ImageView) job[0], (Long) job[1], (Long) job[2]);
					}
				} catch (InterruptedException e) {
					// stopped
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
	}

	private void load(final ImageView view, final long appId, long updateMillis) {
		synchronized (wanted) {
			Long current = wanted.get(view);
			if (current == null || current != appId) {
				return;
			}
		}
		Bitmap icon = AdIconCache.getInstance().getImage(context, appId, updateMillis);
		if (icon == null) {
			try {
				byte[] data = TnkCore.getInstance(context).serviceTask().getLogoImage(appId);
				icon = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				if (icon != null) {
					AdIconCache.getInstance().setImage(context, appId, icon);
				}
			} catch (RuntimeException e) {
				Logger.e("icon " + appId + " not loaded: " + e);
			}
		}
		final Bitmap loaded = icon;
		if (loaded != null) {
			// The check runs again on the main thread, since the row may have been given another
			// offer while the icon loaded.
			main.post(new Runnable() {
				@Override
				public void run() {
					synchronized (wanted) {
						Long current = wanted.get(view);
						if (current != null && current == appId) {
							view.setImageBitmap(loaded);
						}
					}
				}
			});
		}
	}
}
