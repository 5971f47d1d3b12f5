/*
 * Wraps Retrofit setup and a single shared request slot for the app's screens. A helper is built
 * with the default or a given base URL, api() hands out RetrofitAPI calls, and callApi runs one of
 * them asynchronously and sends the outcome to a ConnectionCallBack. Before sending, and again on
 * connectivity failures, it replaces the calling Activity with NoInternetActivity instead of
 * reporting an error. The most recently started call is kept in a static field so that cancel()
 * can stop it from anywhere, and it is cleared when the call finishes.
 */
package com.jaltenor.connection;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Intent;
import android.net.ParseException;
import android.util.Log;

import com.jaltenor.NoInternetActivity;
import com.jaltenor.VideoApplication;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private final String BASE_URL = "http://videoapi.example/videostatus/";
    /**
     * Two minutes (120 × 1000 ms), applied to connect, read and write alike.
     */
    private final int TIMEOUT = 120 * 1000;
    /**
     * Static, so it is shared by all helpers: starting a second request replaces the one that
     * cancel() would stop.
     */
    private static Call<ResponseBody> apiCall;
    public ConnectionCallBack connectionCallBack;
    private Retrofit gsonretrofit;
    private RetrofitAPI gsonAPI;
    private Activity activity;

    /**
     * Same setup as the no-argument constructor but against the given base URL, which Retrofit
     * requires to end with a slash so that the relative endpoint paths resolve.
     */
    public RetrofitHelper(String base_url) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        gsonretrofit = new Retrofit.Builder()
                .baseUrl(base_url)
                .client(okHttpClient
                        .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                        .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                        .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        gsonAPI = gsonretrofit.create(RetrofitAPI.class);
    }

    public RetrofitHelper() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        gsonretrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient
                        .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                        .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                        .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        gsonAPI = gsonretrofit.create(RetrofitAPI.class);
    }

    public RetrofitAPI api() {
        return gsonAPI;
    }

    /**
     * A cancelled call makes both callbacks return early, so the ConnectionCallBack receives
     * nothing for that request.
     */
    public static void cancel() {
        if (apiCall != null)
            apiCall.cancel();
    }

    /**
     * The Activity's Application must be VideoApplication, or the cast fails. When offline, the
     * Activity is finished and the callback is never invoked; the request is still stored in
     * apiCall but never sent.
     */
    public void callApi(final Activity act, Call<ResponseBody> api, final ConnectionCallBack callBack) {
        this.connectionCallBack = callBack;
        this.apiCall = api;
        this.activity = act;
        VideoApplication application = (VideoApplication) activity.getApplication();
        if (!application.isOnline(activity)) {
            Intent intent = new Intent(activity, NoInternetActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
        } else {
            apiCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Path only: the query carries the API keys
                    Log.d("TAG", "onResponse: " + call.request().url().encodedPath());
                    apiCall = null;
                    if (!call.isCanceled()) {
                        // Only exactly 200 counts as success; any other code, including other 2xx
                        // codes such as 204, goes to onError together with the body text.
                        if (response.code() == 200) {

                            if (connectionCallBack != null)
                                connectionCallBack.onSuccess(response);
                        } else {
                            try {

                                // A 2xx code other than 200 still carries its content in body(),
                                // while failed responses carry it in errorBody().
                                ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                                String res = body.string();
                                if (connectionCallBack != null)
                                    connectionCallBack.onError(response.code(), res);
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (connectionCallBack != null)
                                    connectionCallBack.onError(response.code(), e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (connectionCallBack != null)
                                    connectionCallBack.onError(response.code(), e.getMessage());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    apiCall = null;
                    if (!call.isCanceled()) {
                        // Stays null for a Throwable that is neither an OutOfMemoryError nor an
                        // Exception, so onError may receive a null message.
                        String err = null;
                        Log.d(getClass().getName(), "onFailure: " + t.toString());
                        if (t instanceof OutOfMemoryError) {
                            err = "Out Of Memory Data Please Check";
                        } else if (t instanceof ParseException) {
                            err = "Parsing error! Please try again after some time!!";
                        } else if (t instanceof UnknownHostException
                                || t instanceof NetworkErrorException
                                || t instanceof TimeoutException
                                || t instanceof SocketException
                                || t instanceof SocketTimeoutException) {
                            // Connectivity failures are not reported through onError: the Activity
                            // is swapped for NoInternetActivity and the method returns.
                            Intent intent = new Intent(activity, NoInternetActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            activity.finish();
                            return;
                        } else if (t instanceof Exception) {
                            err = t.getMessage();
                        }
                        // Status -1 marks a failure with no HTTP response, so callers can tell it
                        // apart from server codes.
                        if (connectionCallBack != null)
                            connectionCallBack.onError(-1, err);
                    }
                }
            });
        }
    }

    /**
     * onSuccess receives the unread response, whose OkHttp body can be consumed only once by the
     * implementer; onError gets the HTTP code or -1, with a message that may be null.
     */
    public interface ConnectionCallBack {
        void onSuccess(Response<ResponseBody> responseObj);

        void onError(int status, String msg);
    }
}
