/*
 * Shows a timed offer popup over a dimmed full-screen backdrop, with a countdown drawn in a
 * FreeType font. The popup is a panel, a pulsing offer image, a price button and a close button,
 * all added to the given Stage. A Timer thread lowers the shared time field once a second, and
 * each draw call formats it through getTime, which also clears the visible flag once time reaches
 * zero. The visible flag is set only by the two buttons and getTime; draw itself does not check
 * it.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.zenvivik.game.WordBrain;

import java.util.Timer;
import java.util.TimerTask;

public class OfferPopup {
	Stage stage;

	ImageButton btnClose;
	ImageButton btnOffer;
	TextButton btnDone;
	ImageButton bg;
	Sprite transBg;
	BitmapFont font,font2;

	SpriteDrawable drawableNormal;
	SpriteDrawable drawableActive;
	SpriteDrawable drawableOffer;
	SpriteDrawable headerBg;

	boolean visible = false;

	WordBrain game;
	// Written by the timer's thread, read by the render thread.
	private volatile int time;

	/**
	 * loadFont must run before initView, because btnDone's style reads font2.
	 */
	public OfferPopup(Stage _stage, WordBrain game) {
		stage = _stage;
		this.game = game;
		loadFont();
		initView();
		// 300 seconds shows as 05:00. The first tick runs immediately, so the display reads 04:59
		// almost at once and reaches zero about 299 seconds later.
		time = 300;
		// The countdown runs from construction, not from when the popup is first shown. It ticks
		// once per second on the Timer's own thread, starting at once, until it reaches zero.
		Timer timer = new Timer();
		timer.schedule(new DecreaseTime(), 0, 1000);

	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	private void initView() {
		transBg = getSprite("my_transparent_bg.png");
		headerBg = getSpriteDrawable("popup/inapp_popup_new.png");
		drawableOffer = getSpriteDrawable("popup/gamescreen_offer.png");
		drawableNormal = getSpriteDrawable("popup/button.png");
		drawableActive = getSpriteDrawable("popup/button_active.png");
		btnClose = new ImageButton(getSpriteDrawable("popup/close_button.png"));
		btnDone = new TextButton("  $ 5.99",
				new TextButton.TextButtonStyle(drawableNormal, drawableActive,
						null, font2));

		// The backdrop spans 720x1280, the whole area the other coordinates assume. The panel
		// spans 30..730 by 190..1090. The close button, at 615,970 and 84 wide, ends at 699,1054,
		// inside the panel's top-right corner.
		transBg.setSize(720, 1280);
		bg = new ImageButton(headerBg);
		btnOffer = new ImageButton(drawableOffer);

		btnDone.setSize(303, 100);
		btnOffer.setSize(200, 200);
		bg.setSize(700, 900);

		transBg.setPosition(0, 0);
		btnOffer.setPosition(80, 700);
		bg.setPosition(30, 190);
		btnDone.setPosition(208, 290);
		btnClose.setSize(84, 84);
		btnClose.setPosition(615, 970);

		// Scaling pivots on the centre only with this origin, and a Group applies its scale when
		// drawn only with transform on. Each pulse grows to 1.1 over 0.8 s, holds for 0.2 s and
		// shrinks back over 0.8 s, a 1.8 s cycle.
		btnOffer.setOrigin(btnOffer.getWidth() / 2, btnOffer.getHeight() / 2);
		btnOffer.setTransform(true);
		// Endless pulsing scale animation
		btnOffer.addAction(Actions.repeat(
				-1,
				Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.8f), Actions.delay(0.2f),
						Actions.scaleTo(1f, 1f, 0.8f))));
		// Actors are added in draw order, so the close button is drawn last and sits above the
		// panel.
		stage.addActor(bg);
		stage.addActor(btnOffer);
		stage.addActor(btnDone);
		stage.addActor(btnClose);
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				visible = false;
			}
		});
		btnDone.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Requests the purchase and hides the popup at once; nothing here waits for a
				// purchase result.
				game.socialHandler.inAppPurchase(5);
				visible = false;
				super.clicked(event, x, y);
			}
		});

		
	}

	/**
	 * Builds two 45-pixel fonts from the same TrueType file; font2 is set white and serves both
	 * the price button and the countdown. Each generator is disposed only after its font is
	 * generated.
	 */
	private void loadFont() {
		FileHandle fontFile = Gdx.files
				.internal("font_file/GOTHICB_0.TTF");
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
				fontFile);
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 45;
		font = generator.generateFont(parameter);
		FileHandle fontFile1 = Gdx.files
				.internal("font_file/GOTHICB_0.TTF");
		FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(
				fontFile1);
		FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter1.size = 45;
		font2 = generator1.generateFont(parameter1);
		font2.setColor(Color.WHITE);
		generator.dispose();
		generator1.dispose();
	}

	class DecreaseTime extends TimerTask {
		@Override
		public void run() {
			time--;
			// Stops at zero, so the timer's thread can end.
			if (time <= 0) {
				cancel();
			}
		}
	}

	/**
	 * Formats time as minutes and seconds with a fixed leading zero: 300 gives 05:00, 65 gives
	 * 01:05, and 9 gives 00:09 through the padded branch. Because draw calls it every frame, this
	 * is where the popup hides itself once time reaches zero.
	 */
	private String getTime() {
		int min = time / 60;
		int sec = time % 60;
		if (time <= 0) {
			setVisible(false);
		}
		return (sec < 10) ? "0" + min + ":0" + sec : "0" + min + ":" + sec;
	}

	/**
	 * Only clears the panel's actions and sets a centred origin with transform on, so a scale
	 * action added later pivots on the panel's centre; no action is added here.
	 */
	public void scaleAnimation() {
		bg.clearActions();
		bg.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);
		bg.setTransform(true);
	}

	/**
	 * The batch is ended before stage.draw, since the stage begins and ends its own batch. It is
	 * reopened afterwards so the countdown lands above the stage actors. stage.act advances the
	 * offer image's pulse each frame.
	 */
	public void draw(SpriteBatch batch) {
		batch.begin();
		transBg.draw(batch);
		batch.end();
		stage.act();
		stage.draw();
		batch.begin();
		// Zero width with center alignment centres the countdown on x = 450. No wrap: libGDX 1.11
		// wraps at a width under three spaces, where 1.9.4 did not.
		font2.draw(batch, getTime(), 450, 830, 0, 1, false);
		batch.end();
		
	}

	/**
	 * Linear filtering smooths the textures, which are drawn at the sizes set in initView rather
	 * than their pixel sizes. Each call loads a new Texture.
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
