/*
 * Welcome screen shown before sign-in. It tints the status bar to match the layout, starts Countly
 * analytics, and launches WebOauthActivity with the OAuth2 settings when the login button is
 * pressed. If the bundled terms version is positive and differs from the one stored locally, it
 * adds a CguFragment on top. Countly is initialised in onCreate before onStart and onStop report
 * the activity to it, and each of these steps catches IllegalStateException, so a failed setup
 * does not crash the screen.
 */
package com.melvonor.melvonor.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.cgu.CguFragment;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.ContextUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.OpenUDIDAdapter;

/**
 * Welcome activity
 * Display for the first time the application
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LoginWrapper loginWrapper = new LoginWrapper();
        // Status bar colouring is skipped entirely when the wrapper says not to change it.
        if (loginWrapper.changeStatusBar()) {

            Window window = getWindow();
            // A background matching the primary theme colour needs dark status bar icons, which
            // the light-status-bar flag gives from Android M on; older versions cannot switch the
            // icon colour, so the bar gets a semi-transparent colour instead.
            if (sameColorWithBgContent()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.semi_transparent));
                }
            } else {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAppThemePrimaryDark));

            }
        }
        // The application object is cast to Config, so the app's application class must be Config
        // or a subclass, or this throws.
        Config config = (Config) getApplicationContext();
        final CountlyWrapper countlyWrapper = new CountlyWrapper();
        final String key = countlyWrapper.getCountlyId(getApplicationContext());
        boolean countlySetup = false;
        try
        {
            // The OpenUDID is used as the device id only when it is non-null and non-empty;
            // otherwise countlySetup stays false and the uuid from ContextUtils is used.
            if(OpenUDIDAdapter.getOpenUDID() != null)
            {
                if(OpenUDIDAdapter.getOpenUDID()!=null && !OpenUDIDAdapter.getOpenUDID().isEmpty()) {

                    countlySetup = true;
                    Countly.sharedInstance().init(this, "https://dashboards.example",key, OpenUDIDAdapter.getOpenUDID());

                }
            }
            if(!countlySetup) {
                Countly.sharedInstance().init(this, "https://dashboards.example",key, new ContextUtils(this).getUuid());
            }
            // The key is stored only when init did not throw.
            config.setCurrentCountly(key);
        } catch ( IllegalStateException ex ) {
            ex.printStackTrace();
        }
        Countly.sharedInstance().setLoggingEnabled(false);

        AppCompatButton loginButton = findViewById(R.id.button);
        loginButton.setOnClickListener((View v) ->
        {
            Countly.sharedInstance().events().recordEvent(getApplicationContext().getString(R.string.countly_login_button));

            Intent intent = new Intent(getApplicationContext(), WebOauthActivity.class);
            // WebOauthActivity starts this class once the redirect URI loads, passing it the
            // redirect URL and the cookies for it.
            intent.putExtra(WebOauthActivity.EXTRA_CLASS_REDIRECT, OAuthCallBackActivity.class.getName());
            intent.putExtra(WebOauthActivity.EXTRA_OAUTH2_CLIENT_ID, "YOUR_OAUTH2_CLIENT_ID");
            intent.putExtra(WebOauthActivity.EXTRA_OAUTH2_TYPE, "code");
            intent.putExtra(WebOauthActivity.EXTRA_OAUTH2_RESOURCE, "");
            // The redirect_uri inside this URL must match EXTRA_OAUTH2_URI_REDIRECT, because
            // WebOauthActivity detects that sign-in has completed by that prefix.
            intent.putExtra(WebOauthActivity.EXTRA_OAUTH2_URL_AUTHORIZE, "https://sso.example/oidc/2/auth?response_type=code&client_id=YOUR_OAUTH2_CLIENT_ID&redirect_uri=https://school.callback.oauth.example&scope=openid+email+profile+params+groups");
            intent.putExtra(WebOauthActivity.EXTRA_OAUTH2_URI_ACCESS, "https://api.example/school/oauth");
            intent.putExtra(WebOauthActivity.EXTRA_OAUTH2_URI_REFRESH, "https://api.example/school/oauth");
            intent.putExtra(WebOauthActivity.EXTRA_OAUTH2_URI_REDIRECT, "https://school.callback.oauth.example");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });

        // Fill in the domain placeholder
        AppCompatTextView textTv = findViewById(R.id.text_login);
        String loginText = (String) textTv.getText();
        loginText =  loginText.replace("$$domain$$", getString(R.string.domain));
        textTv.setText(loginText);

        // A cgu_version of 0 turns the terms screen off; a non-numeric value throws
        // NumberFormatException here.
        if (Integer.parseInt(getString(R.string.cgu_version)) > 0)
            cguDisplay();
    }

    /**
     * CGU imply cgu fragment display
     */
    public void cguDisplay()
    {
        final int cguAppVersion = Integer.valueOf(getString(R.string.cgu_version));
        final int cguLocalVersion = LoginTools.getCgu(this);
        // Example: bundled version 3 and stored version 2 shows the fragment; once the stored
        // value is 3, it is no longer shown.
        if(cguAppVersion != cguLocalVersion)
        {

            this.getSupportFragmentManager().beginTransaction()
                    .add(CguFragment.Companion.newInstance(), "CguFragment")
                    .commit();

        }
    }

    public void disableLogin()
    {
    }

    public void enableLogin()
    {
    }


    /**
     * Compares the login layout's background colour with the theme's primary colour; a
     * NullPointerException, such as from a missing view or background, yields false.
     */
    private boolean sameColorWithBgContent() {
        boolean same = false;

        try {
            int colorTop = ((ColorDrawable) findViewById(R.id.linear_login).getBackground()).getColor();

            // Context.getColor(int) exists only from Android M; earlier versions use the Resources
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                same = colorTop == getColor(Tools.colorAttribute(this, R.color.colorAppThemePrimary));
            } else
                same = colorTop == getResources().getColor(Tools.colorAttribute(this, R.color.colorAppThemePrimary));
        } catch (NullPointerException e) {
        }

        return same;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the Countly session and records this screen view; an IllegalStateException from
        // Countly is only printed.
        try {
            Countly.sharedInstance().onStart(this);
            Countly.sharedInstance().views().recordView(getApplicationContext().getString(R.string.countly_login));
        }
        catch ( IllegalStateException ex )
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Countly is stopped before super.onStop, the reverse of the order used in onStart.
        try {
            Countly.sharedInstance().onStop();
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }

        super.onStop();
    }
}
