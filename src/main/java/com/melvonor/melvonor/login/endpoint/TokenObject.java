/*
 * Holds the token server's answer as Gson fills it; every field is a string, and only
 * getRefreshToken changes what it returns.
 */
package com.melvonor.melvonor.login.endpoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the OAuth2 token answer.
 */
public class TokenObject {

    @Expose
    @SerializedName("token_type")
    private String tokenType;
    @Expose
    @SerializedName("scope")
    private String scope;
    /**
     * Gson reads a JSON number into this String as its text, so an expiry given as a number
     * arrives as text; nothing here parses it.
     */
    @Expose
    @SerializedName("expires_in")
    private String expiresIn;
    @Expose
    @SerializedName("ext_expires_in")
    private String extExpiresIn;
    @Expose
    @SerializedName("expires_on")
    private String expiresOn;
    @Expose
    @SerializedName("not_before")
    private String notBefore;
    @Expose
    @SerializedName("resource")
    private String resource;
    @Expose
    @SerializedName("access_token")
    private String accessToken;
    /**
     * Left null when the key is absent, so read it only through getRefreshToken.
     */
    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;
    @Expose
    @SerializedName("id_token")
    private String idToken;

    public String getTokenType() {
        return tokenType;
    }

    public String getScope() {
        return scope;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getExtExpiresIn() {
        return extExpiresIn;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public String getNotBefore() {
        return notBefore;
    }

    public String getResource() {
        return resource;
    }

    /**
     * MelvonorAuthenticator puts this value into the token header of the request it retries.
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Empty, never null, when the answer carries no refresh token (LoginTools then keeps the one
     * it has).
     */
    public String getRefreshToken() {
        return refreshToken == null ? "" : refreshToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
