/*
 * Keeps one int value that the minus and plus buttons step through decrement and increment, and
 * that typed text replaces through manualInput when the keyboard's done action fires. Each path
 * writes its result back into the number field and then tells the listeners, which start as
 * default handlers. At the upper bound, increment reports to the limit listener instead. setValue
 * changes the value without any callback.
 */
package app.net.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.library.Enums.ActionEnum;
import app.net.library.Interface.LimitExceededListener;
import app.net.library.Interface.TextChangeListener;
import app.net.library.Interface.ValueChangedListener;
import app.net.library.Listener.DefaultLimitExceededListener;
import app.net.library.Listener.DefaultTextChangeListener;
import app.net.library.Listener.DefaultValueChangedListener;
import net.talrolor.buntytoys.R;

/**
 * Quantity picker: minus, number, plus. The value is 0 (none) or from min to max.
 */
public class NumberPicker extends LinearLayout {
    int min = 1;
    int max = 999;
    int value = 1;
    Button minus;
    Button plus;
    EditText number;
    ValueChangedListener valueChangedListener = new DefaultValueChangedListener();
    LimitExceededListener limitExceededListener = new DefaultLimitExceededListener();
    TextChangeListener textChangeListener = new DefaultTextChangeListener();

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Passing this as root attaches the inflated buttons and field to the picker, so the
        // lookups below find them.
        inflate(context, R.layout.number_picker_layout, this);
        minus = (Button) findViewById(R.id.minus);
        plus = (Button) findViewById(R.id.plus);
        number = (EditText) findViewById(R.id.number);
        number.setText(String.valueOf(value));

        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decrement();
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increment();
            }
        });
        number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    manualInput();
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // for done still runs after the input is checked.
                return false;
            }
        });
    }

    boolean valueIsAllowed(int v) {
        return v == 0 || (v >= min && v <= max);
    }

    void decrement() {
        if (value == 0) {
            return;
        }
        // From min it drops to zero, not to min minus one; with min 1, the value 1 becomes 0, and
        // the next press stops at the check above.
        value = value <= min ? 0 : value - 1;
        number.setText(String.valueOf(value));
        valueChangedListener.valueChanged(value, ActionEnum.DECREMENT);
    }

    void increment() {
        // At the cap nothing changes; with max 999 the listener gets 999 and 1000.
        if (value >= max) {
            limitExceededListener.limitExceeded(max, value + 1);
            return;
        }
        // From zero the first press jumps straight to min, so with min 5 it goes from 0 to 5
        // instead of 1.
        value = value == 0 ? min : value + 1;
        number.setText(String.valueOf(value));
        valueChangedListener.valueChanged(value, ActionEnum.INCREMENT);
    }

    void manualInput() {
        int typed;
        try {
            typed = Integer.parseInt(number.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Unparsable or empty text becomes -1, which valueIsAllowed turns down whenever min is
            // above -1.
            typed = -1;
        }
        if (!valueIsAllowed(typed)) {
            number.setText(String.valueOf(value));
            return;
        }
        // Rewrites the text in canonical form even when the number is unchanged, so typing 007
        // shows 7.
        number.setText(String.valueOf(typed));
        if (typed != value) {
            value = typed;
            textChangeListener.textChanged(value, ActionEnum.MANUAL);
            valueChangedListener.valueChanged(value, ActionEnum.MANUAL);
        }
    }

    public void setMin(int min) {
        // The current value is not rechecked; the new bound applies from the next step or typed
        // entry.
        this.min = min;
    }

    /**
     * Shows the value; calls no listener.
     */
    public void setValue(int value) {
        this.value = value;
        number.setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }

    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }
}
