/*
 * Builds a button-like compound view by inflating a layout that holds a background container, a
 * progress spinner and a label, and switches among three integer states. The constructor inflates
 * the layout, finds the children, reads XML attributes into fields, applies the label text and
 * spinner drawable in init, then applies the stored state through setState. setState is the single
 * place where visuals change. Each setter stores its value and calls setState again with the
 * current state, so the change shows at once. setLoading and setEnabled are shortcuts onto the
 * same states.
 */
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.uispecs.R;

import unnamed.TypedArrayUtils;

public class LoadingButton extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_LOADING = 1;
    public final static int STATE_DISABLE = 2;
    private TextView tv;
    private LinearLayout ll;
    private ProgressBar progress;
    private String text;
    private int textColor;
    private Drawable normalDrawable;
    private Drawable loadingDrawable;
    private int state;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.uipsecs_loading_button, this, true);
        ll = findViewById(R.id.ll_btn);
        progress = findViewById(R.id.progress);
        tv = findViewById(R.id.text);
        initAttrs(context, attrs);
        init();
        setState(state);
    }

    private void init() {
        // Null or empty attribute text keeps whatever text the inflated layout already has, and a
        // null loadingDrawable keeps the spinner's current drawable.
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }

        if (loadingDrawable != null) {
            progress.setIndeterminateDrawable(loadingDrawable);
        }
    }

    public void setButtonLayoutParams(ViewGroup.LayoutParams params){
        // Applies to the inner container, not to this LinearLayout itself.
        ll.setLayoutParams(params);
    }

    public ViewGroup.LayoutParams getButtonLayoutParams(){
        return ll.getLayoutParams();
    }

    /**
     * Normal and loading both restore alpha 1, the normal background and the text color, undoing a
     * previous disable; loading also shows the spinner and turns off clicks. Disable only fades to
     * alpha 0.2, hides the spinner and turns off clicks, leaving background and text color as they
     * were. Any other value is stored but changes nothing.
     */
    public void setState(int state) {
        this.state = state;
        if (state == STATE_NORMAL) {
            setAlpha(1f);
            progress.setVisibility(GONE);
            setClickable(true);
            ll.setBackground(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_LOADING) {
            setAlpha(1f);
            progress.setVisibility(VISIBLE);
            setClickable(false);
            ll.setBackground(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_DISABLE) {
            setAlpha(0.2f);
            progress.setVisibility(GONE);
            setClickable(false);
        }
    }

    /**
     * true 显示加载状态，false 恢复正常状态
     */

    public void setLoading(boolean isNext) {
        // Leaving loading always goes to normal, so setLoading(false) on a disabled button also
        // restores full opacity and clicks.
        if (isNext) {
            setState(STATE_LOADING);
        } else {
            setState(STATE_NORMAL);
        }
    }

    public void setText(String reset) {
        text = reset;
        tv.setText(text);
    }

    public void setTextSize(float size){
        tv.setTextSize(size);
    }

    public TextView getTextView() {
        return tv;
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        tv.setEllipsize(ellipsize);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The framework enabled flag and the visual state are set together; enabling always lands
        // in normal, never back in loading.
        if (enabled) {
            setState(STATE_NORMAL);
        } else {
            setState(STATE_DISABLE);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        text = ta.getString(R.styleable.LoadingButton_text);
        textColor = TypedArrayUtils.getThemeColor(ta, R.styleable.LoadingButton_textColor, ContextCompat.getColor(context, R.color.themed_primary_btn_text_color));
        normalDrawable = TypedArrayUtils.getDrawable(ta, R.styleable.LoadingButton_normalDrawable);
        // A missing attribute falls back to the uispecs_selector_button background; the loading
        // drawable below falls back the same way to uispecs_rotate_loading_white.
        if (null == normalDrawable){
            normalDrawable = ContextCompat.getDrawable(context,R.drawable.uispecs_selector_button);
        }
        loadingDrawable = TypedArrayUtils.getDrawable(ta, R.styleable.LoadingButton_loadingDrawable);
        if (null == loadingDrawable) {
            loadingDrawable = ContextCompat.getDrawable(context, R.drawable.uispecs_rotate_loading_white);
        }
        // The state is read with getInt and defaults to STATE_NORMAL.
        state = ta.getInt(R.styleable.LoadingButton_state, STATE_NORMAL);

        ta.recycle();
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
        setState(state);
    }


    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
        // Re-running init also reapplies the stored text; setState then puts the new drawable on
        // the container only when the state is normal or loading.
        init();
        setState(state);
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
        init();
        setState(state);
    }

    @Deprecated
    public void setDisableDrawable(Drawable disableDrawable) {

    }

    @Deprecated
    public void setTextDisableColor(int textDisableColor) {

    }
}
