package com.solberen.soda;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's resource ids, looked up by "type/name" (for example "layout/solberen_soda_faq") in
 * the app's package at run time, so the SDK needs no R class of its own.
 */
public class KR {
    private static final Map<String, Integer> ids = new HashMap<String, Integer>();
    private static Context context;

    public static void init(Context context) {
        // Kept as the application context so no activity is held. init must run before get.
        KR.context = context.getApplicationContext();
    }

    /** @return the resource id, or 0 when there is no such resource */
    public static int get(String typeSlashName) {
        // The map is shared, and lookups may come from several threads.
        synchronized (ids) {
            Integer id = ids.get(typeSlashName);
            if (id == null) {
                // getIdentifier gives 0 for an unknown name. The 0 is cached too, so a miss is not
                // looked up again.
                id = context.getResources().getIdentifier(typeSlashName, null, context.getPackageName());
                ids.put(typeSlashName, id);
            }
            return id;
        }
    }
}
