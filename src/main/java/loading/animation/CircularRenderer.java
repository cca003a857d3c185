/*
 * Draws an animated loading arc. One infinite ValueAnimator drives the arc's length, and the time
 * elapsed since startTime drives its rotation. Each repeat of the animator flips the growing flag,
 * so the arc alternately grows with the head moving and shrinks with the tail moving. The update
 * listener writes sweep and asks the drawable to redraw. draw reads sweep, growing and startOffset
 * to place the arc. start must run before the arc moves, because it resets this state and the
 * clock.
 */
package loading.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

/**
 * An arc that turns while it grows from the spec's minSweep to maxSweep (head moving, start interpolator)
 * and shrinks back (tail moving, end interpolator), one phase per durationMs / headScale. It turns
 * once per ROTATION_MS / tailScale. A bitmap set through setBitmap is drawn in place of the arc.
 */
public class CircularRenderer implements LoadingRenderer {
    public static final long ROTATION_MS = 2000L;

    public final Context context;
    public final LoadingDrawable drawable;
    public final LoadingSpec spec;
    public final ValueAnimator animator;
    public final AnimationStateListener state;

    public boolean growing = true;
    public float startOffset;
    public float sweep;
    public long startTime;
    public Bitmap bitmap;

    public CircularRenderer(Context context, LoadingDrawable drawable, LoadingSpec spec) {
        this.context = context;
        this.drawable = drawable;
        this.spec = spec;
        sweep = spec.minSweep;
        animator = ValueAnimator.ofFloat(0f, 1f);
        // A headScale of zero or less falls back to 1. For example, durationMs 1333 with headScale
        // 2 gives a phase of 666 ms.
        float speed = spec.headScale > 0 ? spec.headScale : 1f;
        // The Math.max keeps the phase duration at 1 ms or more, even when durationMs is zero.
        animator.setDuration(Math.max(1L, (long) (spec.durationMs / speed)));
        animator.setStartDelay(spec.rotationDelay);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs from 0 to 1 again on every repeat, so each phase covers the whole range
                // between minSweep and maxSweep.
                float fraction = (Float) animation.getAnimatedValue();
                if (growing) {
                    sweep = spec.minSweep + (spec.maxSweep - spec.minSweep) * CircularRenderer.this.spec.startInterpolator.getInterpolation(fraction);
                } else {
                    sweep = spec.maxSweep - (spec.maxSweep - spec.minSweep) * CircularRenderer.this.spec.endInterpolator.getInterpolation(fraction);
                }
                CircularRenderer.this.drawable.scheduleInvalidate();
            }
        });
        state = new AnimationStateListener() {
            @Override
            public void onAnimationFinished(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // After shrinking, the tail has moved by the swept difference: keep the head where
                // it is.
                if (!growing) {
                    // Worked example: with minSweep 10 and maxSweep 270, each shrink adds 260
                    // degrees to startOffset. This makes the next growing arc start exactly where
                    // the shrunken arc began, so the arc does not jump.
                    startOffset = (startOffset + spec.maxSweep - spec.minSweep) % 360f;
                }
                growing = !growing;
            }
        };
        animator.addListener(state);
    }

    @Override
    public void start() {
        // Resets first, which also drops any bitmap set earlier, so a restart always draws the
        // arc.
        reset();
        startTime = SystemClock.uptimeMillis();
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public void reset() {
        bitmap = null;
        growing = true;
        startOffset = 0f;
        sweep = spec.minSweep;
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        drawable.scheduleInvalidate();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF bounds = drawable.getDrawingBounds();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, null);
            return;
        }
        float turn = spec.tailScale > 0 ? spec.tailScale : 1f;
        // Worked example: 500 ms after start with tailScale 1 gives 500 × 360 / 2000 = 90 degrees.
        // A tailScale of zero or less counts as 1.
        float rotation = ((SystemClock.uptimeMillis() - startTime) * 360f * turn / ROTATION_MS) % 360f;
        float start = rotation + startOffset;
        if (!growing) {
            // While shrinking, the start moves forward so that start + sweep stays at rotation +
            // startOffset + maxSweep. For example, with maxSweep 270 and sweep 100, the start
            // moves 170 degrees.
            start += spec.maxSweep - sweep;
        }
        // useCenter is false, so only the curve is drawn, with no wedge to the centre.
        canvas.drawArc(bounds, start, sweep, false, paint);
    }
}
