/*
 * The hint reads 展开 while collapsed and 收起 when expanded. Minimum lines default to 3, and only
 * textColor is read from the layout attributes.
 */
package com.hymane.expandtextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for ExpandTextView: text cut to its minimum lines, with a hint; a tap expands or collapses it. */
public class ExpandTextView extends LinearLayout {
    private final TextView content, hint;
    private int minLines = 3;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        hint = new TextView(context);
        hint.setTextColor(Color.GRAY);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        if (a.hasValue(0)) content.setTextColor(a.getColorStateList(0));
        a.recycle();
        addView(content);
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.gravity = Gravity.END;
        addView(hint, lp);
        setOnClickListener(v -> {
            expanded = !expanded;
            update();
        });
        update();
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setMinVisibleLines(int lines) {
        minLines = lines;
        update();
    }

    public void setHintTextColor(int color) {
        hint.setTextColor(color);
    }

    private void update() {
        content.setMaxLines(expanded ? Integer.MAX_VALUE : minLines);
        hint.setText(expanded ? "收起" : "展开");
    }

    /** The hint shows only when the text has more lines than the minimum. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int visibility = content.getLineCount() > minLines ? VISIBLE : GONE;
        if (hint.getVisibility() != visibility) {
            hint.setVisibility(visibility);
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
