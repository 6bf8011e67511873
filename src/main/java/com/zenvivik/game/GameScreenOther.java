/*
 * Runs one word-puzzle level: nine tiles in a 3x3 grid carry the letters of a word's wrongWord
 * string, and the player presses and drags across tiles to spell correctWord into a row of small
 * boxes. Touches reach this screen's InputProcessor methods first, which record the picked tiles
 * in gameTouchedArray, and touchUp then checks the selection. A mismatch flashes the tiles red. A
 * match flies the tiles into the boxes and sets isGameCompleted, after which render counts frames
 * in showAnswer, then saves progress and score and loads the next word through startNewGame. The
 * stored games-played count for the level picks the word, and each popup takes over input through
 * its own Stage until render finds none visible.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.StringBuilder;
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

import java.util.ArrayList;

/**
 * Acts as its own InputProcessor: setInputProcessor puts it ahead of the back-key adapter and the
 * stage, and every handler here returns false so the stage still sees each event.
 */
public class GameScreenOther extends State implements InputProcessor {
	private Sprite spGameBg, spHeaderBgs, spLevelBg;
	private Sprite spBottomBg;
	private SpriteDrawable spBack;
	private ImageButton btnBack, btnHelp, btnMore, btnAdsFree;
	private SpriteDrawable helpNormal, helpActive, moreNormal, moreActive, adsFreeNormal, adsFreeActive;
	private SpriteDrawable smallBtnNormal;
	private TextButton.TextButtonStyle btn_small_style;
	private SpriteDrawable hintNormal, hintActive;
	private TextButton btnHint;
	private BitmapFont font2;
	private BitmapFont font3;
	TextButton.TextButtonStyle pic_style;
	OfferPopup offerPopup;
	private Stage stageOffer;
	private BitmapFont font4;
	private ReviewPopup review;
	private Stage stageReview;
	Stage stageAdsFree;
	HelpPopup help;
	Stage stageHelp;
	Stage stageMoreHint;
	MoreHintPopup moreHintPopup;
	AdsFreePopup adsFreePopup;
	/**
	 * Positions in correctWord, -1 when unset; startNewGame fills it and getPosition reads it
	 * through isIndexPresent.
	 */
	private int[] wordPositionArray;
	/**
	 * Next free slot in gameTouchedArray, which is also the number of tiles picked in the current
	 * selection; both check outcomes reset it to 0.
	 */
	int index = 0;
	/**
	 * One slot per letter of correctWord, in pick order, holding the tile index plus one so that 0
	 * means empty; picking tiles 4 then 0 gives {5, 1, 0, ...}.
	 */
	private int[] gameTouchedArray;
	String wrongWord = "",correctWord = "";
	boolean isAllGameFinished = false;
	StringBuilder selectingWord, hintText;

	/**
	 * Indexed by callingFrom in drawLevelText, so callingFrom must lie in 0 to 11.
	 */
	public static String[] LEVEL_NAME_ARRY = { "Brain Vocabulary",
			"Five Letter Word", "Nine Letter Word", "Picture Puzzle",
			"Hollywood", "World Cities", "USA Cities", "Animal", "Bollywood",
			"Birds", "Body Parts", "Countries" };
	/**
	 * Reused by every unproject, so the touch handlers allocate nothing per event.
	 */
	Vector3 touch = new Vector3();
	float x_touched, y_touched;
	/**
	 * Set once a touchDown lands on a tile; touchDragged adds tiles only after that.
	 */
	boolean gameAreaTouched = false;
	boolean isWrong = false, isCorrect = false, isGameCompleted = false,showAnswer=false;
	
	SoundUtils soundUtils;
	/**
	 * Frames spent in showAnswer since the word was solved; startNewGame resets it.
	 */
	int showAnswerCount=0,game_move_index=0;
	private TextButton[] btnSmallArray;
	/**
	 * touchDown clears the first two, and touchUp checks the selection only while both are false.
	 */
	boolean isGetHintClicked=false,isCheckGame=false,isShowHintClicked=false;
	/**
	 * Duration in seconds of the scale and move that carries solved tiles to the boxes.
	 */
	float factor=0.4f;

