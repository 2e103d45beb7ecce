/*
 * Supplies ItemsEndpoint with the twitter section's key, title resource, model type and request,
 * and the model type is this class itself.
 */
package com.melvonor.melvonor.endpoint.twitter;

import android.content.Context;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.item.ItemsEndpoint;
import com.melvonor.melvonor.login.utils.LoginTools;

import java.lang.reflect.Type;

import retrofit2.Call;

/**
 * Gson model of the twitter answer, and the tab listing its items.
 */
public class TwitterEndpoint extends ItemsEndpoint<TwitterEndpoint> {

    /**
     * One key serves both as the endpoint name and as the key under which get looks up the stored
     * token.
     */
    public static final String ENDPOINT_NAME = "twitter";

    @Override
    protected String getEndpointName() {
        return ENDPOINT_NAME;
    }

    @Override
    protected int getNameId() {
        return R.string.section_twitter;
    }

    @Override
    protected Type getModelType() {
        return TwitterEndpoint.class;
    }

    @Override
    public Call<TwitterEndpoint> get(Context context, EndpointInterface endpointInterface) {
        // Sends the signed-in login and the token stored for twitter, both read from LoginTools.
        return endpointInterface.getTwitterPosts(LoginTools.getLogin(context), LoginTools.getToken(context, ENDPOINT_NAME));
    }
}
