/*
 * Loads the student's attendance, from the network when the cache is stale and from CacheManager
 * otherwise, and shows one filtered slice of it in a fragment's RecyclerView. Each instance is
 * bound to an endpointType whose display name decides whether justified or unjustified absences
 * are kept. callData either enqueues a Retrofit call, whose success path goes to applyData and
 * whose error path goes to applyDataFailure over the cached copy, or goes straight to
 * callCachedData. The static responseJob keeps the last filtered list for setPrefBadgeAttendance,
 * and the SharedPreferences keys record seen uids so updateBadge can count unseen unjustified
 * absences.
 */
package com.melvonor.melvonor.endpoint.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceAdapter;
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.NullAdapter;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.AttendanceWrapper;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.NotificationBadgeWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AttendanceEndpoint implements Endpoint<AttendanceEndpoint>, Serializable {

    /**
     * Used as the request path in EndpointInterface and as the key for the cache, the login token,
     * the cache-time check and the notification badge.
     */
    public static final String ENDPOINT_NAME = "attendance";
    private static final String TAG = "AttendanceEndpoint";
    private static final long serialVersionUID = -2393429212316711777L;
    /**
     * Name of the preferences file whose keys are the uids of absences already seen; only the keys
     * are ever read.
     */
    private static final String PREF_BADGE_ATTENDANCE = "PREF_BADGE_ATTENDANCE";
    public static final Integer NAME = R.string.action_attendance;
    /**
     * getCountlyName tells these endpointType values apart: JUSTIFIED and UNJUSTIFIED get their
     * own names, and every other value gets the dashboard name.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int JUSTIFIED = 0;
    @SuppressWarnings("WeakerAccess")
    public static final int DASHBOARD_JUSTIFIED = 1;
    @SuppressWarnings("WeakerAccess")
    public static final int UNJUSTIFIED = 2;
    @SuppressWarnings("WeakerAccess")
    public static final int DASHBOARD_UNJUSTIFIED = 3;


    /**
     * Gson fills these three fields; getResponse and getTimestamp return empty values in place of
     * null.
     */
    @Expose
    @SerializedName("response")
    public List<AttendanceResponse> response;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("timestamp")
    public String timestamp;
    /**
     * Set by callData; notifyAdapter does nothing until it is set.
     */
    private transient View rootView;

    /**
     * Shared by every instance, so it holds the list that the most recent applyData or
     * applyDataFailure call filtered, whichever tab that was.
     */
    private static List<AttendanceResponse> responseJob;

    /**
     * Gson skips transient fields, so an instance read from the cache keeps the default 0 here;
     * such instances are only used for their response and timestamp.
     */
    private transient int endpointType;
    /**
     * Kept so applyData can compare new data with what is shown and reuse the adapter when nothing
     * changed.
     */
    private AttendanceAdapter adapter;
    private transient int tab = -1;

    public AttendanceEndpoint(int endpointType){
        this.endpointType = endpointType;
    }

    /**
     * Always returns an instance: a missing cache entry or malformed JSON gives an empty one with
     * the given endpointType, so getResponse is then an empty list.
     */
    public static AttendanceEndpoint getCache(Context context, HttpUrl url, int endpointType){
        String cache = CacheManager.getFromCache(context, url, ENDPOINT_NAME);
        try {
            return cache != null ? new Gson().fromJson(cache, AttendanceEndpoint.class) : new AttendanceEndpoint(endpointType);
        } catch (JsonSyntaxException e){
            return new AttendanceEndpoint(endpointType);
        }
    }

    /**
     * With null, marks every uid in responseJob as seen; otherwise it marks only the given uids.
     * The stored value is always true, and apply writes asynchronously.
     */
    public static void setPrefBadgeAttendance(Context context, List<String> seenUids){
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_BADGE_ATTENDANCE, Context.MODE_PRIVATE).edit();
        if (seenUids == null){
            if (responseJob != null){
                for (AttendanceResponse attendanceResponse : responseJob){
                    editor.putBoolean(attendanceResponse.getUid(), true);
                }
            }
        } else {
            for (String uid : seenUids){
                editor.putBoolean(uid, true);
            }
        }
        editor.apply();
    }

    /**
     * Collects every key in the file whatever its value, giving the uids already counted as seen.
     */
    public static ArrayList<String> getPrefBadgeAttendance(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_BADGE_ATTENDANCE, Context.MODE_PRIVATE);
        ArrayList<String> seenUids = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()){
            seenUids.add(entry.getKey());
        }
        return seenUids;
    }

    public static void deletePrefBadgeAttendance(Context context){
        context.getSharedPreferences(PREF_BADGE_ATTENDANCE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    // Badge shows the cached unjustified absences whose uid is not stored as seen
    public static void updateBadge(Context context) {
        // The badge is updated only while Config reports a current activity; the work then runs on
        // that activity's UI thread.
        if (((Config) context.getApplicationContext()).getCurrentActivity() != null) {
            ((Config) context.getApplicationContext()).getCurrentActivity().runOnUiThread(() -> {
                ArrayList<String> attendancePending = getPrefBadgeAttendance(context);
                List<AttendanceResponse> responseList = new ArrayList<>();
                // The URL is built the same way as in callCachedData, so both read the same cache
                // entry.
                for (AttendanceResponse attendance : getCache(context, HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME), UNJUSTIFIED).getResponse()) {
                    if (!attendance.getJustified()) {
                        responseList.add(attendance);
                    }
                }
                int notJustifiedCount = 0;
                // With nothing marked seen, every unjustified absence counts. For example, cached
                // unjustified uids a, b and c with a seen give a badge of 2.
                if (attendancePending.isEmpty()) {
                    notJustifiedCount = responseList.size();
                } else {
                    for (AttendanceResponse attendance : responseList) {
                        if (!attendancePending.contains(attendance.getUid())) {
                            notJustifiedCount++;
                        }
                    }
                }
                new NotificationBadgeWrapper().updateBadge(AttendanceEndpoint.ENDPOINT_NAME, notJustifiedCount);
            });
        }
    }

    @Override
    public String getName(Context context) {
        // Both overloads ignore any other argument, so the name depends only on endpointType.
        // filterResponse and applyData compare it with string resources to choose the filter and
        // the empty-list message.
        return AttendanceWrapper.getAttendanceName(context, endpointType);
    }

    @Override
    public String getName(Context context, int i) {
        return AttendanceWrapper.getAttendanceName(context, endpointType);
    }

    @Override
    public void initFab(MelvonorActivity melvonorActivity) {

    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<AttendanceEndpoint> get(Context context, EndpointInterface endpointInterface) {
        // Sends the stored login as the id header and the token kept for this endpoint.
        return endpointInterface.getAttendance(LoginTools.getLogin(context), LoginTools.getToken(context, ENDPOINT_NAME));
    }

    @Override
    public Callback<AttendanceEndpoint> objectCallback(View rootView) {
        return new Callback<AttendanceEndpoint>() {
            @Override
            public void onResponse(Call<AttendanceEndpoint> call, Response<AttendanceEndpoint> response) {
                // A non-2xx reply is treated like a network failure: the cached copy for the
                // request URL is shown with the offline notice.
                if (response.isSuccessful()) {
                    applyData(rootView, response.body());
                } else {
                    AttendanceEndpoint attendance = getCache(rootView.getContext(), call.request().url(), endpointType);
                    applyDataFailure(rootView, attendance.getResponse(), attendance.getTimestamp());
                }

                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, response.isSuccessful());
            }

            @Override
            public void onFailure(Call<AttendanceEndpoint> call, Throwable t) {
                // Network errors fall back to the cache the same way, and the swipe-refresh view
                // is told the refresh failed.
                AttendanceEndpoint attendance = getCache(rootView.getContext(), call.request().url(), endpointType);
                applyDataFailure(rootView, attendance.getResponse(), attendance.getTimestamp());

                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, false);
            }
        };
    }

    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        // Stored so that later notifyAdapter calls can redraw this view.
        this.rootView = rootView;
        // The fragment must have arguments, or getInt is called on null.
        tab = fragment.getArguments().getInt("section_number", 0);
        // When checkCacheTime returns true, a fresh request is made; otherwise the cached data is
        // shown at once and the refresh spinner is told the refresh failed.
        if (Tools.checkCacheTime(rootView.getContext(), ENDPOINT_NAME)) {
            String url = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
            OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            // The new call is returned so the caller can keep or cancel it; on the cached branch
            // the caller's call comes back unchanged.
            call = get(rootView.getContext().getApplicationContext(), retrofit.create(EndpointInterface.class));
            call.enqueue(objectCallback(rootView));
        } else {
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
            new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, false);
            callCachedData(rootView);
        }
        return call;
    }

    @Override
    public void callCachedData(View rootView) {
        HttpUrl url = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
        applyData(rootView, getCache(rootView.getContext(), url, endpointType));
    }

    @Override
    public String getCountlyName(Context context) {
        // Returns null when Countly is unavailable, so callers must allow for a missing name.
        if (new CountlyWrapper().isCountlyAvailable(context)) {
            return context.getString(endpointType == JUSTIFIED ? R.string.countly_attendance_justified :
                    endpointType == UNJUSTIFIED ? R.string.countly_attendance_unjustified :
                    R.string.countly_attendance_dashboard);
        }
        return null;
    }

    @Override
    public void notifyAdapter(Object objectEndpoint, Context context) {
        // An argument of another type is logged and ignored.
        try {
            AttendanceEndpoint attendanceEndpoint = (AttendanceEndpoint) objectEndpoint;
            if (rootView != null) {
                applyData(rootView, attendanceEndpoint);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * The view's context must be an Activity; the cast would fail otherwise.
     */
    private void applyData(View view, AttendanceEndpoint attendance){
        RecyclerView recyclerView =  view.findViewById(R.id.recycler_view);
        ((Activity) view.getContext()).runOnUiThread(() -> {
            if (recyclerView != null) {
                // The filtered list replaces the shared responseJob before seenInView, so marking
                // the tab as seen covers this new data.
                responseJob = filterResponse(attendance.getResponse(), view.getContext());
                seenInView(view.getContext());

                // The empty message defaults to the unjustified text; the justified tab and the
                // dashboard tab each get their own text, chosen by comparing display names.
                if (responseJob.isEmpty()) {
                    String message = view.getContext().getString(R.string.no_attendance_not_justified);
                    if (getName(view.getContext()).equals(view.getContext().getString(R.string.justified))) {
                        message = view.getContext().getString(R.string.no_attendance);
                    } else if (getName(view.getContext()).equals(view.getContext().getString(R.string.not_justified_dashboard))) {
                        message = view.getContext().getString(R.string.no_attendance_not_justified_dashboard);
                    }
                    recyclerView.setAdapter(adapter = new AttendanceAdapter(responseJob, view.getContext(), Tools.RESPONSE_NULL, message));
                } else if (!NetworkUtils.isOnline(view.getContext())) {
                    recyclerView.setAdapter(adapter = new AttendanceAdapter(responseJob, view.getContext(), Tools.NO_INTERNET, attendance.getTimestamp()));
                } else {
                    // The adapter is rebuilt only when the list differs or it shows a notice row
                    // (offline), which counts one item more. An unchanged adapter is reattached if
                    // the view currently holds a NullAdapter.
                    if (adapter != null) {
                        if (!adapter.getAttendanceResponses().equals(responseJob) || adapter.getItemCount() != responseJob.size()) {
                            recyclerView.setAdapter(adapter = new AttendanceAdapter(responseJob, view.getContext()));
                        } else if (recyclerView.getAdapter() instanceof NullAdapter) {
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        recyclerView.setAdapter(adapter = new AttendanceAdapter(responseJob, view.getContext()));
                    }
                }
            }
        });
    }

    /**
     * The absences shown by the tab in view count as seen, also when they arrive after it was shown.
     */
    private void seenInView(Context context) {
        // The check is by reference, not equals, so only the instance Config holds as current
        // counts, not an equal copy read from the cache.
        if (((Config) context.getApplicationContext()).getCurrentEndpoint() == this) {
            new PublicActivityWrapper().dashboardVisibleFragment(this, context);
        }
    }

    /**
     * Tabs whose name is not the justified string, the dashboard included, keep only unjustified
     * absences. For example, [justified, unjustified, unjustified] gives one item on the justified
     * tab and two elsewhere. Callers pass getResponse(), so the list is never null.
     */
    private List<AttendanceResponse> filterResponse(List<AttendanceResponse> attendance, Context context){
        List<AttendanceResponse> result = new ArrayList<>();
        for (AttendanceResponse response : attendance){
            if (getName(context).equals(context.getString(R.string.justified))){
                if (response.getJustified()) result.add(response);
            } else {
                if (!response.getJustified()) result.add(response);
            }
        }
        return result;
    }

    public List<AttendanceResponse> getResponse() {
        // A non-null list is returned as the field itself, so changes to it change this object;
        // the empty list used for null is not stored.
        return (response == null) ? new ArrayList<>() : response;
    }

    public String getTimestamp() {
        return (timestamp == null) ? "" : timestamp;
    }

    /**
     * Unlike applyData, this also refreshes the badge and always replaces the adapter. A non-empty
     * list always gets the offline notice with the cached timestamp, which is empty when the cache
     * had none, whether or not the device is online.
     */
    private void applyDataFailure(View view, List<AttendanceResponse> attendance, String timestamp){
        RecyclerView recyclerView =  view.findViewById(R.id.recycler_view);
        ((Activity) view.getContext()).runOnUiThread(() -> {
            if (recyclerView != null) {
                responseJob = filterResponse(attendance, view.getContext());
                seenInView(view.getContext());

                updateBadge(view.getContext());

                if(responseJob.isEmpty()){
                    String message = view.getContext().getString(R.string.no_attendance_not_justified);
                    if (getName(view.getContext()).equals(view.getContext().getString(R.string.justified))) {
                        message = view.getContext().getString(R.string.no_attendance);
                    } else if (getName(view.getContext()).equals(view.getContext().getString(R.string.not_justified_dashboard))) {
                        message = view.getContext().getString(R.string.no_attendance_not_justified_dashboard);
                    }
                    adapter = new AttendanceAdapter(responseJob, view.getContext(), Tools.RESPONSE_NULL, message);
                } else {
                    adapter = new AttendanceAdapter(responseJob, view.getContext(), Tools.NO_INTERNET, timestamp);
                }

                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * Only response, state and timestamp are compared; endpointType, the view and the adapter are
     * ignored, so a justified and an unjustified tab holding the same data are equal.
     */
    @Override
    public boolean equals(Object objectEndpoint) {
        if (this == objectEndpoint) {
            return true;
        }
        if (objectEndpoint == null || getClass() != objectEndpoint.getClass()) {
            return false;
        }
        AttendanceEndpoint attendanceEndpoint = (AttendanceEndpoint) objectEndpoint;
        if (response != null ? !response.equals(attendanceEndpoint.response) : attendanceEndpoint.response != null) {
            return false;
        }
        if (state != null ? !state.equals(attendanceEndpoint.state) : attendanceEndpoint.state != null) {
            return false;
        }
        return !(timestamp != null ? !timestamp.equals(attendanceEndpoint.timestamp) : attendanceEndpoint.timestamp != null);
    }

    @Override
    public String toString() {
        return "AttendanceEndpoint{" +
                "response=" + response +
                ", state='" + state + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
