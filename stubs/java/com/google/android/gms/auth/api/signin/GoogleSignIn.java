// Stand-in for Google Sign-In's entry point (play-services-auth): the signed-in account's email is
// kept in the app's own preferences; GoogleSignInAccount/GoogleSignInOptions are the real classes of play-services-base.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

public final class GoogleSignIn {

    /** Extra of the sign-in result intent holding the chosen account's email. */
    public static final String EXTRA_ACCOUNT_EMAIL = "com.google.android.gms.auth.api.signin.EXTRA_ACCOUNT_EMAIL";

    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED of the real library. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private static final String PREFS_NAME = "google_sign_in_stand_in";
    private static final String KEY_EMAIL = "email";

    /** Captured by getClient/getLastSignedInAccount: getSignedInAccountFromIntent has no Context. */
    private static Context appContext;

    private GoogleSignIn() {
    }

    /** The options are not needed here: the account always has its email and ID token. */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient(appContext);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        appContext = context.getApplicationContext();
        return storedAccount(appContext);
    }

    /**
     * Reads the sign-in result. An intent without an email is a cancelled sign-in; otherwise the
     * account is stored as the signed-in one.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_EMAIL);
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        if (appContext == null) {
            throw new IllegalStateException("GoogleSignIn.getClient was never called");
        }
        prefs(appContext).edit().putString(KEY_EMAIL, email).commit();
        return Tasks.forResult(account(email));
    }

    static GoogleSignInAccount storedAccount(Context context) {
        String email = prefs(context).getString(KEY_EMAIL, null);
        return email == null ? null : account(email);
    }

    static void clearStoredAccount(Context context) {
        prefs(context).edit().remove(KEY_EMAIL).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds the real account class (package-private constructor of play-services-base 17.0.0:
     * versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTimeSecs,
     * obfuscatedIdentifier, grantedScopes, givenName, familyName). The ID token is
     * "stub-id-token." + the URL-safe unpadded Base64 of the email, which the backend stand-in reads.
     */
    private static GoogleSignInAccount account(String email) {
        String idToken = "stub-id-token." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(email.getBytes(StandardCharsets.UTF_8));
        long expiresAt = System.currentTimeMillis() / 1000 + 3600;
        return new GoogleSignInAccount(3, null, idToken, email, null, null, null, expiresAt,
                email, new ArrayList<Scope>(), null, null);
    }
}
