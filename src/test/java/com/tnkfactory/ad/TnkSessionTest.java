/*
 * Checks the app-start reward end to end against a fresh AdServer. Launching KBNActivity should
 * send one `requestPayForStart`, receive points, and broadcast the payment. A paid start is
 * remembered, so later launches do not ask again. An error reply is not remembered, so the next
 * launch asks again. The last test calls the packet layer's `invoke` directly, to show that a
 * reply comes back as an object and an error reply is thrown.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.solberen.fortress.KBNActivity;
import com.tnkfactory.framework.vo.ValueObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class TnkSessionTest {
    private AdServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = new AdServer(8272);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Checks the application's broadcasts every 100 ms for up to about ten seconds and returns the
     * first payment broadcast.
     */
    private Intent awaitPayment() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("com.tnkfactory.ad.PPI_ACTION_COMPLETED".equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no payment broadcast");
    }

    private int startRequests() {
        // Locks the server because its HTTP threads add to `calls` while holding that same lock.
        synchronized (server) {
            return java.util.Collections.frequency(server.calls, "ad.a/requestPayForStart");
        }
    }

    private void awaitStartRequests(int count) throws InterruptedException {
        // Waits up to about ten seconds for the count. It then always sleeps 300 ms more, giving
        // the reply time to be handled before the caller checks what it left.
        for (int i = 0; i < 100 && startRequests() < count; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
    }

    @Test
    public void appStartIsPaidOnceAndBroadcast() throws Exception {
        Robolectric.buildActivity(KBNActivity.class).setup();
        Intent paid = awaitPayment();
        // 100 is the server's default `startPoints`.
        assertEquals(100, paid.getIntExtra("pay_pnt", 0));
        ValueObject session = server.startSessions.get(0);
        assertEquals("A", session.getString("os_type"));
        // The session sent with the first launch counts one run.
        assertEquals(1, session.getInt("tot_runs"));

        // There is nothing to wait for on the second launch, hence the fixed sleep. One request in
        // total shows the app did not ask again after being paid.
        Robolectric.buildActivity(KBNActivity.class).setup();
        Thread.sleep(1000);
        assertEquals(1, startRequests());
    }

    @Test
    public void anErrorReplyIsNotRecordedAsPaid() throws Exception {
        // While `refuse` is set, every call is answered with an error packet (`p` = 11).
        server.refuse = true;
        Robolectric.buildActivity(KBNActivity.class).setup();
        awaitStartRequests(1);
        String appId = TnkCore.getInstance(context).getSessionInfo().applicationId;
        // `isPayedApp` is called with the app id and 1, and it must still be false after the
        // refused request.
        assertFalse(Settings.isPayedApp(context, appId, 1));

        server.refuse = false;
        Robolectric.buildActivity(KBNActivity.class).setup();
        awaitPayment();
        // Two requests mean the refused start was asked for again on the next launch.
        assertEquals(2, startRequests());
        assertTrue(Settings.isPayedApp(context, appId, 1));
    }

    @Test
    public void packetsRoundTripAndErrorRepliesThrow() {
        ServiceTask service = TnkCore.getInstance(context).serviceTask();
        ValueObject session = new ValueObject();
        session.set("os_type", "A");
        // Goes straight to the server. On a fresh server this is the first start for the app and
        // device, so `ret_cd` is 0.
        ValueObject reply = (ValueObject) service.invoke("ad.a", "requestPayForStart", new Object[] { session });
        assertEquals(0, reply.getInt("ret_cd"));
        assertEquals("A", server.startSessions.get(0).getString("os_type"));
        try {
            // An unknown call falls to the server's default case. The server sends an error packet
            // whose text is the exception message, and `invoke` throws a PacketException carrying
            // it.
            service.invoke("ad.x", "nothing", new Object[] {});
            fail("an error packet must throw");
        } catch (PacketException e) {
            assertEquals("no such method: ad.x/nothing", e.getMessage());
        }
    }
}
