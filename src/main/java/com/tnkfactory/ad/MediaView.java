/*
 * Plays a video file on its own surface and shows the remaining time in an optional TextView.
 * Playback follows the surface lifecycle: when the surface is created, a MediaPlayer is built and
 * prepared for the path set earlier, and when the surface is destroyed, the player is released.
 * Playback starts only after both onPrepared and a nonzero onVideoSizeChanged have arrived. A
 * Handler re-runs this view once a second to refresh the time text, and tapping the view shows or
 * hides that text.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

public class MediaView extends SurfaceView implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback, Runnable {

	private MediaPlayer mMediaPlayer;

	private MediaPlayer.OnCompletionListener completionListener = null;
	private String mediaPath = null;
	private int mVideoWidth;
	private int mVideoHeight;
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;

	private TextView timeView = null;

	// 1초마다 남은 재생 시간 갱신
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			postDelayed(MediaView.this, 1000);
		}
	};

	public MediaView(Context context) {
		super(context);
		init(context);
	}

	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MediaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void setTimeTextView(TextView view) {

		timeView = view;
	}

	/**
	 * Does nothing while no player exists.
	 */
	public void seekTo(int msec) {

		if (mMediaPlayer != null)
			mMediaPlayer.seekTo(msec);
	}

	/**
	 * playVideo reads the path only when the surface is created, so it must be set before then; a
	 * later change does not affect the current player.
	 */
	public void setPath(String path) {

		mediaPath = path;
	}

	/**
	 * Attached only in playVideo, so a listener set after the surface is created is not used by
	 * the current player.
	 */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {

		completionListener = listener;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {

		playVideo();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {

		releaseMediaPlayer();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		Log.d("tnkad", "onTouchEvent " + me.getAction());

		// On ACTION_DOWN the time text switches between VISIBLE and INVISIBLE; a GONE view counts
		// as visible and becomes INVISIBLE. Returning true claims every touch event, so the later
		// events of the gesture also arrive here.
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (timeView != null) {
				Log.d("tnkad", "onTouchEvent ## " + timeView.getVisibility());

				if (timeView.getVisibility() == View.INVISIBLE) {
					timeView.setVisibility(View.VISIBLE);
				}
				else {
					timeView.setVisibility(View.INVISIBLE);
				}

			}
			break;
		}
		return true;
	}

	private void playVideo() {

		// Resets the size and readiness flags so a new player never starts on flags left by an
		// earlier surface.
		doCleanUp();

		try {

			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(mediaPath);
			mMediaPlayer.setDisplay(getHolder());
			// prepare() blocks until the media is ready, so the duration read below is available
			// and shown as the total length.
			mMediaPlayer.prepare();
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setScreenOnWhilePlaying(true);

			setTimeLength(mMediaPlayer.getDuration());

			if (completionListener != null)
				mMediaPlayer.setOnCompletionListener(completionListener);

			// Starts the one-second refresh loop that run and mHandler keep going.
			mHandler.postDelayed(this, 1000);

		} catch (Exception e) {
			Log.e("tnkad", "1121_070_01 00 001 " + e.getMessage(), e);
		}
	}

	private void releaseMediaPlayer() {

		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void setTimeLength(int time) {
		Log.d("tnkad", "setTimeLength ## " + time);

		// Formats milliseconds as m:ss: 75,500 ms gives sec 75, min 1 and "1:15", and 5,000 ms
		// gives "0:05". A negative time leaves the text unchanged.
		if (timeView != null && time >= 0) {
			int sec = time / 1000;
			int min = sec / 60;
			String secStr = String.valueOf(sec % 60);
			if (secStr.length() == 1)
				secStr = "0" + secStr;

			timeView.setText(String.valueOf(min) + ":" + secStr);
		}
	}

	private void doCleanUp() {

		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	private void startVideoPlayback() {

		// Sizes the surface buffer to the video's pixel size before starting.
		getHolder().setFixedSize(mVideoWidth, mVideoHeight);
		mMediaPlayer.start();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer arg0, int witdh, int height) {

		// A zero width or height is ignored, so playback keeps waiting for a real size.
		if (witdh == 0 || height == 0) {
			Log.e("tnkad", "1121_070_01 00 002 " + witdh + "," + height);
			return;
		}

		mIsVideoSizeKnown = true;
		mVideoWidth = witdh;
		mVideoHeight = height;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		mIsVideoReadyToBePlayed = true;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	}

	@Override
	public void run() {

		if (mMediaPlayer != null) {
			try {
				// Shows the duration minus the current position; for example, 60,000 minus 45,000
				// gives 15,000 ms, shown as "0:15".
				setTimeLength(mMediaPlayer.getDuration() - mMediaPlayer.getCurrentPosition());
				mHandler.dispatchMessage(mHandler.obtainMessage());

			} catch(Exception ex) {
				Log.e("tnkad", "1121_070_01 00 002 " + ex.getMessage(), ex);
			}
		}
	}

}
