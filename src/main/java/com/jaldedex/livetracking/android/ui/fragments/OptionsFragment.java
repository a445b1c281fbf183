package com.jaldedex.livetracking.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jaldedex.livetracking.R;
import com.jaldedex.shared.ConfigurationManager;

/**
 * Options for the app. User's metric/imperial parameters and GPS update interval
 */
public class OptionsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Selectable GPS intervals in seconds, in ascending order. A seek bar position is an index
     * into this array.
     */
    private static final int[] INTERVAL_VALUES_SECONDS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 20, 25, 30, 40, 50, 60,
            120, 180, 240, 300, 600, 900, 1200};
    private SeekBar seekBar;
    private TextView intervalTimeTextView;
    private CheckBox checkBoxShowShare, checkBoxMinKm;
    private View imperialButton, metricButton;

    /**
     * New instance of a fragment which allows to change the app's settings
     */
    public OptionsFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.options_layout, container, false);
        metricButton = v.findViewById(R.id.buttonMetric);
        imperialButton = v.findViewById(R.id.buttonImperial);
        checkBoxMinKm = v.findViewById(R.id.checkMinsPerKilometer);
        checkBoxShowShare = v.findViewById(R.id.checkBoxShowShare);
        seekBar = v.findViewById(R.id.seekBar);
        intervalTimeTextView = v.findViewById(R.id.intervalTimeTextView);

        seekBar.setOnSeekBarChangeListener(this);
        // Max is the last index (24), so every progress value is a valid index.
        seekBar.setMax(INTERVAL_VALUES_SECONDS.length - 1);
        checkBoxMinKm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ConfigurationManager.saveMinPerKm(getActivity(), isChecked);
            }
        });
        metricButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the choice and repaints the buttons at once, because onResume does not run
                // again here.
                ConfigurationManager.saveMetric(getActivity(), true);
                updateValues(true);
            }
        });
        imperialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigurationManager.saveMetric(getActivity(), false);
                updateValues(false);
            }
        });
        checkBoxShowShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ConfigurationManager.saveShareAtStart(getActivity(), isChecked);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        //Show the values that are being used by default
        updateValues(ConfigurationManager.isMetric(getActivity()));
        // The stored interval is in milliseconds. Example: 45000 ms gives 45 s, which maps to
        // index 16 (50 s).
        seekBar.setProgress(getProgressFromInterval(ConfigurationManager.getGPSUpdateInterval(getActivity()) / 1000));
        // setProgress calls back only on a change, so the label is filled here too.
        onProgressChanged(seekBar, seekBar.getProgress(), false);
        checkBoxShowShare.setChecked(ConfigurationManager.getShareAtStart(getActivity()));
        checkBoxMinKm.setChecked(ConfigurationManager.isMinPerKm(getActivity()));
    }

    /**
     * Updates the select unit of measure
     *
     * @param metric true if is using metric system, false otherwise
     */
    private void updateValues(boolean metric) {
        if (metric) {
            metricButton.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
            imperialButton.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.gray));
            checkBoxMinKm.setVisibility(View.VISIBLE);
        } else {
            imperialButton.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
            metricButton.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.gray));
            // Minutes per kilometre applies only to metric units. The box is hidden, but its
            // stored value is left unchanged.
            checkBoxMinKm.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        int interval = getIntervalFromSeekBarValue(value);
        // Below 60 the text shows seconds. Every table value from 60 up is a whole number of
        // minutes, so 120 shows as 2.
        if (interval < 60) {
            intervalTimeTextView.setText(String.format(getString(R.string.update_interval_format_s), interval));
        } else {
            intervalTimeTextView.setText(String.format(getString(R.string.update_interval_format_m), interval / 60));
        }
        // Only user drags are saved. The setProgress call in onResume also lands here with
        // fromUser false, and that must not write the value back.
        if (fromUser) {
            ConfigurationManager.saveGPSUpdateInterval(getActivity(), interval * 1000);
        }
    }

    /**
     * Gets the seconds interval given a value of the seekbar
     *
     * @param value of the seakbar
     * @return time in seconds
     */
    private static int getIntervalFromSeekBarValue(int value) {
        return INTERVAL_VALUES_SECONDS[value];
    }

    /**
     * Returns the seekbar value for a given interval value
     *
     * @param currentInterval current value of the interval in seconds
     * @return progress for the seekbar
     */
    private static int getProgressFromInterval(int currentInterval) {
        // Rounds up to the first table value not below the stored one. Anything above 1200 s falls
        // through to index 0 (1 s).
        for (int i = 0; i < INTERVAL_VALUES_SECONDS.length; i++) {
            if (INTERVAL_VALUES_SECONDS[i] >= currentInterval) return i;
        }

        return 0;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //Unused
    }

    /**
     * Saves once more on release, converting seconds to milliseconds as onProgressChanged does.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //Save the preferences only when they finished selecting the values
        ConfigurationManager.saveGPSUpdateInterval(getActivity(), getIntervalFromSeekBarValue(seekBar.getProgress()) * 1000);
    }
}
