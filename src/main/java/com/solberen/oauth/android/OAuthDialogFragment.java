/*
 * Shows an OAuth authorization page in a WebView inside a dialog and reports the outcome through a
 * Listener. The caller supplies the start url, the callback URL prefix, the name of the code
 * parameter and a listener through setArguments before the dialog is built. onCreateDialog builds
 * a title bar over a content area, and the WebView client swaps a spinner or the WebView into that
 * area as pages start and finish. When the WebView is about to load a URL that begins with the
 * callback prefix, the client takes the code from its query or fragment, reports success or an
 * error, and dismisses the dialog. Every outcome passes through a wrapper listener that forwards
 * at most one callback and then drops the caller's listener, so the cancel sent on each dismissal
 * reaches the caller only if nothing was reported before it.
 */
package com.solberen.oauth.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

public class OAuthDialogFragment extends DialogFragment {

    /**
     * WebView whose window focus changes are logged and passed to the superclass; a
     * NullPointerException thrown by the superclass there is logged and swallowed instead of
     * propagating.
     */
    public class CustomWebView extends WebView
    {

        public CustomWebView(Context context)
        {
            super(context);
        }

        public CustomWebView(Context context, AttributeSet attributeset, int defStyle)
        {
            super(context, attributeset, defStyle);
        }

        public CustomWebView(Context context, AttributeSet attributeset)
        {
            super(context, attributeset);
        }

		public void onWindowFocusChanged(boolean hasWindowFocus)
        {
            try
            {
                Log.d(TAG, "CustomWebView.onWindowFocusChanged");
                super.onWindowFocusChanged(hasWindowFocus);
            }
            catch(NullPointerException nullpointerexception)
            {
                Log.e(TAG, "CustomWebView.onWindowFocusChanged NullPointerException");
                return;
            }
        }
    }


