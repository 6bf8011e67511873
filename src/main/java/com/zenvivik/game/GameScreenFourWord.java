/*
 * Runs one screen of a four-letter unscramble puzzle. The shuffled letters of the current word sit
 * on four large tiles in a 2 x 2 grid, and the player touches or drags across them to spell the
 * word in order. touchDown and touchDragged record the chosen tiles, and touchUp checks them
 * against the correct word: a wrong pick flashes red and resets, while a right one flies each tile
 * into its answer slot. render then drives the finish, where gameComplete arms showAnswer and
 * showAnswer counts frames before saving score and counters and loading the next word through
 * startNewGame and setTextInGrid. Each popup gets its own Stage and takes all input through
 * setInputProcessor until none is visible, when render hands input back to the screen.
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
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.handler.GlobalVariable;
import com.zenvivik.handler.SoundUtils;
import com.zenvivik.handler.StoreType;
import com.zenvivik.handler.Word;
import com.zenvivik.popup.AdsFreePopup;
import com.zenvivik.popup.HelpPopup;
import com.zenvivik.popup.MoreHintPopup;
import com.zenvivik.popup.OfferPopup;
import com.zenvivik.popup.ReviewPopup;
import com.zenvivik.state.EffectCreator;
import com.zenvivik.state.GameStateManager;
import com.zenvivik.state.State;

/**
 * Acts as its own InputProcessor for the tile and hint-button hit tests, next to the Stage that
 * handles the header and footer buttons.
 */
public class GameScreenFourWord extends State implements InputProcessor {

	private Sprite spGameBg, spHeaderBgs, spBottomBg, spLevelBg;
	private SpriteDrawable gridBtnNormal, gridBtnActive, hintNormal,
			hintActive, spBack, tutorialHand, gridBtnWrong, smallBtnNormal,
			smallBtnActive, helpNormal, helpActive, moreNormal, moreActive,
			adsFreeNormal, adsFreeActive;

	private TextButton btn1, btn2, btn3, btn4, btnHint;
	private TextButton btn1_small, btn2_small, btn3_small, btn4_small;
	private TextButton.TextButtonStyle  btn_active_style, btn_style,
			btn_wrong_style, btn_active_small_style, btn_small_style;
	private ImageButton btnBack, btnHand, btnHelp, btnMore, btnAdsFree;
	private BitmapFont font, font2, font3, font4;

	HelpPopup help;
	private Stage stageOffer;
	Stage stageMoreHint;
	AdsFreePopup adsFreePopup;
	Stage stageAdsFree;
	private ReviewPopup review;
	private Stage stageReview, stageHelp;
	private Stage stage;
	String wrongWord = "", correctWord = "";
	WordBrain game;

	boolean isAllGameFinished = false;
	Vector3 touch = new Vector3();
	float x_touched, y_touched;
	boolean gameAreaTouched = false;
	/**
	 * Count of tiles chosen in the current attempt, 0 to 4, and so the next free slot in
	 * gameTouchedArray.
	 */
	int index = 0;
	boolean isWrong = false, isCorrect = false, isGameCompleted = false,
			showAnswer = false;
	/**
	 * showAnswerCount counts frames spent in showAnswer since the word was solved.
	 */
	int showAnswerCount = 0, game_move_index = 0;
	boolean isGetHintClicked = false, isCheckGame = false,
			isShowHintClicked = false;
	/**
	 * Base length in seconds of the fly-to-slot animation. Each tile adds its slot index divided
	 * by 10, so slot 0 takes 0.2 s and slot 3 takes 0.5 s.
	 */
	float factor = 0.2f;

	/**
	 * Answer slots in left-to-right order, so a position in the correct word indexes straight into
	 * this array.
	 */
	private TextButton[] btnSmallArray = new TextButton[4];
	private int gameIndex = 0;
	/**
	 * Tiles chosen in order, as 1 to 4 for btn1 to btn4, which hold letters 0 to 3 of wrongWord. A
	 * 0 marks a slot not yet filled.
	 */
	private int[] gameTouchedArray = new int[4];
	/**
	 * For each tile, the slot its letter takes in correctWord. startNewGame fills it and addAction
	 * reads it.
	 */
	private int[] wordPositionArray = new int[4];
	/**
	 * Letters of correctWord revealed so far, which is also the index of the letter the next hint
	 * reveals.
	 */
	private int hintUsedForCurrentGame = 0;
	/**
	 * Read once in the constructor. The shown hint count and the hint spending in touchDown go to
	 * GamePreferenceHandler directly instead.
	 */
	private long remainingHint = 0L;

	SoundUtils soundUtils;
	com.badlogic.gdx.utils.StringBuilder selectingWord, hintText;
	MoreHintPopup moreHintPopup;
	OfferPopup offerPopup;

	/**
	 * Order matters here. startNewGame must set wrongWord before setTextInGrid reads its letters,
	 * and initView must create the tiles before initSizes and initPositions touch them. Sizes come
	 * before positions because the tutorial hand is placed from btn4. Any popup that startNewGame
	 * opens replaces the input installed on the line before.
	 */
	public GameScreenFourWord(GameStateManager gsm, WordBrain _game) {
		super(gsm);
		game = _game;
		stage = new Stage();
		stage.getViewport().setCamera(cam);
		setInputProcessor(stage, true);
		font = new BitmapFont();
		font.getData().setScale(4, 4);
		soundUtils = SoundUtils.getInstance();
		remainingHint = GamePreferenceHandler.getHintCount();
		startNewGame();
		loadFont();
		initView();
		initSizes();
		initPositions();
		setTextInGrid();
		initListner();
	}


