/*
 * Builds a PopupWindow around one padded TextView with a GradientDrawable background, then moves
 * it along with the thumb. show opens it anchored to the seek bar, and setPosition shifts it to
 * sit above the bar, centred on a given x. setMessage, setColor and setTextColor can change the
 * text and colours at any time, and hide dismisses the popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Popup over a seek bar's thumb that shows a message (the value and its unit). Type 0 draws it in
 * a circle, 1 in a rounded rectangle.
 */
public class SeekBarIndicator {
    private final SeekBar mSeekBar;
    private final TextView mText;
    private final GradientDrawable mBackground = new GradientDrawable();
    private final PopupWindow mPopup;

    public SeekBarIndicator(Context context, int type, SeekBar seekBar) {
        mSeekBar = seekBar;
        // This is 6dp in pixels, for example 18 on a density-3 screen; it serves as both the
        // padding and the corner radius.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setPadding(padding, padding, padding, padding);
        mText.setTextColor(Color.WHITE);
        mBackground.setShape(type == 0 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        // The corner radius only shows for type 1, because an oval has no corners.
        mBackground.setCornerRadius(padding);
        mBackground.setColor(Color.DKGRAY);
        mText.setBackground(mBackground);
        mPopup = new PopupWindow(mText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setMessage(String message) {
        mText.setText(message);
    }

    public void setColor(int color) {
        mBackground.setColor(color);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public void show(int x) {
        // The popup opens only once, so repeated show calls during a drag just move it.
        if (!mPopup.isShowing()) {
            mPopup.showAsDropDown(mSeekBar, 0, 0);
        }
        setPosition(x);
    }

    public void setPosition(int x) {
        if (mPopup.isShowing()) {
            // Measures without limits to get the text's natural size for centring, including after
            // setMessage has changed the text.
            mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // x is relative to the seek bar's left edge; for example, x=200 with a 60px-wide text
            // gives an offset of 170. The y offset lifts the popup by the bar's height plus its
            // own height, from below the bar to above it, and -1 keeps the current width and
            // height.
            mPopup.update(mSeekBar, x - mText.getMeasuredWidth() / 2,
                    -(mSeekBar.getHeight() + mText.getMeasuredHeight()), -1, -1);
        }
    }

    public void hide() {
        mPopup.dismiss();
    }
}