	/**
	 * Level number: it keys the stored games-played count and picks the level name.
	 */
	int callingFrom;
	WordBrain game;

	private SpriteDrawable gridBtnNormal, gridBtnActive, gridBtnWrong;
	private TextButton.TextButtonStyle btn_style, btn_active_style,
			btn_wrong_style;
	/**
	 * The 3x3 grid; tile i shows wrongWord.charAt(i).
	 */
	private TextButton[] btnArray = new TextButton[9];
	private Stage stage;
	private BitmapFont font;

	/**
	 * The call order matters: startNewGame sizes the arrays from the chosen word, loadFont
	 * replaces font before initView builds styles from it, initPositions needs the sizes and
	 * btnSmallArray, and setTextInGrid needs wrongWord. startNewGame can open the review or offer
	 * popup, which then replaces the screen input set just before it.
	 */
	public GameScreenOther(GameStateManager gsm, WordBrain _game,
			ArrayList<Word> _list, int callingfrom) {
		super(gsm);
		game = _game;
		callingFrom = callingfrom;
		stage = new Stage();
		list = _list;
		stage.getViewport().setCamera(cam);
		setInputProcessor(stage, true);
		font = new BitmapFont();
		font.getData().setScale(4.0f, 4.0f);
		soundUtils=SoundUtils.getInstance();
		startNewGame();
		loadFont();
		initView();
		initSizes();
		initPositions();
		setTextInGrid();
		initListner();
	}

	/**
	 * Gives the offer popup its own Stage on the shared camera and routes input to that stage
	 * alone, so grid touches and the back key stay off until render sees no popup visible and
	 * restores the screen's input.
	 */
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
	 * Same routing as the offer popup; render draws the review popup ahead of the offer popup when
	 * both are visible.
	 */
	private void initReviewPopup() {
		stageReview = new Stage();
		stageReview.getViewport().setCamera(cam);
		review = new ReviewPopup(stageReview);
		setInputProcessor(stageReview, false);
		review.setVisible(true);
	}

	/**
	 * Opened from the help button, with input routed only to the help popup's stage.
	 */
	private void initHelpPopup() {
		stageHelp = new Stage();
		stageHelp.getViewport().setCamera(cam);
		help = new HelpPopup(stageHelp);
		setInputProcessor(stageHelp, false);
		help.setVisible(true);

	}

	/**
	 * Needs the buttons from initView. The back button leaves for the level list and disposes this
	 * screen, as the Escape/Back handler in setInputProcessor does.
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
	 * Input is routed to the popup stage before the popup is built and animated; render draws this
	 * popup first when several are visible.
	 */
	private void showAdsFreePopup() {
		stageAdsFree = new Stage();
		stageAdsFree.getViewport().setCamera(cam);
		setInputProcessor(stageAdsFree, false);
		adsFreePopup = new AdsFreePopup(stageAdsFree, game);
		adsFreePopup.setVisible(true);
		adsFreePopup.scaleAnimation();
	}

	/**
	 * Strict bounds test in world coordinates, so a touch exactly on the button's edge misses.
	 */
	private boolean isGetHintsArea(float x, float y) {
		if (x > btnHint.getX()
				&& x < btnHint.getX() + btnHint.getWidth()
				&& y > btnHint.getY()
				&& y < btnHint.getY() + btnHint.getHeight()) {
			return true;
		}
		return false;
	}

	/**
	 * Builds four fonts from one TrueType file: size 85 for the tile, box and hint-button styles,
	 * 55 for the header and hint count (font2) and for the yellow hint letters (font3), and 30 for
	 * the progress counter (font4). The generator is disposed once all four are made.
	 */
	private void loadFont() {
		// Replaces the default font made in the constructor.
		font.dispose();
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

		FreeTypeFontGenerator.FreeTypeFontParameter parameter12 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter12.size = 30;
		font4 = generator.generateFont(parameter12);
		generator.dispose();
	}

