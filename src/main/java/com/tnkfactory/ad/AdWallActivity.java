/*
 * Hosts the ad list screen. onCreate builds the layout from AdWallView, connects an AdWallAdapter
 * that uses an AdIconLoader to the list, and registers this activity as the list's click,
 * long-click and scroll listener. The global TnkStyle.AdWall style is written to the instance
 * state and read back before any view is built. onResume chooses between a full reload and an
 * update of the list, a fling pauses icon loading, and onDestroy stops the loader. Tapping an ad
 * opens a market alert, asks the service to pay for an installed app, or opens the offer dialog;
 * long presses offer to hide ads or clear hidden ones.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tnkfactory.framework.vo.ValueObject;

import java.text.MessageFormat;

/**
 * 광고목록 화면을 구성하는 Activity 클래스.
 */
public class AdWallActivity extends Activity 
                            implements AdapterView.OnItemClickListener, 
                            AdapterView.OnItemLongClickListener, View.OnLongClickListener, AbsListView.OnScrollListener {

    /**
     * Bundle key under which the style object is saved and restored.
     */
    private static final String STYLE_SAVED_STATE = "style_saved_state";

    /**
     * Set in onCreate and later changed through setTitleText.
     */
    private TextView titleView = null;

    /**
     * Created in onCreate; the lifecycle and listener methods below use it and the loader, so they
     * depend on onCreate having run.
     */
    private AdWallAdapter adapter = null;
    private AdIconLoader iconLoader = null;

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The saved style is restored before AdWallView.inflate, so the rebuilt views get the
            // style that was in effect when state was saved.
            TnkStyle.AdWall = (TnkStyle.AdWallStyle) savedInstanceState.getParcelable(STYLE_SAVED_STATE);
        }
        // Must come before setContentView, as requestWindowFeature has to be called before content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // adwall View
        AdWallView adwallView = AdWallView.inflate(this);
        setContentView(adwallView);
        
        iconLoader = new AdIconLoader(this);
        
        Intent intent = getIntent();
        // title text
        titleView = (TextView) findViewById(1);
        titleView.setText(intent.getStringExtra("extra_adwall_title"));

        // qna text
        TextView qnaView = (TextView) findViewById(3);
        qnaView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SessionInfo session = TnkCore.getInstance(AdWallActivity.this).getSessionInfo();
                // Opens the support Q&A web page, passing the session's application id, udid and
                // device language as query parameters.
                Utils.goWebPage(AdWallActivity.this, 
                    String.format("http://www.adwall.example/support/customers.mqna.main?appid=%s&uid=%s&lang=%s", 
                            session.applicationId, session.udid, session.deviceLanguage), false);
            }
        });

        // list view
        ListView listView = (ListView) findViewById(2);
        adapter = new AdWallAdapter(this, iconLoader);
        // The list shows AdWallView's header view as its first row, which is why the click
        // handlers skip position 0.
        adapter.setHeaderView(adwallView.getHeaderView());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        
        // Same view as titleView; a long press on it runs onLongClick, which offers to clear
        // hidden ads.
        View v = (View) findViewById(1);
        v.setOnLongClickListener(this);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole style object so a recreated activity can restore it at the start of
        // onCreate.
        outState.putParcelable(STYLE_SAVED_STATE, TnkStyle.AdWall);
    }
    
    /**
     * A null title is ignored and the current text stays.
     */
    protected void setTitleText(String title) {
        if(title != null) {
            titleView.setText(title);
        }
    }

    /**
     * Empty hook, called only after a successful install payment that granted more than 0 points;
     * subclasses can override it.
     */
    protected void onInstallPayed() {
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();

        iconLoader.resume();

        // Full reload when the reload flag is set or the last reload is over 10 × 60 × 1000 =
        // 600000 ms old. For example, 11 minutes (660000 ms) triggers reloadList, while 5 minutes
        // only calls updateList.
        if (Settings.getAdWallReload(this)) {
            adapter.reloadList();
        } else if ((System.currentTimeMillis() - Settings.getAdWallReloadTime(this)) > (10 * 60 * 1000L)) {
            adapter.reloadList();
        } else {
            adapter.updateList();
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loader when the activity is destroyed.
        iconLoader.stop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a fling pauses icon loading; idle and touch-scroll states resume it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            iconLoader.pause();
        } else {
            iconLoader.resume();
        }
    }

    /**
     * Required by OnScrollListener; does nothing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row and has no ad behind it.
        if(position == 0) {
            return;
        }

        // Ad rows are shifted by one relative to the adapter's items; a missing or empty item is
        // ignored.
        ValueObject vo = (ValueObject)adapter.getItem(position-1);
        if(vo == null || vo.size() == 0) {
            return;
        }
        
        long appId     = vo.getLong("app_id");
        String mktUrl  = vo.getString("etc_mkt_info");
        String appPkg  = vo.getString("app_pkg");
        ServiceTask st = TnkCore.getInstance(this).serviceTask();
        
        // Ads with market info take the install path, and ads without it open the offer dialog.
        if(mktUrl != null) {
            // If the package is not installed the user is sent to the market alert; only an
            // installed package triggers the payment request.
            if(!adapter.isInstalledPackage(appPkg)) {
                Utils.showMarketInfoAlert(this, mktUrl, appId);
            } else {
                // The anonymous callback's init() copies appId and the package into its own fields
                // and returns itself, so it can be built inline.
                st.payForInstall(this, appId, new ServiceCallback() {
                    private long appId = 0;
                    private String appPackage = null;
                    public ServiceCallback init(long appId, String appPackage) {
                        this.appId = appId;
                        this.appPackage = appPackage;
                        return this;
                    }
    
                    public void onReturn(Context context, Object returnObject) {
                        ValueObject vo = (ValueObject)returnObject;
                        if(vo == null || vo.size() == 0) {
                            return;
                        }
                        // ret_cd decides the alert; codes not listed here show nothing.
                        int retCode = vo.getInt("ret_cd");
                        switch(retCode) {
                            case 0:
                                Utils.showAlert(AdWallActivity.this, 
                                        Resources.getResources().ret_pay_ok);
                                // Records the app locally as paid under the install marker so the
                                // list can reflect it.
                                Settings.addPayedApp(AdWallActivity.this, String.valueOf(appId), 0, "__tnk_install_", appPackage);
                                int payedpoint = vo.getInt("pay_pnt", 0);
                                // The PPI_ACTION_COMPLETED broadcast and the onInstallPayed hook
                                // fire only when points were granted; the extras carry points,
                                // action id, transaction id and app id from the reply.
                                if(payedpoint > 0) {
                                    Intent i = new Intent("com.tnkfactory.ad.PPI_ACTION_COMPLETED");
                                    i.putExtra("pay_pnt",  payedpoint);
                                    i.putExtra("actn_id",  vo.getInt("actn_id"));
                                    i.putExtra("tr_id",    vo.getLong("tr_id"));
                                    i.putExtra("app_id",   vo.getString("app_id"));
                                    sendBroadcast(i);
                                    onInstallPayed();
                                }
                                adapter.updateList();
                                break;
                                
                            case 1:
                            case 2:
                            case 9:
                                Utils.showAlert(AdWallActivity.this, 
                                        Resources.getResources().error_no_adv);
                                break;
                                
                            case 3:
                            case 5:
                                Utils.showAlert(AdWallActivity.this, 
                                        Resources.getResources().error_inconsistent);
                                break;
                                
                            case 4:
                                Utils.showAlert(AdWallActivity.this, 
                                        Resources.getResources().already_paid);
                                // An already-paid reply is also recorded locally, so the list
                                // stops offering the ad.
                                Settings.addPayedApp(AdWallActivity.this, String.valueOf(appId), 0, "__tnk_install_", appPackage);
                                adapter.updateList();
                                break;
                        }
                    }
                }.init(appId, appPkg));
            }
        } else {
            // Non-market offers show the detail dialog for this app id.
            Utils.showAdOfferDialog(this, appId);
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {

        // Returning false for the header row leaves the long press unconsumed.
        if(position == 0) {
            return false;
        }
        
        ValueObject vo = (ValueObject)adapter.getItem(position-1);
        if(vo == null || vo.size() == 0) {
            return false;
        }

        long appId = vo.getLong("app_id");
        // MessageFormat inserts the app name as argument {0} of the hide message.
        MessageFormat msgFormat = new MessageFormat(Resources.getResources().hide_app_message);
        String msg = msgFormat.format(new Object[] {vo.getString("app_nm")});
        AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());
        alert.setMessage(msg);
        // Confirm hides only this app, then updateList refreshes the rows.
        alert.setPositiveButton(
                Resources.getResources().hide_app_confirm, new DialogInterface.OnClickListener() {
                    private Context context = null;
                    private long appId = 0;
                    public DialogInterface.OnClickListener init(Context context, long appId) {
                        this.context = context;
                        this.appId = appId;
                        return this;
                    }

                    public void onClick(DialogInterface dialog, int id) {
                        Settings.addHiddenApp(context, appId);
                        adapter.updateList();
                    }
                }.init(view.getContext(), appId));
        
        // The neutral button clears every hidden app and calls reloadList rather than updateList.
        alert.setNeutralButton(
                Resources.getResources().hide_app_cancel, new DialogInterface.OnClickListener() {
                    private Context context = null;
                    public DialogInterface.OnClickListener init(Context context) {
                        this.context = context;
                        return this;
                    }

                    public void onClick(DialogInterface dialog, int which) {
                        Settings.clearHiddenApp(context);
                        adapter.reloadList();
                    }
                }.init(view.getContext()));
        
        // Cancel only dismisses the dialog.
        alert.setNegativeButton(
                Resources.getResources().cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alert.show();

        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        // Long press on the title asks whether to restore all hidden ads; confirming clears the
        // hidden list and reloads.
        String msg = Resources.getResources().hide_cancel_message;
        AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
        alert.setMessage(msg);
        alert.setPositiveButton(
                Resources.getResources().confirm, new DialogInterface.OnClickListener() {
                    private Context context = null;
                    public DialogInterface.OnClickListener init(Context context) {
                        this.context = context;
                        return this;
                    }

                    public void onClick(DialogInterface dialog, int id) {
                        Settings.clearHiddenApp(context);
                        adapter.reloadList();
                    }
                }.init(v.getContext()));
        
        alert.setNegativeButton(
                Resources.getResources().cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alert.show();
        return true;
    }

}
