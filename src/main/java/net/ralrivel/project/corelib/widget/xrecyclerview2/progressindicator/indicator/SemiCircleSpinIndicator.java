/*
 * Draws an open 120-degree arc filling the view bounds and spins the target view with a repeating
 * rotation, producing a half-circle spinner.
 */
package net.ralrivel.project.corelib.widget.xrecyclerview2.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/***
 * SemiCircleSpinIndicator
 * 半圆旋转的ProgressBar
 */

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        //圆弧所在的矩形
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // Starting at -60 and sweeping 120 degrees covers -60 to +60, so the arc is centred on the
        // right side; useCenter false keeps it an open arc rather than a wedge.
        canvas.drawArc(rectF, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        //添加旋转动画
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(getTarget(), "rotation", 0f, 180f, 360f);
        rotateAnimator.setDuration(600);
        // -1 is ValueAnimator.INFINITE, so the 0 to 180 to 360 turn repeats every 600 ms until
        // cancelled.
        rotateAnimator.setRepeatCount(-1);
        animators.add(rotateAnimator);
        //开始旋转动画
        rotateAnimator.start();
        return animators;
    }

}
