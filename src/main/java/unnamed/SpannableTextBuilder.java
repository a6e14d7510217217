/*
 * Appends text pieces to one SpannableStringBuilder and gives each piece its own size span, colour
 * span and optional click span over exactly its range. into then puts the result in a TextView
 * with link movement, so the clickable pieces respond to taps. append returns the builder, so
 * calls can be chained.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a text of parts, each with its size in sp and colour, some of them clickable links.
 */
public class SpannableTextBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpannableTextBuilder append(String text, int sizeSp, int color) {
        return append(text, sizeSp, color, null);
    }

    public SpannableTextBuilder append(String text, int sizeSp, final int color, final View.OnClickListener listener) {
        // start and end cover only the newly appended text; EXCLUSIVE_EXCLUSIVE keeps later
        // appends from taking on these spans.
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        builder.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (listener != null) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Replaces the default link look: super is not called, so the link keeps the
                    // given colour instead of the theme's link colour and has no underline.
                    ds.setColor(color);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public void into(TextView textView) {
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
