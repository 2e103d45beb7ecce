package com.melvonor.melvonor.login.endpoint;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service of the OAuth2 token server, created by ServiceGenerator.
 */
public interface OAuthService {

    String GRANT_AUTHORIZATION_CODE = "authorization_code";
    String GRANT_REFRESH_TOKEN = "refresh_token";

    /**
     * Exchanges the code of the sign-in page for tokens.
     */
    @FormUrlEncoded
    @POST("token")
    Call<TokenObject> getAccessToken(@Field("grant_type") String grantType, @Field("code") String code,
                                     @Field("client_id") String clientId, @Field("redirect_uri") String redirectUri);

    /**
     * Trades the refresh token for new tokens.
     */
    @FormUrlEncoded
    @POST("token")
    Call<TokenObject> refreshToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken,
                                   @Field("client_id") String clientId);
}