	/**
	 * Returns the first index in correctWord holding c; for a wrongIndex above 0 it skips indices
	 * already stored in wordPositionArray, and returns -1 when none fits. With correctWord "LEVEL"
	 * and c 'E', wrongIndex 0 gives 1, and once 1 is stored a later call gives 3.
	 */
	private int getPosition(int wrongIndex, char c) {
		int index = -1;

		for (int i = 0; i < correctWord.length(); i++) {
			if (correctWord.charAt(i) == c) {
				if (wrongIndex==0) {
					return i;
				}
				else{
				if (!isIndexPresent(i)) {
					return i;
				}
				}
			}
		}

		return index;
	}

	/**
	 * Scans every slot; -1 entries never match a valid index.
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
	 * Words of this level; the stored games-played count indexes it.
	 */
	ArrayList<Word> list;

	/**
	 * Word shown now; startNewGame reloads it from the stored count, and drawLevelText shows it
	 * plus one.
	 */
	private int gameIndex = 0;

	/**
	 * Loads the word at the stored games-played count and rebuilds the per-word arrays with one
	 * entry per letter of correctWord, removing the old small boxes from the stage first (on the
	 * constructor's call the array is still null). It may then open the review popup on current
	 * games 15, 30, 45 and so on, and the offer popup on games 21, 42 and so on while the stored
	 * offer count is zero, otherwise on games 70, 140 and so on.
	 */
	private void startNewGame() {
		showAnswerCount=0;
		selectingWord = new StringBuilder();
		hintText = new StringBuilder();

		gameIndex=GamePreferenceHandler.getGamesPlayed(callingFrom);
		if (list.size() > 0) {
			if (gameIndex < list.size()) {
				Word word = list.get(gameIndex);
				wrongWord = word.getWrongWord();
				correctWord = word.getCorrectWord();
				int i = gameIndex / 20;
				if (btnSmallArray != null && btnSmallArray.length > 0) {
					for (int k = 0; k < btnSmallArray.length; k++) {
						btnSmallArray[k].remove();
					}
				}
				btnSmallArray = new TextButton[correctWord.length()];
				gameTouchedArray = new int[correctWord.length()];

				// Filled with -1 first so that isIndexPresent does not match index 0 against slots
				// not yet set.
				wordPositionArray = new int[correctWord.length()];
				for (int j = 0; j < wordPositionArray.length; j++) {
					wordPositionArray[j] = -1;
				}
				for (int k = 0; k < correctWord.length(); k++) {
					wordPositionArray[k] = getPosition(k, wrongWord.charAt(i));
				}

			} else {
				// every word of this level is done: replay the last one
				isAllGameFinished = true;
				// Storing one below the list size makes the recursive call take the in-range
				// branch, so the recursion stops after one more call.
				GamePreferenceHandler.putGamesPlayed(callingFrom, list.size()-1);
				gameIndex=GlobalVariable.list.size() - 1;
				startNewGame();
			}
		}
		// The review check runs only until the review popup has been clicked, and only when the
		// Google store flag is set.
		if (!GamePreferenceHandler.getReviewClickedPopupStatus()) {
			if (StoreType.GOOGLESTORE) {
				checkReviewDisplay();
			}
		}
		if (GamePreferenceHandler.getGameSessionOfferGameCount() == 0) {
			if (GamePreferenceHandler.getCurrentGame() % 21 == 0 &&  GamePreferenceHandler.getCurrentGame() > 9) {
				initOfferPopup();
			}
		} else {
			if (GamePreferenceHandler.getCurrentGame() % 70 == 0 && GamePreferenceHandler.getCurrentGame() > 10) {
				initOfferPopup();
			}
		}
	}

