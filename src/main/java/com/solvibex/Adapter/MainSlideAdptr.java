/*
 * Feeds the banner slider from a list of image addresses: getItemCount gives the slide count and
 * getImageUrl gives each slide's address.
 */
package com.solvibex.Adapter;

import android.content.Context;

import java.util.ArrayList;

import ss.com.bannerslider.SliderAdapter;

/** Gives the banner slider one slide per image address. */
public class MainSlideAdptr extends SliderAdapter {
    ArrayList<String> imagelist;

    public MainSlideAdptr(Context context, ArrayList<String> imagelist) {
        // The caller's list is kept, not copied, and it must be non-null before the slider counts
        // slides.
        this.imagelist = imagelist;
    }

    @Override
    public int getItemCount() {
        return imagelist.size();
    }

    @Override
    public String getImageUrl(int position) {
        return imagelist.get(position);
    }
}
