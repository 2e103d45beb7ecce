package com.melvonor.melvonor.endpoint.youtube;

import android.view.View;

import com.melvonor.melvonor.endpoint.item.ItemResponse;

import java.util.List;

/**
 * The dashboard card of Youtube: its latest item, fetched and cached as the Youtube tab does.
 */
public class DashboardEndpointYoutube extends YoutubeEndpoint {

    @Override
    protected void applyData(View view, List<ItemResponse> items, String timestamp) {
        applyCard(view, items);
    }
}
