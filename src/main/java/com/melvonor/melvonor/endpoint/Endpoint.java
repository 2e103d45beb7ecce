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

    String getName(Context context, int i);

    void initFab(MelvonorActivity melvonorActivity);

    Boolean canSearch();

    Call<T> get(Context context, EndpointInterface endpointInterface);

    Callback<T> objectCallback(View rootView);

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
