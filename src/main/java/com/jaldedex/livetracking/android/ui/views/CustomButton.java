/*
 * Wraps a single Button, inflated from a layout, inside a LinearLayout; the button text comes from
 * a custom XML attribute and click listeners are passed on to the inner button.
 */
package com.jaldedex.livetracking.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaldedex.livetracking.R;

public class CustomButton extends LinearLayout {

    private Button buttonView;

    /**
     * This constructor reads no attributes, so the text stays as the layout defines it.
     */
    public CustomButton(Context context) {
        super(context);
        init(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        init(context);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        // Index 0 is the first attribute of the CustomButton styleable, and getText returns null
        // when it is absent. The text is read before recycle, which must follow the last read.
        CharSequence mText = attributes.getText(0);
        attributes.recycle();
        buttonView.setText(mText);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.custom_button_layout, this);
        buttonView = findViewById(R.id.custom_button);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Listeners go to the inner Button, so only touches on it fire them, not touches on the
        // surrounding layout's padding.
        buttonView.setOnClickListener(onClickListener);
    }
}
