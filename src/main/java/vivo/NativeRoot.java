/*
 * A LinearLayout that stores where the latest touch was lifted, in raw screen pixels, in the
 * static fields mX and mY, then dispatches every event unchanged.
 */
package vivo;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class NativeRoot extends LinearLayout {

    public NativeRoot(Context context) {
        super(context);
    }

    public static int mX;
    public static int mY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Only ACTION_UP updates the fields, and all instances share them, so they keep the
            // last lift point until the next one.
            case MotionEvent.ACTION_UP:
                mX=(int) ev.getRawX();
                mY=(int) ev.getRawY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
