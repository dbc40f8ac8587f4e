package com.tnkfactory.ad;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis, from one angle to another, around a centre given as
 * fractions of the view's size, optionally scaling it on the way.
 */
class FlipAnimation extends Animation {
	enum ScaleUpDownEnum {
		SCALE_UP, SCALE_DOWN, SCALE_CYCLE, SCALE_NONE
	}

	private final float fromDegrees;
	private final float toDegrees;
	private final float centerXFraction;
	private final float centerYFraction;
	private final float scale;
	private final ScaleUpDownEnum scaleType;
	private float centerX;
	private float centerY;
	private Camera camera;

	FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float scale, ScaleUpDownEnum scaleType) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerXFraction = centerX;
		this.centerYFraction = centerY;
		this.scale = scale;
		this.scaleType = scaleType;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = centerXFraction * width;
		centerY = centerYFraction * height;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
		float factor = 1f;
		switch (scaleType) {
		case SCALE_UP:
			factor = scale + (1f - scale) * interpolatedTime;
			break;
		case SCALE_DOWN:
			factor = 1f - (1f - scale) * interpolatedTime;
			break;
		case SCALE_CYCLE:
			factor = 1f - (1f - scale) * (interpolatedTime <= 0.5f ? interpolatedTime * 2 : (1f - interpolatedTime) * 2);
			break;
		default:
			break;
		}
		if (factor != 1f) {
			matrix.preScale(factor, factor, centerX, centerY);
		}
	}
}
