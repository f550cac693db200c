/*
 * start begins at the launcher activity and follows each activity the current one starts, until
 * one has a RecyclerView in its view tree. It then waits for items to be bound and shown. launch
 * builds an activity from an intent's component through its full setup. find and printTexts are
 * depth-first walks of the view tree: find returns the first match, and printTexts prints the
 * non-empty texts of visible views only.
 */
package com.quadavio.furnitures.mcpe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test: the README's start. Robolectric hosts the app as Android would: the launcher
 * activity from the manifest, then each screen it starts, until the main screen's recent list has
 * loaded from the stub server; then it prints the screen's visible texts and saves it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Providers must exist before the launcher activity is built, as in a real process.
        AppHost.startProviders();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = launch(intent);
        // A screen without a RecyclerView is treated as a step on the way. The loop waits until it
        // starts another activity and then builds that one.
        while (find(screen.getWindow().getDecorView(), RecyclerView.class) == null) {
            // Copied into an effectively final local for the lambda, since screen changes on each
            // pass.
            Activity current = screen;
            // peekNextStartedActivity waits without consuming; getNextStartedActivity then takes
            // the intent off the queue.
            AppHost.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            screen = launch(shadowOf(current).getNextStartedActivity());
        }
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        // Requires both adapter data and laid-out child views, so the list has arrived and has
        // been turned into rows.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // Waits a fixed three more seconds for images to load, since nothing signals when the
        // pictures have arrived.
        long pictures = System.currentTimeMillis() + 3000;
        AppHost.waitFor(() -> System.currentTimeMillis() > pictures);

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen " + screen.getClass().getSimpleName() + " shows:");
        printTexts(root);
        // The picture takes the decor view's laid-out size, and native graphics mode makes the
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the file lands in target under the run's working directory.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly. The class is loaded from that name, and
        // setup takes the activity through resume until it is visible.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped together with their whole subtree, so only what is on
        // screen gets printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
