/*
 * Runs an OAuth2 sign-in page inside a WebView and hands the result to another activity. onCreate
 * checks the required extras, builds the WebView inside a SwipeRefreshLayout and loads the
 * authorize URL. While the user navigates, the Client shows or hides the page and the spinner
 * according to the URL. As soon as a resource under the redirect URI loads, it starts the activity
 * named in EXTRA_CLASS_REDIRECT with that URL, its cookies and all original extras, then finishes.
 * An SSL error cancels the load and closes the screen.
 */
package com.melvonor.melvonor.login;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Web Oauth Activity will handle the oauth2 authentication and after will
 * open the redirect class
 */
public class WebOauthActivity extends AppCompatActivity {

    private static final String TAG = WebOauthActivity.class.getSimpleName();
    /**
     * Substrings that mark URLs belonging to the sign-in flow; pages whose URL contains one of
     * them stay visible.
     */
    private final String authorize = "authorize";
    private final String reprocess = "reprocess";
    private CookieManager cookieManager;
    /**
     * Webview
     */
    private WebView webView;
    public static final String EXTRA_CLASS_REDIRECT = "CLASS_REDIRECT";
    public static final String EXTRA_OAUTH2_CLIENT_ID = "OAUTH2_CLIENT_ID";
    public static final String EXTRA_OAUTH2_TYPE = "OAUTH2_TYPE";
    public static final String EXTRA_OAUTH2_RESOURCE = "OAUTH2_RESOURCE";
    public static final String EXTRA_OAUTH2_URL_AUTHORIZE = "OAUTH2_URL_AUTHORIZE";
    public static final String EXTRA_OAUTH2_URI_ACCESS = "OAUTH2_URI_ACCESS";
    public static final String EXTRA_OAUTH2_URI_REFRESH = "OAUTH2_URI_REFRESH";
    public static final String EXTRA_OAUTH2_URI_REDIRECT = "OAUTH2_URI_REDIRECT";
    /**
     * Authorize URL from the intent; it stays empty until onCreate reads it, and whether it is
     * empty decides whether an SSL error closes the screen.
     */
    private String defaultUrl = "";

    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules closing, so onCreate returns with it.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        // Each pass tests the same four required keys; if any of them is missing, the activity
        // finishes on the first pass.
        for (String str : getIntent().getExtras().keySet()) {
            if (getIntent().getExtras().get(EXTRA_OAUTH2_CLIENT_ID) == null
                    || getIntent().getExtras().get(EXTRA_OAUTH2_TYPE) == null
                    || getIntent().getExtras().get(EXTRA_OAUTH2_URL_AUTHORIZE) == null
                    || getIntent().getExtras().get(EXTRA_OAUTH2_URI_REDIRECT) == null) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_web_tab);

        swipeRefreshLayout = findViewById(R.id.view);
        // Posted so the spinner is set after the layout is attached; it stays on until a page
        // finishes or a flow URL is reached.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));



        cookieManager = CookieManager.getInstance();
        /**
         * Element Webview
         */
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // width
                ViewGroup.LayoutParams.MATCH_PARENT); // height

        // The WebView is built from the application context rather than the activity and added to
        // the layout in code.
        webView = new WebView(this.getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayoutParams(param);
        webView.setFitsSystemWindows(true);
        webView.setWebViewClient(new Client());
        swipeRefreshLayout.addView(webView);

        defaultUrl = getIntent().getStringExtra(EXTRA_OAUTH2_URL_AUTHORIZE);
        webView.loadUrl(defaultUrl);
        // Pull-to-refresh reloads whatever page is currently shown, not the authorize URL.
        swipeRefreshLayout.setOnRefreshListener(() -> webView.loadUrl(webView.getUrl()));
    }


    /**
     * Define Browser Client
     */
    private class Client extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Example: a URL containing "login" stays visible with the spinner off; any other URL
            // is hidden and shows the spinner, and the view becomes visible again only when a
            // later flow URL passes through here.
            if (!(url.contains(authorize) || url.contains(reprocess) || url.contains("login")
                    || url.contains("school"))) {
                view.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
            } else {
                view.setVisibility(View.VISIBLE);
                swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));

            }
            // The URL is loaded here and true is returned, so every navigation stays in this same
            // WebView.
            view.loadUrl(url);
            return true;
        }

        /**
         * Variant of the method above that takes a WebResourceRequest; unlike the String version,
         * it never hides the view and only toggles the spinner.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (!(request.getUrl().toString().contains(authorize) || request.getUrl().toString().contains(reprocess)
                    || request.getUrl().toString().contains("login")
                    || request.getUrl().toString().contains("school"))) {
                swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
            } else {
                swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
                view.setVisibility(View.VISIBLE);

            }
            view.loadUrl(request.getUrl().toString());

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (url.length() > getIntent().getStringExtra(EXTRA_OAUTH2_URI_REDIRECT).length() && url.substring(0, getIntent().getStringExtra(EXTRA_OAUTH2_URI_REDIRECT).length()).contains(getIntent().getStringExtra(EXTRA_OAUTH2_URI_REDIRECT))) {
                Class<?> clazz;
                try {

                    clazz = Class.forName(getIntent().getStringExtra(EXTRA_CLASS_REDIRECT));
                    Intent intent = new Intent(getBaseContext(), clazz);
                    intent.putExtra("url", url);
                    // Cookies for the redirect URL are read from the WebView's shared cookie store
                    // and passed on.
                    intent.putExtra("cookie", cookieManager.getCookie(url));

                    // All original extras, including the OAuth2 endpoints and the client id, are
                    // forwarded to the target class.
                    intent.putExtras(getIntent().getExtras());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                } finally {
                    // In finally, so the activity closes even when the target class cannot be
                    // found, in which case nothing is started.
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    finish();
                }
            }


        }

        /**
         * Handle SSL error
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Acts only once an authorize URL has been read: the error is reported to Crashlytics,
            // the load is cancelled and the user is told before the screen closes.
            if (!defaultUrl.isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("SSL error" + error.toString()));
                handler.cancel();
                Toast.makeText(WebOauthActivity.this, R.string.login_issue, Toast.LENGTH_LONG).show();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        }
    }
}
