/*
 * Reading-settings panel with MenuView's hidden start, show, dismiss and close-on-tap behavior,
 * unchanged.
 */
package com.dalsanor.xiaoshuo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 阅读设置面板，显示与关闭同菜单面板
 */
public class SettingView extends MenuView {
    public SettingView(Context context) {
        super(context);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
