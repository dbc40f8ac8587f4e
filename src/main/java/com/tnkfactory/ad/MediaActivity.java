/*
 * Builds a black full-screen frame holding a MediaView, with a TextView in the top-right corner
 * that the view fills with the remaining time. It then plays app.videoUrl. When playback
 * completes, it requests payment through the shared ServiceTask and replaces the content with the
 * post screen. The AppDTO is read once here and captured by every listener, so each later step
 * works on that same offer.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Plays an offer's video (MediaView, with its remaining time), asks the ad server to pay for
 * the view, then shows the post screen (MediaPostView), whose first button opens the offer and
 * whose second closes the screen. Started with the offer as Constants.EXTRA_APP_DTO.
 */
public class MediaActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity must be started with this extra, as Utils.gotoMediaViewPage does, because
		// app is dereferenced below.
		final AppDTO app = (AppDTO) getIntent().getSerializableExtra(Constants.EXTRA_APP_DTO);
		FrameLayout frame = new FrameLayout(this);
		frame.setBackgroundColor(Color.BLACK);
		MediaView video = new MediaView(this);
		TextView time = new TextView(this);
		time.setTextColor(Color.WHITE);
		frame.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		frame.addView(time, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		video.setTimeTextView(time);
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				// The post screen is shown straight after the request without waiting for a reply.
				// The callback only logs the result, and a failure goes to ServiceCallback's
				// default logging.
				TnkCore.getInstance(MediaActivity.this).serviceTask().payForVideoView(MediaActivity.this, app.appId,
						new ServiceCallback() {
							@Override
							public void onReturn(Context context, Object result) {
								Logger.d("video view paid: " + result);
							}
						});
				showPostScreen(app);
			}
		});
		video.setPath(app.videoUrl);
		setContentView(frame);
	}

	private void showPostScreen(final AppDTO app) {
		MediaPostView post = MediaPostView.inflate(this);
		((TextView) post.findViewById(MediaPostView.ID_TITLE_TEXT)).setText(app.appName);
		((TextView) post.findViewById(MediaPostView.ID_DESC_TEXT)).setText(app.corpDesc);
		Button open = (Button) post.findViewById(MediaPostView.ID_BUTTON_1);
		open.setText(Resources.getResources().go);
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// gotoMarketOrWebPage also stores the page as the market the user joined through.
				// finish then closes this screen so Back does not return to it.
				Utils.gotoMarketOrWebPage(MediaActivity.this, app);
				finish();
			}
		});
		Button close = (Button) post.findViewById(MediaPostView.ID_BUTTON_2);
		close.setText(Resources.getResources().close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Replacing the content view removes the video frame.
		setContentView(post);
	}
}
