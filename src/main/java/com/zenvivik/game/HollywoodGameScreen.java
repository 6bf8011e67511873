/*
 * Runs one picture-and-word round of a letter puzzle in libGDX: a picture from a numbered atlas,
 * sixteen letter tiles spelling the word's scrambled form, and a row of answer slots as long as
 * the correct word. The constructor and show build fonts, sprites and buttons, resize lays
 * everything out in a camera 100 units tall, and render draws the sprites, then the stage and,
 * when flagged, the offer animation and popup. touchDown and touchDragged record picked tiles in
 * gameTouchedArray and fill slots, and touchUp calls checkGame, which hands the round to
 * wrongAction or correctWordAction. A correct answer saves progress and starts the falling-tile
 * and slot animations, and finishGame, driven by render, loads the next word after a frame count.
 * Persistent counters in GamePreferenceHandler decide when ads, a review prompt and a timed
 * purchase offer appear.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenvivik.handler.Assets;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.handler.GlobalVariable;
import com.zenvivik.handler.StoreType;
import com.zenvivik.handler.Word;

import java.util.Calendar;

/**
 * Acts as its own InputProcessor; show registers it first in the multiplexer, and every handler
 * here returns false, so each event also reaches the back-key adapter and both stages.
 */
public class HollywoodGameScreen extends MyBaseScreen implements InputProcessor {

	/**
	 * btns holds the sixteen letter tiles of a 4x4 grid; btns_small, the answer slots, stays null
	 * until startNewGame sizes it to the correct word's length.
	 */
	TextButton[] btns_small, btns = new TextButton[16];

	TextButton.TextButtonStyle btn_style, btn_small_style, hint_style, btn_active_style, btn_active_small_style, gethint_style;
	TextButton btn_gethint, btn_hint,btn_offer;
	TextButton btn_pic;
	Sprite sp_bg,sp_line_up,sp_pic,sp_header,sp_line_down,sp_pic_border, sp_offer,sp_offer_bg,sp_trans;
	String wrongWord = "", correctWord = "";

	boolean isGameCompleted = false, showAnswer = false;

	Vector3 touch = new Vector3();

	float x_touched, y_touched, max_wid, max_hgt, max_small_wid, max_small_hgt;
	/**
	 * Number of picks made so far, which is also the next free position in gameTouchedArray;
	 * setAnswerText writes into slot index-1, so slots fill strictly left to right.
	 */
	int index = 0;
	boolean gameAreaTouched = false;
	boolean isGetHintClicked = false, isShowHintClicked = false, isWrong = false, isCorrect = false;
	// 1-based indices of the tiles picked for each answer slot; 0 means the slot is empty
	private int[] gameTouchedArray;
	private int gameIndex = 0, hintUsedForCurrentGame = 0;
	int showAnswerCount = 0;
	/**
	 * isPicScale is true while the picture is enlarged; the touch handlers and the hint button
	 * ignore input then, and render skips the offer layers.
	 */
	boolean isAllGameFinished = false, isPicScale = false,isToShowOffer=false,isToShowOfferPopup=false;

	WordBrain game;
	/**
	 * World units: the height stays 100 and resize derives the width from the window's aspect
	 * ratio.
	 */
	public float VIEWPORT_WIDTH;
	public float VIEWPORT_HEIGHT;
	OrthographicCamera camera;

