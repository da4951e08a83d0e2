/*
 * Preference that shows an integer as a SeekBar with a text readout and stores it with persistInt.
 * The SeekBar is built once in the constructor from the preference's XML attributes, with its
 * maximum taken from android:max, and onBindView moves it into each freshly bound row. Moving the
 * bar goes through onProgressChanged, which clamps the value, lets the change listener veto it,
 * and then persists it. Releasing the bar calls notifyChanged so the row is redrawn.
 */
package com.cybera.myphoto;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    private final String logTag = this.getClass().getName();

    private SeekBar seekBar;
    private TextView valueText;
    /**
     * Holds the current value shared by the readout, the SeekBar and storage; it stays 0 until
     * onSetInitialValue or an accepted change sets it.
     */
    private int progressValue;
    private final int minValue = 0;
    private final int stepValue = 1;
    /**
     * Replaced by android:max when the XML gives one; it serves both as the bar's maximum and as
     * the upper clamp in onProgressChanged.
     */
    private int maxValue = 100;
    private final String emptyTextFirst = "";
    private final String emptyTextSecond = "";

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSeekBar(context, attrs);

    }

    private void setupSeekBar(Context context, AttributeSet attrs) {
        readMaxAttribute(attrs);
        // The same attrs are passed to the SeekBar, so SeekBar attributes set on the preference
        // also apply to the bar.
        seekBar = new SeekBar(context, attrs);
        seekBar.setMax(maxValue);
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void readMaxAttribute(AttributeSet attrs) {
        String xmlNameSpace = "http://schemas.android.com/apk/res/android";
        String attrName = "max";
        // Falls back to 100 when the attribute is absent.
        maxValue = attrs.getAttributeIntValue(xmlNameSpace, attrName, 100);
    }

    protected void bindValueViews(View view) {
        RelativeLayout layout = (RelativeLayout) view;
        valueText = layout.findViewById(R.id.valor_seekbar);
        valueText.setText(String.valueOf(progressValue));
        valueText.setMinimumWidth(30);
        // valueText must be assigned before this call, because setProgress reports a changed value
        // to onProgressChanged, which writes into valueText and persists the value.
        seekBar.setProgress(progressValue);
        TextView minValueText = layout.findViewById(R.id.min_value);
        // The min and max labels are blanked rather than showing the range.
        minValueText.setText(emptyTextFirst);
        TextView maxValueText = layout.findViewById(R.id.max_value);
        maxValueText.setText(emptyTextSecond);

    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupSeekBar(context, attrs);

    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        try {
            // A View can have only one parent, so the single SeekBar is detached from the row it
            // was last bound to before it is added to the new container; if it already sits in
            // this container, nothing is rebuilt.
            ViewParent oldContainer = seekBar.getParent();
            ViewGroup newContainer = view.findViewById(
                    R.id.seekBarPrefBarContainer);

            if (oldContainer != newContainer) {
                if (oldContainer != null) {
                    ((ViewGroup) oldContainer).removeView(seekBar);
                }
                // Clears any other children so that the container holds only the bar.
                newContainer.removeAllViews();
                newContainer.addView(seekBar, ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception ex) {
            Log.e("SeekBarPreference","onBindView",ex);
        }

        bindValueViews(view);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);

        // If inflation fails, the error is only logged and null is returned.
        RelativeLayout layout = null;
        try {
            LayoutInflater mInflater = (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout) mInflater.inflate(R.layout.seek_bar_preference, parent, false);
        }catch(Exception ex) {
            Log.e("SeekBarPreference", "onCreateView", ex);
        }
        return layout;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray ta, int index) {
        // Reads android:defaultValue as an int, or uses 50 if no value is given there.
        int defaultValue = ta.getInt(index, 50);
        return defaultValue;
    }

    @Override
    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
        // Example: with maxValue 100, a value of 120 becomes 100 and -5 becomes 0 before the
        // listener sees it.
        if (newValue > maxValue) {
            newValue = maxValue;
        } else if (newValue < minValue) {
            newValue = minValue;
        }

        // change rejected, revert to the previous value
        if (!callChangeListener(newValue)) {
            // Putting back the stored value fires this callback again with the old value, so the
            // listener is asked about that value too.
            seek.setProgress(progressValue);
            return;
        }

        // change accepted, store it
        progressValue = newValue;
        valueText.setText(String.valueOf(newValue));
        persistInt(newValue);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        int initialValue;
        if (restore) {
            // A restore uses the stored int, falling back to the current progressValue when
            // nothing is stored.
            initialValue = getPersistedInt(progressValue);
        } else {
            initialValue = (Integer) defaultValue;
            // A fresh default is written at once so that later restores find it.
            persistInt(initialValue);
        }
        progressValue = initialValue;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        // Storage is updated on every move, while notifyChanged runs only on release so that the
        // row is rebound once.
        notifyChanged();
    }
}
