/*
 * A track settings panel for the track name, a public or private choice and a list of allowed
 * email addresses. Edits to the name, the public/private chips or the email rows call saveData,
 * which starts a TrackOptionsSaver task. Saving only happens after setTrackID has been called and
 * while onTrackLoaded is not filling fields in. Emails are stored as one comma-joined string, with
 * "-1" meaning none.
 */
package com.jaldedex.livetracking.android.ui.views;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.activity.LoginActivity;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.NotSignedException;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;
import com.jaldedex.shared.listener.WayPointReceiver;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class TrackOptionsView extends LinearLayout implements View.OnClickListener, TextWatcher, WayPointReceiver, ChipGroup.OnCheckedChangeListener {

    /**
     * Tracks whether the error is currently shown, so setError is only called when the state
     * flips.
     */
    private boolean error;
    private EditText editText;
    private LinearLayout linearLayout;
    private TextInputLayout textInputLayout;
    private EditText bideIzenaEditText;
    private ChipGroup publicPrivateChipGroup;
    private View privateLayout;
    private long trackID;
    /**
     * False until setTrackID is called, which keeps edits on an unsaved track from reaching the
     * server.
     */
    private boolean saveChangesToServer;
    /**
     * Set only while onTrackLoaded fills the fields, so the listeners it triggers do not send the
     * loaded data back.
     */
    private boolean changingDataProgramatically;

    public TrackOptionsView(Context context) {
        super(context);
        init(context);
    }

    public TrackOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrackOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.track_options_view_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        privateLayout = findViewById(R.id.private_emails_layout);
        linearLayout = findViewById(R.id.linear_email_layout);
        textInputLayout = findViewById(R.id.tex_input_layout);
        bideIzenaEditText = findViewById(R.id.bideIzenaEditText);
        // Every change to the name, each keystroke included, starts a save once a track ID is set.
        bideIzenaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveData();
            }
        });
        editText = findViewById(R.id.email_add_edittext);
        editText.addTextChangedListener(this);
        publicPrivateChipGroup = findViewById(R.id.chipGroup);
        publicPrivateChipGroup.setOnCheckedChangeListener(this);
        // Shows the public state at start and hides the email section; group may be null here only
        // because the id is not NO_ID. No save follows, since no track ID is set yet.
        onCheckedChanged(null, R.id.track_type_public);


        findViewById(R.id.add_email_button).setOnClickListener(this);

        findViewById(R.id.imageButton).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Assumes the view's context is an AppCompatActivity; any other host context fails
                // this cast.
                new PrivatePublicDialog().show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "DIALOG_PRIVAT_PUBLIC");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        // A non-Gmail address only triggers a warning toast; it is still added.
        if (Patterns.EMAIL_ADDRESS.matcher(editText.getText()).matches()) {
            if (!editText.getText().toString().contains("@gmail.com")) {
                Toast.makeText(getContext(), R.string.email_not_google, Toast.LENGTH_LONG).show();
            }
            OneEmailView oneEmailView = new OneEmailView(getContext());
            // New rows go to index 0, so the latest address is listed first.
            linearLayout.addView(oneEmailView, 0);
            oneEmailView.setData(this, editText.getText().toString().trim());
            // Clearing the field fires onTextChanged with empty text, which also removes any error
            // shown.
            editText.setText("");
            saveData();
        } else {
            textInputLayout.setError(getResources().getString(R.string.error_email));
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field shows no error, so an empty box is not flagged as invalid.
        if (s == null || s.length() == 0) {
            if (error) {
                error = false;
                textInputLayout.setError(null);
            }
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(editText.getText()).matches()) {
            if (!error) {
                textInputLayout.setError(getResources().getString(R.string.error_email));
                error = true;
            }
        } else {
            if (error) {
                textInputLayout.setError(null);
                error = false;
            }
        }

    }

    /**
     * Replaces all rows. Each part goes to the top, so "a,b" is shown as b above a.
     */
    private void loadEmails(String emails) {
        linearLayout.removeAllViews();
        String[] split = emails.split(",");
        for (int i = 0; i < split.length; i++) {
            OneEmailView oneEmailView = new OneEmailView(getContext());
            linearLayout.addView(oneEmailView, 0);
            oneEmailView.setData(this, split[i]);
        }
    }

    private void loadPrivate(boolean aPrivate) {
        if (aPrivate) {
            publicPrivateChipGroup.check(R.id.track_type_private);
        } else {
            publicPrivateChipGroup.check(R.id.track_type_public);
        }
    }

    public boolean getPrivate() {
        return publicPrivateChipGroup.getCheckedChipId() == R.id.track_type_private;
    }

    public String getTrackName() {
        return bideIzenaEditText.getText().toString();
    }

    public String getEmails() {
        String emails = "";
        // Only OneEmailView children are read. Two rows x and y give "x,y," and the last comma is
        // cut off.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i) instanceof OneEmailView) {
                emails += ((OneEmailView) linearLayout.getChildAt(i)).getEmail() + ",";
            }
        }
        // "-1" marks an empty list, matching the check in setPrivateEmails.
        return emails.trim().isEmpty() ? "-1" : emails.substring(0, emails.length() - 1);
    }

    public void setPrivate(boolean aPrivate) {
        loadPrivate(aPrivate);
    }

    public void setTrackName(String trackName) {
        this.bideIzenaEditText.setText(trackName);
    }

    public void setPrivateEmails(String emails) {
        // Null, empty or "-1" leaves the rows already on screen as they are.
        if (emails != null && !emails.isEmpty() && !emails.equals("-1")) {
            loadEmails(emails);
        }
    }

    @Override
    public void onWayPointReceived(WayPoint wayPoint, boolean recording) {

    }


    /**
     * A track ID turns server saving on; there is no path that turns it off again.
     */
    public void setTrackID(long trackID) {
        this.trackID = trackID;
        this.saveChangesToServer = true;
    }

    @Override
    public void onTrackLoaded(Track track, boolean clearPrevious) {
        if (track != null) {
            changingDataProgramatically = true;
            // These setters fire the chip and text listeners, which call saveData, but the flag
            // above makes those calls do nothing.
            setPrivate(track.isPrivateTrack());
            setPrivateEmails(track.getPrivateEmails());
            setTrackName(track.getTrackName());
            changingDataProgramatically = false;
        }
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // When the checked chip is unchecked, the previous choice is checked again, based on
        // whether the email section is showing, so one chip always stays selected.
        if (checkedId == View.NO_ID) {
            if (privateLayout.getVisibility() == View.VISIBLE) {
                group.check(R.id.track_type_private);
            } else {
                group.check(R.id.track_type_public);
            }
        } else {
            if (checkedId == R.id.track_type_public) {
                privateLayout.setVisibility(View.GONE);
            } else {
                privateLayout.setVisibility(View.VISIBLE);
            }
            saveData();
        }
    }


    public void saveData() {
        if (saveChangesToServer && !changingDataProgramatically) {
            new TrackOptionsSaver().execute();
        }

    }

    public void deleteOneEmailView(View oneEmailView) {
        linearLayout.removeView(oneEmailView);
        saveData();
    }

    /**
     * Field values are read on the UI thread before the task starts, then sent to the server in
     * the background.
     */
    private class TrackOptionsSaver extends AsyncTask<Void, Void, Boolean> {
        private String trackName;
        private String privateEmails;
        private boolean isPrivate;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            trackName = getTrackName();
            privateEmails = getEmails();
            isPrivate = getPrivate();
            // An empty name is sent as the localized no-name string, so the server never gets a
            // blank name.
            if (trackName == null || trackName.isEmpty()) {
                trackName = getContext().getString(R.string.no_name);
            }

            if (privateEmails == null || privateEmails.isEmpty()) {
                privateEmails = "-1";
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Any of the four caught failures makes the task return false, which shows the
                // save error snackbar.
                KontuKudeatzaile.getServer(getContext(), LoginActivity.class).editTrack(trackID, trackName, isPrivate, privateEmails).execute();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (NotSignedException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (!success) {
                Snackbar.make(TrackOptionsView.this, R.string.data_save_error, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Public and static so the fragment manager can recreate it after a configuration change.
     */
    public static class PrivatePublicDialog extends BottomSheetDialogFragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.track_private_public_info, container, false);
        }
    }
}
