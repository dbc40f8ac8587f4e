/*
 * Defines a tree of view styles for an ad list screen, its headers, tags and dialogs, and applies
 * them to Android views. Each child style keeps a parent link, so an unset text color or size
 * falls back up the tree to the nearest ancestor that sets one. setStyle picks a background from a
 * resource id, then a color, then a drawable supplied by the subclass, and sets text color and
 * pixel size on text views. The subclass drawables are decoded from the Resources byte store and
 * cached in static fields shared by the whole process. Styles are written to and read from a
 * Parcel in one fixed field order, and parent links are rebuilt after reading.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TnkStyle {
	/**
	 * Single shared default style tree; changing its fields changes what every later setStyle call
	 * using it applies.
	 */
	public static AdWallStyle AdWall = new AdWallStyle();
	
	public TnkStyle parent = null;
	/**
	 * Background resource id; 0 means none, so setStyle moves on to backgroundColor.
	 */
	public int background = 0;
	public int backgroundColor = 0;
	public int textColor = 0;
	public int textSize = 0;
	public int height = LayoutParams.WRAP_CONTENT;

	/*****************************************************************************
	 * public methods
	 ****************************************************************************/	
	
	public int getBackground() {
		return background;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
	
	/**
	 * A textColor of 0 counts as unset whenever a parent exists, so fully transparent black can't
	 * be set on a child; it always resolves to the parent's color.
	 */
	public int getTextColor() {
		if (parent != null && textColor == 0)
			return parent.getTextColor();
		else
			return textColor;
	}

	public int getTextSize() {
		if (parent != null && textSize <= 0)
			return parent.getTextSize();
		else
			return textSize;
	}

	/**
	 * Background precedence is resource id, then color, then the subclass drawable; a check box
	 * takes it as its button image and an image button as its image, not as the background.
	 */
	protected void setStyle(View view) {
		if (getBackground() != 0) {
			if (view instanceof android.widget.CheckBox)
				((android.widget.CheckBox) view).setButtonDrawable(getBackground());
			else if (view instanceof android.widget.ImageButton)
				((android.widget.ImageButton) view).setImageResource(getBackground());
			else
				view.setBackgroundResource(getBackground());
		} else if (getBackgroundColor() != 0) {
			view.setBackgroundColor(getBackgroundColor());
		} else {
			Context context = view.getContext();
			
			// getBackgroundDrawable is called once to test for null and again to apply, so a
			// subclass that builds a new drawable per call builds two here.
			if (getBackgroundDrawable(context) != null) {
				if (view instanceof android.widget.CheckBox)
					((android.widget.CheckBox) view).setButtonDrawable(getBackgroundDrawable(context));
				else if (view instanceof android.widget.ImageButton)
					((android.widget.ImageButton) view).setImageDrawable(getBackgroundDrawable(context));
				else { 
					view.setBackgroundDrawable(getBackgroundDrawable(context));
				}
			}
		}
		
		if (view instanceof TextView) {
			((TextView) view).setTextColor(getTextColor());
			// Sizes are taken as pixels scaled by the session font scale, e.g. textSize 16 with
			// fontScale 1.5 gives 24 px; the screen density scale is not applied to text.
			float fontScale = TnkCore.getInstance(view.getContext()).getSessionInfo().fontScale;
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * fontScale);
		}
	}	

	/*****************************************************************************
	 * protected methods
	 ****************************************************************************/	
	
	protected Drawable getBackgroundDrawable(Context context) {
		// The base style supplies no drawable, so a plain style with neither background nor color
		// leaves the view's background unchanged.
		return null;
	}
	
	/*****************************************************************************
	 * static method
	 ****************************************************************************/	

	private static final int LIST_PADDING_HEIGHT = 14;
	private static final int LIST_PADDING_WIDTH = 17;

	/**
	 * State sets for the list item selector; the empty set matches every state, so it has to be
	 * added last.
	 */
	private static final int[] STATE_PRESSED = new int[] { android.R.attr.state_pressed };
	private static final int[] STATE_FOCUSED = new int[] { android.R.attr.state_focused };
	private static final int[] STATE_NORMAL = new int[] {};

	/**
	 * Padding is computed once from the first context's screen scale and then reused for all later
	 * calls.
	 */
	private static Rect listItemPadding = null;
	private static Drawable listHeaderBackgroundDrawable = null;	
	
	/**
	 * Builds a new StateListDrawable on every call, while the nine-patch bitmaps behind it come
	 * from the shared cache.
	 */
	protected static Drawable getListItemBackgroundDrawable(Context context) {
		if (listItemPadding == null) {
			float screenScale = TnkCore.getInstance(context).getSessionInfo().screenScale;
			// With screenScale 1.5 the padding becomes 25 px left and right and 21 px top and
			// bottom, since 17 × 1.5 = 25.5 and 14 × 1.5 = 21 are truncated by the int casts.
			listItemPadding = new Rect((int)(LIST_PADDING_WIDTH * screenScale), (int)(LIST_PADDING_HEIGHT * screenScale)
					, (int)(LIST_PADDING_WIDTH * screenScale), (int)(LIST_PADDING_HEIGHT * screenScale));
		}
		
	    StateListDrawable background = new StateListDrawable();
	    // Pressed and focused use the same bitmap index, so both states look the same and only the
	    // normal state differs.
	    background.addState(STATE_PRESSED, getNinePatchDrawable(context, 7, listItemPadding));
	    background.addState(STATE_FOCUSED, getNinePatchDrawable(context, 7, listItemPadding));
	    background.addState(STATE_NORMAL, getNinePatchDrawable(context, 6, listItemPadding));       	    
	    return background;
	}
	
	protected static Drawable getListHeaderBackgroundDrawable(Context context) {
		// Decoded once and kept; every header view then shares this one drawable instance.
		if (listHeaderBackgroundDrawable == null) {
			byte[] headerbarResourceBytes = Resources.getResources().getResourceBytes(5);
			Bitmap headerbarBitmap = BitmapFactory.decodeByteArray(headerbarResourceBytes, 0, headerbarResourceBytes.length, null);
			listHeaderBackgroundDrawable = new BitmapDrawable(headerbarBitmap);
		}
		return listHeaderBackgroundDrawable;
	}

	private static Rect tagBoxPadding = null;
	private static Drawable freeTagBoxDrawable = null;
	private static Drawable paidTagBoxDrawable = null;
	private static Drawable webTagBoxDrawable = null;
	private static Drawable instTagBoxDrawable = null;
	
	/**
	 * With screenScale 2.0 this gives 12 px left and right and 4 px top and bottom around tag
	 * text.
	 */
	private static Rect getTagBoxPadding(Context context) {
		if (tagBoxPadding == null) {
			float screenScale = TnkCore.getInstance(context).getSessionInfo().screenScale;
			int padding_width = (int)(6 * screenScale);
			int padding_height = (int)(2 * screenScale);
			tagBoxPadding = new Rect(padding_width, padding_height, padding_width, padding_height);
		}
		return tagBoxPadding;
	}
	
	/**
	 * Each tag drawable is created once and cached; TagBoxStyle hands out copies through its
	 * constant state instead of this shared instance.
	 */
	protected static Drawable getFreeTagBoxDrawable(Context context) {
		if (freeTagBoxDrawable == null) {
			freeTagBoxDrawable = getNinePatchDrawable(context, 2, getTagBoxPadding(context));
		}
		return freeTagBoxDrawable;
	}

	protected static Drawable getPaidTagBoxDrawable(Context context) {
		if (paidTagBoxDrawable == null) {
			paidTagBoxDrawable = getNinePatchDrawable(context, 4, getTagBoxPadding(context));
		}
		return paidTagBoxDrawable;
	}
	
	protected static Drawable getWebTagBoxDrawable(Context context) {
		if (webTagBoxDrawable == null) {
			webTagBoxDrawable = getNinePatchDrawable(context, 1, getTagBoxPadding(context));
		}
		return webTagBoxDrawable;
	}
	
	protected static Drawable getInstTagBoxDrawable(Context context) {
		if (instTagBoxDrawable == null) {
			instTagBoxDrawable = getNinePatchDrawable(context, 3, getTagBoxPadding(context));
		}
		return instTagBoxDrawable;
	}
	
	public  static Drawable getCoinIconDrawable(Context context) {
		return getDrawable(context, 10);
	}
	
	/**
	 * Decoded bitmaps keyed by resource index as a string, shared by both the nine-patch and plain
	 * drawable paths, so an index decoded by one path is reused by the other.
	 */
	private static Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();	
	
	private static Drawable getNinePatchDrawable(Context context, int resId, Rect padding) {
		NinePatchDrawable ninePatchDrawable = null;
		
		// When the byte store returns null nothing is cached, so the lookup is tried again on the
		// next call and null is returned.
		Bitmap bitmap = bitmapCache.get(String.valueOf(resId));
		if (bitmap == null) {
			byte[] resourceBytes = Resources.getResources().getResourceBytes(resId);
			if (resourceBytes != null) {
				bitmap = BitmapFactory.decodeByteArray(resourceBytes, 0, resourceBytes.length, null);
				bitmapCache.put(String.valueOf(resId), bitmap);
			}
		}
		
		if (bitmap != null) {
			// The chunk is read from the decoded bitmap itself, so stretch regions come from the
			// image data, while the padding passed in replaces any padding the image declares.
			byte[] chunk = bitmap.getNinePatchChunk();
			ninePatchDrawable = new NinePatchDrawable(bitmap, chunk, padding, null);
		}
		return ninePatchDrawable;		
	}
	
	/**
	 * Same cache lookup as the nine-patch path, but the bitmap is wrapped in a new BitmapDrawable
	 * each call.
	 */
	private static Drawable getDrawable(Context context, int resId) {
		Drawable drawable = null;
		
		Bitmap bitmap = bitmapCache.get(String.valueOf(resId));
		if (bitmap == null) {
			byte[] resourceBytes = Resources.getResources().getResourceBytes(resId);
			if (resourceBytes != null) {
				bitmap = BitmapFactory.decodeByteArray(resourceBytes, 0, resourceBytes.length, null);
				bitmapCache.put(String.valueOf(resId), bitmap);
			}
		}
		
		if (bitmap != null) {
			drawable = new BitmapDrawable(bitmap);
		}
				
		return drawable;		
	}	

	
	/*****************************************************************************
	 * public class
	 ****************************************************************************/	
	
	public static class AdWallStyle extends TnkStyle implements Parcelable {
		/**
		 * Child styles of the ad wall; each has its parent pointed back at this object, so unset
		 * text values resolve to AdWall's black text.
		 */
		public HeaderStyle Header = null;
		public ItemStyle Section = null;
		public ItemStyle Item = null;
		public DialogStyle Dialog = null;
		public TnkStyle CopyRight = null;
		public int dividerHeight = 0;
		public int dividerDrawable = 0;

		public AdWallStyle() {
			textColor = 0xFF000000;
			Header = new HeaderStyle();
			Header.parent = this;
			// Overrides the 20 set by the HeaderStyle constructor, so the ad wall header text
			// resolves to 16.
			Header.textSize = 16;

			Section = new ItemStyle();
			Section.parent = this;
			// Section titles use 14 instead of the ItemStyle default of 16 that ordinary items
			// keep.
			Section.Title.textSize = 14;

			Item = new ItemStyle();
			Item.parent = this;

			Dialog = new DialogStyle();
			Dialog.parent = this;

			CopyRight = new TnkStyle();
			CopyRight.parent = this;
			CopyRight.textSize = 11;
			CopyRight.textColor = 0xFF7C7C7C;

			backgroundColor = 0xFFEAEAEA;
		}
		
		public AdWallStyle(Parcel src) {
			super(src);
			Header = new HeaderStyle(src);
			// Parent links are not stored in the parcel, so they are restored by hand after each
			// child is read.
			Header.parent = this;
			
			Section = new ItemStyle(src);
			Section.parent = this;
			
			Item = new ItemStyle(src);
			Item.parent = this;
			
			Dialog = new DialogStyle(src);
			Dialog.parent = this;
			
			CopyRight = new TnkStyle(src);
			CopyRight.parent = this;
			
			dividerHeight = src.readInt();
			dividerDrawable = src.readInt();
		}		
		
		@Override
		public int describeContents() {
			return 0;
		}			
		
		public static final Parcelable.Creator<AdWallStyle> CREATOR = new Parcelable.Creator<AdWallStyle>() {

		     public AdWallStyle createFromParcel(Parcel source) {
		    	 return new AdWallStyle(source);
		     }


		     public AdWallStyle[] newArray(int size) {
		         return new AdWallStyle[size];
		     }
		 };		
		
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	super.writeToParcel(dest, 0);
	    	Header.writeToParcel(dest, 0);
	    	Section.writeToParcel(dest, 0);
	    	Item.writeToParcel(dest, 0);
	    	Dialog.writeToParcel(dest, 0);
	    	CopyRight.writeToParcel(dest, 0);
	    	dest.writeInt(dividerHeight);
	    	dest.writeInt(dividerDrawable);
	    }		
	    
	}

	public static class HeaderStyle extends TnkStyle {
		/**
		 * Declares its own height alongside the inherited one; the parcel holds the inherited
		 * height from the base fields followed by this one.
		 */
		public int height = LayoutParams.WRAP_CONTENT;

		public HeaderStyle() {
			height = 40;
			textSize = 20;
			textColor = 0xFFFFFFFF;
		}
		
	    public HeaderStyle(Parcel src) {
	    	super(src);
	    	height = src.readInt();
	    }
	    
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	super.writeToParcel(dest, 0);
	    	dest.writeInt(height);
	    }	    
		
		@Override
		protected Drawable getBackgroundDrawable(Context context) {
			return TnkStyle.getListHeaderBackgroundDrawable(context);
		}
	}

	/**
	 * Style for a list row; the Title, CorpText and Subtitle styles give each text part its own
	 * size and color while falling back to this row style.
	 */
	public static class ItemStyle extends TnkStyle {
		public TnkStyle Title = null;
		public TnkStyle CorpText = null;
		public TnkStyle Subtitle = null;
		public TagStyle Tag = null;
		public int badgeNewDrawable = 0;
		public int badgeBestDrawable = 0;
		public int coinIconDrawable = 0;
		/**
		 * Alternate background for odd rows; a resource id here wins over backgroundColorStripe.
		 */
		public int backgroundStripe = 0;
		public int backgroundColorStripe = 0;

		public ItemStyle() {
			Title = new TnkStyle();
			Title.parent = this;
			Title.textSize = 16;
			Title.textColor = 0xFF000000;

			CorpText = new TnkStyle();
			CorpText.parent = this;
			CorpText.textSize = 10;
			CorpText.textColor = 0xFF7C7C7C;

			Subtitle = new TnkStyle();
			Subtitle.parent = this;
			Subtitle.textSize = 12;
			Subtitle.textColor = 0xFFFF871C;
			
			Tag = new TagStyle();
			Tag.parent = this;
			Tag.textSize = 10;
			
			badgeNewDrawable = 0;
			badgeBestDrawable = 0;
			
			coinIconDrawable = 0;
			
			backgroundStripe = 0;
			backgroundColorStripe = 0;
		}
		
	    /**
	     * Read order is base fields, Title, CorpText, Subtitle, Tag, then the five ints, mirroring
	     * writeToParcel.
	     */
	    public ItemStyle(Parcel src) {
	    	super(src);
	    	
	    	Title = new TnkStyle(src);
	    	Title.parent = this;
	    	
	    	CorpText = new TnkStyle(src);
	    	CorpText.parent = this;
	    	
	    	Subtitle = new TnkStyle(src);
	    	Subtitle.parent = this;
	    	
	    	Tag = new TagStyle(src);
	    	Tag.parent = this;
	    	
	    	badgeNewDrawable = src.readInt();
	    	badgeBestDrawable = src.readInt();
	    	coinIconDrawable = src.readInt();
	    	backgroundStripe = src.readInt();
	    	backgroundColorStripe = src.readInt();
	    }	    
	
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	super.writeToParcel(dest, 0);
	    	Title.writeToParcel(dest, 0);
	    	CorpText.writeToParcel(dest, 0);
	    	Subtitle.writeToParcel(dest, 0);
	    	Tag.writeToParcel(dest, 0);
	    	
	    	dest.writeInt(badgeNewDrawable);
	    	dest.writeInt(badgeBestDrawable);
	    	dest.writeInt(coinIconDrawable);
	    	dest.writeInt(backgroundStripe);
	    	dest.writeInt(backgroundColorStripe);
	    }
	    
		@Override
		protected Drawable getBackgroundDrawable(Context context) {
			return TnkStyle.getListItemBackgroundDrawable(context);
		}
		
		/**
		 * Even rows get the full style; odd rows with a stripe set get only that background, so
		 * text color and size are not applied to them, e.g. row 3 with backgroundColorStripe set
		 * just has its color replaced.
		 */
		protected void setStyle(View view, int row) {
			if (row % 2 == 0) {
				setStyle(view);
			} else {
				if (backgroundStripe != 0)
					view.setBackgroundResource(backgroundStripe);
				else if (backgroundColorStripe != 0) {
					view.setBackgroundColor(backgroundColorStripe);
				} else {
					// With no stripe configured odd rows look the same as even rows.
					setStyle(view);
				}
			}
		}	    
	}

	/**
	 * Holds one box style per tag kind, each bound to its own drawable through its type number.
	 */
	public static class TagStyle extends TnkStyle {
		public TagBoxStyle Free = null;
		public TagBoxStyle Paid = null;
		public TagBoxStyle Web = null;
		public TagBoxStyle Confirm = null;

		public TagStyle() {
			// The constructor argument selects the drawable in TagBoxStyle.getBackgroundDrawable:
			// 0 free, 1 paid, 2 web, 3 inst.
			Free = new TagBoxStyle(0);
			Free.parent = this;
			Free.textColor = 0xFFFFFFFF;
			Free.textSize = 10;

			Paid = new TagBoxStyle(1);
			Paid.parent = this;
			Paid.textColor = 0xFFFFFFFF;
			Paid.textSize = 10;

			Web = new TagBoxStyle(2);
			Web.parent = this;
			Web.textColor = 0xFFFFFFFF;
			Web.textSize = 10;

			Confirm = new TagBoxStyle(3);
			Confirm.parent = this;
			Confirm.textColor = 0xFFFFFFFF;
			Confirm.textSize = 10;
		}
		
	    public TagStyle(Parcel src) {
	    	super(src);
	    	
	    	Free = new TagBoxStyle(src);
	    	Free.parent = this;
	    	
	    	Paid = new TagBoxStyle(src);
	    	Paid.parent = this;
	    	
	    	Web = new TagBoxStyle(src);
	    	Web.parent = this;
	    	
	    	Confirm = new TagBoxStyle(src);
	    	Confirm.parent = this;
	    }	    
	
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	super.writeToParcel(dest, 0);
	    	Free.writeToParcel(dest, 0);
	    	Paid.writeToParcel(dest, 0);
	    	Web.writeToParcel(dest, 0);
	    	Confirm.writeToParcel(dest, 0);
	    }	    
	    
	}
	
	public static class TagBoxStyle extends TnkStyle {
		/**
		 * Selects which cached tag drawable is used; a value outside 0 to 3 yields no drawable, so
		 * setStyle leaves the background as it is.
		 */
		int type = 0;

		public TagBoxStyle(int type) {
			this.type = type;
		}
		
	    public TagBoxStyle(Parcel src) {
	    	super(src);
	    	// The type is read after the base fields, matching the write order below.
	    	this.type = src.readInt();
	    }	    
	
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	super.writeToParcel(dest, 0);
	    	dest.writeInt(type);
	    }	    
		
		@Override
		protected Drawable getBackgroundDrawable(Context context) {
			Drawable drawable = null;
			switch (this.type) {
			case 0:
				drawable = TnkStyle.getFreeTagBoxDrawable(context);
				break;
			case 1:	
				drawable = TnkStyle.getPaidTagBoxDrawable(context);
				break;
			case 2:	
				drawable = TnkStyle.getWebTagBoxDrawable(context);
				break;
			case 3:	
				drawable = TnkStyle.getInstTagBoxDrawable(context);
				break;
			}
			// Each tag view gets its own drawable from the cached one, so bounds and state are not shared.
			return drawable == null ? null : drawable.getConstantState().newDrawable();
		}
	}

	/**
	 * Returns no drawable, so a body view gets a background only from an explicit resource or
	 * color.
	 */
	public static class BodyStyle extends TnkStyle {
	    public BodyStyle(Parcel src) {
	    	super(src);
	    }
	    
	    public BodyStyle() {
	    }	    
	
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	super.writeToParcel(dest, 0);
	    }
	    
		@Override
		protected Drawable getBackgroundDrawable(Context context) {
			return null;
		}
	}

	/**
	 * Uses the list item selector as its fallback background, like ItemStyle.
	 */
	public static class DetailStyle extends TnkStyle {
		
	    public DetailStyle(Parcel src) {
	    	super(src);
	    }
	    
	    public DetailStyle() {
	    }	    
	
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	super.writeToParcel(dest, 0);
	    }
	    
		@Override
		protected Drawable getBackgroundDrawable(Context context) {
			return TnkStyle.getListItemBackgroundDrawable(context);
		}
	}

	public static class DialogStyle extends TnkStyle {
		public ItemStyle Header = null;
		public BodyStyle Body = null;
		public TnkStyle Button = null;
		public TnkStyle CancelButton = null;
		public TnkStyle Highlight = null;
		public DetailStyle Detail = null;

		/**
		 * Dialog styles hang off the dialog rather than the ad wall, so unset text falls back
		 * through the dialog to AdWall.
		 */
		public DialogStyle() {
			backgroundColor = 0xFFECECEC;

			Header = new ItemStyle();
			// A nonzero color takes precedence in setStyle, so the dialog header shows black
			// instead of the list item selector.
			Header.backgroundColor = 0xFF000000;
			Header.Title.textColor = 0xFFFFFFFF;
			Header.CorpText.textColor = 0xFFB8B8B8;
			Header.Subtitle.textColor = 0xFFFF871C;
			Header.parent = this;

			Body = new BodyStyle();
			Body.parent = this;

			Button = new TnkStyle();
			Button.parent = this;
			Button.textSize = 17;

			CancelButton = new TnkStyle();
			CancelButton.parent = this;
			CancelButton.textSize = 17;
			
			Highlight = new TnkStyle();
			Highlight.parent = this;
			Highlight.textSize = 17;
			Highlight.textColor = 0xFF4C4E6C;

			Detail = new DetailStyle();
			Detail.parent = this;
			Detail.textSize = 14;
		}
		
	    /**
	     * Read order is base fields, Header, Body, Button, CancelButton, Highlight, Detail, the
	     * same as writeToParcel.
	     */
	    public DialogStyle(Parcel src) {
	    	super(src);
			
	    	Header = new ItemStyle(src);
			Header.parent = this;
			
			Body = new BodyStyle(src);
			Body.parent = this;
			
			Button = new TnkStyle(src);
			Button.parent = this;
	    	
			CancelButton = new TnkStyle(src);
			CancelButton.parent = this;
			
			Highlight = new TnkStyle(src);
			Highlight.parent = this;
			
			Detail = new DetailStyle(src);
			Detail.parent = this;
			
	    }	    
	
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	super.writeToParcel(dest, 0);
	    	Header.writeToParcel(dest, 0);
	    	Body.writeToParcel(dest, 0);
	    	Button.writeToParcel(dest, 0);
	    	CancelButton.writeToParcel(dest, 0);
	    	Highlight.writeToParcel(dest, 0);
	    	Detail.writeToParcel(dest, 0);
	    }
	}

	
	/*****************************************************************************
	 * private constructor
	 ****************************************************************************/
	private TnkStyle() {		
	}

	/*****************************************************************************
	 * parcelable
	 ****************************************************************************/
	@SuppressWarnings("unused")
	private TnkStyle(Parcel src) {
		// Nested subclasses reach this private constructor through super(src); all state comes
		// from readFromParcel.
		readFromParcel(src);
	}

	/**
	 * Five ints in a fixed order; every subclass writes these first and appends its own fields
	 * after.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(background);
		dest.writeInt(backgroundColor);
		dest.writeInt(textColor);
		dest.writeInt(textSize);
		dest.writeInt(height);
	}

	/**
	 * Must read the same five fields in the same order as writeToParcel, or every field read after
	 * them is shifted.
	 */
	public void readFromParcel(Parcel src) {
		background = src.readInt();
		backgroundColor = src.readInt();
		textColor = src.readInt();
		textSize = src.readInt();
		height = src.readInt();
	}
	
}
