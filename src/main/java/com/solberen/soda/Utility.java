/*
 * Holds helpers the SODA screens share: the SharedPreferences base name, an email check and link
 * restyling.
 */
package com.solberen.soda;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Patterns;

/**
 * Helpers shared by the SODA screens.
 */
public class Utility {
    /** Base name of the SDK's SharedPreferences files. */
    public static final String PREFS_NAME = "SolberenSoda";

    /**
     * Null is invalid; otherwise the whole text must match Android's email pattern, not just part
     * of it.
     */
    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** @return the HTML as text whose links are not underlined */
    public static Spannable stripUnderlines(String html) {
        Spannable text = new SpannableString(Html.fromHtml(html));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // Each link is swapped for one with the same URL and range whose drawing turns
            // underlining off; the spans were collected before the loop, so the swap does not
            // disturb it.
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setUnderlineText(false);
                }
            }, start, end, 0);
        }
        return text;
    }
}
