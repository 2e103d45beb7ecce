/*
 * Fills in the hooks ListEndpoint needs for the categories: name, title resource, Gson type, item
 * mapping and the Retrofit call. getModelType gives the generic list type, so Gson parses a JSON
 * array of categories. getItems is also called by SearchCategoriesActivity on a filtered list, so
 * it must accept any subset, including an empty one.
 */
package com.melvonor.melvonor.endpoint.categories;

import android.content.Context;
import android.text.TextUtils;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.ListEndpoint;
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse;
import com.melvonor.melvonor.endpoint.item.ItemResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The knowledge-base categories (About section). Its search item opens SearchCategoriesActivity,
 * which filters the cached categories.
 */
public class CategoriesEndpoint extends ListEndpoint<List<CategoriesResponse>> {

    public static final String ENDPOINT_NAME = "knowledgebase";

    @Override
    protected String getEndpointName() {
        return ENDPOINT_NAME;
    }

    @Override
    protected int getNameId() {
        return R.string.section_knowledgebase;
    }

    @Override
    protected Type getModelType() {
        // The anonymous TypeToken subclass keeps the List<CategoriesResponse> argument, which a
        // plain List.class would lose.
        return new TypeToken<List<CategoriesResponse>>() {}.getType();
    }

    /**
     * Title and description of each category.
     */
    @Override
    public List<ItemResponse> getItems(List<CategoriesResponse> body) {
        // An empty body gives an empty list.
        List<ItemResponse> items = new ArrayList<>();
        for (CategoriesResponse category : body) {
            // The middle field is left null; only the title and the description are shown.
            items.add(new ItemResponse(category.getTitle(), null, category.getDescription()));
        }
        return items;
    }

    @Override
    public Boolean canSearch() {
        return true;
    }

    /**
     * A signed-in user gets the categories of his profiles.
     */
    @Override
    public Call<List<CategoriesResponse>> get(Context context, EndpointInterface endpointInterface) {
        // The token is read for both calls, whether or not someone is signed in.
        String token = LoginTools.getToken(context, ENDPOINT_NAME);
        if (LoginTools.isLogged(context)) {
            // Profiles are sent as one comma-separated value, e.g. ["a","b"] becomes "a,b".
            return endpointInterface.getCategoriesV3(token, TextUtils.join(",", LoginTools.getProfiles(context)));
        }
        return endpointInterface.getCategories(token);
    }
}
