/*
 * Adapts the banner slider's image loading to Picasso: loadImage fetches the address and sets the
 * result into the given ImageView asynchronously.
 */
package com.solvibex.Utility;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

/** Loads the slider's images with Picasso; the context is first used when an image loads. */
public class PicassoImageLoadingService implements ImageLoadingService {
    Context context;

    public PicassoImageLoadingService(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }
}
