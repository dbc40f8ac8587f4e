package com.example.mylibrary;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The clipboard field is static and set only by copyTextToClipboard, so getTextFromClipboard
 * returns an empty string until a copy has run in this process.
 */
public class ClipboardHelper {
	public static ClipboardManager clipboard = null;

	public void copyTextToClipboard(Context context, String text)
			throws Exception {
		try {

			clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);

			ClipData clip = ClipData.newPlainText("data", text);
			clipboard.setPrimaryClip(clip);

		} catch (Exception e) {
			throw e;
		}
	}  
	/**
	 * Get text plain from clipboard
	 * @return the string, or an empty string if there is no plain text clip
	 */
	public String getTextFromClipboard() { 
		String pasteData = ""; 
		if(clipboard != null && clipboard.hasPrimaryClip()){
			if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				// Gets the contents of the clipboard
				ClipData clip = clipboard.getPrimaryClip();
				// Only the first item is read; any further items of the clip are ignored.
				ClipData.Item item = clip.getItemAt(0);  
				// Plain text type is checked above, but an item holding only a URI or intent has no text.
				if (item.getText() != null) pasteData = item.getText().toString();
			} 
		}

		return pasteData;
	}
}
