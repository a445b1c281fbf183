/*
 * Sign-in screen that plays a demo track on a non-interactive map behind a Google sign-in button.
 * FakeTrackHolder loads the demo tracks and then asks the map for its GoogleMap; onMapReady loads
 * a path. Once the map has rendered, a Handler loop feeds the next waypoint every UPDATE_TIME ms
 * until the track ends and a new path starts. A background photo covers the map while a path loads
 * and fades out once it is drawn. The button opens the Google account picker, and a returned
 * account starts MainActivity in a fresh task.
 */
package com.jaldedex.livetracking.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaldedex.livetracking.FakeTrackHolder;
import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.views.BaseMapView;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.WayPoint;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;

public class LoginActivity extends BaseActivity implements GoogleMap.OnMapLoadedCallback,
        GoogleApiClient.OnConnectionFailedListener, FakeTrackHolder.OnFakeTracksLoadedListener, OnMapReadyCallback {

    /**
     * RC_SIGN_IN matches the sign-in result in onActivityResult. ANIMATION_TIME, in milliseconds,
     * times the fades and slides and also delays drawing a new track. UPDATE_TIME is the gap
     * between waypoints.
     */
    private static final int RC_SIGN_IN = 1;
    private static final int ANIMATION_TIME = 1000;
    private static final int UPDATE_TIME = 1500;

    private ImageView fonduaImageView;
    private TextView imageUrlTextView;
    private SignInButton loginButton;
    private View signInLayout;
    private View liveTrackingLayout;
    private GoogleSignInClient mGoogleSignInClient;
    private View loadingView;
    private FakeTrackHolder fakeTrackHolder;
    private BaseMapView mapView;
    /**
     * Set once the GoogleMap is available; onResume and onMapLoaded act only after that.
     */
    boolean mapReady;
    private Handler mHandler;
    /**
     * Decides whether runnable reschedules itself. It is cleared on pause and before a path loads,
     * so the loop stops after its current step.
     */
    private boolean canRun;

    /**
     * Each run moves the map one waypoint and posts itself again while canRun holds, giving one
     * step every 1500 ms.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            moveToNewPos();
            if (canRun)
                mHandler.postDelayed(runnable, UPDATE_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_layout);

        loadingView = findViewById(R.id.loading_layout);
        mapReady = false;

        fonduaImageView  = findViewById(R.id.fonduaImageView);
        Picasso.get()
                .load(R.drawable.fondua)
                .placeholder(R.color.login_photo_placeholder_color)
                .fit()
                .into(fonduaImageView);

        liveTrackingLayout = findViewById(R.id.top_live_tracking_layout);
        signInLayout = findViewById(R.id.sign_in_button_layout);
        imageUrlTextView = findViewById(R.id.imageUrlText);
        mHandler = new Handler();

        fakeTrackHolder = new FakeTrackHolder(this, this);

        mapView = findViewById(R.id.map);
        // The map view's own state is restored from the sub-bundle that onSaveInstanceState stores
        // under "mapViewSaveState".
        Bundle bundle = savedInstanceState != null
                ? savedInstanceState.getBundle("mapViewSaveState") : null;
        mapView.onCreate(this, false, this, bundle);
        mapView.setTouchEnabled(false);
        mapView.setOnMapLoadedCallback(this);

        loginButton = findViewById(R.id.sign_in_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kontuaAukeratzekoLeihoaIreki(view);
            }
        });

        // Both overlay bars are measured before layout so the map can be padded at top and bottom
        // by the taller one. With bars of 120 and 160 px, both paddings become 160 and the track
        // stays clear of the bars.
        signInLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        liveTrackingLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = liveTrackingLayout.getMeasuredHeight() > signInLayout.getMeasuredHeight()
                ? liveTrackingLayout.getMeasuredHeight() : signInLayout.getMeasuredHeight();

        mapView.setPadding(0, padding, 0, padding);

        loginButton.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button starts three of its heights below its place and the top bar two heights
        // above. Both slide into place over ANIMATION_TIME.
        loginButton.setTranslationY(loginButton.getMeasuredHeight()*3);
        loginButton.animate().translationY(0).setDuration(ANIMATION_TIME).start();

        liveTrackingLayout.setTranslationY(-liveTrackingLayout.getMeasuredHeight()*2);
        liveTrackingLayout.animate().translationY(0).setDuration(ANIMATION_TIME).start();

        mGoogleSignInClient = KontuKudeatzaile.getGoogleSignInClient(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // Hides the loading overlay shown by kontuaAukeratzekoLeihoaIreki, whether or not
            // sign-in succeeded.
            loadingView.setVisibility(View.INVISIBLE);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            handleSignInResult(task);
        }
    }

    private void handleSignInResult(@NonNull Task<GoogleSignInAccount> completedTask) {

        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null) {

                Intent intent = new Intent(this, MainActivity.class);
                // The data URI of the intent that opened this screen is passed on to MainActivity.
                // NEW_TASK with CLEAR_TASK removes this screen from the back stack.
                intent.setData(getIntent().getData());
                intent.putExtra("KEY_SIGNED_IN", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(LoginActivity.class.getSimpleName(), "signInResult:failed code=" + e.getStatusCode());
        }
    }

    public void kontuaAukeratzekoLeihoaIreki(View view) {
        loadingView.setVisibility(View.VISIBLE);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onResume() {

        super.onResume();

        imageUrlTextView.setVisibility(View.VISIBLE);
        fonduaImageView.setAlpha(1f);
        imageUrlTextView.setAlpha(1f);

        // A path restarts here only if the map was ready earlier. Before that, onMapReady starts
        // the first path.
        mapView.onResume();
        if(mapReady){
            loadNewPath();
        }
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();

        if (mapView != null)
            mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The map's state goes into a copy of outState, nested under its own key that onCreate
        // reads back.
        Bundle mapViewSaveState = new Bundle(outState);
        mapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {

        super.onPause();

        canRun = false;
        // Also drops a pending track swap from loadNewPath; onResume loads a new path.
        mHandler.removeCallbacksAndMessages(null);

        if (mapView != null)
            mapView.onPause();
    }

    /**
     * Stops the waypoint loop and shows the photo again. After ANIMATION_TIME it draws the new
     * track with animation off, so the camera jumps to the first position, then turns animation
     * back on for later moves. Re-arming the map loaded callback makes onMapLoaded fade the photo
     * out and restart the loop once the new track has rendered.
     */
    private void loadNewPath(){
        fakeTrackHolder.newPath();
        canRun = false;
        mHandler.removeCallbacks(runnable);
        imageUrlTextView.setVisibility(View.VISIBLE);
        fonduaImageView.animate().alpha(1f).setDuration(ANIMATION_TIME).start();
        imageUrlTextView.animate().alpha(1f).setDuration(ANIMATION_TIME).start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapView.setAnimateMove(false);
                mapView.setOnMapLoadedCallback(LoginActivity.this);
                mapView.setZoomLevel(fakeTrackHolder.getCurrentZoom());
                moveToNewPos();
                mapView.onTrackLoaded(fakeTrackHolder.getCurrentTrack(), true);
                mapView.setAnimateMove(true);
            }
        }, ANIMATION_TIME);
    }

    private void moveToNewPos() {

        // No move is made when no waypoint is returned; the loop keeps running while canRun holds.
        WayPoint wp = fakeTrackHolder.getNextWayPoint();

        if (wp != null) {
            mapView.onWayPointReceived(wp, true);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onMapLoaded() {
        // Ignored until the map is ready, because the fades and the loop need a loaded path.
        if(mapReady) {
            fonduaImageView.animate().alpha(0f).setDuration(ANIMATION_TIME).start();
            imageUrlTextView.animate().alpha(0f).setDuration(ANIMATION_TIME).start();
            canRun = true;
            mHandler.postDelayed(runnable, UPDATE_TIME);
        }
    }

    @Override
    public void onFakeTracksLoaded() {
        mapView.getMapAsync();
    }

    @Override
    public void onTrackFinished() {
        // A finished demo track is replaced by a new path, which keeps the background animation
        // going.
        loadNewPath();
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        mapReady = true;
        loadNewPath();
    }
}
