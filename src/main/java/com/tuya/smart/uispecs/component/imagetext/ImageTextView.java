/*
 * Text view that appends an image after its own text string and, when a line limit is set, breaks
 * and truncates that text itself. Attributes give the text and an optional drawable resource, and
 * onSizeChanged records the width. Each onDraw rebuilds a spannable from mText, either as-is or
 * via reSizeString. It then makes every image span clickable and sets the result as the shown
 * text. setImageText changes mText and invalidates the view to trigger that rebuild.
 */
package com.tuya.smart.uispecs.component.imagetext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tuya.smart.uispecs.R;

import unnamed.ResourceImageSpan;

/**
 * 自定义TextView，支持显示图文混排效果
 *
 */

public class ImageTextView extends AppCompatTextView {
    private String mText = "";//图文混排的文字
    private Context mContext;//上下文
    private int maxLines;//最大行数
    private int maxWidth;//最大宽度
    private SpannableStringBuilder stringBuilder;
    private ImageSpan[] mImageSpans;
    private ImageClickListener mImageClickListener;
    private String[] mImageUrls;
    private int resourceId;
    private ResourceImageSpan imageSpan = null;


    /**
     * This constructor skips init, so the text stays empty and no image span is built.
     */
    public ImageTextView(Context context) {
        super(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        mText = attributes.getString(R.styleable.ImageTextView_itText);
        resourceId = attributes.getResourceId(R.styleable.ImageTextView_itImageView, -1);
        attributes.recycle();
        // A resource id of -1 or 0 means no image, so imageSpan stays null and only text is shown.
        if (resourceId > 0) {
            imageSpan = new ResourceImageSpan(mContext, resourceId);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This width is the line budget that reSizeString measures against.
        maxWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mText)) {
            setText(mText);
            return;
        }
        String text = mText;
        maxLines = getMaxLines();
        // A limit of 0 or less, or Integer.MAX_VALUE, is treated as unlimited.
        if (maxLines <= 0 || maxLines >= Integer.MAX_VALUE) {
            stringBuilder = new SpannableStringBuilder(text);
            if (imageSpan != null) {
                // Without a line limit the image span covers the text's last character, so that
                // character is drawn as the image.
                stringBuilder.setSpan(imageSpan, text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                setImageClickable(stringBuilder);
                setHighlightColor(0);
            }
        } else {
            reSizeString();
        }
        setText(stringBuilder);
    }

    /**
     * 重新设置图文的大小
     */
    private void reSizeString() {
        float len = 0;//字符总长度
        float spaceWidth;
        if (imageSpan != null) {
            spaceWidth = imageSpan.getDrawable().getBounds().width();
        } else {
            spaceWidth = 0;
        }
        // Budget on the last line before the ellipsis, reserving the image width and one text size
        // for the dots; for example width 300, image 40 and text size 30 give 230.
        float showTipsLen = maxWidth - spaceWidth - getTextSize();//控件最大长度要扣除最后行末文字显示省略号的大小
        //去掉换行字符
        String[] paragraphs = mText.replaceAll("\r", "").split("\n");
        StringBuilder stringBuilder = new StringBuilder();
        TextPaint textPaint = getPaint();
        int currentLine = 0;
        boolean firstParagraph = true;
        for (String text : paragraphs) {
            if (currentLine >= maxLines) {
                break;
            }
            if (!firstParagraph) {
                // A paragraph that would start on the last allowed line is replaced by dots, and
                // the rest of the text is dropped.
                if (currentLine == maxLines - 1) {
                    stringBuilder.append("...");
                    break;
                }
                stringBuilder.append("\n");
                currentLine++;
            }
            firstParagraph = false;
            len = 0;
            for (int i = 0; i != text.length(); i++) {
                char tempChar = text.charAt(i);
                float charWidth = textPaint.measureText(String.valueOf(tempChar));
                len += charWidth;
                //当有一个字的宽度大于TextView的宽度（包含尾巴上的图片）
                if (len <= maxWidth || len == charWidth) {
                    // On the last line, reaching the budget appends dots and sets currentLine to
                    // maxLines, so the paragraph loop stops as well.
                    if (currentLine == maxLines - 1 && len >= showTipsLen) {
                        //循环到maxLines下的TextView的宽的时候需要加上...后返回
                        stringBuilder.append("...");
                        currentLine = maxLines;
                        break;
                    } else {
                        //当文字达到TextView的宽时，需要处理尾巴上的图片
                        if (i == text.length() - 1 && len + spaceWidth >= maxWidth) {
                            stringBuilder.append(tempChar);
                            stringBuilder.append("\n");
                            break;
                        } else {
                            stringBuilder.append(tempChar);
                        }
                    }
                } else {
                    //换行后从此字符开始往下叠加，直到最大行数为止，若最大行数后的撸有超过TextView宽的话，会自动显示...
                    stringBuilder.append("\n");
                    currentLine++;
                    // Stepping i back retries the same character at the start of the new line.
                    i--;
                    len = 0;
                }

            }
        }
        if (imageSpan != null) {
            // The dot is a placeholder character that the image span covers.
            stringBuilder.append(".");
        }
        this.stringBuilder = new SpannableStringBuilder(stringBuilder);
        if (imageSpan != null) {
            this.stringBuilder.setSpan(imageSpan, stringBuilder.length() - 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            setImageClickable(this.stringBuilder);
            setHighlightColor(0);
        }
    }

    /**
     * 设置显示文字
     *
     * @param text 显示文字
     */
    public void setImageText(String text) {
        // Equal text, including both null, skips the redraw.
        if (TextUtils.equals(text, mText)) {
            return;
        }

        mText = text;
        invalidate();
    }

    /**
     * 获取显示的文字
     *
     * @return 显示的文字
     */
    public String getImageText() {
        return mText;
    }

    /**
     * 设置图片的点击监听回调
     *
     * @param listener 点击图片监听
     */
    public void setOnImageClickListener(ImageClickListener listener) {
        mImageClickListener = listener;
    }

    /**
     * 设置图片的点击事件
     */
    private void setImageClickable(SpannableStringBuilder spannableStringBuilder) {
        int start = 0;
        // Every ImageSpan in the builder is collected, and its source string is stored by index
        // for the click callback.
        mImageSpans = spannableStringBuilder.getSpans(start, spannableStringBuilder.length(), ImageSpan.class);
        mImageUrls = new String[mImageSpans.length];
        for (int i = 0; i < mImageSpans.length; i++) {
            mImageUrls[i] = mImageSpans[i].getSource();
        }
        for (int i = 0; i < mImageSpans.length; i++) {
            int spanStart = spannableStringBuilder.getSpanStart(mImageSpans[i]);
            int spanEnd = spannableStringBuilder.getSpanEnd(mImageSpans[i]);
            final int spanIndex = i;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mImageClickListener != null) {
                        mImageClickListener.onImageClick(mImageUrls[spanIndex],
                                mImageUrls, spanIndex);
                    }
                }
            };
            // A ClickableSpan over the same range reports that image's source, all the sources and
            // its index.
            spannableStringBuilder.setSpan(clickableSpan, spanStart, spanEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what routes taps to the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 点击图片的回调接口
     */
    public interface ImageClickListener {
        /**
         * 图片点击回调
         *
         */
        void onImageClick(String clickPath, String[] paths, int clickIndex);
    }
}
