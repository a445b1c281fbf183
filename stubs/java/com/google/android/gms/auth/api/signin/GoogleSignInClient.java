// Stand-in for Google Sign-In's client (play-services-auth): no Google Play services behind it; the
// signed-in account is the one GoogleSignIn keeps in the app's preferences.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /**
     * The account picker's intent. Nothing handles it here: the result is an intent carrying
     * GoogleSignIn.EXTRA_ACCOUNT_EMAIL (no data or no email = cancelled).
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** Completes with the stored account, or fails with SIGN_IN_REQUIRED when nobody is signed in. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.storedAccount(context);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.clearStoredAccount(context);
        return Tasks.forResult(null);
    }
}
