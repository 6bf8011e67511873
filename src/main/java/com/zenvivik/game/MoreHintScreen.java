/*
 * Shows a full-screen hint-purchase menu over the game background. Four priced TextButtons live in
 * a scene2d Stage, while the background, header, popup box, icons and divider lines are plain
 * Sprites drawn by hand. The constructor must run loadFont before initView, then initSizes before
 * initPositions. Each frame, render draws the sprites, then the labels, then the stage, so the
 * buttons sit on top. Escape or Back builds the game screen chosen by callingFrom and hands it to
 * the state manager.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.zenvivik.handler.GlobalVariable;
import com.zenvivik.state.GameStateManager;
import com.zenvivik.state.State;

public class MoreHintScreen extends State {

	private Sprite spGameBg;

	private Stage stage;
	SpriteDrawable normal_1, active_1, normal_2, active_2, normal_3, active_3,
			normal_4, active_4;
	TextButton btn1, btn2, btn3, btn4;
	private Sprite hint1_icon, hint2_icon, hint3_icon, hint4_icon;
	private Sprite adsFree1, adsFree2;
	private Sprite line1, line2, line3;
	private Sprite spHeaderBg;
	private Sprite boxBg;
	WordBrain game;
	/**
	 * Chooses which game screen Escape or Back returns to; each value from 1 to 7 maps to one
	 * screen in setInputProcessor.
	 */
	int callingFrom = 0;
	/**
	 * font draws the 45-size black row labels; font2 is 55-size and is used for the title and the
	 * button price text.
	 */
	private BitmapFont font, font2;

	public MoreHintScreen(GameStateManager gsm, WordBrain _game,
			int callingfrom) {
		super(gsm);
		game = _game;

		stage = new Stage();
		// Sharing the state's camera puts the buttons in the same 720 by 1280 world coordinates as
		// the hand-drawn sprites.
		stage.getViewport().setCamera(cam);
		setInputProcessor(stage);
		callingFrom = callingfrom;
		font = new BitmapFont();
		font.getData().setScale(2f, 2f);
		// Must run before initView: the button styles capture font2, which is still null until
		// loadFont assigns it.
		loadFont();
		initView();
		// Must precede initPositions, which centers the icons and anchors the rows using the
		// heights set here.
		initSizes();
		initPositions();
		addListner();

	}

	private void initView() {

		spGameBg = getSprite("gamescreen/game_bg.png");
		spHeaderBg = getSprite("levelscreen/top_header.png");
		boxBg = getSprite("popup/popup_bg_large.png");
		normal_1 = getSpriteDrawable("popup/doller_small_button.png");
		active_1 = getSpriteDrawable("popup/doller_small_button_active.png");
		normal_2 = getSpriteDrawable("popup/doller_small_button.png");
		active_2 = getSpriteDrawable("popup/doller_small_button_active.png");
		normal_3 = getSpriteDrawable("popup/doller_button_large.png");
		active_3 = getSpriteDrawable("popup/doller_button_large_active.png");
		normal_4 = getSpriteDrawable("popup/doller_button_large.png");
		active_4 = getSpriteDrawable("popup/doller_button_large_active.png");
		// The third style argument is the checked drawable, left null, so only the up and pressed
		// looks differ.
		btn1 = new TextButton("5", new TextButton.TextButtonStyle(normal_1,
				active_1, null, font2));
		btn2 = new TextButton("10", new TextButton.TextButtonStyle(normal_2,
				active_2, null, font2));
		btn3 = new TextButton("10", new TextButton.TextButtonStyle(normal_3,
				active_3, null, font2));
		btn4 = new TextButton("15", new TextButton.TextButtonStyle(normal_4,
				active_4, null, font2));
		stage.addActor(btn1);
		stage.addActor(btn2);
		stage.addActor(btn3);
		stage.addActor(btn4);
		// Identical images are loaded into separate sprites because each sprite carries its own
		// position; the same goes for the ad-free icons and the lines.
		hint1_icon = getSprite("popup/hint_icon_popup.png");
		hint2_icon = getSprite("popup/hint_icon_popup.png");
		hint3_icon = getSprite("popup/hint_icon_popup.png");
		hint4_icon = getSprite("popup/hint_icon_popup.png");
		adsFree1 = getSprite("popup/adsfree_icon_popup.png");
		adsFree2 = getSprite("popup/adsfree_icon_popup.png");
		line1 = getSprite("popup/divide_strok.png");
		line2 = getSprite("popup/divide_strok.png");
		line3 = getSprite("popup/divide_strok.png");
	}

	/**
	 * Sizes are in the fixed 720 by 1280 world; the two lower buttons are taller (121) because
	 * their rows carry two label lines in drawText.
	 */
	private void initSizes() {

		spGameBg.setSize(720, 1280);
		spHeaderBg.setSize(720, 122);
		boxBg.setSize(720, 888);
		btn1.setSize(184, 79);
		btn2.setSize(184, 79);
		btn3.setSize(184, 121);
		btn4.setSize(184, 121);

		hint1_icon.setSize(65, 65);
		hint2_icon.setSize(65, 65);
		hint3_icon.setSize(65, 65);
		hint4_icon.setSize(65, 65);
		adsFree1.setSize(65, 65);
		adsFree2.setSize(65, 65);
		line1.setSize(488, 4);
		line2.setSize(488, 4);
		line3.setSize(488, 4);

	}

	private void initPositions() {

		spGameBg.setPosition(0, 0);
		// Keeps the header flush with the top edge: 1280 - 122 = 1158.
		spHeaderBg.setPosition(0, 1280 - spHeaderBg.getHeight());
		boxBg.setPosition(0, 250);
		// With the box at y 250, the first row sits at 250 + 740 = 990. The other rows use fixed y
		// values of 790, 580 and 360 and share its x of 500.
		btn1.setPosition(500, boxBg.getY() + 740);
		btn2.setPosition(btn1.getX(), 790);
		btn3.setPosition(btn1.getX(), 580);
		btn4.setPosition(btn1.getX(), 360);

		// Short rows center the icon vertically: for btn1, 990 + (79 - 65) / 2 = 997.
		hint1_icon.setPosition(35, btn1.getY()
				+ (btn1.getHeight() - hint1_icon.getHeight()) / 2);
		hint2_icon.setPosition(hint1_icon.getX(), btn2.getY()
				+ (btn2.getHeight() - hint1_icon.getHeight()) / 2);
		// Tall rows instead align the icon's top with the button's top: 580 + (121 - 65) = 636.
		// This leaves room for the ad-free icon below it.
		hint3_icon.setPosition(hint1_icon.getX(), btn3.getY()
				+ (btn3.getHeight() - hint1_icon.getHeight()));
		hint4_icon.setPosition(hint1_icon.getX(), btn4.getY()
				+ (btn4.getHeight() - hint1_icon.getHeight()));
		// The ad-free icon goes 5 units under the hint icon: 636 - 65 - 5 = 566 for the third row.
		adsFree1.setPosition(hint1_icon.getX(), hint3_icon.getY()
				- adsFree1.getHeight() - 5);
		adsFree2.setPosition(hint1_icon.getX(), hint4_icon.getY()
				- adsFree2.getHeight() - 5);

		// Each divider sits 50 below its row's button at x 116, for example 990 - 50 = 940 for the
		// first.
		line1.setPosition(116, btn1.getY() - 50);
		line2.setPosition(116, btn2.getY() - 50);
		line3.setPosition(116, btn3.getY() - 50);
	}

	private void addListner() {
	}

	/**
	 * The key adapter goes first in the multiplexer and the stage second, and the multiplexer
	 * replaces any global input processor installed before.
	 */
	private void setInputProcessor(Stage _stage) {

		// Escape or Back returns to the game screen this one was opened from
		InputProcessor temp = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {

				// Checks the live key state rather than keycode, so the branch runs whenever
				// either key is held as any key-down event arrives.
				if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)
						|| Gdx.input.isKeyPressed(Input.Keys.BACK)) {
					if (callingFrom == 1) {
						gsm.set(new GameScreenFourWord(gsm, game));
					} else if (callingFrom == 2) {
						gsm.set(new GameScreenPicture(gsm, game));
					} else if (callingFrom == 3) {
						gsm.set(new GameScreenTwoWord(gsm, game));
						dispose();
					} else if (callingFrom == 4) {
						// Values 4 to 7 reuse GameScreenOther, each with a different
						// GlobalVariable data set and integer argument.
						gsm.set(new GameScreenOther(gsm, game,
								GlobalVariable.worldcity_data, 3));
						dispose();
					} else if (callingFrom == 5) {
						gsm.set(new GameScreenOther(gsm, game,
								GlobalVariable.usa_city_data, 4));
						dispose();
					} else if (callingFrom == 6) {
						gsm.set(new GameScreenOther(gsm, game,
								GlobalVariable.animal_data, 5));
						dispose();
					} else if (callingFrom == 7) {
						gsm.set(new GameScreenOther(gsm, game,
								GlobalVariable.bollywood_data, 6));
						dispose();
					}

					dispose();
				}

				// Returning false passes the event on, so the stage, next in the multiplexer, also
				// receives it.
				return false;
			}

		};
		// Keeps the Android system from handling Back, so the key reaches keyDown.
		Gdx.input.setCatchBackKey(true);
		InputMultiplexer im = new InputMultiplexer();
		im.addProcessor(temp);
		im.addProcessor(_stage);
		Gdx.input.setInputProcessor(im);

	}


	/**
	 * Each call creates a new Texture and registers it in the inherited textures list. Linear
	 * filtering smooths the image because the sprites are resized from their image size.
	 */
	private Sprite getSprite(String drawablePath) {
		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return sprite;
	}

	private SpriteDrawable getSpriteDrawable(String drawablePath) {
		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new SpriteDrawable(sprite);
	}

	private SpriteDrawable getSpriteDrawablePressed(String drawablePath) {
		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		SpriteDrawable spriteDrawableAlpha = new SpriteDrawable(
				getActiveSprite(sprite));
		return spriteDrawableAlpha;
	}

	private Sprite getActiveSprite(Sprite pSprite) {
		Color color = pSprite.getColor();
		color.a = 0.5f;
		pSprite.setColor(color);
		return pSprite;
	}

	@Override
	protected void handleInput() {

	}

	@Override
	public void update(float dt) {

	}

	@Override
	public void render(SpriteBatch sb) {
		sb.setProjectionMatrix(cam.combined);

		// Only the color buffer is cleared, using whatever clear color the GL state already holds.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		sb.begin();

		spGameBg.draw(sb);
		spHeaderBg.draw(sb);
		boxBg.draw(sb);
		hint1_icon.draw(sb);
		hint2_icon.draw(sb);
		hint3_icon.draw(sb);
		hint4_icon.draw(sb);
		adsFree1.draw(sb);
		adsFree2.draw(sb);
		line1.draw(sb);
		line2.draw(sb);
		line3.draw(sb);
		sb.end();
		// Labels use a separate begin/end after the sprites. The stage then draws with its own
		// batch, so the buttons are painted last and appear over everything.
		drawText(sb);
		// Without an argument, act advances the stage's actions by the frame's delta time.
		stage.act();
		stage.draw();

	}

	private void drawText(SpriteBatch batch) {
		batch.begin();
		font2.setColor(Color.WHITE);
		// Centers the title across the full 720 width (alignment 1 is center), with wrapping on.
		// Its top is at 1158 + 90 = 1248.
		font2.draw(batch, "Out Of Hints ?", 0, 90 + spHeaderBg.getY(), 720, 1,
				true);

		font.setColor(Color.BLACK);
		// BitmapFont.draw takes y as the top of the text. Every label starts at x = 35 + 65 + 40 =
		// 140, just right of the icons. Short rows put the label top 60 above the button's bottom,
		// 1050 for btn1.
		font.draw(batch, "Buy 10 Hints", hint1_icon.getX()
				+ hint1_icon.getWidth() + 40, btn1.getY() + 60);
		font.draw(batch, "Buy 30 Hints", hint1_icon.getX()
				+ hint1_icon.getWidth() + 40, btn2.getY() + 60);
		// Two-line rows place the hint label top at y + 105 and "Turn Off Ads" at y + 50, both
		// within the 121-high button span.
		font.draw(batch, "Buy 30 Hints", hint1_icon.getX()
				+ hint1_icon.getWidth() + 40, btn3.getY() + 105);
		font.draw(batch, "Turn Off Ads", hint1_icon.getX()
				+ hint1_icon.getWidth() + 40, btn3.getY() + 50);

		font.draw(batch, "Buy 100 Hints", hint1_icon.getX()
				+ hint1_icon.getWidth() + 40, btn4.getY() + 105);
		font.draw(batch, "Turn Off Ads", hint1_icon.getX() + hint1_icon.getWidth()
				+ 40, btn4.getY() + 50);
		batch.end();

	}

	private void loadFont() {
		// Replaces the default font made in the constructor.
		font.dispose();
		// Both fonts come from the same TTF. The generators are disposed at the end because
		// generated fonts keep their own glyph textures.
		FileHandle fontFile = Gdx.files
				.internal("font_file/GOTHICB_0.TTF");
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);

		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 45;
		font = generator.generateFont(parameter);

		FileHandle fontFile1 = Gdx.files
				.internal("font_file/GOTHICB_0.TTF");
		FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(fontFile1);

		FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter1.size = 55;
		font2 = generator1.generateFont(parameter1);
		font2.setColor(Color.WHITE);

		generator.dispose();
		generator1.dispose();
	}

	@Override
	public void resize() {
		// Re-applies the state's camera to the stage's viewport after a resize.
		stage.getViewport().setCamera(cam);
	}

	@Override
	public void dispose() {
		// The stages, fonts and textures that this screen made.
		release(stage, font, font2);
		// Nulling the field after disposal makes later dispose calls skip the background texture.
		if (spGameBg != null) {
			spGameBg.getTexture().dispose();
			spGameBg = null;
		}

	}

}
