/*
 * Abstract libGDX Screen base that keeps the game it was built with and a touch point, and leaves
 * pause, resume and dispose empty.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Screen;

/**
 * Base of the older Screen-based flow.
 */
public abstract class MyBaseScreen implements Screen {

	public WordBrain game;
	public float x_touched, y_touched;

	public MyBaseScreen(WordBrain game) {
		this.game = game;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
