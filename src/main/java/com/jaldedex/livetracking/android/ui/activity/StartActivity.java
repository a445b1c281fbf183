package com.jaldedex.livetracking.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldedex.shared.KontuKudeatzaile;

/**
 * Launcher without a layout. It opens MainActivity when an account is signed in and LoginActivity
 * otherwise, passes on the launching intent's data (a share link) and finishes.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Class<?> next = KontuKudeatzaile.getLastSignedInAccount(this) != null
                ? MainActivity.class : LoginActivity.class;

        Intent intent = new Intent(this, next);
        // LoginActivity forwards the data to MainActivity after signing in.
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
