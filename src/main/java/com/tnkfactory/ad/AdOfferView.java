/*
 * Builds the ad-detail dialog's view tree entirely in code and exposes setters that fill it.
 * init() runs from the constructor and creates three parts: a header pinned to the top, a button
 * row pinned to the bottom, and a ScrollView between them. The header holds the logo, title, corp
 * text, coin icon, description and state tag. The button row holds confirm and cancel. The
 * ScrollView holds the featured image, point texts, app description and screenshot. Children get
 * small integer ids from the ID_ constants, and the setters find their target child with
 * findViewById on those ids, so they only work after init() has run. Sizes are dp constants
 * multiplied by the session's screenScale, while some paddings are applied as raw pixels.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 광고 상세 다이얼로그 View
 */
class AdOfferView extends RelativeLayout {

    /**
     * Logo box size in dp; init() multiplies it by density, e.g. 52 × 2.0 gives a 104 × 104 px
     * box.
     */
    private static final int LOGO_IMAGE_WIDTH = 52;
    private static final int LOGO_IMAGE_HEIGHT = 52;
    /**
     * Coin icon size in dp, scaled by density in init(): 12 × 1.5 gives 18 px.
     */
    private static final int COIN_IMAGE_WIDTH = 12;
    private static final int COIN_IMAGE_HEIGHT = 12;
    /**
     * Header padding: left, top and bottom are multiplied by density, while PADDING_ITEM_RIGHT is
     * passed as raw pixels.
     */
    private static final int PADDING_ITEM_LEFT = 10;
    private static final int PADDING_ITEM_TOP = 10;
    private static final int PADDING_ITEM_BOTTOM = 10;
    private static final int PADDING_ITEM_RIGHT = 5;

    /**
     * Used as raw pixels: bottom padding under the corp text in the header.
     */
    private static final int PADDING_TEXT_BOTTOM = 5;
    /**
     * Raw pixels for the header texts' left padding and the coin's left margin; the scroll body
     * instead uses it scaled as 15 × density × 0.4.
     */
    private static final int PADDING_TEXT_LEFT = 15;

    /**
     * Raw-pixel padding of the button row and left/right margin of each button.
     */
    private static final int PADDING_BUTTON_GROUP = 10;

    /**
     * Minimum width of the state tag in dp, scaled by density when applied.
     */
    private static final int STATE_TAG_MINWIDTH = 34;	// dp

    /**
     * Ids passed to setId() in init() and looked up by the setters through findViewById, which
     * searches this view's own children.
     */
    public static final int ID_TITLE_TEXT       = 1;
    public static final int ID_DESC_TEXT        = 2;
    public static final int ID_LOGO_IMAGE       = 3;
    public static final int ID_HEADER_VIEW      = 4;
    public static final int ID_DETAIL_TEXT      = 5;
    public static final int ID_SEPARATOR_1      = 6;
    public static final int ID_SEPARATOR_2      = 7;
    public static final int ID_POINT_TITLE_TEXT = 8;
    public static final int ID_POINT_DESC_TEXT  = 9;
    public static final int ID_APP_TITLE_TEXT   = 10;
    public static final int ID_APP_DESC_TEXT    = 11;

    public static final int ID_CONFIRM_BUTTON   = 12;
    public static final int ID_CANCEL_BUTTON    = 13;
    public static final int ID_BUTTON_LAYOUT    = 14;

    public static final int ID_SCREEN_SHOT_IMAGE= 15;
    public static final int ID_SCREEN_SHOT_TEXT = 16;

    public static final int ID_CORP_DESC_TEXT   = 17;
    public static final int ID_COIN_IMAGE       = 18;

    public static final int ID_FEATURED_IMAGE   = 19;
    /**
     * Id given to the state tag TextView in the header.
     */
    public static final int ID_STAT_TEXT        = 14;



