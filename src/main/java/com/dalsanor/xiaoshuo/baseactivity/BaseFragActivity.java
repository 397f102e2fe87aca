package com.dalsanor.xiaoshuo.baseactivity;

import androidx.fragment.app.FragmentActivity;

/**
 * 带碎片页面的基类
 */
public class BaseFragActivity extends FragmentActivity {
}
