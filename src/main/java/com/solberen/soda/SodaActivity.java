/*
 * Hosts the rewards screen: an action bar with two tabs, a right-hand navigation drawer whose
 * entries depend on FeatureConfig, and one content frame in which fragments are swapped by tag.
 * onCreate builds the bar, the drawer and the tabs, then picks the first fragment through
 * showFragmentByTag, either from the saved tag after a recreation or from the feature flags on a
 * fresh start. currentFragment records what is showing; onSaveInstanceState stores its tag, and
 * the static mNavMode stores whether tabs belong on screen so the drawer callbacks can hide and
 * restore them. Drawer clicks go through selectItem, which maps list positions (assigned in
 * setupNavDrawerListView) back to fragment tags. replaceConnectionFragments separately fills the
 * two settings containers with connect fragments chosen from the authenticated networks.
 */
package com.solberen.soda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.solberen.soda.adapters.NavDrawerListAdapter;
import com.solberen.soda.auth.AuthSource;
import com.solberen.soda.models.NavDrawerItem;
import com.solberen.soda.wske.WSKE;
import com.solberen.soda.wske.WSKECallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SodaActivity extends ActionBarActivity implements ActionBar.TabListener {

    /**
     * Must match the order in which onCreate adds the tabs: redeem first (0), points second (1);
     * onTabSelected and showFragmentByTag both look tabs up by these positions.
     */
    private static final int TAB_POSITION_REDEEM = 0;
    private static final int TAB_POSITION_YOUR_POINTS = 1;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Static, so it outlives this instance. Only toggleNavDrawer sets it to true, and both drawer
     * callbacks reset it, so a callback that finds it true knows the drawer moved because of the
     * menu button rather than for any other reason.
     */
    private static boolean actionBarHomeClicked = false;
    private ListView drawerListRight;
    private Menu menu;

    /**
     * Filled in by setupNavDrawerListView; -1 means the entry is absent, which
     * unHighlightNavDrawer checks and which no clicked list position can equal.
     */
    private int navDrawerPositionMoreGames = -1;
    private int navDrawerPositionRewards = -1;
    private int navDrawerPositionSettings = -1;

    /**
     * Also passed as the label of the drawer and hardware-back analytics events.
     */
    private static String TAG = SodaActivity.class.getSimpleName();


    // saving settings/connect fragments
    private Fragment topFragment;
    /**
     * The connect fragments last placed by replaceConnectionFragments, kept so the next call knows
     * whether to replace or add in each container and which bottom fragment to remove.
     */
    private Fragment bottomFragment;

    // Keep track of opened fragments
    private Fragment currentFragment = null;
    // actionBar nav mode
    private static int mNavMode;

    /**
     * The order matters: the fullscreen flag is set before setContentView, setupNavDrawerListView
     * runs before the click listener can fire, and both tabs are added before showFragmentByTag
     * may select one by position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( savedInstanceState == null ) {
            //only record screen on first start - not when recreating from orientation change
            Analytics.sendEvent("Framework", "EntryPoint", null, getApplicationContext() );
        
            // Tell wske this is an impression
            try {
                // The impression is reported asynchronously: success is ignored, a failure is only
                // logged, and a SolberenException thrown while starting the call is swallowed so
                // the screen still opens.
                WSKE.sendEvent(
                        SolberenSession.getClientActivity(),
                        SolberenSession.getSettings(),
                        new WSKECallback<Boolean>() {

                            @Override
                            public void onSuccess(Boolean result) {
                            }

                            @Override
                            public void onError(String errorMessage, Throwable error, int errorCode) {
                                Log.e(TAG, "Could not sendRewardsUiOpenedEvent(): " + errorMessage);
                            }
                        },
                        SolberenSession.getPlayerId(),
                        "rewardsUiOpened");
            } catch (SolberenException e) {
            }
        }

        // Mirrors the host client's fullscreen setting so the screen does not bring back the
        // status bar.
        if(SolberenSession.isClientFullscreen()) {
            //enable fullscreen view
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(KR.get("layout/solberen_soda_rewards"));

        // Enabling home lets a tap on the home icon reach onOptionsItemSelected as
        // android.R.id.home, which closes the activity.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        drawerLayout = (DrawerLayout) findViewById(KR.get("id/solberen_soda_drawer_layout"));
        drawerListRight = (ListView) findViewById(KR.get("id/solberen_soda_right_drawer"));

        // Gravity.END matches the drawer list on the right side.
        drawerLayout.setDrawerShadow(KR.get("drawable/solberen_soda_drawer_shadow"), Gravity.END);
        setupNavDrawerListView();
        drawerListRight.setOnItemClickListener(new DrawerItemClickListener());

        // The toggle is subclassed only to hook the open and close events for analytics and for
        // hiding and restoring tabs.
        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, KR.get("drawable/solberen_soda_ic_drawer"),
                KR.get("string/solberen_soda_drawer_open"), KR.get("string/solberen_soda_drawer_close")) {

            public void onDrawerClosed(View view) {
                // Picks the analytics category by how the drawer moved: "ActionBar" after the menu
                // button, "NavDrawer" otherwise.
                if(actionBarHomeClicked) {
                    Analytics.sendEvent("ActionBar", "NavDrawerClose", "Tap", getApplicationContext() );
                } else {
                    Analytics.sendEvent("NavDrawer", "NavClose", TAG, getApplicationContext());
                }
                // Reset so that a later open or close not caused by the button is not counted as a
                // tap.
                actionBarHomeClicked = false;
                // mNavMode was set by the last showFragmentByTag, so tabs come back only when a
                // tab screen is showing.
                getSupportActionBar().setNavigationMode(mNavMode); // restore nav mode
            }

            public void onDrawerOpened(View drawerView) {
                if(actionBarHomeClicked) {
                    Analytics.sendEvent("ActionBar", "NavDrawerOpen", "Tap", getApplicationContext() );
                } else {
                    Analytics.sendEvent("NavDrawer", "NavOpen", TAG, getApplicationContext());
                }
                actionBarHomeClicked = false;
                // mNavMode is left untouched here so that onDrawerClosed can restore it.
                getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD); // hide tabs upon open drawer
            }
        };
        // Disable ActionBar Up-indicator, since we set a custom icon
        drawerToggle.setDrawerIndicatorEnabled(false);
        // Without this registration the overridden callbacks above would never run.
        drawerLayout.setDrawerListener(drawerToggle);

        actionBar.setTitle(Xlate.getTranslation("solberen.soda.menurewards.title", SodaActivity.this));

        ActionBar.Tab redeemTab = getSupportActionBar().newTab();
        redeemTab.setText(Xlate.getTranslation("solberen.soda.rewards.tab1", SodaActivity.this));
        //set accessibility content description
        redeemTab.setContentDescription( redeemTab.getText() );
        // Tab switches are handled by this activity's onTabSelected.
        redeemTab.setTabListener(this);
        // Added first, so its position is TAB_POSITION_REDEEM (0).
        actionBar.addTab(redeemTab);

        ActionBar.Tab pointsTab = getSupportActionBar().newTab();
        pointsTab.setText(Xlate.getTranslation("solberen.soda.rewards.tab2", SodaActivity.this));
        pointsTab.setContentDescription(pointsTab.getText() );
        pointsTab.setTabListener(this);
        // Added second, so its position is TAB_POSITION_YOUR_POINTS (1).
        actionBar.addTab(pointsTab);

        // Maintenance mode suppresses both dialogs. The first-time dialog wins over the email
        // dialog and is not limited to fresh starts, while the email dialog is offered only when
        // savedInstanceState is null.
        if (!FeatureConfig.isEnabled(FeatureConfig.Feature.MAINTENANCE_MODE)) {
            if (FeatureConfig.isEnabled(FeatureConfig.Feature.REWARDS_FTE)) {
                // first time experience: show the "how it works" dialog
                Analytics.sendScreen("FTE", SodaActivity.this);
                HowItWorksDialog dialog = new HowItWorksDialog(SodaActivity.this, true);
            } else if (FeatureConfig.isEnabled(FeatureConfig.Feature.MARKETING_EMAIL_COLLECTION)
                    && savedInstanceState == null) {
                //make sure this is getting called only for the very first start of the activity
                MarketingEmailDialogFragment marketingEmailDialog
                        = new MarketingEmailDialogFragment(false);
                marketingEmailDialog.maybeShow(SodaActivity.this);
            } 
        }

        // force login to be completed - if Activity is resumed without a present playerId,
        //  display an error dialog
        String playerId = SolberenSession.getPlayerId();
        // A missing or empty playerId shows a dialog whose only button finishes the activity; the
        // rest of onCreate still runs behind it.
        if (playerId == null || playerId.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(Xlate.getTranslation("solberen.soda.login.errormessage", SodaActivity.this))
                   .setTitle(Xlate.getTranslation("solberen.soda.login.errortitle", SodaActivity.this))
                   .setPositiveButton(Xlate.getTranslation("solberen.soda.login.errorclose", SodaActivity.this),
                           new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   // User clicked OK button
                                   finish();
                               }
                           });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        
        // Runs after the content view exists so the action bar picks up the changed menu-key
        // setting.
        forceOverflowMenuEvenIfPermanentMenuKey();

        // restore last view if we have one (e.g. device rotation)
        if (savedInstanceState != null) {
            // we reached here on a recreation - restore our showing of Fragment
            String fragmentName = savedInstanceState.getString("fragmentName");
            // If no fragment was current when the state was saved, fragmentName is null and
            // showFragmentByTag does nothing.
            showFragmentByTag(fragmentName);
        } else {
            // fresh or forced startup - check on FeatureConfig to display proper fragment
            if (FeatureConfig.isEnabled(FeatureConfig.Feature.MAINTENANCE_MODE)) {
                // Priority is maintenance, then rewards, then more games; if none of these flags
                // is on, no fragment is shown and currentFragment stays null.
                showFragmentByTag(MaintenanceFragment.TAG);
            } else if (FeatureConfig.isEnabled(FeatureConfig.Feature.REWARDS)) {
                showFragmentByTag(RedeemFragment.TAG);
            } else if (FeatureConfig.isEnabled(FeatureConfig.Feature.MORE_GAMES)) {
                showFragmentByTag(GetMoreGamesFragment.TAG);
            }
        }

        // Set the SolberenSession SodaActivity
        SolberenSession.setSodaActivity(this);
    }

    /**
     * Only the tag is saved; the fragment objects are restored by the FragmentManager, so
     * showFragmentByTag later finds them by tag instead of creating duplicates.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (currentFragment != null) {
            savedInstanceState.putString("fragmentName", currentFragment.getTag());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Do nothing when reselected.
    }

    /**
     * Reuses a fragment the FragmentManager already holds under the tab's tag; otherwise it queues
     * a replace of the content frame on ft, which the action bar commits, so no commit is called
     * here.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        Fragment newFragment = null;
        FragmentManager fm = getSupportFragmentManager();
        if(tab.getPosition() == TAB_POSITION_REDEEM) {
            Analytics.sendEvent("TabBar", "Redeem", null, getApplicationContext());
            // findFragmentByTag returns null when no fragment carries that tag, which leads to a
            // new one.
            newFragment = (RedeemFragment) fm.findFragmentByTag(RedeemFragment.TAG);
            if (newFragment == null) {
                currentFragment = new RedeemFragment();
                ft.replace(KR.get("id/solberen_soda_content_frame"), currentFragment, RedeemFragment.TAG);
            } else {
                // An existing fragment is only recorded as current; no transaction is queued for
                // it.
                currentFragment = newFragment;
            }
        }
        else if (tab.getPosition() == TAB_POSITION_YOUR_POINTS) {
            Analytics.sendEvent("TabBar", "YourPoints", null, getApplicationContext());
            newFragment = (YourPointsFragment) fm.findFragmentByTag(YourPointsFragment.TAG);
            if (newFragment == null) {
                currentFragment = new YourPointsFragment();
                ft.replace(KR.get("id/solberen_soda_content_frame"), currentFragment, YourPointsFragment.TAG);
            } else {
                currentFragment = newFragment;
            }
        }
        else {
            // Only two tabs are ever added, so this is reached only if that changes.
            Log.d(TAG, "onTabSelected - Unknown tab position: " + tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Do nothing when unselected.
    }

    /**
     * The menu is stored for translateMenuTitles, which reads this.menu. Returning false while the
     * maintenance fragment is current means no options menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(KR.get("menu/solberen_soda_menu_rewards"), menu);
        this.menu = menu;
        translateMenuTitles();

        // no options menu while in maintenance mode
        return !(currentFragment != null && currentFragment.getTag().equals(MaintenanceFragment.TAG));
    }

    /**
     * Requires this.menu to be set, so it is only called from onCreateOptionsMenu; any item
     * missing from the inflated menu is skipped.
     */
    private void translateMenuTitles() {
        MenuItem menuItemHowItWorks = menu.findItem(KR.get("id/solberen_soda_menuinfo_howitworks"));
        MenuItem menuItemFaq = menu.findItem(KR.get("id/solberen_soda_menuinfo_faq"));
        MenuItem menuItemSupport = menu.findItem(KR.get("id/solberen_soda_menuinfo_support"));
        if (menuItemHowItWorks != null)
            menuItemHowItWorks.setTitle(Xlate.getTranslation("solberen.soda.menuinfo.howitworks", getApplicationContext()));
        if (menuItemFaq != null)
            menuItemFaq.setTitle(Xlate.getTranslation("solberen.soda.menuinfo.faq", getApplicationContext()));
        if (menuItemSupport != null)
            menuItemSupport.setTitle(Xlate.getTranslation("solberen.soda.menuinfo.support", getApplicationContext()));
    }

    /**
     * handled stays true for this activity's own items; only home and unknown ids take the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean handled = true;
        int itemId = item.getItemId();
        FragmentManager fm = getSupportFragmentManager();
        // Home leaves the screen: drawer highlights are cleared and the activity finishes.
        if (itemId == android.R.id.home) {
            Analytics.sendEvent("ActionBar", "BackToGame", null, getApplicationContext());
            unHighlightNavDrawer();
            finish();
            handled = super.onOptionsItemSelected(item);

        } else if (itemId == KR.get("id/solberen_soda_menuoptions")) {
            // The drawer opens from this menu item because the toggle's own indicator was disabled
            // in onCreate.
            toggleNavDrawer();
        } else if (itemId == KR.get("id/solberen_soda_menuinfo_howitworks")) {
            Analytics.sendEvent("TabBar", "HowItWorks", null, getApplicationContext());
            Analytics.sendScreen( "HotItWorks", SodaActivity.this );
            HowItWorksDialog dialog = new HowItWorksDialog(SodaActivity.this, false);

        } else if(itemId == KR.get("id/solberen_soda_menuinfo_faq")) {
            Analytics.sendEvent("TabBar", "FAQ", null, getApplicationContext());
            FaqFragment dialogFragment = new FaqFragment();
            dialogFragment.show(fm, "FaqDialog");

        } else if(itemId == KR.get("id/solberen_soda_menuinfo_support")) {
            Analytics.sendEvent("TabBar", "Support", null, getApplicationContext());
            SupportDialogFragment dialogFragment = new SupportDialogFragment();
            dialogFragment.show(fm, "SupportDialog");

        } else {
            // Any id not matched above is counted as an overflow open before being passed to the
            // superclass.
            Analytics.sendEvent("RewardsOverflow", "Open", null, getApplicationContext());
            Log.d(TAG, "onOptionsItemSelected - Unknown itemId: " + itemId);
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Force the app to use the overflow menu even on devices with a permanent menu key
     */
    private void forceOverflowMenuEvenIfPermanentMenuKey() {
        // Reflection on ViewConfiguration's private field sHasPermanentMenuKey; setting it to
        // false makes the action bar show its overflow button even on devices with a menu key. If
        // the field is absent or cannot be written, the error is only logged and the platform
        // behaviour stays.
        ViewConfiguration config = ViewConfiguration.get(this);
        Field menuKeyField = null;
        try {
            menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "No such field", e);
        }
        if (menuKeyField != null) {
            try {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Illegal argument", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Illegal access", e);
            }
        }
    }

    /**
     * Re-reads the flag on each call; when maintenance mode is off, the current screen is left as
     * it is.
     */
    public void checkMaintenanceMode() {
        if (FeatureConfig.isEnabled(FeatureConfig.Feature.MAINTENANCE_MODE)) {
            showFragmentByTag(MaintenanceFragment.TAG);
        }
    }

    /**
     * The flag is set before opening or closing so the drawer callbacks log the "ActionBar"
     * category. On opening, tabs are hidden at once rather than after the drawer finishes opening.
     */
    private void toggleNavDrawer() {
        ActionBar actionBar = getSupportActionBar();
        actionBarHomeClicked = true;
        if (drawerLayout.isDrawerOpen(drawerListRight)) {
            drawerLayout.closeDrawer(drawerListRight);
        } else {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD); // hide tabs
            drawerLayout.openDrawer(drawerListRight);
        }
    }

    /**
     * Clears the checked state only for entries that exist (position >= 0).
     */
    private void unHighlightNavDrawer() {
        if (navDrawerPositionMoreGames >= 0) {
            drawerListRight.setItemChecked(navDrawerPositionMoreGames, false);
        }
        if (navDrawerPositionRewards >= 0) {
            drawerListRight.setItemChecked(navDrawerPositionRewards, false);
        }
        if (navDrawerPositionSettings >= 0) {
            drawerListRight.setItemChecked(navDrawerPositionSettings, false);
        }
    }

    /**
     * A null tag changes nothing. Each branch sets the title and mNavMode; the non-tab branches
     * also set currentFragment and commit a replace only when no fragment with that tag exists
     * yet, so recreation does not stack duplicates.
     */
    private void showFragmentByTag(String tag) {
        ActionBar actionBar = getSupportActionBar();
        FragmentManager fm = getSupportFragmentManager();

        if (tag != null) {
            // The found or new fragment becomes current; the transaction is committed only for a
            // new one.
            if ( tag.equals(GetMoreGamesFragment.TAG) ) {
                currentFragment = (GetMoreGamesFragment) fm.findFragmentByTag(tag);
                if (currentFragment == null) {
                    currentFragment = new GetMoreGamesFragment();
                    fm.beginTransaction()
                            .replace(KR.get("id/solberen_soda_content_frame"), currentFragment, tag)
                            .commit();
                }

                Analytics.sendEvent("TabBar", "More", null, getApplicationContext());
                //set the gmg's actionbar title 
                actionBar.setTitle(Xlate.getTranslation("solberen.soda.menuoptions.getmoregames", SodaActivity.this));
                mNavMode = ActionBar.NAVIGATION_MODE_STANDARD;
            } else if ( tag.equals("SettingsFragment") ) {
                // Settings is identified by the literal "SettingsFragment" here and in selectItem;
                // both strings must stay equal.
                currentFragment = (SettingsFragment) fm.findFragmentByTag(tag);
                if (currentFragment == null) {
                    currentFragment = new SettingsFragment();
                    fm.beginTransaction()
                            .replace(KR.get("id/solberen_soda_content_frame"), currentFragment, tag)
                            .commit();
                }

                Analytics.sendEvent("TabBar", "Settings", null, getApplicationContext());
                //set the settings' actionbar title 
                actionBar.setTitle(Xlate.getTranslation("solberen.soda.menuoptions.settings", SodaActivity.this));
                mNavMode = ActionBar.NAVIGATION_MODE_STANDARD;
            } else if (tag.equals(MaintenanceFragment.TAG)) {
                //set the maintenance ux's actionbar title as the dialog's title
                String maintenanceTitle = "";
                // Client-specific keys are tried first, with default keys as a fallback. Example:
                // clientId "abc" looks up "abc.maintenance.title"; if that yields "", the title
                // comes from "solberen.soda.maintenance.title". The text works the same way.
                String maintenanceText = "";
                String clientId = "";
                // If getSettings throws, clientId stays "" and only the default keys are used.
                try {
                    clientId = SolberenSession.getSettings().getClientId();
                } catch (SolberenException e) {
                    //nothing to do here...
                }
                if (clientId != null && !clientId.equals("")) {
                    //maintenance message can be customized for a client id;
                    // falls back to the default message if not there
                    maintenanceTitle = Xlate.getTranslation(
                            clientId + ".maintenance.title",
                            getApplicationContext());
                    maintenanceText = Xlate.getTranslation(
                            clientId + ".maintenance.text",
                            getApplicationContext());
                }
                if (maintenanceTitle.equals("")) {
                    maintenanceTitle = Xlate.getTranslation(
                            "solberen.soda.maintenance.title",
                            getApplicationContext());
                }
                if (maintenanceText.equals("")) {
                    maintenanceText = Xlate.getTranslation(
                            "solberen.soda.maintenance.text",
                            getApplicationContext());
                }
                // Title and text are given only to a newly created fragment; a reused one keeps
                // the values it was given, while the action bar title is still updated.
                currentFragment = fm.findFragmentByTag(tag);
                if (currentFragment == null) {
                    currentFragment = new MaintenanceFragment();
                    ((MaintenanceFragment) currentFragment).setTitle(maintenanceTitle);
                    ((MaintenanceFragment) currentFragment).setText(maintenanceText);
                    fm.beginTransaction()
                            .replace(KR.get("id/solberen_soda_content_frame"), currentFragment, tag)
                            .commit();
                }
                actionBar.setTitle(maintenanceTitle);
                mNavMode = ActionBar.NAVIGATION_MODE_STANDARD;
            } else if ( tag.equals(RedeemFragment.TAG) ) {
                // Tab screens skip the FragmentManager here: selecting the tab leaves the fragment
                // swap to the tab callbacks.
                Analytics.sendEvent("TabBar", "Redeem", null, getApplicationContext());
                actionBar.setTitle(Xlate.getTranslation("solberen.soda.menurewards.title", SodaActivity.this));
                // mNavMode is set before the tab is selected so that the drawer can later restore
                // tabs.
                mNavMode = ActionBar.NAVIGATION_MODE_TABS;
                actionBar.selectTab(actionBar.getTabAt(TAB_POSITION_REDEEM));
            } else if ( tag.equals(YourPointsFragment.TAG) ) {
                Analytics.sendEvent("TabBar", "YourPoints", null, getApplicationContext());
                mNavMode = ActionBar.NAVIGATION_MODE_TABS;
                actionBar.selectTab(actionBar.getTabAt(TAB_POSITION_YOUR_POINTS));
            }

            // Applied once after the branch; for an unrecognized tag this reapplies the previous
            // mNavMode.
            actionBar.setNavigationMode(mNavMode);
        }
    }

    /**
     * A position matching none of the stored ones still gets checked, and the drawer still closes.
     */
    private void selectItem(int position) {
        // Show the selected entry, highlight it in the NavDrawer and close the drawer
        if (position == navDrawerPositionMoreGames) {
            showFragmentByTag(GetMoreGamesFragment.TAG);
        } else if (position == navDrawerPositionRewards) {
            showFragmentByTag(RedeemFragment.TAG);
        } else if (position == navDrawerPositionSettings) {
            showFragmentByTag("SettingsFragment");
        }
        drawerListRight.setItemChecked(position, true);

        drawerLayout.closeDrawer(drawerListRight);
    }

    /**
     * Positions are assigned in order through priorityId, skipping disabled features. Example:
     * MORE_GAMES off and REWARDS on gives Rewards 0 and Settings 1, and More Games stays -1.
     * Settings is always added.
     */
    private void setupNavDrawerListView() {
        // The same view as drawerListRight, looked up again by id.
        ListView lv = (ListView) findViewById(KR.get("id/solberen_soda_right_drawer"));
        List<NavDrawerItem> navEntries = new ArrayList<NavDrawerItem>();

        int priorityId = 0;

        // max one More Games entry
        if ( FeatureConfig.isEnabled(FeatureConfig.Feature.MORE_GAMES) ) {
            navDrawerPositionMoreGames = priorityId++;

            NavDrawerItem item = new NavDrawerItem();
            item.setTitle(
                    Xlate.getTranslation(
                            "solberen.soda.menuoptions.getmoregames",
                            SodaActivity.this));
            item.setIconId(KR.get("drawable/solberen_soda_ic_gmg"));
            navEntries.add(item);
        }
        // max one Rewards entries
        if ( FeatureConfig.isEnabled(FeatureConfig.Feature.REWARDS) ) {
            navDrawerPositionRewards = priorityId++;

            NavDrawerItem item = new NavDrawerItem();
            item.setTitle(
                    Xlate.getTranslation(
                            "solberen.soda.menurewards.title",
                            SodaActivity.this));
            item.setIconId(KR.get("drawable/solberen_soda_ic_rewards"));
            navEntries.add(item);
        }

        // max one Settings entries
        navDrawerPositionSettings = priorityId++;
        NavDrawerItem item = new NavDrawerItem();
        item.setTitle(
                Xlate.getTranslation(
                        "solberen.soda.menuoptions.settings",
                        SodaActivity.this));
        item.setIconId(KR.get("drawable/solberen_soda_ic_settings"));
        navEntries.add(item);

        // The adapter's item order is the order of navEntries, so list positions match the stored
        // navDrawerPosition fields.
        NavDrawerListAdapter adapter = new NavDrawerListAdapter(this, android.R.id.list, navEntries);
        lv.setAdapter(adapter);
    }

    /**
     * An inner (non-static) class so it can call selectItem on this activity.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    /**
     * Acts only when both settings containers exist in the current layout. Google+ authenticated:
     * only a Google fragment on top and the bottom one removed. Otherwise Facebook authenticated:
     * only a Facebook fragment on top. Neither: Google on top and Facebook below. Google+ wins
     * when both are authenticated, and each call creates fresh fragments.
     */
    public void replaceConnectionFragments() {
        View topFragmentContainer = findViewById(KR.get("id/solberen_soda_settings_fragment_container_top"));
        View bottomFragmentContainer = findViewById(KR.get("id/solberen_soda_settings_fragment_container_bottom"));
        // We only want to change fragments if the persistent views exist in the current layout
        if (topFragmentContainer != null && bottomFragmentContainer != null) {
            Fragment oldTopFragment = topFragment;
            Fragment oldBottomFragment = bottomFragment;

            Set<AuthSource> authenticatedNetworks = SolberenSession.getAuthenticatedNetworks();
            Bundle topBundle;
            Bundle bottomBundle;
            // Each bundle carries the network's enum name under "source" and its authenticated
            // state under "isAuthenticated"; both are built up front and only the chosen ones are
            // attached.
            Bundle fbBundle = new Bundle();
            fbBundle.putString("source", AuthSource.FACEBOOK.name());
            fbBundle.putBoolean("isAuthenticated", authenticatedNetworks.contains(AuthSource.FACEBOOK));
            Bundle googleBundle = new Bundle();
            googleBundle.putString("source", AuthSource.GOOGLEPLUS.name());
            googleBundle.putBoolean("isAuthenticated", authenticatedNetworks.contains(AuthSource.GOOGLEPLUS));

            if (authenticatedNetworks.contains(AuthSource.GOOGLEPLUS)) {
                topFragment = new SettingsConnectFragment();
                topBundle = googleBundle;
                topFragment.setArguments(topBundle);
                bottomFragment = null;
            } else if (authenticatedNetworks.contains(AuthSource.FACEBOOK)) {
                topFragment = new SettingsConnectFragment();
                topBundle = fbBundle;
                topFragment.setArguments(topBundle);
                bottomFragment = null;
            } else {
                // No networks authenticated, show Google + option first
                topFragment = new SettingsConnectFragment();
                topBundle = googleBundle;
                topFragment.setArguments(topBundle);

                bottomFragment = new SettingsConnectFragment();
                bottomBundle = fbBundle;
                bottomFragment.setArguments(bottomBundle);
            }

            // Remove or replace the fragments in the view.
            // If there was an old fragment, replace it. If not, just do an add().
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Replace when a fragment was placed before, otherwise add; the top container is
            // filled on every call.
            if (oldTopFragment != null) {
                transaction.replace(KR.get("id/solberen_soda_settings_fragment_container_top"), topFragment);
            } else {
                transaction.add(KR.get("id/solberen_soda_settings_fragment_container_top"), topFragment);
            }
            // With no bottom fragment needed, the old one, if any, is removed so the container is
            // left empty.
            if (bottomFragment == null) {
                if (oldBottomFragment != null) {
                    transaction.remove(oldBottomFragment);
                }
            } else {
                if (oldBottomFragment != null) {
                    transaction.replace(KR.get("id/solberen_soda_settings_fragment_container_bottom"), bottomFragment);
                } else {
                    transaction.add(KR.get("id/solberen_soda_settings_fragment_container_bottom"), bottomFragment);
                }
            }
            // An IllegalStateException from commit is caught and logged so the activity keeps
            // running.
            try {
                transaction.commit();
            } catch (IllegalStateException ex) {
                Log.e(TAG, String.format("transaction.commit() threw an exception in replaceConnectionFragments(): %s", ex.getMessage()), ex);
            }
        }
    }

    // Route the back key through onBackPressed on old platforms
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only below API level 5; a repeat count of 0 fires once per press, and the
        // superclass still receives the key afterwards.
        if (Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs the hardware back press, then keeps the default behaviour.
     */
    @Override
    public void onBackPressed() {
        Analytics.sendEvent("Framework", "HardwareBack", TAG, getApplicationContext());
        super.onBackPressed(); //execute normal actions
    }

    /**
     * Starts activity tracking; onStop ends it, so the two calls stay paired.
     */
    public void onStart() {
        super.onStart();
        //Send to Analytics
        EasyTracker.getInstance(SodaActivity.this).activityStart(SodaActivity.this);
    }

    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(SodaActivity.this).activityStop(SodaActivity.this);
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }
}
