package com.zenvivik.state;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * One screen of the State-based flow. The camera shows the 720x1280 world, y up, origin at the
 * bottom left, stretched over the whole window.
 */
public abstract class State {

	protected GameStateManager gsm;
	protected OrthographicCamera cam;

	protected State(GameStateManager gsm) {
		this.gsm = gsm;
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 720, 1280);
	}

	protected abstract void handleInput();

	public abstract void update(float dt);

	public abstract void render(SpriteBatch sb);

	public abstract void resize();

	public abstract void dispose();
}
