package com.jaldedex.livetracking;

import android.content.Context;
import android.content.Intent;

import androidx.startup.InitializationProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.jaldedex.livetrack.backend.standin.MyApiStandInServer;
import com.jaldedex.shared.KontuKudeatzaile;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * The host's part of a run: the backend stand-in on loopback, the setting that points the app at
 * it, and the manifest's content providers, which Robolectric does not create by itself.
 */
public final class AppHost {
    private static MyApiStandInServer server;

    private AppHost() {
    }

    public static synchronized MyApiStandInServer startBackend() throws IOException {
        if (server == null) {
            server = MyApiStandInServer.start(0);
        }
        System.setProperty("livetracking.rootUrl", server.getRootUrl());
        return server;
    }

    public static void createProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.jaldedex.livetracking.com.squareup.picasso");
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.jaldedex.livetracking.androidx-startup");
    }

    /**
     * The backend, the providers and a new account signed in: the backend outlives a test, so a
     * fresh account keeps each test's tracks apart.
     */
    public static String startWithFreshAccount() throws IOException {
        startBackend();
        createProviders();
        String email = "t." + System.nanoTime() + "@gmail.com";
        signIn(email);
        return email;
    }

    /** Signs an account in the way LoginActivity does, through the sign-in result. */
    public static void signIn(String email) {
        Context context = RuntimeEnvironment.getApplication();
        KontuKudeatzaile.getGoogleSignInClient(context);
        GoogleSignIn.getSignedInAccountFromIntent(
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_EMAIL, email));
    }
}
