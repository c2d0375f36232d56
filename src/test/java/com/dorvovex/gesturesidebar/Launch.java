/*
 * Finds the launcher activity by querying the package manager for MAIN with the LAUNCHER category
 * in this package and builds it with that same intent. It prints visible non-empty texts depth
 * first, then draws the decor view into a bitmap.
 */
package com.dorvovex.gesturesidebar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: starts the manifest's launcher activity, lets
 * the main looper run, prints the activity's class and the texts on screen, and writes a PNG of
 * the window to target/main.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.dorvovex.gesturesidebar");
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // The size comes from the decor view after layout; Bitmap.createBitmap throws if either
        // side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main.png");
        // Creates target/ if it is missing, so the write does not fail on a clean checkout.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped with its whole subtree, so only texts a user could see
        // are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
