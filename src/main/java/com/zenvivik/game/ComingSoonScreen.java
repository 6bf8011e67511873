/*
 * Shows a background sprite, two lines of text and the more-apps button from Assets in a world 100
 * units tall centred on the origin. show must run before resize and render, since it fetches sp_bg
 * and btn_moreapps and hooks the button to ReviewHandler.startMoreApp. resize then fits the width
 * to the window's aspect and lays out the sprite and the button. Escape or back leads to a new
 * MyLevelScreen.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvivik.handler.Assets;
import com.zenvivik.handler.ReviewHandler;

public class ComingSoonScreen extends MyBaseScreen {

	public float VIEWPORT_WIDTH, VIEWPORT_HEIGHT;
	OrthographicCamera camera;
	TextButton btn_moreapps;
	ClickListener moreAppsListener;
	SpriteBatch batch;
	BitmapFont font,font2;
	Sprite sp_bg;
	Stage stage;
	WordBrain game;
	int callingFrom;

	public ComingSoonScreen(WordBrain game,int callingFrom) {
		super(game);
		this.game=game;
		VIEWPORT_WIDTH = 100;
		VIEWPORT_HEIGHT = 100f;
		this.callingFrom= callingFrom;

		camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
		camera.position.set(0, 0, 0);
		camera.update();
		stage = new Stage();
		
		batch = Assets.getInstance().batch;
		font = Assets.getInstance().font;
		// The scale is set on the font object held by Assets, so it stays in force for every other
		// user of that font.
		font.getData().setScale(0.1f, 0.1f);
		
	}

	@Override
	public void render(float delta) {
		batch.setProjectionMatrix(camera.combined);
		Gdx.gl.glClearColor(0, 0, 0, 8);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	
		batch.begin();
		sp_bg.draw(batch);
		sp_bg.setAlpha(0.8f);
		// The x terms cancel to 0, so the text starts at the screen's centre line; y is -50 + 70 =
		// 20 for a height of 100.
		font.draw(batch, "We Will Bang soon!!", -camera.viewportWidth / 2 + camera.viewportWidth / 2,
				-camera.viewportHeight / 2 + camera.viewportHeight * 70 / 100);
		font.draw(batch, "with more amazing picture/words", -camera.viewportWidth / 2 + camera.viewportWidth / 2,
				-camera.viewportHeight / 2 + camera.viewportHeight * 60/ 100);
	
		batch.end();
		
	
		
		stage.draw();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Height stays 100 and width follows the window's aspect: a 720 by 1280 window gives 100 /
		// 1280 * 720 = 56.25 units.
		camera.viewportWidth = (VIEWPORT_HEIGHT / height) * width;
		camera.update();
		stage.getViewport().setCamera(camera);
		sp_bg.setSize(camera.viewportWidth, camera.viewportHeight);
		sp_bg.setPosition(-camera.viewportWidth / 2, -camera.viewportHeight / 2);

		// Height is 11 percent of the view, 11 units, and width keeps the button's current aspect,
		// so a 200 by 100 button becomes 22 by 11.
		btn_moreapps.setSize(camera.viewportHeight * 11 / 100 * (btn_moreapps.getWidth() / btn_moreapps.getHeight()),	camera.viewportHeight * 11 / 100);
		// The x works out to minus half the button width, which centres it; y is -50 + 30 = -20.
		btn_moreapps.setPosition(-camera.viewportWidth / 2 + (camera.viewportWidth-btn_moreapps.getWidth()) / 2,
				-camera.viewportHeight / 2 + camera.viewportHeight * 30 / 100);
		
		// Group.addActor detaches the actor from its old parent first, so repeated resizes do not
		// add the button twice.
		stage.addActor(btn_moreapps);
		
		
	}

	@Override
	public void show() {
		Gdx.input.setCatchBackKey(true);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		InputProcessor temp = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
	
				// Escape, or the Android back key
				if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK)) {
					game.setScreen(new MyLevelScreen(game));
				}
				// Returning false leaves the key event unconsumed.
				return false;
			}
		};

		// The stage gets each event before the key handler does.
		InputMultiplexer multiplexer = new InputMultiplexer(stage,temp);
	
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);

		sp_bg = Assets.getInstance().sp_bg;
		btn_moreapps=Assets.getInstance().btn_moreapps;
		
		btn_moreapps.addListener(moreAppsListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				ReviewHandler.startMoreApp();
				
			}
		});
		
			
	}


	@Override
	public void hide() {
		// btn_moreapps is shared through Assets, so the listener that show added leaves with the
		// screen; navigation builds a new screen each time, so the stage goes too.
		btn_moreapps.removeListener(moreAppsListener);
		stage.dispose();
	}

}
