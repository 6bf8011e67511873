package com.zenvivik.state;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * One screen of the State-based flow. The camera shows the 720x1280 world, y up, origin at the
 * bottom left, stretched over the whole window.
 */
public abstract class State {

	protected GameStateManager gsm;
	protected OrthographicCamera cam;
	/** Every texture that a screen's own loading helpers made, for release. */
	protected final Array<Texture> textures = new Array<Texture>();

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

	/**
	 * Releases what a screen made, once: the given stages, fonts and textures (a null one is
	 * skipped), then every texture in textures. A later call does nothing.
	 */
	protected void release(Disposable... made) {
		if (textures.size == 0) {
			return;
		}
		for (Disposable disposable : made) {
			if (disposable != null) {
				disposable.dispose();
			}
		}
		for (Texture texture : textures) {
			texture.dispose();
		}
		textures.clear();
	}
}