	/**
     * View를 생성해서 리턴한다. 
     * @param context context
     * @return 광고 상세 다이얼로그 View
     */
    public static AdOfferView inflate(Context context) {
        // The root fills its parent in both directions.
        ViewGroup.MarginLayoutParams params = new MarginLayoutParams(
                LayoutParams.FILL_PARENT, 
                LayoutParams.FILL_PARENT);
        AdOfferView view = new AdOfferView(context);
        view.setLayoutParams(params);

        // Applies the configured dialog style to the root after init() has built all children.
        TnkStyle.AdWall.Dialog.setStyle(view);
        return view;
    }

    /**
     * 생성자
     * @param context context
     */
    public AdOfferView(Context context) {
        super(context);
        // Children are created here, so the setters can be called right after construction.
        init(context);
    }

    /**
     * TitleText를 설정한다.
     * @param s String
     */
    public void setTitle(String s) {
        TextView tv = (TextView) findViewById(ID_TITLE_TEXT);
        tv.setText(s);
    }


    /**
     * Sets the line shown under the title in the header.
     */
    public void setCorpDesc(String s) {
        TextView tv = (TextView) findViewById(ID_CORP_DESC_TEXT);
        tv.setText(s);
    }

    /**
     * DescText를 설정한다.
     * @param s String
     */
    public void setDescription(String s) {
        TextView tv = (TextView) findViewById(ID_DESC_TEXT);
        tv.setText(s);        
    }

    /**
     * Point TitleText를 설정한다.
     * @param s String
     */
    public void setPointTitle(String s) {
        TextView tv = (TextView) findViewById(ID_POINT_TITLE_TEXT);
        tv.setText(s);
    }    

    /**
     * Point Text를 설정한다.
     * @param cs CharSequence
     */
    public void setDetailText(CharSequence cs) {
        // Writes into the point description view (ID_POINT_DESC_TEXT); taking a CharSequence lets
        // styled text keep its spans.
        TextView tv = (TextView) findViewById(ID_POINT_DESC_TEXT);
        tv.setText(cs);
    }


    /**
     * ApplicationDetailText를 설정한다.
     * @param s String
     */
    public void setApplicationDetail(String s) {
        TextView tv = (TextView) findViewById(ID_APP_DESC_TEXT);
        // Parsed as HTML only when "<br>" occurs after the first character: "a<br>b" goes through
        // Html.fromHtml, while "<br>a" (index 0), plain text and null are passed to setText
        // unchanged.
        if (s != null && s.indexOf("<br>") > 0) {   // html
            tv.setText(Html.fromHtml(s));
        } else {
            tv.setText(s);
        }
    }

    /**
     * LogoImage를 설정한다.
     * @param bitmap image
     */
    public void setLogoImage(Bitmap bitmap) {
        // Shown in the 52 dp logo box at the left of the header.
        ImageView iv = (ImageView) findViewById(ID_LOGO_IMAGE);
        iv.setImageBitmap(bitmap);
    }


    /**
     * Featured Image를 설정한다.
     * @param bitmap image
     */
    public void setFeaturedImage(Bitmap bitmap) {
        // A null bitmap leaves the featured image view unchanged.
        if (bitmap == null) {
            return;
        } else {
            ImageView iv = (ImageView) findViewById(ID_FEATURED_IMAGE);

            // The width comes from the current layout, so the view must already be measured;
            // before layout getWidth() is 0, which gives a 0 × 0 box.
            int boundWidth = iv.getWidth();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // Height keeps the bitmap's aspect ratio at the view's width, e.g. a 720 px view and a
            // 1080 × 1920 bitmap give rate 0.667 and height 1280.
            float rate = (float)boundWidth / (float)bitmapWidth;
            int scaledHeight = (int) ((float)bitmapHeight * rate);

            // These are LinearLayout params because the parent is the vertical pointLayout; fixed
            // pixel sizes replace the FILL_PARENT/WRAP_CONTENT set in init().
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boundWidth, scaledHeight);
            iv.setLayoutParams(params);
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * ScreenShot Image를 설정한다.
     * @param bitmap image
     */
    public void setScreenImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        } else {
            // The screenshot heading starts INVISIBLE, holding its space, and becomes visible only
            // once a non-null screenshot is set.
            findViewById(ID_SCREEN_SHOT_TEXT).setVisibility(View.VISIBLE);
            ImageView iv = (ImageView) findViewById(ID_SCREEN_SHOT_IMAGE);

            // Same sizing as the featured image: a 1000 px view with a 500 × 800 bitmap gives rate
            // 2.0 and height 1600.
            int boundWidth = iv.getWidth();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            float rate = (float)boundWidth / (float)bitmapWidth;
            int scaledHeight = (int) ((float)bitmapHeight * rate);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boundWidth, scaledHeight);

