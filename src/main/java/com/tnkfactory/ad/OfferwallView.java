/*
 * Shows a centered ad panel over a dimmed backdrop. It has a title header, a grid of ads, and a
 * footer with a help button and a version label, all sized from the screen width passed in. `init`
 * builds the whole view tree once, using sizes from `getDimension`. The getters later find the
 * title, footer views and grid again by their fixed IDs. When the show animation ends, `loadList`
 * fetches the ad list, pads it to fill the last grid row and hands it to the adapter. Tapping a
 * real ad fetches its URL, closes the panel and opens the URL. The adapter and column count are
 * shared state, so `setAdapter` has to be called before the list loads or an item is tapped.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.Log;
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

/**
 * The view acts as its own grid click and scroll listener. Its children are never held in fields.
 * They are looked up again by the ID constants below.
 */
public class OfferwallView extends AbstractAdView implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * This stays null until `setAdapter` is called. `loadList` and `onItemClick` use it without a
	 * null check, while the hide and scroll handlers do check it.
	 */
	private OfferwallAdapter adapter = null;
	/**
	 * Set once in `init` from `getDimension`: 1 in portrait and 2 in landscape. It drives both the
	 * grid column count and the padding count in `loadList`, so it must never be zero or the
	 * modulo there throws.
	 */
	private int numColumns = 1;
	
	/**
	 * These IDs let sibling bands refer to each other in `RelativeLayout` rules (`BELOW`,
	 * `ABOVE`). `findViewById` returns the first match, so every ID must stay unique within this
	 * view's tree.
	 */
	private static final int ID_HEADER_LAYOUT = 100;
	private static final int ID_BOTTOM_LAYOUT = 101;
	private static final int ID_LIST_LAYOUT = 102;
	
	/**
	 * The getters use these to find the header text and the two footer views. `ID_BUTTON_RIGHT`
	 * actually marks the version `TextView`, not a `Button`.
	 */
	private static final int ID_TITLE_TEXT = 1;
	private static final int ID_BUTTON_LEFT = 2;
	private static final int ID_BUTTON_RIGHT = 3;
	
	
	private static final int ID_LIST_VIEW = 9;

	public static final int HELP_TEXT_COLOR = 0xff868686;

	/**
	 * Each band (header, grid, footer) has a fixed-width left and right strip. Its stretching
	 * middle strip is placed `RIGHT_OF` and `LEFT_OF` them using these IDs.
	 */
	private static final int ID_HEADER_LEFT_LAYOUT = 200;
	private static final int ID_HEADER_RIGHT_LAYOUT = 201;
	private static final int ID_BOTTOM_LEFT_LAYOUT = 202;
	private static final int ID_BOTTOM_RIGHT_LAYOUT = 203;
	private static final int ID_MIDDLE_LEFT_LAYOUT = 204;
	private static final int ID_MIDDLE_RIGHT_LAYOUT = 205;
	
	/**
	 * The two sizes are used as pixel counts, since the values derived from them go straight into
	 * `LayoutParams`. Note the order: height comes before width.
	 */
	OfferwallView(Context context, int largeScreenHeight, int largeScreenWidth) {
		super(context);
		init(context, largeScreenHeight, largeScreenWidth);
	}

	/**
	 * The empty click listener makes the full-screen view clickable. Touches on the dimmed area
	 * around the panel are then consumed instead of reaching the views underneath.
	 */
	public static OfferwallView inflate(Context context, int largeScreenHeight, int largeScreenWidth) {
		ViewGroup.LayoutParams vglp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		OfferwallView offerwallView = new OfferwallView(context, largeScreenHeight, largeScreenWidth);
		offerwallView.setLayoutParams(vglp);
		offerwallView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		offerwallView.setId(99);

		return offerwallView;
	}

	/**
	 * The adapter is kept in the field for the click and load callbacks, and also attached to the
	 * grid. Call this before the panel finishes showing.
	 */
	public void setAdapter(OfferwallAdapter adapter) {
		this.adapter = adapter;
		getGridView().setAdapter(adapter);
	}

	/**
	 * The title view always exists because the constructor builds the whole tree.
	 */
	public void setTitle(String title) {
		getTitleView().setText(title);
	}

	public void setLeftButtonText(String text) {
		Button leftButton = getLeftButton();
		if (leftButton != null) {
			leftButton.setText(text);
		}
	}

	/**
	 * This writes into the footer's version `TextView`, which carries the `ID_BUTTON_RIGHT` id.
	 */
	public void setRightButtonText(String text) {
		TextView rightButton = getRightButton();
		if (rightButton != null) {
			rightButton.setText(text);
		}
	}

	/**
	 * Each completed show animation triggers a new server request for the ad list.
	 */
	@Override
	protected void onShowAnimationEnd() {
		loadList();
	}

	/**
	 * Icon loading resumes only in `onScrollStateChanged` once a scroll state other than fling is
	 * reported.
	 */
	@Override
	protected void onHideAnimationEnd() {
		if (adapter != null) {
			adapter.pauseIconLoader();
		}
	}

	@Override
	protected void requestServerOnClick() {
	}
	
	/**
	 * Items without `view_type` default to 0 and count as real ads. Filler cells added by
	 * `loadList` carry `view_type` 1, so tapping them does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ValueObject itemVO = (ValueObject) adapter.getItem(position);
		int viewType = itemVO.getInt("view_type", 0);
		if (viewType == 0) {
			long appId = itemVO.getLong("app_id");
			Log.d("tnkad", "onItemClick " + itemVO.toString());

			// server request
			doClickProcess(appId);
		}
	}
	
	/**
	 * 2 is `AbsListView.SCROLL_STATE_FLING`. Icon loading pauses while the grid flings and resumes
	 * when it goes idle or follows the finger.
	 */
	@Override 
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    if ( scrollState == 2 ) {
	        if ( adapter != null ) {
	            adapter.pauseIconLoader();
	        }
	    } else {
	        if ( adapter != null ) {
	            adapter.resumeIconLoader();
	        }
	    }
	}
	
	/**
	 * Required by `OnScrollListener`; per-item scroll positions are not needed here.
	 */
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, 
			int totalItemCount) {
		
	}
	
	/**
	 * Builds a centered guide layout holding three bands: the header pinned to the top, the footer
	 * pinned to the bottom, and the grid band stretched between them. Each band draws its
	 * background from three bitmap strips.
	 */
	private void init(Context context, int largeScreenHeight, int largeScreenWidth) {
        setBackgroundColor(0x80505050);

        // Logs the passed screen size together with the session's screen scale.
        Log.d("tnkad", "$$$$$$$$ "+largeScreenHeight+","+largeScreenWidth+", "+TnkCore.getInstance(context).getSessionInfo().screenScale);
        float guideLayoutW;
        float guideLayoutH;
        float headerLayoutH;
        float bottomLayoutH;
        float headerTitleW;
        float headerTitleH;
        float bottomInnerW;
        float bottomInnerH;
        float listLayoutW;
        float helpButtonW;
        float helpButtonH;
        float boundaryW;
        float sdkVersionW;
        // These indices must match the order in which `getDimension` fills its array. Slot 13
        // holds the column count rather than a size.
        int[] wslist = getDimension(largeScreenHeight, largeScreenWidth);
        guideLayoutW = wslist[0];
        guideLayoutH = wslist[1];
        headerLayoutH = wslist[2];
        bottomLayoutH = wslist[3];
        headerTitleW = wslist[4];
        headerTitleH = wslist[5];
        bottomInnerW = wslist[6];
        bottomInnerH = wslist[7];
        listLayoutW = wslist[8];
        helpButtonW = wslist[9];
        helpButtonH = wslist[10];
        boundaryW = wslist[11];
        sdkVersionW = wslist[12];
        numColumns = wslist[13];
        
        // The array values are already whole numbers, so adding 0.5 and truncating leaves them
        // unchanged.
        RelativeLayout.LayoutParams guideLayoutParams = new RelativeLayout.LayoutParams((int) (guideLayoutW + 0.5f), (int) (guideLayoutH + 0.5f));
        guideLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout guideLayout = new RelativeLayout(context);
        guideLayout.setLayoutParams(guideLayoutParams);

        // The header spans the full panel width. Its height is the rounded `headerLayoutH`.
        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (headerLayoutH + 0.5f));
        headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout headerLayout = new RelativeLayout(context);
        headerLayout.setLayoutParams(headerLayoutParams);
        headerLayout.setId(ID_HEADER_LAYOUT);
        {
            // 상단 3줄 배경구성
            RelativeLayout.LayoutParams headerLeftLayoutParams = new RelativeLayout.LayoutParams((int) (boundaryW + 0.5f), RelativeLayout.LayoutParams.MATCH_PARENT);
            headerLeftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            RelativeLayout headerLeftLayout = new RelativeLayout(context);
            headerLeftLayout.setLayoutParams(headerLeftLayoutParams);
            headerLeftLayout.setId(ID_HEADER_LEFT_LAYOUT);
            headerLeftLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.TopLeft.data));

            RelativeLayout.LayoutParams headerRightLayoutParams = new RelativeLayout.LayoutParams((int) (boundaryW + 0.5f), RelativeLayout.LayoutParams.MATCH_PARENT);
            headerRightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            RelativeLayout headerRightLayout = new RelativeLayout(context);
            headerRightLayout.setLayoutParams(headerRightLayoutParams);
            headerRightLayout.setId(ID_HEADER_RIGHT_LAYOUT);
            headerRightLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.TopRight.data));

            RelativeLayout.LayoutParams headerMiddleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // With both rules, the middle strip fills exactly the gap between the two
            // `boundaryW`-wide side strips.
            headerMiddleLayoutParams.addRule(RelativeLayout.RIGHT_OF, ID_HEADER_LEFT_LAYOUT);
            headerMiddleLayoutParams.addRule(RelativeLayout.LEFT_OF, ID_HEADER_RIGHT_LAYOUT);
            RelativeLayout headerMiddleLayout = new RelativeLayout(context);
            headerMiddleLayout.setLayoutParams(headerMiddleLayoutParams);
            headerMiddleLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.TopMiddle.data));

            headerLayout.addView(headerLeftLayout);
            headerLayout.addView(headerRightLayout);
            headerLayout.addView(headerMiddleLayout);


            // 상단 타이틀 구성
            RelativeLayout.LayoutParams headerTitleParams = new RelativeLayout.LayoutParams((int) (headerTitleW + 0.5f), (int) (headerTitleH + 0.5f));
            headerTitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            headerTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            TextView titleView = new TextView(context);
            titleView.setLayoutParams(headerTitleParams);
            titleView.setLines(1);
            titleView.setId(ID_TITLE_TEXT);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(0xff010101);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            headerLayout.addView(titleView);
        }

        // The footer mirrors the header: full width, a fixed height, and pinned to the bottom of
        // the guide layout.
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (bottomLayoutH + 0.5f));
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout bottomLayout = new RelativeLayout(context);
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayout.setId(ID_BOTTOM_LAYOUT);
        {
            // 하단 3줄 배경구성
            RelativeLayout.LayoutParams bottomLeftLayoutParams = new RelativeLayout.LayoutParams((int) (boundaryW + 0.5f), RelativeLayout.LayoutParams.MATCH_PARENT);
            bottomLeftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            RelativeLayout bottomLeftLayout = new RelativeLayout(context);
            bottomLeftLayout.setLayoutParams(bottomLeftLayoutParams);
            bottomLeftLayout.setId(ID_BOTTOM_LEFT_LAYOUT);
            bottomLeftLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.BottomLeft2.data));

            RelativeLayout.LayoutParams bottomRightLayoutParams = new RelativeLayout.LayoutParams((int) (boundaryW + 0.5f), RelativeLayout.LayoutParams.MATCH_PARENT);
            bottomRightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            RelativeLayout bottomRightLayout = new RelativeLayout(context);
            bottomRightLayout.setLayoutParams(bottomRightLayoutParams);
            bottomRightLayout.setId(ID_BOTTOM_RIGHT_LAYOUT);
            bottomRightLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.BottomRight2.data));

            RelativeLayout.LayoutParams bottomMiddleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            bottomMiddleLayoutParams.addRule(RelativeLayout.RIGHT_OF, ID_BOTTOM_LEFT_LAYOUT);
            bottomMiddleLayoutParams.addRule(RelativeLayout.LEFT_OF, ID_BOTTOM_RIGHT_LAYOUT);
            RelativeLayout bottomMiddleLayout = new RelativeLayout(context);
            bottomMiddleLayout.setLayoutParams(bottomMiddleLayoutParams);
            bottomMiddleLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.BottomMiddle2.data));

            bottomLayout.addView(bottomLeftLayout);
            bottomLayout.addView(bottomRightLayout);
            bottomLayout.addView(bottomMiddleLayout);


            // 하단 구성
            RelativeLayout.LayoutParams bottomInnerLayoutParams = new RelativeLayout.LayoutParams((int) (bottomInnerW + 0.5f), (int) (bottomInnerH + 0.5f));
            bottomInnerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            bottomInnerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            RelativeLayout bottomInnerLayout = new RelativeLayout(context);
            bottomInnerLayout.setLayoutParams(bottomInnerLayoutParams);

            bottomLayout.addView(bottomInnerLayout);

            // 문의하기 버튼 구성
            RelativeLayout.LayoutParams helpdeskButtonLayoutParams = new RelativeLayout.LayoutParams((int) (helpButtonW + 0.5f), (int) (helpButtonH + 0.5f));
            helpdeskButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            helpdeskButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            Button helpdeskButton = new Button(context);
            helpdeskButton.setLayoutParams(helpdeskButtonLayoutParams);
            helpdeskButton.setPadding(0, 0, 0, 0);
            helpdeskButton.setId(ID_BUTTON_LEFT);
            helpdeskButton.setGravity(Gravity.CENTER);
            helpdeskButton.setTextColor(0xff000000);
            helpdeskButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            helpdeskButton.setBackgroundColor(0x80ff5050);
            helpdeskButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the helpdesk using the button's own context.
                    Utils.openHelpdesk(v.getContext());
                }
            });
            bottomInnerLayout.addView(helpdeskButton);

          //SDK 버젼 표시 구성
            RelativeLayout.LayoutParams sdkVersionTextLayoutParams = new RelativeLayout.LayoutParams((int) (sdkVersionW + 0.5f), (int) (helpButtonH + 0.5f));
            sdkVersionTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            sdkVersionTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            TextView sdkVersionText = new TextView(context);
            sdkVersionText.setLayoutParams(sdkVersionTextLayoutParams);
            sdkVersionText.setPadding(0, 0, 0, 0);
            sdkVersionText.setId(ID_BUTTON_RIGHT);
            sdkVersionText.setGravity(Gravity.CENTER);
            sdkVersionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            bottomInnerLayout.addView(sdkVersionText);
        }

        // `BELOW` and `ABOVE` resolve against the header and footer IDs among the guide layout's
        // children, so this band fills the space between them.
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listLayoutParams.addRule(RelativeLayout.BELOW, ID_HEADER_LAYOUT);
        listLayoutParams.addRule(RelativeLayout.ABOVE, ID_BOTTOM_LAYOUT);
        RelativeLayout listLayout = new RelativeLayout(context);
        listLayout.setLayoutParams(listLayoutParams);
        listLayout.setId(ID_LIST_LAYOUT);
        {
            // 그리드 3줄 배경구성
            RelativeLayout.LayoutParams middleLeftLayoutParams = new RelativeLayout.LayoutParams((int) (boundaryW + 0.5f), RelativeLayout.LayoutParams.MATCH_PARENT);
            middleLeftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            RelativeLayout middleLeftLayout = new RelativeLayout(context);
            middleLeftLayout.setLayoutParams(middleLeftLayoutParams);
            middleLeftLayout.setId(ID_MIDDLE_LEFT_LAYOUT);
            middleLeftLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.MiddleLeft.data));

            RelativeLayout.LayoutParams middleRightLayoutParams = new RelativeLayout.LayoutParams((int) (boundaryW + 0.5f), RelativeLayout.LayoutParams.MATCH_PARENT);
            middleRightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            RelativeLayout middleRightLayout = new RelativeLayout(context);
            middleRightLayout.setLayoutParams(middleRightLayoutParams);
            middleRightLayout.setId(ID_MIDDLE_RIGHT_LAYOUT);
            middleRightLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.MiddleRight.data));

            RelativeLayout.LayoutParams middleMiddleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            middleMiddleLayoutParams.addRule(RelativeLayout.RIGHT_OF, ID_MIDDLE_LEFT_LAYOUT);
            middleMiddleLayoutParams.addRule(RelativeLayout.LEFT_OF, ID_MIDDLE_RIGHT_LAYOUT);
            RelativeLayout middleMiddleLayout = new RelativeLayout(context);
            middleMiddleLayout.setLayoutParams(middleMiddleLayoutParams);
            middleMiddleLayout.setBackgroundDrawable(AdListResources.getBitmapDrawable(AdListBackgroundResources.MiddleMiddle.data));

            listLayout.addView(middleLeftLayout);
            listLayout.addView(middleRightLayout);
            listLayout.addView(middleMiddleLayout);
        }
        
        // 그리드 구성
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams((int) (listLayoutW + 0.5f), RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        GridView gridView = new GridView(context);
        gridView.setLayoutParams(listParams);
        gridView.setPadding(0,0,0,0);
        gridView.setId(ID_LIST_VIEW);
        gridView.setNumColumns(numColumns);
        // The grid starts white. Once data arrives, `loadList` switches it to gray, and the
        // 1-pixel spacing below then shows that gray as divider lines between cells.
        gridView.setBackgroundColor(0xffffffff);
        // The selector is a `StateListDrawable` with no states, so pressing a cell draws no
        // highlight.
        gridView.setSelector(getGridViewSelector());
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setCacheColorHint(Color.WHITE);
        // This view receives both scroll-state changes, for icon pausing, and item clicks.
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(this);
        
        listLayout.addView(gridView);

        // All three bands live in the same guide layout, which lets the list band's
        // `BELOW`/`ABOVE` rules find the header and footer.
        guideLayout.addView(headerLayout);
        guideLayout.addView(bottomLayout);
        guideLayout.addView(listLayout);

        addView(guideLayout);
    }
	
	
    /**
     * Every size is a fixed fraction of `flexW`, which comes from the width alone; the height only
     * decides the orientation. For example, portrait width 720 gives `flexW` 640.08, then guide
     * 640×960, header 86, footer 70, boundary 26 and list 614.
     */
    private int[] getDimension(final float largeScreenHeight, final float largeScreenWidth) {
        // Twenty slots are allocated, but only indices 0 to 13 are filled; the rest stay zero.
        final int[] result = new int[20];
        float guideLayoutW;
        float guideLayoutH;
        float headerLayoutH;
        float bottomLayoutH;
        float headerTitleW;
        float headerTitleH;
        float bottomInnerW;
        float bottomInnerH;
        float listLayoutW;
        float helpButtonW;
        float helpButtonH;
        float boundaryW;
        float sdkVersionW;
        int numColumns;
        
        // A square screen counts as portrait and gets one column.
        boolean portrait=largeScreenHeight>=largeScreenWidth;
        if(portrait) {
        	numColumns = 1;
        	float flexW = largeScreenWidth*0.889f;
            guideLayoutW = flexW;
            guideLayoutH = flexW*1.5f;
            headerLayoutH = flexW*0.134f;
            bottomLayoutH = flexW*0.110f;
            boundaryW = flexW*0.04f;
            headerTitleW = flexW*0.894f;
            headerTitleH = flexW*0.114f;
            bottomInnerW = flexW*0.894f;
            bottomInnerH = flexW*0.078f;
            listLayoutW = flexW*0.96f;
            helpButtonW = flexW*0.682f;
        	helpButtonH = flexW*0.076f;
        	sdkVersionW = flexW*0.22f;
        } else {
        	numColumns = 2;
        	
        	// For example, landscape width 1280 gives `flexW` 1056, then guide 1056×704, header
        	// 88, footer 70, boundary 21 and list 1036, all after rounding.
        	float flexW = largeScreenWidth*0.825f;
            guideLayoutW = flexW;
            guideLayoutH = flexW*0.667f;
            headerLayoutH = flexW*0.083f;
            bottomLayoutH = flexW*0.066f;
            boundaryW = flexW*0.020f;
            headerTitleW = flexW*0.894f;
            headerTitleH = flexW*0.070f;
            bottomInnerW = flexW*0.944f;
            bottomInnerH = flexW*0.046f;
            listLayoutW = flexW*0.981f;
        	helpButtonW = flexW*0.764f;
        	helpButtonH = flexW*0.044f;
        	sdkVersionW = flexW*0.180f;
        }
        
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; 85.77
        // becomes 86 and 25.60 becomes 26.
        result[0] = (int) (guideLayoutW+0.5f);
        result[1] = (int) (guideLayoutH+0.5f);
        result[2] = (int) (headerLayoutH+0.5f);
        result[3] = (int) (bottomLayoutH+0.5f);
        result[4] = (int) (headerTitleW+0.5f);
        result[5] = (int) (headerTitleH+0.5f);
        result[6] = (int) (bottomInnerW+0.5f);
        result[7] = (int) (bottomInnerH+0.5f);
        result[8] = (int) (listLayoutW+0.5f);
        result[9] = (int) (helpButtonW+0.5f);
        result[10] = (int) (helpButtonH+0.5f);
        result[11] = (int) (boundaryW+0.5f);
        result[12] = (int) (sdkVersionW+0.5f);
        result[13] = numColumns;
        
        return result;
    }
    
    /**
     * Searches this view's tree by the fixed ID. The cast relies on `init` having given that ID
     * only to the grid.
     */
    private GridView getGridView() {
        return (GridView) findViewById(ID_LIST_VIEW);
    }

    private TextView getTitleView() {
        return (TextView) findViewById(ID_TITLE_TEXT);
    }

    private TextView getRightButton() {
        return (TextView) findViewById(ID_BUTTON_RIGHT);
    }

    private Button getLeftButton() {
        return (Button) findViewById(ID_BUTTON_LEFT);
    }

    /**
     * Order matters here: a `StateListDrawable` uses the first state set that matches. The pressed
     * entry must come before the empty state set, which matches every state.
     */
    private Drawable getButtonDrawable(byte[] resNormal, byte[] resPressed) {
        StateListDrawable dr = new StateListDrawable();
        dr.addState(new int[] { android.R.attr.state_pressed },  AdListResources.getBitmapDrawable(resPressed));
        dr.addState(new int[] { }, AdListResources.getBitmapDrawable(resNormal));
        return dr;
    }
    
    private Drawable getGridViewSelector() {
        return new StateListDrawable();
    }

    /**
     * The callback's `context` parameter shadows the field. The callback casts the result to
     * `ValueObject` and uses it as a list of ads.
     */
    private void loadList() {
        // server request
        ServiceTask st = TnkCore.getInstance(context).serviceTask();
        st.getCpcAdList(context, new ServiceCallback() {
            @Override
            public void onReturn(Context context, Object result) {
            	ValueObject adVO = (ValueObject) result;
            	// pad the last grid row with empty cells
            	int addonRows = adVO.size() % numColumns;
            	addonRows = (numColumns - addonRows) % numColumns;
            	for (int i = 0; i < addonRows; i++) {
            		Map<String, Object> tmp = new HashMap<String, Object>();
            		tmp.put("view_type", 1);
            		adVO.add(tmp);
            	}
                // The padded list goes to the adapter. The gray background then shows through the
                // 1-pixel grid spacing as cell borders.
                adapter.setAdList((ValueObject) result);
                getGridView().setBackgroundColor(0xffd0d0d0);
            }
        });
    }

    /**
     * Fetches the URL for the tapped app. The callback notifies the listener with `onClose(1)`,
     * calls `closeImmediate`, and then starts an `ACTION_VIEW` intent for the returned URL.
     */
    private void doClickProcess(long appID) {
        // server request
        ServiceTask st = TnkCore.getInstance(context).serviceTask();
        st.getCpcUrl(context, appID, new ServiceCallback() {
        	@Override
            public void onReturn(Context context, Object result) {
        		if(listener != null) {
        			listener.onClose(1);
        		}
        		closeImmediate();
                // The result is cast to `String` and parsed into the intent's data `Uri`.
                String url = (String) result;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
        });
    }
}
