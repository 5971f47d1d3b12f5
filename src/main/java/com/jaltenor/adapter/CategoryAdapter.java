/*
 * Shows categories as rows, each with a circular image and a name, and opens that category's
 * videos when a row is tapped. The constructor sorts the given list by category order. The
 * RecyclerView then calls onCreateViewHolder to inflate rows and onBindViewHolder to fill them.
 * Binding also slides a row in the first time a position further down than any before it is shown.
 * Taps go back through the host activity, which must be a MainActivity or the cast in the click
 * handler throws.
 */
package com.jaltenor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jaltenor.MainActivity;
import com.jaltenor.R;
import com.jaltenor.fragments.HomeFragment;
import com.jaltenor.helpers.Categories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<Categories.Category> categoryArrayList;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public CategoryAdapter(Activity activity, ArrayList<Categories.Category> itemsArrayList) {
        this.categoryArrayList = itemsArrayList;
        this.activity = activity;

        // Sorts the caller's list in place, and the adapter keeps that same list, so the caller
        // sees the new order too.
        Collections.sort(itemsArrayList, new Comparator<Categories.Category>() {
            @Override
            public int compare(Categories.Category lhs, Categories.Category rhs) {
                // Compares category_order as a number, so "9" sorts before "10"; a null
                // category_order throws.
                return Integer.valueOf(lhs.category_order).compareTo(Integer.valueOf(rhs.category_order));
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Categories.Category category = categoryArrayList.get(position);
        final ItemsViewHolder viewHolder = (ItemsViewHolder) holder;

        // Glide first shows a tenth-size thumbnail, then the full image, in the row's image view.
        Glide.with(activity)
                .load(category.i_url)
                .asBitmap()
                .thumbnail(0.1f)
                .into(new BitmapImageViewTarget(viewHolder.image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The base class sets the plain bitmap first; it is then replaced with a
                        // circular drawable built from the same bitmap, so the image ends up
                        // clipped to a circle.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.image.setImageDrawable(circularBitmapDrawable);
                    }
                });

        viewHolder.category.setText(category.name);

        // The listener is set again on every bind, replacing the one left by any earlier item this
        // recycled row showed, so a tap always uses the category now displayed.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id goes in under "cat_id" for the new HomeFragment to read; the
                // title passed along is the name plus " Videos", e.g. "Music Videos".
                Bundle args = new Bundle();
                args.putString("cat_id", category.id);

                HomeFragment fragment = new HomeFragment();
                fragment.setArguments(args);

                ((MainActivity) activity).changeFragment(category.name + " Videos", fragment);
            }
        });
        setAnimation(holder.itemView, position);

    }

    /**
     * Only a position beyond lastPosition animates, so scrolling back up shows rows without
     * motion. Even positions slide in from the left and odd ones from the right: binding 0, 1, 2
     * gives left, right, left and sets lastPosition to 2, and binding 1 again then does nothing.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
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
    public int getItemCount() {
        return categoryArrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_view_row, parent, false);
        return new ItemsViewHolder(view);
    }

    /**
     * Finds the image and name views once, when the row is created, so each bind only sets their
     * content.
     */
    public static class ItemsViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView image;
        private TextView category;

        ItemsViewHolder(View view) {
            super(view);
            this.view = view;
            image = (ImageView) view.findViewById(R.id.vid_image);
            category = (TextView) view.findViewById(R.id.category);
        }
    }

}
