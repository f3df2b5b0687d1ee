/* Part of the stand-in for the banner slider library (ss.com.bannerslider); see Slider. */
package ss.com.bannerslider;

/** Tells the slider how many slides there are and which image each one shows. */
public abstract class SliderAdapter {
    public abstract int getItemCount();

    public abstract String getImageUrl(int position);
}
