/*
 * Presents the account screens: log in, create an account, show the logged-in state, or wait while
 * the server is polled until a freshly issued token can be found. onCreate picks one screen from
 * the session state and the "SCREEN" intent extra, then wires that screen's views. Button handlers
 * check input with validateFields and then call doLogin or doSignup, whose asynchronous WSKE
 * callbacks update SolberenSession, notify the session callback, and either finish with
 * ACTIVITY_FINISHED or show a translated error. The retry screen drives retrySolberenAccount,
 * which issues one lookup after another with a growing delay and counts them in numAttempts. In
 * numAttempts, -1 marks success, and onSaveInstanceState keeps the count across recreation.
 */
package com.solberen.soda;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solberen.soda.wske.WSKE;
import com.solberen.soda.wske.WSKECallback;
import com.solberen.wske.model.SolberenAccountFindResponseResource;
import com.solberen.wske.model.SolberenAccountLoginResponseResource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Title: AccountActivity<BR>
 * Description: Account Activity + support functionality for creating a
 * Solberen Account on the WSKE server
 */
public class AccountActivity extends FragmentActivity {
    // region Fields
    static final String TAG = AccountActivity.class.getSimpleName();

    public static final String SUCCESS = "Success";
    public static final String MILLIS_2_SLEEP = "Millis_2_Sleep";
    /**
     * Bundle key under which onSaveInstanceState stores numAttempts, read back when the retry
     * screen is recreated.
     */
    private static final String NUM_OF_ATTEMPTS = "Num_Of_Attempts";

    /**
     * These Activity Result codes are used to check Success or Cancel
     */
    public static int ACTIVITY_FINISHED = 2;
    /**
     * These custom codes differ from Android's RESULT_CANCELED (0) and RESULT_OK (-1). A plain
     * back press or a bare finish() reports RESULT_CANCELED, so onActivityResult can tell those
     * apart from a deliberate finish or cancel.
     */
    public static int ACTIVITY_CANCELED = 3;
    /**
     * Preference key for the epoch-millis time of the last signup that failed with code 5002. The
     * error path in doSignup writes it, and the create button reads it to enforce the lockout.
     */
    public static final String LAST_TOO_YOUNG_ERROR = Utility.PREFS_NAME + "_LAST_TOO_YOUNG_ERROR";

    /**
     * Screens = the Activity screen to show
     */
    public enum Screen {
        /**
         * LOG_IN, CREATE_ACCOUNT and LOGGED_IN each inflate a stub in the shared account layout.
         * VALIDATE_ACCOUNT_RETRY uses its own relogin layout and needs a "TOKEN" extra.
         */
        LOG_IN, CREATE_ACCOUNT, LOGGED_IN, VALIDATE_ACCOUNT_RETRY
    }

    /**
     * Used when neither the session nor the intent selects another screen. onBackPressed also
     * compares against it to decide whether back means cancel.
     */
    private static final Screen DEFAULT_SCREEN = Screen.CREATE_ACCOUNT;
    /**
     * Number of the validation attempt now running on the retry screen, starting at 1. The value
     * -1 means the account was found; showSuccessLayout sets it, and getMillis2Sleep maps it to no
     * delay.
     */
    private int numAttempts;
    private Screen screen = DEFAULT_SCREEN;
    /**
     * Milliseconds the success view stays up before the activity finishes, on both the
     * live-success path and the restored-success path.
     */
    private int VALIDATE_ACCOUNT_RETRY_SUCCESS = 1000; // milliseconds to stay

    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If fullscreen mode, AccountActivity should be fullscreen too.
        if (SolberenSession.isClientFullscreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Precedence is CREATE_ACCOUNT by default, then LOGGED_IN when the session is already
        // logged in, then an explicit "SCREEN" extra, which overrides both.
        if (SolberenSession.isSolberenAccountLoggedIn()) {
            screen = Screen.LOGGED_IN;
        }

        // Obtain the intended screen from the intent extras
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("SCREEN")) {
            // The extra must hold a Screen value. The retry screen also reads a "TOKEN" string
            // from these same extras.
            screen = (Screen) extras.getSerializable("SCREEN");
        }

