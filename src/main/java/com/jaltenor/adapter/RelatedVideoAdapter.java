/*
 * Lists related videos with thumbnail, title, category name and description, and opens
 * VideoDownloadActivity with the tapped one. It follows the same bind flow as the home list. The
 * row layout here is taller, and rows get vertical push-in animations instead of sideways slides.
 * The lastPosition counter lets each position animate at most once while scrolling down.
 */
package com.jaltenor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltenor.R;
import com.jaltenor.VideoDownloadActivity;
import com.jaltenor.helpers.Helper;

import java.util.ArrayList;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<Helper> videoList;
    /**
     * -1 lets the first row, at position 0, animate.
     */
    private int lastPosition = -1;

    public RelatedVideoAdapter(Activity activity, ArrayList<Helper> itemsArrayList) {
        this.videoList = itemsArrayList;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Helper item = videoList.get(position);
        final ItemsViewHolder viewHolder = (ItemsViewHolder) holder;

        Glide.with(activity)
                .load(item.i_url)
                .asBitmap()
                .thumbnail(0.1f)
                .into(viewHolder.image);

        viewHolder.title.setText(item.name);
        // Fills the category and description text that only this layout has.
        viewHolder.category.setText(item.cat_name);
        viewHolder.description.setText(item.description);

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item goes along as the "data" extra, which the player screen reads back.
                activity.startActivity(new Intent(activity, VideoDownloadActivity.class)
                        .putExtra("data", item));
            }
        });
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_video_view, parent, false);
        return new ItemsViewHolder(view);
    }

    public static class ItemsViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView image;
        private TextView title;
        private TextView description;
        private TextView category;

        ItemsViewHolder(View view) {
            super(view);
            this.view = view;
            image = (ImageView) view.findViewById(R.id.vid_image);
            title = (TextView) view.findViewById(R.id.vid_title);
            description = (TextView) view.findViewById(R.id.vid_des);
            category = (TextView) view.findViewById(R.id.category);
        }
    }

    /**
     * Even positions use the push-down animation and odd ones push-up; e.g. binding 0 then 1 plays
     * push_down_in then push_up_in and leaves lastPosition at 1, so rebinding 0 plays nothing.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            if(position%2 == 0) {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_down_in);
                viewToAnimate.startAnimation(animation);
            }else{
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_up_in);
                viewToAnimate.startAnimation(animation);
            }
            lastPosition = position;
        }
    }


}
