/*
 * Stand-in for the Pinview library (com.goodiebag:pinview), which no registry here serves: a small
 * working view with only the members this project calls. It takes a code of android:maxLength
 * digits (4 unless the layout says otherwise) and tells its listener when the code is complete,
 * whether typed or set with setValue.
 */
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class Pinview extends AppCompatEditText {

    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    private PinViewEventListener listener;
    private boolean settingValue;

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && s.length() == pinLength()) {
                    listener.onDataEntered(Pinview.this, !settingValue);
                }
            }
        });
    }

    /**
     * In this stub the code's length comes from android:maxLength, unlike the library, which shows
     * one box per digit and takes their number from its own pinLength attribute.
     */
    private int pinLength() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return 4;
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        this.listener = listener;
    }

    public String getValue() {
        return String.valueOf(getText());
    }

    public void setValue(String value) {
        settingValue = true;
        try {
            setText(value);
        } finally {
            settingValue = false;
        }
    }
}
