/*
 * Each public method picks start and end points and hands them to slide or fade, which build the
 * Animation. Slide offsets are fractions of the parent's size, so -1 to 0 on X starts one full
 * parent width to the left and ends at the view's place. Slides take the caller's interpolator and
 * start at once. Fades always accelerate and may wait delay milliseconds first.
 */
package com.evtato.views;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * The slide and fade animations of AnimatingLinearLayout and AnimatingRelativeLayout. Slides move
 * the view by its parent's size.
 */
public class AnimationFactory {

	public static Animation inFromTopAnimation(long duration, Interpolator interpolator) {
		return slide(0, 0, -1, 0, duration, interpolator);
	}

	public static Animation outToTopAnimation(long duration, Interpolator interpolator) {
		return slide(0, 0, 0, -1, duration, interpolator);
	}

	public static Animation inFromBottomAnimation(long duration, Interpolator interpolator) {
		return slide(0, 0, 1, 0, duration, interpolator);
	}

	public static Animation outToBottomAnimation(long duration, Interpolator interpolator) {
		return slide(0, 0, 0, 1, duration, interpolator);
	}

	public static Animation inFromLeftAnimation(long duration, Interpolator interpolator) {
		return slide(-1, 0, 0, 0, duration, interpolator);
	}

	public static Animation outToLeftAnimation(long duration, Interpolator interpolator) {
		return slide(0, -1, 0, 0, duration, interpolator);
	}

	public static Animation inFromRightAnimation(long duration, Interpolator interpolator) {
		return slide(1, 0, 0, 0, duration, interpolator);
	}

	public static Animation outToRightAnimation(long duration, Interpolator interpolator) {
		return slide(0, 1, 0, 0, duration, interpolator);
	}

	public static Animation fadeInAnimation(long duration, long delay) {
		return fade(0, 1, duration, delay);
	}

	public static Animation fadeOutAnimation(long duration, long delay) {
		return fade(1, 0, duration, delay);
	}

	/**
	 * Arguments follow TranslateAnimation's order, the X pair then the Y pair; inFromTopAnimation
	 * passes fromY -1, so with an 800-pixel-tall parent the view starts 800 pixels above its
	 * place.
	 */
	private static Animation slide(float fromX, float toX, float fromY, float toY, long duration,
			Interpolator interpolator) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, fromY,
				Animation.RELATIVE_TO_PARENT, toY);
		animation.setDuration(duration);
		animation.setInterpolator(interpolator);
		return animation;
	}

	private static Animation fade(float from, float to, long duration, long delay) {
		Animation animation = new AlphaAnimation(from, to);
		animation.setDuration(duration);
		// delay is in milliseconds and postpones the fade after the animation starts.
		animation.setStartOffset(delay);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}
}
