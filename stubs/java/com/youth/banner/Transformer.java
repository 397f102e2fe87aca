package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Stand-in for the banner library's page animations: one simple page transform per value. */
public enum Transformer implements ViewPager.PageTransformer {
    Default, Accordion, BackgroundToForeground, CubeIn, CubeOut, DepthPage, FlipHorizontal,
    FlipVertical, ForegroundToBackground, RotateDown, RotateUp, ScaleInOut, Stack, Tablet, ZoomIn,
    ZoomOut, ZoomOutSlide;

    /** position: 0 centred, -1 one page to the left, 1 one page to the right. */
    @Override
    public void transformPage(View v, float position) {
        float p = Math.max(-1, Math.min(1, position)), a = Math.abs(p);
        float w = v.getWidth(), h = v.getHeight(), s;
        v.setPivotX(w / 2);
        v.setPivotY(h / 2);
        v.setAlpha(1);
        v.setScaleX(1);
        v.setScaleY(1);
        v.setTranslationX(0);
        v.setRotation(0);
        v.setRotationX(0);
        v.setRotationY(0);
        switch (this) {
            case Accordion:
                v.setPivotX(p < 0 ? 0 : w);
                v.setScaleX(1 - a);
                break;
            case BackgroundToForeground:
            case ForegroundToBackground:
                // The page leaving towards the left (or right) shrinks while the other covers it.
                s = (this == BackgroundToForeground) == (p < 0) ? 1 - a / 2 : 1;
                v.setScaleX(s);
                v.setScaleY(s);
                v.setTranslationX(-p * w / 2);
                break;
            case CubeIn:
                v.setPivotX(p > 0 ? 0 : w);
                v.setRotationY(-90 * p);
                break;
            case CubeOut:
                v.setPivotX(p < 0 ? w : 0);
                v.setRotationY(90 * p);
                break;
            case DepthPage:
                if (p > 0) {
                    s = 0.75f + 0.25f * (1 - a);
                    v.setAlpha(1 - a);
                    v.setTranslationX(-p * w);
                    v.setScaleX(s);
                    v.setScaleY(s);
                }
                break;
            case FlipHorizontal:
            case FlipVertical:
                v.setTranslationX(-p * w);
                v.setAlpha(a < 0.5f ? 1 : 0);
                if (this == FlipHorizontal) v.setRotationY(180 * p);
                else v.setRotationX(-180 * p);
                break;
            case RotateDown:
            case RotateUp:
                v.setPivotY(this == RotateDown ? h : 0);
                v.setRotation((this == RotateDown ? -15 : 15) * p);
                break;
            case ScaleInOut:
                v.setPivotX(p < 0 ? 0 : w);
                v.setScaleX(1 - a);
                v.setScaleY(1 - a);
                break;
            case Stack:
                v.setTranslationX(p < 0 ? 0 : -w * p);
                break;
            case Tablet:
                v.setRotationY(-30 * p);
                break;
            case ZoomIn:
                // Pages stay in place, the leaving one grows and fades.
                v.setTranslationX(-p * w);
                v.setScaleX(1 + a);
                v.setScaleY(1 + a);
                v.setAlpha(1 - a);
                break;
            case ZoomOut:
                s = Math.max(0.85f, 1 - a);
                v.setScaleX(s);
                v.setScaleY(s);
                v.setAlpha(0.5f + (s - 0.85f) / 0.3f);
                break;
            case ZoomOutSlide:
                s = 1 - 0.15f * a;
                v.setScaleX(s);
                v.setScaleY(s);
                v.setTranslationX(-p * w * 0.15f / 2);
                break;
            default:
                break;
        }
    }
}
