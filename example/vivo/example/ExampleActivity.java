/*
 * Sets NativeAdView's static sizes, builds the ad views on this activity, then fills the views
 * that createView produced with sample text, two solid-colour images and a text logo. The sizes
 * must be written before createView, which reads them, and the views used afterwards exist only
 * once it has run.
 */
package vivo.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import vivo.NativeAdView;

/**
 * The caller's part once a native ad has loaded: size the ad, build its views, fill them with the
 * ad's data (sample data here) and add a logo. A real app then binds the ad to the container.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes are in dp; createView converts them to pixels by screen density.
        NativeAdView.nativeAdWidth = 320;
        NativeAdView.nativeAdHeight = 100;
        NativeAdView.nativeAdIconWidth = 80;
        NativeAdView.nativeAdIconHeight = 80;
        NativeAdView.createView(this);
        NativeAdView.title.setText("Sample game");
        NativeAdView.desc.setText("Play it free today");
        NativeAdView.img_icon.setImageBitmap(solid(Color.rgb(33, 150, 243)));
        NativeAdView.img_poster.setImageBitmap(solid(Color.rgb(255, 243, 196)));
        NativeAdView.addLogo("AD");
    }

    /**
     * A 64x64 bitmap of one colour, enough to show where each image sits.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
