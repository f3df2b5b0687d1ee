/*
 * Turns RecyclerView touches into ClickListener calls. RecyclerTouchListener is added to a list as
 * an item touch listener and passes events to a GestureDetector. It calls onClick when the
 * detector reports a tap on a row, and onLongClick from the detector's long-press callback.
 */
package com.solvibex;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The Starline screen, a plain screen here. It holds the row tap contract that the game lists use.
 */
public class StarlineGame extends BaseActivity {

    /**
     * The row callback contract is onClick for a tap and onLongClick for a long press. Both
     * receive the row view and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on a RecyclerView into row-level tap and long-press callbacks, without
     * consuming the touches.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private final GestureDetector gestureDetector;
        private final StarlineGame.ClickListener clicklistener;

        /**
         * The RecyclerView is kept so that the long-press callback can find the row under the
         * finger.
         */
        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final StarlineGame.ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent return true on a tap's up
                    // event; a drag past the touch slop, or the up that ends a long press, skips
                    // this callback, so neither one clicks.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row is looked up under the press point because the detector itself knows
                    // nothing about rows.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        // A row that is being removed or is not yet bound gives
                        // RecyclerView.NO_POSITION, -1, which reaches the listener unchanged.
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            // Because of the && order, the detector is fed an event only when it lands on a row
            // and a listener is set; a down in a gap between rows never reaches it.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every intercepted event is fed to the detector, but the click fires only on the up
            // event that the detector reports as a single tap.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                // The position is the adapter position, not the visible index, so after scrolling
                // the first visible row can report 5 rather than 0.
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false means touches are never taken over, so scrolling and the row's own
            // views still get them.
            return false;
        }

        /**
         * Stays empty: because interception never happens, RecyclerView does not route touches
         * here.
         */
        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
