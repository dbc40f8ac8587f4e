/*
 * Maps an animation id to a new entrance or exit Animation. Each id has a matching pair: alpha
 * fades, four slides that enter from or leave toward one edge of the parent, a spin that turns
 * twice while growing or shrinking about the view's center, and a flip built from FlipAnimation
 * with a slide and scale. Unknown ids fall back to the alpha fade, so callers always get a
 * non-null animation with its duration set.
 */
package com.tnkfactory.ad;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

class AnimationBuilder {

	/**
	 * Entrance animations end at the view's resting position and full opacity. Slides take 200 ms,
	 * the fade 300, the spin 500 and the flip 550.
	 */
	public static Animation animationForShowing(int animationId) {
		Animation anim = null;
		switch (animationId) {
    		case Constants.ANIMATION_ALPHA:
    			anim = new AlphaAnimation(0.0f, 1.0f);
    			anim.setDuration(300L);
    			break;
    		case Constants.ANIMATION_BOTTOMUP:
    			// Arguments run fromX, toX, fromY, toY as fractions of the parent, so this starts
    			// one full parent height below and rises into place.
    			anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
    				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
    			anim.setDuration(200L);
    			break;
    		case Constants.ANIMATION_TOPDOWN:
    			// Starts one parent height above and drops into place.
    			anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
    					Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
    			anim.setDuration(200L);
    			break;
    		case Constants.ANIMATION_LEFTIN:
    			// Starts one parent width to the left; the RIGHTIN case below mirrors it from the
    			// right.
    			anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
    					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
    			anim.setDuration(200L);
    			break;
    		case Constants.ANIMATION_RIGHTIN:
    			anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
    					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
    			anim.setDuration(200L);
    			break;
    		case Constants.ANIMATION_SPIN:
    			anim = getSpinGrowAnimation();
    			anim.setDuration(500L);
    			break;
    		case Constants.ANIMATION_FLIP:
    			anim = getFlipOnAnimation();
    			anim.setDuration(550L);
    			break;
    			
    		default:
    			anim = new AlphaAnimation(0.0f, 1.0f);
    			anim.setDuration(300L);
    			break;
    	}
		
		return anim;
	}
	
	/**
	 * Exit animations start from the resting position and mirror the entrances; each slide leaves
	 * toward the edge it entered from, e.g. LEFTIN ends one parent width to the left. Most take
	 * 300 ms, the spin and flip 600.
	 */
	public static Animation animationForClosing(int animationId) {
		Animation anim = null;
		
		switch (animationId) {
    		case Constants.ANIMATION_ALPHA:
    			anim = new AlphaAnimation(1.0f, 0.0f);
    			anim.setDuration(300L);
    			break;
    		case Constants.ANIMATION_BOTTOMUP:
    			anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
    					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
    			anim.setDuration(300L);
    			break;
    		case Constants.ANIMATION_TOPDOWN:
    			anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
    					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
    			anim.setDuration(300L);
    			break;
    		case Constants.ANIMATION_LEFTIN:
    			anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
    					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
    			anim.setDuration(300L);
    			break;
    		case Constants.ANIMATION_RIGHTIN:
    			anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
    					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
    			anim.setDuration(300L);
    			break;
    		case Constants.ANIMATION_SPIN:
    			anim = getSpinShrinkAnimation();
    			anim.setDuration(600L);
    			break;
    		case Constants.ANIMATION_FLIP:
    			anim = getFlipOffAnimation();
    			anim.setDuration(600L);
    			break;
    			
    		default:
    			anim = new AlphaAnimation(1.0f, 0.0f);
    			anim.setDuration(300L);
    			break;
    	}
		
		return anim;
	}
	
	
	private static Animation getSpinGrowAnimation() {
		RotateAnimation rotateAnim = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// With sharing off, each child keeps its own interpolator, and the duration that the
		// caller sets on the set reaches both children.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(rotateAnim);
		set.addAnimation(scaleAnim);
		
		return set;
	}
	
	private static Animation getSpinShrinkAnimation() {
		// Reverses the grow, turning -720 degrees while scaling from full size down to nothing
		// about the center.
		RotateAnimation rotateAnim = new RotateAnimation(0, -720, Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(rotateAnim);
		set.addAnimation(scaleAnim);
		
		return set;
	}
	
	private static Animation getFlipOnAnimation() {
		FlipAnimation flipAnim = new FlipAnimation(-86.0f, 0, 0.5f, 0.5f, 0.75f, FlipAnimation.ScaleUpDownEnum.SCALE_NONE);
		// The slide starts 60% of the parent width to the left, and the scale grows from 40%
		// anchored at the view's left-middle edge, both running alongside the flip.
		TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.6f, Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		ScaleAnimation scaleAnim = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(flipAnim);
		set.addAnimation(transAnim);
		set.addAnimation(scaleAnim);
		set.setInterpolator(new AccelerateInterpolator());
	
		return set;
	}
	
	private static Animation getFlipOffAnimation() {
		FlipAnimation flipAnim = new FlipAnimation(0.0f, 90.0f, 0.0f, 0.5f, 0.75f, FlipAnimation.ScaleUpDownEnum.SCALE_NONE);
		// The exit slides to 1.2 parent widths right, fully past the edge, and decelerates; unlike
		// the entrance, it has no scale child.
		TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.2f, 
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		transAnim.setInterpolator(new DecelerateInterpolator());
		
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(flipAnim);
		set.addAnimation(transAnim);
		
		return set;
	}

}
