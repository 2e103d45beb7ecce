/*
 * Shows one configured web page as a tab. callData may enqueue a background fetch of the page
 * list, then always calls callCachedData. callCachedData builds a fresh WebView on the page's url
 * and makes it the only row of the tab's RecyclerView. The swipe layout follows the WebView's
 * scroll position, and the Call passed in is handed back untouched.
 */
package com.melvonor.melvonor.endpoint.webviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.webviews.adapter.WebviewsResponse;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One web page as a tab: a WebView filling the tab's list.
 */
public class WebviewEndpoint implements Endpoint<WebviewsResponse> {

    /**
     * Tab label that getName returns as given, with no resource lookup.
     */
    private final String name;
    /**
     * Loaded afresh each time callCachedData runs.
     */
    private final String url;

    public WebviewEndpoint(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public String getName(Context context) {
        return name;
    }

    /**
     * Shows the page. When the list of pages is due, it is fetched too, so that its cache, from
     * which the section's tabs are made, follows the API.
     */
    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        Context context = rootView.getContext().getApplicationContext();
        if (Tools.checkCacheTime(context, WebviewsEndpoint.ENDPOINT_NAME)) {
            new WebviewsEndpoint().enqueue(context, new Callback<List<WebviewsResponse>>() {
                // Both callbacks are empty, so the page shown here never waits on or reacts to the
                // list's answer or failure.
                @Override
                public void onResponse(Call<List<WebviewsResponse>> listCall, Response<List<WebviewsResponse>> response) {
                }

                @Override
                public void onFailure(Call<List<WebviewsResponse>> listCall, Throwable t) {
                }
            });
        }
        // Runs whether or not the list was due, so the page is drawn at once.
        callCachedData(rootView);
        // This tab makes no call of its own, so the caller's call is returned as it came.
        return call;
    }

    /**
     * Links stay in the WebView unless PublicActivityWrapper.externalLinksHandler takes them.
     * While the page can scroll up, pulling down scrolls it instead of refreshing.
     */
    @Override
    public void callCachedData(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);

        // A new WebView is made on every call, so a refresh reloads url from the start.
        WebView webView = new WebView(rootView.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning true means the handler took the link and the WebView loads nothing;
                // false lets the WebView load it.
                return PublicActivityWrapper.Companion.externalLinksHandler(link, view);
            }
        });
        webView.loadUrl(url);

        // The -1 asks about upward scrolling; true makes the swipe layout treat its child as still
        // scrollable.
        swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> webView.canScrollVertically(-1));
        recyclerView.setAdapter(new PageAdapter(webView));
        new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, true);
    }

    @Override
    public String getCountlyName(Context context) {
        return null;
    }

    /**
     * One row: the WebView, as large as the list.
     */
    private static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final WebView webView;

        PageAdapter(WebView webView) {
            this.webView = webView;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            webView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(webView) {
            };
        }

        /**
         * Nothing to bind: the single row's WebView already has its page.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
