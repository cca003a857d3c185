/*
 * Tracks whether an Android animator is running or was cancelled, and forwards its end to the
 * subclass's onAnimationFinished.
 */
package loading.animation;

import android.animation.Animator;

public abstract class AnimationStateListener implements Animator.AnimatorListener {

    public boolean cancelled = false;
    public boolean running = false;
    public boolean isRunning(){
        return running && !cancelled;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
        running = true;
    }
    public abstract void onAnimationFinished(Animator animation);
    /**
     * Final so running is always cleared after the subclass hook; during onAnimationFinished
     * running is still true, and cancelled shows whether the end followed a cancel.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        onAnimationFinished(animation);
        running = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
