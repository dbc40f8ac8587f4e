/*
 * Animates a turn about the Y axis. initialize converts the centre fractions into pixels once the
 * view's size is known. On each frame, applyTransformation interpolates the angle, lets a Camera
 * build the 3D rotation matrix, and shifts that matrix so the turn happens about the centre.
 */
package com.tnkfactory.ad;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis, from one angle to another, around a centre given as
 * fractions of the view's size.
 */
class FlipAnimation extends Animation {
	enum ScaleUpDownEnum {
		SCALE_NONE
	}

	private final float fromDegrees;
	private final float toDegrees;
	private final float centerXFraction;
	private final float centerYFraction;
	private float centerX;
	private float centerY;
	private Camera camera;

	FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float scale, ScaleUpDownEnum scaleType) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerXFraction = centerX;
		this.centerYFraction = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Android calls initialize before any frame, so the centre and camera are ready for
		// applyTransformation. For example, fraction 0.5 on a 200 px wide view gives 100.
		centerX = centerXFraction * width;
		centerY = centerYFraction * height;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// For example, going from 0 to 90 degrees at interpolatedTime 0.5 gives 45.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's rotation from building up on the camera's state.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The matrix moves the centre to the origin before rotating and moves it back afterwards.
		// Without both translations the view would turn about its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
