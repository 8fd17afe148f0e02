package com.evtato.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

/**
 * Layout that slides or fades itself in and out. It is made VISIBLE as the in-animation starts
 * (and again at its end), and the end of the out-animation makes it GONE.
 */
public class AnimatingLinearLayout extends LinearLayout {

	private final long DEFAULT_ANIMATION_DURATION = 500;

	private final Interpolator DEFAULT_ANIMATION_INTERPOLATOR = new LinearInterpolator();

	private Animation mInAnimation;
	private Animation mOutAnimation;

	private long mAnimDuration = DEFAULT_ANIMATION_DURATION;

	private Interpolator mInterpolator = DEFAULT_ANIMATION_INTERPOLATOR;

	private AnimationType animationType = AnimationType.Top;
	/**
	 * Wraps the caller's in-listener so the visibility change still happens when the caller
	 * supplies one. Setting a listener on the animation directly would replace this wrapper.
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

			// Visibility is set before forwarding, so the caller's onAnimationEnd already sees the
			// final state.
			setVisibility(AnimatingLinearLayout.VISIBLE);

			if (mInAnimationListener != null) {
				mInAnimationListener.onAnimationEnd(animation);
			}
		}
	};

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

			// GONE rather than INVISIBLE, so the hidden layout takes no space.
			setVisibility(AnimatingLinearLayout.GONE);

			if (mOutAnimationListener != null) {
				mOutAnimationListener.onAnimationEnd(animation);
			}
		}
	};

	private AnimationListener mInAnimationListener = null;
	private AnimationListener mOutAnimationListener = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public AnimatingLinearLayout(Context context) {
		super(context);
		// Field initializers, including the default listeners, run after super() returns, so they
		// are ready before this call.
		loadAnimations();
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public AnimatingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAnimations();
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	@SuppressLint("NewApi")
	public AnimatingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAnimations();
	}

	/**
	 * Show
	 * 
	 */
	public void show() {
		// Only animates from INVISIBLE or GONE. An already visible layout is left alone.
		if (!isVisible()) {
			show(true);
		}
	}

	/**
	 * Show
	 */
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
	 * Hide
	 * 
	 */
	public void hide() {
		if (isVisible()) {
			hide(true);
		}
	}

	/**
	 * Hide
	 */
	public void hide(boolean withAnimation) {
		if (withAnimation) {
			startAnimation(mOutAnimation);
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Is visible
	 * 
	 * @return true if layout is visible, false otherwise
	 */
	public boolean isVisible() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Override def in animation
	 */
	public void overrideDefaultInAnimation(Animation inAnimation) {
		// Any later loadAnimations call discards this animation. The default listener is attached
		// to it, so visibility still changes when it ends.
		mInAnimation = inAnimation;
		mInAnimation.setAnimationListener(DEFAULT_IN_ANIMATION_LISTENER);
	}

	/**
	 * Override def out animation
	 */
	public void overrideDefaultOutAnimation(Animation outAnimation) {
		mOutAnimation = outAnimation;
		mOutAnimation.setAnimationListener(DEFAULT_OUT_ANIMATION_LISTENER);
	}

	/**
	 * Setter for animationType
	 * 
	 * @param animationType
	 */
	public void setAnimationType(AnimationType animationType) {
		this.animationType = animationType;
		loadAnimations();
	}

	/**
	 * Loads in and out animations for this view
	 */
	private void loadAnimations() {

		// Every call builds new animations from the current duration and interpolator, replacing
		// any overridden ones.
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
			// The interpolator is not passed for Fade.
			mInAnimation = AnimationFactory.fadeInAnimation(mAnimDuration, mAnimDuration);
			mOutAnimation = AnimationFactory.fadeOutAnimation(mAnimDuration, mAnimDuration);
			break;
		}

		mInAnimation.setAnimationListener(DEFAULT_IN_ANIMATION_LISTENER);
		mOutAnimation.setAnimationListener(DEFAULT_OUT_ANIMATION_LISTENER);
	}

	/**
	 * Setter for animation duration
	 * 
	 * @param duration
	 */
	public void setAnimationDuration(long duration) {
		// Zero or negative durations are ignored and the current value is kept.
		if (duration > 0) {
			mAnimDuration = duration;
			loadAnimations();
		}
	}

	/**
	 * Setter for animation interpolator
	 * 
	 * @param interpolator
	 */
	public void setAnimationInterpolator(Interpolator interpolator) {
		// A null interpolator is ignored and the current one is kept.
		if (interpolator != null) {
			mInterpolator = interpolator;
			loadAnimations();
		}
	}

	/**
	 * Set in animation listener, do not set listener on animation directly
	 * because default implementation is overwritten.
	 * 
	 * @param inAnimationListener
	 */
	public void setInAnimationListener(AnimationListener inAnimationListener) {
		// A null listener is ignored, so once a listener is set it cannot be cleared through this
		// setter.
		if (inAnimationListener != null && mInAnimation != null) {
			this.mInAnimationListener = inAnimationListener;
		}
	}

	/**
	 * Get in animation listener
	 * 
	 * @return In animation listener
	 */
	public AnimationListener getInAnimationListener() {
		return mInAnimationListener;
	}

	/**
	 * Set out animation listener, do not set listener on animation directly
	 * because default implementation is overwritten.
	 * 
	 * @param outAnimationListener
	 */
	public void setOutAnimationListener(AnimationListener outAnimationListener) {
		if (outAnimationListener != null && mOutAnimation != null) {
			this.mOutAnimationListener = outAnimationListener;
		}
	}

	/**
	 * Get out animation listener
	 * 
	 * @return Out animation listener
	 */
	public AnimationListener getOutAnimationListener() {
		return mOutAnimationListener;
	}
}
