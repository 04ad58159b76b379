package com.sollano.onlinefree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.sollano.onlinefree.Utility.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Not a test: README's start command. Starts the stubs/ stand-in, launches MainActivity under
 * Robolectric, answers the language chooser with -Dlanguage (ENGLISH by default) and saves what the
 * screen shows as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubHarness.startStub();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (chooser != null && chooser.isShowing()) {
            String language = System.getProperty("language", Settings.ENGLISH);
            shadowOf(chooser).clickOnItem(Arrays.asList(Settings.ENGLISH, Settings.HINDI, Settings.PUNJABI,
                    Settings.TAMIL, Settings.TELUGU, Settings.KANNADA).indexOf(language));
        }
        StubHarness.settle(((GridView) activity.findViewById(R.id.video_grid)).getAdapter());
        StubHarness.settle(((GridView) activity.findViewById(R.id.video_grid)).getAdapter());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file);
    }
}
