package com.melvonor.melvonor.endpoint.twitter;

import android.view.View;

import com.melvonor.melvonor.endpoint.item.ItemResponse;

import java.util.List;

/**
 * The dashboard card of Twitter: its latest item, fetched and cached as the Twitter tab does.
 */
public class DashboardEndpointTwitter extends TwitterEndpoint {

    @Override
    protected void applyData(View view, List<ItemResponse> items, String timestamp) {
        applyCard(view, items);
    }
}
