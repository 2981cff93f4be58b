// Stand-in for ElegantNumberButton (com.cepheuen.elegantnumberbutton): a view holding a number.
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ElegantNumberButton extends TextView {

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getNumber() {
        return getText().toString();
    }
}
