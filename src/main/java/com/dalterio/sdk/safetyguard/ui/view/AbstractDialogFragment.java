/*
 * Base class for full-screen dialogs whose subclass content sits in a frame at the bottom of the
 * screen and slides out down or to the right while the background fades on dismiss. onCreateDialog
 * builds the window from a shared layout, inflates the subclass layout from getContentRes into the
 * content frame and calls initView before adding it. The back key on release and taps on the
 * background both go through dismissWithAnimation, which dismisses only when the exit slide ends.
 * show and dismissAllowingStateLoss post work to one main-thread handler and clear its queue
 * first, so the later call cancels a still-pending earlier one.
 */
package com.dalterio.sdk.safetyguard.ui.view;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dalterio.sdk.safetyguard.R;
import com.dalterio.sdk.safetyguard.util.UiUtil;

public abstract class AbstractDialogFragment extends DialogFragment implements DialogInterface.OnShowListener,
        DialogInterface.OnKeyListener {


    /**
     * Frame that holds the subclass content; it is null until onCreateDialog runs, so
     * getContentLayoutParms and dismissWithAnimation need the dialog to exist first.
     */
    public FrameLayout mContentView;

    /**
     * Full-screen background behind the content; clicks on it count as touches outside, and it
     * fades out during dismissWithAnimation.
     */
    public RelativeLayout mMainbg;

    /**
     * Shared by the exit slide and the background fade, so replacing it changes both.
     */
    public Interpolator mInterpolator = new LinearInterpolator();

    public Activity mActivity;

    public int mDirection = BOTTOM;

    public static final int BOTTOM = 1;

    public static final int RIGHT = 2;

    /**
     * One main-thread handler for show and dismissAllowingStateLoss; each removes every pending
     * message before posting its own.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    /**
     * mActivity must be set here because onCreateDialog uses it for the status bar height and for
     * inflating, and the direction is read once, so later changes to getDirection's result are not
     * seen.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mDirection = getDirection();
    }

    /**
     * Subclasses return RIGHT for a horizontal slide; any other value gives the vertical slide.
     */
    public int getDirection() {
        return BOTTOM;
    }

    private Animation optEnterAnimation() {
        Animation animation;
        if (mDirection != RIGHT) {
            animation =
                    new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                            Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
        } else {
            animation =
                    new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        }
        animation.setDuration(400);
        animation.setInterpolator(mInterpolator);
        return animation;
    }

    /**
     * For the default direction the content moves from y offset 0 to 1 parent height, sliding down
     * out of view; for RIGHT it moves from x offset 0 to 1 parent width. Both last 400 ms,
     * matching the background fade.
     */
    private Animation optExitAnimation() {
        Animation animation;
        if (mDirection != RIGHT) {
            animation =
                    new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
        } else {
            animation =
                    new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        }
        animation.setDuration(400);
        animation.setInterpolator(mInterpolator);
        return animation;
    }

    public void onDialogShowed() {

    }


    /**
     * The dialog gets its views from the shared layout, not from the subclass; the subclass view
     * is inflated and added at the end.
     */
    @Override
    @SuppressLint("InlinedApi")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.SG_BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sg_base_bottom_dialog);
        mContentView = (FrameLayout) dialog.findViewById(R.id.sg_content);
        mMainbg = (RelativeLayout) dialog.findViewById(R.id.sg_base_main_bg);
        Window window = dialog.getWindow();
        if (window != null) {
            // A translucent status bar lets the full-screen window draw under it; the top padding
            // set on the background further down keeps the content clear of it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(attributes);
        }
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = UiUtil.getStatusBarHeight(mActivity);
        }
        // Outside touches cancel the dialog only when the fragment is cancelable.
        dialog.setCanceledOnTouchOutside(isCancelable());
        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(this);
        // The value from UiUtil.getStatusBarHeight, fetched only on KitKat and later and 0
        // otherwise, becomes the background's top padding.
        mMainbg.setPadding(0, statusHeight, 0, 0);
        mMainbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTouchOutside();
            }
        });
        // Inflating with the frame as parent but not attaching gives the view layout params suited
        // to the frame; it is added only after initView has set it up.
        View view =
                LayoutInflater.from(mActivity).inflate(getContentRes(), mContentView, false);
        initView(view);
        // Called before the content is added, so an override can resize the frame; the default
        // keeps the frame's own params.
        mContentView.setLayoutParams(getContentLayoutParms());
        mContentView.addView(view);
        return dialog;
    }

    public ViewGroup.LayoutParams getContentLayoutParms() {
        return mContentView.getLayoutParams();
    }

    /**
     * Works only after onCreateDialog, since mMainbg is null before.
     */
    public void setMainBGColor(int colorRes) {
        mMainbg.setBackgroundResource(colorRes);
    }

    /**
     * Default reaction to a background tap; subclasses may override to keep the dialog open.
     */
    public void onTouchOutside() {
        dismissWithAnimation();
    }

    public abstract int getContentRes();

    public abstract void initView(View view);

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setShowsDialog(false);
    }

    /**
     * Clearing old animations first lets a second call restart the exit cleanly instead of
     * stacking on a running one.
     */
    public void dismissWithAnimation() {
        mContentView.clearAnimation();
        mMainbg.clearAnimation();
        Animation contentAnimation = optExitAnimation();
        mContentView.setAnimation(contentAnimation);
        Animation bgAnimation = new AlphaAnimation(1f, 0f);
        bgAnimation.setDuration(400);
        bgAnimation.setInterpolator(mInterpolator);
        mMainbg.setAnimation(bgAnimation);

        contentAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Only the content slide's end triggers the dismiss; the fade runs for the same 400 ms
            // alongside it.
            @Override
            public void onAnimationEnd(Animation animation) {
                mMainbg.setVisibility(View.GONE);
                dismiss();
            }
        });
        contentAnimation.start();
        bgAnimation.start();
    }

    /**
     * Returning true consumes the back key so the dialog does not also handle it.
     */
    public boolean onBackPressed() {
        dismissWithAnimation();
        return true;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the ACTION_UP of the back key is handled, so one press dismisses once. The
        // ACTION_DOWN returns false. isAdded: a fragment shown only as a dialog has no view, so
        // isVisible() is never true.
        if (isAdded() && keyCode == KeyEvent.KEYCODE_BACK && event
                .getAction() == KeyEvent.ACTION_UP) {
            return onBackPressed();
        }
        return false;
    }

    /**
     * Routed through the deferred, state-loss-tolerant path, so a plain dismiss never commits
     * directly.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Clearing the queue drops a show that has not run yet, so dismissing right after show
        // leaves nothing added.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                //避免当前Fragment在activity destory后调用以下方法的crush
                try {
                    AbstractDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                    // do nothing
                }
            }
        });
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        // A null or empty tag becomes a fixed default tag, so dialogs shown without a tag replace
        // each other.
        final String tagCopy = TextUtils.isEmpty(tag) ? "__didi_dialog" : tag;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If the manager's state is already saved, the show is dropped, not retried later.
                if (!manager.isStateSaved()) {
                    Fragment fragment = manager.findFragmentByTag(tagCopy);
                    // Showing the same instance again under its tag does nothing, so it is never
                    // added twice.
                    if (fragment != AbstractDialogFragment.this) {
                        // Another dialog under the same tag is dismissed first, leaving at most
                        // one per tag.
                        if (fragment != null && fragment instanceof DialogFragment) {
                            ((DialogFragment) fragment).dismissAllowingStateLoss();
                        }
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.add(AbstractDialogFragment.this, tagCopy);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        });
    }

}
