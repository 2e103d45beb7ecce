/*
 * Gives ItemsEndpoint the youtube section's key, title resource, model type and request, where the
 * model type is this same class.
 */
package com.melvonor.melvonor.endpoint.youtube;

import android.content.Context;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.item.ItemsEndpoint;
import com.melvonor.melvonor.login.utils.LoginTools;

import java.lang.reflect.Type;

import retrofit2.Call;

/**
 * Gson model of the youtube answer, and the tab listing its items.
 */
public class YoutubeEndpoint extends ItemsEndpoint<YoutubeEndpoint> {

    /**
     * Used as the endpoint name and again as the key for the stored token in get.
     */
    public static final String ENDPOINT_NAME = "youtube";

    @Override
    protected String getEndpointName() {
        return ENDPOINT_NAME;
    }

    @Override
    protected int getNameId() {
        return R.string.section_youtube;
    }

    @Override
    protected Type getModelType() {
        return YoutubeEndpoint.class;
    }

    @Override
    public Call<YoutubeEndpoint> get(Context context, EndpointInterface endpointInterface) {
        // Sends the login and the token kept for youtube, both taken from LoginTools.
        return endpointInterface.getYoutubeVideos(LoginTools.getLogin(context), LoginTools.getToken(context, ENDPOINT_NAME));
    }
}
