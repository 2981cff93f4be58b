/*
 * Exercises the NumberPicker widget on its own, outside any activity. Each test starts from a
 * picker with minimum 2 and value 2, and every listener call is recorded as "value ACTION" in
 * calls. check compares the value, the text shown in the number field, and the exact list of calls
 * so far, so both a silent change and an extra call fail the test.
 */
package net.talrolor.buntytoys;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.net.library.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {
    NumberPicker picker = new NumberPicker(RuntimeEnvironment.getApplication());
    EditText number = (EditText) picker.findViewById(R.id.number);
    List<String> calls = new ArrayList<>();

    {
        // The initializer runs for each test instance, so calls starts empty. setValue runs before
        // the listener is attached, so the starting 2 is never recorded.
        picker.setMin(2);
        picker.setValue(2);
        picker.setValueChangedListener((value, action) -> calls.add(value + " " + action));
    }

    void press(int id) {
        picker.findViewById(id).performClick();
    }

    void typeDone(String text) {
        number.setText(text);
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    void check(int value, String... expectedCalls) {
        assertEquals(value, picker.getValue());
        assertEquals(String.valueOf(value), number.getText().toString());
        assertEquals(java.util.Arrays.asList(expectedCalls), calls);
    }

    @Test
    public void minusAtTheMinimumGivesZeroAndPlusFromZeroTheMinimum() {
        // Minus at the minimum drops the value to 0 rather than 1. A second minus at 0 still
        // notifies with 0. Plus from 0 jumps straight to the minimum, 2, and then goes to 3.
        press(R.id.minus);
        check(0, "0 DECREMENT");
        press(R.id.minus);
        check(0, "0 DECREMENT");
        press(R.id.plus);
        press(R.id.plus);
        check(3, "0 DECREMENT", "2 INCREMENT", "3 INCREMENT");
        press(R.id.minus);
        check(2, "0 DECREMENT", "2 INCREMENT", "3 INCREMENT", "2 DECREMENT");
    }

    @Test
    public void typedValuesAreKeptOnlyWhenAllowedAndTheUpperBoundHolds() {
        // Typed values are taken on the Done action. 1 (below the minimum), abc and 1000 are
        // refused with no call and the 2 is restored. 999 is kept, plus at 999 does nothing, and a
        // typed 0 is accepted.
        typeDone("1");
        check(2);
        typeDone("abc");
        check(2);
        typeDone("1000");
        check(2);
        typeDone("999");
        check(999, "999 MANUAL");
        press(R.id.plus);
        check(999, "999 MANUAL");
        typeDone("0");
        check(0, "999 MANUAL", "0 MANUAL");
    }

    @Test
    public void setValueCallsNoListener() {
        picker.setValue(7);
        check(7);
    }
}
