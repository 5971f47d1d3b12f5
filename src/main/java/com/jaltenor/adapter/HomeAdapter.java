/*
 * Shows the latest videos as rows with a thumbnail and a title, and opens VideoDownloadActivity
 * with the tapped video. Binding fills the row and sets its click listener. It slides the row in,
 * alternating direction, only when the row's position is greater than any shown before. When a row
 * leaves the window its animation is cleared, so a recycled view does not carry a running
 * animation into its next position.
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

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<Helper> videoList;
    /**
     * Starts at -1 so that position 0 counts as new and animates.
     */
    private int lastPosition = -1;

    public HomeAdapter(Activity activity, ArrayList<Helper> itemsArrayList) {
        this.videoList = itemsArrayList;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Helper item = videoList.get(position);
        final ItemsViewHolder viewHolder = (ItemsViewHolder) holder;

        // Glide shows a tenth-size version first, then replaces it with the full image.
        Glide.with(activity)
                .load(item.i_url)
                .asBitmap()
                .thumbnail(0.1f)
                .into(viewHolder.image);

        viewHolder.title.setText(item.name);

        // Captures this bind's item, so a recycled row's listener always refers to the video it
        // now shows.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, VideoDownloadActivity.class)
                        .putExtra("data", item));
            }
        });

        setAnimation(holder.itemView, position);

    }

    /**
     * Example: after rows 0 to 4 are bound, lastPosition is 4; scrolling back to row 2 skips the
     * animation, while row 5, being odd, slides in from the right.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition)
        {
            if(position%2 == 0) {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
                viewToAnimate.startAnimation(animation);
            }else{
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
                viewToAnimate.startAnimation(animation);
            }
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((ItemsViewHolder)holder).clearAnimation();
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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

        public void clearAnimation()
        {
            view.clearAnimation();
        }
    }

}
