/*
 * Stand-in for the banner slider library (ss.com.bannerslider), which no registry here serves: a
 * small working view with only the members this project calls. It shows one slide at a time from
 * its adapter, starting at the selected slide, moves on every interval and wraps to the first
 * slide only when told to loop. Images load through the service given to init.
 */
package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Slider extends FrameLayout {

    private static ImageLoadingService imageLoadingService;
    private final ImageView imageView;
    private SliderAdapter adapter;
    private int selectedSlide, interval;
    private boolean loopSlides;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int slide = selectedSlide + 1;
            if (slide < adapter.getItemCount()) {
                setSelectedSlide(slide);
            } else if (loopSlides) {
                setSelectedSlide(0);
            }
        }
    };

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub shows the current slide in a single ImageView that can't be swiped, unlike the
        // library, whose slides scroll in a list the user can swipe through.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
        setSelectedSlide(selectedSlide);
    }

    public void setInterval(int interval) {
        this.interval = interval;
        schedule();
    }

    public void setLoopSlides(boolean loopSlides) {
        this.loopSlides = loopSlides;
    }

    public void setSelectedSlide(int position) {
        selectedSlide = position;
        if (adapter != null && position < adapter.getItemCount()) {
            imageLoadingService.loadImage(adapter.getImageUrl(position), imageView);
        }
        schedule();
    }

    private void schedule() {
        removeCallbacks(next);
        if (adapter != null && interval > 0) {
            postDelayed(next, interval);
        }
    }
}
