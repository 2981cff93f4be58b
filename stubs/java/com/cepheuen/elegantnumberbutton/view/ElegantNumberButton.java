// Stand-in for ElegantNumberButton (com.cepheuen.elegantnumberbutton): a view holding a number, "1" at first.
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ElegantNumberButton extends TextView {

    public ElegantNumberButton(Context context) {
        this(context, null);
    }

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("1");
        }
    }

    public String getNumber() {
        return getText().toString();
    }
}
