package com.melvonor.melvonor.endpoint.facebook;

import android.view.View;

import com.melvonor.melvonor.endpoint.item.ItemResponse;

import java.util.List;

/**
 * The dashboard card of Facebook: its latest item, fetched and cached as the Facebook tab does.
 */
public class DashboardEndpointFacebook extends FacebookEndpoint {

    @Override
    protected void applyData(View view, List<ItemResponse> items, String timestamp) {
        applyCard(view, items);
    }
}
