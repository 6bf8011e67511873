/*
 * Turns a libGDX fling into exactly one of four direction callbacks by comparing the magnitudes of
 * the two fling velocities.
 */
package com.zenvivik.handler;

import com.badlogic.gdx.input.GestureDetector;

/**
 * Reports a fling as one of four directions, by its stronger axis.
 */
public class SimpleDirectionGestureDetector extends GestureDetector {

	public interface DirectionListener {
		void onLeft();

		void onRight();

		void onUp();

		void onDown();
	}

	public SimpleDirectionGestureDetector(final DirectionListener directionListener) {
		super(new GestureAdapter() {
			@Override
			public boolean fling(float velocityX, float velocityY, int button) {
				// Ties go to the vertical axis: equal magnitudes such as (200, -200) fail this
				// test and report onUp.
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					if (velocityX > 0) {
						directionListener.onRight();
					} else {
						directionListener.onLeft();
					}
				} else if (velocityY > 0) {
					// Screen y grows downwards.
					directionListener.onDown();
				} else {
					directionListener.onUp();
				}
				// GestureAdapter's own fling returns false, so the fling is reported but not
				// marked as handled.
				return super.fling(velocityX, velocityY, button);
			}
		});
	}
}
