/*
 * Builds a native ad box in code, lays it over the current activity's content view and returns the
 * VivoNativeAdContainer that holds it. Each builder overwrites the shared static fields (activity,
 * views, buttons, poster layout, root), which callers then fill in. The static size, margin and
 * alignment fields are read only when a builder runs, so they must be set before it. createView
 * makes an icon, title and description row over a poster, while createImgView makes a poster-only
 * box offset from the top-left. addLogo works only after a builder has run, because it uses the
 * stored activity and poster layout.
 */
package vivo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.njtd.hlwqzjy1.vivo.R;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.io.IOException;
import java.io.InputStream;

/**
 * NativeAdView
 * Create customize layout.
 */
@SuppressLint("NewApi")
public class NativeAdView {

    /**
     * Set by each builder and used by addLogo; null until createView or createImgView has run.
     */
    private static Activity mActivity;

    /**
     * Each builder replaces these with new views, but createImgView builds no title, desc or
     * img_icon, so those keep whatever createView last made, or null.
     */
    public static TextView title;
    public static TextView desc;
    public static ImageView img_icon;
    public static ImageView img_poster;
    public static Button button_AD;
    public static Button button_close;
    /**
     * Points at the poster layout of the latest build, which is where addLogo adds its view.
     */
    public static RelativeLayout mRelativeLayout;
    public static NativeRoot root;

    /**
     * Sizes are in dp and converted with dpToPx when a builder runs, so changing them later
     * doesn't resize views already made; with the defaults the box is 90 by 90 dp.
     */
    public static int nativeAdHeight = 90;
    public static int nativeAdWidth = 90;
    /**
     * Read by createView only, as left, top, right, bottom, the order setMargins takes.
     */
    public static int[] nativeAdMargins = {0, 0, 0, 0};
    /**
     * Added as a rule to the ad box's params in createView only; createImgView always uses
     * CENTER_IN_PARENT instead.
     */
    public static int nativeAlign = RelativeLayout.CENTER_IN_PARENT;
    /**
     * Size of img_icon in createView; its 10 dp left padding is taken from inside this width.
     */
    public static int nativeAdIconHeight = 90;
    public static int nativeAdIconWidth = 90;

    /**
     * Multiplies by the screen density factor and rounds to the nearest pixel, so 90 dp at density
     * 2.75 gives 247.5, which rounds to 248 px.
     */
    public static int dpToPx(int dp, DisplayMetrics displayMetrics) {
        return Math.round(dp * (displayMetrics.density));
    }

    /**
     * Pins the bitmap at its own size to the bottom-right corner of the poster layout from the
     * last build. Each call adds one more view, and none are removed here.
     */
    public static void addLogo(Bitmap bitmap) {
        ImageView imageView = new ImageView(mActivity);
        RelativeLayout.LayoutParams layoutParamsImg =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsImg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageView.setLayoutParams(layoutParamsImg);
        imageView.setImageBitmap(bitmap);
        mRelativeLayout.addView(imageView);
    }

