package com.melvonor.melvonor.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.databinding.ActivityCallbackLoginBinding;
import com.melvonor.melvonor.login.endpoint.OAuthService;
import com.melvonor.melvonor.login.endpoint.TokenObject;
import com.melvonor.melvonor.login.jobs.WhoamiUpdate;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.JobsWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;

import java.io.IOException;

import retrofit2.Response;

/**
 * End of the sign-in: WebOauthActivity hands over the redirect URL. The code it carries is
 * exchanged for tokens, the profile is read from whoami, the jobs are scheduled and the private
 * screen opens. On failure the user is told and goes back to the login screen.
 */
public class OAuthCallBackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityCallbackLoginBinding.inflate(getLayoutInflater()).getRoot());

        final Intent intent = getIntent();
        final String url = intent.getStringExtra("url");
        final String code = url != null ? Uri.parse(url).getQueryParameter("code") : null;
        final String cookie = intent.getStringExtra("cookie");
        final String uriAccess = intent.getStringExtra(WebOauthActivity.EXTRA_OAUTH2_URI_ACCESS);
        final String clientId = intent.getStringExtra(WebOauthActivity.EXTRA_OAUTH2_CLIENT_ID);
        final String redirectUri = intent.getStringExtra(WebOauthActivity.EXTRA_OAUTH2_URI_REDIRECT);
        final Context context = getApplicationContext();

        // Both calls are synchronous, so they run off the main thread.
        new Thread(() -> {
            boolean signedIn = false;
            try {
                Response<TokenObject> response = ServiceGenerator.createService(OAuthService.class, uriAccess, cookie, context)
                        .getAccessToken(OAuthService.GRANT_AUTHORIZATION_CODE, code, clientId, redirectUri)
                        .execute();
                if (response.isSuccessful() && response.body() != null) {
                    LoginTools.setOAuth2Info(context, response.body());
                    // Not the visitor's answers: each section calls again, with the user's token.
                    Tools.deleteCacheTime(context);
                    signedIn = new WhoamiUpdate(context).updateWhoAmI();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            final boolean success = signedIn;
            runOnUiThread(() -> {
                if (success) {
                    onSignedIn();
                } else {
                    onFailure();
                }
            });
        }).start();
    }

    private void onSignedIn() {
        new JobsWrapper().jobsLauncher((Config) getApplication(), getApplicationContext());
        startActivity(new PublicActivityWrapper().intentLauncher(getApplicationContext()));
        finish();
    }

    /**
     * Tokens saved before a failed whoami are dropped, so nobody is left half signed in.
     */
    private void onFailure() {
        LoginTools.deleteLoginInfo(getApplicationContext());
        Toast.makeText(this, R.string.login_issue, Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
