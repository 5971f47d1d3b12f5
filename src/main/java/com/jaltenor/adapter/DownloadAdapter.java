/*
 * Lists saved videos, each row showing a thumbnail and a title, and opens the video screen for the
 * tapped one. The list holds generic ActiveAndroid models, and each is cast to Helper when bound,
 * so every element must be a Helper. Unlike the other lists, these rows are not animated.
 */
package com.jaltenor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.Model;
import com.bumptech.glide.Glide;
import com.jaltenor.R;
import com.jaltenor.VideoDownloadActivity;
import com.jaltenor.helpers.Helper;

import java.util.ArrayList;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<Model> videoList;

    public DownloadAdapter(Activity activity, ArrayList<Model> itemsArrayList) {
        this.videoList = itemsArrayList;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A model of any other type throws ClassCastException here.
        final Helper item = (Helper) videoList.get(position);
        final ItemsViewHolder viewHolder = (ItemsViewHolder) holder;

        Glide.with(activity)
                .load(item.i_url)
                .asBitmap()
                .thumbnail(0.1f)
                .into(viewHolder.image);

        viewHolder.title.setText(item.name);

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole item travels as the "data" extra, the same key the player screen reads
                // it back from.
                activity.startActivity(new Intent(activity, VideoDownloadActivity.class)
                        .putExtra("data", item));
            }
        });

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the home list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_video_view, parent, false);
        return new ItemsViewHolder(view);
    }

    public static class ItemsViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView image;
        private TextView title;

        ItemsViewHolder(View view) {
            super(view);
            this.view = view;
            image = (ImageView) view.findViewById(R.id.vid_image);
            title = (TextView) view.findViewById(R.id.vid_title);
        }
    }

}
