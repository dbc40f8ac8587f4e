/*
 * Drives the rewards screen end to end under Robolectric, against a local SodaServer that each
 * test builds fresh through StandIns. A test usually sets server state first, then calls startGame
 * so the session, translations and feature config load. It then opens SodaActivity with
 * openRewards and polls with await until the asynchronous loads reach the views. Assertions read
 * rendered text by resource id name through the SodaTesting helpers and row, and check what the
 * server recorded, such as sent events, email and opt-in. Server changes that the startup load
 * must see are made before startGame.
 */
package com.solberen.soda;

import static com.solberen.soda.SodaTesting.await;
import static com.solberen.soda.SodaTesting.list;
import static com.solberen.soda.SodaTesting.menu;
import static com.solberen.soda.SodaTesting.openRewards;
import static com.solberen.soda.SodaTesting.startGame;
import static com.solberen.soda.SodaTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solberen.fortress.KBNActivity;
import com.solberen.soda.adapters.YourPointsListAdapter;
import com.solberen.soda.models.YourPointsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;

import standin.SodaServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SodaActivityTest {
    /**
     * Rebuilt before every test and stopped after it, so server state such as redeemables, player
     * config and sent events never carries over between tests.
     */
    private StandIns standIns;
    /**
     * The SodaServer inside standIns; tests change its data directly and stop it to make requests
     * fail.
     */
    private SodaServer server;

    @Before
    public void startServers() throws Exception {
        standIns = new StandIns();
        server = standIns.soda;
    }

    @After
    public void stopServers() {
        standIns.stop();
    }

    /**
     * Joins the texts of the named views in child row n with " | ". For example, the title, cost
     * and button ids on the first reward row give "100 Gold | 100 | Redeem". n is a child index of
     * the list, so that row must already be laid out.
     */
    private static String row(ListView list, int n, String... ids) {
        StringBuilder row = new StringBuilder();
        for (String id : ids) {
            row.append(row.length() > 0 ? " | " : "").append(text(list.getChildAt(n), id));
        }
        return row.toString();
    }

    @Test
    public void theRewardsScreenOpensWithItsTitleAndTabs() throws Exception {
        KBNActivity game = startGame();
        SodaActivity activity = openRewards();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Rewards", bar.getTitle().toString());
        assertEquals("Redeem / Your Points", bar.getTabAt(0).getText() + " / " + bar.getTabAt(1).getText());
        // Events are recorded as the player id, a colon and the event name; the wait covers the
        // send finishing after the screen is up.
        await(() -> server.eventsSent.contains(SolberenSession.getPlayerId() + ":rewardsUiOpened"));
    }

    @Test
    public void withoutAPlayerTheLoginErrorClosesTheScreen() throws Exception {
        KBNActivity game = startGame();
        // Restarts the session with the current settings and callback but nulls in the two middle
        // arguments; the test then expects the rewards screen to raise its "Not logged in" alert.
        SolberenSession.start(game, SolberenSession.getSettings(), null, null, SolberenSession.getCallback());
        SodaActivity activity = openRewards();
        AlertDialog error = null;
        // Keeps the last shown alert with that title, since other dialogs may also have been shown
        // during this run.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && "Not logged in".equals(String.valueOf(shadowOf((AlertDialog) shown).getTitle()))) {
                error = (AlertDialog) shown;
            }
        }
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the positive button must end the screen, which shows up as the activity
        // finishing.
        await(activity::isFinishing);
    }

    @Test
    public void theRedeemTabShowsThePointsAndWhatCanBeRedeemed() throws Exception {
        startGame();
        SodaActivity activity = openRewards();
        ListView rewards = (ListView) activity.findViewById(android.R.id.list);
        // Rows 0 and 2 are read below, so at least three rows must be laid out first.
        await(() -> rewards.getChildCount() >= 3);
        assertEquals("500", text(activity.getWindow().getDecorView(), "solberen_soda_tvPoints"));
        assertEquals("100 Gold | 100 | Redeem", row(rewards, 0, "solberen_soda_itemTextView1", "solberen_soda_itemTextView2", "solberen_soda_itemBtnSubmit"));
        assertTrue(rewards.getChildAt(0).findViewById(KR.get("id/solberen_soda_itemBtnSubmit")).hasOnClickListeners());
        assertEquals("A week of VIP | 2000 | Redeem", row(rewards, 2, "solberen_soda_itemTextView1", "solberen_soda_itemTextView2", "solberen_soda_itemBtnSubmit"));
        android.widget.Button vip = (android.widget.Button) rewards.getChildAt(2).findViewById(KR.get("id/solberen_soda_itemBtnSubmit"));
        // The VIP reward costs 2000 against a balance of 500. Its button is expected to have no
        // click listener and to use the translucent text color instead of an active one.
        assertFalse(vip.hasOnClickListeners());
        assertEquals(activity.getResources().getColor(KR.get("color/solberen_soda_white_translucent")), vip.getCurrentTextColor());
    }

    @Test
    public void aServerErrorOnTheRedeemTabShowsTheNoConnectionDialog() throws Exception {
        startGame();
        // Stopping the server before the screen opens makes the rewards fetch fail, which is what
        // brings up the no-connection dialog.
        server.stop();
        openRewards();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        View content = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("No connection", text(content, "solberen_soda_dialog_failuretitle"));
    }

    /**
     * True only once the fragment exists, has a view, and shows its list container while the
     * progress container is not visible. The null checks let await call it before the fragment is
     * added.
     */
    private static boolean listShown(android.support.v4.app.Fragment tab) {
        return tab != null && tab.getView() != null
                && tab.getView().findViewById(KR.get("id/solberen_soda_listContainer")).getVisibility() == View.VISIBLE
                && tab.getView().findViewById(KR.get("id/solberen_soda_progressContainer")).getVisibility() != View.VISIBLE;
    }

    @Test
    public void anEmptyRewardListAndAFailedHistoryFetchStillShowTheirLists() throws Exception {
        // Emptied before startGame so the rewards list loads with no rows; the list must still
        // replace the progress view.
        server.redeemables.clear();
        startGame();
        SodaActivity activity = openRewards();
        await(() -> listShown(activity.getSupportFragmentManager().findFragmentByTag(RedeemFragment.TAG)));

        // Clears the fragment's static cache and stops the server, so selecting the second tab
        // leads to a failed history fetch; the list must still be shown after that.
        YourPointsFragment.clearCachedItems();
        server.stop();
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
        await(() -> listShown(activity.getSupportFragmentManager().findFragmentByTag(YourPointsFragment.TAG)));
    }

    @Test
    public void theRewardListIsBackAfterTheScreenIsRecreated() throws Exception {
        startGame();
        // Built here rather than through openRewards so the controller is kept and recreate can be
        // called on it.
        ActivityController<SodaActivity> screen = Robolectric.buildActivity(SodaActivity.class).setup();
        await(() -> ((ListView) screen.get().findViewById(android.R.id.list)).getChildCount() >= 3);
        // Recreate destroys and rebuilds the activity. The second wait calls screen.get() again so
        // it reads the new instance.
        screen.recreate();
        await(() -> ((ListView) screen.get().findViewById(android.R.id.list)).getChildCount() >= 3);
    }

    /**
     * Uses the adapter alone, without the server or an activity.
     */
    @Test
    public void aPointsRowWithoutADateShowsNoEarlierDate() throws Exception {
        YourPointsItem dated = new YourPointsItem();
        dated.setDate(new Date());
        YourPointsItem undated = new YourPointsItem();
        ListView parent = new ListView(org.robolectric.RuntimeEnvironment.getApplication());
        YourPointsListAdapter adapter = new YourPointsListAdapter(parent.getContext(), android.R.id.list, Arrays.asList(dated, undated));
        View row = adapter.getView(0, null, parent);
        assertFalse(text(row, "solberen_soda_itemDate").isEmpty());
        // Passes the first row back as the convert view, so position 1 reuses a view that already
        // shows a date. An undated item must reset that text to empty instead of keeping the
        // earlier date.
        assertEquals("", text(adapter.getView(1, row, parent), "solberen_soda_itemDate"));
    }

    @Test
    public void theYourPointsTabShowsTheDatedHistory() throws Exception {
        startGame();
        // Added after startGame and before the screen opens, so the history holds the welcome
        // bonus of 500 and then this event of -100.
        server.player(SolberenSession.getPlayerId()).events.add(SodaServer.event("Redeemed 100 Gold", -100));
        SodaActivity activity = openRewards();
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
        // The second tab's fragment and its view exist only after the tab is selected and its
        // transaction runs, hence the wait before looking up its list.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(YourPointsFragment.TAG) != null
                && activity.getSupportFragmentManager().findFragmentByTag(YourPointsFragment.TAG).getView() != null);
        ListView history = (ListView) activity.getSupportFragmentManager().findFragmentByTag(YourPointsFragment.TAG)
                .getView().findViewById(android.R.id.list);
        await(() -> history.getChildCount() >= 2 && history.getAdapter().getCount() >= 2);
        assertEquals("Welcome bonus KOC Mobile | 500", row(history, 0, "solberen_soda_itemActivity", "solberen_soda_itemPoints"));
        assertEquals("Redeemed 100 Gold KOC Mobile | -100", row(history, 1, "solberen_soda_itemActivity", "solberen_soda_itemPoints"));
        assertFalse(text(history.getChildAt(0), "solberen_soda_itemDate").isEmpty());
    }

    @Test
    public void theDrawerOpensFromTheActionBarAndShowsItsEntries() throws Exception {
        startGame();
        SodaActivity activity = openRewards();
        // Selecting this menu item opens the right drawer with an animation.
        menu(activity, "solberen_soda_menuoptions");
        ListView drawer = list(activity.getWindow().getDecorView(), "solberen_soda_right_drawer");
        android.support.v4.widget.DrawerLayout layout = (android.support.v4.widget.DrawerLayout) activity.findViewById(KR.get("id/solberen_soda_drawer_layout"));
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.getSupportActionBar().getNavigationMode());
        // Advances up to 40 steps of 50 ms of main looper time, about two seconds, and calls
        // computeScroll each step so the drawer's slide moves on. The loop stops as soon as the
        // drawer reads open.
        for (int i = 0; i < 40 && !layout.isDrawerOpen(drawer); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            layout.computeScroll();
        }
        assertTrue(layout.isDrawerOpen(drawer));
        assertEquals("More Games", text(drawer.getChildAt(0), "solberen_soda_navTextView1"));
        assertEquals("Rewards", text(drawer.getChildAt(1), "solberen_soda_navTextView1"));
        assertEquals("Settings", text(drawer.getChildAt(2), "solberen_soda_navTextView1"));

        // Passes the row view, its position and an id equal to the position, as a tap on row 0
        // would.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(GetMoreGamesFragment.TAG) != null
                && activity.getSupportFragmentManager().findFragmentByTag(GetMoreGamesFragment.TAG).isResumed());
        assertEquals("More Games", activity.getSupportActionBar().getTitle().toString());
        // Row 2 is the settings entry. Its text is expected to ask for a linked account, since no
        // account is linked at this point.
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        await(() -> activity.findViewById(KR.get("id/solberen_soda_settings_text")) != null);
        assertEquals("Link an account to redeem rewards.", text(activity.getWindow().getDecorView(), "solberen_soda_settings_text"));
    }

    @Test
    public void theMenuOpensHowItWorksTheFaqAndSupport() throws Exception {
        startGame();
        SodaActivity activity = openRewards();
        menu(activity, "solberen_soda_menuinfo_howitworks");
        // The how-it-works dialog is shown synchronously from the menu handler, so it is read
        // without waiting.
        View howItWorks = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Welcome to Rewards!", text(howItWorks, "solberen_soda_fte_text1"));

        menu(activity, "solberen_soda_menuinfo_faq");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(KR.get("id/solberen_soda_faqListView")) != null);
        Dialog faq = ShadowDialog.getLatestDialog();
        ListView questions = (ListView) faq.findViewById(KR.get("id/solberen_soda_faqListView"));
        // The FAQ served by the test server holds exactly two questions.
        await(() -> questions.getChildCount() == 2);
        assertEquals("How do I earn points?", text(questions.getChildAt(0), "solberen_soda_faq_q_textView"));
        View question = questions.getChildAt(0).findViewById(KR.get("id/solberen_soda_faq_q_textView"));
        // A first click on a question shows its answer and selects the question.
        question.performClick();
        View answer = questions.getChildAt(0).findViewById(KR.get("id/solberen_soda_faq_a_textView"));
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(question.isSelected());
        // Runs the answer's animation to its end time so it is finished before the second click,
        // which must then deselect the question.
        answer.getAnimation().start();
        answer.getAnimation().getTransformation(Long.MAX_VALUE, new android.view.animation.Transformation());
        answer.clearAnimation();
        question.performClick();
        assertFalse(question.isSelected());

        menu(activity, "solberen_soda_menuinfo_support");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Support".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Confirming the support dialog must start an activity whose data string is the server's
        // support page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://127.0.0.1:8271/support", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFirstTimeDialogSendsItsEventAndMaintenanceReplacesTheTabs() throws Exception {
        // Set before startGame so the feature config loaded at start already enables the
        // first-time dialog.
        server.playerConfig.put("rewardsFTE", true);
        KBNActivity game = startGame();
        await(() -> FeatureConfig.isEnabled(FeatureConfig.Feature.REWARDS_FTE));
        openRewards();
        AlertDialog fte = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Start", fte.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Confirming the dialog must send the loyaltyFteViewed event for this player.
        fte.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> server.eventsSent.contains(SolberenSession.getPlayerId() + ":loyaltyFteViewed"));

        server.playerConfig.put("maintenanceMode", true);
        // Asks for the feature config again so the new maintenance flag is read. The screen opened
        // afterwards must replace its tabs with the maintenance fragment and title.
        FeatureConfig.get();
        await(() -> FeatureConfig.isEnabled(FeatureConfig.Feature.MAINTENANCE_MODE));
        SodaActivity activity = openRewards();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(MaintenanceFragment.TAG) != null);
        assertEquals("Under maintenance", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theEmailPromptSchedulesOnSkipRefusesABadAddressAndStopsOnceOneIsSent() throws Exception {
        KBNActivity game = startGame();
        await(() -> FeatureConfig.isEnabled(FeatureConfig.Feature.MARKETING_EMAIL_COLLECTION));
        String next = MarketingEmailDialogFragment.NEXT_EMAIL_COLLECTION_MILLIS;
        // A next-prompt time of 1 ms after the epoch lies in the past, so the prompt is due when
        // the screen opens.
        game.getSharedPreferences(Utility.PREFS_NAME, 0).edit().putLong(next, 1L).commit();
        openRewards();
        // Taken before skipping, so a later saved time proves that skipping moved the next prompt
        // into the future.
        long before = System.currentTimeMillis();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(game.getSharedPreferences(Utility.PREFS_NAME, 0).getLong(next, 0) > before);

        // Sets the time back into the past so the prompt appears again on the next open.
        game.getSharedPreferences(Utility.PREFS_NAME, 0).edit().remove(next).putLong(next, 1L).commit();
        openRewards();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(KR.get("id/solberen_soda_marketingemail_email"))).setText("not-an-address");
        // An invalid address keeps the dialog open and shows the error text instead of sending.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a valid e-mail address.", text(prompt.getWindow().getDecorView(), "solberen_soda_marketingemail_error"));
        ((android.widget.CheckBox) prompt.findViewById(KR.get("id/solberen_soda_marketingemail_checkbox"))).setChecked(true);
        ((EditText) prompt.findViewById(KR.get("id/solberen_soda_marketingemail_email"))).setText("ann@example.com");
        // With the checkbox ticked and a valid address, the server must store the address with
        // opt-in "in", after which email collection reads disabled.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String player = SolberenSession.getPlayerId();
        await(() -> "ann@example.com".equals(server.player(player).email));
        assertEquals("in", server.player(player).opt);
        await(() -> !FeatureConfig.isEnabled(FeatureConfig.Feature.MARKETING_EMAIL_COLLECTION));
    }
}
