/*
 * Static helpers that store the signed-in user's profile, credentials, OAuth2 tokens, push topic
 * sets and a version number in SharedPreferences, split across five private files. Each getter
 * reopens its file and returns a default when the key is absent. Each setter writes with apply(),
 * so later reads see the value at once while the disk write finishes in the background. Topic
 * helpers keep Firebase Cloud Messaging subscriptions in step with the stored group and
 * knowledge-base sets. Cleanup is split across deleteUserInfo, deleteLoginInfo, deleteGroups,
 * deleteKnowledgebase and deleteInfo, and each of these clears a different part.
 */
package com.melvonor.melvonor.login.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.ArraySet;

import com.melvonor.melvonor.login.endpoint.TokenObject;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.DashboardConfig;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LoginTools {

    private static final String TAG="LoginTools";

    /**
     * PREF_ID, PREF_USER, PREF_LOGIN, PREF_FCM and PREF_CGU name preference files; the other
     * constants are keys inside those files.
     */
    private static final String PREF_ID = "PREF_ID";
    private static final String PREF_USER = "PREF_USER";
    private static final String PREF_USER_LASTNAME = "PREF_USER_LASTNAME";
    private static final String PREF_USER_FIRSTNAME = "PREF_USER_FIRSTNAME";
    private static final String PREF_USER_UID = "PREF_USER_UID";
    private static final String PREF_USER_EMAIL = "PREF_USER_EMAIL";
    private static final String PREF_USER_PICTURE = "PREF_USER_PICTURE";
    private static final String PREF_USER_SCHOOL = "PREF_USER_SCHOOL";
    private static final String PREF_USER_CAMPUS = "PREF_USER_CAMPUS";
    private static final String PREF_USER_PROFILE = "PREF_USER_PROFILE";
    private static final String PREF_USER_PROFILES = "PREF_USER_PROFILES";
    private static final String PREF_USER_PROMOTION = "PREF_USER_PROMOTION";
    private static final String PREF_USER_PROGRAM = "PREF_USER_PROGRAM";
    private static final String PREF_USER_SERVER_ID = "PREF_USER_SERVER_ID";
    private static final String PREF_USER_ID_TOKEN = "PREF_USER_ID_TOKEN";
    private static final String PREF_USER_CONTEXT_ID = "PREF_USER_CONTEXT_ID";
    private static final String PREF_USER_UID_INFO = "PREF_USER_UID_INFO";

    private static final String PREF_VERSION_CODE = "VERSION_CODE";
    private static final String PREF_CGU = "CGU";

    private static final String PREF_LOGIN = "PREF_LOGIN";
    private static final String PREF_LOGIN_LOGIN = "PREF_LOGIN_LOGIN";
    private static final String PREF_LOGIN_PASSWORD = "PREF_LOGIN_PASSWORD";
    private static final String PREF_LOGIN_OAUTH2_ACCESS_TOKEN = "PREF_LOGIN_OAUTH2_ACCESS_TOKEN";
    private static final String PREF_LOGIN_OAUTH2_REFRESH_TOKEN = "PREF_LOGIN_OAUTH2_REFRESH_TOKEN";
    private static final String PREF_LOGIN_OAUTH2_TOKEN_TYPE = "PREF_LOGIN_OAUTH2_TOKEN_TYPE";
    private static final String PREF_LOGIN_OAUTH2_EXPIRES_IN = "PREF_LOGIN_OAUTH2_EXPIRES_IN";
    private static final String PREF_LOGIN_OAUTH2_EXT_EXPIRES_IN = "PREF_LOGIN_OAUTH2_EXT_EXPIRES_IN";
    private static final String PREF_LOGIN_OAUTH2_EXPIRES_ON = "PREF_LOGIN_OAUTH2_EXPIRES_ON";
    private static final String PREF_LOGIN_OAUTH2_NOT_BEFORE = "PREF_LOGIN_OAUTH2_NOT_BEFORE";
    private static final String PREF_LOGIN_OAUTH2_RESOURCE = "PREF_LOGIN_OAUTH2_RESOURCE";
    private static final String PREF_LOGIN_OAUTH2_SCOPE = "PREF_LOGIN_OAUTH2_SCOPE";
    private static final String PREF_LOGIN_OAUTH2_ID_TOKEN = "PREF_LOGIN_OAUTH2_ID_TOKEN";
    private static final String PREF_LOGIN_TOKEN = "PREF_LOGIN_TOKEN";
    public static final String PREF_FCM = "PREF_FCM";
    /**
     * The groups and knowledge-base sets live in the PREF_FCM file, but PREF_FCM_PROGRAMS is
     * written to the PREF_USER file by savePrograms.
     */
    private static final String PREF_FCM_GROUPS = "PREF_FCM_GROUPS";
    private static final String PREF_FCM_PROGRAMS = "PREF_FCM_PROGRAMS";
    public static final String PREF_FCM_KNOWLEDGEBASE = "PREF_FCM_KNOWLEDGEBASE";


    /**
     * Writes all profile fields in one editor, so they are applied together; a null string removes
     * that key, and a later read then yields the getter's default.
     */
    public static void saveInfo(Context context,String firstname,String lastname,String uid,String email, String picUrl, String userProfile,Set<String> userProfiles,String contextId) {
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_USER_FIRSTNAME, firstname);
        editor.putString(PREF_USER_LASTNAME, lastname);
        editor.putString(PREF_USER_UID, uid);
        editor.putString(PREF_USER_EMAIL, email);
        editor.putString(PREF_USER_PICTURE, picUrl);
        editor.putString(PREF_USER_PROFILE,userProfile);
        editor.putStringSet(PREF_USER_PROFILES,userProfiles);
        editor.putString(PREF_USER_CONTEXT_ID,contextId);
        editor.apply();
    }

    public static void setUidUser(Context context,String uidInfo) {
        // PREF_ID is a separate file from PREF_USER, so deleteUserInfo does not clear this value.
        SharedPreferences pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_USER_UID_INFO, uidInfo);
        editor.apply();
    }

    public static String getUidUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_UID_INFO, "");
    }

    public static void setSchool(Context context,String schoolString){
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_SCHOOL,schoolString);
        editor.apply();
    }

    public static void setCampus(Context context,String campusString){
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_CAMPUS,campusString);
        editor.apply();
    }

    public static String getPromotion(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_PROMOTION,"");
    }

    public static String getProgram(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_PROGRAM,"");
    }

    public static void setProgram(Context context,String programString){
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_PROGRAM,programString);
        editor.apply();
    }

    public static void setPromotion(Context context,String promotionString){
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_PROMOTION,promotionString);
        editor.apply();
    }

    public static void setServerId(Context context,String serverId) {
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_SERVER_ID, serverId);
        editor.apply();
    }

    public static void setIdToken(Context context,String idTokenString) {
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_USER_ID_TOKEN, idTokenString);
        editor.apply();
    }

    public static String getFirstname(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_FIRSTNAME,"");
    }

    public static String getLastname(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_LASTNAME,"");
    }


    /**
     * Unlike the other getters, the fallback for a missing context id is the caller's value.
     */
    public static String getContextId(Context context,String value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_CONTEXT_ID, value);
    }

    public static String getUid(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_UID, "");
    }

    public static String getEmail(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_EMAIL, "");
    }

    public static String getPicture(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        // The fallback here is the literal "header", not the empty string.
        return pref.getString(PREF_USER_PICTURE, "header");
    }

    public static String getSchool(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_SCHOOL, "");
    }

    public static String getCampus(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_CAMPUS, "");
    }

    public static String getServerId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_SERVER_ID, "");
    }

    public static String getIdToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_ID_TOKEN, "");
    }

    /**
     * Clears the whole PREF_USER file, including school, campus, programs, profiles and the
     * mirrored id token, but not PREF_ID or PREF_LOGIN.
     */
    public static void deleteUserInfo(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        pref.edit().clear().apply();
    }

    /**
     * Login and password go to the PREF_LOGIN file, which deleteLoginInfo clears along with the
     * OAuth2 fields.
     */
    public static void saveLoginInfo(Context context,String login,String pass) {
        SharedPreferences pref = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_LOGIN_LOGIN, login);
        editor.putString(PREF_LOGIN_PASSWORD, pass);
        editor.apply();
    }

    public static String getPass(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        return pref.getString(PREF_LOGIN_PASSWORD, "");
    }

    public static String getLogin(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        return pref.getString(PREF_LOGIN_LOGIN, "");
    }

    /**
     * Stores each token field in PREF_LOGIN and then mirrors the id token into PREF_USER through
     * setIdToken, so getIdToken reads it from there.
     */
    public static void setOAuth2Info(Context context,TokenObject oAuth2Info) {
        SharedPreferences pref = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_LOGIN_OAUTH2_TOKEN_TYPE, oAuth2Info.getTokenType());
        editor.putString(PREF_LOGIN_OAUTH2_SCOPE, oAuth2Info.getScope());
        editor.putString(PREF_LOGIN_OAUTH2_EXPIRES_IN, oAuth2Info.getExpiresIn());
        editor.putString(PREF_LOGIN_OAUTH2_EXT_EXPIRES_IN, oAuth2Info.getExtExpiresIn());
        editor.putString(PREF_LOGIN_OAUTH2_EXPIRES_ON, oAuth2Info.getExpiresOn());
        editor.putString(PREF_LOGIN_OAUTH2_NOT_BEFORE, oAuth2Info.getNotBefore());
        editor.putString(PREF_LOGIN_OAUTH2_RESOURCE, oAuth2Info.getResource());
        editor.putString(PREF_LOGIN_OAUTH2_ACCESS_TOKEN, oAuth2Info.getAccessToken());
        // An empty refresh token leaves the stored one in place, so a response without a refresh
        // token keeps the earlier one. For example, stored "r1" plus an incoming "" leaves "r1".
        if(!oAuth2Info.getRefreshToken().isEmpty())
            editor.putString(PREF_LOGIN_OAUTH2_REFRESH_TOKEN, oAuth2Info.getRefreshToken());
        editor.putString(PREF_LOGIN_OAUTH2_ID_TOKEN, oAuth2Info.getIdToken());
        editor.apply();
        setIdToken(context, oAuth2Info.getIdToken());
    }


    /**
     * Overwrites only the login key that saveLoginInfo also writes, leaving the stored password
     * unchanged.
     */
    public static void setLogin(Context context,String uidString) {
        SharedPreferences pref = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_LOGIN_LOGIN, uidString);
        editor.apply();
    }

    /**
     * Writes under the access-token key, which getToken and isLogged read.
     */
    public static void setToken(Context context, String refToken) {
        SharedPreferences pref = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_LOGIN_OAUTH2_ACCESS_TOKEN,refToken);
        editor.apply();
    }

    /**
     * A missing key yields the empty string, so callers can call isEmpty() without a null check.
     */
    public static String getToken(Context context,String value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        return pref.getString(PREF_LOGIN_OAUTH2_ACCESS_TOKEN, "");
    }

    public static String getRefreshToken(Context context,String value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        return pref.getString(PREF_LOGIN_OAUTH2_REFRESH_TOKEN, "");
    }

    public static void deleteLoginInfo(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        pref.edit().clear().apply();
    }

    /**
     * This method only unsubscribes from the fixed prospect topic and then subscribes to one topic
     * per group. Subscriptions for groups that are no longer in the set stay active unless
     * deleteGroups runs first.
     */
    public static void saveGroups(Context context, Set<String> groups){
        SharedPreferences pref=context.getSharedPreferences(PREF_FCM,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putStringSet(PREF_FCM_GROUPS,groups);
        editor.apply();
        FirebaseMessaging.getInstance().unsubscribeFromTopic("android-marangoni-prospect");
        for(String group : groups) {
            FirebaseMessaging.getInstance().subscribeToTopic("android-marangoni-" + group);
        }
    }

    /**
     * Unsubscribes every previously stored topic before saving and subscribing to the new set. For
     * example, stored {a,b} and new {b,c} leads to unsubscribing a and b, then subscribing b and
     * c. The old set is read before the edit because it is needed for the unsubscribe loop.
     */
    public static void saveKnowledgebase(Context context, Set<String> knowledgebase){
        SharedPreferences pref=context.getSharedPreferences(PREF_FCM,Context.MODE_PRIVATE);
        Set<String> knowledgeBaseSaved=pref.getStringSet(PREF_FCM_KNOWLEDGEBASE,new HashSet<>());

        for(String group : knowledgeBaseSaved) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("android-marangoni-" + group);
        }
        SharedPreferences.Editor editor=pref.edit();
        editor.putStringSet(PREF_FCM_KNOWLEDGEBASE,knowledgebase).apply();
        for(String group : knowledgebase) {
            FirebaseMessaging.getInstance().subscribeToTopic("android-marangoni-" + group);
        }

    }

    /**
     * Unsubscribes from each stored topic before removing the key, because the set is the only
     * record of which topics were subscribed.
     */
    public static void deleteKnowledgebase(Context context){
       SharedPreferences pref=context.getSharedPreferences(PREF_FCM,Context.MODE_PRIVATE);
       for(String group : pref.getStringSet(PREF_FCM_KNOWLEDGEBASE,new ArraySet<>(0))) {
           FirebaseMessaging.getInstance().unsubscribeFromTopic("android-marangoni-" + group);
       }
       pref.edit().remove(PREF_FCM_KNOWLEDGEBASE).apply();
    }

    public static Set<String> getGroups(Context context){
        SharedPreferences pref=context.getSharedPreferences(PREF_FCM,Context.MODE_PRIVATE);
        return pref.getStringSet(PREF_FCM_GROUPS,new HashSet<>());
    }
    /**
     * Kept in the PREF_USER file, so deleteUserInfo clears it and deleteGroups does not.
     */
    public static void savePrograms(Context context, Set<String> programs){
        SharedPreferences pref=context.getSharedPreferences(PREF_USER,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putStringSet(PREF_FCM_PROGRAMS,programs);
        editor.apply();
    }

    public static Set<String> getPrograms(Context context){
        SharedPreferences pref=context.getSharedPreferences(PREF_USER,Context.MODE_PRIVATE);
        return pref.getStringSet(PREF_FCM_PROGRAMS,new HashSet<>());
    }

    /**
     * This overload writes the profile set; the String overload below writes the single-profile
     * key that getProfile reads.
     */
    public static void saveProfiles(Context context,Set<String> profiles){
        SharedPreferences pref=context.getSharedPreferences(PREF_USER,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putStringSet(PREF_USER_PROFILES,profiles);
        editor.apply();
    }

    public static Set<String> getProfiles(Context context){
        SharedPreferences pref=context.getSharedPreferences(PREF_USER,Context.MODE_PRIVATE);
        return pref.getStringSet(PREF_USER_PROFILES,new HashSet<>());
    }

    public static void saveProfiles(Context context,String profile){
        SharedPreferences pref=context.getSharedPreferences(PREF_USER,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putString(PREF_USER_PROFILE,profile);
        editor.apply();
    }

    public static String getProfile(Context context){
        SharedPreferences pref=context.getSharedPreferences(PREF_USER,Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_PROFILE,"");
    }

    /**
     * Joins the stored set with commas; element order comes from the set's iteration, so {x,y} may
     * yield "x,y" or "y,x". An empty set gives the empty string.
     */
    public static String getKnowledgebaseStr(Context context){
        SharedPreferences pref=context.getSharedPreferences(PREF_FCM,Context.MODE_PRIVATE);
        return TextUtils.join(",",
                new ArrayList<>(pref.getStringSet(PREF_FCM_KNOWLEDGEBASE,new HashSet<>())));
    }

    public static void deleteGroups(Context context){
        SharedPreferences pref=context.getSharedPreferences(PREF_FCM,Context.MODE_PRIVATE);
        // The ArraySet default makes the loop run zero times when no groups were ever stored.
        for(String group : pref.getStringSet(PREF_FCM_GROUPS,new ArraySet<>(0))) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("android-marangoni-" + group);
        }
        pref.edit().remove(PREF_FCM_GROUPS).apply();
    }

    /**
     * Logged-in means only that a non-empty access token is stored; expiry is not checked here.
     */
    public static boolean isLogged(Context context){
        return !LoginTools.getToken(context,null).isEmpty();
    }

    /**
     * Shows a toast only when something is missing. The access token is checked first, and the
     * refresh token is checked only when an access token exists.
     */
    public static void testLogin(Context context){
        if(getToken(context,"").isEmpty()){
            Toast.makeText(context,"No access token ....",Toast.LENGTH_LONG).show();
        }else if(getRefreshToken(context,"").isEmpty()){
            Toast.makeText(context,"No refresh token ....",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clearing PREF_CGU makes getCgu return Integer.MIN_VALUE afterwards.
     */
    public static void deleteInfo(Context context){
        context.getSharedPreferences(PREF_CGU, Context.MODE_PRIVATE).edit().clear().apply();
        // Glide's disk cache clear must run off the main thread, hence the new thread; this method
        // returns before the clear completes.
        new Thread(() -> Glide.get(context).clearDiskCache()).start();

        // Keeps only cache-directory entries whose names getEndpointNamePrivate() reports as
        // contained; listFiles returns null when the directory can't be listed, which the check
        // below handles.
        File[] posters = context.getApplicationContext().getCacheDir().listFiles(pathname -> DashboardConfig.getEndpointNamePrivate().contains(pathname.getName()));
        if(posters != null) {
            for (File file : posters) {
                Tools.deleteDir(file);
            }
        }
    }

    public static String getTimestampMethod(){
        return "";
    }

    /**
     * The id is the stored login string, so it is empty after deleteLoginInfo.
     */
    public static String getId(Context context){
        return getLogin(context);
    }

    /**
     * Integer.MIN_VALUE marks "never set", so any stored version compares greater than an unset
     * one.
     */
    public static int getCgu(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_CGU, Context.MODE_PRIVATE);
        return pref.getInt(PREF_VERSION_CODE, Integer.MIN_VALUE);
    }

    public static void setCgu(Context context, int version){
        SharedPreferences pref = context.getSharedPreferences(PREF_CGU, Context.MODE_PRIVATE);
        pref.edit().putInt(PREF_VERSION_CODE, version).apply();
    }

}
