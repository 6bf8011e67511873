/*
 * Shows a review request popup over a dimmed backdrop: a box with a title, a divider and four
 * centred text lines drawn through a SpriteBatch, plus two buttons added to the given Stage. The
 * first button records that the review was clicked, opens the store page, grants three hints and
 * hides the popup; the second only hides it. The constructor's steps run in a fixed order, since
 * sizing and positioning act on the objects initView creates.
 */
package com.zenvivik.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.zenvivik.handler.GamePreferenceHandler;

public class ReviewPopup {
	Stage stage;

	Sprite transBg;
	Sprite boxBg;
	Sprite title;
	Sprite line;

	SpriteDrawable nowDrawable;
	SpriteDrawable laterDrawable;
	SpriteDrawable nowActiveDrawble;
	SpriteDrawable leterActive;

	ImageButton btnNow;
	ImageButton btnLater;
	BitmapFont font;

	boolean visible = false;

	/**
	 * initView must come before initSize and initPosition, which set sizes and positions on the
	 * sprites and buttons it creates.
	 */
	public ReviewPopup(Stage _stage) {
		stage = _stage;
		font = new BitmapFont();
		font.setColor(Color.BLACK);
		loadFont();
		initView();
		initSize();
		initPosition();
		addListner();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	private void loadFont() {
		// Replaces the default font made in the constructor.
		font.dispose();
		FileHandle fontFile = Gdx.files
				.internal("font_file/GOTHICB_0.TTF");
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
				fontFile);
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 45;
		font = generator.generateFont(parameter);
		generator.dispose();

	}

	private void initView() {

		transBg = getSprite("my_transparent_bg.png");
		boxBg = getSprite("popup/popup_bg.png");
		title = getSprite("popup/review_title.png");
		nowDrawable = getSpriteDrawable("popup/now_button.png");
		laterDrawable = getSpriteDrawable("popup/later_button.png");
		nowActiveDrawble = getSpriteDrawable("popup/now_button_active.png");
		leterActive = getSpriteDrawable("popup/later_button_active.png");
		line = getSprite("popup/devideline.png");

		// Each button takes its pressed-state image as the second drawable.
		btnNow = new ImageButton(nowDrawable, nowActiveDrawble);
		btnLater = new ImageButton(laterDrawable, leterActive);

		stage.addActor(btnNow);
		stage.addActor(btnLater);
	}

	private void initSize() {
		transBg.setSize(720, 1280);
		line.setSize(504, 31);
		boxBg.setSize(626, 635);
		title.setSize(583, 99);
		btnNow.setSize(184, 79);
		btnLater.setSize(184, 79);
	}

	private void initPosition() {
		transBg.setPosition(0, 0);
		boxBg.setPosition(47, 322);
		title.setPosition(68, 827);
		btnNow.setPosition(83, 360);
		// btnLater copies btnNow's y so the two stay level, which needs btnNow placed first. At x
		// 83 and 460 with width 184, they span 83..267 and 460..644, inside the box's 47..673.
		btnLater.setPosition(460, btnNow.getY());
		line.setPosition(108, 565);
	}

	/**
	 * Each line is centred across a 635-wide area starting at the box's left edge, 47. Wrapping is
	 * on, so a line too wide breaks rather than overflows. y is the top of the text: the three
	 * heading lines sit above the divider at 565..596, and the hint line sits just below it.
	 */
	private void drawText(SpriteBatch batch) {
		batch.begin();
		font.setColor(Color.BLACK);
		font.draw(batch, "Give Review & Rate", 47, 780, 635f, 1, true);
		font.draw(batch, "Word Crush on Google", 47, 723, 635f, 1, true);
		font.draw(batch, "Play store now", 47, 653, 635f, 1, true);
		font.draw(batch, "Get 3 Hint Free", 47, 540, 635f, 1, true);
		batch.end();

	}

	private void addListner() {
		btnNow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GamePreferenceHandler.putReviewClickedPopupStatus();
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.zenvivik.wordcrush");
				// The hint count is read and written back with 3 added, as a long.
				GamePreferenceHandler
						.putHintCount(GamePreferenceHandler.getHintCount() + 3L);
				setVisible(false);
			}

		});
		btnLater.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Writes no preference; it only hides the popup.
				setVisible(false);
			}

		});
	}

	/**
	 * Draws the background sprites, then the stage actors, then the text. The batch is closed
	 * before stage.draw because the stage runs its own begin and end. drawText opens the batch
	 * again, so the text lands above the buttons.
	 */
	public void draw(SpriteBatch batch) {
		batch.begin();
		transBg.draw(batch);
		boxBg.draw(batch);
		title.draw(batch);
		line.draw(batch);
		batch.end();
		stage.act();
		stage.draw();
		drawText(batch);
	}

	/**
	 * Linear filtering smooths the sprites when they are drawn at the sizes from initSize. Each
	 * call loads a new Texture.
	 */
	private Sprite getSprite(String drawablePath) {
		Sprite sprite = new Sprite(new Texture(drawablePath));
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return sprite;
	}
	
	private SpriteDrawable getSpriteDrawable(String drawablePath) {
		Sprite sprite = new Sprite(new Texture(drawablePath));
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new SpriteDrawable(sprite);
	}
}
