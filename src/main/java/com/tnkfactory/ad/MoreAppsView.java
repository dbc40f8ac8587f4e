/*
 * Builds a centred pop-up panel of ads over a half-transparent grey overlay. The panel has a
 * header strip with a title, a grid of ad items, and a footer with one or two buttons, all sized
 * in pixels from the screen size passed to the constructor. When the show animation ends, loadList
 * fetches the ad list through the core service task, pads it with filler items and hands it to the
 * adapter. Tapping a real ad fetches its URL and opens it with a view intent. The footer buttons
 * remove the view and report a close code to the listener. setAdapter must be called before the
 * list loads or any item is tapped, because those paths use the adapter field directly.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class MoreAppsView extends AbstractAdView implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * IDs of the three bands inside the centred container; the list band's BELOW and ABOVE rules
	 * refer to the header and bottom IDs, so these must stay distinct within that container.
	 */
	private static final int ID_HEADER_LAYOUT = 100;
	private static final int ID_BOTTOM_LAYOUT = 101;
	private static final int ID_LIST_LAYOUT = 102;
	/**
	 * IDs of the side cap strips; each middle strip uses RIGHT_OF and LEFT_OF rules that point at
	 * these IDs to fill the space between its two caps.
	 */
	private static final int ID_HEADER_LEFT_LAYOUT = 200;
	private static final int ID_HEADER_RIGHT_LAYOUT = 201;
	private static final int ID_BOTTOM_LEFT_LAYOUT = 202;
	private static final int ID_BOTTOM_RIGHT_LAYOUT = 203;
	private static final int ID_MIDDLE_LEFT_LAYOUT = 204;
	private static final int ID_MIDDLE_RIGHT_LAYOUT = 205;
	/**
	 * IDs that the private getters look up with findViewById, which returns the first match in
	 * this view's tree, so no other child here may reuse them.
	 */
	private static final int ID_TITLE_TEXT = 1;
	private static final int ID_BUTTON_LEFT = 2;
	private static final int ID_BUTTON_RIGHT = 3;
	private static final int ID_LIST_VIEW = 9;
    
    /**
     * Stays null until setAdapter is called. The hide and scroll handlers check for null, but
     * loadList's callback and onItemClick call it directly.
     */
    private MoreAppsAdapter adapter = null;
    /**
     * Set by init from getDimension: 2 when the screen is wider than tall, otherwise 1. It is used
     * both for the grid and for padding the last row in loadList.
     */
    private int numColumns = 1;
    
    /**
     * Builds the whole view tree at once. The screen sizes go straight into LayoutParams, so they
     * are treated as pixels. bottom decides whether the left footer button is created.
     */
    MoreAppsView(Context context, int screenHeight, int screenWidth, boolean bottom) {
		super(context);
		init(context, screenHeight, screenWidth, bottom);
	}

    /**
     * Factory that makes the view fill its parent. Adding an empty click listener makes the
     * overlay clickable, so taps on the dimmed area are consumed here and do not reach views
     * underneath.
     */
    public static MoreAppsView inflate(Context context, int screenHeight, int screenWidth, boolean bottom) {
		ViewGroup.LayoutParams viewParam = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		MoreAppsView cpcAdView = new MoreAppsView(context, screenHeight, screenWidth, bottom);
		cpcAdView.setLayoutParams(viewParam);
        cpcAdView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
		cpcAdView.setId(99);
		return cpcAdView;
	}
	
	/**
	 * The field keeps the adapter for the loading, scroll and click paths, and the grid gets the
	 * same adapter to render.
	 */
	public void setAdapter(MoreAppsAdapter adapter) { 
		this.adapter = adapter;
		this.getGridView().setAdapter(adapter);
	}
	
	public void setTitle(String title) {
		this.getTitleView().setText(title);
	}
	
	/**
	 * The left button exists only when the view was built with bottom set to true; otherwise
	 * findViewById returns null and the text is dropped.
	 */
	public void setLeftButtonText(String text) {
		Button btn = this.getLeftButton();
		if(btn != null) {
			btn.setText(text);
		}
	}
	
	/**
	 * The right button is always created, so the null check only matters if the tree was altered.
	 */
	public void setRightButtonText(String text) {
		Button btn = this.getRightButton();
		if(btn != null) {
			btn.setText(text);
		}
	}
	
	/**
	 * The ad list is requested only once the show animation has finished. Each call sends a new
	 * server request and replaces the adapter's list.
	 */
	protected void onShowAnimationEnd() {
		this.loadList();
	}
	
	/**
	 * Stops icon loading once the panel is hidden, so it does not keep fetching for an invisible
	 * grid.
	 */
	protected void onHideAnimationEnd() {
		if(adapter != null)
			adapter.pauseIconLoader();
	}
	
	/**
	 * Only real ads reach doClickProcess: a missing view_type defaults to 0, while the filler
	 * items added in loadList carry view_type 1 and are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ValueObject item = (ValueObject) adapter.getItem(position);
		
		int viewType = item.getInt("view_type", 0); 
		if(viewType == 0) {
			long appId = item.getLong("app_id");
			doClickProcess(appId);
		}
	}

	/**
	 * Left empty; server work for clicks runs through onItemClick and then doClickProcess.
	 */
	@Override
	protected void requestServerOnClick() {
		
	}
	
	/**
	 * Icon loading is paused only during a fling. Any other state, such as idle or finger
	 * scrolling, resumes it, so icons fill in once the grid slows down.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == SCROLL_STATE_FLING) {
			if(adapter != null) 
				adapter.pauseIconLoader();
		} else {
			if(adapter != null) 
				adapter.resumeIconLoader();
		}
	}

	/**
	 * Not needed; loading is driven by scroll state changes alone.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Builds the centred container and its header, bottom and list bands. The 0x80 alpha in the
	 * background gives a half-transparent grey overlay behind the panel.
	 */
	private void init(Context context, int screenHeight, int screenWidth, boolean bottom) {
		this.setBackgroundColor(0x80505050);
		
		// The index order here must match the order in which getDimension fills the array;
		// shifting one slot would give every later view the wrong size.
		int[] dimens = getDimension(screenHeight, screenWidth);
		int guideLayoutWidth = dimens[0];
		int gudieLayoutHeight = dimens[1];
		int headerLayoutHeight = dimens[2];
		int bottomLayoutHeight = dimens[3];
		int headerTitleWidth = dimens[4];
		int headerTitleHeight = dimens[5];
		int bottomInnerWidth = dimens[6];
		int bottomInnerHeight = dimens[7];
		int listLayoutWidth = dimens[8];
		int bottomButtonWidth = dimens[9];
		int bottomButtonHeight = dimens[10];
		int boundaryWidth = dimens[11];
		this.numColumns = dimens[12];
		
        // The container has a fixed pixel size and is centred in this view. The header is pinned
        // to its top, the bottom band to its bottom, and the list fills the space between them.
        LayoutParams guideParam = new LayoutParams(guideLayoutWidth, gudieLayoutHeight);
        guideParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout guideLayout = new RelativeLayout(context);
        guideLayout.setLayoutParams(guideParam);
        
        /**************************************************************************************
         * Header Layout
         **************************************************************************************/
        
        LayoutParams headerLayoutParam = new LayoutParams(LayoutParams.FILL_PARENT, headerLayoutHeight);
        // The header is a three-part frame: fixed-width left and right caps plus a middle strip
        // stretched between them, each with its own background bitmap.
        headerLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout headerLayout = new RelativeLayout(context);
        headerLayout.setLayoutParams(headerLayoutParam);
        headerLayout.setId(ID_HEADER_LAYOUT);
        
        // The caps are boundaryWidth wide, the same width used by the bottom and list bands, so
        // the frame edges line up vertically.
        LayoutParams headerLeftParam = new LayoutParams(boundaryWidth, LayoutParams.FILL_PARENT);
        headerLeftParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout headerLeftLayout = new RelativeLayout(context);
        headerLeftLayout.setLayoutParams(headerLeftParam);
        headerLeftLayout.setId(ID_HEADER_LEFT_LAYOUT);
        headerLeftLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.TopLeft.data));
        
        LayoutParams headerRightParam = new LayoutParams(boundaryWidth, LayoutParams.FILL_PARENT);
        headerRightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout headerRightLayout = new RelativeLayout(context);
        headerRightLayout.setLayoutParams(headerRightParam);
        headerRightLayout.setId(ID_HEADER_RIGHT_LAYOUT);
        headerRightLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.TopRight.data));
        
        LayoutParams headerMiddleParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The middle strip fills the parent's width but is held between the two caps by its rules.
        // RelativeLayout resolves these rules whatever order the children are added in.
        headerMiddleParam.addRule(RelativeLayout.RIGHT_OF, ID_HEADER_LEFT_LAYOUT);
        headerMiddleParam.addRule(RelativeLayout.LEFT_OF, ID_HEADER_RIGHT_LAYOUT);
        RelativeLayout headerMiddleLayout = new RelativeLayout(context);
        headerMiddleLayout.setLayoutParams(headerMiddleParam);
        headerMiddleLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.TopMiddle.data));
        
        headerLayout.addView(headerLeftLayout);
        headerLayout.addView(headerRightLayout);
        headerLayout.addView(headerMiddleLayout);
        
        // The title is anchored to the header's bottom edge and centred horizontally, limited to
        // one line and 18dp text.
        LayoutParams headerTitleParam = new LayoutParams(headerTitleWidth, headerTitleHeight);
        headerTitleParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headerTitleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TextView headerTitle = new TextView(context);
        headerTitle.setLayoutParams(headerTitleParam);
        headerTitle.setLines(1);
        headerTitle.setId(ID_TITLE_TEXT);
        headerTitle.setGravity(Gravity.CENTER);
        headerTitle.setTextColor(0xFF010101);
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        
        headerLayout.addView(headerTitle);
        
        /**************************************************************************************
         * Bottom Layout
         **************************************************************************************/
        
        LayoutParams bottomLayoutParam = new LayoutParams(LayoutParams.FILL_PARENT, bottomLayoutHeight);
        // The bottom band uses the same left cap, stretched middle and right cap layout as the
        // header, with its own bitmaps.
        bottomLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout bottomLayout = new RelativeLayout(context);
        bottomLayout.setLayoutParams(bottomLayoutParam);
        bottomLayout.setId(ID_BOTTOM_LAYOUT);
        
        LayoutParams bottomLeftParam = new LayoutParams(boundaryWidth, LayoutParams.FILL_PARENT);
        bottomLeftParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout bottomLeftLayout = new RelativeLayout(context);
        bottomLeftLayout.setLayoutParams(bottomLeftParam);
        bottomLeftLayout.setId(ID_BOTTOM_LEFT_LAYOUT);
        bottomLeftLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.BottomLeft.data));
        
        LayoutParams bottomRightParam = new LayoutParams(boundaryWidth, LayoutParams.FILL_PARENT);
        bottomRightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout bottomRightLayout = new RelativeLayout(context);
        bottomRightLayout.setLayoutParams(bottomRightParam);
        bottomRightLayout.setId(ID_BOTTOM_RIGHT_LAYOUT);
        bottomRightLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.BottomRight.data));
        
        LayoutParams bottomMiddleParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        bottomMiddleParam.addRule(RelativeLayout.RIGHT_OF, ID_BOTTOM_LEFT_LAYOUT);
        bottomMiddleParam.addRule(RelativeLayout.LEFT_OF, ID_BOTTOM_RIGHT_LAYOUT);
        RelativeLayout bottomMiddleLayout = new RelativeLayout(context);
        bottomMiddleLayout.setLayoutParams(bottomMiddleParam);
        bottomMiddleLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.BottomMiddle.data));
        
        bottomLayout.addView(bottomLeftLayout);
        bottomLayout.addView(bottomRightLayout);
        bottomLayout.addView(bottomMiddleLayout);
        
        // The inner container is narrower than the bottom band and centred at its top. Its buttons
        // sit against its left and right edges, so the gap between them comes from
        // bottomInnerWidth.
        LayoutParams bottomParam = new LayoutParams(bottomInnerWidth, bottomInnerHeight);
        bottomParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bottomParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout bottomInnerLayout = new RelativeLayout(context);
        bottomInnerLayout.setLayoutParams(bottomParam);
        
        bottomLayout.addView(bottomInnerLayout);
        
        // The exit button exists only for the bottom variant. Clicking it removes the view and
        // reports close code 2.
        if(bottom) {
        	LayoutParams leftBtnParam = new LayoutParams(bottomButtonWidth, bottomButtonHeight);
        	leftBtnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	leftBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        	Button leftBtn = new Button(context);
            leftBtn.setLayoutParams(leftBtnParam);
            leftBtn.setPadding(0, 0, 0, 0);
            leftBtn.setId(ID_BUTTON_LEFT);
            leftBtn.setGravity(Gravity.CENTER);
            leftBtn.setTextColor(0xFFFCFCFC);
            leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            leftBtn.setBackgroundDrawable(this.getButtonDrawable(AdListButtonResources.ExitButton.normal, AdListButtonResources.ExitButton.pressed));
            leftBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					removeFromParent(true);
					// The listener is inherited and may be null, so the close code is sent only
					// when one is set.
					if(listener != null) listener.onClose(2);
				}
			});
            
            bottomInnerLayout.addView(leftBtn);
        }
        
        // The close button is always created and reports close code 0. When there is no left
        // button it sits alone at the right edge of the inner container.
        LayoutParams rightBtnParam = new LayoutParams(bottomButtonWidth, bottomButtonHeight);
        rightBtnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        Button rightBtn = new Button(context);
        rightBtn.setLayoutParams(rightBtnParam);
        rightBtn.setPadding(0, 0, 0, 0);
        rightBtn.setId(ID_BUTTON_RIGHT);
        rightBtn.setGravity(Gravity.CENTER);
        rightBtn.setTextColor(0xFF030303);
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rightBtn.setBackgroundDrawable(this.getButtonDrawable(AdListButtonResources.CloseButton.normal, AdListButtonResources.CloseButton.pressed));
        rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeFromParent(true);
				if(listener != null) listener.onClose(0);
			}
		});
        
        bottomInnerLayout.addView(rightBtn);
        
        /**************************************************************************************
         * List Layout
         **************************************************************************************/
        LayoutParams listLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The list band is placed by ID between the header and bottom bands, so those two need
        // their IDs set before layout runs.
        listLayoutParams.addRule(RelativeLayout.BELOW, ID_HEADER_LAYOUT);
        listLayoutParams.addRule(RelativeLayout.ABOVE, ID_BOTTOM_LAYOUT);
        RelativeLayout listLayout = new RelativeLayout(context);
        listLayout.setLayoutParams(listLayoutParams);
        listLayout.setId(ID_LIST_LAYOUT);
        
        LayoutParams middleLeftParam = new LayoutParams(boundaryWidth, LayoutParams.FILL_PARENT);
        middleLeftParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout middleLeftLayout = new RelativeLayout(context);
        middleLeftLayout.setLayoutParams(middleLeftParam);
        middleLeftLayout.setId(ID_MIDDLE_LEFT_LAYOUT);
        middleLeftLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.MiddleLeft.data));
        
        LayoutParams middleRightParam = new LayoutParams(boundaryWidth, LayoutParams.FILL_PARENT);
        middleRightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout middleRightLayout = new RelativeLayout(context);
        middleRightLayout.setLayoutParams(middleRightParam);
        middleRightLayout.setId(ID_MIDDLE_RIGHT_LAYOUT);
        middleRightLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.MiddleRight.data));
        
        LayoutParams middleMiddleParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        middleMiddleParam.addRule(RelativeLayout.RIGHT_OF, ID_MIDDLE_LEFT_LAYOUT);
        middleMiddleParam.addRule(RelativeLayout.LEFT_OF, ID_MIDDLE_RIGHT_LAYOUT);
        RelativeLayout middleMiddleLayout = new RelativeLayout(context);
        middleMiddleLayout.setLayoutParams(middleMiddleParam);
        middleMiddleLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.MiddleMiddle.data));
        
        listLayout.addView(middleLeftLayout);
        listLayout.addView(middleRightLayout);
        listLayout.addView(middleMiddleLayout);
        
        // The grid is narrower than the list band (listLayoutWidth) and centred over the middle
        // strip. The side caps show on either side of it.
        LayoutParams listParams = new LayoutParams(listLayoutWidth, LayoutParams.FILL_PARENT);
        listParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        GridView listView = new GridView(context);
        listView.setLayoutParams(listParams);
        listView.setPadding(0, 0, 0, 0);
        listView.setId(ID_LIST_VIEW);
        // There are 1px gaps between cells. The grid starts with a white background and loadList
        // switches it to light grey once data arrives.
        listView.setNumColumns(this.numColumns);
        listView.setBackgroundColor(0xFFFFFFFF);
        // The empty state list draws nothing, so tapped cells get no selector highlight.
        listView.setSelector(this.getGridViewSelector());
        listView.setVerticalSpacing(1);
        listView.setHorizontalSpacing(1);
        listView.setCacheColorHint(Color.WHITE);
        
        // This view receives both scroll state changes, which control icon loading, and item
        // clicks, which start the click process.
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        
        listLayout.addView(listView);
        
        guideLayout.addView(headerLayout);
        guideLayout.addView(bottomLayout);
        guideLayout.addView(listLayout);
        
        /**************************************************************************************
         * Add to AbstractAdView
         **************************************************************************************/
        
        this.addView(guideLayout);
	}
	
	/**
	 * Every size is a fixed fraction of guideWidth, which is itself a fraction of the screen
	 * width. Height never depends on screenHeight except in choosing the branch. Example,
	 * landscape 1280x720: guideWidth 1056, guideHeight 704, boundary 21, header 88. Example,
	 * portrait 720x1280: guideWidth 640, guideHeight 960, boundary 26.
	 */
	private int[] getDimension(float screenHeight, float screenWidth) {
		int numColumn = 1;
		float guideWidth = 0, guideHeight = 0;
        float boundaryWidth = 0;
        float headerHeight = 0;
        float headerTitleWidth = 0;
        float headerTitleHeight = 0;
        float bottomLayoutHeight = 0;
        float bottomWidth = 0;
        float bottomHeight = 0;
        float listLayoutWidth = 0;
        float bottomButtonWidth = 0;
        float bottomButtonHeight = 0;
		
		// The test is strictly greater-than, so a square screen takes the portrait branch with a
		// single column.
		if(screenWidth > screenHeight) {	// Landscape
			numColumn = 2;
			
			guideWidth = screenWidth * 0.825f;
			guideHeight = guideWidth * 0.667f;
			boundaryWidth = guideWidth * 0.02f;
			headerHeight = guideWidth * 0.083f;
			headerTitleWidth = guideWidth * 0.894f;
			headerTitleHeight = guideWidth * 0.07f;
			bottomLayoutHeight = guideWidth * 0.114f;
			bottomWidth = guideWidth * 0.692f;
			bottomHeight = guideWidth * 0.094f;
			listLayoutWidth = guideWidth * 0.981f;
			bottomButtonWidth = guideWidth * 0.217f;
			bottomButtonHeight = guideWidth*0.067f;
			
		} else {	// portrait
			numColumn = 1;
			
			guideWidth = screenWidth * 0.889f;
			guideHeight = guideWidth * 1.5f;
			boundaryWidth = guideWidth * 0.04f;
			headerHeight = guideWidth * 0.134f;
			headerTitleWidth = guideWidth * 0.894f;
			headerTitleHeight = guideWidth * 0.114f;
			bottomLayoutHeight = guideWidth * 0.188f;
			bottomWidth = guideWidth * 0.794f;
			bottomHeight = guideWidth * 0.156f;
			listLayoutWidth = guideWidth * 0.96f;
			bottomButtonWidth = guideWidth * 0.343f;
			bottomButtonHeight = guideWidth*0.106f;
		}
		
		// Only slots 0 to 12 are filled; the rest stay 0 and init does not read them. Adding 0.5
		// before the int cast rounds these positive values to the nearest pixel, so 640.08 becomes
		// 640.
		int[] dimens = new int[20];
		dimens[0] = (int)(guideWidth + 0.5f);
		dimens[1] = (int)(guideHeight + 0.5f);
		dimens[2] = (int)(headerHeight + 0.5f);
		dimens[3] = (int)(bottomLayoutHeight + 0.5f);
		dimens[4] = (int)(headerTitleWidth + 0.5f);
		dimens[5] = (int)(headerTitleHeight + 0.5f);
		dimens[6] = (int)(bottomWidth + 0.5f);
		dimens[7] = (int)(bottomHeight + 0.5f);
		dimens[8] = (int)(listLayoutWidth + 0.5f);
		dimens[9] = (int)(bottomButtonWidth + 0.5f);
		dimens[10] = (int)(bottomButtonHeight + 0.5f);
		dimens[11] = (int)(boundaryWidth + 0.5f);
		dimens[12] = numColumn;
		
		return dimens;
	}
	
	private GridView getGridView() {
		return (GridView)this.findViewById(ID_LIST_VIEW);
	}
    
    private TextView getTitleView() {
    	return (TextView)this.findViewById(ID_TITLE_TEXT);
    }
    
    private Button getRightButton() {
    	return (Button)this.findViewById(ID_BUTTON_RIGHT);
    }
    
    private Button getLeftButton() {
    	return (Button)this.findViewById(ID_BUTTON_LEFT);
    }
    
    /**
     * Builds a two-state background from raw image bytes: the pressed bitmap while touched, the
     * normal bitmap otherwise.
     */
    private Drawable getButtonDrawable(byte[] res_normal, byte[] res_pressed) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable picks the first state set that matches. The pressed entry must come
		// before the empty set, which matches every state.
		drawable.addState(new int[] { android.R.attr.state_pressed }, AdListResources.getBitmapDrawable(res_pressed));
		drawable.addState(new int[] {  }, AdListResources.getBitmapDrawable(res_normal));
		return drawable;
	}
    
    private Drawable getGridViewSelector() {
    	return new StateListDrawable();
    }

	/**
	 * Fetches the ad list asynchronously, then pads it so the last grid row is full. The grid is
	 * redrawn through the adapter once the list is handed over.
	 */
	private void loadList() {
		ServiceTask serviceTask = TnkCore.getInstance(context).serviceTask();
		serviceTask.getCpcAdList(this.context, new ServiceCallback() {
	        @Override
	        public void onReturn(Context context, Object result) {
	        	
	        	ValueObject adVO = (ValueObject)result;
	        	
	        	// pad the last row with filler items so the grid is filled
	        	int addonRows = (numColumns - adVO.size()%numColumns) % numColumns;
	        	for(int i=0; i<addonRows; i++) {
	        		Map<String, Object> item = new HashMap<String, Object>();
	        		item.put("view_type", 1);
	        		adVO.add(item);
	        	}
	        	
	        	// result is the same object as adVO, so the adapter receives the padded list.
	        	adapter.setAdList((ValueObject) result);
	        	// The grey background replaces the initial white one once real data is shown.
	        	MoreAppsView.this.getGridView().setBackgroundColor(0xFFD0D0D0);
	        }
	    });	
	}
	
	/**
	 * Requests the click URL for the tapped app. The callback notifies the listener with close
	 * code 1, closes the panel at once, and then opens the returned URL with a view intent.
	 */
	private void doClickProcess(long appId) {
		ServiceTask serviceTask = TnkCore.getInstance(context).serviceTask();
		serviceTask.getCpcUrl(this.context, appId, new ServiceCallback() {
	        @Override
	        public void onReturn(Context context, Object result) {
	        	if(listener != null) listener.onClose(1);
	        	closeImmediate();
	        	String url = (String)result;
	        	
	        	// The URL is used exactly as the server returned it and parsed into a Uri for the
	        	// view intent. The callback's context is used to start the activity.
	        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			    context.startActivity(intent);
	        }
	    });
	}
}