        // View lookups in each case only find views from the layout or stub inflated at the start
        // of that case, so the inflate calls must come first.
        switch (screen) {
            case LOG_IN: {
                setContentView(KR.get("layout/solberen_soda_account"));
                ViewStub loginStub = (ViewStub) findViewById(KR.get("id/solberen_soda_account_login_stub"));
                loginStub.inflate();

                TextView emailTV = (TextView) findViewById(KR.get("id/solberen_soda_accountlogin_email"));
                // Wrapping the hint in <small> makes Html.fromHtml render it smaller than the
                // typed text.
                emailTV.setHint(Html.fromHtml("<small>" + Xlate.getTranslation("solberen.soda.accountlogin.email", getApplicationContext()) + "</small>"));
                if (emailTV != null) {
                    // Focus analytics fire every time the field gains focus, not just the first
                    // time.
                    emailTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                Analytics.sendEvent("Solberen Login", "Email Focus", null, v.getContext());
                            }
                        }
                    });
                }
                TextView passwordTV = (TextView) findViewById(KR.get("id/solberen_soda_accountlogin_password"));
                passwordTV.setHint(Html.fromHtml("<small>" + Xlate.getTranslation("solberen.soda.accountlogin.password", getApplicationContext()) + "</small>"));
                if (passwordTV != null) {
                    passwordTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                Analytics.sendEvent("Solberen Login", "Password Focus", null, v.getContext());
                            }

                        }
                    });
                }
                TextView tv = (TextView) findViewById(KR.get("id/solberen_soda_accountlogin_forgotpassword"));
                if (tv != null) {
                    // Both the href and the link text come from translations. LinkMovementMethod
                    // makes the link open on tap, while the separate click listener only records
                    // analytics.
                    String link = "<a href=" + Xlate.getTranslation("solberen.soda.accountlogin.forgotpassword.url", this) + ">"
                            + Xlate.getTranslation("solberen.soda.accountlogin.forgotpassword.text", this) + "</a>";
                    tv.setText(Utility.stripUnderlines(link));
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setLinksClickable(true);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.sendEvent("Solberen Login", "Forgot Password", null, v.getContext());
                        }
                    });
                }

                Button loginButton = (Button) findViewById(KR.get("id/solberen_soda_accountlogin_button"));
                Xlate.setTextAndContentDescription(loginButton, "solberen.soda.accountlogin.button", getApplicationContext());
                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are read at click time, so the values sent are whatever the
                        // user typed when the button was pressed.
                        EditText emailTxt = (EditText) findViewById(KR.get("id/solberen_soda_accountlogin_email"));
                        String email = emailTxt.getText().toString();

                        EditText passwordTxt = (EditText) findViewById(KR.get("id/solberen_soda_accountlogin_password"));
                        String password = passwordTxt.getText().toString();

                        TextView errTv = (TextView) findViewById(KR.get("id/solberen_soda_accountlogin_error"));
                        // The "logging in" status is shown first. If validateFields rejects the
                        // input it overwrites this text; otherwise the status stays until the
                        // server callback replaces it or the activity finishes.
                        errTv.setText(Xlate.getTranslation("solberen.soda.accountlogin.loggingin", getApplicationContext()));

                        if (validateFields(email, password, errTv)) {
                            Analytics.sendEvent("Solberen Login", "Log In", null, v.getContext());
                            // The activity stays open while the request runs; only the callbacks
                            // in doLogin decide whether it finishes.
                            doLogin(email, password);
                        }
                    }
                });

                Button cancelButton = (Button) findViewById(KR.get("id/solberen_soda_accountlogin_cancelbutton"));
                Xlate.setTextAndContentDescription(cancelButton, "solberen.soda.accountlogin.cancelbutton", this);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.sendEvent("Solberen Login", "Cancel", null, v.getContext());
                        cancelAccountActivity();
                    }
                });

                Button createAccountButton = (Button) findViewById(KR.get("id/solberen_soda_accountlogin_createaccountbutton"));
                Xlate.setTextAndContentDescription(createAccountButton, "solberen.soda.accountlogin.createaccountbutton", this);
                createAccountButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.sendEvent("Solberen Login", "Create Account", null, v.getContext());
                        // finish() is called without setting a result, so the caller gets
                        // RESULT_CANCELED. Its onActivityResult ignores that code, so the create
                        // screen that opened this login stays open.
                        finish();
                    }
                });

                break;
            }
            case CREATE_ACCOUNT: {
                setContentView(KR.get("layout/solberen_soda_account"));
                ViewStub createStub = (ViewStub) findViewById(KR.get("id/solberen_soda_account_create_stub"));
                // The create stub must be inflated before setupBirthdayChooser and the lookups
                // below, because they search the views it adds.
                createStub.inflate();

                // avoid keyboard being shown by default
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                TextView emailTV = (TextView) findViewById(KR.get("id/solberen_soda_accountcreate_email"));
                emailTV.setHint(Html.fromHtml(
                                "<small>" +
                                        Xlate.getTranslation("solberen.soda.accountlogin.email", getApplicationContext()) +
                                        "</small>"
                        )
                );
                if (emailTV != null) {
                    emailTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                Analytics.sendEvent("Create Account", "Email Focus", null, v.getContext());
                            }
                        }
                    });
                }
                TextView passwordTV = (TextView) findViewById(KR.get("id/solberen_soda_accountcreate_password"));
                passwordTV.setHint(Html.fromHtml(
                                "<small>" +
                                        Xlate.getTranslation("solberen.soda.accountlogin.password", getApplicationContext()) +
                                        "</small>"
                        )
                );
                if (passwordTV != null) {
                    passwordTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                Analytics.sendEvent("Create Account", "Password Focus", null, v.getContext());
                            }
                        }
                    });
                }

                // Hides the birthday layout or fills its year spinner; the click handler below
                // reads that visibility to decide whether a birth year is required.
                setupBirthdayChooser();

                Button createButton = (Button) findViewById(KR.get("id/solberen_soda_accountcreate_button"));
                Xlate.setTextAndContentDescription(createButton, "solberen.soda.accountcreate.button", getApplicationContext());
                createButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView errTv = (TextView) findViewById(KR.get("id/solberen_soda_accountcreate_error"));
                        errTv.setText(Xlate.getTranslation("solberen.soda.accountcreate.signingup", getApplicationContext()));

                        // With a positive TooYoungLockoutDays, signup is refused locally until
                        // that many days after the last stored 5002 failure. For example, with 3
                        // days and a failure stored at time T, lockOutEnds = T + 259,200,000 ms,
                        // and a click before then shows the too-young message without contacting
                        // the server. With nothing stored the default is 0, so the end falls long
                        // before now and nothing is blocked.
                        long lockoutDays = FeatureConfig.getLong("TooYoungLockoutDays");
                        if (lockoutDays > 0) {
                            try {
                                SharedPreferences generalSettings = SolberenSession.getClientActivity().
                                        getSharedPreferences(Utility.PREFS_NAME, 0);
                                long lastTooYoungErr = generalSettings.getLong(LAST_TOO_YOUNG_ERROR, 0);
                                Log.d(TAG, "read LAST_TOO_YOUNG_ERROR = " + new Date(lastTooYoungErr));
                                long lockOutEnds = lastTooYoungErr + TimeUnit.DAYS.toMillis(lockoutDays);
                                long now = System.currentTimeMillis();
                                // The lockout applies only while birthday collection is enabled.
                                if (lockOutEnds > now &&
                                        FeatureConfig.isEnabled(FeatureConfig.Feature.BIRTHDAY_COLLECTION)) {
                                    // 5002 = WSKE "too young" error
                                    errTv.setText(getAccountErrorMessage(5002, Screen.CREATE_ACCOUNT));
                                    return;
                                }
                            } catch (SolberenException e1) {
                                // If the preferences can't be read, the handler falls through to a
                                // normal signup attempt instead of blocking.
                                Log.e(TAG, "Could not read LAST_TOO_YOUNG_ERROR date because " + e1);
                            }
                        }

                        EditText emailTxt = (EditText) findViewById(KR.get("id/solberen_soda_accountcreate_email"));
                        String email = emailTxt.getText().toString();

                        EditText passwordTxt = (EditText) findViewById(KR.get("id/solberen_soda_accountcreate_password"));
                        String password = passwordTxt.getText().toString();

                        // "none" is sent when the checkbox is hidden, which the NEEDNOTASK rule
                        // does; otherwise the box's state gives "in" or "out". On success
                        // doSignup's analytics maps these to OptIn, OptOut or null.
                        String emailOpt = "none";
                        CheckBox cb = (CheckBox) findViewById(KR.get("id/solberen_soda_marketingemail_checkbox"));
                        if (cb.getVisibility() == View.VISIBLE) {
                            if (cb.isChecked()) {
                                emailOpt = "in";
                            } else {
                                emailOpt = "out";
                            }
                        }

                        // Stays null when the birthday layout is hidden or absent, and doSignup
                        // passes that on as "no birth year".
                        String birthday = null;
                        LinearLayout birthdayLayout = (LinearLayout) findViewById(KR.get("id/solberen_soda_accountcreate_birthdaylayout"));
                        if (birthdayLayout != null && birthdayLayout.getVisibility() == View.VISIBLE) {
                            Spinner yearSpinner = (Spinner) findViewById(KR.get("id/solberen_soda_accountcreate_birthday"));
                            // Position 0 is the translated heading added by setupBirthdayChooser,
                            // and -1 means nothing is selected; either counts as a missing
                            // birthday. Position 1 holds "1900".
                            if (yearSpinner.getSelectedItemPosition() == 0 || yearSpinner.getSelectedItemPosition() == -1) {
                                errTv.setText(xlate("solberen.soda.accountcreate.error.missingbirthday"));
                                return;
                            }
                            Object selected = yearSpinner.getSelectedItem();
                            if (selected != null) {
                                birthday = selected.toString();
                            }
                        }

                        // The lockout and birthday checks run before validateFields, so their
                        // messages win over email or password errors.
                        if (validateFields(email, password, errTv)) {
                            Analytics.sendEvent("Create Account", "Create Account", null, v.getContext());
                            doSignup(email, password, emailOpt, birthday);
                        }
                    }
                });

                Button cancelButton = (Button) findViewById(KR.get("id/solberen_soda_accountcreate_cancelbutton"));
                Xlate.setTextAndContentDescription(cancelButton, "solberen.soda.accountcreate.cancelbutton", this);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.sendEvent("Create Account", "Cancel", null, v.getContext());
                        cancelAccountActivity();
                    }
                });

                Button loginButton = (Button) findViewById(KR.get("id/solberen_soda_accountcreate_haveaccountbutton"));
                Xlate.setTextAndContentDescription(loginButton, "solberen.soda.accountcreate.haveaccountbutton", this);
                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.sendEvent("Create Account", "Already Have Account", null, v.getContext());
                        // This opens a second AccountActivity on the login screen rather than
                        // swapping views. The random request code is never inspected, because
                        // onActivityResult reacts only to the result code.
                        Intent intent = new Intent(getApplicationContext(), AccountActivity.class);
                        intent.putExtra("SCREEN", Screen.LOG_IN);
                        startActivityForResult(intent, new Random().nextInt(1000));
                    }
                });

                CheckBox cb = (CheckBox) findViewById(KR.get("id/solberen_soda_marketingemail_checkbox"));
                // The padding is set only on API 17 and newer; older versions keep the checkbox's
                // default padding.
                if (Build.VERSION.SDK_INT >= 17) {
                    cb.setPadding(3, 3, 3, 3);
                }
                Xlate.setTextAndContentDescription(cb, "solberen.soda.accountcreate.marketingemail.checkbox", this);

                // NEEDNOTASK hides the box but checks it, CHECKED shows it pre-checked, and any
                // other rule shows it unchecked. The create handler checks visibility first, so
                // the hidden, checked box still yields "none", not "in".
                switch (FeatureConfig.getEmailOptInRule()) {
                    case NEEDNOTASK:
                        cb.setVisibility(View.GONE);
                        cb.setChecked(true);
                        break;
                    case CHECKED:
                        cb.setVisibility(View.VISIBLE);
                        cb.setChecked(true);
                        break;
                    default:
                        cb.setVisibility(View.VISIBLE);
                        cb.setChecked(false);
                }

                TextView authTerms = (TextView) findViewById(KR.get("id/solberen_soda_redeem_authterms"));
                if (authTerms != null) {
                    Xlate.setTextAndContentDescription(authTerms, "solberen.soda.redeem.authterms", this);

                    // LinkMovementMethod lets links in the translated terms text be tapped; the
                    // click listener only logs analytics.
                    authTerms.setMovementMethod(LinkMovementMethod.getInstance());
                    authTerms.setLinksClickable(true);
                    authTerms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.sendEvent("Solberen Login", "Terms of Service", null, v.getContext());
                        }
                    });
                }

                break;
            }
            case LOGGED_IN: {
                setContentView(KR.get("layout/solberen_soda_account"));
                ViewStub loggedInStub = (ViewStub) findViewById(KR.get("id/solberen_soda_account_loggedin_stub"));
                loggedInStub.inflate();

                TextView tv1 = (TextView) findViewById(KR.get("id/solberen_soda_accountloggedin_text"));
                Xlate.setTextAndContentDescription(tv1, "solberen.soda.accountloggedin.text", getApplicationContext());

                TextView tv2 = (TextView) findViewById(KR.get("id/solberen_soda_accountloggedin_email"));
                String email = SolberenSession.getEmailAddr();
                // Shows "..." when the session has no email stored, whether it is null or empty.
                if (email == null || email.isEmpty()) {
                    tv2.setText("...");
                } else {
                    tv2.setText(email);
                }

                ImageButton closeButton = (ImageButton) findViewById(KR.get("id/solberen_soda_accountloggedin_closebutton"));
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing reports ACTIVITY_FINISHED, so a parent AccountActivity waiting
                        // in onActivityResult finishes as well.
                        finishAccountActivity();
                    }
                });

                break;
            }
            /**
             Wait... Display... Retry call to WSKE server to check whether WSKE validateAccount is complete.
             */
            case VALIDATE_ACCOUNT_RETRY: {
                setContentView(KR.get("layout/solberen_soda_account_relogin"));
                // If the token stays null, retrySolberenAccount does nothing, and the waiting view
                // remains with only the cancel button working.
                String token = null;
                if (extras != null) {
                    token = extras.getString("TOKEN");
                }

                // A fresh start begins at attempt 1. After recreation the saved count is restored,
                // including -1 when validation had already succeeded.
                numAttempts = 1;
                if (savedInstanceState != null) {
                    numAttempts = savedInstanceState.getInt(NUM_OF_ATTEMPTS);
                }

                // A restored -1 skips any further requests: the success view is shown again and
                // the same delayed finish is scheduled.
                if (numAttempts == -1) {
                    // Solberen Account is already validated; close after the same success delay
                    showSuccessLayout();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finishAccountActivity();
                        }
                    }, VALIDATE_ACCOUNT_RETRY_SUCCESS);
                } else {
                    // Solberen Account has not been validated yet, so try to do it again
                    LinearLayout successLayout = (LinearLayout) findViewById(KR.get("id/solberen_soda_accountrelogin_success_layout"));
                    successLayout.setVisibility(View.GONE);

                    TextView status1Text = (TextView) findViewById(KR.get("id/solberen_soda_accountrelogin_statusline1"));
                    Xlate.setTextAndContentDescription(status1Text, "solberen.soda.accountrelogin.statusline1", getApplicationContext());
                    TextView attemptsText = (TextView) findViewById(KR.get("id/solberen_soda_accountrelogin_statusline2"));
                    Map<String, String> substitutionMap = new HashMap<String, String>();
                    // The "numAttempts" placeholder in the statusline2 translation is filled with
                    // the current attempt number, so the first screen shows 1, or the restored
                    // count.
                    substitutionMap.put("numAttempts", String.valueOf(numAttempts));
                    attemptsText.setText(Xlate.getTranslation("solberen.soda.accountrelogin.statusline2",
                            getApplicationContext(), substitutionMap));

                    Button cancelButton = (Button) findViewById(KR.get("id/solberen_soda_accountrelogin_cancelbutton"));
                    Xlate.setTextAndContentDescription(cancelButton, "solberen.soda.accountcreate.cancelbutton", getApplicationContext());
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelAccountActivity();
                        }
                    });

                    try {
                        // Starts the asynchronous retry chain. A session error here is only
                        // logged, which leaves the waiting screen up with cancel as the only way
                        // out.
                        retrySolberenAccount(token, attemptsText);
                    } catch (SolberenException e) {
                        Log.e(TAG, "Cannot call retrySolberenAccount because " + e.getLocalizedMessage());
                    }
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Setup the optional view element to display date of birth dropdown box,
     * and fill it with the list of years the user can choose from.
     */
    private void setupBirthdayChooser() {
        // When the feature is off, the whole birthday layout is hidden, and the create handler
        // then treats the birthday as absent.
        if (!FeatureConfig.isEnabled(FeatureConfig.Feature.BIRTHDAY_COLLECTION)) {
            LinearLayout birthdayLayout = (LinearLayout) findViewById(KR.get("id/solberen_soda_accountcreate_birthdaylayout"));
            if (birthdayLayout != null) {
                birthdayLayout.setVisibility(View.GONE);
            }
            return;
        }
        // Entry 0 is the heading, followed by one string per year from 1900 up to and including
        // the current year, so year N sits at position N - 1899.
        ArrayList<String> years = new ArrayList<String>();
        years.add(xlate("solberen.soda.accountcreate.birthday.heading"));
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1900; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);
        Spinner spinYear = (Spinner) findViewById(KR.get("id/solberen_soda_accountcreate_birthday"));
        spinYear.setAdapter(adapter);
    }

    /**
     * Converts a WSKE error to an AccountError for use in callback.
     * @param wskeError The WSKE error code.
     * @return The AccountError code matching the WSKE error.
     */
    static SodaCallback.AccountError wskeErrorToAccountError(int wskeError) {
        // Only 5002 and 1012 get their own values; every other code becomes
        // AUTH_TOKEN_NOT_VALIDATED, including codes that getAccountErrorXlateKey tells apart, such
        // as 5001 or 5003. doLogin and doSignup forward only TOO_YOUNG to the session callback.
        SodaCallback.AccountError e;
        switch (wskeError) {
            case 5002: // too young
                e = SodaCallback.AccountError.TOO_YOUNG;
                break;
            case 1012:
                e = SodaCallback.AccountError.INVALID_AUTH_TOKEN;
                break;
            default:
                e = SodaCallback.AccountError.AUTH_TOKEN_NOT_VALIDATED;
                break;
        }
        return e;
    }

    /**
     * The xlate.xml key to use for displaying the error message
     *
     * @param wskeError The WSKE error code
     * @return The xlate key to use in order to retrieve an appropriate message from the client
     */
    private String getAccountErrorXlateKey(int wskeError, Screen screen) {
        String s;

        // Code 5006 depends on the screen: bad credentials on login, invalid password on create.
        // Codes 5001 and 5005 share the duplicate-user message. Any code not listed falls to a
        // per-screen unknown-error key.
        switch (wskeError) {
            case 5001:
                s = "solberen.soda.accountcreate.error.duplicateuser";
                break;
            case 5007:
                s = "solberen.soda.accountcreate.error.invalidemail";
                break;
            case 5006:
                s = (screen == Screen.LOG_IN) ? "solberen.soda.accountlogin.error.badcredentials" : "solberen.soda.accountcreate.error.invalidpassword";
                break;
            case 5003:
                s = "solberen.soda.accountlogin.error.badcredentials";
                break;
            case 5002:
                s = "solberen.soda.accountcreate.error.tooyoung";
                break;
            case 5005:
                s = "solberen.soda.accountcreate.error.duplicateuser";
                break;
            default:
                s = (screen == Screen.LOG_IN) ? "solberen.soda.accountlogin.error.unknown" : "solberen.soda.accountcreate.error.unknown";
        }

        return s;
    }


    /**
     * Validate the email and password before trying to submit them to the WSKE server
     *
     * @param email    - email entered by user
     * @param password - password entered by user (must not be empty)
     * @param errTv    - error textview that will display messages to user for error / success
     * @return validShort - return true if all conditions are met
     */
    private Boolean validateFields(String email, String password, TextView errTv) {

        // Checks stop at the first failure, in this order: empty email, malformed email, empty
        // password. That one message replaces errTv's text. On success errTv keeps whatever text
        // the caller set. The password is only checked for being non-empty.
        Boolean validShort = false;

        if (TextUtils.isEmpty(email)) {

            errTv.setText(Xlate.getTranslation("solberen.soda.accountlogin.error.missingemail", getApplicationContext()));
            validShort = false;

        } else if (!Utility.isValidEmail(email)) {

            errTv.setText(Xlate.getTranslation("solberen.soda.accountcreate.error.invalidemail", getApplicationContext()));
            validShort = false;

        } else if (TextUtils.isEmpty(password)) {

            errTv.setText(Xlate.getTranslation("solberen.soda.accountlogin.error.missingpassword", getApplicationContext()));
            validShort = false;

        } else
            validShort = true;

        return validShort;
    }

    /**
     * Convert the Error code into a string for use with Xlate
     *
     * @param errorCode - WSKE error code
     * @param screen    - the current Account Activity screen (login or create)
     * @return errorMessage - a properly formatted string
     */
    private String getAccountErrorMessage(int errorCode, Screen screen) {
        String errorMessage;

        // Resolves the key from getAccountErrorXlateKey into display text. The create lockout also
        // calls this with 5002, so it shows the same message as a server rejection.
        errorMessage = Xlate.getTranslation(getAccountErrorXlateKey(errorCode, screen), getApplicationContext());

        return errorMessage;
    }

    /**
     * Try to login Solberen Account credentials on the WSKE server
     *
     * @param email    - email entered by user
     * @param password - password entered by user
     */
    private void doLogin(String email, String password) {
        Log.d(TAG, "doLogin(" + email + ")");

        Settings wskeSettings;
        String uid;
        try {
            wskeSettings = SolberenSession.getSettings();
            uid = SolberenSession.getPlayerId();

            // The session token is cleared and the typed email stored before the request. On error
            // the email is cleared again; on success both are replaced with the server's values.
            SolberenSession.setSolberenAuthToken(null);
            SolberenSession.setEmailAddr(email);

        } catch (SolberenException e) {
            Log.e(TAG, "Cannot attempt Solberen Account login because " + e.getLocalizedMessage());
            return;
        }

        // The result arrives asynchronously through the callback, and the activity stays on screen
        // until onSuccess finishes it.
        WSKE.solberenAccountLogin(this, wskeSettings, email, password, uid,
                new WSKECallback<SolberenAccountLoginResponseResource>() {
                @Override
                public void onSuccess(SolberenAccountLoginResponseResource result) {
                    // A null result neither finishes the activity nor shows an error, so the
                    // "logging in" status text stays.
                    if (result != null) {
                        Log.d(TAG, "doLogin onSuccess(): " + result.toString());

                        Analytics.sendEvent("Solberen Login", "Login Success", null, getApplicationContext());

                        try {
                            SolberenSession.setSolberenAuthToken(result.getAuthToken());
                            SolberenSession.setEmailAddr(result.getEmail());
                            // The token is stored in the session before the client callback hears
                            // of the login. A failure to reach the callback is only logged, and
                            // the activity still finishes.
                            SolberenSession.getCallback().onSolberenLogin(result.getAuthToken());

                        } catch (SolberenException e) {
                            Log.e(TAG, "doLogin onSuccess(): " + e.getLocalizedMessage());
                        }

                        finishAccountActivity();
                    }
                }

                @Override
                public void onError(String errorMessage, Throwable error, int errorCode) {
                    Log.d(TAG, "doLogin error: " + errorCode + " == " + errorMessage + " because " + error.getLocalizedMessage());

                    // The error view belongs to the login stub, which is present because this
                    // request is only sent from the LOG_IN screen.
                    TextView errTv = (TextView) findViewById(KR.get("id/solberen_soda_accountlogin_error"));
                    errTv.setText(getAccountErrorMessage(errorCode, Screen.LOG_IN));

                    Analytics.sendEvent("Solberen Login", "Login Fail",
                            getAccountErrorXlateKey(errorCode, Screen.LOG_IN), getApplicationContext());

                    SolberenSession.setEmailAddr(null);
                    SodaCallback.AccountError acctErr = wskeErrorToAccountError(errorCode);

                    // Only TOO_YOUNG reaches the client callback; other login failures are
                    // reported on screen and to analytics only.
                    if (acctErr == SodaCallback.AccountError.TOO_YOUNG) {
                        try {
                            SolberenSession.getCallback().onSolberenAccountError(acctErr);
                        } catch (SolberenException e) {
                            Log.e(TAG, "doLogin onError(): " + e.getLocalizedMessage());
                        }
                    }
                }
            }
        );
    }

    /**
     * Create Solberen Account on the WSKE server
     *
     * @param email       - email entered by user
     * @param password    - password entered by user
     * @param emailOptIn  - whether or not user has "opted in" to receive marketing emails from Solberen
     * @param birthdayYear - user's birth year, in YYYY format, or null for no birth year.
     */
    private void doSignup(String email, String password, final String emailOptIn, String birthdayYear) {
        // The log line masks the password and records only the email, opt-in value and birth year.
        Log.d(TAG, "doSignup(" + email + ", \"***\", "
                + emailOptIn + "\", " + birthdayYear + ")");

        Settings wskeSettings = null;
        String uid;
        try {
            wskeSettings = SolberenSession.getSettings();
            uid = SolberenSession.getPlayerId();

            SolberenSession.setSolberenAuthToken(null);
            SolberenSession.setEmailAddr(email);

        } catch (SolberenException e) {
            Log.e(TAG, "Cannot attempt Solberen Account signup because " + e.getLocalizedMessage());
            return;
        }

        // Same request and response flow as doLogin, but the opt-in value and birth year are sent
        // as well.
        WSKE.solberenAccountCreate(this, wskeSettings, email, password, emailOptIn, birthdayYear, uid,
                new WSKECallback<SolberenAccountLoginResponseResource>() {
                @Override
                public void onSuccess(SolberenAccountLoginResponseResource result) {
                    if (result != null) {
                        Log.d(TAG, "doSignup onSuccess(): " + result.toString());

                        String optInInfo = null;
                        // Maps "in" and "out" to analytics labels; "none" leaves the label null.
                        if ("in".equals(emailOptIn)) {
                            optInInfo = "OptIn";
                        }
                        if ("out".equals(emailOptIn)) {
                            optInInfo = "OptOut";
                        }

                        Analytics.sendEvent("Create Account", "Account Creation Success", optInInfo, getApplicationContext());

                        try {
                            SolberenSession.setSolberenAuthToken(result.getAuthToken());
                            SolberenSession.setEmailAddr(result.getEmail());
                            SolberenSession.getCallback().onSolberenLogin(result.getAuthToken());

                        } catch (SolberenException e) {
                            Log.e(TAG, "doSignup onSuccess(): " + e.getLocalizedMessage());
                        }

                        finishAccountActivity();
                    }
                }

                @Override
                public void onError(String errorMessage, Throwable error, int errorCode) {
                    Log.d(TAG, "doSignup error: " + errorCode + " == " + errorMessage + " because " + error.getLocalizedMessage());

                    TextView errTv = (TextView) findViewById(KR.get("id/solberen_soda_accountcreate_error"));
                    errTv.setText(getAccountErrorMessage(errorCode, Screen.CREATE_ACCOUNT));

                    SolberenSession.setEmailAddr(null);
                    SodaCallback.AccountError acctErr = wskeErrorToAccountError(errorCode);

                    Analytics.sendEvent("Create Account", "Account Creation Fail",
                            getAccountErrorXlateKey(errorCode, Screen.CREATE_ACCOUNT), getApplicationContext());

                    // For TOO_YOUNG the failure time is stored first, and commit() writes it
                    // synchronously, so the create button's lockout sees it on the next click. The
                    // client callback is notified after that.
                    if (acctErr == SodaCallback.AccountError.TOO_YOUNG) {
                        try {
                            SharedPreferences generalSettings = SolberenSession.getClientActivity().
                                    getSharedPreferences(Utility.PREFS_NAME, 0);
                            SharedPreferences.Editor generalEditor = generalSettings.edit();
                            long now = System.currentTimeMillis();
                            generalEditor.putLong(LAST_TOO_YOUNG_ERROR, now);
                            generalEditor.commit();
                            Log.d(TAG, "stored LAST_TOO_YOUNG_ERROR = " + now);
                        } catch (SolberenException e) {
                            Log.e(TAG, "Could not store LAST_TOO_YOUNG_ERROR date because " + e);
                        }

                        try {
                            SolberenSession.getCallback().onSolberenAccountError(acctErr);
                        } catch (SolberenException e) {
                            Log.e(TAG, "doSignup onError(): " + e.getLocalizedMessage());
                        }
                    }
                }
            }
        );
    }


    /**
     * Validate Account Retry // try to find Solberen Account on WSKE server
     * <p/>
     * This method will keep trying to see if the Solberen Account can be found
     * on the WSKE server. The pause between the tries grows exponentially
     * with the number of attempts.
     *
     * @param token       - Solberen Account Access Token (really called authorization token on the WSKE)
     * @param attemptsText- Textview that displays number of tries
     */
    private void retrySolberenAccount(final String token, final TextView attemptsText) throws SolberenException {
        // Does nothing for a null token, so the chain never starts.
        if (token != null) {

            // The delay comes from getMillis2Sleep and grows with the attempt number. It is handed
            // to the lookup call, which receives it as its wait value.
            long millis2Sleep = getMillis2Sleep(numAttempts);
            final AccountActivity activity = this;

            Settings wskeSettings = SolberenSession.getSettings();
            // The context passed here is the session's client activity, not this one.
            WSKE.solberenAccountGetMe(SolberenSession.getClientActivity(), wskeSettings, token, millis2Sleep,
                    new WSKECallback<SolberenAccountFindResponseResource>() {
                        @Override
                        public void onSuccess(SolberenAccountFindResponseResource result) {
                            // A null result, or one that arrives after the user cancelled, is
                            // ignored. The activity then neither finishes nor retries, and the loop
                            // ends there.
                            if (result != null && !activity.isFinishing()) {
                                showSuccessLayout();

                                Log.d(TAG, "solberenAccountGetMe onSuccess(): " + result.toString());
                                SolberenSession.setEmailAddr(result.getEmail());
                                // The finish is delayed by VALIDATE_ACCOUNT_RETRY_SUCCESS ms so
                                // the success view can be seen, while onSolberenLogin is called
                                // right away with the original token.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        finishAccountActivity();
                                    }
                                }, VALIDATE_ACCOUNT_RETRY_SUCCESS);

                                try {
                                    SolberenSession.getCallback().onSolberenLogin(token);

                                } catch (SolberenException e) {
                                    Log.e(TAG, "retrySolberenAccount() solberenAccountGetMe() onSuccess() cannot onSolberenLogin() because" + e.getLocalizedMessage());
                                }

                            }
                        }

                        @Override
                        public void onError(String errorMessage, Throwable error, int errorCode) {
                            Log.d(TAG, "Failed attempts so far: " + numAttempts);

                            // The count runs 1 through 31. A failure at 30 passes this check,
                            // increments to 31 and retries; a failure at 31 stops. That makes 31
                            // requests, with waits of 1, 2, 4, 8, 16 and 32 s followed by 60 s
                            // each.
                            final int RETRY_LIMIT = 30;

                            // If the user cancelled, the chain stops here without another request.
                            if (activity.isFinishing()) {
                                Log.d(TAG, "giving up because parentAccountActivity.isFinishing()");
                            } else if (numAttempts > RETRY_LIMIT) {
                                Log.d(TAG, "giving up because numAttempts == " + numAttempts);
                            } else {
                                Map<String, String> substitutionMap = new HashMap<String, String>();
                                // The count is incremented before it is displayed, so the number
                                // shown is the attempt about to run, and getMillis2Sleep then sees
                                // that new count.
                                substitutionMap.put("numAttempts", String.valueOf(++numAttempts));
                                attemptsText.setText(Xlate.getTranslation("solberen.soda.accountrelogin.statusline2",
                                        getApplicationContext(), substitutionMap));

                                try {
                                    // Each retry is issued from inside the previous failure
                                    // callback, so at most one lookup is outstanding at a time.
                                    retrySolberenAccount(token, attemptsText);
                                } catch (SolberenException e) {
                                    Log.e(TAG, "retrySolberenAccount onError because " + e.getLocalizedMessage());
                                }
                            }
                        }
                    }
            );
        }
    }


    /**
     * Hides the retry views, shows the success view and marks the account as validated.
     */
    private void showSuccessLayout() {
        // Also runs when an already-validated screen is restored, right after the relogin layout
        // is set.
        LinearLayout retryLayout = (LinearLayout) findViewById(KR.get("id/solberen_soda_accountrelogin_retry_layout"));
        LinearLayout successLayout = (LinearLayout) findViewById(KR.get("id/solberen_soda_accountrelogin_success_layout"));
        Button cancelButton = (Button) findViewById(KR.get("id/solberen_soda_accountrelogin_cancelbutton"));

        retryLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        // onSaveInstanceState stores this -1, so a recreated activity goes straight to the success
        // view without new requests.
        numAttempts = -1;
    }

    //region Basic Activity Methods / handles

    /**
     * Simple AccountActivity finish and handle Activity Result variables
     */
    private void finishAccountActivity() {
        // The result is set before finish so the caller's onActivityResult receives
        // ACTIVITY_FINISHED.
        setResult(ACTIVITY_FINISHED, null);
        finish();
    }

    /**
     * Simple AccountActivity cancel and handle Activity Result variables
     */
    private void cancelAccountActivity() {
        // The result is set and finish requested before the client callback runs. finish only
        // schedules the teardown, so the callback still runs afterwards.
        setResult(ACTIVITY_CANCELED, null);
        finish();

        try {
            SolberenSession.getCallback().onSolberenAccountError(SodaCallback.AccountError.CANCELED);
        } catch (SolberenException e) {
            Log.e(TAG, "cannot onSolberenAccountError(CANCELED): " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Only notify client account has been cancelled when on the default CREATE_ACCOUNT screen
        // or the VALIDATE_ACCOUNT_RETRY screen. The cancel result is set before anything finishes.
        if (screen == DEFAULT_SCREEN || screen == Screen.VALIDATE_ACCOUNT_RETRY) {
            cancelAccountActivity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a child AccountActivity ends with either custom code, this one closes too, so a
        // login completed from the create screen's child closes both. A plain back from the child
        // returns RESULT_CANCELED (0), which keeps this one open.
        if (resultCode == ACTIVITY_CANCELED || resultCode == ACTIVITY_FINISHED) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the count lets a recreated retry screen resume its numbering, or restore the -1
        // success marker.
        outState.putInt(NUM_OF_ATTEMPTS, numAttempts);
    }

    private long getMillis2Sleep(final int failedAttempts) {
        long millis2Sleep;
        // -1 (success) waits 0. Otherwise the wait is 2^(n-1) seconds capped at 60: n=1 gives 1000
        // ms, n=3 gives 4000 ms, and n=7 gives 64, capped to 60, so 60000 ms.
        if (failedAttempts == -1) {
            millis2Sleep = 0;
        } else {
            millis2Sleep = (long) Math.min(Math.pow(2, failedAttempts - 1), 60) * 1000;
        }
        return millis2Sleep;
    }

    /**
     * Simple xlate shortcut.
     */
    private String xlate(String xlateKey) {
        // Resolves the key with the application context, as most of the other translation calls
        // here do.
        return Xlate.getTranslation(xlateKey, getApplicationContext());
    }

    //endregion
}