    /**
     * Text variant of the logo: a white label on light grey at the same bottom-right corner.
     */
    public static void addLogo(String logoStr) {
        TextView logo = new TextView(mActivity);
        logo.setText(logoStr);
        RelativeLayout.LayoutParams layoutParamsImg =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsImg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logo.setLayoutParams(layoutParamsImg);
        // Size is 4 dp converted to pixels and set as a raw px value, so the user's font scale
        // isn't applied on top.
        logo.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(4, mActivity.getResources().getDisplayMetrics()));
        logo.setTextColor(Color.parseColor("#ffffff"));
        logo.setBackgroundColor(Color.parseColor("#cccccc"));
        mRelativeLayout.addView(logo);
    }

    /**
     * Nesting is: content view, then a transparent root that fills it, then the ad box of
     * nativeAdWidth by nativeAdHeight, then the ad container. The container holds button_AD, then
     * the poster layout with the poster image, the icon, the title and description column and the
     * close button.
     */
    public static VivoNativeAdContainer createView(Activity activity) {
        mActivity = activity;
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        // android.R.id.content is the frame holding the activity's own layout, and root is added
        // to it at the end, so it draws above that layout.
        FrameLayout view = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        root = new NativeRoot(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootParams);

        // CENTER gravity is what places the ad box in the middle of the root.
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.parseColor("#00000000"));

        RelativeLayout layout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(nativeAdWidth, displayMetrics), dpToPx(nativeAdHeight, displayMetrics));
        params.addRule(nativeAlign);
        params.setMargins(dpToPx(nativeAdMargins[0], displayMetrics), dpToPx(nativeAdMargins[1], displayMetrics), dpToPx(nativeAdMargins[2], displayMetrics), dpToPx(nativeAdMargins[3], displayMetrics));
        layout.setLayoutParams(params);
        root.addView(layout);

        VivoNativeAdContainer adContainer = new VivoNativeAdContainer(mActivity);
        FrameLayout.LayoutParams adContainerParams = new FrameLayout.LayoutParams(dpToPx(nativeAdWidth, displayMetrics), dpToPx(nativeAdHeight, displayMetrics));
        // The container gets the same size as the box so it fills it.
        layout.addView(adContainer, adContainerParams);

        button_AD = new Button(mActivity);
        // Added before posterRender, which has the full box size and so is drawn over it. The
        // button is 30 dp narrower than the box, 60 by 90 dp with the defaults.
        RelativeLayout.LayoutParams AD_params = new RelativeLayout.LayoutParams(dpToPx(nativeAdWidth - 30, displayMetrics), dpToPx(nativeAdHeight, displayMetrics));
        button_AD.setLayoutParams(AD_params);
        button_AD.setBackgroundColor(Color.parseColor("#00000000"));
        adContainer.addView(button_AD);

        RelativeLayout posterRender = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams(dpToPx(nativeAdWidth, displayMetrics), dpToPx(nativeAdHeight, displayMetrics));
        mRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        posterRender.setLayoutParams(mRelativeLayoutParams);
        // The light grey fill shows wherever the poster image has no content.
        posterRender.setBackgroundColor(Color.parseColor("#fff5f5f5"));
        adContainer.addView(posterRender);

        img_poster = new ImageView(mActivity);
        RelativeLayout.LayoutParams img_poster_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        img_poster.setLayoutParams(img_poster_params);
        // CENTER_CROP fills the box and crops while keeping the aspect ratio; createImgView uses
        // FIT_XY instead.
        img_poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        posterRender.addView(img_poster);

        img_icon = new ImageView(mActivity);
        RelativeLayout.LayoutParams img_icon_params = new RelativeLayout.LayoutParams(dpToPx(nativeAdIconWidth, displayMetrics), dpToPx(nativeAdIconHeight, displayMetrics));
        img_icon_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        img_icon_params.addRule(RelativeLayout.CENTER_VERTICAL);
        img_icon.setPadding(dpToPx(10, displayMetrics), 0, 0, 0);

        // RelativeLayout rules find siblings by id, so without this the RIGHT_OF rule below would
        // have no anchor.
        img_icon.setId(R.id.img_icon_kdivs);
        img_icon.setLayoutParams(img_icon_params);
        posterRender.addView(img_icon);

        LinearLayout descInfoRender = new LinearLayout(mActivity);
        RelativeLayout.LayoutParams descInfoRenderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descInfoRenderParams.addRule(RelativeLayout.CENTER_VERTICAL);
        descInfoRenderParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_icon_kdivs);
        descInfoRenderParams.setMargins(dpToPx(10, displayMetrics), 0, 0, 0);
        descInfoRender.setLayoutParams(descInfoRenderParams);
        descInfoRender.setOrientation(LinearLayout.VERTICAL);
        posterRender.addView(descInfoRender);

        title = new TextView(mActivity);
        LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        title_params.gravity = Gravity.LEFT;
        // Both text views start empty and stay so until a caller sets their text.
        title.setText("");
        title.setLayoutParams(title_params);
        // Keeps a long title to one line inside the fixed-height box.
        title.setMaxLines(1);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(8, displayMetrics));
        title.setTextColor(Color.parseColor("#ff000000"));
        descInfoRender.addView(title);

        desc = new TextView(mActivity);
        desc.setText("");
        // desc reuses the title_params object, so a change to those params affects both views.
        desc.setLayoutParams(title_params);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(6, displayMetrics));
        desc.setTextColor(Color.parseColor("#ff333333"));
        descInfoRender.addView(desc);

        // Stored so that addLogo places its view on this poster layout.
        mRelativeLayout = posterRender;

        button_close = new Button(mActivity);
        // 30 by 30 dp at the top-right, added after the poster, icon and text so it draws above
        // them.
        RelativeLayout.LayoutParams close_params = new RelativeLayout.LayoutParams(dpToPx(30, displayMetrics), dpToPx(30, displayMetrics));
        close_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        button_close.setLayoutParams(close_params);

        // The bitmap is null if the asset can't be read or decoded.
        Bitmap closeBitmap = getImageFromAssetsFile("close_24x24.png", mActivity);
        BitmapDrawable drawable = new BitmapDrawable(mActivity.getResources(), closeBitmap);
        button_close.setBackground(drawable);
        posterRender.addView(button_close);

        // Each call adds another root to the content view, and this method removes none.
        view.addView(root);

        return adContainer;
    }

    /**
     * Poster-only variant. The root is offset 120 dp from the left and 35 dp from the top and has
     * no centering gravity, so the box sits at the top-left of that area. The box holds button_AD,
     * plus a poster layout with a stretched poster and the close button.
     */
    public static VivoNativeAdContainer createImgView(Activity activity) {
        mActivity = activity;
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        FrameLayout view = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        root = new NativeRoot(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootParams.setMargins(dpToPx(120, displayMetrics), dpToPx(35, displayMetrics), 0, 0);
        root.setLayoutParams(rootParams);
        root.setBackgroundColor(Color.parseColor("#00000000"));

        RelativeLayout layout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (dpToPx(nativeAdWidth, displayMetrics), dpToPx(nativeAdHeight, displayMetrics));
        // CENTER_IN_PARENT is fixed here, and neither nativeAlign nor nativeAdMargins is read.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(params);
        root.addView(layout);

        VivoNativeAdContainer adContainer = new VivoNativeAdContainer(mActivity);
        FrameLayout.LayoutParams adContainerParams = new FrameLayout.LayoutParams(dpToPx(nativeAdWidth, displayMetrics), dpToPx(nativeAdHeight, displayMetrics));
        layout.addView(adContainer, adContainerParams);

        button_AD = new Button(mActivity);
        RelativeLayout.LayoutParams AD_params = new RelativeLayout.LayoutParams(dpToPx(nativeAdWidth - 30, displayMetrics), dpToPx(nativeAdHeight, displayMetrics));
        button_AD.setLayoutParams(AD_params);
        button_AD.setBackgroundColor(Color.parseColor("#00000000"));
        adContainer.addView(button_AD);

        RelativeLayout posterRender = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams(dpToPx(nativeAdWidth, displayMetrics), dpToPx(nativeAdHeight, displayMetrics));
        mRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        posterRender.setLayoutParams(mRelativeLayoutParams);
        posterRender.setBackgroundColor(Color.parseColor("#fff5f5f5"));
        adContainer.addView(posterRender);

        img_poster = new ImageView(mActivity);
        RelativeLayout.LayoutParams img_poster_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        img_poster.setLayoutParams(img_poster_params);
        // FIT_XY stretches the image to the box, ignoring its aspect ratio.
        img_poster.setScaleType(ImageView.ScaleType.FIT_XY);
        posterRender.addView(img_poster);

        // Stored so that addLogo places its view on this poster layout.
        mRelativeLayout = posterRender;

        button_close = new Button(mActivity);
        RelativeLayout.LayoutParams close_params = new RelativeLayout.LayoutParams(dpToPx(30, displayMetrics), dpToPx(30, displayMetrics));
        close_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        button_close.setLayoutParams(close_params);
        Bitmap closeBitmap = getImageFromAssetsFile("close_24x24.png", mActivity);
        BitmapDrawable drawable = new BitmapDrawable(mActivity.getResources(), closeBitmap);
        button_close.setBackground(drawable);
        button_close.setClickable(true);
        posterRender.addView(button_close);

        view.addView(root);

        return adContainer;
    }

    /**
     * Returns null on IOException or when the stream can't be decoded.
     */
    public static Bitmap getImageFromAssetsFile(String fileName, Activity activity) {
        Bitmap image = null;
        // Files are read from the app's assets by path relative to their root, such as
        // "close_24x24.png".
        AssetManager am = activity.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;

    }
}
