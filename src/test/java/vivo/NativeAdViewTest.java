/*
 * Exercises NativeAdView under Robolectric on a 400x600dp xhdpi screen, where one dp is two
 * pixels. NativeAdView is driven entirely through static fields: tests write its size fields, call
 * createView or createImgView on a fresh activity, then read the built views back from fields such
 * as root, title and img_icon. Because those fields outlive a single call, setUp writes every size
 * field first, and several tests check which views a later call replaces or keeps. Checks that
 * depend on layout idle the main looper first so measured sizes and positions exist.
 */
package vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.njtd.hlwqzjy1.vivo.R;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h600dp-xhdpi")
public class NativeAdViewTest {

    private Activity activity;
    private DisplayMetrics metrics;

    /**
     * Writes every static size field so no test depends on values left by an earlier one, then
     * starts an empty activity whose content frame has no children.
     */
    @Before
    public void setUp() {
        NativeAdView.nativeAdWidth = 90;
        NativeAdView.nativeAdHeight = 90;
        NativeAdView.nativeAdMargins = new int[]{0, 0, 0, 0};
        NativeAdView.nativeAdIconWidth = 90;
        NativeAdView.nativeAdIconHeight = 90;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        metrics = activity.getResources().getDisplayMetrics();
    }

    /**
     * Each create call appends its root here, so the newest root is the last child.
     */
    private FrameLayout content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Uses NativeAdView's own dpToPx, so expectations follow the same rounding; at xhdpi, px(300)
     * is 600.
     */
    private int px(int dp) {
        return NativeAdView.dpToPx(dp, metrics);
    }

