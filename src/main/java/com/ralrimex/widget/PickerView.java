/*
 * A NumberPicker that shows a list of strings in place of numbers and reports the string the user
 * lands on.
 */
package com.ralrimex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of texts: the user turns it to one of them.
 */
public class PickerView extends NumberPicker {

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data) {
        // Clears the old texts before the range changes, then sets the new ones once the range
        // matches them.
        setDisplayedValues(null);
        setMinValue(0);
        // Values index the texts: three texts give values 0, 1 and 2.
        setMaxValue(data.size() - 1);
        setDisplayedValues(data.toArray(new String[0]));
    }

    public void setSelected(int index) {
        setValue(index);
    }

    public void setOnSelectListener(final onSelectListener listener) {
        // Reports the text at the new value, which is its index in the list given to setData.
        setOnValueChangedListener((picker, oldValue, newValue) -> listener.onSelect(getDisplayedValues()[newValue]));
    }
}
