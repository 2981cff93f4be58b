/*
 * Supplies pager pages from a list of image URLs, creating an ImageView for each page on demand
 * and removing it when the pager releases it.
 */
package net.talrolor.buntytoys.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows each image URL as one page, loaded through Glide.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    ArrayList<String> images = new ArrayList<>();

    public ViewPagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide fills the view after loading, so the page can appear empty at first.
        Glide.with(context).load(images.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is that same ImageView, so it can be cast and removed directly.
        container.removeView((View) object);
    }
}
