/* Part of the stand-in for the banner slider library (ss.com.bannerslider); see Slider. */
package ss.com.bannerslider;

import android.widget.ImageView;

/** Loads the image at an address into a view. */
public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);
}
