/*
 * Sends the trendingVideo, updateViewCount, likeDislike and notification requests through the
 * replacement server that ServerTest sets up. The call helper turns callApi's callback into a
 * string and waits until one arrives. The test checks that view counts reorder the trending list,
 * that like and dislike votes add up, and that a device's token is recorded.
 */
package com.jaltenor;

import android.app.Activity;

import com.jaltenor.connection.RetrofitHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The calls that no screen makes yet, through callApi as the screens make theirs.
 */
public class ApiTest extends ServerTest {

    private static String call(Activity activity, RetrofitHelper rf, Call<ResponseBody> call) throws Exception {
        // A one-element array gives the anonymous callback somewhere writable, since it can only
        // capture effectively final locals.
        String[] answer = new String[1];
        rf.callApi(activity, call, new RetrofitHelper.ConnectionCallBack() {
            @Override
            public void onSuccess(Response<ResponseBody> responseObj) {
                try {
                    answer[0] = responseObj.body().string();
                } catch (IOException e) {
                    // The callback cannot throw a checked IOException, so the error is wrapped.
                    throw new UncheckedIOException(e);
                }
            }

            @Override
            public void onError(int status, String msg) {
                // An error becomes "status message", which still ends the wait and shows up in the
                // returned string.
                answer[0] = status + " " + msg;
            }
        });
        // Runs the main looper until the callback has set an answer, and fails the test after ten
        // seconds.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void viewCountLikesAndNotificationTakeEffect() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RetrofitHelper rf = new RetrofitHelper();
        String trending = call(activity, rf, rf.api().trendingVideo("YOUR_API_KEY", "YOUR_PARAM_KEY", "1"));
        // Before any update, Love Song Cover comes ahead of Sunset Walk.
        assertTrue(trending.indexOf("Love Song Cover") < trending.indexOf("Sunset Walk"));
        // Two view-count updates on video "5" have to reverse that order.
        for (int i = 0; i < 2; i++)
            call(activity, rf, rf.api().updateViewCount("YOUR_API_KEY", "YOUR_PARAM_KEY", "5", "romantic"));
        trending = call(activity, rf, rf.api().trendingVideo("YOUR_API_KEY", "YOUR_PARAM_KEY", "1"));
        assertTrue(trending.indexOf("Sunset Walk") < trending.indexOf("Love Song Cover"));

        // A "1" counts as a like and the following "0" as a dislike, so the totals reach one of
        // each.
        assertTrue(call(activity, rf, rf.api().likeDislike("5", "1")).contains("\"likes\":\"1\",\"dislikes\":\"0\""));
        assertTrue(call(activity, rf, rf.api().likeDislike("5", "0")).contains("\"likes\":\"1\",\"dislikes\":\"1\""));

        call(activity, rf, rf.api().notification("token-1", "device-1"));
        // Reads back what the server recorded for the device.
        assertEquals("token-1", server.token("device-1"));
    }
}
