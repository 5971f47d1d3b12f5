/*
 * One list screen serving three sources, chosen from its arguments: a category by "cat_id", a
 * search by "tag", or otherwise the latest videos. getVideos marks a load in flight, builds the
 * matching API call, appends the parsed videos to the list it shares with HomeAdapter, and works
 * out whether another page exists. The scroll listener starts the next page only when the list
 * cannot scroll further down, no load is running and the last page has not been reached.
 */
package com.jaltenor.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.GsonBuilder;
import com.jaltenor.MainActivity;
import com.jaltenor.R;
import com.jaltenor.adapter.HomeAdapter;
import com.jaltenor.connection.RetrofitHelper;
import com.jaltenor.helpers.Categories;
import com.jaltenor.helpers.Helper;
import com.jaltenor.helpers.LatestVideos;

import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists videos: those of the category under "cat_id", the search result for "tag", or else the
 * latest. Paged lists load their next page when scrolled to the end.
 */
public class HomeFragment extends Fragment {
    public static Categories categories;
    private Activity activity;
    /**
     * This very list is handed to the adapter, so addAll followed by notifyDataSetChanged updates
     * the display. It is never cleared, so pages accumulate.
     */
    private ArrayList<Helper> helperList = new ArrayList<>();
    private HomeAdapter adapter;
    /**
     * Counts from 1 and is raised before each further request.
     */
    private int page = 1;
    /**
     * loading stops overlapping requests while one is in flight. lastPage stops all further loads.
     */
    private boolean loading, lastPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for the network callbacks, which need an activity for alerts and for callApi.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ((MainActivity) activity).showSearch(true);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.videoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new HomeAdapter(activity, helperList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!loading && !lastPage && !recyclerView.canScrollVertically(1)) {
                    // Raising page first makes the request ask for the next page.
                    page++;
                    getVideos();
                }
            }
        });

        getVideos();
        return view;
    }

    public void getVideos() {
        loading = true;
        // A fragment created without arguments falls through to the latest videos. cat_id takes
        // precedence over tag.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        RetrofitHelper rf = new RetrofitHelper();
        Call<ResponseBody> call;
        if (args.getString("cat_id") != null)
            call = rf.api().categoryWise(args.getString("cat_id"), "YOUR_API_KEY", "YOUR_PARAM_KEY", String.valueOf(page));
        else if (args.getString("tag") != null)
            call = rf.api().searchVideo("YOUR_API_KEY", "YOUR_PARAM_KEY", args.getString("tag"));
        else
            call = rf.api().latestvideos("YOUR_API_KEY", "YOUR_PARAM_KEY", String.valueOf(page));
        rf.callApi(activity, call, new RetrofitHelper.ConnectionCallBack() {
            @Override
            public void onSuccess(Response<ResponseBody> responseObj) {
                try {
                    Reader jsonStream = new StringReader(responseObj.body().string());
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
                    LatestVideos videos = gsonBuilder.create().fromJson(jsonStream, LatestVideos.class);
                    // New results are appended after those already shown.
                    helperList.addAll(videos.helperList);
                    adapter.notifyDataSetChanged();
                    // A search answers in one page; paged lists end once total_rec is reached
                    lastPage = videos.limit == null || videos.total_rec == null
                            || page * Integer.parseInt(videos.limit) >= Integer.parseInt(videos.total_rec);
                } catch (Exception e) {
                    e.printStackTrace();
                    MainActivity.showAlert(activity, e.getMessage());
                }
                // Cleared after success and after a parse failure alike, so a later scroll may
                // load again.
                loading = false;
            }

            @Override
            public void onError(int status, String msg) {
                // Any error stops paging entirely, so scrolling does not repeat a failing request.
                // The server's message, such as "No videos found", is shown in an alert.
                loading = false;
                lastPage = true;
                MainActivity.showAlert(activity, msg);
            }
        });
    }
}
