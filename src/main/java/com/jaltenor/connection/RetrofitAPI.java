/*
 * Declares the GET endpoints of the video backend as a Retrofit service; RetrofitHelper builds the
 * implementation against its base URL and runs the returned calls. Every method yields a raw
 * ResponseBody, so callers read and parse the JSON themselves, as CategoryFragment does with Gson.
 * Fixed query parts written into each path, such as req or cmd, are merged with the @Query
 * arguments, and key and param_key accompany most requests.
 */
package com.jaltenor.connection;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetrofitAPI {

    @GET("count_view?cmd=count")
    Call<ResponseBody> updateViewCount
    (      @Query("key") String key,
            @Query("param_key") String param_key,
            @Query("id") String id,
            @Query("tag") String tag
    );
    /**
     * Sends the token and device id, while the request type and notification app id are already
     * fixed in the path.
     */
    @GET("firenotification/ApplicationData.php?reuestfor=savedata&notification_app_id=1")
    Call<ResponseBody> notification
    (      @Query("token") String token,
            @Query("deviceid") String deviceid
    );

    @GET("like?cmd=count")
    Call<ResponseBody> likeDislike
    (
            @Query("vid") String vid,
            @Query("likes") String like
    );
    @GET("api/api2.php?req=searchstatus")
    Call<ResponseBody> searchVideo
    (
            @Query("key") String key,
            @Query("param_key") String param_key,
            @Query("tag") String tag
    );
    @GET("api/db.php?req=artist")
    Call<ResponseBody> category(@Query("key") String key,
                                @Query("param_key") String param_key);


    /**
     * Shares req=statuslist with latestvideos; the artist_id argument narrows the list to one
     * artist, and page selects which page is returned.
     */
    @GET("api/db.php?req=statuslist")
    Call<ResponseBody> categoryWise(@Query("artist_id") String cat_id,
                                    @Query("key") String key,
                                    @Query("param_key") String param_key,
                                    @Query("page") String page);

    @GET("api/db.php?req=statuslist")
    Call<ResponseBody> latestvideos(@Query("key") String key,
                                    @Query("param_key") String param_key,
                                    @Query("page") String page);

    @GET("api/db.php?req=popularstatus")
    Call<ResponseBody> trendingVideo(@Query("key") String key,
                                     @Query("param_key") String param_key,
                                     @Query("page") String page);

    @GET("api/db.php?req=relatedstatus")
    Call<ResponseBody> related(@Query("key") String key,
                               @Query("param_key") String param_key,
                               @Query("id") String id,
                               @Query("tag") String tag);

}