            iv.setLayoutParams(params);
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds the view tree in this order: header, then button row, then scroll view. The scroll
     * view's rules refer to the ids of the other two.
     */
    private void init(Context context) {
        SessionInfo session = TnkCore.getInstance(context).getSessionInfo();
        // screenScale serves as the dp-to-pixel factor for every scaled size below.
        float density = session.screenScale;

        {// header view 
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, 
                    LayoutParams.WRAP_CONTENT);
            // Pins the header to the top; the scroll view is placed below ID_HEADER_VIEW.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            RelativeLayout headerView = new RelativeLayout(context);
            headerView.setLayoutParams(params);
            // With density 2.0 this gives 20, 20, 5 and 20 px for left, top, right and bottom.
            headerView.setPadding((int)(PADDING_ITEM_LEFT*density), (int)(PADDING_ITEM_TOP*density), PADDING_ITEM_RIGHT, (int)(PADDING_ITEM_BOTTOM*density));
            headerView.setId(ID_HEADER_VIEW);
            
            TnkStyle.AdWall.Dialog.Header.setStyle(headerView);

            {// logo image 
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                        (int)(LOGO_IMAGE_WIDTH*density), 
                        (int)(LOGO_IMAGE_HEIGHT*density));
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The logo sits at the left edge, vertically centered in the header whatever the
                // text height.
                imageParams.addRule(RelativeLayout.CENTER_VERTICAL);

                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(imageParams);
                imageView.setId(ID_LOGO_IMAGE);
                headerView.addView(imageView);
            }

            {// title text 
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, 
                        LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The title starts at the top, right of the logo, with a raw 15 px left padding.
                textParams.addRule(RelativeLayout.RIGHT_OF, ID_LOGO_IMAGE);

                TextView textView = new TextView(context);
                textView.setLayoutParams(textParams);
                textView.setId(ID_TITLE_TEXT);
                textView.setPadding(PADDING_TEXT_LEFT, 0, 0, 0);
                TnkStyle.AdWall.Dialog.Header.Title.setStyle(textView);
                headerView.addView(textView);
            }


            {// corp desc text 
            	
            	int paddingLeft = PADDING_TEXT_LEFT;
                
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, 
                        LayoutParams.WRAP_CONTENT);
                // The corp text stacks under the title, also right of the logo.
                textParams.addRule(RelativeLayout.BELOW, ID_TITLE_TEXT);
                textParams.addRule(RelativeLayout.RIGHT_OF, ID_LOGO_IMAGE);

