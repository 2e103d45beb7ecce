package com.melvonor.melvonor.endpoint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.item.ItemAdapter;
import com.melvonor.melvonor.endpoint.item.ItemResponse;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A tab that lists rows of title, date and text (row_item). It calls the API when
 * Tools.checkCacheTime says a call is due, and otherwise, or when the call fails, shows the answer
 * that its client cached. Subclasses give the call, the names and the rows of an answer.
 */
public abstract class ListEndpoint<T> implements Endpoint<T> {

    /**
     * Path of the call, which is also the name of its cache and of its checkCacheTime entry.
     */
    protected abstract String getEndpointName();

    protected abstract int getNameId();

    /**
     * Gson type of the answer, to read it back from the cache.
     */
    protected abstract Type getModelType();

    protected abstract List<ItemResponse> getItems(T body);

    /**
     * When the answer was made; shown above cached rows while offline.
     */
    protected String getTimestamp(T body) {
        return "";
    }

    @Override
    public String getName(Context context) {
        return context.getString(getNameId());
    }

    @Override
    public String getCountlyName(Context context) {
        return null;
    }

    /**
     * The URL of the call, which is also the key of its cached answer.
     */
    public HttpUrl getUrl() {
        return HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(getEndpointName()) + getEndpointName());
    }

    /**
     * The cached answer, or null when there is none or it can't be read.
     */
    public T getCache(Context context) {
        return CacheManager.getFromCache(context, getUrl(), getEndpointName(), getModelType());
    }

    /**
     * Makes the call with this endpoint's own base URL and caching client.
     */
    public Call<T> enqueue(Context context, Callback<T> callback) {
        Call<T> call = get(context, NetworkUtils.service(context, getEndpointName()));
        call.enqueue(callback);
        return call;
    }

    @Override
    public Callback<T> objectCallback(View rootView) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                if (response.isSuccessful() && body != null) {
                    show(rootView, body);
                } else {
                    callCachedData(rootView);
                }
                stopRefresh(rootView, response.isSuccessful());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callCachedData(rootView);
                stopRefresh(rootView, false);
            }
        };
    }

    /**
     * Returns the new call, or the caller's call when the cache is shown.
     */
    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        Context context = rootView.getContext().getApplicationContext();
        if (Tools.checkCacheTime(context, getEndpointName())) {
            return enqueue(context, objectCallback(rootView));
        }
        stopRefresh(rootView, false);
        callCachedData(rootView);
        return call;
    }

    @Override
    public void callCachedData(View rootView) {
        show(rootView, getCache(rootView.getContext()));
    }

    /**
     * A null answer shows as an empty list. The views are filled on the main thread, since
     * callbacks may come on another one.
     */
    private void show(View view, T body) {
        List<ItemResponse> items = body != null ? getItems(body) : new ArrayList<>();
        String timestamp = body != null ? getTimestamp(body) : "";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyData(view, items, timestamp);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> applyData(view, items, timestamp));
        }
    }

    /**
     * Fills the tab's list; an empty list says so, and cached rows shown offline come under the
     * offline notice.
     */
    protected void applyData(View view, List<ItemResponse> items, String timestamp) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            return;
        }
        Context context = view.getContext();
        String notice = null;
        if (items.isEmpty()) {
            notice = context.getString(R.string.item_list_empty);
        } else if (!NetworkUtils.isOnline(context)) {
            notice = context.getString(R.string.item_list_offline, timestamp);
        }
        recyclerView.setAdapter(new ItemAdapter(items, notice));
    }

    /**
     * Fills a dashboard card (card_dashboard): this endpoint's name and the text of its latest
     * item, which the API lists first.
     */
    protected void applyCard(View card, List<ItemResponse> items) {
        TextView title = card.findViewById(R.id.card_title);
        TextView text = card.findViewById(R.id.card_text);
        View image = card.findViewById(R.id.card_image);
        title.setText(getName(card.getContext()));
        text.setText(items.isEmpty() ? card.getContext().getString(R.string.item_list_empty) : items.get(0).getText());
        image.setVisibility(View.GONE);
    }

    private static void stopRefresh(View rootView, boolean success) {
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
        new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, success);
    }
}
