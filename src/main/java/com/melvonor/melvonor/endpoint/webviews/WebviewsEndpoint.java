/*
 * Feeds ListEndpoint the webviews key, title, list model type, request and row mapping; getItems
 * turns each page of the answer into one row.
 */
package com.melvonor.melvonor.endpoint.webviews;

import android.content.Context;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.ListEndpoint;
import com.melvonor.melvonor.endpoint.item.ItemResponse;
import com.melvonor.melvonor.endpoint.webviews.adapter.WebviewsResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The list of web pages. Once it is cached, WebviewsConfig gives one WebviewEndpoint tab per
 * page; before that, this is the section's only tab, listing the pages with their links.
 */
public class WebviewsEndpoint extends ListEndpoint<List<WebviewsResponse>> {

    public static final String ENDPOINT_NAME = "webviews";

    @Override
    protected String getEndpointName() {
        return ENDPOINT_NAME;
    }

    @Override
    protected int getNameId() {
        return R.string.action_webviews;
    }

    @Override
    protected Type getModelType() {
        // The TypeToken subclass keeps the element type that erasure would drop from
        // List<WebviewsResponse>.
        return new TypeToken<List<WebviewsResponse>>() {}.getType();
    }

    @Override
    protected List<ItemResponse> getItems(List<WebviewsResponse> body) {
        List<ItemResponse> items = new ArrayList<>();
        // Rows keep the answer's order; a page with a null name or url still yields a row, with
        // null in that place.
        for (WebviewsResponse page : body) {
            items.add(new ItemResponse(page.getName(), null, page.getUrl()));
        }
        return items;
    }

    @Override
    public Call<List<WebviewsResponse>> get(Context context, EndpointInterface endpointInterface) {
        // Authorized by the id token alone, unlike the twitter and youtube calls, which send a
        // login and a token.
        return endpointInterface.getWebviews(LoginTools.getIdToken(context));
    }
}
