/*
 * A full-width banner that inflates its own layout into this FrameLayout from every constructor
 * and takes clicks on itself.
 */
package com.jaldedex.livetracking.android.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.jaldedex.livetracking.R;

public class InternalBanner extends FrameLayout {

    public InternalBanner(Context context) {
        super(context);
        init(context);
    }

    public InternalBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InternalBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InternalBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * Each constructor calls this after super, so the children exist as soon as construction ends.
     */
    private void init(Context context) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.internal_banner, this);
        // Setting any click listener makes the view clickable, so touches on the banner are
        // consumed here and not passed to views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
