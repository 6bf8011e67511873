/*
 * Animates one ImageButton on a Stage as a standalone libGDX Screen. The constructor queues a
 * one-shot action chain, resize sizes the button, places it and adds it to the stage, and render
 * advances and draws the stage. The chain only progresses while the button is in the stage and
 * render calls act.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class MyActionClass implements Screen {

	ImageButton levelTypePopUp;
	Stage stage;
	int index = 0;
	/**
	 * Centered at (400, 240), this 800 by 480 camera spans 0 to 800 and 0 to 480; only its
	 * viewport sizes are read.
	 */
	OrthographicCamera camera = new OrthographicCamera(800, 480);

	public MyActionClass() {

		camera.position.x = 400;
		camera.position.y = 240;
		levelTypePopUp = new ImageButton(new SpriteDrawable(new Sprite(
				new Texture("button.png"))));
		stage = new Stage();
		addAction();
	}

	private void addAction() {
		// Jumps up 480 at once and falls back over 1 s with a bounce. It then squashes to half
		// size and back over 0.2 s each, turns 60 degrees twice half a second apart, and tints red
		// over 0.2 s.
		levelTypePopUp
				.addAction(Actions
						.sequence(Actions.moveBy(0, camera.viewportHeight),
								Actions.moveBy(0, -camera.viewportHeight, 1,
										Interpolation.bounceOut), Actions
										.delay(0.001f), Actions.scaleTo(0.5f,
										0.5f, 0.2f, Interpolation.bounceOut),
								Actions.scaleTo(1, 1, 0.2f,
										Interpolation.bounceOut), Actions
										.rotateBy(60), Actions.delay(0.5f),
								Actions.rotateBy(60), Actions.color(
										Color.RED, 0.2f), Actions.visible(true)));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {

		stage.getViewport().update(width, height);
		// Height is 40% of 480, which is 192; width keeps the button's current aspect ratio.
		levelTypePopUp.setSize(
				(camera.viewportHeight * 40) / 100
						* (levelTypePopUp.getWidth() / levelTypePopUp.getHeight()),
				(camera.viewportHeight * 40) / 100);
		// Places the button at x = 800 * 30 / 100 = 240 and y = 480 / 2 = 240.
		levelTypePopUp.setPosition(camera.viewportWidth * 30 / 100,
				camera.viewportHeight / 2);
		// A centered origin makes scale and rotation pivot on the middle. setTransform(true) is
		// needed because ImageButton is a Group, which ignores scale and rotation without it.
		levelTypePopUp.setOrigin(levelTypePopUp.getWidth() / 2,
				levelTypePopUp.getHeight() / 2);
		levelTypePopUp.setTransform(true);

		stage.addActor(levelTypePopUp);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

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
