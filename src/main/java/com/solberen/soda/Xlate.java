/*
 * Reads and writes the screens' texts. load fetches the whole translation table in the background
 * and stores it under the default locale's language at that moment. getTranslation falls back from
 * that language to English, then to a string resource. The setText helpers apply the result as
 * both text and content description, so screen readers say the same words.
 */
package com.solberen.soda;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.solberen.soda.wske.WSKE;
import com.solberen.soda.wske.WSKECallback;
import com.solberen.wske.model.Translation;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The screens' texts, from the web service's translation table, kept per language in the
 * preferences "<PREFS_NAME>_<language>". A key missing there is looked up in English, then as a
 * string resource (dots as underscores), and is "" when found nowhere. {name} in a text is
 * replaced from the substitutions given.
 */
public class Xlate {
    private static final String TAG = Xlate.class.getSimpleName();

    private static SharedPreferences table(Context ctx, String language) {
        return ctx.getSharedPreferences(Utility.PREFS_NAME + "_" + language, Context.MODE_PRIVATE);
    }

    /** Loads the server's table into the current language's store. */
    public static void load(final Activity activity, Settings settings) {
        WSKE.getTranslations(activity, settings, new WSKECallback<List<Translation>>() {
            @Override
            public void onSuccess(List<Translation> result) {
                // The language is read when the answer arrives, so a locale change while loading
                // files the table under the new language. Existing keys are overwritten, and keys
                // absent from the answer stay.
                SharedPreferences.Editor editor = table(activity, Locale.getDefault().getLanguage()).edit();
                for (Translation translation : result) {
                    editor.putString(translation.getKey(), translation.getValue());
                }
                editor.apply();
            }

            @Override
            public void onError(String errorMessage, Throwable error, int errorCode) {
                Log.e(TAG, "Could not load translations: " + errorMessage);
            }
        });
    }

    public static String getTranslation(String key, Context ctx) {
        // For "solberen.soda.getmoregames.link" with a French default locale: the fr store, then
        // the en store, then string resource solberen_soda_getmoregames_link, else "".
        String text = table(ctx, Locale.getDefault().getLanguage()).getString(key, null);
        if (text == null) {
            text = table(ctx, "en").getString(key, null);
        }
        if (text == null) {
            int id = ctx.getResources().getIdentifier(key.replace('.', '_'), "string", ctx.getPackageName());
            text = id == 0 ? "" : ctx.getString(id);
        }
        return text;
    }

    public static String getTranslation(String key, Context ctx, Map<String, String> substitutions) {
        String text = getTranslation(key, ctx);
        // Each {name} is replaced everywhere it occurs, and placeholders with no entry stay as
        // written: "Hi {name}" with name=Ann gives "Hi Ann".
        for (Map.Entry<String, String> entry : substitutions.entrySet()) {
            text = text.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return text;
    }

    public static void setTextAndContentDescription(TextView view, String key, Context ctx) {
        String text = getTranslation(key, ctx);
        view.setText(text);
        view.setContentDescription(text);
    }

    public static void setTextAndContentDescription(View root, Pair<Integer, String>[] idKeyPairs, Context ctx) {
        for (Pair<Integer, String> pair : idKeyPairs) {
            View view = root.findViewById(pair.first);
            // Ids not found, or not text views, are skipped silently.
            if (view instanceof TextView) {
                setTextAndContentDescription((TextView) view, pair.second, ctx);
            }
        }
    }
}
