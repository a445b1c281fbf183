/*
 * Robolectric tests for TrackOptionsView, inflated from the track_edit layout into a bare
 * AppCompatActivity. Emails are entered either through setPrivateEmails or by typing and pressing
 * the add button. getEmails returns the rows newest first, joined by commas, or "-1" when there
 * are none. The private and public chips show and hide the emails layout, and setPrivate has the
 * same effect as a chip tap.
 */
package com.jaldedex.livetracking.android.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.jaldedex.livetracking.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The track options editor without a track id, so nothing goes to the server: the email list and
 * the public/private chips.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackOptionsViewTest {
    private TrackOptionsView view;
    private EditText emailField;
    private TextInputLayout emailLayout;
    private LinearLayout rows;

    @Before
    public void setUp() {
        // The activity is built without setup first, so its theme can be set before creation.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        // Set before setup, so the activity and the inflated layout use AppTheme.
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        View root = LayoutInflater.from(activity).inflate(R.layout.track_edit, null);
        activity.setContentView(root);
        // Runs posted work so the view is ready before the fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        view = root.findViewById(R.id.track_options_view);
        emailField = view.findViewById(R.id.email_add_edittext);
        emailLayout = view.findViewById(R.id.tex_input_layout);
        rows = view.findViewById(R.id.linear_email_layout);
    }

    /**
     * Types the address and presses add, then runs posted work so that any error or toast is in
     * place before the checks.
     */
    private void add(String email) {
        emailField.setText(email);
        view.findViewById(R.id.add_email_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setPrivateEmailsListsThemReversedAndIgnoresNone() {
        // With no rows, the result is "-1" rather than an empty string.
        assertEquals("-1", view.getEmails());

        view.setPrivateEmails("a@gmail.com, b@gmail.com");
        // The list "a, b", with a space, gives "b,a": the order is reversed and the space is
        // dropped.
        assertEquals("b@gmail.com,a@gmail.com", view.getEmails());

        // "-1", null and "" are each ignored and leave the existing rows as they were.
        view.setPrivateEmails("-1");
        view.setPrivateEmails(null);
        view.setPrivateEmails("");
        assertEquals("b@gmail.com,a@gmail.com", view.getEmails());

        view.setPrivateEmails("c@gmail.com");
        assertEquals("a new list replaces the rows", "c@gmail.com", view.getEmails());
    }

    @Test
    public void addingValidatesAndDeletingRemovesTheRow() {
        String error = view.getResources().getString(R.string.error_email);
        // The error is shown while typing, before add is pressed.
        emailField.setText("not-an-email");
        assertEquals(error, String.valueOf(emailLayout.getError()));
        emailField.setText("");
        assertNull("an empty field shows no error", emailLayout.getError());

        // An invalid address adds no row, so the result is still "-1".
        add("not-an-email");
        assertEquals(error, String.valueOf(emailLayout.getError()));
        assertEquals("-1", view.getEmails());

        add("a@gmail.com");
        assertNull(emailLayout.getError());
        // A valid add clears the field, and a Gmail address raises no toast.
        assertEquals("", emailField.getText().toString());
        assertNull(ShadowToast.getLatestToast());
        // An address outside Gmail is still added, but with the email_not_google toast.
        add("b@example.org");
        assertEquals(view.getResources().getString(R.string.email_not_google),
                ShadowToast.getTextOfLatestToast());
        assertEquals("newest first", "b@example.org,a@gmail.com", view.getEmails());

        rows.getChildAt(0).findViewById(R.id.remove_email_button).performClick();
        assertEquals("a@gmail.com", view.getEmails());
        rows.getChildAt(0).findViewById(R.id.remove_email_button).performClick();
        assertEquals("-1", view.getEmails());
    }

    @Test
    public void privateChipShowsEmailsAndStaysCheckedWhenTappedAgain() {
        View emails = view.findViewById(R.id.private_emails_layout);
        View privateChip = view.findViewById(R.id.track_type_private);
        assertEquals(View.GONE, emails.getVisibility());
        assertFalse(view.getPrivate());

        privateChip.performClick();
        assertEquals(View.VISIBLE, emails.getVisibility());
        assertTrue(view.getPrivate());

        // Tapping the checked private chip again must not uncheck it or hide the emails.
        privateChip.performClick();
        assertEquals(View.VISIBLE, emails.getVisibility());
        assertTrue(view.getPrivate());

        view.findViewById(R.id.track_type_public).performClick();
        assertEquals(View.GONE, emails.getVisibility());
        assertFalse(view.getPrivate());

        // Setting private in code shows the emails just as tapping the chip does.
        view.setPrivate(true);
        assertEquals(View.VISIBLE, emails.getVisibility());
        assertTrue(view.getPrivate());
    }
}
