package com.melvonor.melvonor.endpoint;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.utils.config.Config;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A data endpoint shown in one tab: it names itself, builds its Retrofit call and fills the tab's
 * views with the answer, or with its cached copy.
 */
public interface Endpoint<T> {

    String getName(Context context);

    /**
     * The name with an index; most endpoints ignore it.
     */
    default String getName(Context context, int i) {
        return getName(context);
    }

    /**
     * Sets up the host's floating button; most endpoints have none.
     */
    default void initFab(MelvonorActivity melvonorActivity) {
    }

    default Boolean canSearch() {
        return false;
    }

    /**
     * The Retrofit call, or null for an endpoint that makes none itself.
     */
    default Call<T> get(Context context, EndpointInterface endpointInterface) {
        return null;
    }

    /**
     * The answer's handler, or null for an endpoint that makes no call itself.
     */
    default Callback<T> objectCallback(View rootView) {
        return null;
    }

    /**
     * Fetches over the network or shows the cache, and returns the call in flight.
     */
    Call callData(View rootView, Config config, Fragment fragment, Call call);

    void callCachedData(View rootView);

    String getCountlyName(Context context);

    /**
     * Pushes new data into the endpoint's adapter.
     */
    default void notifyAdapter(Object objectEndpoint, Context context) {
    }
}
