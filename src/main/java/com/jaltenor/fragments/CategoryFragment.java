/*
 * Shows the list of artist categories: on view creation it hides the host's search, prepares a
 * vertical RecyclerView with dividers and requests the category list through RetrofitHelper. The
 * JSON response is parsed with Gson into Categories, stored in the static HomeFragment.categories,
 * which is shared beyond this fragment, and handed to CategoryAdapter. Request errors and parsing
 * failures are both shown with MainActivity.showAlert.
 */
package com.jaltenor.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.GsonBuilder;
import com.jaltenor.MainActivity;
import com.jaltenor.R;
import com.jaltenor.adapter.CategoryAdapter;
import com.jaltenor.connection.RetrofitHelper;
import com.jaltenor.helpers.Categories;

import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Modifier;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryFragment extends Fragment {
    private Activity activity;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // activity must be set before getCategory runs, since callApi and both callback methods
        // use it.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        // The host must be MainActivity; any other Activity makes this cast throw.
        MainActivity mainActivity=(MainActivity)activity;
        mainActivity.showSearch(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.categoryList);
        // Fixed size tells the RecyclerView that item changes do not alter its own dimensions,
        // sparing extra layout passes.
        recyclerView.setHasFixedSize(true);


        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        getCategory();
        return view;
    }

    public void getCategory() {
        RetrofitHelper rf = new RetrofitHelper();
        // Requests api/db.php?req=artist against the default base URL.
        Call<ResponseBody> call = rf.api().category("YOUR_API_KEY", "YOUR_PARAM_KEY");
        rf.callApi(activity, call, new RetrofitHelper.ConnectionCallBack() {
            @Override
            public void onSuccess(Response<ResponseBody> responseObj) {
                try {
                    // The body is read once into a string, because a second body().string() call
                    // on the same response would fail.
                    Reader jsonStream = new StringReader(responseObj.body().string());
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Gson already skips static and transient fields by default; listing FINAL as
                    // well keeps final fields of Categories out of parsing.
                    gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
                    HomeFragment.categories = gsonBuilder.create().fromJson(jsonStream, Categories.class);
                    CategoryAdapter catLstAdapter = new CategoryAdapter(activity, HomeFragment.categories.categoryList);
                    recyclerView.setAdapter(catLstAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    MainActivity.showAlert(activity, e.getMessage());
                }
            }

            @Override
            public void onError(int status, String msg) {
                MainActivity.showAlert(activity, msg);
            }
        });
    }
}
