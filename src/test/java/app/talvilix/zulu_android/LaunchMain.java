/*
 * Runs one Robolectric test class from a plain main method, so the first screen can be inspected
 * without a build tool's test runner. The test builds the launcher and drains the main looper. If
 * the launcher started another activity, the test rebuilds that activity from the recorded intent.
 * It then lays out the decor view at its current size, prints the view hierarchy with sizes and
 * renders it into a PNG file, and the process exit status reports whether the test passed.
 */
package app.talvilix.zulu_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.talvilix.zulu_android.activity.WelcomeActivity;

/**
 * Starts the launcher (WelcomeActivity) under Robolectric from a plain main(), outside Surefire,
 * follows the activity it starts, prints that first real screen's view tree and renders it to a
 * PNG (-Dpng=..., default target/first-screen.png), with the backend stand-in running.
 */
public final class LaunchMain {
    public static void main(String[] args) {
        // JUnitCore honours the RunWith annotation on the nested class, which gives the test an
        // Android environment; calling launch() directly would not.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.println("ran=" + result.getRunCount() + " failed=" + result.getFailureCount());
        // Exits 0 only when every test in Launch passed and 1 otherwise, so a calling script can
        // check the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // Called before the activity is built, so the backend is already up when the
            // launcher's setup runs.
            backend.Backend.startUnlessRunning();
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Runs the tasks the launcher posted during setup, so a start request made after
            // onCreate has been recorded before it is read below.
            shadowOf(Looper.getMainLooper()).idle();
            // Only the first recorded start is followed. If the launcher started nothing this is
            // null, and the launcher itself is rendered.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("started " + next.getComponent().getClassName());
                // The class is loaded by the name in the intent's component and built with that
                // same intent, so the next screen receives its extras.
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // Measures with EXACTLY at the window's current width and height and lays out at that
            // size, so every child has real bounds before printing and drawing. The bitmap below
            // uses the same size, and createBitmap throws if either size is 0.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            print(root, "");
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String out = System.getProperty("png", "target/first-screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("wrote " + out + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }

        /**
         * Prints depth first, and each level adds two spaces of indent. A view without an id
         * prints only its class and size, for example "android.widget.FrameLayout 480x800".
         */
        private static void print(View view, String indent) {
            // getResourceEntryName gives the bare id name without package or type, such as
            // "txt_title".
            String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + view.getClass().getName() + id + " " + view.getWidth() + "x" + view.getHeight());
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
