/*
 * Panel that starts hidden and switches between VISIBLE and GONE. A tap that reaches the frame
 * itself closes it, not one taken by a clickable child.
 */
package com.dalsanor.xiaoshuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 阅读菜单面板，子控件在布局中声明；点空白处关闭
 */
public class MenuView extends FrameLayout {
    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setOnClickListener(v -> dismiss());
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
