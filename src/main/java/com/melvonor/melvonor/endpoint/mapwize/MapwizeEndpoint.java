/*
 * Registers the Mapwize map as an endpoint section that supplies only its display name; it loads
 * no data, offers no search and sets up no floating button.
 */
package com.melvonor.melvonor.endpoint.mapwize;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.utils.config.Config;

import retrofit2.Call;
import retrofit2.Callback;

public class MapwizeEndpoint implements Endpoint {

    /**
     * Resource id of the section title, the same string both getName overloads resolve.
     */
    public final static Integer NAME = R.string.section_mapwize;

    @Override
    public String getName(Context context){
        return context.getString(R.string.section_mapwize);
    }

    /**
     * Returns null because this section makes no Retrofit call; objectCallback and callData
     * likewise return null.
     */
    @Override
    public Call<MapwizeEndpoint> get(Context mContext, EndpointInterface service) {
        return null;
    }

    @Override
    public Callback<MapwizeEndpoint> objectCallback(View view) {
        return null;
    }

    @Override
    public Call callData(View view, Config mConfig, Fragment mFragment, Call oldCall) {
        return null;
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public void callCachedData(View view) {
    }

    @Override
    public String getCountlyName(Context mContext) {
        return null;
    }

    /**
     * Ignores size and returns the same title as getName(Context).
     */
    @Override
    public String getName(Context mContext, int size) {
        return mContext.getString(R.string.section_mapwize);
    }

    @Override
    public void initFab(MelvonorActivity mActivity) {
    }
}