	/**
	 * Loads every texture through getSprite or getSpriteDrawable, so each is registered in the
	 * inherited textures list with linear filtering. The three tile styles share font and differ
	 * in background and colour; the touch handlers swap them to mark picked or wrong tiles.
	 */
	private void initView() {

		spGameBg = getSprite("gamescreen/game_bg.png");

		spHeaderBgs = getSprite("gamescreen/trans.png");
		spHeaderBgs.setAlpha(.2f);

		spBack = getSpriteDrawable("gamescreen/back_icon.png");

		helpNormal = getSpriteDrawable("gamescreen/help_bouttn.png");
		helpActive = getSpriteDrawable("gamescreen/help_bouttn_active.png");

		moreNormal = getSpriteDrawable("gamescreen/morehint_button.png");
		moreActive = getSpriteDrawable("gamescreen/morehint_button_active.png");

		adsFreeNormal = getSpriteDrawable("gamescreen/hint_button.png");
		adsFreeActive = getSpriteDrawable("gamescreen/hint_button_active.png");

		btnBack = new ImageButton(spBack);

		btnHelp = new ImageButton(helpNormal, helpActive);
		btnMore = new ImageButton(moreNormal, moreActive);
		btnAdsFree = new ImageButton(adsFreeNormal, adsFreeActive);

		spBottomBg = getSprite("gamescreen/trans.png");
		spBottomBg.setAlpha(.2f);

		hintNormal = getSpriteDrawable("gamescreen/button_hint.png");
		hintActive = getSpriteDrawable("gamescreen/button_hint_active.png");

		// Shows no text of its own; drawHint writes the hint count over it.
		btnHint = new TextButton("", new TextButton.TextButtonStyle(hintNormal,hintActive, null, font));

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
		smallBtnNormal=getSpriteDrawable("gamescreen/blank_box.png");
		btn_small_style = new TextButton.TextButtonStyle(smallBtnNormal,
				smallBtnNormal, null, font);
		btn_small_style.fontColor = Color.BLACK;


	}

	/**
	 * Sizes are in the 720 by 1280 world that the background fills; the header and bottom strips
	 * are 740 wide, so they overhang the right edge by 20.
	 */
	private void initSizes() {

		spGameBg.setSize(720, 1280);

		spHeaderBgs.setSize(740, 153);
		btnHelp.setSize(213, 103);

		btnMore.setSize(357, 103);

		spBottomBg.setSize(740, 153);

		btnAdsFree.setSize(357, 102);

		btnHint.setSize(244, 103);

		spLevelBg.setSize(529, 110);

		btnBack.setSize(20, 120);

		for (int i = 0; i < btnArray.length; i++) {
			btnArray[i].setSize(185, 185);
		}
	}

	private void initPositions() {

		spGameBg.setPosition(0, 0);

		spHeaderBgs.setPosition(0, 1127);

		btnHelp.setPosition(65, 1157);

		btnMore.setPosition(333, 1157);

		btnAdsFree.setPosition(45, 20);

		btnHint.setPosition(406, 20);

		btnBack.setPosition(25, 1150);

		stage.addActor(btnHelp);
		stage.addActor(btnMore);
		stage.addActor(btnAdsFree);
		stage.addActor(btnHint);
		stage.addActor(btnBack);
		spBottomBg.setPosition(0, 0);

		spLevelBg.setPosition(92, 1000);

		for (int i = 0; i < btnArray.length; i++) {
			// Column is i % 3 and row is i / 3 on a 210 step, so 185-wide tiles leave 25 between
			// them, and row 0 is lowest because y grows upward. Tile 4 sits at (265, 550) and tile
			// 8 at (475, 760).
			btnArray[i].setPosition((i % 3) * 210 + 55, (i / 3) * 210 + 340);
			stage.addActor(btnArray[i]);
		}
		initSmallBtnPosition();
	}
	/**
	 * Creates a fresh 70 by 70 box per letter, so startNewGame must already have sized
	 * btnSmallArray and removed the old boxes. Each step is 70 + 70/(len-1), so the row spans
	 * 70*(len+1) and pad1 centres it: for len 5, pad1 = (720-420)/2 = 150 and the step is 87.5,
	 * giving x from 150 to 500 and a right edge at 570.
	 */
	private void initSmallBtnPosition() {
		for (int i = 0; i < btnSmallArray.length; i++) {

				btnSmallArray[i] = new TextButton("", btn_small_style);
				btnSmallArray[i].setSize(70, 70);
				btnSmallArray[i].padBottom(2f);
			}
		
		int pad1 = (int) (720 - (btnSmallArray[0].getWidth() * ((correctWord
				.length()) + 1))) / 2;

			for (int i = 0; i < btnSmallArray.length; i++) {
				if (i < correctWord.length()) {
				btnSmallArray[i].setPosition(
						pad1
								+ (i * (btnSmallArray[0].getWidth() + btnSmallArray[0]
										.getWidth() / (correctWord.length() - 1))),205);
			
				}
				stage.addActor(btnSmallArray[i]);
			}
	
	}

