package com.melvonor.melvonor.endpoint.studentcard;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.studentcard.adapter.model.StudentCardResponse;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.config.StudentCardConfig;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;

import retrofit2.Call;

/**
 * The student card section. The card itself is the StudentCardFragment sheet, which makes the call
 * and shows its answer; this endpoint opens that sheet.
 */
public class StudentCardEndpoint implements Endpoint<StudentCardResponse> {

    private static final String TAG = "StudentCardEndpoint";

    @Override
    public String getName(Context context) {
        return context.getString(R.string.action_student_card);
    }

    @Override
    public Call<StudentCardResponse> get(Context context, EndpointInterface endpointInterface) {
        return StudentCardConfig.INSTANCE.setCallEndpoint(endpointInterface, context);
    }

    /**
     * Opens the card sheet over the tab, unless it is already open.
     */
    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        FragmentManager manager = fragment.getParentFragmentManager();
        if (manager.findFragmentByTag(TAG) == null) {
            StudentCardFragment.newInstance().show(manager, TAG);
        }
        new UiWrapper().swipeRefreshCallback(rootView.findViewById(R.id.swipe_to_refresh), true);
        return call;
    }

    @Override
    public void callCachedData(View rootView) {
    }

    @Override
    public String getCountlyName(Context context) {
        return null;
    }
}
