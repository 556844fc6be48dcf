package com.valtatia.messagesgroupchatscallstips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/** The host's part in the tests: the export, Picasso's provider, the main looper, started screens. */
final class Host {

    /** Points the database at src/test/resources/name, or at nothing when name is null. */
    static void useExport(String name) {
        // With no export the database has no data, which the splash test uses to make sign-in
        // fail.
        if (name == null) {
            System.clearProperty(FirebaseDatabase.EXPORT);
        } else {
            System.setProperty(FirebaseDatabase.EXPORT, "src/test/resources/" + name);
        }
        // The authority must match the manifest's. It is set again on each call, so every test
        // gets the provider.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.valtatia.messagesgroupchatscallstips.com.squareup.picasso");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Posted callbacks have run before the caller reads any view.
        idle();
        return activity;
    }

    static Intent next(Activity activity) {
        // Each call removes the intent it returns, so the next call gives the next intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the splash on the export and returns the intent that opens the tag list. */
    static Intent fromSplash(String export) {
        useExport(export);
        // The splash is started with no intent.
        return next(start(MessagesgroupchatscallstipsSplashActivity.class, null));
    }
}
