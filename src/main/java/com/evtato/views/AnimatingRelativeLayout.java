/*
 * Shows and hides a RelativeLayout through a pair of enter and exit animations that loadAnimations
 * rebuilds whenever the type, duration or interpolator changes. show and hide start an animation.
 * Two fixed listeners wrap every animation: they set the view's visibility when it ends, then
 * forward each callback to the caller's optional listener. The caller's listeners live in separate
 * fields that are read at callback time, so replacing the animations keeps them. The defaults are
 * a 500 ms duration, a linear interpolator and the Top type.
 */
package com.evtato.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Wraps a RelativeLayout so that show and hide play an enter or exit animation. The view is made
 * visible as the enter animation starts and GONE once the exit animation ends.
 */
public class AnimatingRelativeLayout extends RelativeLayout {

    /**
     * Only the starting value of mAnimDuration; setAnimationDuration replaces the working value,
     * not this one.
     */
    private final long DEFAULT_ANIMATION_DURATION = 500;
    private final Interpolator DEFAULT_ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private long mAnimDuration = DEFAULT_ANIMATION_DURATION;
    private Interpolator mInterpolator = DEFAULT_ANIMATION_INTERPOLATOR;

    /**
     * Chooses which AnimationFactory pair loadAnimations builds; the constructors build Top unless
     * setAnimationType is called afterwards.
     */
    private AnimationType animationType = AnimationType.Top;

    private Animation mInAnimation;
    private Animation mOutAnimation;