	/**
	 * Opens the help popup on its own stage and gives that stage sole input. render draws the
	 * popup while it is visible and returns input to the screen once it is hidden.
	 */
	private void initHelpPopup() {
		stageHelp = new Stage();
		stageHelp.getViewport().setCamera(cam);
		help = new HelpPopup(stageHelp);
		setInputProcessor(stageHelp, false);
		help.setVisible(true);
	}

	private void initOfferPopup() {
		// The review popup, opened first on the same game, keeps the input until it closes.
		if (review != null && review.isVisible())
			return;
		stageOffer = new Stage();
		stageOffer.getViewport().setCamera(cam);
		offerPopup = new OfferPopup(stageOffer, game);
		setInputProcessor(stageOffer, false);
		offerPopup.setVisible(true);

	}

	/**
	 * Wires the header and footer image buttons. The hint button gets no listener because
	 * touchDown hit-tests its area directly.
	 */
	private void initListner() {
		btnMore.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showMoreHintPopup();
				super.clicked(event, x, y);
			}
		});
		btnAdsFree.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showAdsFreePopup();
				super.clicked(event, x, y);
			}
		});
		btnHelp.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				initHelpPopup();
				super.clicked(event, x, y);
			}
		});
		btnBack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gsm.set(new LevelScreen(gsm, game));
				dispose();
			}
		});
	}

	/**
	 * Each press builds a fresh Stage and popup, replacing the previous references.
	 */
	private void showMoreHintPopup() {
		stageMoreHint = new Stage();
		stageMoreHint.getViewport().setCamera(cam);
		setInputProcessor(stageMoreHint, false);
		moreHintPopup = new MoreHintPopup(stageMoreHint, game);
		moreHintPopup.setVisible(true);
		moreHintPopup.scaleAnimation();
	}

	private void showAdsFreePopup() {
		stageAdsFree = new Stage();
		stageAdsFree.getViewport().setCamera(cam);
		setInputProcessor(stageAdsFree, false);
		adsFreePopup = new AdsFreePopup(stageAdsFree, game);
		adsFreePopup.setVisible(true);
		adsFreePopup.scaleAnimation();
	}

	/**
	 * Generates four fonts from one TrueType file. The 85 px font is for the tiles and the hint
	 * button, font2 at 55 px is for the header word and hint count, font4 at 55 px is for revealed
	 * hint letters, and font3 at 30 px is for the progress counter. The generator is disposed once
	 * all four exist.
	 */
	private void loadFont() {
		// Replaces the default font made in the constructor.
		font.dispose();
		FileHandle fontFile = Gdx.files
				.internal("font_file/GOTHICB_0.TTF");
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = 85;
		font = generator.generateFont(parameter);

		FreeTypeFontParameter parameter1 = new FreeTypeFontParameter();
		parameter1.size = 55;
		font2 = generator.generateFont(parameter1);

		FreeTypeFontParameter parameter11 = new FreeTypeFontParameter();
		parameter11.size = 55;
		font4 = generator.generateFont(parameter11);

		FreeTypeFontParameter parameter12 = new FreeTypeFontParameter();
		parameter12.size = 30;
		font3 = generator.generateFont(parameter12);
		generator.dispose();
	}

	/**
	 * Builds and installs a new InputMultiplexer on each call. With isScreenEnable, the screen's
	 * own touch handlers run first, then the back-key adapter, then the stage. Without it, only
	 * the given stage receives input, which is how a popup blocks the game beneath it.
	 */
	private void setInputProcessor(final Stage _stage, boolean isScreenEnable) {

		InputProcessor temp = new InputAdapter() {

			@Override
			public boolean keyDown(int keycode) {
				// Tests the key state rather than keycode, so Escape or the back key returns to
				// LevelScreen. Returning false lets the event go on to the stage.
				if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)
						|| (Gdx.input.isKeyPressed(Input.Keys.BACK))) {
					gsm.set(new LevelScreen(gsm, game));
					dispose();

				}
				return false;
			}
		};
		// Keeps the Android back key from closing the app, so the adapter above can handle it.
		Gdx.input.setCatchBackKey(true);
		InputMultiplexer im = new InputMultiplexer();
		if (isScreenEnable) {
			im.addProcessor(this);
			im.addProcessor(temp);
		}
		im.addProcessor(_stage);
		Gdx.input.setInputProcessor(im);
	}

	/**
	 * Loads each texture through getSprite or getSpriteDrawable so that it is recorded in
	 * textures. The tiles switch between three styles: btn_style normally, btn_active_style while
	 * chosen and btn_wrong_style after a wrong attempt. The four answer slots use black text on a
	 * blank box.
	 */
	private void initView() {
		spGameBg = getSprite("gamescreen/game_bg.png");
		spBack = getSpriteDrawable("gamescreen/back_icon.png");
		spHeaderBgs = getSprite("gamescreen/trans.png");
		spHeaderBgs.setAlpha(0.2f);
		tutorialHand = getSpriteDrawable("my_tutorial_hand.png");
		helpNormal = getSpriteDrawable("gamescreen/help_bouttn.png");
		helpActive = getSpriteDrawable("gamescreen/help_bouttn_active.png");
		moreNormal = getSpriteDrawable("gamescreen/morehint_button.png");
		moreActive = getSpriteDrawable("gamescreen/morehint_button_active.png");
		adsFreeNormal = getSpriteDrawable("gamescreen/hint_button.png");
		adsFreeActive = getSpriteDrawable("gamescreen/hint_button_active.png");

		btnHelp = new ImageButton(helpNormal, helpActive);
		btnBack = new ImageButton(spBack);
		btnHand = new ImageButton(tutorialHand);
		btnMore = new ImageButton(moreNormal, moreActive);
		btnAdsFree = new ImageButton(adsFreeNormal, adsFreeActive);

		spBottomBg = getSprite("gamescreen/trans.png");
		spBottomBg.setAlpha(0.2f);
		hintNormal = getSpriteDrawable("gamescreen/button_hint.png");
		hintActive = getSpriteDrawable("gamescreen/button_hint_active.png");
		btnHint = new TextButton("", new TextButtonStyle(hintNormal, hintActive,
				null, font));

		spLevelBg = getSprite("gamescreen/levelpack_bg.png");

		gridBtnNormal = getSpriteDrawable("gamescreen/tile.png");
		gridBtnActive = getSpriteDrawable("gamescreen/yellow_tile_active.png");
		gridBtnWrong = getSpriteDrawable("gamescreen/red_tile_active.png");
		btn_style = new TextButtonStyle(gridBtnNormal, gridBtnNormal,
				null, font);
		btn_active_style = new TextButtonStyle(gridBtnActive,
				gridBtnActive, null, font);
		btn_wrong_style = new TextButtonStyle(gridBtnWrong, gridBtnWrong,
				null, font);

		btn_active_style.fontColor = Color.WHITE;
		btn_style.fontColor = Color.valueOf("13CCD6");

		btn_wrong_style.fontColor = Color.WHITE;

		btn1 = new TextButton("", btn_style);
		btn1.padBottom(2);
		btn2 = new TextButton("", btn_style);
		btn2.padBottom(2);
		btn3 = new TextButton("", btn_style);
		btn3.padBottom(2);
		btn4 = new TextButton("", btn_style);
		btn4.padBottom(2);

		// small button for empty result
		smallBtnNormal = getSpriteDrawable("gamescreen/blank_box.png");

		btn_small_style = new TextButtonStyle(smallBtnNormal,
				smallBtnNormal, null, font);
		btn_small_style.fontColor = Color.BLACK;

		btn1_small = new TextButton("", btn_small_style);
		btn1_small.padBottom(2);
		btn2_small = new TextButton("", btn_small_style);
		btn2_small.padBottom(2);
		btn3_small = new TextButton("", btn_small_style);
		btn3_small.padBottom(2);
		btn4_small = new TextButton("", btn_small_style);
		btn4_small.padBottom(2);
	}

	/**
	 * Resets all four tiles to the normal style and writes wrongWord's letters 0 to 3 into btn1 to
	 * btn4, so wrongWord must hold at least four characters. The tutorial hand runs only while no
	 * four-word game has been played.
	 */
	private void setTextInGrid() {

		btn1.setStyle(btn_style);
		btn2.setStyle(btn_style);
		btn3.setStyle(btn_style);
		btn4.setStyle(btn_style);

		btn1.setText(wrongWord.charAt(0) + "");
		btn2.setText(wrongWord.charAt(1) + "");
		btn3.setText(wrongWord.charAt(2) + "");
		btn4.setText(wrongWord.charAt(3) + "");
		scaleAnimation();

		if (GamePreferenceHandler.getGamesPlayed(0) == 0) {
			showTutorial();
		} else {
			btnHand.setVisible(false);
		}

	}

	private void initSizes() {
		spGameBg.setSize(720, 1280);
		spHeaderBgs.setSize(740, 153);
		btnBack.setSize(20, 120);
		btnHelp.setSize(213, 103);
		btnMore.setSize(357, 103);

		spBottomBg.setSize(740, 153);
		btnAdsFree.setSize(357, 102);
		btnHint.setSize(244, 103);

		spLevelBg.setSize(529, 110);

		// Tiles are 248 square. At the positions set in initPositions, the grid gap is 372 - 100 -
		// 248 = 24 across and 625 - 345 - 248 = 32 down.
		float x = 248;
		btn1.setSize(x, x);
		btn2.setSize(x, x);
		btn3.setSize(x, x);
		btn4.setSize(x, x);

		btn1_small.setSize(95, 95);
		btn2_small.setSize(95, 95);
		btn3_small.setSize(95, 95);
		btn4_small.setSize(95, 95);

		btnHand.setSize(150, 150);

	}

	private void initPositions() {

		spGameBg.setPosition(0, 0);
		btnBack.setPosition(25, 1150);
		spHeaderBgs.setPosition(0, 1127);

		btnHelp.setPosition(65, 1157);
		btnMore.setPosition(333, 1157);

		btnAdsFree.setPosition(45, 20);
		btnHint.setPosition(406, 20);

		stage.addActor(btnHelp);
		stage.addActor(btnBack);
		stage.addActor(btnMore);
		stage.addActor(btnAdsFree);
		stage.addActor(btnHint);
		spBottomBg.setPosition(0, 0);

		spLevelBg.setPosition(92, 957);
		btn1.setPosition(100, 625);
		btn2.setPosition(372, 625);
		btn3.setPosition(100, 345);
		btn4.setPosition(372, 345);
		// Starts the tutorial hand 48 in from btn4's corner, at (420, 393), where showTutorial's
		// moves begin.
		btnHand.setPosition(btn4.getX() + 48, btn4.getY() + 48);

		stage.addActor(btn1);
		stage.addActor(btn2);
		stage.addActor(btn3);
		stage.addActor(btn4);
		stage.addActor(btnHand);

		btn1_small.setPosition(125, 180);
		btn2_small.setPosition(250, btn1_small.getY());
		btn3_small.setPosition(375, btn1_small.getY());
		btn4_small.setPosition(500, btn1_small.getY());

		stage.addActor(btn1_small);
		stage.addActor(btn2_small);
		stage.addActor(btn3_small);
		stage.addActor(btn4_small);

		// The slots go in left to right, so index i holds letter i of the correct word.
		btnSmallArray[0] = btn1_small;
		btnSmallArray[1] = btn2_small;
		btnSmallArray[2] = btn3_small;
		btnSmallArray[3] = btn4_small;

	}

	/**
	 * Moves the hand from btn4 to btn2 at (420, 673), then to btn3 at (148, 393), then to btn1 at
	 * (148, 673), two seconds per move, each point 48 in from the tile's corner. The last action
	 * hides the hand and returns false, so it never finishes and keeps hiding the hand on every
	 * act.
	 */
	private void showTutorial() {

		MoveToAction action = new MoveToAction();
		action.setPosition(420, 673);
		action.setDuration(2);

		MoveToAction action1 = new MoveToAction();
		action1.setPosition(148, 393);
		action1.setDuration(2);

		MoveToAction action2 = new MoveToAction();
		action2.setPosition(148, 673);
		action2.setDuration(2);

		btnHand.addAction(Actions.sequence(action, action1, action2,
				new Action() {

					@Override
					public boolean act(float delta) {
						btnHand.setVisible(false);
						return false;
					}
				}));

	}


	/**
	 * Records each new texture in the textures list from State and turns on linear filtering, so
	 * scaled art is interpolated.
	 */
	private Sprite getSprite(String drawablePath) {
		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		return sprite;
	}

	private SpriteDrawable getSpriteDrawable(String drawablePath) {

		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return new SpriteDrawable(sprite);
	}

	private SpriteDrawable getSpriteDrawablePressed(String drawablePath) {

		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return new SpriteDrawable(getActiveSprite(sprite));
	}

	/**
	 * Sets the sprite's colour alpha to 0.5 in place and returns the same sprite.
	 */
	private Sprite getActiveSprite(Sprite pSprite) {
		Sprite sprite = pSprite;
		Color color = sprite.getColor();
		color.a = 0.5f;
		sprite.setColor(color);
		return sprite;
	}

	@Override
	protected void handleInput() {
	}

	/**
	 * Clears any running action first, so a fly-to-slot move from the last word stops. Centring
	 * the origin and turning on transform make any scale set on a tile draw around its centre.
	 * Each tile then gets EffectCreator.create_SC_BTO, with the third argument rising from 0.1 for
	 * btn1 to 0.13 for btn4.
	 */
	private void scaleAnimation() {
		btn1.clearActions();
		btn2.clearActions();
		btn3.clearActions();
		btn4.clearActions();

		btn1.setOrigin(btn1.getWidth() / 2, btn1.getHeight() / 2);
		btn1.setTransform(true);
		btn2.setOrigin(btn2.getWidth() / 2, btn2.getHeight() / 2);
		btn2.setTransform(true);
		btn3.setOrigin(btn3.getWidth() / 2, btn3.getHeight() / 2);
		btn3.setTransform(true);
		btn4.setOrigin(btn4.getWidth() / 2, btn4.getHeight() / 2);
		btn4.setTransform(true);

		EffectCreator.create_SC_BTO(btn1, 1.4f, 1.4f, 0.1f, null, false);
		EffectCreator.create_SC_BTO(btn2, 1.4f, 1.4f, 0.11f, null, false);
		EffectCreator.create_SC_BTO(btn3, 1.4f, 1.4f, 0.12f, null, false);
		EffectCreator.create_SC_BTO(btn4, 1.4f, 1.4f, 0.13f, null, false);
	}

	/**
	 * Tells whether some tile already claims slot index. It scans the whole array.
	 */
	private boolean isIndexPresent(int index) {
		boolean status = false;
		for (int i = 0; i < wordPositionArray.length; i++) {
			if (index == wordPositionArray[i]) {
				status = true;
			}
		}
		return status;
	}

	// position of the given letter in the correct word, skipping positions already taken
	private int getPosition(int wrongIndex, char c) {
		// Takes the first matching letter not yet claimed, so repeated letters get different
		// slots. With correctWord BOOK and wrongWord OKBO, O gets 1, K gets 3 and B gets 0, and
		// the second O skips taken slot 1 for 2, giving [1, 3, 0, 2]. Returns -1 if c does not
		// occur. For wrongIndex 0 no slot is claimed yet, so the check is skipped.
		int index = -1;
		for (int i = 0; i < correctWord.length(); i++) {
			if (correctWord.charAt(i) == c) {
				if (wrongIndex == 0) {
					index = i;
					break;
				} else {
					if (!isIndexPresent(i)) {
						index = i;
						break;
					}

				}
			}
		}
		return index;
	}

	private void startNewGame() {
		showAnswerCount = 0;
		selectingWord = new com.badlogic.gdx.utils.StringBuilder();
		hintText = new com.badlogic.gdx.utils.StringBuilder();

		// Picks the word by the count of four-word games played in preferences, so progress does
		// not depend on gameIndex.
		gameIndex = GamePreferenceHandler.getGamesPlayed(0);

		if (GlobalVariable.four_word_data.size() > 0) {
			if (gameIndex < GlobalVariable.four_word_data.size()) {
				Word word = GlobalVariable.four_word_data.get(gameIndex);
				wrongWord = word.getWrongWord();
				correctWord = word.getCorrectWord();
				// Slots start at -1 so that isIndexPresent sees none of 0 to 3 claimed.
				wordPositionArray = new int[4];

				for (int i = 0; i < wordPositionArray.length; i++) {
					wordPositionArray[i] = -1;
				}

				for (int i = 0; i < wrongWord.length(); i++) {
					wordPositionArray[i] = getPosition(i, wrongWord.charAt(i));
				}
			} else {

				// Past the end of the list, this marks all games finished, stores the last index
				// and calls itself once, which replays the last word.
				isAllGameFinished = true;
				GamePreferenceHandler.putGamesPlayed(0, GlobalVariable.four_word_data.size() - 1);
				gameIndex = GlobalVariable.four_word_data.size() - 1;
				startNewGame();

			}
		}

		// A review prompt comes on every 15th current game from 15 on, and only while it has not
		// been clicked and StoreType.GOOGLESTORE is set.
		if (!GamePreferenceHandler.getReviewClickedPopupStatus() && StoreType.GOOGLESTORE) {
			checkReviewDisplay();
		}
		// With a session offer count of 0, the offer comes on games 21, 42, 63 and so on.
		// Otherwise it comes on games 70, 140 and so on.
		if (GamePreferenceHandler.getGameSessionOfferGameCount() == 0) {
			if (GamePreferenceHandler.getCurrentGame() % 21 == 0
					&& GamePreferenceHandler.getCurrentGame() > 9) {
				initOfferPopup();
			}

		} else {

			if (GamePreferenceHandler.getCurrentGame() % 70 == 0 && GamePreferenceHandler.getCurrentGame() > 10) {
				initOfferPopup();
			}
		}

	}

	@Override
	public void update(float dt) {

	}

	@Override
	public void render(SpriteBatch sb) {
		sb.setProjectionMatrix(cam.combined);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		sb.begin();
		spGameBg.draw(sb);
		spHeaderBgs.draw(sb);
		spBottomBg.draw(sb);
		spLevelBg.draw(sb);

		drawLevelText(sb);
		drawHintText(sb);
		sb.end();
		// gameComplete runs on the first frame after a correct word and sets showAnswer. After
		// that, showAnswer runs every frame until its counter passes 100.
		if (isGameCompleted && !showAnswer) {
			gameComplete();

		}
		if (showAnswer) {
			showAnswer();

		}

		stage.act();
		stage.draw();

		sb.begin();
		drawHint(sb);
		sb.end();

		// Only the first visible popup in this order is drawn: ads-free, help, more hints, review,
		// offer.
		if (adsFreePopup != null && adsFreePopup.isVisible()) {
			adsFreePopup.draw(sb);
		} else if (help != null && help.isVisible()) {
			help.draw(sb);
		} else if (moreHintPopup != null && moreHintPopup.isVisible()) {
			moreHintPopup.draw(sb);
		} else if (review != null && review.isVisible()) {
			review.draw(sb);
		} else if (offerPopup != null && offerPopup.isVisible()) {
			offerPopup.draw(sb);
		} else {

			// With no popup visible, input goes back to the screen on each frame, which is what
			// restores touches after a popup closes.
			setInputProcessor(stage, true);
		}

	}

	/**
	 * Draws revealed letter i centred in answer slot i, with its baseline at 70% of the slot
	 * height.
	 */
	private void drawHintText(SpriteBatch sb) {
		font4.setColor(Color.valueOf("FFFF00"));

		for (int i = 0; i < hintText.length; i++) {
			font4.draw(sb, hintText.charAt(i) + "", btnSmallArray[i].getX(),
					btnSmallArray[i].getY() + (btnSmallArray[i].getHeight() * 70 / 100),
					btnSmallArray[i].getWidth(), 1, true);
		}

	}

	/**
	 * Reads the hint count from preferences on each frame and centres it in the right 70% of the
	 * hint button. For the width of 244, the text box starts 73.2 in and is 170.8 wide, with its
	 * baseline at 80% of the height.
	 */
	private void drawHint(SpriteBatch sb) {

		font2.setColor(Color.WHITE);
		font2.draw(sb, GamePreferenceHandler.getHintCount() + "", btnHint.getX()
				+ (btnHint.getWidth() * 30 / 100), btnHint.getY() + (btnHint.getHeight() * 80 / 100),
				btnHint.getWidth() * 70 / 100, 1, true);

	}

	/**
	 * While a selection is in progress, the header shows the letters chosen so far, otherwise the
	 * fixed title. Under the banner goes the counter gameIndex + 1 over the word count, with its
	 * baseline 11 below the banner's bottom edge, which is 10% of 110.
	 */
	private void drawLevelText(SpriteBatch sb) {

		font2.setColor(Color.valueOf("FED845"));

		if (gameTouchedArray[0] > 0) {
			font2.draw(sb, selectingWord, spLevelBg.getX(), spLevelBg.getY()
					+ (spLevelBg.getHeight() * 70 / 100), spLevelBg.getWidth(), 1, true);
		} else {
			font2.draw(sb, "Brain Vocabulary", spLevelBg.getX(), spLevelBg.getY()
					+ (spLevelBg.getHeight() * 70 / 100), spLevelBg.getWidth(), 1, true);
		}

		font3.setColor(Color.WHITE);
		font3.draw(sb, (gameIndex + 1) + "/" + GlobalVariable.four_word_data.size(), spLevelBg.getX(),
				spLevelBg.getY() - (spLevelBg.getHeight() * 10 / 100), spLevelBg.getWidth(), 1, true);

	}

	@Override
	public void resize() {
		stage.getViewport().setCamera(cam);
	}

	@Override
	public void dispose() {
		// The stages, fonts and textures that this screen made.
		release(stage, stageOffer, stageReview, stageHelp, stageMoreHint, stageAdsFree,
				font, font2, font3, font4);

		// After the last word was replayed, this stores the full count, so the next startNewGame
		// again takes the past-the-end branch.
		if (isAllGameFinished) {
			GamePreferenceHandler.putGamesPlayed(0, GlobalVariable.four_word_data.size());
		}

		// Nulling the sprite makes a second call skip this disposal.
		if (spGameBg != null) {
			spGameBg.getTexture().dispose();
			spGameBg = null;
		}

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

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		// Turns the screen point into world coordinates with the camera, then tests the four tiles
		// and the hint button.
		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;

		if (isFirstButtonArea(x_touched, y_touched)) {
			// A tile touch adds to the selection only while fewer than four tiles are chosen. It
			// marks the tile active, records it, adds its letter to the header word and sets
			// gameAreaTouched so that later drags can add tiles.
			if (index < gameTouchedArray.length) {

				gameTouchedArray[index] = 1;
				index = index + 1;
				gameAreaTouched = true;
				btn1.setStyle(btn_active_style);
				selectEffect(btn1);
				setPadd();
				isGetHintClicked = false;
				isShowHintClicked = false;
				setAnswerText();
				GlobalVariable.playClickSound();
			}

		} else if (isSecondButtonArea(x_touched, y_touched)) {

			if (index < gameTouchedArray.length) {

				gameTouchedArray[index] = 2;
				index = index + 1;
				gameAreaTouched = true;
				btn2.setStyle(btn_active_style);
				selectEffect(btn2);
				setPadd();
				isGetHintClicked = false;
				isShowHintClicked = false;
				setAnswerText();
				GlobalVariable.playClickSound();
			}

		} else if (isThirdButtonArea(x_touched, y_touched)) {

			if (index < gameTouchedArray.length) {
				gameTouchedArray[index] = 3;
				index = index + 1;
				gameAreaTouched = true;
				btn3.setStyle(btn_active_style);
				selectEffect(btn3);
				setPadd();
				isGetHintClicked = false;
				isShowHintClicked = false;
				setAnswerText();
				GlobalVariable.playClickSound();

			}

		} else if (isFourthButtonArea(x_touched, y_touched)) {

			if (index < gameTouchedArray.length) {

				gameTouchedArray[index] = 4;
				index = index + 1;
				gameAreaTouched = true;
				btn4.setStyle(btn_active_style);

				selectEffect(btn4);
				setPadd();
				isGetHintClicked = false;
				isShowHintClicked = false;
				setAnswerText();

			}

		} else if (isGetHintsArea(x_touched, y_touched)) {
			// With no stored hints left, nothing happens.
			if (GamePreferenceHandler.getHintCount() > 0) {
				// No hint is taken while the solved word is shown.
				if (hintUsedForCurrentGame < correctWord.length() && !isGameCompleted && !showAnswer) {
					// hintUsedForCurrentGame equals hintText's length here, so the insert appends:
					// the first hint shows letter 0 of correctWord, and the second shows letter 1.
					hintText.insert(hintUsedForCurrentGame, correctWord.charAt(hintUsedForCurrentGame));
					hintUsedForCurrentGame++;
					GamePreferenceHandler.putHintCount(GamePreferenceHandler.getHintCount() - 1);
				}
			}

		}

		return false;
	}

	/**
	 * Runs only if at least one tile was chosen. Position i passes when a tile was chosen for it
	 * and that tile's letter in wrongWord equals correctWord's letter i. The first failing
	 * position makes the whole attempt wrong, including an empty position from a selection shorter
	 * than four. For example, with wrongWord OKBO and correctWord BOOK, tiles 3, 1, 4, 2 spell B,
	 * O, O, K and pass.
	 */
	private void checkGame() {

		if (gameTouchedArray[0] > 0) {
			for (int i = 0; i < gameTouchedArray.length; i++) {
				if (gameTouchedArray[i] > 0
						&& wrongWord.charAt(gameTouchedArray[i] - 1) == correctWord.charAt(i)) {
					isCorrect = true;
				} else {
					isWrong = true;
					break;
				}
			}
			if (isWrong) {
				wrongAction();
			} else {
				if (isCorrect) {
					correctWordAction();
				}
			}
		}
	}

	/**
	 * Turns each chosen tile red, shakes it and plays the wrong sound, once per chosen tile. After
	 * 0.3 s the timer sets all four tiles back to the normal style.
	 */
	private void wrongAction() {
		for (int i = 0; i < gameTouchedArray.length; i++) {
			if (gameTouchedArray[i] == 1) {
				btn1.setStyle(btn_wrong_style);
				soundUtils.playWrong();
				EffectCreator.create_SHK(btn1, 10, 0, 0.05f, null, false);
			}
			if (gameTouchedArray[i] == 2) {
				soundUtils.playWrong();
				btn2.setStyle(btn_wrong_style);
				EffectCreator.create_SHK(btn2, 10, 0, 0.05f, null, false);
			}
			if (gameTouchedArray[i] == 3) {
				soundUtils.playWrong();
				btn3.setStyle(btn_wrong_style);
				EffectCreator.create_SHK(btn3, 10, 0, 0.05f, null, false);
			}
			if (gameTouchedArray[i] == 4) {
				soundUtils.playWrong();
				btn4.setStyle(btn_wrong_style);
				EffectCreator.create_SHK(btn4, 10, 0, 0.05f, null, false);
			}
		}

		Timer.schedule(new Task() {

			@Override
			public void run() {
				btn1.setStyle(btn_style);
				btn2.setStyle(btn_style);
				btn3.setStyle(btn_style);
				btn4.setStyle(btn_style);

			}
		}, 0.3f);

		// The selection is cleared at once, so a new attempt can begin before the red fades.
		isWrong = false;
		isCorrect = false;
		index = 0;
		gameTouchedArray = new int[4];

	}

	/**
	 * Counts the word as played right away, before the end animation, so the later startNewGame
	 * loads the next word. Also resets the selection and hint use, starts the fly-to-slot moves
	 * and sets isGameCompleted for render to pick up.
	 */
	private void correctWordAction() {
		GamePreferenceHandler.putGamesPlayed(0, GamePreferenceHandler.getGamesPlayed(0) + 1);

		isWrong = false;
		isCorrect = false;
		addAction();
		isGameCompleted = true;

		index = 0;
		gameTouchedArray = new int[4];
		hintUsedForCurrentGame = 0;
		soundUtils.playWin();

	}

	/**
	 * Sends each tile to its answer slot, shrinking it to 0.38 around its centre while it moves,
	 * and 248 x 0.38 is about 94, close to the 95 slot. The target x is slot x minus 76, which is
	 * 80% of 95. This puts the tile's centre at slot x - 76 + 124 = slot x + 48, next to the slot
	 * centre at slot x + 47.5. The same holds for y.
	 */
	private void addAction() {
		btn1.clearActions();
		btn2.clearActions();
		btn3.clearActions();
		btn4.clearActions();

		btn1.setOrigin(btn1.getWidth() / 2, btn1.getHeight() / 2);
		btn1.setTransform(true);
		btn2.setOrigin(btn2.getWidth() / 2, btn2.getHeight() / 2);
		btn2.setTransform(true);
		btn3.setOrigin(btn3.getWidth() / 2, btn3.getHeight() / 2);
		btn3.setTransform(true);
		btn4.setOrigin(btn4.getWidth() / 2, btn4.getHeight() / 2);
		btn4.setTransform(true);

		btn1.addAction(Actions.parallel(
				Actions.scaleTo(0.38f, 0.38f, factor + (wordPositionArray[0] / 10f)),
				Actions.moveTo(btnSmallArray[wordPositionArray[0]].getX()
						- (btnSmallArray[wordPositionArray[0]].getWidth() * 80 / 100),
						btnSmallArray[wordPositionArray[0]].getY()
								- (btnSmallArray[wordPositionArray[0]].getHeight() * 80 / 100),
						factor + (wordPositionArray[0] / 10f))));

		btn2.addAction(Actions.parallel(
				Actions.scaleTo(0.38f, 0.38f, factor + (wordPositionArray[1] / 10f)),
				Actions.moveTo(btnSmallArray[wordPositionArray[1]].getX()
						- (btnSmallArray[wordPositionArray[1]].getWidth() * 80 / 100),
						btnSmallArray[wordPositionArray[1]].getY()
								- (btnSmallArray[wordPositionArray[1]].getHeight() * 80 / 100),
						factor + (wordPositionArray[1] / 10f))));

		btn3.addAction(Actions.parallel(
				Actions.scaleTo(0.38f, 0.38f, factor + (wordPositionArray[2] / 10f)),
				Actions.moveTo(btnSmallArray[wordPositionArray[2]].getX()
						- (btnSmallArray[wordPositionArray[2]].getWidth() * 80 / 100),
						btnSmallArray[wordPositionArray[2]].getY()
								- (btnSmallArray[wordPositionArray[2]].getHeight() * 80 / 100),
						factor + (wordPositionArray[2] / 10f))));

		btn4.addAction(Actions.parallel(
				Actions.scaleTo(0.38f, 0.38f, factor + (wordPositionArray[3] / 10f)),
				Actions.moveTo(btnSmallArray[wordPositionArray[3]].getX()
						- (btnSmallArray[wordPositionArray[3]].getWidth() * 80 / 100),
						btnSmallArray[wordPositionArray[3]].getY()
								- (btnSmallArray[wordPositionArray[3]].getHeight() * 80 / 100),
						factor + (wordPositionArray[3] / 10f))));

	}

	/**
	 * Called on each frame after completion. The first 100 calls only count, and the 101st, about
	 * 1.7 s at 60 frames a second, advances the game. It raises the current game count, shows an
	 * ad on every fourth game, adds 100 to the best score and submits it. It then either moves to
	 * UnlockScreen when progress is exactly 30 and not all games are unlocked, or loads the next
	 * word.
	 */
	private void showAnswer() {
		// Clearing this keeps render from entering gameComplete again once showAnswer turns false.
		isGameCompleted = false;
		showAnswerCount++;
		if (showAnswerCount > 100) {
			showAnswer = false;

			gameIndex = gameIndex + 1;
			game_move_index = 0;

			GlobalVariable.saveProgress();
			GamePreferenceHandler.putCurrentGame(GamePreferenceHandler.getCurrentGame() + 1);

			if (GamePreferenceHandler.getCurrentGame() % 4 == 0 && GamePreferenceHandler.getCurrentGame() > 3) {
				game.socialHandler.showAppLovin();
			}

			GamePreferenceHandler.putBestScore(GamePreferenceHandler.getBestScore() + 100);
			game.platformInterface.submitScore(GamePreferenceHandler.getBestScore());
			if ((GamePreferenceHandler.getProgress().intValue() == 30) && !GamePreferenceHandler.getAllGameUnlocked()) {
				gsm.set(new UnlockScreen(gsm, game, 0));
				dispose();
			} else {
				startNewGame();
				// addAction left the tiles beside the answer slots, so they go back to their grid
				// spots before setTextInGrid restyles them.
				btn1.setPosition(100, 625);
				btn2.setPosition(372, 625);
				btn3.setPosition(100, 345);
				btn4.setPosition(372, 345);

				setTextInGrid();
			}
		}

	}

	private void initReviewPopup() {

		stageReview = new Stage();
		stageReview.getViewport().setCamera(cam);
		review = new ReviewPopup(stageReview);
		setInputProcessor(stageReview, false);
		review.setVisible(true);

	}

	// method to check review
	private void checkReviewDisplay() {

		// Shows the review prompt on games 15, 30, 45 and so on.
		if (GamePreferenceHandler.getCurrentGame() % 15 == 0 && GamePreferenceHandler.getCurrentGame() > 14) {
			initReviewPopup();
		}

	}

	private void showLevelStatus() {

	}

	/**
	 * Empties the slot texts and arms showAnswer. It runs once per solved word.
	 */
	private void gameComplete() {
		btn1_small.setText("");
		btn2_small.setText("");
		btn3_small.setText("");
		btn4_small.setText("");
		showAnswer = true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		// Each release clears the header word and, unless a hint flag is set, checks the current
		// selection. An empty selection leaves checkGame doing nothing.
		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;
		selectingWord.setLength(0);
		if (!isGetHintClicked && !isShowHintClicked) {
			checkGame();

		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;

		// Adds a tile when the finger enters one that is not already in this selection. Since each
		// tile counts once, no more than four can be added, and index stays within the array. An
		// earlier tile touch must have set gameAreaTouched.
		if (gameAreaTouched) {
			if (isFirstButtonArea(x_touched, y_touched) && !isTouchedInSameRegion(1)) {

				gameTouchedArray[index] = 1;
				index = index + 1;
				btn1.setStyle(btn_active_style);
				selectEffect(btn1);
				setPadd();
				setAnswerText();
				GlobalVariable.playClickSound();
			} else if (isSecondButtonArea(x_touched, y_touched) && !isTouchedInSameRegion(2)) {
				gameTouchedArray[index] = 2;
				index = index + 1;
				btn2.setStyle(btn_active_style);
				setPadd();
				selectEffect(btn2);
				setAnswerText();
				GlobalVariable.playClickSound();
			} else if (isThirdButtonArea(x_touched, y_touched) && !isTouchedInSameRegion(3)) {
				gameTouchedArray[index] = 3;
				index = index + 1;
				btn3.setStyle(btn_active_style);
				setPadd();
				selectEffect(btn3);
				setAnswerText();
				GlobalVariable.playClickSound();

			} else if (isFourthButtonArea(x_touched, y_touched) && !isTouchedInSameRegion(4)) {

				gameTouchedArray[index] = 4;
				index = index + 1;
				btn4.setStyle(btn_active_style);
				setPadd();
				selectEffect(btn4);
				setAnswerText();
				GlobalVariable.playClickSound();
			}
		}
		return false;
	}

	private boolean isTouchedInSameRegion(int val) {
		// True when tile val is already in the current selection.
		boolean result = false;

		for (int i = 0; i < gameTouchedArray.length; i++) {
			if (gameTouchedArray[i] == val) {
				result = true;
				break;
			}
		}
		return result;
	}

	private boolean isFirstButtonArea(float x_touched, float y_touched) {
		// Hit test on the tile's current position and unscaled size, with edges excluded. The
		// other area checks below work the same way.
		boolean result = false;

		if (x_touched > btn1.getX() && x_touched < btn1.getX() + btn1.getWidth()
				&& y_touched > btn1.getY() && y_touched < btn1.getY() + btn1.getHeight()) {
			result = true;
		}

		return result;
	}

	private boolean isSecondButtonArea(float x_touched, float y_touched) {
		boolean result = false;

		if (x_touched > btn2.getX() && x_touched < btn2.getX() + btn2.getWidth()
				&& y_touched > btn2.getY() && y_touched < btn2.getY() + btn2.getHeight()) {
			result = true;
		}

		return result;
	}

	private boolean isThirdButtonArea(float x_touched, float y_touched) {
		boolean result = false;

		if (x_touched > btn3.getX() && x_touched < btn3.getX() + btn3.getWidth()
				&& y_touched > btn3.getY() && y_touched < btn3.getY() + btn3.getHeight()) {
			result = true;
		}

		return result;
	}

	private boolean isFourthButtonArea(float x_touched, float y_touched) {
		boolean result = false;

		if (x_touched > btn4.getX() && x_touched < btn4.getX() + btn4.getWidth()
				&& y_touched > btn4.getY() && y_touched < btn4.getY() + btn4.getHeight()) {
			result = true;
		}

		return result;
	}

	private boolean isGetHintsArea(float x_touched, float y_touched) {
		boolean result = false;

		if (x_touched > btnHint.getX() && x_touched < btnHint.getX() + btnHint.getWidth()
				&& y_touched > btnHint.getY() && y_touched < btnHint.getY() + btnHint.getHeight()) {
			result = true;
		}

		return result;
	}

	/**
	 * Reapplies the 2-unit bottom padding from initView to all four tiles.
	 */
	private void setPadd() {
		btn1.padBottom(2);
		btn2.padBottom(2);
		btn3.padBottom(2);
		btn4.padBottom(2);
	}

	public void setAnswerText() {
		// Puts the letter of the tile just chosen at position index - 1, which is the header
		// word's current length, so it appends. Choosing tiles 3 then 1 of OKBO gives B, then BO.
		if (index == 1) {

			selectingWord.insert(0, wrongWord.charAt(gameTouchedArray[index - 1] - 1));
		} else if (index == 2) {

			selectingWord.insert(1, wrongWord.charAt(gameTouchedArray[index - 1] - 1));
		} else if (index == 3) {

			selectingWord.insert(2, wrongWord.charAt(gameTouchedArray[index - 1] - 1));
		} else if (index == 4) {
			selectingWord.insert(3, wrongWord.charAt(gameTouchedArray[index - 1] - 1));
		}
	}

	/**
	 * Plays the click sound and runs create_SC_BTO on the chosen tile with 1.1 and 0.1.
	 */
	private void selectEffect(Actor act) {
		soundUtils.playClick();
		EffectCreator.create_SC_BTO(act, 1.1f, 1.1f, 0.1f, null, false);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
