package com.example.mylibrary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardHelperTest {
    @Test
    public void readBeforeCopyIsEmptyAndCopyReadsBack() throws Exception {
        ClipboardHelper helper = new ClipboardHelper();
        ClipboardHelper.clipboard = null;
        assertEquals("", helper.getTextFromClipboard());
        helper.copyTextToClipboard(RuntimeEnvironment.getApplication(), "guild code 42");
        assertEquals("guild code 42", helper.getTextFromClipboard());
    }
}
