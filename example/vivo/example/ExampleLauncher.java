/*
 * Builds and resumes the activity using Robolectric's native graphics on a 360x640dp xhdpi screen.
 * It then draws the decor view into a bitmap of the same pixel size and writes that bitmap as a
 * PNG file.
 */
package vivo.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts ExampleActivity under Robolectric and saves what its window shows to target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleLauncher {

    @Test
    public void start() throws IOException {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Runs queued main-thread work, including layout, so the decor view has a real size;
        // createBitmap rejects a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target folder must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/example.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
