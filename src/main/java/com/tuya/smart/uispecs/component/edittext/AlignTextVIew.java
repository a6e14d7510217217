/*
 * Draws a TextView's plain String text with its own line layout. Text of three lines or fewer, or
 * any text once setIsOnLeft(false) is called, is redrawn centred through a fresh StaticLayout.
 * Longer left-aligned text is drawn line by line from the view's own Layout. Each line but the
 * last is stretched to the full inner width by spreading leftover space evenly between characters,
 * and the last line is drawn flush left. Non-String text, such as spanned text, falls back to
 * normal TextView drawing.
 */
package com.tuya.smart.uispecs.component.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AlignTextVIew extends AppCompatTextView {
    private boolean isOnLeft = true;

    public AlignTextVIew(Context context) {
        super(context);
    }

    public AlignTextVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsOnLeft(boolean isOnLeft) {
        this.isOnLeft = isOnLeft;
    }


    private Paint mPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is reset from the current text colour and size on each draw, so the direct
        // drawText calls below match the TextView's styling.
        mPaint = getPaint();
        mPaint.setColor(getCurrentTextColor());
        mPaint.setTextSize(getTextSize());
        CharSequence text = getText();
        // 如果不是String 交给父类处理
        if (!(text instanceof String)) {
            super.onDraw(canvas);
            return;
        }
        String str = (String) text;


        Layout layout = getLayout();
        if (null == layout) {
            return;
        }

        if (layout.getLineCount() <= 3 || !isOnLeft) {
            StaticLayout staticLayout = new StaticLayout(getText(), getPaint(), getWidth(), Layout.Alignment.ALIGN_CENTER,
                    getLineSpacingMultiplier(), 0.0f, false);
            staticLayout.draw(canvas);
            return;
        }

        for (int i = 0; i < layout.getLineCount(); i++) {
            int start, end, y;
            // Layout baselines are relative to the layout, so the top padding is added to place
            // each line inside the view.
            y = layout.getLineBaseline(i) + getPaddingTop();
            start = layout.getLineStart(i);
            end = layout.getLineEnd(i);
            if (layout.getLineCount() == 1) {
                drawScaledText(canvas, str.substring(start, end), y, StaticLayout.getDesiredWidth(str, start, end, getPaint()));
                return;
            }
            // The last line is not stretched, and substring(start) takes everything from its start
            // to the end of the text.
            if (i == layout.getLineCount() - 1) {
                canvas.drawText(str.substring(start), getPaddingLeft(), y, getPaint());
                return;
            }
            drawScaledText(canvas, str.substring(start, end), y, StaticLayout.getDesiredWidth(str, start, end, getPaint()));
        }

    }

    private void drawScaledText(Canvas canvas, String beforeTrimToAlign, float yPos, float contentWidth) {
        if (beforeTrimToAlign.length() < 1) {
            return;
        }
        float x = getPaddingLeft();
        // 如果是尾部  不做处理
        boolean isLastChar = beforeTrimToAlign.charAt(beforeTrimToAlign.length() - 1) == '\n';
        final String trimToAlign = beforeTrimToAlign;
        int UnBlankLen = trimToAlign.length() - 1;
        // A line ending in a newline closes a paragraph and is drawn unstretched, as is a single
        // character, which has no gap to widen.
        if (isLastChar || 0 == UnBlankLen) {
            canvas.drawText(trimToAlign, x, yPos, getPaint());
            return;
        }
        // 剩余宽度（减去padding）平均分配到字符之间的间隔
        // 当前元素长度
        float charWidth;
        String currentGlyph;
        // 计算补齐长度
        float width_reduce = (getMeasuredWidth() - contentWidth - getPaddingLeft() - getPaddingRight());
        float w = width_reduce / (UnBlankLen);
        for (int i = 0; i < trimToAlign.length(); i++) {
            currentGlyph = String.valueOf(trimToAlign.charAt(i));
            charWidth = StaticLayout.getDesiredWidth(currentGlyph, getPaint());
            canvas.drawText(currentGlyph, x, yPos, getPaint());
            x += charWidth + w;
        }
    }
}