	public HollywoodGameScreen(WordBrain game) {
		super(game);
		this.game = game;

		VIEWPORT_WIDTH = 100;
		VIEWPORT_HEIGHT = 100;
		camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
		// Centered at the origin, so the view spans -width/2..width/2 and -50..50; every layout
		// offset below starts from -viewportWidth/2 or -viewportHeight/2 for this reason.
		camera.position.set(0, 0, 0);
		camera.update();
		stage = new Stage();
		stage_offer = new Stage();

		float fps = 0.2f;
		// Each offer frame lasts 0.2 s.
		anim_offer = new Animation(fps, Assets.getInstance().offer_anim_rgn);
		anim_offer.setPlayMode(Animation.PlayMode.LOOP);
		
		FileHandle fontFile = Gdx.files.internal("fonts/GOTHIC.TTF");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        
        FileHandle fontFile1 = Gdx.files.internal("fonts/GOTHICB.TTF");
        FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(fontFile1);
        
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 20;
        
        FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter1.size = 80;
        
		// Glyphs are rendered at 20 and 80 pixels and then scaled into world units, about 20*0.15
		// = 3 and 80*0.06 = 4.8 units in a view 100 units tall; font, from the bold face, serves
		// hint, slot and offer buttons, and font2 the large tiles.
		font = generator1.generateFont(parameter);
		font2 = generator.generateFont(parameter1);
		
		font.getData().setScale(0.15f, 0.15f);
		font2.getData().setScale(0.06f, 0.06f);
		
		batch = Assets.getInstance().batch;
		// Placeholder picture; startNewGame swaps in the round's atlas region before any layout
		// uses sp_pic's aspect ratio.
		sp_pic = new Sprite(new Texture("imgtrans.png"));
		sp_pic.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		pic_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_pic)), new TextureRegionDrawable(new TextureRegion(sp_pic)), null, font);
		btn_pic = new TextButton("", pic_style);
		btn_pic.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The enlarged state is 70% of the view height, keeping the picture's aspect,
				// anchored at the view's bottom-left corner; the other branch restores the size
				// resize gives, 24% of the view width, centered in the border.
				if(!isPicScale){
					btn_pic.setSize(camera.viewportHeight * 70.0f / 100.0f * (sp_pic.getWidth() / sp_pic.getHeight()), camera.viewportHeight * 70.0f / 100.0f);
					btn_pic.setPosition(-camera.viewportWidth * 50.f / 100.0f, -camera.viewportHeight * 50.f / 100.0f);
					
					isPicScale=true;
				}else{
					btn_pic.setSize(camera.viewportWidth * 24.f / 100.0f * (sp_pic.getWidth() / sp_pic.getHeight()), camera.viewportWidth * 24.f / 100.0f);
					btn_pic.setPosition(sp_pic_border.getX()+((sp_pic_border.getWidth() - btn_pic.getWidth()) / 2.0f), sp_pic_border.getY()+((sp_pic_border.getHeight() - btn_pic.getHeight()) / 2.0f));
					
					isPicScale=false;
				}
			}
			
		});
		
		startNewGame();
	}

	private void startNewGame() {
		// With no loaded data nothing below is set for a round, while the ad, offer and review
		// counters further down still run.
		if (GlobalVariable.hollywood_actor_data.size() > 0) {
			// The word and picture are chosen by the saved games-played count for category 3,
			// which correctWordAction advances.
			if (GamePreferenceHandler.getGamesPlayed(3) < GlobalVariable.hollywood_actor_data.size()) {
				// The saved count doubles as the 0-based word index, so the game resumes at the
				// first unsolved word.
				gameIndex = GamePreferenceHandler.getGamesPlayed(3);
				Word word = GlobalVariable.hollywood_actor_data.get(gameIndex);
				wrongWord = word.getWrongWord();
				correctWord = word.getCorrectWord();
				
				// each picture pack holds 20 pictures
				int i=gameIndex/20;
				
				// Example: gameIndex 45 gives i = 2, so region "46" is looked up in
				// pictures/hollywood3.pack; regions are named by the 1-based word number.
				TextureRegion rgn=Assets.getInstance().manager.get("pictures/hollywood" + (i+1) + ".pack", TextureAtlas.class).findRegion(""+(gameIndex+1));
				sp_pic.setRegion(rgn);
				sp_pic.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				sp_pic=new Sprite(Assets.getInstance().manager.get("pictures/hollywood" + (i+1) + ".pack", TextureAtlas.class).findRegion(""+(gameIndex+1)));
		        
				// btn_pic was built with pic_style, whose up drawable now shows the new picture.
				pic_style.up=new TextureRegionDrawable(new TextureRegion(sp_pic));
				
				// Both arrays are sized to the correct word; addSmallButtons must fill btns_small
				// before layout, hints or touches read it.
				btns_small = new TextButton[correctWord.length()];
				gameTouchedArray = new int[correctWord.length()];
			} else {
				// render sees this flag on its next frame and switches to ComingSoonScreen.
				isAllGameFinished = true;
			}
		}
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			checkAdsDisplay();
		}
		// The offer counter in checkOfferDisplay only advances while this separate game-count
		// preference reads 0.
		if (GamePreferenceHandler.getGameSessionOfferGameCount() == 0) {
			checkOfferDisplay();
		}
		if (!GamePreferenceHandler.getReviewClickedPopupStatus()&&StoreType.GOOGLESTORE) {
			checkReviewDisplay();
		}
	}

	BitmapFont font,font2;
	TextButton.TextButtonStyle pic_style;
	Stage stage,stage_offer;
	SpriteBatch batch;
	
	TextureRegion currentFrame;
	Animation anim_offer;
	float stateTime;
	
	@Override
	public void render(float delta) {
		if (isAllGameFinished) {
			game.setScreen(new ComingSoonScreen(game, 2));
			// setScreen hid and disposed this screen's stage.
			return;
		}
		batch.setProjectionMatrix(camera.combined);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Background, header, lines and border go in one batch pass before the stage, so tiles,
		// slots and buttons are drawn over them.
		batch.begin();
		sp_bg.draw(batch);
		sp_header.draw(batch);
		sp_line_up.draw(batch);
		sp_line_down.draw(batch);
		sp_pic_border.draw(batch);
		batch.end();
		// While showAnswer is set, finishGame runs once per frame, counting frames until the next
		// word.
		if (showAnswer) {
			finishGame();
		}
		
		// The label shows the stored hint count minus one; showHint likewise needs a stored count
		// above 1, that is, a shown count of at least 1.
		btn_hint.setText("" + (GamePreferenceHandler.getHintCount() - 1));

		stage.act(delta);
		stage.draw();
		
		// Both offer layers are drawn after the stage so they cover it, the popup last so it sits
		// above the animation.
		if(isToShowOffer&&!isPicScale){
			drawOfferAnimation();
		}
		
		if(isToShowOfferPopup&&!isPicScale){
			drawOfferPopup();
		}
	}

	/**
	 * Returns the position of the first tile in wrongWord holding exactly c, case-sensitive; a
	 * letter that is absent also yields 0, the first tile.
	 */
	private int getIndex(char c) {
		for (int i = 0; i < wrongWord.length(); i++) {
			if (wrongWord.charAt(i) == c) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Runs the win animation: clears pending tile actions, then tilts every tile and drops it off
	 * screen, with the slot animation started once the last tile is queued.
	 */
	private void addAction() {
		for (int i = 0; i < btns.length; i++) {
			btns[i].clearActions();
		}
		for (int i = 0; i < btns.length; i++) {
			btns[i].setOrigin(btns[i].getWidth() / 2.0f, btns[i].getHeight() / 2.0f);
			btns[i].setTransform(true);
			// Delays depend on the row i/4: row 0 waits 0.8 s and row 3 waits 0.2 s, so the bottom
			// row falls first; each fall moves a full view height down over 2 s with a bounce.
			btns[i].addAction(Actions.sequence(Actions.rotateBy(10), Actions.delay(0.2f * (4 - (i / 4)))
					, Actions.moveBy(0, -camera.viewportHeight, 2.0f, Interpolation.bounceOut), Actions.delay(1.5f * (4 - (i / 4))), Actions.visible(true)));
			if (i == btns.length - 1) {
				showAnswerAnimation();
			}
		}
	}

	/**
	 * Detaches the current slots from the stage; finishGame calls this before startNewGame
	 * replaces btns_small, or the old actors would stay on screen.
	 */
	private void removeSmallButtons() {
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].remove();
		}
	}

	/**
	 * Each call is one frame; after 200 frames (about 3.3 s at 60 fps, longer at lower rates) the
	 * next word is set up.
	 */
	private void finishGame() {
		isGameCompleted = false;
		showAnswerCount++;
		// wait a number of frames before loading the next word
		if (showAnswerCount > 200) {
			showAnswerCount = 0;
			showAnswer = false;
			gameIndex++;
			// Order matters: old slots leave the stage, startNewGame loads the word and
			// reallocates arrays, tiles get new letters and positions, then new slots are created
			// and only then laid out.
			removeSmallButtons();
			startNewGame();
			initGameButtons();
			addSmallButtons();
			initGameSmallButons();
		}
	}

	/**
	 * Slots shrink to 20% over 1.5 s and bounce back over 1 s; setting showAnswer starts the frame
	 * count in render.
	 */
	private void showAnswerAnimation() {
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].clearActions();
		}
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].setOrigin(btns_small[i].getWidth() / 2.0f, btns_small[i].getHeight() / 2.0f);
			btns_small[i].setTransform(true);
			btns_small[i].addAction(Actions.sequence(Actions.scaleTo(0.2f, 0.2f, 1.5f, Interpolation.bounceOut), Actions.delay(0f), Actions.scaleTo(1f, 1f, 1.0f, Interpolation.bounceOut), Actions.delay(1.0f), Actions.visible(true)));
		}
		showAnswer = true;
	}


	@Override
	public void resize(int width, int height) {
		// Example: a 1080x1920 window gives 100/1920*1080 = 56.25 units of width for 100 units of
		// height.
		camera.viewportWidth = (VIEWPORT_HEIGHT / height) * width;
		camera.update();

		// The stages share this camera, so actor coordinates are in the same world units as the
		// sprites.
		stage.getViewport().setCamera(camera);
		stage_offer.getViewport().setCamera(camera);
		
		sp_bg.setSize(camera.viewportWidth, camera.viewportHeight);
		sp_bg.setPosition(-camera.viewportWidth / 2.0f, -camera.viewportHeight / 2.0f);
		
		// The border's height is 30% of the view width, its width keeps the texture's aspect, and
		// it is centered horizontally with its top 1% of the view height below the top edge.
		sp_pic_border.setSize(camera.viewportWidth * 30.f / 100.0f * (sp_pic_border.getWidth() / sp_pic_border.getHeight()), camera.viewportWidth * 30.f / 100.0f);
		sp_pic_border.setPosition(-camera.viewportWidth / 2.0f + ((camera.viewportWidth - sp_pic_border.getWidth()) / 2.0f), camera.viewportHeight / 2.0f - sp_pic_border.getHeight() - (camera.viewportHeight * 1.0f / 100.0f));
		
		// The picture is 24% of the view width high and centered inside the border.
		btn_pic.setSize(camera.viewportWidth * 24.f / 100.0f * (sp_pic.getWidth() / sp_pic.getHeight()), camera.viewportWidth * 24.f / 100.0f);
		btn_pic.setPosition(sp_pic_border.getX() + ((sp_pic_border.getWidth() - btn_pic.getWidth()) / 2.0f), sp_pic_border.getY() + ((sp_pic_border.getHeight() - btn_pic.getHeight()) / 2.0f));
		
		// The header is 15% of the view height and vertically centered on the border.
		sp_header.setSize(camera.viewportHeight * 15.0f / 100.0f * (sp_header.getWidth() / sp_header.getHeight()), camera.viewportHeight * 15.0f / 100.0f);
		sp_header.setPosition(-camera.viewportWidth / 2.0f + ((camera.viewportWidth - sp_header.getWidth()) / 2.0f), sp_pic_border.getY() + ((sp_pic_border.getHeight() - sp_header.getHeight()) / 2.0f));

		sp_line_up.setSize(camera.viewportHeight * 3.0f / 100.0f * (sp_line_up.getWidth() / sp_line_up.getHeight()), camera.viewportHeight * 3.0f / 100.0f);
		// The upper line sits below the picture band by 24% of the view width plus its own height;
		// the tile grid hangs from it.
		sp_line_up.setPosition(-camera.viewportWidth / 2.0f + ((camera.viewportWidth - sp_line_up.getWidth()) / 2.0f), sp_pic_border.getY() - (camera.viewportWidth * 24.0f / 100.0f)-sp_line_up.getHeight());
		
		btn_gethint.setSize(camera.viewportHeight * 8.0f / 100.0f * (btn_gethint.getWidth() / btn_gethint.getHeight()), camera.viewportHeight * 8.0f / 100.0f);
		// The get-hint button is centered in the gap between the header's left edge and the
		// border's left edge.
		btn_gethint.setPosition(sp_header.getX()+((sp_pic_border.getX()-sp_header.getX()-btn_gethint.getWidth())/2.0f), sp_header.getY() + ((sp_header.getHeight() - btn_gethint.getHeight()) / 2.0f));
		
		btn_hint.setSize(camera.viewportHeight * 8.0f / 100.0f * (btn_hint.getWidth() / btn_hint.getHeight()), camera.viewportHeight * 8.0f / 100.0f);
		// The hint button mirrors that gap on the border's right side, reusing the left gap's
		// width.
		btn_hint.setPosition(sp_pic_border.getX()+sp_pic_border.getWidth()+((sp_pic_border.getX()-sp_header.getX()-btn_gethint.getWidth())/2.0f), sp_header.getY() + ((sp_header.getHeight() - btn_gethint.getHeight()) / 2.0f));
		
		// These calls read sp_line_up and sp_pic_border, so they must come after those are placed.
		initOfferPopup();
		
		initGameButtons();
		initGameSmallButons();

		sp_line_down.setSize(camera.viewportHeight * 3.0f / 100.0f * (sp_line_up.getWidth() / sp_line_up.getHeight()), camera.viewportHeight * 3.0f / 100.0f);
		// The lower line sits one third-tile gap below the grid, whose four rows each take a tile
		// height plus a third; with tile height t, that is line_up.y - line height - t/3 -
		// 4*(4t/3).
		sp_line_down.setPosition(-camera.viewportWidth / 2.0f + ((camera.viewportWidth - sp_line_up.getWidth()) / 2.0f), sp_line_up.getY() - sp_line_up.getHeight()-((btns[0].getHeight()/3.0f))-(btns[0].getHeight()+(btns[0].getHeight()/3.0f))*4.0f);
	}

	/**
	 * Fills the first empty slot with the correct letter and charges one stored hint; with a
	 * stored count of 1 or less it asks actionresolver for the hint popup instead.
	 */
	private void showHint() {
		if (GamePreferenceHandler.getHintCount() > 1) {
			for (int i = 0; i < btns_small.length; i++) {
				if (btns_small[i].getText().length() == 0) {
					btns_small[i].setText("" + correctWord.charAt(i));
					btns_small[i].setStyle(btn_active_small_style);
					btns_small[i].padBottom(2.0f);

					int ind = getIndex(correctWord.charAt(i));
					// The hint is also recorded as a pick, as the 1-based index of the first
					// matching tile, so checkGame compares it like a touched tile.
					gameTouchedArray[index] = ind + 1;
					index++;
					// Only a hint that fills a slot is paid for.
					hintUsedForCurrentGame++;
					GamePreferenceHandler.putHintCount(GamePreferenceHandler.getHintCount() - 1);
					btn_hint.setText("" + (GamePreferenceHandler.getHintCount() - 1));
					break;
				}
			}
			// A hint that fills the last slot checks the answer at once, since no touchUp follows
			// it.
			if (index >= gameTouchedArray.length) {
				checkGame();
			}
		} else {
			game.actionresolver.showHintPopup();
		}
	}


	@Override
	public void show() {

		// Handles back or escape by returning to the level screen and then showing ads.
		InputProcessor temp = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (Gdx.input.isKeyPressed(Keys.ESCAPE) || Gdx.input.isKeyPressed(Keys.BACK)) {
					game.setScreen(new MyLevelScreen(game));
					checkLevelAdsDisplay();
				} 
				return false;
			}

		};

		// Order of delivery: this screen, the back-key adapter, the main stage, then the offer
		// stage.
		InputMultiplexer im = new InputMultiplexer();
		im.addProcessor(this);
		im.addProcessor(temp);
		im.addProcessor(stage);
		im.addProcessor(stage_offer);
		Gdx.input.setInputProcessor(im);
		// Catching the back key keeps the Android back button inside the app so the adapter above
		// receives it.
		Gdx.input.setCatchBackKey(true);
		
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font2.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		// setScreen calls show before resize, so these shared sprites and the buttons below exist
		// when resize positions them.
		sp_bg = Assets.getInstance().sp_game_bg;
		sp_header = Assets.getInstance().sp_game_header;
		sp_line_up = Assets.getInstance().sp_line_up;
		sp_line_down = Assets.getInstance().sp_line_down;
		sp_pic_border = Assets.getInstance().sp_pic_border;
		
		sp_pic_border.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		
		Sprite sp_gethint = new Sprite(Assets.getInstance().manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_get_hint_button"));
		sp_gethint.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		
		gethint_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_gethint)), new TextureRegionDrawable(sp_gethint), null, font);
		btn_gethint = new TextButton("Get Hint", gethint_style);
		// The listener is empty; touchDown opens the hint screen through its own bounds test on
		// this button.
		btn_gethint.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

			}
		});
		btn_gethint.padBottom(2.0f);

		Sprite sp_hint = new Sprite(Assets.getInstance().manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_hint_button"));
		sp_hint.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		
		Sprite sp_hint_active = new Sprite(Assets.getInstance().manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_hint_button_active"));
		sp_hint_active.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		
		hint_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(sp_hint), new TextureRegionDrawable(sp_hint_active), null, font);
		btn_hint = new TextButton("  " + (GamePreferenceHandler.getHintCount() - 1), hint_style);
		btn_hint.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// isShowHintClicked keeps touchUp from checking the answer until the next tile
				// touch clears it.
				if(!isPicScale){
					isShowHintClicked = true;
					showHint();
					setPadd();
				}
			}
		});
		btn_hint.padBottom(2.0f);
		stage.addActor(btn_gethint);
		stage.addActor(btn_hint);
		Sprite sp_btn = new Sprite(new Texture("my_normal_tile.png"));
		sp_btn.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		
		Sprite sp_btn_active = new Sprite(new Texture("my_normal_tile_active.png"));
		sp_btn_active.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		
		btn_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_btn)), new TextureRegionDrawable(sp_btn), null, font2);
		btn_active_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(sp_btn_active), new TextureRegionDrawable(sp_btn_active), null, font2);
		btn_style.fontColor = Color.BLACK;
		
		// Tiles start empty; initGameButtons gives them letters and positions.
		for (int i = 0; i < btns.length; i++) {
			btns[i] = new TextButton("", btn_style);
			btns[i].padBottom(1.0f);
			stage.addActor(btns[i]);
		}
		stage.addActor(btn_pic);
		
		Sprite sp_small = new Sprite(new Texture("my_small_tile.png"));
		sp_small.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		
		Sprite sp_small_active = new Sprite(new Texture("my_small_tile_active.png"));
		sp_small_active.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		
		btn_small_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(sp_small), new TextureRegionDrawable(sp_small), null, font);
		btn_active_small_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(sp_small_active), new TextureRegionDrawable(sp_small_active), null, font);
		btn_small_style.fontColor = Color.BLACK;

		// Relies on btns_small having been allocated by startNewGame in the constructor.
		addSmallButtons();
	}

	private void initOfferPopup() {
		// Each call builds fresh offer sprites and a new buy button and adds it to stage_offer;
		// resize calls it every time the window changes.
		sp_offer = new Sprite(Assets.getInstance().offer_anim_rgn[0]);
		sp_offer.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		sp_offer.setSize(camera.viewportHeight*10.0f/100.0f*(sp_offer.getWidth()/sp_offer.getHeight()), camera.viewportHeight*10.0f/100.0f);
		// The offer animation is 10% of the view height, centered, with its bottom on the upper
		// line.
		sp_offer.setPosition(-camera.viewportWidth/2.0f+(camera.viewportWidth-sp_offer.getWidth())/2.0f, sp_line_up.getY());
		
		sp_trans = new Sprite(new Texture("my_transparent_bg.png"));
		sp_trans.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		sp_trans.setSize(camera.viewportWidth, camera.viewportHeight);
		sp_trans.setPosition(-camera.viewportWidth/2.0f, -camera.viewportHeight/2.0f);
		
		sp_offer_bg = new Sprite(new Texture("pictures/offer_popup.png"));
		sp_offer_bg.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The popup is 70% of the view height, centered on screen, with sp_trans covering the
		// whole view behind it.
		sp_offer_bg.setSize(camera.viewportHeight*70.0f/100.0f*(sp_offer_bg.getWidth()/sp_offer_bg.getHeight()), camera.viewportHeight*70.0f/100.0f);
		sp_offer_bg.setPosition(-camera.viewportWidth/2.0f+((camera.viewportWidth-sp_offer_bg.getWidth())/2.0f), -camera.viewportHeight/2.0f+((camera.viewportHeight-sp_offer_bg.getHeight())/2.0f));
		
		Sprite sp_btn_pay = new Sprite(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_button"));
		Sprite sp_btn_pay_active = new Sprite(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_button_active"));
		sp_btn_pay.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		sp_btn_pay_active.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

		TextButton.TextButtonStyle btn_pay_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_btn_pay)), new TextureRegionDrawable(sp_btn_pay_active),null,font);
		btn_pay_style.fontColor = Color.YELLOW;
		btn_offer = new TextButton("  $ 3.99", btn_pay_style);
		btn_offer.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// stage_offer always takes input; the button counts only while the popup is drawn.
				if (!isToShowOfferPopup || isPicScale)
					return;
				// Purchase path: log the event, stop the countdown music, request in-app purchase
				// 3, then hide both offer layers.
				game.actionresolver.trackAnalytics("buy through offer","3.99 $",1L);
				GlobalVariable.stopTimerMusic();
				game.socialHandler.inAppPurchase(3);
				isToShowOfferPopup=false;
				isToShowOffer=false;
			}
			
		});
		// The buy button is 12% of the view height, centered in the popup, with its bottom 5% of
		// the popup's height above the popup's bottom.
		btn_offer.setSize(camera.viewportHeight*12.0f/100.0f*(btn_offer.getWidth()/btn_offer.getHeight()), camera.viewportHeight*12.0f/100.0f);
		btn_offer.setPosition(sp_offer_bg.getX()+(sp_offer_bg.getWidth()-btn_offer.getWidth())/2.0f, sp_offer_bg.getY()+sp_offer_bg.getHeight()*5.f/100.0f);
				
		stage_offer.addActor(btn_offer);
		
		// offer countdown ends at the next midnight
		cal=Calendar.getInstance();
		// Adding a day and then zeroing the time fields gives the start of tomorrow in local time.
		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND,0);
	}
	
	Calendar cal;
	
	private void drawOfferPopup() {
		// Example: 3,723,000 ms left is 3723 s, 62 min and 1 h, leaving 3 s and 2 min, so the
		// label reads 01:02:03.
		long milisec=cal.getTimeInMillis()-System.currentTimeMillis();
		int secs=(int) (milisec/1000l);
		int mins=secs/60;
		int hrs=mins/60;
		secs=secs%60;
		mins=mins%60;
		
		String str_time=String.format("%02d", hrs)+":"+String.format("%02d", mins)+":"+String.format("%02d", secs);
		
		batch.begin();
		sp_trans.draw(batch);
		sp_offer_bg.draw(batch);
		font.draw(batch, str_time, sp_offer_bg.getX()+sp_offer_bg.getWidth()*60.f/100.0f, sp_offer_bg.getY()+sp_offer_bg.getHeight()*72.0f/100.0f);
		batch.end();
		// The offer stage is drawn last so the buy button sits on the popup; it is only drawn,
		// never acted.
		stage_offer.draw();
	}
	
	private void drawOfferAnimation() {
		batch.begin();
		// stateTime keeps growing across frames and picks the frame, 0.2 s per frame.
		stateTime += Gdx.graphics.getDeltaTime();
		currentFrame = (TextureRegion) anim_offer.getKeyFrame(stateTime, false);
		sp_offer.setRegion(currentFrame);
		sp_offer.draw(batch);
		batch.end();
	}

	/**
	 * Advances a persisted counter on each new round; reaching 8 resets it and shows the offer, so
	 * it appears on every eighth counted round.
	 */
	private void checkOfferDisplay() {
		GamePreferenceHandler.putGameSessionOfferCount(GamePreferenceHandler.getGameSessionOfferCount() + 1);
		if (GamePreferenceHandler.getGameSessionOfferCount() >= 8) {
			GamePreferenceHandler.putGameSessionOfferCount(0);
			isToShowOffer = true;
		} else {
			isToShowOffer = false;
		}
	}
	
	private void resetSmallButtons() {
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].setText("");
			btns_small[i].setStyle(btn_small_style);
		}
	}
	
	private void addSmallButtons() {
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i] = new TextButton("", btn_small_style);
			stage.addActor(btns_small[i]);
		}
	}

	private void initGameSmallButons() {
		for (int i = 0; i < btns_small.length; i++) {
			// Each slot is square, 95% of the view width divided by the word length, with the row
			// centered; example: 5 letters at width 56.25 gives about 10.69 units each, with
			// bottoms at the border's lower edge.
			btns_small[i].setSize(camera.viewportWidth*95.0f/100.0f / btns_small.length, camera.viewportWidth*95.0f/100.0f / btns_small.length);
			btns_small[i].setPosition(-camera.viewportWidth/2.0f+((camera.viewportWidth - (btns_small[i].getWidth() * btns_small.length)) / 2.0f) + (i * btns_small[i].getWidth()), sp_pic_border.getY() - (btns_small[i].getHeight()));
		}
	}

	private void initGameButtons() {
		max_wid = sp_line_up.getWidth()/5.0f;
		max_hgt = sp_line_up.getWidth()/5.0f;

		for (int i = 0; i < btns.length; i++) {
			// Clears the 10 degree tilt that addAction leaves on each tile.
			btns[i].setRotation(0);
		}

		// lay the letter tiles out in a 4x4 grid below the upper line
		for (int i = 0; i < btns.length; i++) {
			btns[i].setSize(sp_line_up.getWidth()/5.0f, sp_line_up.getWidth()/5.0f);
			// Tile size s is a fifth of the line width and the stride is 4s/3, so four tiles and
			// three s/3 gaps span exactly 5s; example: tile 10 is column 2, row 2, at x = line.x +
			// 8s/3, y = line.y - 4s.
			btns[i].setPosition(sp_line_up.getX()+(i % 4) * (btns[i].getWidth() + (btns[i].getWidth() / 3.0f)),  sp_line_up.getY() - (i / 4 + 1) * (btns[i].getHeight() + (btns[i].getHeight() / 3.0f)));
			btns[i].setOrigin(btns[i].getWidth() / 2.0f, btns[i].getHeight() / 2.0f);
			btns[i].setTransform(true);
			// The pop-in scales instantly to 20%, waits 0.7 s, then grows to full size over 1 s;
			// setPosition above also undoes the drop from addAction.
			btns[i].addAction(Actions.sequence(Actions.scaleTo(0.2f, 0.2f, 0f, Interpolation.bounceOut), Actions.delay(0.7f), Actions.scaleTo(1f, 1f, 1.0f, Interpolation.bounceOut), Actions.delay(1.5f), Actions.visible(true)));
			// Requires wrongWord to hold at least 16 characters, one per tile, or charAt throws.
			btns[i].setText("" + wrongWord.charAt(i));
		}
		btn_pic.setOrigin(btn_pic.getWidth() / 2.0f, btn_pic.getHeight() / 2.0f);
		btn_pic.setTransform(true);
		btn_pic.addAction(Actions.sequence(Actions.scaleTo(0.2f, 0.2f, 0f, Interpolation.bounceOut), Actions.delay(0.7f), Actions.scaleTo(1f, 1f, 1.0f, Interpolation.bounceOut), Actions.delay(1.5f), Actions.visible(true)));
	}

	/**
	 * Each visit creates a new screen, so hiding ends this instance by disposing it.
	 */
	@Override
	public void hide() {
		dispose();
	}


	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Bounds are strict, so a touch exactly on a tile's edge counts as outside.
	 */
	private boolean isGameArea(float x, float y) {
		for (int i = 0; i < btns.length; i++) {
			if (x > btns[i].getX() && x < btns[i].getX() + btns[i].getWidth() && y > btns[i].getY() && y < btns[i].getY() + btns[i].getHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only meaningful after isGameArea returned true; a miss also returns 0, the first tile.
	 */
	private int touchedButtonIndex(float x, float y) {
		for (int i = 0; i < btns.length; i++) {
			if (x > btns[i].getX() && x < btns[i].getX() + btns[i].getWidth() && y > btns[i].getY() && y < btns[i].getY() + btns[i].getHeight()) {
				return i;
			}
		}
		return 0;
	}

	private void resetBtnsStyle() {
		for (int i = 0; i < btns.length; i++) {
			btns[i].setStyle(btn_style);
		}
	}

	/**
	 * Highlights a picked tile; touchUp restores every tile through resetBtnsStyle.
	 */
	private void setButtonStyle(int index) {
		btns[index].setStyle(btn_active_style);
	}

	/**
	 * Reapplies the tiles' bottom padding of 1 after their style changes.
	 */
	private void setPadd() {
		for (int i = 0; i < btns.length; i++) {
			btns[i].padBottom(1.0f);
		}
	}

	/**
	 * Shows the letter of the most recent pick in slot index-1, so it needs index of at least 1;
	 * it also prints the pick to standard output.
	 */
	public void setAnswerText() {
		System.out.println("index" + index + "  " + gameTouchedArray[index - 1]);
		btns_small[index - 1].setText("" + wrongWord.charAt(gameTouchedArray[index - 1] - 1));
		btns_small[index - 1].setStyle(btn_active_small_style);
		btns_small[index - 1].padBottom(2.0f);
	}
	
	private boolean isGetHintsArea(float x, float y) {
		if (x > btn_gethint.getX() && x < btn_gethint.getX() + btn_gethint.getWidth() && y > btn_gethint.getY() && y < btn_gethint.getY() + btn_gethint.getHeight()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Tests against sp_pic's own bounds, not btn_pic's.
	 */
	private boolean touchedImage(float x, float y) {
		if(x>sp_pic.getX() && x < sp_pic.getX() + sp_pic.getWidth() && y > sp_pic.getY() && y < sp_pic.getY() + sp_pic.getHeight()){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		
		// unproject turns screen pixels, with y pointing down, into world units with y up.
		camera.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;

		// A tap adds a pick only while slots remain and the picture is not enlarged;
		// gameAreaTouched then lets a drag add more tiles.
		if(isGameArea(x_touched, y_touched)&&!isPicScale&&index<gameTouchedArray.length) {
			int ind = touchedButtonIndex(x_touched, y_touched);
			// Picks are stored 1-based so that 0 can mark an empty slot.
			gameTouchedArray[index] = ind + 1;
			index++;
			gameAreaTouched = true;
			setButtonStyle(ind);
			setPadd();
			isGetHintClicked = false;
			isShowHintClicked = false;
			setAnswerText();
			GlobalVariable.playClickSound();
		}
		else if (isGetHintsArea(x_touched, y_touched)&&!isPicScale) {
			isGetHintClicked = true;
			isShowHintClicked = false;
			setPadd();
			game.setScreen(new GetHintScreen(game, 3));
		} else if(isToShowOffer&&isOfferAnimArea(x_touched, y_touched)&&!isPicScale){
			setPadd();
			isToShowOfferPopup=true;
			if (!Assets.getInstance().timer_sound.isPlaying()) {
				GlobalVariable.playTimerMusic();
			}
		} else if(isToShowOfferPopup&&isCancleArea(x_touched, y_touched)&&!isPicScale){
 			setPadd();
			isToShowOfferPopup=false;
			GlobalVariable.stopTimerMusic();
		}
		return false;  
	}
	
	private boolean isOfferAnimArea(float x, float y) {
		if (x > sp_offer.getX() && x < sp_offer.getX() + sp_offer.getWidth() && y > sp_offer.getY() 
				&& y < sp_offer.getY() + sp_offer.getHeight()) {
			return true;
		}
		return false;
	}
	
	// the cancel button sits in the top-right corner of the offer popup
	private boolean isCancleArea(float x, float y) {
		if (x > sp_offer_bg.getX()+sp_offer_bg.getWidth()*90.0f/100.0f && x < sp_offer_bg.getX() + sp_offer_bg.getWidth()
				&&y>sp_offer_bg.getY()+sp_offer_bg.getHeight()*90.0f/100.0f&&y < sp_offer_bg.getY() + sp_offer_bg.getHeight()) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		camera.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;

		resetBtnsStyle();
		// The word is meant to be entered in one touch; example: releasing after 2 of 5 letters
		// finds empty slots, counts as wrong and clears the non-hint picks.
		if (!isGetHintClicked && !isShowHintClicked&&!isPicScale) {
			checkGame();
		}
		return false;
	}

	/**
	 * With GOOGLESTORE set, actionresolver.showAds runs; separately, AMAZONSTORE selects
	 * socialHandler's store-specific ad call and otherwise the other socialHandler call runs, so
	 * two ad calls can follow one back press.
	 */
	private void checkLevelAdsDisplay() {
		if (StoreType.GOOGLESTORE) {
			game.actionresolver.showAds();
		}
		if (StoreType.AMAZONSTORE) {
			game.socialHandler.showAmazoneAds();
		} else {
			game.socialHandler.showAppLovin();
		}
	}

	/**
	 * Advances a persisted counter each round on Android; reaching 3 resets it and shows an ad, so
	 * every third round shows one.
	 */
	private void checkAdsDisplay() {
		GamePreferenceHandler.putGameSessionCount(GamePreferenceHandler.getGameSessionCount() + 1);
		if (GamePreferenceHandler.getGameSessionCount() >= 3) {
			GamePreferenceHandler.putGameSessionCount(0);
			game.socialHandler.showAppLovin();
		}
	}

	/**
	 * Same pattern for the review prompt, shown every seventh counted round.
	 */
	private void checkReviewDisplay() {
		GamePreferenceHandler.putGameSessionReviewCount(GamePreferenceHandler.getGameSessionReviewCount() + 1);
		if (GamePreferenceHandler.getGameSessionReviewCount() >= 7) {
			GamePreferenceHandler.putGameSessionReviewCount(0);
			game.socialHandler.showReviewPopup();
		}
	}

	/**
	 * Checks only once the first slot holds a pick; isWrong wins over isCorrect, and both are
	 * reset by the action that follows.
	 */
	private void checkGame() {
		if (gameTouchedArray[0] > 0) {
			for (int i = 0; i < gameTouchedArray.length; i++) {
				// Letters match case-insensitively; example: for correctWord "CAT", picks {5, 1,
				// 10} are right when wrongWord has C, A and T at positions 4, 0 and 9, while {5,
				// 1, 0} is wrong because slot 3 is empty.
				if (gameTouchedArray[i] > 0 && wrongWord.toUpperCase().charAt(gameTouchedArray[i] - 1) == correctWord.toUpperCase().charAt(i)) {
					isCorrect = true;
				} else {
					isWrong = true;
					break;
				}
			}
			if (isWrong) {
				System.out.println("Wrong");
				wrongAction();
			} else if (isCorrect) {
				System.out.println("Correct");
				correctWordAction();
			}
		}
	}

	private void wrongAction() {
		isWrong = false;
		isCorrect = false;
		index = 0;
		// A fresh array drops every pick; the loop below puts the hint picks back at the start.
		gameTouchedArray = new int[correctWord.length()];
		// Hint letters come back only in the leading slots, with their tiles at the start of the
		// pick list; picks go on after them.
		for (int i = 0; i < hintUsedForCurrentGame; i++) {
			btns_small[i].setText("" + correctWord.charAt(i));
			gameTouchedArray[index++] = getIndex(correctWord.charAt(i)) + 1;
		}
		for (int i = hintUsedForCurrentGame; i < btns_small.length; i++) {
			btns_small[i].setText("");
			btns_small[i].setStyle(btn_small_style);
		}
	}

	private void correctWordAction() {
		// Progress is saved before the animation, so the next startNewGame reads the following
		// word.
		GamePreferenceHandler.putGamesPlayed(3, GamePreferenceHandler.getGamesPlayed(3) + 1);
		isWrong = false;
		isCorrect = false;
		hintUsedForCurrentGame = 0;
		for(int i = 0;i<btns.length;i++) {
			btns[i].setOrigin(btns[i].getWidth(), btns[i].getHeight());
			btns[i].setTransform(true);
		}
		addAction();
		isGameCompleted = true;
		index = 0;
		// Fresh picks and index 0 so touches during the win animation start a new answer.
		gameTouchedArray = new int[correctWord.length()];
		GlobalVariable.playWordFallSound();
	}


	/**
	 * Expects the 1-based pick value, since 0 marks empty slots and would match any unfilled slot.
	 */
	private boolean isTouchedRegionAlreadyExist(int val) {
		for (int i = 0; i < gameTouchedArray.length; i++) {
			if (gameTouchedArray[i] == val) {
				return true;
			}
		}
		return false;
	}


	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		camera.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;

		if (gameAreaTouched) {
			if (isGameArea(x_touched, y_touched)) {
				int ind = touchedButtonIndex(x_touched, y_touched);
				// A drag adds each tile at most once, in the order touched, and stops when all
				// slots are full.
				if (!isTouchedRegionAlreadyExist(ind + 1) && index < gameTouchedArray.length) {
					gameTouchedArray[index] = ind + 1;
					index++;
					setButtonStyle(ind);
					setPadd();
					setAnswerText();
					GlobalVariable.playClickSound();
				}
			}
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void dispose() {
		// Releases the main stage, then whatever the base screen releases.
		if (stage != null) {
			stage.dispose();
		}
		super.dispose();
	}
}