    /**
     * Attached to every enter animation, overrides included, and forwards to whatever
     * mInAnimationListener holds when each callback fires, not when the animation was built.
     */
    private final AnimationListener DEFAULT_IN_ANIMATION_LISTENER = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            if (mInAnimationListener != null) {
                mInAnimationListener.onAnimationStart(animation);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

            if (mInAnimationListener != null) {
                mInAnimationListener.onAnimationRepeat(animation);
            }

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The view is VISIBLE again when the enter animation ends, before the caller's
            // listener sees the end.
            AnimatingRelativeLayout.this.setVisibility(View.VISIBLE);

            if (mInAnimationListener != null) {
                mInAnimationListener.onAnimationEnd(animation);
            }

        }
    };

    /**
     * Exit counterpart: it hides the view only once the exit animation has finished, because
     * hide(true) leaves the view visible while the animation plays.
     */
    private final AnimationListener DEFAULT_OUT_ANIMATION_LISTENER = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

            if (mOutAnimationListener != null) {
                mOutAnimationListener.onAnimationStart(animation);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

            if (mOutAnimationListener != null) {
                mOutAnimationListener.onAnimationRepeat(animation);
            }

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // GONE rather than INVISIBLE, so the parent layout stops reserving space for this
            // view.
            AnimatingRelativeLayout.this.setVisibility(View.GONE);

            if (mOutAnimationListener != null) {
                mOutAnimationListener.onAnimationEnd(animation);
            }

        }
    };

    private AnimationListener mInAnimationListener = null;

    private AnimationListener mOutAnimationListener = null;

    /**
     * Each constructor calls loadAnimations after super returns, when the field initializers have
     * already run, so the default listeners exist by the time they are attached.
     */
    public AnimatingRelativeLayout(Context context) {
        super(context);
        loadAnimations();
    }

    public AnimatingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAnimations();
    }

    @SuppressLint("NewApi")
    public AnimatingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAnimations();
    }

    /**
     * Animates only from a non-VISIBLE state, where INVISIBLE and GONE both count as hidden; an
     * already VISIBLE view is left alone, so the enter animation does not restart.
     */
    public void show() {
        if (!isVisible()) {
            show(true);
        }
    }

    public void show(boolean withAnimation) {
        if (withAnimation) {
            // A hidden view is not drawn, so it is made visible for the animation to run.
            setVisibility(View.VISIBLE);
            startAnimation(mInAnimation);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates only when VISIBLE; because the view stays VISIBLE until the exit animation ends, a
     * second call before then starts the exit animation again.
     */
    public void hide() {
        if (isVisible()) {
            hide(true);
        }
    }

    public void hide(boolean withAnimation) {
        if (withAnimation) {
            // Visibility is left unchanged here; the out listener sets GONE when the animation
            // ends.
            startAnimation(mOutAnimation);
        } else {
            setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * The new animation gets the default listener, so visibility is still toggled when it ends.
     * Any later change to the type, duration or interpolator rebuilds the defaults and discards it.
     */
    public void overrideDefaultInAnimation(Animation inAnimation) {
        mInAnimation = inAnimation;
        mInAnimation.setAnimationListener(DEFAULT_IN_ANIMATION_LISTENER);
    }

    /**
     * Like the in override, this attaches the default out listener, so the view still becomes GONE
     * at the end.
     */
    public void overrideDefaultOutAnimation(Animation outAnimation) {
        mOutAnimation = outAnimation;
        mOutAnimation.setAnimationListener(DEFAULT_OUT_ANIMATION_LISTENER);
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
        loadAnimations();
    }

    /**
     * Replaces both animations from the current type, duration and interpolator. The Fade branch
     * passes the duration twice and no interpolator, so setAnimationInterpolator has no effect on
     * fades.
     */
    private void loadAnimations() {

        switch (animationType) {
            case Top:
                mInAnimation = AnimationFactory.inFromTopAnimation(mAnimDuration, mInterpolator);
                mOutAnimation = AnimationFactory.outToTopAnimation(mAnimDuration, mInterpolator);
                break;
            case Bottom:
                mInAnimation = AnimationFactory.inFromBottomAnimation(mAnimDuration, mInterpolator);
                mOutAnimation = AnimationFactory.outToBottomAnimation(mAnimDuration, mInterpolator);
                break;
            case Right:
                mInAnimation = AnimationFactory.inFromRightAnimation(mAnimDuration, mInterpolator);
                mOutAnimation = AnimationFactory.outToRightAnimation(mAnimDuration, mInterpolator);
                break;
            case left:
                mInAnimation = AnimationFactory.inFromLeftAnimation(mAnimDuration, mInterpolator);
                mOutAnimation = AnimationFactory.outToLeftAnimation(mAnimDuration, mInterpolator);
                break;
            case Fade:
                mInAnimation = AnimationFactory.fadeInAnimation(mAnimDuration, mAnimDuration);
                mOutAnimation = AnimationFactory.fadeOutAnimation(mAnimDuration, mAnimDuration);
                break;
        }

        // Attached again on every rebuild so that the visibility changes and forwarding hold for
        // the new animation objects.
        mInAnimation.setAnimationListener(DEFAULT_IN_ANIMATION_LISTENER);
        mOutAnimation.setAnimationListener(DEFAULT_OUT_ANIMATION_LISTENER);

    }

    /**
     * Values of zero or below are ignored; for example, setAnimationDuration(0) keeps the current
     * duration, which is 500 ms by default.
     */
    public void setAnimationDuration(long duration) {
        if (duration > 0) {
            mAnimDuration = duration;
            loadAnimations();
        }
    }

    /**
     * A null interpolator is ignored, leaving the current one and the existing animations in
     * place.
     */
    public void setAnimationInterpolator(Interpolator interpolator) {
        if (interpolator != null) {
            mInterpolator = interpolator;
            loadAnimations();
        }
    }

    /**
     * A null listener is ignored, so a listener, once set, can be replaced but not cleared through
     * this setter.
     */
    public void setInAnimationListener(AnimationListener inAnimationListener) {
        if (inAnimationListener != null && mInAnimation != null)
            mInAnimationListener = inAnimationListener;
    }

    public AnimationListener getInAnimationListener() {
        return mInAnimationListener;
    }

    /**
     * Same rule as the in setter: null is ignored, and the listener takes effect on the next
     * callback of the current exit animation.
     */
    public void setOutAnimationListener(AnimationListener outAnimationListener) {
        if (outAnimationListener != null && mOutAnimation != null) {
            mOutAnimationListener = outAnimationListener;
        }
    }

    public AnimationListener getOutAnimationListener() {
        return mOutAnimationListener;
    }

}
