/*
 * Fills one dashboard card from the login data stored on the device, without any network request.
 * callData returns the call it was given unchanged, so the caller keeps whatever it passed in;
 * PlaceholderDashboardFragment passes null. All values come from LoginTools, and the picture is
 * loaded by GlideUtils into the card image.
 */
package com.melvonor.melvonor.endpoint.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;

import retrofit2.Call;

/**
 * First card of the dashboard header: the signed-in user's name, program and picture, as saved
 * by LoginTools (the drawer header shows the same).
 */
public class DashboardEndpointHeader implements Endpoint<Object> {

    @Override
    public String getName(Context context) {
        return context.getString(R.string.section_profile);
    }

    @Override
    public Call callData(View rootView, Config config, Fragment fragment, Call call) {
        // Nothing is fetched; the stored data is written at once and the incoming call is passed
        // back.
        callCachedData(rootView);
        return call;
    }

    /**
     * rootView is the card (card_dashboard).
     */
    @Override
    public void callCachedData(View rootView) {
        Context context = rootView.getContext();
        TextView title = rootView.findViewById(R.id.card_title);
        TextView text = rootView.findViewById(R.id.card_text);
        ImageView image = rootView.findViewById(R.id.card_image);

        title.setText(LoginTools.getFirstname(context) + " " + LoginTools.getLastname(context));
        String program = LoginTools.getProgram(context);
        String promotion = LoginTools.getPromotion(context);
        // Example: program "X" with an empty promotion gives "X"; both set give "X - Y"; only the
        // promotion set gives "Y".
        text.setText(TextUtils.isEmpty(promotion) ? program
                : TextUtils.isEmpty(program) ? promotion
                : program + " - " + promotion);
        // The border width is 2 dp converted by Tools.dpToPx and rounded to a whole int; the
        // colour is white.
        new GlideUtils(context.getApplicationContext(), LoginTools.getPicture(context))
                .loadCircleImage(image, R.drawable.profile_default, Math.round(Tools.dpToPx(context.getResources(), 2f)), Color.WHITE);
    }

    @Override
    public String getCountlyName(Context context) {
        // Returns null; this card gives no name here.
        return null;
    }
}
