/*
 * The adapter keeps the caller's list itself: getCount reads its current size, and a change to the
 * list needs notifyDataSetChanged before the pager shows it. Each page view is also the key object
 * that instantiateItem returns, that destroyItem removes and that isViewFromObject matches.
 */
package com.quavevio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The home banner: one page per ImageModel, its poster loaded by Picasso. A null URL (no item for
 * that page yet) leaves the page empty.
 */
public class SlidingImage_Adapter extends PagerAdapter {
    private ArrayList<ImageModel> imageModelArrayList;
    private Context context;

    public SlidingImage_Adapter(Context context, ArrayList<ImageModel> imageModelArrayList) {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
    }

    @Override
    public int getCount() {
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // The page is inflated without attaching, since addView below attaches it.
        View imageLayout = LayoutInflater.from(context).inflate(R.layout.slidingimages_layout, view, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.slideImage);
        Picasso.with(context)
                .load(imageModelArrayList.get(position).getImageUrl())
                .fit().centerCrop().into(imageView);
        // Index 0 inserts the page before the container's other children.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
