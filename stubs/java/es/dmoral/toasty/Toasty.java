// Stand-in for the Toasty library (es.dmoral:toasty): coloured toasts, red for error, green for success.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Both methods ignore withIcon and never show an icon, unlike Toasty, which adds one when it is
 * true.
 */
public class Toasty {

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, Color.parseColor("#D50000"));
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, Color.parseColor("#388E3C"));
    }

    private static Toast make(Context context, CharSequence message, int duration, int background) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(background);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        toast.setView(text);
        return toast;
    }
}
