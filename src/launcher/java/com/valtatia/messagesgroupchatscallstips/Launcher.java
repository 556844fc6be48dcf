/*
 * Walks the app one screen at a time inside a single Robolectric test method. For each intent, the
 * loop builds and sets up that activity and drains the main looper. It then prints the visible
 * texts depth-first and draws the decor view into a PNG named after the activity's simple class
 * name. The next intent comes from the application shadow's queue of started activities, so the
 * walk follows whatever each screen started and stops once that queue is empty. The export
 * property and Picasso's provider are both set before the first activity is built.
 */
package com.valtatia.messagesgroupchatscallstips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host, on the export that firebase.database.export names
 * (stubs/sample-database.json by default): it installs the manifest's provider, starts the launcher
 * activity and then each activity that the app starts, and for each screen prints its texts and
 * writes a screenshot to target/. Run by README's start command; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        // Sets the property to its own value, or to the sample path when it is unset, so a path
        // given with -D on the command line takes precedence over the default.
        System.setProperty(FirebaseDatabase.EXPORT, System.getProperty(FirebaseDatabase.EXPORT, "stubs/sample-database.json"));
        Application app = RuntimeEnvironment.getApplication();
        // The authority is the package name followed by .com.squareup.picasso, and it is
        // registered before any screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // A null launch intent skips the loop entirely, and the run ends with no output.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The intent must name a component; a class that is not an Activity makes asSubclass
            // throw.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible, so the decor view is
            // attached and laid out before it is drawn.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs what the activity queued on the main looper during setup, so the texts and
            // screenshot show the loaded state.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + screen.getSimpleName());
            View decor = activity.getWindow().getDecorView();
            printTexts(decor);
            // A decor view with zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The target directory must already exist, because FileOutputStream does not create
            // it; a screen class started twice overwrites its earlier PNG.
            try (FileOutputStream out = new FileOutputStream("target/" + screen.getSimpleName() + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Returns null once no started intent is left queued, which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // The layout draws its title itself, so the title is read from the layout rather than from
        // a TextView child.
        if (view instanceof CollapsingToolbarLayout) {
            System.out.println(((CollapsingToolbarLayout) view).getTitle());
        }
        // Empty TextViews are skipped; buttons count too, because they are TextView subclasses.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
