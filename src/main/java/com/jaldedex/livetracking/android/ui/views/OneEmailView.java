/*
 * One row in the private-email list: it shows a single address and a remove button.
 * TrackOptionsView creates the row, adds it to its list and then calls setData, which keeps a back
 * reference for removal. Clicking remove asks the parent to drop this row and save, and the parent
 * reads the address back through getEmail.
 */
package com.jaldedex.livetracking.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldedex.livetracking.R;

public class OneEmailView extends LinearLayout implements View.OnClickListener {


    private TextView textView;
    private TrackOptionsView trackOptionsView;

    public OneEmailView(Context context) {
        super(context);
        init(context);
    }

    public OneEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OneEmailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.one_email_view, this);
    }

    /**
     * Must run before getEmail or onClick, since both use fields set only here.
     */
    public void setData(TrackOptionsView trackOptionsView, String email) {
        this.trackOptionsView = trackOptionsView;
        findViewById(R.id.remove_email_button).setOnClickListener(this);
        textView = findViewById(R.id.private_email);
        textView.setText(email);

    }

    @Override
    public void onClick(View v) {
        // Removes the row and pushes the shortened list to the server.
        trackOptionsView.deleteOneEmailView(this);
        trackOptionsView.saveData();

    }

    public String getEmail() {
        // Trimmed, so stray spaces never reach the comma-joined list built by the parent.
        return textView.getText().toString().trim();
    }
}
