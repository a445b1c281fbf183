package com.jaldedex.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaldedex.livetrack.backend.myApi.MyApi;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.util.concurrent.ExecutionException;

/**
 * Static helpers around Google Sign-In and the MyApi client. Every method builds a fresh client
 * from the same options, so the sign-in state is held by Google Play services, not by this class.
 */
public class KontuKudeatzaile {
    // Web aplikazioaren OAuth bezero IDa
    private static final String CLIENT_ID =
            "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Google-en SignInClient bat sortzen du
     */
    public static GoogleSignInClient getGoogleSignInClient(Context context) {

        return GoogleSignIn.getClient(context, getGoogleSignInOptions());
    }

    /**
     * Google-en SignIn-erako beharrezko kredentzialak zehazten ditu
     */
    private static GoogleSignInOptions getGoogleSignInOptions() {
        // requestIdToken(CLIENT_ID) is what makes getIdToken() return a token. Without it,
        // getCredential would set a null token.
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(CLIENT_ID)
                .build();
    }

    /**
     * Aukeratuta dagoen kontutik atera
     */
    public static void signOut(Activity activity, OnCompleteListener<Void> listener) {

        getGoogleSignInClient(activity)
                .signOut()
                .addOnCompleteListener(activity, listener);
    }

    /**
     * Gailuan dagoen azken kontua itzultzen du.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    /**
     * Endpoint-era konektatzean behar den kredentziala itzultzen du
     */
    private static GoogleCredential getCredential(Context context)
            throws NotSignedException, ExecutionException, InterruptedException {

        // Tasks.await blocks and must not be called on the main thread. A silent sign-in that
        // fails because nobody is signed in comes as an ExecutionException and is thrown on as
        // NotSignedException; any other failure stays an ExecutionException.
        GoogleSignInAccount googleSignInAccount;
        try {
            googleSignInAccount = Tasks.await(getGoogleSignInClient(context).silentSignIn());
        } catch (ExecutionException e) {
            if (e.getCause() instanceof ApiException
                    && ((ApiException) e.getCause()).getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED)
                throw new NotSignedException();
            throw e;
        }
        if (googleSignInAccount == null) throw new NotSignedException();

        GoogleCredential credential = new GoogleCredential.Builder()
                .setTransport(new NetHttpTransport())
                .setJsonFactory(JacksonFactory.getDefaultInstance())
                .build();
        // The endpoint receives the ID token, not an OAuth access token, as the bearer credential.
        credential.setAccessToken(googleSignInAccount.getIdToken());

        return credential;
    }

    /**
     * Endpoint-era konektatzen du API hasieratzen duen metodoa
     * @param goto_if_not_signed Saioa hasita ez badago irekiko den Activity-a
     */
    public static MyApi getServer(Context context, Class goto_if_not_signed)
            throws InterruptedException, ExecutionException, NotSignedException {
        try {
            return getServer(context);
        } catch (NotSignedException e) {
            // Hasierako pantailara joan
            Intent intent = new Intent(context, goto_if_not_signed);
            // NEW_TASK lets a non-Activity context start the screen. CLEAR_TASK empties the back
            // stack, so the user cannot return to screens that need a session.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            // The exception is rethrown after the screen is launched, so callers still have to
            // stop their own work.
            throw e;
        }
    }

    private static MyApi getServer(Context context)
            throws InterruptedException, ExecutionException, NotSignedException {
        try {
            return new MyApi.Builder(AndroidHttp.newCompatibleTransport(),
                    new AndroidJsonFactory(), getCredential(context))
                    .setRootUrl(System.getProperty("livetracking.rootUrl", MyApi.DEFAULT_ROOT_URL))
                    .setApplicationName("LiveTracking")
                    .build();
        } catch (NotSignedException e) {
            throw e;
        }
    }
}
