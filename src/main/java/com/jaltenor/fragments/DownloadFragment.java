/*
 * Lists every Helper row saved in the ActiveAndroid table, which holds the videos downloaded so
 * far. It hides MainActivity's search field and reuses the home layout. The table is read once,
 * when the view is created, so downloads saved later show up only when the fragment is next
 * created.
 */
package com.jaltenor.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.jaltenor.MainActivity;
import com.jaltenor.R;
import com.jaltenor.adapter.DownloadAdapter;
import com.jaltenor.helpers.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos stored on the phone.
 */
public class DownloadFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The home layout is reused for its R.id.videoList RecyclerView.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ((MainActivity) getActivity()).showSearch(false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.videoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A synchronous query on the main thread. An empty table gives an empty list.
        List<Model> stored = new Select().from(Helper.class).execute();
        // The rows come back typed as Model, so they are copied into a new ArrayList for the
        // adapter.
        recyclerView.setAdapter(new DownloadAdapter(getActivity(), new ArrayList<>(stored)));
        return view;
    }
}
