/*
 * Base for progress indicators: a subclass draws on a canvas with the given paint and builds its
 * animators. Its size comes from a target View, which setTarget must supply before getWidth or
 * getHeight are called, because both read that View directly.
 */
package net.ralrivel.project.corelib.widget.xrecyclerview2.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 进度指示器：在目标View上绘制并驱动动画
 */
public abstract class BaseIndicatorController {

    private View mTarget;

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();
}
