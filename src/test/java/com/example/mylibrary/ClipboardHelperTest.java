/*
 * Runs ClipboardHelper on Robolectric. It checks that reading gives an empty string before
 * anything is copied and when the primary clip holds only a URI, and that copied text reads back
 * unchanged.
 */
package com.example.mylibrary;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipDescription;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardHelperTest {
    @Test
    public void readBeforeCopyIsEmptyAndCopyReadsBack() throws Exception {
        ClipboardHelper helper = new ClipboardHelper();
        // The clipboard field is static and can outlive a test, so it is cleared to force the
        // not-yet-copied path.
        ClipboardHelper.clipboard = null;
        assertEquals("", helper.getTextFromClipboard());
        helper.copyTextToClipboard(RuntimeEnvironment.getApplication(), "guild code 42");
        assertEquals("guild code 42", helper.getTextFromClipboard());
    }

    @Test
    public void plainTextClipHoldingOnlyAUriReadsEmpty() throws Exception {
        ClipboardHelper helper = new ClipboardHelper();
        // Copying first sets the static clipboard that the next lines write to.
        helper.copyTextToClipboard(RuntimeEnvironment.getApplication(), "x");
        ClipboardHelper.clipboard.setPrimaryClip(new ClipData("link",
                new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, new ClipData.Item(Uri.parse("content://guild/42"))));
        assertEquals("", helper.getTextFromClipboard());
    }
}