    @Test
    public void createViewBuildsTheAdOnTheActivity() {
        NativeAdView.nativeAdWidth = 300;
        NativeAdView.nativeAdHeight = 100;
        NativeAdView.nativeAdMargins = new int[]{1, 2, 3, 4};
        NativeAdView.nativeAdIconWidth = 40;
        NativeAdView.nativeAdIconHeight = 50;
        VivoNativeAdContainer container = NativeAdView.createView(activity);
        // Runs the pending layout pass; without it, getWidth, getLeft and similar calls would
        // still read zero.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(NativeAdView.root, content().getChildAt(content().getChildCount() - 1));
        // The container sits in a layout that carries the margins, and that layout sits in root.
        ViewGroup layout = (ViewGroup) container.getParent();
        assertSame(NativeAdView.root, layout.getParent());
        assertEquals(px(300), container.getWidth());
        assertEquals(px(100), container.getHeight());
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        // The margins array is read in left, top, right, bottom order, so {1, 2, 3, 4} gives 2, 4,
        // 6 and 8 pixels.
        assertEquals(px(1), margins.leftMargin);
        assertEquals(px(2), margins.topMargin);
        assertEquals(px(3), margins.rightMargin);
        assertEquals(px(4), margins.bottomMargin);

        ImageView icon = NativeAdView.img_icon;
        assertEquals(R.id.img_icon_kdivs, icon.getId());
        assertEquals(px(40), icon.getWidth());
        assertEquals(px(50), icon.getHeight());
        assertEquals(ImageView.ScaleType.CENTER_CROP, NativeAdView.img_poster.getScaleType());
        View column = (View) NativeAdView.title.getParent();
        // The text column starts 10dp to the right of the icon's right edge.
        assertEquals(icon.getRight() + px(10), column.getLeft());
        assertSame(column, NativeAdView.desc.getParent());
        assertEquals(px(8), NativeAdView.title.getTextSize(), 0);
        assertEquals(px(6), NativeAdView.desc.getTextSize(), 0);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) NativeAdView.button_AD.getBackground()).getColor());
        Bitmap close = ((BitmapDrawable) NativeAdView.button_close.getBackground()).getBitmap();
        // The close image keeps the 24x24 pixel size of its asset and is not scaled by density.
        assertEquals(24, close.getWidth());
        assertEquals(24, close.getHeight());

        TextView firstTitle = NativeAdView.title;
        // A second call appends another root instead of replacing the first, and repoints the
        // static fields at the new views.
        NativeAdView.createView(activity);
        assertEquals(2, content().getChildCount());
        assertNotSame(firstTitle, NativeAdView.title);
    }

    @Test
    public void createImgViewStretchesThePosterAndKeepsEarlierText() {
        NativeAdView.createView(activity);
        TextView title = NativeAdView.title;
        ImageView icon = NativeAdView.img_icon;
        // Called after createView; the checks below show that it adds a second root but leaves
        // title and icon as createView made them.
        VivoNativeAdContainer container = NativeAdView.createImgView(activity);

        assertSame(NativeAdView.root, container.getParent().getParent());
        assertSame(NativeAdView.root, content().getChildAt(1));
        assertEquals(ImageView.ScaleType.FIT_XY, NativeAdView.img_poster.getScaleType());
        ViewGroup.MarginLayoutParams offset = (ViewGroup.MarginLayoutParams) NativeAdView.root.getLayoutParams();
        // The image root is offset 120dp from the left and 35dp from the top, which is 240 and 70
        // pixels here.
        assertEquals(px(120), offset.leftMargin);
        assertEquals(px(35), offset.topMargin);
        assertSame(title, NativeAdView.title);
        assertSame(icon, NativeAdView.img_icon);
        assertTrue(NativeAdView.button_close.getBackground() instanceof BitmapDrawable);
    }

    /**
     * getRules holds RelativeLayout.TRUE at the index of each rule set on the view.
     */
    private static void assertPinnedBottomRight(View logo) {
        int[] rules = ((RelativeLayout.LayoutParams) logo.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    /**
     * Fails unless mRelativeLayout is the layout holding the newest poster, since the logo is
     * expected as its last child.
     */
    private static View newestLogo() {
        assertSame(NativeAdView.img_poster.getParent(), NativeAdView.mRelativeLayout);
        return NativeAdView.mRelativeLayout.getChildAt(NativeAdView.mRelativeLayout.getChildCount() - 1);
    }

    @Test
    public void addLogoBitmapPinsAnImageToTheNewestPoster() {
        NativeAdView.createView(activity);
        // After createImgView, mRelativeLayout points at the image ad's layout, so the logo lands
        // there rather than on the first ad.
        NativeAdView.createImgView(activity);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        NativeAdView.addLogo(bitmap);

        ImageView logo = (ImageView) newestLogo();
        assertSame(bitmap, ((BitmapDrawable) logo.getDrawable()).getBitmap());
        assertPinnedBottomRight(logo);
    }

    @Test
    public void addLogoTextPinsWhiteOnGrey() {
        NativeAdView.createView(activity);
        NativeAdView.addLogo("AD");

        TextView logo = (TextView) newestLogo();
        assertEquals("AD", logo.getText().toString());
        assertEquals(Color.WHITE, logo.getCurrentTextColor());
        assertEquals(Color.parseColor("#cccccc"), ((ColorDrawable) logo.getBackground()).getColor());
        assertPinnedBottomRight(logo);
    }

    @Test
    public void getImageFromAssetsFileLoadsAnAssetOrGivesNull() {
        Bitmap close = NativeAdView.getImageFromAssetsFile("close_24x24.png", activity);
        assertEquals(24, close.getWidth());
        assertEquals(24, close.getHeight());
        // A missing asset yields null instead of an exception.
        assertNull(NativeAdView.getImageFromAssetsFile("missing.png", activity));
    }

    @Test
    public void dpToPxRoundsByDensity() {
        DisplayMetrics fractional = new DisplayMetrics();
        fractional.density = 2.75f;
        // 90 times 2.75 is 247.5, which rounds to 248 rather than truncating to 247.
        assertEquals(248, NativeAdView.dpToPx(90, fractional));
    }

    @Test
    public void nativeRootRecordsTheReleaseAndPassesTheTouchOn() {
        NativeAdView.createView(activity);
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] clicked = {false};
        NativeAdView.button_close.setOnClickListener(v -> clicked[0] = true);
        int[] at = new int[2];
        NativeAdView.button_close.getLocationInWindow(at);
        // The touch is aimed 15dp inside the close button's top-left corner.
        float x = at[0] + px(15);
        float y = at[1] + px(15);
        // -1 marks a value not yet written, so the asserts can tell whether NativeRoot stored
        // anything.
        NativeRoot.mX = -1;
        NativeRoot.mY = -1;

        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 1, y + 1, 0));
        // Down and move leave the stored position untouched; only the release is recorded.
        assertEquals(-1, NativeRoot.mX);
        assertEquals(-1, NativeRoot.mY);

        activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 2, y + 3, 0));
        // The click from a release is posted to the main looper, so idling runs it before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // The position is stored as ints; x and y are whole numbers here, so the release point is
        // exactly x+2, y+3.
        assertEquals((int) x + 2, NativeRoot.mX);
        assertEquals((int) y + 3, NativeRoot.mY);
        // NativeRoot records the release without consuming it, so the button still gets the click.
        assertTrue(clicked[0]);
    }
}
