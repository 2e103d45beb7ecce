package com.melvonor.melvonor.endpoint.item;

import com.melvonor.melvonor.endpoint.ListEndpoint;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer shape shared by news, events and the social networks: the items under `response`,
 * with `state` and `timestamp`. Each subclass is the Gson model of its own call.
 */
public abstract class ItemsEndpoint<T extends ItemsEndpoint<T>> extends ListEndpoint<T> {

    @Expose
    @SerializedName("response")
    public List<ItemResponse> response;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("timestamp")
    public String timestamp;

    @Override
    protected List<ItemResponse> getItems(T body) {
        return body.response != null ? body.response : new ArrayList<>();
    }

    @Override
    protected String getTimestamp(T body) {
        return body.timestamp != null ? body.timestamp : "";
    }
}