	/**
	 * Builds and installs a new multiplexer on each call. With isScreenEnable the order is this
	 * screen, then the back-key adapter, then the given stage; without it only the popup stage
	 * gets input, which blocks grid touches and the back key while a popup is open.
	 */
	private void setInputProcessor(Stage _stage, boolean isScreenEnable) {
		InputAdapter temp = new InputAdapter() {
			// Tests the pressed state of Escape or Back rather than keycode; on either it switches
			// to the level list and disposes this screen.
			public boolean keyDown(int keycode) {
				if (Gdx.input.isKeyPressed(Keys.ESCAPE)
						|| Gdx.input.isKeyPressed(Keys.BACK)) {
					gsm.set(new LevelScreen(gsm, game));
					dispose();
				}
				return false;
			}
		};

		// Makes the Android back key arrive as a key event here instead of being handled by the
		// system.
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
	 * Each call loads a new Texture and adds it to the inherited textures list; linear filtering
	 * smooths the sprite when the camera scales it.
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

	private SpriteDrawable getSpriteDrawablePressed(String drawablePath)
	{
		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return new SpriteDrawable(getActiveSprite(sprite));
	}

	private Sprite getActiveSprite(Sprite pSprite) {
		Sprite sprite = pSprite;
		Color color = sprite.getColor();
		color.a=0.5f;
		sprite.setColor(color);
		return sprite;
	}

	@Override
	protected void handleInput() {
	}

	@Override
	public void update(float dt) {

	}

	@Override
	public void render(SpriteBatch sb) {
		// The batch is ended before stage.draw because the Stage draws with its own batch, then
		// begun again for the hint count so it lands over the hint button. gameComplete runs once
		// per solved word because it sets showAnswer, and showAnswer then runs every frame until
		// it loads the next word.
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

		// draw the first visible popup; with none open, input goes back to the game screen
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
			setInputProcessor(stage, true);
		}
	}

	/**
	 * Opens the review popup on current games 15, 30, 45 and so on; the > 14 test keeps game 0
	 * out.
	 */
	private void checkReviewDisplay() {
		if (GamePreferenceHandler.getCurrentGame() % 15 == 0&& GamePreferenceHandler.getCurrentGame() > 14) {
			initReviewPopup();
		}
	}

	/**
	 * Draws revealed letter i centred over small box i at 70% of its height; the hint guard in
	 * touchDown keeps hintText within correctWord's length, so box i exists.
	 */
	private void drawHintText(SpriteBatch sb) {
		font3.setColor(Color.YELLOW);
		for (int i = 0; i < hintText.length; i++) {
				font3.draw(sb, "" + hintText.charAt(i), btnSmallArray[i].getX(),
						btnSmallArray[i].getY() + btnSmallArray[i].getHeight()
								* 70 / 100, btnSmallArray[i].getWidth(), 1, true);			

		}
	}

	/**
	 * Same routing as showAdsFreePopup; render draws this popup only while the ads-free and help
	 * popups are hidden.
	 */
	private void showMoreHintPopup() {
		stageMoreHint = new Stage();
		stageMoreHint.getViewport().setCamera(cam);

		setInputProcessor(stageMoreHint, false);
		moreHintPopup = new MoreHintPopup(stageMoreHint, game);
		moreHintPopup.setVisible(true);
		moreHintPopup.scaleAnimation();

	}

