/*
 * Runs one picture-word puzzle: a picture of the answer sits above a 4x4 grid of tiles, each
 * showing one letter of a scrambled word, and the player drags across tiles to spell the answer
 * into a row of small boxes. The constructor builds the picture button, then startNewGame loads
 * the current word from the saved games-played count, and the view, size, position and grid steps
 * follow, each reading what the one before built. Touches record picked tile numbers in
 * gameTouchedArray, and touchUp runs checkGame, which either clears the pick or marks the word
 * solved. render then counts frames in showAnswer before moving to the next word, draws whichever
 * popup is visible, and hands input back to the main stage when none is. Hint, offer, review and
 * ad decisions read and write counters kept in GamePreferenceHandler.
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
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.Timer;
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

public class GameScreenPicture extends State implements InputProcessor {

	private TextButton.TextButtonStyle btn_style,  btn_wrong_style, btn_active_style, btn_small_style;

	private SpriteDrawable smallBtnNormal;

	private SpriteDrawable gridBtnNormal;

	private SpriteDrawable gridBtnActive;

	private SpriteDrawable gridBtnWrong;

	private Sprite spHeaderBgs;

	private Sprite spBorederL;

	private Sprite spBorederR;

	private Sprite spBottomBg;

	private Sprite spLevelBg;

	private Sprite spGameBg;

	private TextButton btnHint;

	private ImageButton  btnBack;

	private ImageButton btnHelp;

	private ImageButton btnAdsFree;

	private ImageButton btnMore;

	private SpriteDrawable spBack;

	private SpriteDrawable helpNormal;

	private SpriteDrawable helpActive;

	private SpriteDrawable moreNormal;

	private SpriteDrawable moreActive;

	private SpriteDrawable hintNormal;

	private SpriteDrawable hintActive;

	private SpriteDrawable adsFreeNormal;

	private SpriteDrawable adsFreeActive;


	/**
	 * One slot per letter of correctWord, holding the 1-based grid index of each tile picked, in
	 * order; 0 marks a slot not yet filled.
	 */
	private int[] gameTouchedArray;

	/**
	 * Rebuilt per word in startNewGame and filled with -1 before getPosition reads it through
	 * isIndexPresent.
	 */
	private int[] wordPositionArray;
	/**
	 * While true, grid tiles are disabled and touchDown ignores presses on the grid.
	 */
	boolean isPicZoom = false;

	/**
	 * Next free slot in gameTouchedArray; set back to 0 after every wrong or correct check.
	 */
	int index = 0;

	/**
	 * Letters shown on the grid; setTextInGrid reads one character per tile, so it needs at least
	 * 16 characters.
	 */
	String wrongWord = "";
	WordBrain game;

	/**
	 * The answer; its length sets the number of answer boxes, touch slots and available hints.
	 */
	String correctWord = "";

	boolean isAllGameFinished = false;

	Vector3 touch = new Vector3();

	boolean gameAreaTouched = false;


	float x_touched;

	float y_touched;

	/**
	 * Set by checkGame and cleared again by wrongAction or correctWordAction before the next
	 * check.
	 */
	boolean isWrong = false;

	boolean isCorrect = false;

	/**
	 * Set when the word is solved; render then calls gameComplete, which starts the showAnswer
	 * phase.
	 */
	boolean isGameCompleted = false;

	boolean showAnswer = false;

	/**
	 * Counts render frames while the solved word is shown; past 100 the next word is loaded.
	 */
	int showAnswerCount = 0;

	int game_move_index = 0;

	Stage stageAdsFree;

	AdsFreePopup adsFreePopup;

	/**
	 * touchUp skips checkGame while this or isShowHintClicked is true; touchDown clears both.
	 */
	boolean isGetHintClicked = false;

	Stage stageMoreHint;

	MoreHintPopup moreHintPopup;

	boolean isCheckGame = false;

	OfferPopup offerPopup;

	Stage stageOffer;

	boolean isShowHintClicked = false;

	/**
	 * Duration in seconds of the animation that flies solved tiles into the answer boxes.
	 */
	float factor = 0.4f;

	private Stage stage,stageHelp;

	/**
	 * Tile i sits in column i % 4 and row i / 4 and shows wrongWord.charAt(i).
	 */
	private TextButton[] btnArray = new TextButton[16];

	private BitmapFont font,font2,font3;

	/**
	 * Answer boxes, removed from the stage and rebuilt for each word.
	 */
	private TextButton[] btnSmallArray;

	/**
	 * selectingWord holds the letters of the pick in progress; hintText holds the revealed answer
	 * letters.
	 */
	StringBuilder selectingWord, hintText;

	private int hintUsedForCurrentGame = 0;

	private int gameIndex = 0;

	private ReviewPopup review;

	HelpPopup help;

	private Stage stageReview;

	SoundUtils soundUtils;

	Sprite sp_pic;

	private Sprite pictureBox;

	TextButton.TextButtonStyle pic_style;

	private TextButton.TextButtonStyle box_style;

	TextButton btn_box,btn_pic;

	/**
	 * Input goes to this screen first, then the back-key handler, then the stage, so grid touches
	 * are read here before scene2d sees them.
	 */
	public GameScreenPicture(GameStateManager gsm, WordBrain _game) {
		super(gsm);
        game=_game;
		stage = new Stage();
		stage.getViewport().setCamera(cam);
		setInputProcessor(stage, true);
		font = new BitmapFont();
		font.getData().setScale(4.0f,4.0f);
		soundUtils = SoundUtils.getInstance();

		// This texture is disposed in startNewGame and replaced by the current word's picture.
		sp_pic	= new Sprite(new Texture("pictures/avengers.png"));
		sp_pic.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		pictureBox = getSprite("picture_box.png");
		pic_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_pic)), null, null, font);
		box_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(pictureBox)), null, null, font);
		btn_box = new TextButton("",box_style);
		btn_pic = new TextButton("",pic_style);
		// tapping the picture toggles between zoomed and normal view
		btn_pic.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btn_pic.clearActions();
				if(!isPicZoom){
					btn_box.toFront();
					btn_pic.toFront();
					btn_pic.setOrigin(btn_pic.getWidth()/2,btn_pic.getHeight()/2);
					btn_pic.setTransform(true);
					btn_box.setOrigin(btn_pic.getWidth()/2,btn_pic.getHeight()/2);
					btn_box.setTransform(true);
					// Zoom doubles both buttons about their centres and moves them down; the
					// zoom-out branch restores the positions set in initPositions.
					btn_pic.addAction(Actions.parallel(Actions.scaleTo(2.0f, 2.0f, 0.2f),Actions.moveTo(280, 640, 0.2f)));
					btn_box.addAction(Actions.parallel(Actions.scaleTo(2.0f, 2.0f, 0.2f),Actions.moveTo(260, 610, 0.2f)));
					isPicZoom = true;
					// Tiles are disabled so the enlarged picture covering the grid cannot be used
					// to pick letters.
					for(int i=0;i<btnArray.length;i++){
						btnArray[i].setDisabled(true);
					}

				}else if(isPicZoom){
					btn_pic.setOrigin(btn_pic.getWidth()/2,btn_pic.getHeight()/2);
					btn_box.setOrigin(btn_box.getWidth()/2,btn_box.getHeight()/2);
					btn_box.setTransform(true);
					btn_pic.setTransform(true);
					btn_pic.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.2f),Actions.moveTo(270, 1073, 0.2f)));
					btn_box.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.2f),Actions.moveTo(260, 1060, 0.2f)));
					isPicZoom = false;
					for(int i=0;i<btnArray.length;i++){
						btnArray[i].setDisabled(false);
					}
				}
			}
		});



		// The order matters: startNewGame needs sp_pic and pic_style from above and creates
		// btnSmallArray, which initPositions sizes; setTextInGrid needs btnArray from initView and
		// wrongWord from startNewGame.
		startNewGame();
		loadFont();
		initView();
		initSizes();
		initPositions();
		setTextInGrid();
		initListner();

	}

	/**
	 * Gives the offer popup its own stage; passing false leaves that stage as the only input
	 * target until render finds the popup hidden.
	 */
	private void initOfferPopup() {
		// The review popup, opened first on the same game, keeps the input until it closes.
		if (review != null && review.isVisible())
			return;
		stageOffer = new Stage();
		stageOffer.getViewport().setCamera(cam);
		offerPopup = new OfferPopup(stageOffer,  game);
		setInputProcessor(stageOffer, false);
		offerPopup.setVisible(true);

	}

	/**
	 * The review popup likewise takes all input on its own stage while visible.
	 */
	private void initReviewPopup() {
		stageReview = new Stage();
		stageReview.getViewport().setCamera(cam);
		review = new ReviewPopup(stageReview);
		setInputProcessor(stageReview, false);
		review.setVisible(true);

	}

	/**
	 * Each popup button opens a popup on a fresh stage; the back button swaps to LevelScreen and
	 * then releases this screen.
	 */
	private void initListner() {

		btnMore.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {



				showMoreHintPopup();

				super.clicked(event, x, y);
			}
		});

		btnAdsFree.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {



				showAdsFreePopup();

				super.clicked(event, x, y);
			}
		});

		btnHelp.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {

				initHelpPopup();

				super.clicked(event, x, y);
			}
		});

		btnBack.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {

				gsm.set(new LevelScreen(gsm, game));
				dispose();

			}
		});

	}



	/**
	 * The popup's stage shares this screen's camera so its coordinates match the 720x1280 layout.
	 */
	private void showAdsFreePopup() {

		stageAdsFree = new Stage();
		stageAdsFree.getViewport().setCamera(cam);
		setInputProcessor(stageAdsFree, false);
		adsFreePopup = new AdsFreePopup(stageAdsFree, game);
		adsFreePopup.setVisible(true);
		adsFreePopup.scaleAnimation();
	}

	private void initHelpPopup() {


		stageHelp = new Stage();
		stageHelp.getViewport().setCamera(cam);

		help = new HelpPopup(stageHelp);

		setInputProcessor(stageHelp, false);

		help.setVisible(true);

	}

	/**
	 * font (85) is used by the tile and box styles, font2 (55) for the selection text and hint
	 * count, font3 (55) for hint letters; these replace the default font made in the constructor
	 * for every style built later.
	 */
	private void loadFont() {
		FileHandle fontFile = Gdx.files.internal("font_file/GOTHICB_0.TTF");
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 85;
		font = generator.generateFont(parameter);

		FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter1.size = 55;
		font2 = generator.generateFont(parameter1);

		FreeTypeFontGenerator.FreeTypeFontParameter parameter11 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter11.size = 55;
		font3 = generator.generateFont(parameter11);

		generator.dispose(); // don't forget to dispose to avoid memory leaks!
	}

	/**
	 * Returns the first index in correctWord holding c, or -1 if none; with wrongIndex above 0 it
	 * skips indices already in wordPositionArray. Example: correctWord "LOOP", c 'O',
	 * wordPositionArray [1, -1, -1, -1], wrongIndex 1 gives 2.
	 */
	private int getPosition(int wrongIndex, char c) {
		int index = -1;
		for (int i = 0; i < correctWord.length(); i++) {
			if (correctWord.charAt(i) == c) {
				if (wrongIndex == 0) {
					index = i;
					break;
				} else if (!isIndexPresent(i)) {
					index = i;
					break;
				}

			}

		}
		return index;
	}

	/**
	 * Linear scan over every slot; -1 entries never match a valid index.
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

	/**
	 * Resets per-word text, then loads the word at the saved games-played count for key 2, clamped
	 * to the last word. The else branch pins the count to the last index and calls itself once;
	 * gameIndex is then in range, so the first branch runs.
	 */
	private void startNewGame() {
		showAnswerCount = 0;
		selectingWord = new StringBuilder();
		hintText = new StringBuilder();
		if (GlobalVariable.picture_word_data.size() > 0) {


			if (gameIndex<GlobalVariable.picture_word_data.size()) {
				gameIndex=GamePreferenceHandler.getGamesPlayed(2);
				if (gameIndex >=GlobalVariable.picture_word_data.size()) {
					gameIndex = GlobalVariable.picture_word_data.size() - 1;
				}
				Word word = GlobalVariable.picture_word_data.get(gameIndex);
				wrongWord = word.getWrongWord();
				correctWord = word.getCorrectWord();
				int i = gameIndex/20;

				// The previous word's picture is no longer drawn.
				sp_pic.getTexture().dispose();
				// The picture file is named after the lower-cased answer, so "Hulk" loads
				// pictures/hulk.png.
				sp_pic.setTexture(new Texture("pictures/"+correctWord.toLowerCase()+".png"));
				sp_pic.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				// btn_pic draws from pic_style, so swapping its up drawable shows the new picture
				// without rebuilding the button.
				pic_style.up = new TextureRegionDrawable(new TextureRegion(sp_pic));


				// The previous word's boxes are taken off the stage before the array is replaced,
				// or they would keep drawing.
				if (btnSmallArray != null && btnSmallArray.length > 0) {
					for (int k = 0; k < btnSmallArray.length; k++) {
						btnSmallArray[k].remove();
					}
				}


				btnSmallArray = new TextButton[correctWord.length()];
				gameTouchedArray = new int[correctWord.length()];
				wordPositionArray = new int[correctWord.length()];
				for (int j = 0; j < wordPositionArray.length; j++) {
					wordPositionArray[j] = -1;
				}
				for (int k = 0; k < correctWord.length(); k++) {
					wordPositionArray[k] = getPosition(k, wrongWord.charAt(i));
				}

			} else {
				isAllGameFinished = true;
				gameIndex = GlobalVariable.picture_word_data.size()-1;
				GamePreferenceHandler.putGamesPlayed(2, GlobalVariable.picture_word_data.size()-1);
				startNewGame();
			}

		}

		// The review check runs only when the review was never clicked and the build targets the
		// Google store.
		if (!GamePreferenceHandler.getReviewClickedPopupStatus()
				&& StoreType.GOOGLESTORE) {
			checkReviewDisplay();
		}

		// With no session offer count, an offer shows on current-game numbers that are multiples
		// of 21 above 9 (21, 42, …); otherwise on multiples of 70 above 10 (70, 140, …).
		if (GamePreferenceHandler.getGameSessionOfferGameCount() == 0) {
			if (GamePreferenceHandler.getCurrentGame() % 21 == 0
					&& GamePreferenceHandler.getCurrentGame() > 9) {

				initOfferPopup();

			}
		} else {
			if (GamePreferenceHandler.getCurrentGame() % 70 == 0
					&& GamePreferenceHandler.getCurrentGame() > 10) {

				initOfferPopup();

			}
		}


	}

	/**
	 * Every texture loaded here goes through getSprite or getSpriteDrawable, which adds it to the
	 * inherited textures list. Three tile styles share one font: normal, active (picked) and
	 * wrong.
	 */
	private void initView() {

		spGameBg = getSprite("gamescreen/game_bg.png");

		spHeaderBgs = getSprite("gamescreen/trans.png");
		spBorederL = getSprite("border_line_l.png");
		spBorederR = getSprite("border_line_r.png");
		spBack = getSpriteDrawable("gamescreen/back_icon.png");
		spHeaderBgs.setAlpha(0.2f);
		helpNormal = getSpriteDrawable("gamescreen/pic_help_button.png");

		helpActive = getSpriteDrawable("gamescreen/pic_help_button_active.png");

		moreNormal = getSpriteDrawable("gamescreen/pic_addhint_button.png");

		moreActive = getSpriteDrawable("gamescreen/pic_addhint_button_active.png");

		adsFreeNormal = getSpriteDrawable("gamescreen/hint_button.png");

		adsFreeActive = getSpriteDrawable("gamescreen/hint_button_active.png");

		btnBack = new ImageButton(spBack);
		btnHelp = new ImageButton(helpNormal, helpActive);
		btnMore = new ImageButton(moreNormal, moreActive);
		btnAdsFree = new ImageButton(adsFreeNormal, adsFreeActive);
		spBottomBg = getSprite("gamescreen/trans.png");
		spBottomBg.setAlpha(0.2f);

		hintNormal = getSpriteDrawable("gamescreen/button_hint.png");
		hintActive = getSpriteDrawable("gamescreen/button_hint_active.png");

		btnHint = new TextButton("", new TextButton.TextButtonStyle(hintNormal,
				hintActive, null, font));

		spLevelBg = getSprite("gamescreen/levelpack_bg.png");

		gridBtnNormal = getSpriteDrawable("gamescreen/tile.png");
		gridBtnActive = getSpriteDrawable("gamescreen/yellow_tile_active.png");

		gridBtnWrong = getSpriteDrawable("gamescreen/red_tile_active.png");

		btn_style = new TextButton.TextButtonStyle(gridBtnNormal,
				gridBtnNormal, null, font);

		btn_active_style = new TextButton.TextButtonStyle(gridBtnActive,
				gridBtnActive, null, font);

		btn_wrong_style = new TextButton.TextButtonStyle(gridBtnWrong,
				gridBtnWrong, null, font);

		btn_active_style.fontColor = Color.WHITE;
		btn_style.fontColor = Color.valueOf("13CCD6");
		btn_wrong_style.fontColor = Color.WHITE;

		for (int i = 0; i < btnArray.length; i++) {

			btnArray[i] = new TextButton("", btn_style);
			btnArray[i].padBottom(2f);
		}

		smallBtnNormal = getSpriteDrawable("gamescreen/blank_box.png");

		btn_small_style = new TextButton.TextButtonStyle(smallBtnNormal,
				smallBtnNormal, null, font);
		btn_small_style.fontColor = Color.BLACK;
	}

	/**
	 * Sizes are in the 720x1280 coordinate space used by cam.
	 */
	private void initSizes() {

		spGameBg.setSize(720, 1280);
		spHeaderBgs.setSize(740, 153);
		spBorederL.setSize(220, 50);
		spBorederR.setSize(220, 50);
		btn_box.setSize(200, 200);
		btn_pic.setSize(180, 175);
		btnBack.setSize(20, 120);
		btnHelp.setSize(118, 102);
		btnMore.setSize(149, 102);
		spBottomBg.setSize(740, 153);
		btnAdsFree.setSize(357, 102);
		btnHint.setSize(244, 103);
		spLevelBg.setSize(529, 110);

		for (int i = 0; i < btnArray.length; i++) {
			btnArray[i].setSize(145, 145);
		}
	}

	/**
	 * Tile i is placed at x = (i % 4) * 170 + 35, y = (i / 4) * 170 + 270, so tile 5 sits at (205,
	 * 440); 145-pixel tiles leave 25-pixel gaps. Actors added later draw on top, so btn_pic is
	 * added after btn_box.
	 */
	private void initPositions() {

		spGameBg.setPosition(0, 0);
		spHeaderBgs.setPosition(0, 1127);
		spBorederL.setPosition(0, 1100);
		spBorederR.setPosition(500, 1100);
		btn_box.setPosition(260, 1060);
		btnBack.setPosition(25, 1150);
		btnHelp.setPosition(70, 1160);
		btnMore.setPosition(518, 1160);
		btnAdsFree.setPosition(45, 20);
		btnHint.setPosition(406, 20);
		btn_pic.setPosition(270, 1073 );

		stage.addActor(btnHelp);
		stage.addActor(btnMore);
		stage.addActor(btnAdsFree);
		stage.addActor(btnHint);

		stage.addActor(btn_box);
		stage.addActor(btn_pic);

		stage.addActor(btnBack);

		spBottomBg.setPosition(0, 0);
		spLevelBg.setPosition(92, 940);

		for (int i = 0; i < btnArray.length; i++) {
			btnArray[i].setPosition((i % 4) * 170 + 35, (i / 4) * 170 + 270);

			stage.addActor(btnArray[i]);
		}
		initSmallBtnPosition();

	}

	/**
	 * pad = (720 - 70 * (n + 1)) / 2 and step = 70 + 70 / (n - 1), so the row spans (n + 1) * 70
	 * pixels and is centred. Example n = 4: pad 185, step about 93.3, boxes at 185, 278, 372, 465,
	 * ending at 535.
	 */
	private void initSmallBtnPosition() {
		for (int i = 0; i < btnSmallArray.length; i++) {
			btnSmallArray[i] = new TextButton("", btn_small_style);
			btnSmallArray[i].setSize(70, 70);
			btnSmallArray[i].padBottom(2f);
		}
		int pad = (int) (720 - btnSmallArray[0].getWidth() * (correctWord
				.length() + 1)) / 2;
		for (int i = 0; i < btnSmallArray.length; i++) {
			if (i < correctWord.length()) {
				btnSmallArray[i].setPosition(pad+ i
						* (btnSmallArray[0].getWidth() + btnSmallArray[0].getWidth()/(correctWord.length()-1)), 180);
			}

			stage.addActor(btnSmallArray[i]);
		}
	}

	/**
	 * Builds a new multiplexer on each call. With isScreenEnable this screen, the back/escape
	 * handler and the stage all receive input; without it only the given stage does. render calls
	 * this every frame when no popup is visible, which restores main input after a popup closes.
	 */
	private void setInputProcessor(Stage _stage, boolean isScreenEnable) {
		InputProcessor temp = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)
						|| Gdx.input.isKeyPressed(Input.Keys.BACK)) {
					gsm.set(new LevelScreen(gsm, game));
					dispose();
				}
				return false;
			}
		};

		// Keeps the Android back key from leaving the app so the handler above can handle it.
		Gdx.input.setCatchBackKey(true);
		InputMultiplexer im = new InputMultiplexer();
		if (isScreenEnable) {
			im.addProcessor(this);
			im.addProcessor(temp);
		}
		im.addProcessor(_stage);
		Gdx.input.setInputProcessor(im);
	}


	private Sprite getSprite(String drawablePath) {

		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		return sprite;
	}

	private SpriteDrawable getSpriteDrawable(String drawablePath) {

		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		return new SpriteDrawable(sprite);
	}

	/**
	 * Same as getSpriteDrawable, but the sprite is drawn at half alpha.
	 */
	private SpriteDrawable getSpriteDrawablePressed(String drawablePath) {

		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		SpriteDrawable spriteDrawableAlpha = new SpriteDrawable(
				getActiveSprite(sprite));
		return spriteDrawableAlpha;
	}

	/**
	 * Changes the colour of the sprite passed in and returns that same sprite.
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

	@Override
	public void update(float dt) {

	}

	/**
	 * Background sprites and text are drawn first, then the stage, then the hint count over the
	 * hint button; at most one popup is drawn, checked in the order ads-free, help, more-hint,
	 * review, offer.
	 */
	@Override
	public void render(SpriteBatch sb) {
		sb.setProjectionMatrix(cam.combined);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		sb.begin();
		spGameBg.draw(sb);

		spHeaderBgs.draw(sb);
		spBorederL.draw(sb);
		spBorederR.draw(sb);
		spBottomBg.draw(sb);
		spLevelBg.draw(sb);
		drawLevelText(sb);
		drawHintText(sb);


		sb.end();
		// gameComplete sets showAnswer, and showAnswer clears isGameCompleted, so this branch runs
		// for a single frame.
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

		if(adsFreePopup != null && adsFreePopup.isVisible()) {

			adsFreePopup.draw(sb);
		} else if(help != null &&help.isVisible()) {

			help.draw(sb);
		} else if(moreHintPopup != null && moreHintPopup.isVisible()) {
			moreHintPopup.draw(sb);
		} else if (review != null && review.isVisible()) {
			review.draw(sb);
		} else if (offerPopup != null && offerPopup.isVisible()) {
			offerPopup.draw(sb);
		} else {
			setInputProcessor(stage, true);
		}

	}

	/**
	 * Shows the review popup on current-game numbers that are multiples of 15, starting at 15.
	 */
	private void checkReviewDisplay() {
		if (GamePreferenceHandler.getCurrentGame() % 15 == 0
				&& GamePreferenceHandler.getCurrentGame() > 14) {
			initReviewPopup();
		}
	}

	@Override
	public void resize() {

	}

	@Override
	public void dispose() {
		// The stages, fonts and textures that this screen made.
		release(stage, stageOffer, stageReview, stageHelp, stageMoreHint, stageAdsFree,
				font, font2, font3, pic_style.font, sp_pic.getTexture());
		// When every word has been played, the stored count is set to the word total.
		if (isAllGameFinished) {
			GamePreferenceHandler.putGamesPlayed(2, GlobalVariable.picture_word_data.size());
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

	/**
	 * A pick starts only on a tile, with the picture not zoomed and a slot still free. The letter
	 * is appended to selectingWord through setAnswerText.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;
		if (isGameArea(x_touched, y_touched) && !isPicZoom && index < gameTouchedArray.length) {
			int ind = touchedButtonIndex(x_touched, y_touched);
			// tile indices are stored 1-based so that 0 marks an empty slot
			gameTouchedArray[index] = ind + 1;
			index++;
			gameAreaTouched = true;
			setButtonStyle(ind);
			selectEffect(btnArray[ind]);
			setPadd();
			isGetHintClicked = false;

			isShowHintClicked = false;

			setAnswerText();

			GlobalVariable.playClickSound();
		} else if (isGetHintsArea(x_touched, y_touched)) {
			// Each hint reveals the next letter of correctWord in order and costs one stored hint.
			// Hints are capped at the word length and reset only when the word is solved; none is
			// taken while the solved word is shown.
			if (GamePreferenceHandler.getHintCount() > 0 && hintUsedForCurrentGame < correctWord.length()
					&& !isGameCompleted && !showAnswer) {
				hintText.insert(hintUsedForCurrentGame,correctWord.charAt(hintUsedForCurrentGame));
				hintUsedForCurrentGame = hintUsedForCurrentGame + 1;

				long _hint = GamePreferenceHandler.getHintCount();
				_hint = _hint - 1;
				GamePreferenceHandler.putHintCount(_hint);
			}
		}

		return false;
	}

	/**
	 * Bounds are strict, so a touch exactly on the button's edge does not count.
	 */
	private boolean isGetHintsArea(float x, float y) {

		boolean status = false;
		if (x > btnHint.getX() && x < btnHint.getX() + btnHint.getWidth()) {
			if (y > btnHint.getY()
					&& y < btnHint.getY() + btnHint.getHeight()) {
				status = true;
			}
		}

		return status;

	}

	/**
	 * Reads the most recent pick, so index must be above 0. Example: tile 6 is stored as 7, giving
	 * wrongWord.charAt(6).
	 */
	public void setAnswerText() {
		selectingWord.insert(selectingWord.length, wrongWord.charAt(gameTouchedArray[index - 1]-1));
	}

	private void setPadd() {
		for (int i = 0; i < btnArray.length; i++) {
			btnArray[i].padBottom(2f);
		}
	}

	private void selectEffect(Actor act) {
		soundUtils.playClick();
		EffectCreator.create_SC_BTO(act, 1.1f, 1.1f,
				0.1f, null, false);
	}

	private void setButtonStyle(int index) {

		btnArray[index].setStyle(btn_active_style);
	}

	/**
	 * Every release clears the shown selection and checks the pick, so releasing before all
	 * letters are picked is judged as well.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;
		selectingWord.setLength(0);
		if (!isGetHintClicked && !isShowHintClicked) {
			checkGame();
		}
		return false;
	}

	/**
	 * Compares the i-th picked tile's letter with the i-th answer letter, ignoring case; a
	 * mismatch or an empty slot is wrong. Example: answer "HULK" with only H, U, L picked finds
	 * slot 3 empty and calls wrongAction. Nothing happens if no tile was picked.
	 */
	private void checkGame() {
		if (gameTouchedArray[0] > 0) {
			for (int i = 0; i < gameTouchedArray.length; i++) {
				if (gameTouchedArray[i] > 0) {
					if (wrongWord.toUpperCase().charAt(gameTouchedArray[i] - 1) == correctWord.toUpperCase().charAt(i)) {
						isCorrect = true;
					} else {
						isWrong = true;
						break;
					}
				} else {
					isWrong = true;
					break;
				}
			}
			if (isWrong) {
				wrongAction();
			} else if (isCorrect) {
				correctWordAction();
			}
		}
	}

	/**
	 * Picked tiles turn red and shake; after 0.3 s every tile goes back to the normal style. The
	 * pick is cleared at once, so a new drag can start during the delay.
	 */
	private void wrongAction() {
		for (int i = 0; i < gameTouchedArray.length; i++) {
			if(gameTouchedArray[i]!=0)
			{
				soundUtils.playWrong();
				btnArray[gameTouchedArray[i] - 1].setStyle(btn_wrong_style);
				EffectCreator.create_SHK(btnArray[gameTouchedArray[i] - 1], 10F,
						0F, 0.05F, null, false);
			}
		}
		Timer.schedule(new Timer.Task(){
			@Override
			public void run() {
				for (int i = 0; i < btnArray.length; i++) {
					btnArray[i].setStyle(btn_style);
				}
			}
		}, 0.3f);
		isWrong = false;
		isCorrect = false;
		index = 0;
		gameTouchedArray = new int[correctWord.length()];
	}

	/**
	 * Raising the stored games-played count makes the next startNewGame load the following word.
	 * addAction must run before gameTouchedArray is replaced, because it reads the picks.
	 */
	private void correctWordAction() {

		GamePreferenceHandler.putGamesPlayed(2, GamePreferenceHandler.getGamesPlayed(2)+1);
		isWrong = false;
		isCorrect = false;

		addAction();
		isGameCompleted = true;
		gameTouchedArray = new int[correctWord.length()];
		index = 0;
		hintUsedForCurrentGame = 0;
		GlobalVariable.playWordFallSound();
		soundUtils.playWin();
	}

	/**
	 * Each picked tile halves in size about its centre and moves to its box offset by -40. A
	 * 145-pixel tile's centre is 72.5 in, so it lands at box + 32.5, close to the 70-pixel box's
	 * centre at 35.
	 */
	private void addAction() {
		for (int i = 0; i < gameTouchedArray.length; i++) {
			if (gameTouchedArray[i] > 0) {
				int ind = gameTouchedArray[i] - 1;
				btnArray[ind].clearActions();
				btnArray[ind].setOrigin(btnArray[ind].getWidth() / 2, btnArray[ind]
						.getHeight() / 2);
				btnArray[ind].setTransform(true);
				btnArray[ind].addAction(Actions.parallel(Actions.scaleTo(0.5f,
						0.5f, factor), Actions.moveTo(btnSmallArray[i].getX()-40,
								btnSmallArray[i].getY()-40, factor)));
			}
		}
	}

	/**
	 * One yellow letter per hint, centred in the matching answer box at 70% of its height.
	 */
	private void drawHintText(SpriteBatch sb) {

		font3.setColor(Color.YELLOW);
		for (int i = 0; i < hintText.length; i++) {
			font3.draw(sb, "" + hintText.charAt(i), btnSmallArray[i].getX(),btnSmallArray[i].getY()+ btnSmallArray[i].getHeight()*70/100, btnSmallArray[i].getWidth(), 1, true);
		}

	}

	/**
	 * A drag adds tiles only after touchDown began on a tile and only tiles not yet picked; it
	 * stops when every slot is full.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;
		if (gameAreaTouched) {
			if (isGameArea(x_touched, y_touched)) {
				int ind = touchedButtonIndex(x_touched, y_touched);
				if (!isTouchedRegionAlreadyExist(ind + 1)
						&& index < gameTouchedArray.length) {
					gameTouchedArray[index] = ind + 1;
					index++;
					setButtonStyle(ind);
					selectEffect(btnArray[ind]);
					setPadd();
					setAnswerText();

					GlobalVariable.playClickSound();
				}
			}
		}

		return false;
	}

	/**
	 * val is 1-based, so the 0 in empty slots never matches.
	 */
	private boolean isTouchedRegionAlreadyExist(int val) {
		boolean status = false;
		for (int i = 0; i < gameTouchedArray.length; i++) {
			if (gameTouchedArray[i] == val) {
				status = true;
				break;
			}
		}

		return status;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Returns 0 when no tile contains the point, so callers check isGameArea first; a point in a
	 * gap between tiles matches none.
	 */
	private int touchedButtonIndex(float x, float y) {
		int ind = 0;
		for (int i = 0; i < btnArray.length; i++) {
			if (x > btnArray[i].getX()
					&& x < btnArray[i].getX() + btnArray[i].getWidth()) {
				if (y > btnArray[i].getY()
						&& y < btnArray[i].getY() + btnArray[i].getHeight()) {
					ind = i;
					break;
				}
			}
		}
		return ind;
	}

	private boolean isGameArea(float x, float y) {
		boolean status = false;
		for (int i = 0; i < btnArray.length; i++) {
			if (x > btnArray[i].getX()
					&& x < btnArray[i].getX() + btnArray[i].getWidth()) {
				if (y > btnArray[i].getY()
						&& y < btnArray[i].getY() + btnArray[i].getHeight()) {
					status = true;
					break;
				}
			}
		}
		return status;
	}

	/**
	 * Called each frame while the solved word is shown. After 101 frames it advances the
	 * current-game count, shows an ad on every fourth game from 4, adds 100 to the best score and
	 * submits it, then opens UnlockScreen at progress 30 unless all games are unlocked.
	 */
	private void showAnswer() {
		isGameCompleted = false;
		showAnswerCount++;
		if (showAnswerCount > 100) {
			showAnswer = false;
			gameIndex++;
			game_move_index=0;
			GlobalVariable.saveProgress();
			GamePreferenceHandler.putCurrentGame(GamePreferenceHandler.getCurrentGame() + 1);

			if (GamePreferenceHandler.getCurrentGame()%4==0 && GamePreferenceHandler.getCurrentGame()>3) {
				game.socialHandler.showAppLovin();
			}

			GamePreferenceHandler.putBestScore(GamePreferenceHandler.getBestScore()+100);  // add 100 points against every finished level to submit score
			game.platformInterface.submitScore(GamePreferenceHandler.getBestScore());

			if (GamePreferenceHandler.getProgress().intValue() == 30 && !GamePreferenceHandler.getAllGameUnlocked()) {
				gsm.set(new UnlockScreen(gsm,game,2));
				dispose();
			}
			else {
				startNewGame();

				// addAction moved the tiles to the answer boxes, so they are put back on the grid
				// before the new letters are set.
				for (int i = 0; i < btnArray.length; i++) {
					btnArray[i].setPosition((i % 4) * 170 + 35,(i / 4) * 170 + 270);
				}
				setTextInGrid();
				initSmallBtnPosition();
			}
		}

	}

	/**
	 * Resets every tile to the normal style, so any red or yellow from the last word is cleared.
	 */
	private void setTextInGrid() {

		for (int i = 0; i < btnArray.length; i++) {
				btnArray[i].setStyle(btn_style);
				btnArray[i].setText("" + wrongWord.charAt(i));
		}
		scaleAnimation();
	}

	private void scaleAnimation() {
		for (int i = 0; i < btnArray.length; i++) {
			btnArray[i].clearActions();
			btnArray[i].setOrigin(btnArray[i].getWidth() / 2, btnArray[i]
					.getHeight() / 2);
			btnArray[i].setTransform(true);
			// Start times are staggered by 0.01 s per tile: tile 0 gets 0.1 s and tile 15 gets
			// 0.25 s.
			EffectCreator.create_SC_BTO(btnArray[i], 1.4f,
					1.4f, ((i * 0.01f) + 0.1f), null, false);
		}
	}

	private void showMoreHintPopup() {


		stageMoreHint = new Stage();
		stageMoreHint.getViewport().setCamera(cam);

		setInputProcessor(stageMoreHint, false);
		moreHintPopup = new MoreHintPopup(stageMoreHint, game);

		moreHintPopup.setVisible(true);
		moreHintPopup.scaleAnimation();

	}

	/**
	 * Clears the box text and starts the showAnswer frame count.
	 */
	private void gameComplete() {
		for(int i=0;i<btnSmallArray.length;i++)
		{
			btnSmallArray[i].setText("");
		}

		showAnswer=true;
	}

	private void drawHint(SpriteBatch sb) {

		font2.setColor(Color.WHITE);

		// The stored hint count is drawn across the right 70% of the hint button, at 80% of its
		// height.
		font2.draw(sb, "" + GamePreferenceHandler.getHintCount(), btnHint.getX()
						+ btnHint.getWidth() * 30 / 100,
				btnHint.getY() + btnHint.getHeight() * 80 / 100,
				btnHint.getWidth() * 70 / 100, 1, true);

	}

	private void drawLevelText(SpriteBatch sb) {
		font2.setColor(Color.valueOf("FED845"));
		// While a pick is in progress the picked letters are shown; otherwise the puzzle title is
		// shown.
		if (gameTouchedArray[0] > 0) {
			font2.draw(sb, selectingWord, spLevelBg.getX(),spLevelBg.getY() + spLevelBg.getHeight()*70/100,spLevelBg.getWidth(), 1,true);
		} else {
			font2.draw(sb, "Picture Puzzle", spLevelBg.getX(),spLevelBg.getY() + spLevelBg.getHeight()*70/100,spLevelBg.getWidth(), 1,true);
		}

	}

}
