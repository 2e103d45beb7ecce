/*
 * The class is both the Gson model and the endpoint: getModelType returns its own class, so the
 * parsed answer is an EventsEndpoint instance that ItemsEndpoint then lists. get sends the login
 * and the token stored for this endpoint name.
 */
package com.melvonor.melvonor.endpoint.events;

import android.content.Context;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.item.ItemsEndpoint;
import com.melvonor.melvonor.login.utils.LoginTools;

import java.lang.reflect.Type;

import retrofit2.Call;

/**
 * Gson model of the events answer, and the tab listing its items.
 */
public class EventsEndpoint extends ItemsEndpoint<EventsEndpoint> {

    public static final String ENDPOINT_NAME = "events";

    @Override
    protected String getEndpointName() {
        return ENDPOINT_NAME;
    }

    @Override
    protected int getNameId() {
        return R.string.section_events;
    }

    @Override
    protected Type getModelType() {
        return EventsEndpoint.class;
    }

    @Override
    public Call<EventsEndpoint> get(Context context, EndpointInterface endpointInterface) {
        // The token is looked up under ENDPOINT_NAME, so each endpoint can have its own token.
        return endpointInterface.getEvents(LoginTools.getLogin(context), LoginTools.getToken(context, ENDPOINT_NAME));
    }
}
