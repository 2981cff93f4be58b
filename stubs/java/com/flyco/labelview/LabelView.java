// Stand-in for FlycoLabelView (com.flyco.labelview): a small label showing its android:text.
package com.flyco.labelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelView extends TextView {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
