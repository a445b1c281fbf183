/*
 * Screen shown when fine location access is missing, with a retry button and an exit button. A
 * retry requests the permission. If it is granted, the permission error notification is cancelled
 * and StartActivity replaces this screen. If it is refused, the app details settings page opens.
 * On return from that page the permission is checked again, and StartActivity is launched only if
 * access is now granted.
 */
package com.jaldedex.livetracking.android.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.jaldedex.livetracking.R;
import com.jaldedex.shared.BaseZerbitzua;

public class LocationPermissionDeniedActivity extends AppCompatActivity {

    /**
     * Request codes that tell apart the permission dialog result and the return from the settings
     * page.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 2;
    private static final int REQUEST_APP_SETTINGS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.location_permission_denied_layout);

        findViewById(R.id.settings_button_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityCompat.requestPermissions(LocationPermissionDeniedActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
        });

        findViewById(R.id.settings_button_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The permission is checked directly instead of relying on resultCode. If it is still
        // missing, this screen stays open for another try.
        if (requestCode == REQUEST_APP_SETTINGS) {

            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                startActivity(new Intent(this, StartActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION:

                // An empty grantResults array, which the system delivers when the request is
                // interrupted, is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Removes the notification posted under the permission error ID, which no
                    // longer applies once access is granted.
                    NotificationManagerCompat.from(this).cancel(BaseZerbitzua.ERROR_CODE_PERMISSION_ACCESS_FINE_LOCATION);
                    startActivity(new Intent(this, StartActivity.class));
                    // Finishing after the start keeps this screen out of the back stack.
                    finish();

                } else {

                    // On denial the user is sent to this app's details page in system settings to
                    // grant the permission by hand. This also covers the case where the system no
                    // longer shows the request dialog. The return is handled in onActivityResult
                    // under REQUEST_APP_SETTINGS. The page opens in this task, as a new task would
                    // answer at once with a cancelled result.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivityForResult(intent, REQUEST_APP_SETTINGS);
                }

                break;
        }
    }
}
