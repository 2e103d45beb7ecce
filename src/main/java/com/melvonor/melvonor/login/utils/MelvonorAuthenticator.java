package com.melvonor.melvonor.login.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.login.ServiceGenerator;
import com.melvonor.melvonor.login.endpoint.OAuthService;
import com.melvonor.melvonor.login.endpoint.TokenObject;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a 401 of the API: refreshes the access token and retries the request with the new one.
 * Refreshes are made one at a time, so parallel calls share one: a request sent with another token
 * than the one now stored is retried with the stored one. When the refresh or the retry is refused
 * it gives up, and with toMain signs the user out. A visitor has no token to refresh.
 */
public class MelvonorAuthenticator implements Authenticator {

    /**
     * The client id LoginActivity signs in with.
     */
    private static final String CLIENT_ID = "YOUR_OAUTH2_CLIENT_ID";

    private final Context context;
    private final boolean toMain;

    private MelvonorAuthenticator(Context context, boolean toMain) {
        this.context = context;
        this.toMain = toMain;
    }

    public static MelvonorAuthenticator getInstance(Context context, boolean toMain) {
        return new MelvonorAuthenticator(context.getApplicationContext(), toMain);
    }

    @Nullable
    @Override
    public Request authenticate(@Nullable Route route, @NonNull Response response) {
        synchronized (MelvonorAuthenticator.class) {
            if (!LoginTools.isLogged(context)) {
                return null;
            }
            // A response to a request already retried means the new token was refused too.
            if (response.priorResponse() == null) {
                String sent = response.request().header(EndpointInterface.HEADER_TOKEN);
                String stored = LoginTools.getToken(context, null);
                if (sent != null && !sent.equals(stored)) {
                    return withToken(response, stored);
                }
                TokenObject token = refresh();
                if (token != null) {
                    LoginTools.setOAuth2Info(context, token);
                    return withToken(response, token.getAccessToken());
                }
            }
            if (toMain) {
                new LoginWrapper().logout(context, true);
            }
            return null;
        }
    }

    private static Request withToken(Response response, String token) {
        return response.request().newBuilder().header(EndpointInterface.HEADER_TOKEN, token).build();
    }

    /**
     * The new tokens, or null when the token server refuses the refresh token or cannot be reached.
     */
    private TokenObject refresh() {
        try {
            return ServiceGenerator.createService(OAuthService.class, null, context)
                    .refreshToken(OAuthService.GRANT_REFRESH_TOKEN, LoginTools.getRefreshToken(context, null), CLIENT_ID)
                    .execute()
                    .body();
        } catch (IOException e) {
            return null;
        }
    }
}
