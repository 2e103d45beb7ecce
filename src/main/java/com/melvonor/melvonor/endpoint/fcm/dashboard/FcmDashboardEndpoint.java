/*
 * Keeps the messages as one JSON array string under PREF_FCM_MESSAGES in the PREF_FCM preferences.
 * addFcm reads the whole list, puts the new message at the front and writes it all back. The tab
 * shows either the stored list, through callCachedData and setAdapter, or a list it is handed,
 * through notifyAdapter. Both paths go through show, which builds the list items and sets the
 * messages badge to the number shown. rootView is set only by callCachedData, so setAdapter and
 * notifyAdapter do nothing before that.
 */
package com.melvonor.melvonor.endpoint.fcm.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.fcm.FcmObject;
import com.melvonor.melvonor.endpoint.item.ItemAdapter;
import com.melvonor.melvonor.endpoint.item.ItemResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;
import com.melvonor.melvonor.utils.wrapper.NotificationBadgeWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The push messages received, newest first, as a tab. They are kept as JSON with the user's FCM
 * data, which logout clears.
 */
public class FcmDashboardEndpoint implements Endpoint<List<FcmObject>> {

    private static final String PREF_FCM_MESSAGES = "PREF_FCM_MESSAGES";

    /**
     * The title resource; the no-argument constructor uses section_messaging_dashboard.
     */
    private final int nameId;
    /**
     * Null until callCachedData runs; it is the view that show searches for its list.
     */
    private View rootView;

    public FcmDashboardEndpoint() {
        this(R.string.section_messaging_dashboard);
    }

    public FcmDashboardEndpoint(int nameId) {
        this.nameId = nameId;
    }

    /**
     * Never null; a missing or unreadable store gives an empty list.
     */
    public static List<FcmObject> getListFcm(Context context) {
        // Null when no message has been stored yet.
        String json = context.getSharedPreferences(LoginTools.PREF_FCM, Context.MODE_PRIVATE).getString(PREF_FCM_MESSAGES, null);
        List<FcmObject> list = null;
        if (json != null) {
            try {
                // A JSON null also gives null here and falls through to the empty list below.
                list = new Gson().fromJson(json, new TypeToken<List<FcmObject>>() {}.getType());
            } catch (JsonSyntaxException e) {
                // Unreadable JSON is logged and treated as empty, so the next addFcm replaces it
                // with just the new message.
                e.printStackTrace();
            }
        }
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Stores a message received, first in the list.
     */
    public static void addFcm(Context context, FcmObject message) {
        List<FcmObject> list = getListFcm(context);
        // Putting the new message at index 0 keeps the list newest first: [B, A] plus C becomes
        // [C, B, A].
        list.add(0, message);
        SharedPreferences pref = context.getSharedPreferences(LoginTools.PREF_FCM, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the SharedPreferences instance returns the
        // new value at once, so an immediate getListFcm already sees the message.
        pref.edit().putString(PREF_FCM_MESSAGES, new Gson().toJson(list)).apply();
    }

    @Override
    public String getName(Context context) {
        return context.getString(nameId);
    }

    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        callCachedData(rootView);
        new UiWrapper().swipeRefreshCallback(rootView.findViewById(R.id.swipe_to_refresh), true);
        // No request is made here; the caller's call is handed back unchanged.
        return call;
    }

    @Override
    public void callCachedData(View rootView) {
        this.rootView = rootView;
        setAdapter();
    }

    /**
     * Lists the stored messages again, and counts them on the messages badge. Main thread only.
     */
    public void setAdapter() {
        // Does nothing before callCachedData has given it a view.
        if (rootView != null) {
            show(getListFcm(rootView.getContext()));
        }
    }

    @Override
    public String getCountlyName(Context context) {
        return null;
    }

    /**
     * Lists the messages given; other objects are left out.
     */
    @Override
    public void notifyAdapter(Object objectEndpoint, Context context) {
        // Any object that is not a List is ignored. Inside a list, elements that are not FcmObject
        // are dropped, so [message, "x"] shows one row and sets the badge to 1.
        if (rootView != null && objectEndpoint instanceof List) {
            List<FcmObject> messages = new ArrayList<>();
            for (Object message : (List<?>) objectEndpoint) {
                if (message instanceof FcmObject) {
                    messages.add((FcmObject) message);
                }
            }
            show(messages);
        }
    }

    private void show(List<FcmObject> messages) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // If the layout has no recycler view, neither the list nor the badge is updated.
        if (recyclerView == null) {
            return;
        }
        Context context = rootView.getContext();
        List<ItemResponse> items = new ArrayList<>();
        for (FcmObject message : messages) {
            // Title, date and body fill the item's three fields, in that order.
            items.add(new ItemResponse(message.getTitle(), message.getDate(), message.getBody()));
        }
        // An empty list shows the no-messages text instead of rows.
        recyclerView.setAdapter(new ItemAdapter(items, items.isEmpty() ? context.getString(R.string.fcm_list_empty) : null));
        // The badge counts the messages shown here, so a list passed to notifyAdapter sets it too,
        // not only the stored list.
        new NotificationBadgeWrapper().updateBadge(FcmWrapper.extraKey, messages.size());
    }
}
