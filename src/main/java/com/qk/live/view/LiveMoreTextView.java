/*
 * A vertical layout that shows text with a tappable arrow icon below it, and animates the text
 * between a collapsed height and its full height. The text color, size and initial text come from
 * layout attributes. bindText supplies the measured heights and line count for each new text and
 * resets the view to collapsed. Each tap on the icon toggles the expanded flag, rotates the icon
 * and animates the text height linearly over 300 ms.
 */
package com.qk.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.live.R;

import unnamed.LogUtil;
import unnamed.ScreenUtil;

public class LiveMoreTextView extends LinearLayout {
    public TextView contentView=null;
    public ImageView expandIcon=null;
    public int defaultTextColor = Color.BLACK;
    public int defaultTextSize=12;
    public int defaultMaxLines=4;

    public int textColor;
    public float textSize;
    public int maxLines;
    public String text;
    public LiveMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child views must exist before the attributes are read, because readAttributes pushes
        // the color, size and text straight into contentView.
        initViews();
        readAttributes(context,attrs);
        setupExpandToggle();
    }

    public LiveMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        readAttributes(context,attrs);
        setupExpandToggle();
    }

    public void readAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextStyle);
        textColor = typedArray.getColor(R.styleable.MyTextStyle_textColor, defaultTextColor);
        // The default of 12 is returned as-is in pixels, and applyTextStyle applies the size with
        // COMPLEX_UNIT_PX, so no density conversion is done.
        textSize = typedArray.getDimensionPixelSize
                (R.styleable.MyTextStyle_textSize, defaultTextSize);
        maxLines = typedArray.getInt(R.styleable.MyTextStyle_maxLine, defaultMaxLines);
        text = typedArray.getString(R.styleable.MyTextStyle_text);
        applyTextStyle(textColor, textSize, maxLines, text);
        typedArray.recycle();
    }


    public void initViews(){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.LEFT);
        int padding = ScreenUtil.dp2px(10);
        contentView = new TextView(getContext());
        addView(contentView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        expandIcon = new ImageView(getContext());
        expandIcon.setPadding(padding,padding/2,padding,0);
        expandIcon.setImageResource(R.drawable.live_ic_perform_slid_song_more);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(expandIcon,layoutParams);
    }

    public void applyTextStyle(int textColor, float textSize, int maxLines, String text){
        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setText(text);
    }

    public int collapsedOffset;
    private int collapsedTextHeight;
    private boolean expanded;

    public void bindText(String text, int originalLine, int originalHeight, int collapsedHeight) {
        contentView.setText(text);
        LogUtil.assertLog("LiveMoreTextView", "========" + collapsedHeight + "==" + originalHeight + "==" + originalLine);
        // Extra height of the full text over the collapsed text. When expanded, the animation
        // targets collapsedHeight + collapsedOffset, which equals originalHeight.
        collapsedOffset = originalHeight - collapsedHeight;
        collapsedTextHeight = collapsedHeight;
        // Resets the toggle and stops running animations, so a view that is given new text always
        // starts collapsed with an unrotated icon.
        expanded = false;
        contentView.clearAnimation();
        expandIcon.clearAnimation();
        // Text longer than maxLines gets the icon and a fixed 4-line height. Shorter text shows
        // all its lines with no icon, so it cannot be toggled.
        if (originalLine > maxLines) {
            expandIcon.setVisibility(VISIBLE);
            contentView.setLines(MAX_LINES);
        } else {
            expandIcon.setVisibility(GONE);
            contentView.setLines(originalLine);
        }
    }

    private final static int MAX_LINES = 4;
    public void setupExpandToggle() {
        expandIcon.setOnClickListener(new OnClickListener() {
            // The toggle state lives in the view's expanded field and starts collapsed.

            @Override
            public void onClick(View v) {
                expanded = !expanded;

                contentView.clearAnimation();
                // The animation starts from the view's current height, after clearing any running
                // animation. A second tap mid-animation therefore reverses from where the height
                // stopped, not from an end value.
                final int start = contentView.getHeight();
                final int offsetDelta;
                if (expanded) {
                    // For example, with originalHeight 200, collapsedHeight 120 and a current
                    // height of 120, the delta is +80, and halfway through the height is 120 + 80
                    // × 0.5 = 160.
                    offsetDelta = collapsedTextHeight + collapsedOffset - start;
                    RotateAnimation anim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(300);
                    // fillAfter keeps the icon at its final angle, so it stays flipped while the
                    // text is expanded.
                    anim.setFillAfter(true);
                    expandIcon.startAnimation(anim);
                } else {
                    offsetDelta = collapsedTextHeight - start;
                    RotateAnimation anim = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(300);
                    anim.setFillAfter(true);
                    expandIcon.startAnimation(anim);
                }

                Animation animation = new Animation() {
                    @Override
                    public void applyTransformation(float interpolatedTime, Transformation t) {
                        // Sets the text height on every animation frame, so the layout itself
                        // grows or shrinks. A plain scale would only change how the text is drawn.
                        contentView.setHeight((int) (start + offsetDelta * interpolatedTime));
                    }
                };
                Interpolator interpolator = new LinearInterpolator();
                animation.setInterpolator(interpolator);
                animation.setDuration(300);
                contentView.startAnimation(animation);

            }
        });
    }

    public TextView getTextView() {
        return contentView;
    }

    public void setImage(int resId){
        expandIcon.setImageResource(resId);
    }
    public void setText(CharSequence text) {
        contentView.setText(text);
    }
}
