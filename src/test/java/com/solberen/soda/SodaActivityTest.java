package com.solberen.soda;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberen.fortress.KBNActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SodaServer;

@RunWith(RobolectricTestRunner.class)
public class SodaActivityTest {
    private SodaServer server;

    @Before
    public void startServer() throws Exception {
        server = new SodaServer(8271, "kocmobile");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void dump(View v, String indent, StringBuilder out) {
        String name = "";
        try { name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (RuntimeException e) { name = "#" + Integer.toHexString(v.getId()); }
        out.append(indent).append(v.getClass().getSimpleName()).append(" ").append(name);
        if (v instanceof TextView) out.append(" text=").append(((TextView) v).getText());
        out.append(" vis=").append(v.getVisibility()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }

    static void settle() throws Exception {
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
    }

    @Test
    public void explore() throws Exception {
        
        Robolectric.buildActivity(KBNActivity.class).setup();
        settle();
        SodaActivity activity = Robolectric.buildActivity(SodaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SodaActivity.class)).setup().get();
        settle();
        StringBuilder out = new StringBuilder();
        dump(activity.getWindow().getDecorView(), "", out);
        System.out.println(out);
        System.out.println("EVENTS " + server.eventsSent);
    }
}
