/*
 * Declares the Retrofit service used for this program's GET requests: each method maps a relative
 * path to a response type that the Gson converter parses, and passes login data as request headers
 * named by the constants below. A caller builds a Retrofit instance with a base URL and a Gson
 * converter, creates this interface, then enqueues the returned Call, as
 * AttendanceEndpoint.callData does. Some paths have two methods that differ only in which headers
 * they send.
 */
package com.melvonor.melvonor.endpoint;

import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint;
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse;
import com.melvonor.melvonor.endpoint.events.EventsEndpoint;
import com.melvonor.melvonor.endpoint.facebook.FacebookEndpoint;
import com.melvonor.melvonor.endpoint.grades.adapter.GradesResponse;
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint;
import com.melvonor.melvonor.endpoint.news.NewsEndpoint;
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint;
import com.melvonor.melvonor.endpoint.studentcard.adapter.model.StudentCardResponse;
import com.melvonor.melvonor.endpoint.twitter.TwitterEndpoint;
import com.melvonor.melvonor.endpoint.webviews.adapter.WebviewsResponse;
import com.melvonor.melvonor.endpoint.youtube.YoutubeEndpoint;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface EndpointInterface {

    String HEADER_TOKEN = "X-Melvonor-Token";
    String HEADER_ID = "X-Melvonor-Id";
    String HEADER_CAMPUS = "X-Melvonor-Campus:{campus}";
    String HEADER_SCHOOL = "X-Melvonor-School:{school}";
    String HEADER_SERVERID = "X-Melvonor-ServerId:{serverId}";
    String HEADER_PROFILES_ID = "X-Melvonor-ProfilesID";
    String HEADER_TIMESTAMP = "X-Melvonor-Timestamp";
    String HEADER_URL = "X-Melvonor-Url";


    @GET("news")
    Call<NewsEndpoint> getNews(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);

    /**
     * The path is AttendanceEndpoint.ENDPOINT_NAME, so changing that constant also changes the
     * request URL and the cache key it is stored under.
     */
    @GET(AttendanceEndpoint.ENDPOINT_NAME)
    Call<AttendanceEndpoint> getAttendance(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);

    @GET("knowledgebase")
    Call<List<CategoriesResponse>> getCategories(@Header(HEADER_TOKEN) String token);

    /**
     * Same path as getCategories, but also sends the profile id header.
     */
    @GET("knowledgebase")
    Call<List<CategoriesResponse>> getCategoriesV3(@Header(HEADER_TOKEN) String token, @Header(HEADER_PROFILES_ID) String profile_id);

    /**
     * Besides id and token, planning sends a timestamp header and a URL header.
     */
    @GET("planning")
    Call<PlanningEndpoint> getPlanning(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token, @Header(HEADER_TIMESTAMP) String timestamp, @Header(HEADER_URL) String url);

    @GET("events")
    Call<EventsEndpoint> getEvents(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);

    @GET("grades")
    Call<GradesResponse> getGrades(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);

    @GET("whoami")
    Call<HeaderWhoamiEndpoint> getWhoami(@Header(HEADER_TOKEN) String token);

    /**
     * Overload of the token-only whoami above that adds the id, timestamp and URL headers.
     */
    @GET("whoami")
    Call<HeaderWhoamiEndpoint> getWhoami(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token, @Header(HEADER_TIMESTAMP) String timestamp, @Header(HEADER_URL) String url);

    /**
     * The header name is written inline here rather than taken from the constants above.
     */
    @GET("webviews")
    Call<List<WebviewsResponse>> getWebviews(@Header("X-Melvonor-IdToken") String idToken);

    @GET("facebook")
    Call<FacebookEndpoint> getFacebookPosts(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);

    @GET("twitter")
    Call<TwitterEndpoint> getTwitterPosts(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);

    @GET("youtube")
    Call<YoutubeEndpoint> getYoutubeVideos(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);

    @GET("idcard/generate")
    Call<StudentCardResponse> getStudentCardGenerate(@Header(HEADER_TOKEN) String token);

}
