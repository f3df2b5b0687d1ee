/*
 * A plain Dialog whose only content is a ProgressBar; being non-cancellable, it stays up through
 * back presses and outside taps until dismissed.
 */
package com.solvibex.Utility;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A spinner alone in a dialog, shown while a request runs. */
public class GoogleProgressDialog extends Dialog {

    public GoogleProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