                TextView textView = new TextView(context);
                textView.setLayoutParams(textParams);
                textView.setId(ID_CORP_DESC_TEXT);
                textView.setPadding(paddingLeft, 0, 0, PADDING_TEXT_BOTTOM);
                TnkStyle.AdWall.Dialog.Header.CorpText.setStyle(textView);
                headerView.addView(textView);
            }

            {// coin image 
            	
            	int width = (int) (COIN_IMAGE_WIDTH * density);
            	int height = (int) (COIN_IMAGE_HEIGHT * density);
            	
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                        width, 
                        height);
                imageParams.addRule(RelativeLayout.RIGHT_OF, ID_LOGO_IMAGE);
                imageParams.addRule(RelativeLayout.BELOW, ID_CORP_DESC_TEXT);
                // The raw 15 px margin puts the coin at the same horizontal offset from the logo
                // as the texts' 15 px left padding.
                imageParams.leftMargin = PADDING_TEXT_LEFT;
                // A small scaled gap under the corp text: 2 dp gives 4 px at density 2.0.
                imageParams.topMargin = (int) (2 * density);

                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(imageParams);
                imageView.setId(ID_COIN_IMAGE);
                
                // A nonzero resource id from the style wins; 0 means none is set, so TnkStyle's
                // default coin drawable is used.
                if (TnkStyle.AdWall.Dialog.Header.coinIconDrawable != 0) {
                	imageView.setImageResource(TnkStyle.AdWall.Dialog.Header.coinIconDrawable);
                } else {
                	imageView.setImageDrawable(TnkStyle.getCoinIconDrawable(context));
                }
                headerView.addView(imageView);
            }

            {// desc text 
            	
            	int paddingLeft = PADDING_TEXT_LEFT;
            	int paddingRight = PADDING_TEXT_LEFT;
            	
                // WRAP_CONTENT width leaves room on the same row for the state tag, which is laid
                // out right of this text.
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, 
                        LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.BELOW, ID_CORP_DESC_TEXT);
                // The description shares the row under the corp text and starts right of the coin
                // icon.
                textParams.addRule(RelativeLayout.RIGHT_OF, ID_COIN_IMAGE);

                TextView textView = new TextView(context);
                textView.setLayoutParams(textParams);
                textView.setId(ID_DESC_TEXT);
                textView.setPadding(paddingLeft, 0, paddingRight , 0);
                TnkStyle.AdWall.Dialog.Header.Subtitle.setStyle(textView);
                headerView.addView(textView);
            }


            {// stat tag text
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, 
                        LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.BELOW, ID_CORP_DESC_TEXT);
                // The tag follows the description on the same row; its text is centered within at
                // least 34 dp.
                textParams.addRule(RelativeLayout.RIGHT_OF, ID_DESC_TEXT);

                TextView textView = new TextView(context);
                textView.setLayoutParams(textParams);
                textView.setId(ID_STAT_TEXT);
                textView.setGravity(Gravity.CENTER);
                textView.setMinWidth((int)(STATE_TAG_MINWIDTH*density));
                TnkStyle.AdWall.Item.Tag.setStyle(textView);
                headerView.addView(textView);
            }

            this.addView(headerView);
        }
        
        {// button layout
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, 
                    LayoutParams.WRAP_CONTENT);
            // Pins the buttons to the bottom; the scroll view is placed above ID_BUTTON_LAYOUT.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            
        	LinearLayout buttonLayout = new LinearLayout(context);
        	buttonLayout.setLayoutParams(params);
        	buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setPadding(PADDING_BUTTON_GROUP, PADDING_BUTTON_GROUP, PADDING_BUTTON_GROUP, PADDING_BUTTON_GROUP);
            buttonLayout.setId(ID_BUTTON_LAYOUT);

            TnkStyle.AdWall.Dialog.Body.setStyle(buttonLayout);
            
            // A width of 1 with weight 1.0 makes both buttons split the row's width equally. The
            // single params object is set on both buttons, so any change to it affects both.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            	1,
            	TnkStyle.AdWall.Dialog.Button.height);
            buttonParams.weight = 1.0f;
            buttonParams.leftMargin = PADDING_BUTTON_GROUP;
            buttonParams.rightMargin = PADDING_BUTTON_GROUP;
            

            // confirm button
        	Button confirmButton = new Button(context);
        	confirmButton.setLayoutParams(buttonParams);
        	confirmButton.setId(ID_CONFIRM_BUTTON);
        	TnkStyle.AdWall.Dialog.Button.setStyle(confirmButton);
        	buttonLayout.addView(confirmButton);
            
        	Button cancelButton = new Button(context);
        	cancelButton.setLayoutParams(buttonParams);
        	cancelButton.setId(ID_CANCEL_BUTTON);
        	TnkStyle.AdWall.Dialog.CancelButton.setStyle(cancelButton);
        	buttonLayout.addView(cancelButton);
        	
        	this.addView(buttonLayout);
        }
        
        {// scroll view
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, 
                    LayoutParams.FILL_PARENT);
            // Between the header and the button row; FILL_PARENT is bounded by these two rules, so
            // the body scrolls in the space that is left.
            params.addRule(RelativeLayout.BELOW, ID_HEADER_VIEW);
            params.addRule(RelativeLayout.ABOVE, ID_BUTTON_LAYOUT);
            ScrollView scrollView = new ScrollView(context);
            scrollView.setLayoutParams(params);
            

            TnkStyle.AdWall.Dialog.Body.setStyle(scrollView);
            
            // Body padding, e.g. 15 × 2.0 × 0.4 = 12 px, or (int)(15 × 1.5 × 0.4) = 9 px.
            int padding = (int) (PADDING_TEXT_LEFT * density * 0.4);
            
        	// FrameLayout params because ScrollView lays out its single child as a FrameLayout
        	// does.
        	FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
        	LinearLayout pointLayout = new LinearLayout(context);
        	pointLayout.setLayoutParams(pointParams);
        	pointLayout.setPadding(padding, 0, padding, 0);
        	pointLayout.setOrientation(LinearLayout.VERTICAL);
        	// Transparent, so the background set on the scroll view by the body style shows
        	// through.
        	pointLayout.setBackgroundColor(Color.TRANSPARENT);
        	
            {// featured image
                // Initial size only; setFeaturedImage replaces it with an exact width and height.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                   		LayoutParams.FILL_PARENT, 
    	                LayoutParams.WRAP_CONTENT);

                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(imageParams);
                imageView.setId(ID_FEATURED_IMAGE);
                pointLayout.addView(imageView);
            }
            {// point TitleText
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                		LayoutParams.FILL_PARENT, 
    	                LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(context);
                textView.setLayoutParams(textParams);
                textView.setId(ID_POINT_TITLE_TEXT);

                // Top padding separates this section heading from the content above.
                textView.setPadding(padding, padding, padding, 0);
                TnkStyle.AdWall.Dialog.Highlight.setStyle(textView);
                pointLayout.addView(textView);
            }
            {// point DescText
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                		LayoutParams.FILL_PARENT, 
    	                LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(context);
                textView.setLayoutParams(textParams);
                textView.setId(ID_POINT_DESC_TEXT);
                textView.setPadding(padding, 0, padding, 0);
                TnkStyle.AdWall.Dialog.Detail.setStyle(textView);
                pointLayout.addView(textView);
            }
            {// app TitleText
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                		LayoutParams.FILL_PARENT, 
    	                LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(context);
                textView.setLayoutParams(textParams);
                textView.setId(ID_APP_TITLE_TEXT);
                textView.setPadding(padding, padding, padding, 0);
                // The heading text is fixed from resources; the matching body is filled by
                // setApplicationDetail.
                textView.setText(Resources.getResources().app_description);
                TnkStyle.AdWall.Dialog.Highlight.setStyle(textView);
                pointLayout.addView(textView);
            }

            {// app DescText 
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                		LayoutParams.FILL_PARENT, 
    	                LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(context);
                textView.setLayoutParams(textParams);
                textView.setId(ID_APP_DESC_TEXT);
                textView.setPadding(padding, 0, padding, 0);
                TnkStyle.AdWall.Dialog.Detail.setStyle(textView);
                pointLayout.addView(textView);
            }

            {// screenshot TitleText
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                		LayoutParams.FILL_PARENT, 
    	                LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(context);
                textView.setLayoutParams(textParams);
                textView.setId(ID_SCREEN_SHOT_TEXT);
                textView.setPadding(padding, padding, padding, padding);
                textView.setText(Resources.getResources().screen_shot_title);
                // Hidden until setScreenImage receives a bitmap, while still taking up layout
                // space.
                textView.setVisibility(View.INVISIBLE);
                TnkStyle.AdWall.Dialog.Highlight.setStyle(textView);
                pointLayout.addView(textView);
            }

            {// screenshot image
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                   		LayoutParams.FILL_PARENT, 
    	                LayoutParams.WRAP_CONTENT);

                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(imageParams);
                imageView.setId(ID_SCREEN_SHOT_IMAGE);
                // FIT_CENTER on a black background: any gap between the computed box and the
                // bitmap shows as black.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setBackgroundColor(Color.BLACK);
                pointLayout.addView(imageView);
            }

            // The ScrollView gets exactly one child, pointLayout, which stacks all body sections.
            scrollView.addView(pointLayout);
            this.addView(scrollView);
        }
    }
}