	/**
	 * Returns the first tile containing the point; both callers test isGameArea first, so the 0
	 * fallback is not reached from them.
	 */
	private int touchedButtonIndex(float x, float y) {

		for (int i = 0; i < btnArray.length; i++) {
			if (x > btnArray[i].getX()
					&& x < btnArray[i].getX() + btnArray[i].getWidth()
					&& y > btnArray[i].getY()
					&& y < btnArray[i].getY() + btnArray[i].getHeight()) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Same strict bounds test as touchedButtonIndex, so a point in the 25-pixel gaps between tiles
	 * is outside the grid.
	 */
	private boolean isGameArea(float x, float y) {

		for (int i = 0; i < btnArray.length; i++) {
			if (x > btnArray[i].getX()
					&& x < btnArray[i].getX() + btnArray[i].getWidth()
					&& y > btnArray[i].getY()
					&& y < btnArray[i].getY() + btnArray[i].getHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts render frames after a solve, and past 100 (about 1.7 seconds at 60 frames per second)
	 * it commits the word. The current-game counter gates an ad on every fourth game, each word
	 * adds 100 to the submitted best score, and at a progress of 30 with games still locked the
	 * screen moves to UnlockScreen and disposes instead of loading more.
	 */
	private void showAnswer() {
		isGameCompleted = false;
		showAnswerCount++;
	

		
		if (showAnswerCount > 100) {
			showAnswer = false;

				gameIndex++;
			game_move_index = 0;
				GlobalVariable.saveProgress();

				GamePreferenceHandler.putCurrentGame(GamePreferenceHandler.getCurrentGame()+1);
				if (GamePreferenceHandler.getCurrentGame()%4==0 && GamePreferenceHandler.getCurrentGame() > 3) {
					game.socialHandler.showAppLovin();
				}

				GamePreferenceHandler.putBestScore(GamePreferenceHandler.getBestScore()+100);
				game.platformInterface.submitScore(GamePreferenceHandler.getBestScore());
				
				if (GamePreferenceHandler.getProgress().intValue()==30 && !GamePreferenceHandler.getAllGameUnlocked()) {
					gsm.set(new UnlockScreen(gsm, game, callingFrom));
					dispose();
				}
				else
				{
				// startNewGame takes the word at the games-played count that correctWordAction
				// raised; the tiles are then moved back from the boxes to their grid cells and
				// relabelled, and new boxes are made for the new word's length.
				startNewGame();

				for (int i = 0; i < btnArray.length; i++) {
					btnArray[i].setPosition((i % 3) * 210 + 55,
							(i / 3) * 210 + 340);
				}

				setTextInGrid();
				initSmallBtnPosition();
				}
		}
	}

	/**
	 * Puts wrongWord.charAt(i) on tile i in the normal style, so wrongWord needs at least nine
	 * characters, then restarts each tile's scale effect.
	 */
	private void setTextInGrid() {

			for (int i = 0; i < btnArray.length; i++) {

					btnArray[i].setStyle(btn_style);
				btnArray[i].setText("" + wrongWord.charAt(i));
			}
			scaleAnimation();

	}

	/**
	 * Clears pending actions, centres the origin and enables transform so each tile scales about
	 * its centre; the value passed to EffectCreator grows by 0.01 per tile, from 0.1 to 0.18.
	 */
	private void scaleAnimation() {

		for (int i = 0; i < btnArray.length; i++) {
			btnArray[i].clearActions();
			btnArray[i].setOrigin(btnArray[i].getWidth() / 2, btnArray[i]
					.getHeight() / 2);
			btnArray[i].setTransform(true);
			EffectCreator.create_SC_BTO(btnArray[i], 1.4f, 1.4f,
					(0.1f + (i * 0.01f)), null, false);
		}

	}

	/**
	 * Blanks each small box label and sets showAnswer, which stops render from calling this again
	 * for the same word.
	 */
	private void gameComplete() {
		for (int i = 0; i < btnSmallArray.length; i++) {
			btnSmallArray[i].setText("");
		}
		showAnswer = true;
	}

	/**
	 * Writes the stored hint count centred in the right 70% of the hint button at 80% of its
	 * height, leaving the left 30% to the button image.
	 */
	private void drawHint(SpriteBatch sb) {
		font2.setColor(Color.WHITE);
		font2.draw(
				sb,
				""
						+ GamePreferenceHandler.getHintCount(),
				btnHint.getX() + btnHint.getWidth() * 30 / 100,
				btnHint.getY() + btnHint.getHeight() * 80 / 100,
				btnHint.getWidth() * 70 / 100, 1, true);

	}

	/**
	 * While a selection is in progress (slot 0 filled) the header shows the letters picked so far,
	 * otherwise the level name. Below the panel, 10% of its height down, it shows the word number
	 * out of the list size, such as 3/40 when gameIndex is 2 in a list of 40.
	 */
	private void drawLevelText(SpriteBatch sb) {
		font2.setColor(Color.valueOf("FED845"));

		if (gameTouchedArray[0] > 0) {
			font2.draw(
					sb,
					selectingWord,
					spLevelBg.getX(),
					spLevelBg.getY() + spLevelBg.getHeight() * 70 / 100,
					spLevelBg.getWidth(), 1, true);
		} else {
			font2.draw(sb, LEVEL_NAME_ARRY[callingFrom], spLevelBg.getX(),
					spLevelBg.getY() + spLevelBg.getHeight() * 70 / 100,
					spLevelBg.getWidth(), 1, true);
		}

		font4.setColor(Color.WHITE);
		font4.draw(sb, "" + (gameIndex + 1) + "/" + list.size(),
				spLevelBg.getX(), spLevelBg.getY() - (spLevelBg.getHeight() * 10 / 100),
				spLevelBg.getWidth(), 1, true);

	}

	@Override
	public void resize() {

	}

	/**
	 * Returns false so that the back-key adapter and the stage behind this screen in the
	 * multiplexer still receive the key.
	 */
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
	 * Unprojects the screen point into world coordinates. A touch on a tile while slots remain
	 * stores the tile plus one, advances index, highlights the tile and appends its letter.
	 * Returning false lets the stage handle the same touch, which is how the header and footer
	 * buttons still get clicks.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;
		if (isGameArea(x_touched, y_touched) && index < gameTouchedArray.length) {
			int ind = touchedButtonIndex(x_touched, y_touched);
			gameTouchedArray[index] = ind + 1;
			index++;
			gameAreaTouched = true;
			setButtonStyle(ind);
			selectEffect(btnArray[ind]);
			setPadd();
			isGetHintClicked=false;
			isShowHintClicked=false;
			setAnswerText();
			GlobalVariable.playClickSound();
		}
		else if (isGetHintsArea(x_touched, y_touched)) {
			// Reveals the letters of the correct word in order, one stored hint each, and stops at
			// the word length. The count restarts only when the word is solved, and no hint is
			// taken while the solved word is shown.
			if (GamePreferenceHandler.getHintCount() > 0 && hintUsedForCurrentGame<correctWord.length()
					&& !isGameCompleted && !showAnswer) {
				hintText.insert(hintUsedForCurrentGame,correctWord.charAt(hintUsedForCurrentGame));
				hintUsedForCurrentGame++;
				GamePreferenceHandler.putHintCount(GamePreferenceHandler.getHintCount() - 1);
	
			}
		}
		return false;
	}

	/**
	 * Appends the letter of the most recently picked tile: index was already advanced, so index-1
	 * is that slot, and subtracting one turns the stored value back into a tile index.
	 */
	public void setAnswerText()
	{
		selectingWord.insert(selectingWord.length, wrongWord.charAt(gameTouchedArray[index-1]-1));
	}
	/**
	 * Reapplies the 2-pixel bottom padding to every tile after a style change.
	 */
	private void setPadd() {
		for (int i = 0; i < btnArray.length; i++) {
			
			btnArray[i].padBottom(2f);

		}
	}

	private void selectEffect(Actor act) {
		soundUtils.playClick();
		EffectCreator.create_SC_BTO(act, 1.1f, 1.1f, 0.1f, null, false);

	}

	private void setButtonStyle(int index) {

		btnArray[index].setStyle(btn_active_style);
	}

	/**
	 * Every release ends the selection: the header text is cleared, and checkGame resets
	 * gameTouchedArray whether or not the word matched.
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
	 * A partial selection counts as wrong because an empty slot fails the test; with correctWord
	 * "CAT" and only the C and A tiles picked, slot 2 is 0, so isWrong is set. Letters are
	 * compared after upper-casing both words.
	 */
	private void checkGame() {

		if (gameTouchedArray[0] > 0) {
			// every slot must be filled with the letter of the correct word at that position
			for (int i = 0; i < gameTouchedArray.length; i++) {
				if (gameTouchedArray[i] > 0
						&& wrongWord.toUpperCase().charAt(gameTouchedArray[i] -1) == correctWord.toUpperCase().charAt(i)) {
					isCorrect = true;
				}
				else{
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
	 * Marks each picked tile red and shakes it, playing the wrong sound once per picked tile; 0.3
	 * seconds later a Timer task returns all nine tiles to the normal style. The selection is then
	 * reset so the next touch starts at slot 0.
	 */
	private void wrongAction() {
	
		for (int i = 0; i < gameTouchedArray.length; i++) {
			if (gameTouchedArray[i] != 0) {
				soundUtils.playWrong();
					btnArray[gameTouchedArray[i] - 1]
							.setStyle(btn_wrong_style);
					EffectCreator.create_SHK(btnArray[gameTouchedArray[i] - 1],
							10, 0, 0.05f, null, false);
			}
		
		}

		Timer.schedule(new Task() {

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
	 * Raises the stored games-played count that startNewGame reads next. addAction must run before
	 * gameTouchedArray is replaced, since it reads the picked tiles from it, and isGameCompleted
	 * then makes render start the answer display.
	 */
	private void correctWordAction() {
		GamePreferenceHandler.putGamesPlayed(callingFrom, GamePreferenceHandler.getGamesPlayed(callingFrom)+1);
		isWrong = false;
		isCorrect = false;
		addAction();
		isGameCompleted = true;
		gameTouchedArray = new int[correctWord.length()];

		index = 0;
		hintUsedForCurrentGame=0;
		GlobalVariable.playWordFallSound();
		soundUtils.playWin();

	}

	/**
	 * Flies the tile in slot i toward small box i while scaling it to 0.38 about its centre. A 185
	 * tile at 0.38 is about 70, the box size, and the centred scale shifts its visible corner by
	 * 185*(1-0.38)/2 = 57.35; moving to the box minus 83% of 70 (58.1) puts that corner within a
	 * pixel of the box.
	 */
	private void addAction() {

		for (int i = 0; i < gameTouchedArray.length; i++) {
			if (gameTouchedArray[i] > 0) {
				int ind = gameTouchedArray[i] - 1;
				btnArray[ind].clearActions();
				btnArray[ind].setOrigin(btnArray[ind].getWidth() / 2, btnArray[ind]
						.getHeight() / 2);
				btnArray[ind].setTransform(true);
				btnArray[ind].addAction(Actions.parallel(
						Actions.scaleTo(0.38f, 0.38f, factor),
						Actions.moveTo(
								btnSmallArray[i].getX() - btnSmallArray[i].getWidth()*83/100, 
								btnSmallArray[i].getY() - btnSmallArray[i].getHeight()*83/100, 
								factor)));
			}

		}

	}

	/**
	 * Adds each new tile the finger passes over, only after a touchDown on a tile and only if the
	 * tile is not already in the selection, so one path cannot pick a tile twice.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;
		if (gameAreaTouched && isGameArea(x_touched, y_touched)) {
			int ind = touchedButtonIndex(x_touched, y_touched);
			if (!isTouchedRegionAlreadyExist(ind + 1) && index < gameTouchedArray.length) {
				gameTouchedArray[index] = ind + 1;
				index++;
				setButtonStyle(ind);
				selectEffect(btnArray[ind]);
				setPadd();
				setAnswerText();
				GlobalVariable.playClickSound();
			}
		}

		return false;
	}

	/**
	 * Takes the tile index plus one to match the stored encoding; a value of 0 would match the
	 * empty slots.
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
	public boolean mouseMoved(int screenX, int screenY) {

		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {

		return false;
	}
	/**
	 * Letters revealed for the current word, which is also the position of the next letter to
	 * reveal; correctWordAction resets it.
	 */
	private int hintUsedForCurrentGame=0;
	/**
	 * When every word was done, the stored count is set to the list size, so the level opens
	 * through the replay branch of startNewGame again.
	 */
	@Override
	public void dispose() {
		// The stages, fonts and textures that this screen made.
		release(stage, stageOffer, stageReview, stageHelp, stageMoreHint, stageAdsFree,
				font, font2, font3, font4);
		if (isAllGameFinished) {
			GamePreferenceHandler.putGamesPlayed(callingFrom, list.size());
		}
		
	}
}
