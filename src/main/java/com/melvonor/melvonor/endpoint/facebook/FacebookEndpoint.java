/*
 * The class is both the Gson model and the endpoint: getModelType returns its own class, so the
 * parsed answer is a FacebookEndpoint instance listed by ItemsEndpoint. DashboardEndpointFacebook
 * subclasses it, so the card uses the same call and model.
 */
package com.melvonor.melvonor.endpoint.facebook;

import android.content.Context;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.item.ItemsEndpoint;
import com.melvonor.melvonor.login.utils.LoginTools;

import java.lang.reflect.Type;

import retrofit2.Call;

/**
 * Gson model of the facebook answer, and the tab listing its items.
 */
public class FacebookEndpoint extends ItemsEndpoint<FacebookEndpoint> {

    public static final String ENDPOINT_NAME = "facebook";

    @Override
    protected String getEndpointName() {
        return ENDPOINT_NAME;
    }

    @Override
    protected int getNameId() {
        return R.string.section_facebook;
    }

    @Override
    protected Type getModelType() {
        return FacebookEndpoint.class;
    }

    @Override
    public Call<FacebookEndpoint> get(Context context, EndpointInterface endpointInterface) {
        // The login and the token stored under ENDPOINT_NAME go with each request.
        return endpointInterface.getFacebookPosts(LoginTools.getLogin(context), LoginTools.getToken(context, ENDPOINT_NAME));
    }
}
