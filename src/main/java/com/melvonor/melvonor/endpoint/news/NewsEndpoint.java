/*
 * Configures ItemsEndpoint for news. It supplies the endpoint name, the tab title, the Gson model
 * type, and the Retrofit call that sends the stored login and the news token.
 */
package com.melvonor.melvonor.endpoint.news;

import android.content.Context;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.item.ItemsEndpoint;
import com.melvonor.melvonor.login.utils.LoginTools;

import java.lang.reflect.Type;

import retrofit2.Call;

/**
 * Gson model of the news answer, and the tab listing its items.
 */
public class NewsEndpoint extends ItemsEndpoint<NewsEndpoint> {

    public static final String ENDPOINT_NAME = "news";

    @Override
    protected String getEndpointName() {
        return ENDPOINT_NAME;
    }

    @Override
    protected int getNameId() {
        return R.string.section_news;
    }

    @Override
    protected Type getModelType() {
        // The news answer is parsed into a NewsEndpoint itself, which is why the type is this
        // class.
        return NewsEndpoint.class;
    }

    @Override
    public Call<NewsEndpoint> get(Context context, EndpointInterface endpointInterface) {
        return endpointInterface.getNews(LoginTools.getLogin(context), LoginTools.getToken(context, ENDPOINT_NAME));
    }
}