    private class OAuthWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Forwards newProgress multiplied by 100, so a page reported at 40 sets the bar to
            // 4000.
            progressBar.setProgress(newProgress*100);
        }
    }


    private class OAuthWebViewClient extends WebViewClient {

    	private final String TAG = OAuthWebViewClient.class.getSimpleName();

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Only URLs that start with callbackUrl are intercepted; returning true stops the
            // WebView from loading them, and any other URL loads normally.
            boolean overrideUrlLoading = url.startsWith(callbackUrl);

            Log.d(TAG, "shouldOverrideUrlLoading(): " + url + " => " + overrideUrlLoading);

            if (overrideUrlLoading) {

            	// Check if the authCode query param is present, otherwise call the error function callback.
            	try {

            		URL u = new URL(url);
            		String    query = u.getQuery();

            		// Some cases where the data is in the fragment part of the URL.
            		if (query == null) { query = u.getRef(); }

            		if (query != null) {

            			// There is a small edge case where '?' is present at the beggining of the query.
            			if (query.startsWith("?")) {
            				query = query.substring(1);
            			}
            			if (query.startsWith("#")) {
            				query = query.substring(1);
            			}

            			// Parameters are split on '&' and then '='. A parameter with no '=' or an
            			// empty value yields a one-element array and counts as missing. Values are
            			// URL-decoded.
            			String queryParts[] = query.split("&");

            			String authCode = null;

						// The first parameter whose name matches and which has a value wins. For
						// example, with authCodeParameterName "code" and a callback URL whose
						// fragment is code=a%2Fb&state=x, the query is null, so the fragment is
						// split into code=a%2Fb and state=x and authCode becomes a/b. A value that
						// contains '=' keeps only the part before that '='.
						for (String q : queryParts) {
            				String paramAndValue[] = q.split("=");

            				Log.d(TAG, q);

            				if (paramAndValue[0].equals(authCodeParameterName) && paramAndValue.length > 1) {
            					authCode = android.net.Uri.decode(paramAndValue[1]);
            					break;
            				}
            			}

						if (authCode != null) {
            				listener.onSuccess(authCode);
            			} else {
            				listener.onError(new java.net.MalformedURLException("No " + authCodeParameterName + " param in url: " + url));
            			}
            		} else {
            			listener.onError(new java.net.MalformedURLException("No " + authCodeParameterName + " param in url: " + url));
            		}
            	} catch (MalformedURLException e) {
            		listener.onError(e);
            	}
                // Dismissal runs onDismiss, whose cancel callback goes nowhere, because the
                // wrapper has already cleared _listener after the success or error above.
                OAuthDialogFragment.this.dismiss();
            }

            return overrideUrlLoading;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){

            Log.d(TAG, "onReceivedError() : " + errorCode);

            super.onReceivedError(view, errorCode, description, failingUrl);
            // description becomes the error's message and failingUrl the message of its cause; the
            // dialog is then dismissed, as it is for the callback URL.
            listener.onError(new Exception(description, new Exception(failingUrl)));
            OAuthDialogFragment.this.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted(): " + url);

            // Each page start puts the spinner in place of whatever the content area holds;
            // onPageFinished puts the WebView back.
            showProgressBar();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished(): " + url);

            String newTitle = view.getTitle();

            // An empty or null title leaves the previous title on screen.
            if (newTitle != null && newTitle.length() > 0) {
                setWebViewTitle(newTitle);
            }

            hideProgressBar();
        }
    }


    public interface Listener {

        /**
         * To be called in the event of a successful user
         * authorization.
         */
        void onSuccess(String authCode);

        /**
         * To be called in the event of a failure of the oauth process.
         */
        void onError(Exception error);

        /**
         * To be called in the event that the dialog was canceled.
         *
         */
        void onCancel();
    }


    public static final String TAG = OAuthDialogFragment.class.getSimpleName();

    // Default values for their respective parameters.
    public static final int DEFAULT_TITLE_BACKGROUND_COLOR = Color.BLUE;
    public static final int DEFAULT_TITLE_TEXT_COLOR = Color.WHITE;

    // Added for rounding when converting dp to pixels.
    private static final float DIALOG_PADDING = 0.5f;

    // Space taken off the screen width and height for the dialog, in dp units.
    private static final float DIALOG_WIDTH = 40f;
    private static final float DIALOG_HEIGHT = 60f;

    /*
     * Private UI elements.
     */
    private ProgressBar progressBar;
    private CustomWebView webView;
    private TextView titleTv;
    private LinearLayout content;
    private EditText focusHack;

    /*
     * Data for the dialog as passed in to setArguments() methods.
     */
    private String url;
    private Listener _listener;
    private int titleBackgroundColor;
    private int titleTextColor;
    private String callbackUrl;

    private static final int TITLE_PADDING = 2;
    private static final int TITLE_MARGIN = 2 * TITLE_PADDING;
    private String authCodeParameterName;

    /**
     * Each method checks and then clears _listener, so after one outcome the other two do nothing
     * until setListener or setArguments supplies a listener again.
     */
    private final Listener listener = new Listener() {

    	public void onSuccess(String authCode) {
    		if (_listener != null) {
    			Log.d(TAG, "Listener.onSuccess()");

    			_listener.onSuccess(authCode);
    			_listener = null;
    		}
    	}

    	public void onError(Exception e) {
    		if (_listener != null) {
    			Log.d(TAG, "Listener.onError() : " + e);

    			_listener.onError(e);
    			_listener = null;
    		}
    	}

		@Override
		public void onCancel() {
			if (_listener != null) {
				Log.d(TAG, "Listener.onCancel()");

				_listener.onCancel();
				_listener = null;
			}
		}
    };


    @Override
    public void onResume() {

    	Log.d(TAG, "onResume");

    	super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    	Log.d(TAG, "onSaveInstanceState");

        super.onSaveInstanceState(outState);

        // Only the plain arguments are saved. onCreate restores them through
        // setArguments(Bundle), which leaves the listener unset.
        outState.putString("url", url);
        outState.putString("callbackUrl", callbackUrl);
        outState.putString("authCodeParameterName", authCodeParameterName);
        outState.putInt("titleBackgroundColor", titleBackgroundColor);
        outState.putInt("titleTextColor", titleTextColor);
    }

    @Override
    public void setArguments(Bundle args) {

    	Log.d(TAG, "setArguments(Bundle)");

        // Missing keys give null strings and 0 colors. super.setArguments is not called, so the
        // fragment's own argument bundle is left as it was.
        this.url = args.getString("url");
        this.callbackUrl = args.getString("callbackUrl");
        this.authCodeParameterName = args.getString("authCodeParameterName");
        this.titleBackgroundColor = args.getInt("titleBackgroundColor");
        this.titleTextColor = args.getInt("titleTextColor");
    }

    public void setArguments(String url, String callbackUrl, String authCodeParameterName, Listener listener) {

    	Log.d(TAG, "setArguments(Basic)");

    	this.url = url;
    	this.callbackUrl = callbackUrl;
    	this._listener = listener;
    	this.authCodeParameterName = authCodeParameterName;
        this.titleBackgroundColor = DEFAULT_TITLE_BACKGROUND_COLOR;
        this.titleTextColor = DEFAULT_TITLE_TEXT_COLOR;
    }

    public void setArguments(String url, String callbackUrl, String authCodeParameterName,
    		int titleBackgroundColor, int titleTextColor, Listener listener) {

    	Log.d(TAG, "setArguments(Themed)");

    	this.url = url;
    	this.callbackUrl = callbackUrl;
    	this._listener = listener;
    	this.authCodeParameterName = authCodeParameterName;
	    this.titleBackgroundColor = titleBackgroundColor;
	    this.titleTextColor = titleTextColor;
    }

    /**
     * Replaces only the listener. This is the only way to supply one when the other values came
     * from a Bundle.
     */
    public void setListener(Listener listener) {
        this._listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

    	Log.d(TAG, "onActivityCreated");

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    	Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        // On recreation the values saved in onSaveInstanceState are read back; on first creation,
        // values from an earlier setArguments call stay in place.
        if (savedInstanceState != null) {
            setArguments(savedInstanceState);
        }

        // A retained instance is kept when its activity is recreated, so its fields, including
        // _listener, carry over.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

    	Log.d(TAG, "onCreateDialog");

        super.onCreateDialog(savedInstanceState);

        if (listener == null) {
        	Log.e(TAG, "Listener is null.");
        }

        // Created here but shown only once showProgressBar adds it to content.
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        android.widget.LinearLayout.LayoutParams progressbarLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT);
        progressbarLayoutParams.gravity = 17;
        progressBar.setLayoutParams(progressbarLayoutParams);
        progressBar.setVisibility(View.VISIBLE);

        // Focusable but GONE, so it sits between the title and the content without taking any
        // space.
        focusHack = new EditText(getActivity());
        focusHack.setVisibility(View.GONE);
        android.widget.LinearLayout.LayoutParams edittextLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        focusHack.setLayoutParams(edittextLayoutParams);
        focusHack.setFocusable(true);

        RelativeLayout wrapper = new RelativeLayout(getActivity());
        content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = 17;

        LinearLayout mainLayout = new LinearLayout(getActivity());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Title at the top, then the hidden field, then content filling the remaining height;
        // content stays empty until the first page starts.
        mainLayout.addView(createTitleTv());
        mainLayout.addView(focusHack);
        mainLayout.addView(content, layoutParams);
        // Stores the view in webView and starts loading url; it is added to content only when a
        // page finishes.
        createWebView();

        wrapper.addView(mainLayout, getDialogSize());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(wrapper);

        Dialog dialog = builder.create();

        // Applied to the created but not yet shown dialog so its window has no title bar; titleTv
        // serves as the title instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    	Log.d(TAG, "onDismiss");

        super.onDismiss(dialog);

    	// Stop the web view loading
        if (webView != null) {
            try
            {
                webView.stopLoading();
            }
            catch(Exception e)
            {
                Log.e(TAG, "Exception while stopping web view.", e);
            }

            // With webView null, any later hideProgressBar call does nothing.
            webView = null;
        }

        // Runs on every dismissal, including those that follow success or an error.
        listener.onCancel();
    }


    @Override
    public void onCancel(DialogInterface dialog) {

    	Log.d(TAG, "onCancel");

    	super.onCancel(dialog);
    }

    /** Clears the dismiss message of a retained dialog before its view is destroyed. */
    @Override
    public void onDestroyView() {
    	
        // Only applies when a dialog exists and the instance is retained.
        if ((getDialog() != null) && getRetainInstance()) {
        	getDialog().setDismissMessage(null);
        }
        
        super.onDestroyView();
    }

    @SuppressLint("NewApi")
	private LinearLayout.LayoutParams getDialogSize() {
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();

        float dscale = getActivity().getResources().getDisplayMetrics().density;

        Point displaySize = new Point();

        // Display.getSize exists from API 13; older versions fall back to getWidth and getHeight.
        if(Build.VERSION.SDK_INT >= 13) {
        	display.getSize(displaySize);
        }

        else {
        	displaySize.x = display.getWidth();
        	displaySize.y = display.getHeight();
        }

        // Sets the paddings in pixels
        int width = displaySize.x - (int)((DIALOG_WIDTH * dscale) + DIALOG_PADDING);
        int height = displaySize.y - (int)((DIALOG_HEIGHT * dscale) + DIALOG_PADDING);

        return new LinearLayout.LayoutParams(width, height);
    }

    private void showProgressBar() {

    	LinearLayout c = content;

    	if (progressBar != null && c != null) {
    		// content holds one child at a time, either the spinner or the WebView.
    		c.removeAllViews();

    		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
    				              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    		layoutParams.gravity = Gravity.CENTER;

    		c.addView(progressBar, layoutParams);
    	}
    }

    private void hideProgressBar() {

    	LinearLayout c = content;

    	if (webView != null && c != null) {
    		c.removeAllViews();

    		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    		layoutParams.gravity = Gravity.TOP;

    		// The WebView is given focus as it replaces the spinner.
    		webView.requestFocus();
    		c.addView(webView, layoutParams);
    	}
    }

    protected void setWebViewTitle(String title) {

    	this.titleTv.setText(title);
    }

    private TextView createTitleTv() {

        // The colors are read when the dialog is built, so setArguments must come before
        // onCreateDialog.
        titleTv = new TextView(getActivity());
        titleTv.setText("");
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        titleTv.setTextColor(titleTextColor);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setBackgroundColor(titleBackgroundColor);
        // Values are pixels: 6 on the left and 4 on the other sides.
        titleTv.setPadding(3 * TITLE_PADDING, TITLE_MARGIN, TITLE_MARGIN, TITLE_MARGIN);
        titleTv.setCompoundDrawablePadding(3 * TITLE_PADDING);

        return titleTv;
    }

    /**
     * Utility to clear all cookies of the web views.
     */

	@SuppressWarnings("deprecation")
	public static void clearCookies(Context context) {

        // createInstance has to run before CookieManager is used on these older APIs.
        CookieSyncManager.createInstance(context);

        try
        {
            CookieManager cookiemanager = CookieManager.getInstance();
            // Removes every cookie from the app's shared WebView cookie store, not only cookies
            // for the OAuth site.
            cookiemanager.removeAllCookie();
        }
        catch(IllegalStateException illegalstateexception)
        {
            Log.e(TAG, illegalstateexception.getMessage());
            return;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private CustomWebView createWebView() {

    	// Every dialog build wipes cookies first, so the page loads without cookies left from
    	// earlier WebView use.
    	clearCookies(getActivity());

        webView = new CustomWebView(getActivity(), null, android.R.attr.webViewStyle);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Both clients are set before loadUrl so the first load already reaches them.
        webView.setWebViewClient(new OAuthWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new OAuthWebChromeClient());

        webView.loadUrl(url);

        // These params are replaced by those passed in hideProgressBar when the view is added to
        // content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);

        return webView;
    }
}
