/*
 * Runs a word puzzle in which nine scrambled letters sit on a 3x3 grid of tiles, and the player
 * drags across them to spell two hidden words, one per row of answer boxes. startNewGame loads the
 * puzzle picked by the stored play count and maps every tile to its answer box in
 * wordPositionArray. touchDown and touchDragged append tiles to gameTouchedArray, and touchUp
 * hands the stroke to checkGame. A found word sends its tiles into their boxes through addAction;
 * once both are found, render steps showAnswer for about 100 frames before it stores progress and
 * loads the next puzzle. Popup stages take all input while open, and render gives input back to
 * this screen once they close.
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

public class GameScreenTwoWord extends State implements InputProcessor
{

	/**
	 * Scrambled letters of the puzzle; setTextInGrid reads one character per tile, so it needs at
	 * least nine.
	 */
	String wrongWord = "";

	/**
	 * First hidden word; its answer boxes are btnSmallArray[0] up to its length.
	 */
	String correctWord = "";

	/**
	 * Second hidden word; its boxes follow those of correctWord in btnSmallArray.
	 */
	String correctWord2 = "";

	/**
	 * Set when the stored play count is past the last puzzle; dispose then stores the full puzzle
	 * count.
	 */
	boolean isAllGameFinished = false;

	private Sprite spGameBg;

	Vector3 touch = new Vector3();

	float x_touched;

	float y_touched;

	/**
	 * Set by the first touchDown on a tile and never cleared in this class, so drags can add tiles
	 * from then on.
	 */
	boolean gameAreaTouched = false;

	/**
	 * Number of tiles in the current stroke, which is also the next free slot of gameTouchedArray;
	 * reset to 0 after each check.
	 */
	int index = 0;

	/**
	 * Result flags of checkGame; both are recomputed there before they are read, and wrongAction
	 * and correctWordAction clear them again.
	 */
	boolean isWrong = false;

	boolean isCorrect = false;

	/**
	 * Set once the second word is found; render then calls gameComplete once.
	 */
	boolean isGameCompleted = false;

	/**
	 * While true, render calls showAnswer on every frame.
	 */
	boolean showAnswer = false;

	/**
	 * Frames counted by showAnswer; it moves on once the count passes 100.
	 */
	int showAnswerCount = 0;

	private Sprite spBottomBg;

	private Sprite spHeaderBgs;

	private BitmapFont font2;
	WordBrain game;

	private Stage stage;

	private BitmapFont font;

	private SpriteDrawable helpNormal, moreNormal, adsFreeNormal;

	private ImageButton btnHelp, btnMore, btnAdsFree;

	private SpriteDrawable helpActive, moreActive, adsFreeActive;

	private Sprite spLevelBg;

	private TextButton.TextButtonStyle btn_style, btn_active_style,
			btn_wrong_style;

	private TextButton.TextButtonStyle btn_small_style, btn_active_small_style;

	private SpriteDrawable spBack, gridBtnNormal, gridBtnActive, gridBtnWrong;

	private SpriteDrawable smallBtnNormal, smallBtnActive;

	private TextButton btnHint;

	private SpriteDrawable hintNormal, hintActive;

	private ImageButton btnBack;

	private BitmapFont font3, font4;

	/**
	 * The nine letter tiles; tile i sits in column i % 3 and row i / 3, with row 0 lowest on
	 * screen.
	 */
	private TextButton[] btnArray = new TextButton[9];

	/**
	 * Answer boxes: the first correctWord.length() of them are for the first word, the rest for
	 * the second.
	 */
	private TextButton[] btnSmallArray = new TextButton[9];

	SoundUtils soundUtils;

	private int gameIndex = 0;

	/**
	 * Tiles of the current stroke in touch order, each stored as its index plus one so that 0
	 * marks an empty slot; touching tiles 0, 4 and 8 gives [1, 5, 9, 0, ...].
	 */
	private int[] gameTouchedArray = new int[9];

	/**
	 * For each tile, the answer box its letter goes to when a word is found, or -1; startNewGame
	 * fills it once per puzzle.
	 */
	private int[] wordPositionArray = new int[9];

	/**
	 * Letters already revealed by hints for the word being solved; it is also the position of the
	 * next letter to reveal.
	 */
	private int hintUsedForCurrentGame = 0;

	/**
	 * Once the first word is found, hints and hint letters move to the second word's boxes.
	 */
	private boolean isFirstFinished = false;

	private boolean isSecondFinished = false;

	int game_move_index = 0;

	/**
	 * This class only ever sets it to false; touchUp skips checkGame while it or isShowHintClicked
	 * is true.
	 */
	boolean isGetHintClicked = false;

	boolean isCheckGame = false;

	boolean isShowHintClicked = false;

	/**
	 * Words found in this puzzle; a count of 2 completes it.
	 */
	int wordCheckCount = 0;

	/**
	 * Letters of the current stroke, shown in the level bar; touchUp empties it.
	 */
	StringBuilder selectingWord;

	/**
	 * Letters revealed by hints, drawn in yellow over the boxes of the word being solved.
	 */
	StringBuilder hintText;

	HelpPopup help;

	MoreHintPopup moreHintPopup;

	OfferPopup offerPopup;

	private Stage stageOffer;

	Stage stageHelp, stageMoreHint, stageAdsFree;

	AdsFreePopup adsFreePopup;

	/**
	 * Base duration in seconds of the move into an answer box; addAction adds a tenth of a second
	 * per box position.
	 */
	float factor = 0.2f;

	private ReviewPopup review;

	private Stage stageReview;

	public GameScreenTwoWord(GameStateManager gsm, WordBrain _game)
	{
		super(gsm);
		game = _game;
		stage = new Stage();

		stage.getViewport().setCamera(cam);

		setInputProcessor(stage, true);

		font = new BitmapFont();
		font.getData().setScale(4f, 4f);

		soundUtils = SoundUtils.getInstance();

		// startNewGame runs before the view is built because setTextInGrid and
		// initSmallBtnPosition read the words it loads; any popup it opens replaces the input
		// processor set just above.
		startNewGame();

		// loadFont must come before initView, whose button styles keep a reference to the font
		// object that is current at that time.
		loadFont();

		initView();
		// initSizes must come before initPositions, which centres the answer boxes from their
		// width.
		initSizes();
		initPositions();
		setTextInGrid();
		initListner();
	}

	/**
	 * Gives the offer popup its own stage and hands all input to it, so tiles, buttons and the
	 * back key stop responding until it closes.
	 */
	private void initOfferPopup()
	{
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
	 * Opens the review popup on every fifteenth game counted by getCurrentGame, from 15 on: 15,
	 * 30, 45 and so on.
	 */
	private void checkReviewDisplay()
	{

		if (GamePreferenceHandler.getCurrentGame() % 15 == 0
				&& GamePreferenceHandler.getCurrentGame() > 14)
		{
			initReviewPopup();
		}
	}

	private void initReviewPopup()
	{
		stageReview = new Stage();
		stageReview.getViewport().setCamera(cam);
		review = new ReviewPopup(stageReview);
		setInputProcessor(stageReview, false);
		review.setVisible(true);
	}

	/**
	 * Each popup gets a fresh stage on the shared camera, and input goes to that stage alone until
	 * render sees the popup hidden.
	 */
	private void initHelpPopup()
	{
		stageHelp = new Stage();
		stageHelp.getViewport().setCamera(cam);
		help = new HelpPopup(stageHelp);
		setInputProcessor(stageHelp, false);
		help.setVisible(true);
	}

	private void showMoreHintPopup()
	{
		stageMoreHint = new Stage();
		stageMoreHint.getViewport().setCamera(cam);
		setInputProcessor(stageMoreHint, false);
		moreHintPopup = new MoreHintPopup(stageMoreHint, game);
		moreHintPopup.setVisible(true);
		moreHintPopup.scaleAnimation();
	}

	/**
	 * Each top or bottom button opens its popup; the back button switches to the level screen and
	 * disposes this one.
	 */
	private void initListner()
	{
		btnMore.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				showMoreHintPopup();
				super.clicked(event, x, y);
			}
		});
		btnAdsFree.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				showAdsFreePopup();
				super.clicked(event, x, y);
			}
		});
		btnHelp.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				initHelpPopup();
				super.clicked(event, x, y);
			}
		});
		btnBack.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				gsm.set(new LevelScreen(gsm, game));
				dispose();
			}
		});
	}

	private void showAdsFreePopup()
	{
		stageAdsFree = new Stage();
		stageAdsFree.getViewport().setCamera(cam);
		setInputProcessor(stageAdsFree, false);
		adsFreePopup = new AdsFreePopup(stageAdsFree, game);
		adsFreePopup.setVisible(true);
		adsFreePopup.scaleAnimation();
	}

	/**
	 * Builds four fonts from one generator: size 85 for the tiles and the hint button style, 55
	 * for the level bar and hint count (font2) and for hint letters (font3), and 30 for the
	 * progress count (font4).
	 */
	private void loadFont()
	{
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
		parameter11.size = 30;
		font4 = generator.generateFont(parameter11);

		FreeTypeFontGenerator.FreeTypeFontParameter parameter12 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter12.size = 55;
		font3 = generator.generateFont(parameter12);

		generator.dispose();

	}

	/**
	 * Replaces the global input processor with a new multiplexer. With isScreenEnable, this screen
	 * sees events first, then the back-key adapter, then _stage; without it, only _stage gets
	 * input, which is how a popup blocks the game.
	 */
	private void setInputProcessor(Stage _stage, boolean isScreenEnable)
	{
		InputProcessor temp = new InputAdapter()
		{
			@Override
			public boolean keyDown(int keycode)
			{

				// Either Escape or Back returns to the level screen; returning false lets the
				// remaining processors see the key as well.
				if (Gdx.input.isKeyPressed(Keys.ESCAPE)
						|| Gdx.input.isKeyPressed(Keys.BACK))
				{
					gsm.set(new LevelScreen(gsm, game));
					dispose();
				}
				return false;
			}
		};
		// Catching the back key keeps the system from acting on it, so it reaches the adapter
		// above.
		Gdx.input.setCatchBackKey(true);
		InputMultiplexer im = new InputMultiplexer();
		if (isScreenEnable)
		{
			im.addProcessor(this);
			im.addProcessor(temp);
		}
		im.addProcessor(_stage);
		Gdx.input.setInputProcessor(im);
	}

	private void initView()
	{

		spGameBg = getSprite("gamescreen/game_bg.png");
		spHeaderBgs = getSprite("gamescreen/trans.png");
		spHeaderBgs.setAlpha(0.2f);

		helpNormal = getSpriteDrawable("gamescreen/help_bouttn.png");
		helpActive = getSpriteDrawable("gamescreen/help_bouttn_active.png");
		moreNormal = getSpriteDrawable("gamescreen/morehint_button.png");
		moreActive = getSpriteDrawable("gamescreen/morehint_button_active.png");
		adsFreeNormal = getSpriteDrawable("gamescreen/hint_button.png");
		adsFreeActive = getSpriteDrawable("gamescreen/hint_button_active.png");
		spBack = getSpriteDrawable("gamescreen/back_icon.png");

		btnHelp = new ImageButton(helpNormal, helpActive);
		btnBack = new ImageButton(spBack);

		btnMore = new ImageButton(moreNormal, moreActive);
		btnAdsFree = new ImageButton(adsFreeNormal, adsFreeActive);

		spBottomBg = getSprite("gamescreen/trans.png");
		spBottomBg.setAlpha(0.2f);

		hintNormal = getSpriteDrawable("gamescreen/button_hint.png");
		hintActive = getSpriteDrawable("gamescreen/button_hint_active.png");
		btnHint = new TextButton("",
				new TextButton.TextButtonStyle(hintNormal, hintActive, null,
						font));

		spLevelBg = getSprite("gamescreen/levelpack_bg.png");

		gridBtnNormal = getSpriteDrawable("gamescreen/tile.png");
		gridBtnActive = getSpriteDrawable("gamescreen/yellow_tile_active.png");
		gridBtnWrong = getSpriteDrawable("gamescreen/red_tile_active.png");

		// Three tile looks: normal with cyan text, and selected and wrong, both with white text.
		btn_style = new TextButton.TextButtonStyle(gridBtnNormal,
				gridBtnNormal, null, font);
		btn_active_style = new TextButton.TextButtonStyle(gridBtnActive,
				gridBtnActive, null, font);
		btn_wrong_style = new TextButton.TextButtonStyle(gridBtnWrong,
				gridBtnWrong, null, font);

		btn_active_style.fontColor = Color.WHITE;
		btn_style.fontColor = Color.valueOf("13CCD6");
		btn_wrong_style.fontColor = Color.WHITE;

		for (int i = 0; i < btnArray.length; i++)
		{
			btnArray[i] = new TextButton("", btn_style);
			btnArray[i].padBottom(2);
		}

		smallBtnNormal = getSpriteDrawable("gamescreen/blank_box.png");
		btn_small_style = new TextButton.TextButtonStyle(smallBtnNormal,
				smallBtnNormal, null, font);

		btn_small_style.fontColor = Color.BLACK;

		for (int i = 0; i < btnSmallArray.length; i++)
		{
			btnSmallArray[i] = new TextButton("", btn_small_style);
			btnSmallArray[i].padBottom(2);
		}

	}

	/**
	 * Resets every tile to the normal style and shows its scrambled letter, tile i getting
	 * wrongWord.charAt(i).
	 */
	private void setTextInGrid()
	{
		for (int i = 0; i < btnArray.length; i++)
		{
			btnArray[i].setStyle(btn_style);
			btnArray[i].setText(wrongWord.charAt(i) + "");
		}

		scaleAnimation();
	}

	private void initSizes()
	{
		spGameBg.setSize(720, 1280);
		spHeaderBgs.setSize(740, 153);

		btnHelp.setSize(213, 103);
		btnMore.setSize(357, 103);

		spBottomBg.setSize(740, 153);

		btnAdsFree.setSize(357, 102);
		btnHint.setSize(244, 103);

		spLevelBg.setSize(529, 110);

		btnBack.setSize(20, 120);

		for (int i = 0; i < btnArray.length; i++)
		{
			btnArray[i].setSize(180, 180);
			btnSmallArray[i].setSize(80, 80);
		}
	}

	private void initPositions()
	{
		spGameBg.setPosition(0, 0);
		spHeaderBgs.setPosition(0, 1127);

		btnHelp.setPosition(65, 1157);
		btnBack.setPosition(25, 1150);
		btnMore.setPosition(333, 1157);

		btnAdsFree.setPosition(45, 20);
		btnHint.setPosition(406, 20);

		stage.addActor(btnHelp);
		stage.addActor(btnMore);
		stage.addActor(btnAdsFree);
		stage.addActor(btnHint);

		stage.addActor(btnBack);

		spBottomBg.setPosition(0, 0);

		spLevelBg.setPosition(92, 1000);

		// 3x3 letter grid
		for (int i = 0; i < btnArray.length; i++)
		{
			// Tile 4 lands at x = 1 * 215 + 63 = 278 and y = 1 * 213 + 360 = 573, the centre of
			// the grid.
			btnArray[i].setPosition(
					(i % 3) * 215 + 63,
					(i / 3) * 213 + 360);
			stage.addActor(btnArray[i]);
			stage.addActor(btnSmallArray[i]);
		}

		initSmallBtnPosition();

	}

	// First word's answer boxes go on the upper row, second word's on the lower row, each centred
	private void initSmallBtnPosition()
	{
		// Each row is centred as if it held one box more than its word. For a four-letter word,
		// pad1 = (720 - 5 * 80) / 2 = 160, and the step of 80 + 80 / 3 ≈ 106.7 puts the boxes at
		// 160, 266.7, 373.3 and 480, so the last ends at 560 and leaves 160 on each side. Dividing
		// by the length minus one needs each word to have at least two letters.
		int pad1 = ((int) (720 - (correctWord.length() + 1)
				* btnSmallArray[0].getWidth()) / 2);
		int pad2 = ((int) (720 - (correctWord2.length() + 1)
				* btnSmallArray[0].getWidth()) / 2);
		for (int i = 0; i < btnSmallArray.length; i++)
		{
			if (i < correctWord.length())
			{
				btnSmallArray[i]
						.setPosition(
								pad1
										+ i
										* (btnSmallArray[0].getWidth() + btnSmallArray[0]
												.getWidth()
												/ (correctWord.length() - 1)),
								255);
			} else
			{
				// Boxes after the first word continue on the lower row, counting from 0 again.
				btnSmallArray[i]
						.setPosition(
								pad2
										+ (i - correctWord.length())
										* (btnSmallArray[0].getWidth() + btnSmallArray[0]
												.getWidth()
												/ (correctWord2.length() - 1)),
								160);
			}

		}
	}


	/**
	 * Loads a texture with linear filtering and records it in the inherited textures list;
	 * getSpriteDrawable does the same and wraps the sprite.
	 */
	private Sprite getSprite(String drawablePath)
	{
		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return sprite;
	}

	private SpriteDrawable getSpriteDrawable(String drawablePath)
	{
		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new SpriteDrawable(sprite);
	}

	private SpriteDrawable getSpriteDrawablePressed(String drawablePath)
	{
		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		SpriteDrawable spriteDrawableAlpha = new SpriteDrawable(
				getActiveSprite(sprite));
		return spriteDrawableAlpha;
	}

	/**
	 * Halves the alpha of the given sprite itself and returns that same sprite.
	 */
	private Sprite getActiveSprite(Sprite pSprite)
	{
		Sprite sprite = pSprite;
		Color color = sprite.getColor();
		color.a = 0.5f;
		sprite.setColor(color);
		return sprite;
	}

	@Override
	protected void handleInput()
	{

	}

	/**
	 * clearActions drops any move into a box before the effect restarts about each tile's centre.
	 * The fourth argument rises by 0.01 per tile, from 0.10 on tile 0 to 0.18 on tile 8, and
	 * setTransform is needed for a group's scale to be drawn.
	 */
	private void scaleAnimation()
	{
		for (int i = 0; i < btnArray.length; i++)
		{
			btnArray[i].clearActions();
			btnArray[i].setOrigin(btnArray[i].getWidth() / 2,
					btnArray[i].getHeight() / 2);
			btnArray[i].setTransform(true);
			EffectCreator.create_SC_BTO(btnArray[i], 1.4f,
					1.4f, 0.1f + (i * 0.01f), null, false);
		}
	}

	/**
	 * True when some tile already claims box index; unset entries hold -1, which never matches a
	 * real box.
	 */
	private boolean isIndexPresent(int index)
	{
		boolean status = false;
		for (int i = 0; i < wordPositionArray.length; i++)
		{
			if (index == wordPositionArray[i])
			{
				status = true;
			}
		}
		return status;
	}

	// Maps a letter of the scrambled word to its slot in the answer boxes (first word, then second word)
	private int getPosition(int wrongIndex, char c)
	{
		// Takes the first unclaimed box in correctWord holding letter c; failing that, the first
		// free one in correctWord2, offset by the first word's length; -1 if there is none. With
		// correctWord "ABA", the first scrambled A gets box 0, the next A gets box 2, and a third
		// goes on to the second word. Skipping the check for wrongIndex 0 gives the same result,
		// since no box is claimed yet.
		int index = -1;
		for (int i = 0; i < correctWord.length(); i++)
		{
			if (correctWord.charAt(i) == (c))
			{
				if (wrongIndex == 0)
				{
					index = i;
					break;
				} else if (!isIndexPresent(i))
				{
					index = i;
					break;
				}
			}
		}

		if (index == -1)
		{
			for (int i = 0; i < correctWord2.length(); i++)
			{
				if (correctWord2.charAt(i) == (c))
				{
					if (wrongIndex == 0)
					{
						index = i + correctWord.length();
						break;
					} else if (!isIndexPresent(correctWord.length() + i))
					{
						index = i + correctWord.length();
						break;
					}
				}
			}
		}
		return index;
	}

	private void startNewGame()
	{
		showAnswerCount = 0;
		wordCheckCount = 0;

		selectingWord = new StringBuilder();
		hintText = new StringBuilder();
		isFirstFinished = false;
		isSecondFinished = false;

		// The stored play count picks the puzzle; if the list is empty, the words keep their
		// earlier values.
		gameIndex = GamePreferenceHandler.getGamesPlayed(4);
		if (GlobalVariable.two_word_data.size() > 0)
		{

			if (gameIndex < GlobalVariable.two_word_data.size())
			{
				Word word = GlobalVariable.two_word_data.get(gameIndex);
				wrongWord = word.getWrongWord();
				correctWord = word.getCorrectWord();
				correctWord2 = word.getCorrectWord2();

				wordPositionArray = new int[9];

				// Every entry must start at -1 before the fill loop below, because getPosition
				// reads the entries already filled to avoid claiming a box twice.
				for (int i = 0; i < wordPositionArray.length; i++)
				{
					wordPositionArray[i] = -1;
				}

				for (int i = 0; i < wrongWord.length(); i++)
				{
					wordPositionArray[i] = getPosition(i, wrongWord.charAt(i));
				}
			} else
			{
				// Past the last puzzle: the stored count is clamped to the last index and the
				// method calls itself, which replays the final puzzle; the recursion stops because
				// the index is then in range.
				isAllGameFinished = true;
				gameIndex = GlobalVariable.two_word_data.size() - 1;
				GamePreferenceHandler.putGamesPlayed(4,
						GlobalVariable.two_word_data.size() - 1);
				startNewGame();
			}

		}

		// Popups depend on the current-game count. The review popup needs
		// getReviewClickedPopupStatus false and StoreType.GOOGLESTORE set. The offer appears on
		// every 21st game (21, 42, ...) while the session offer count is 0, and on every 70th (70,
		// 140, ...) otherwise.
		if (!GamePreferenceHandler.getReviewClickedPopupStatus()
				&& StoreType.GOOGLESTORE)
		{
			checkReviewDisplay();
		}
		if (GamePreferenceHandler.getGameSessionOfferGameCount() == 0)
		{
			if (GamePreferenceHandler.getCurrentGame() % 21 == 0
					&& GamePreferenceHandler.getCurrentGame() > 9)
			{
				initOfferPopup();
			}
		} else
		{
			if (GamePreferenceHandler.getCurrentGame() % 70 == 0
					&& GamePreferenceHandler.getCurrentGame() > 10)
			{
				initOfferPopup();
			}
		}

	}

	private void drawHintText(SpriteBatch sb)
	{
		font3.setColor(Color.valueOf("FFFF00"));

		if (!isFirstFinished)
		{
			// Before the first word is found, hint letter i sits in box i; after that, the second
			// word's boxes start at correctWord.length(). Each letter is centred across its box
			// (align 1, with wrapping), its top 70% of the way up the box.
			for (int i = 0; i < hintText.length; i++)
			{
				font3.draw(sb, hintText.charAt(i) + "", btnSmallArray[i].getX(),
						btnSmallArray[i].getY() + (btnSmallArray[i].getHeight()
								* 70 / 100), btnSmallArray[i].getWidth(), 1,
						true);
			}
		} else
		{
			int index = correctWord.length();
			for (int i = 0; i < hintText.length; i++)
			{
				font3.draw(sb, hintText.charAt(i) + "", btnSmallArray[i + index]
						.getX(), btnSmallArray[i + index].getY()
						+ (btnSmallArray[i + index].getHeight() * 70 / 100),
						btnSmallArray[i + index].getWidth(), 1, true);
			}
		}
	}

	@Override
	public void update(float dt)
	{

	}

	@Override
	public void render(SpriteBatch sb)
	{
		sb.setProjectionMatrix(cam.combined);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Draw order: backgrounds, the level bar and hint letters in one batch; then the stage's
		// tiles and buttons; then the hint count over the hint button; then at most one popup.
		sb.begin();

		spGameBg.draw(sb);
		spHeaderBgs.draw(sb);

		spBottomBg.draw(sb);

		spLevelBg.draw(sb);
		drawLevelText(sb);

		drawHintText(sb);
		sb.end();

		// On the frame after the second word is found, gameComplete sets showAnswer, so showAnswer
		// starts counting in that same frame and clears isGameCompleted.
		if (isGameCompleted && !showAnswer)
		{
			gameComplete();
		}

		if (showAnswer)
		{

			showAnswer();
		}

		stage.act();
		stage.draw();
		sb.begin();

		drawHint(sb);
		sb.end();

		// Only the first visible popup, in this order, is drawn.
		if (adsFreePopup != null && adsFreePopup.isVisible())
		{
			adsFreePopup.draw(sb);
		} else if (help != null && help.isVisible())
		{
			help.draw(sb);
		} else if (moreHintPopup != null && moreHintPopup.isVisible())
		{
			moreHintPopup.draw(sb);
		} else if (review != null && review.isVisible())
		{
			review.draw(sb);
		} else if (offerPopup != null && offerPopup.isVisible())
		{
			offerPopup.draw(sb);
		} else
		{
			// When none of these five popups is visible, the screen's own input is reinstalled on
			// every frame. This is how input returns once a popup closes.
			setInputProcessor(stage, true);
		}
	}

	private void drawHint(SpriteBatch sb)
	{
		font2.setColor(Color.WHITE);
		font2.draw(sb, GamePreferenceHandler.getHintCount() + "",

		btnHint.getX() + (btnHint.getWidth() * 30 / 100),
				btnHint.getY() + (btnHint.getHeight() * 80 / 100),
				btnHint.getWidth() * 70 / 100, 1, true);
	}

	private void drawLevelText(SpriteBatch sb)
	{
		font2.setColor(Color.valueOf("FED845"));

		// While a stroke is in progress the bar shows its letters; gameTouchedArray[0] returns to
		// 0 when checkGame resets the selection.
		if (gameTouchedArray[0] > 0)
		{
			font2.draw(sb, selectingWord, spLevelBg.getX(),
					spLevelBg.getY()
							+ (spLevelBg.getHeight() * 70 / 100),
					spLevelBg.getWidth(), 1, true);
		} else
		{
			font2.draw(sb, "Nine Letter Word", spLevelBg.getX(),
					spLevelBg.getY()
							+ (spLevelBg.getHeight() * 70 / 100),
					spLevelBg.getWidth(), 1, true);
		}

		font4.setColor(Color.WHITE);
		// Progress reads as puzzle number over total, so gameIndex 4 in a list of 50 puzzles shows
		// 5/50.
		font4.draw(sb, (gameIndex + 1) + "/"
				+ GlobalVariable.two_word_data.size(), spLevelBg.getX(),
				spLevelBg.getY() - (spLevelBg.getHeight() * 10 / 100),
				spLevelBg.getWidth(), 1, true);
	}

	@Override
	public void resize()
	{
		stage.getViewport().setCamera(cam);

	}

	@Override
	public void dispose()
	{
		// The stages, fonts and textures that this screen made.
		release(stage, stageOffer, stageReview, stageHelp, stageMoreHint, stageAdsFree,
				font, font2, font3, font4);
		// Storing the full puzzle count keeps the next startNewGame past the end, so it marks all
		// puzzles finished again.
		if (isAllGameFinished)
		{
			GamePreferenceHandler.putGamesPlayed(4,
					GlobalVariable.two_word_data.size());
		}

		if (spGameBg != null)
		{
			spGameBg.getTexture().dispose();
			spGameBg = null;
		}
	}

	private boolean isTouchedInSameRegion(int val)
	{
		boolean status = false;
		for (int i = 0; i < gameTouchedArray.length; i++)
		{
			if (gameTouchedArray[i] == val)
			{
				status = true;
				break;
			}

		}
		return status;

	}

	/**
	 * Returns the first unused tile that contains the point, or 0 when none does, so callers test
	 * isGameArea first.
	 */
	private int touchedButtonIndex(float x, float y)
	{
		int index = 0;
		for (int i = 0; i < btnArray.length; i++)
		{
			// A tile that addAction shrank into an answer box is used, and no longer hit.
			if (btnArray[i].getScaleX() >= 1 && x > btnArray[i].getX()
					&& x < btnArray[i].getX() + btnArray[i].getWidth()
					&& y > btnArray[i].getY()
					&& y < btnArray[i].getY() + btnArray[i].getHeight())
			{
				index = i;
				break;
			}

		}

		return index;
	}

	private boolean isGameArea(float x, float y)
	{
		boolean status = false;
		for (int i = 0; i < btnArray.length; i++)
		{
			// A tile that addAction shrank into an answer box is used, and no longer hit.
			if (btnArray[i].getScaleX() >= 1 && x > btnArray[i].getX()
					&& x < btnArray[i].getX() + btnArray[i].getWidth()
					&& y > btnArray[i].getY()
					&& y < btnArray[i].getY() + btnArray[i].getHeight())
			{
				status = true;
				break;
			}

		}

		return status;
	}

	/**
	 * Puts the 2-pixel bottom padding back on every tile; both selection paths call it right after
	 * changing a tile's style.
	 */
	private void setPadd()
	{

		for (int i = 0; i < btnArray.length; i++)
		{
			btnArray[i].padBottom(2);
		}
	}

	/**
	 * Appends the letter of the tile just added. index has already been raised, so
	 * gameTouchedArray[index - 1] is the newest entry, and minus one gives the tile: touching tile
	 * 4 first stores 5 and appends wrongWord.charAt(4).
	 */
	public void setAnswerText()
	{
		selectingWord.insert(selectingWord.length,
				wrongWord.charAt(gameTouchedArray[index - 1] - 1));

	}

	private void selectEffect(final Actor act)
	{
		soundUtils.playClick();

		EffectCreator.create_SC_BTO(act, 1.1f, 1.1f, 0.1f, null, false);
	}

	/**
	 * Key handlers return false so the multiplexer passes keys on to the back-key adapter.
	 */
	@Override
	public boolean keyDown(int keycode)
	{

		return false;
	}

	@Override
	public boolean keyUp(int keycode)
	{

		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{

		return false;
	}

	private void setButtonStyle(final int index)
	{
		btnArray[index].setStyle(btn_active_style);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{

		// Screen coordinates are unprojected into camera space, where the tile positions are set.
		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;

		// A stroke starts on any unused tile while fewer than nine are selected. No duplicate
		// check is needed here because every release empties the selection through checkGame.
		if (isGameArea(x_touched, y_touched) && index < gameTouchedArray.length)
		{

			int ind = touchedButtonIndex(x_touched, y_touched);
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

		} else if (isGetHintsArea(x_touched, y_touched)
				&& GamePreferenceHandler.getHintCount() > 0 && !isGameCompleted && !showAnswer)
		{
			// Each hint reveals the next letter of the word currently being solved, none while the
			// solved puzzle is shown
			if (!isFirstFinished)
			{

				// With correctWord "CAT" and one hint used, hintText is "C"; the next press
				// inserts 'A' at position 1 and spends one hint. Nothing is spent once every
				// letter has been shown.
				if (hintUsedForCurrentGame < correctWord.length())
				{
					hintText.insert(hintUsedForCurrentGame,
							correctWord.charAt(hintUsedForCurrentGame));
					hintUsedForCurrentGame++;
					GamePreferenceHandler
							.putHintCount(GamePreferenceHandler.getHintCount() - 1);
				}
			} else
			{
				if (hintUsedForCurrentGame < correctWord2.length())
				{
					hintText.insert(hintUsedForCurrentGame,
							correctWord2.charAt(hintUsedForCurrentGame));
					hintUsedForCurrentGame++;
					GamePreferenceHandler
							.putHintCount(GamePreferenceHandler.getHintCount() - 1);
				}
			}
		}

		// Returning false lets the stage receive the same touch, so its buttons still respond.
		return false;
	}

	private boolean isGetHintsArea(float x, float y)
	{
		if (x > btnHint.getX()
				&& x < btnHint.getX() + btnHint.getWidth()
				&& y > btnHint.getY()
				&& y < btnHint.getY() + btnHint.getHeight())
		{
			return true;
		}

		return false;
	}

	// Compares the selected tiles with the first word, then with the second one
	private void checkGame()
	{
		int count = 0;
		if (!isFirstFinished)
		{
			// A word is compared only when the stroke has exactly its length. The loop stops at
			// the first mismatch, so count equals the length only on a full match.
			if (touchedButtonLength(gameTouchedArray) == correctWord.length())
			{
				for (int i = 0; i < correctWord.length(); i++)
				{
					if (gameTouchedArray[i] > 0
							&& wrongWord.charAt(gameTouchedArray[i] - 1) == (correctWord
									.charAt(i)))
					{
						count++;
						isCorrect = true;
					} else if (gameTouchedArray[i] > 0)
					{
						isWrong = true;
						break;
					}

				}
			}
		}

		if (isCorrect)
		{
			if (count == correctWord.length())
			{
				isCorrect = true;
				isWrong = false;
				isFirstFinished = true;
				hintText = new StringBuilder();
			} else
			{
				isWrong = true;
				isCorrect = false;
			}
		} else
		{
			isWrong = true;
			isCorrect = false;
		}

		// A stroke that did not complete the first word is tried against the second, unless that
		// one is already found; when both words have the same length, the first word is tried
		// first.
		if (isWrong)
		{
			count = 0;
			if (!isSecondFinished)
			{
				if (touchedButtonLength(gameTouchedArray) == correctWord2
						.length())
				{
					for (int i = 0; i < correctWord2.length(); i++)
					{
						if (gameTouchedArray[i] > 0
								&& wrongWord.charAt(gameTouchedArray[i] - 1) == (correctWord2
										.charAt(i)))
						{
							count++;
							isCorrect = true;
						} else if (gameTouchedArray[i] > 0)
						{
							isWrong = true;
							break;
						}

					}
				}
			}

			if (isCorrect)
			{
				if (count == correctWord2.length())
				{
					isCorrect = true;
					isWrong = false;
					isSecondFinished = true;
				} else
				{
					isWrong = true;
					isCorrect = false;
				}
			} else
			{
				isWrong = true;
				isCorrect = false;
			}
		}

		// One of the two flags is always set by now, so each release ends either in a reset or in
		// a placed word. A release with no tiles selected also lands in wrongAction, which then
		// only resets the stroke.
		if (isWrong)
		{
			wrongAction();
		} else if (isCorrect)
		{
			wordCheckCount++;
			correctWordAction();
		}
	}

	/**
	 * Counts the filled slots; because slots fill from the front, this equals index.
	 */
	private int touchedButtonLength(int[] array)
	{
		int counter = 0;
		for (int i = 0; i < array.length; i++)
		{
			if (array[i] != 0)
			{
				counter++;
			}
		}
		return counter;
	}

	private void wrongAction()
	{

		// Every selected tile turns red and is passed to EffectCreator.create_SHK, and the wrong
		// sound starts once for each selected tile.
		for (int i = 0; i < gameTouchedArray.length; i++)
		{
			if (gameTouchedArray[i] != 0)
			{
				soundUtils.playWrong();
				btnArray[gameTouchedArray[i] - 1].setStyle(btn_wrong_style);
				EffectCreator.create_SHK(
						btnArray[gameTouchedArray[i] - 1], 10, 0, 0.05f,
						null, false);
			}
		}

		// After 0.3 seconds all nine tiles return to the normal style, tiles already placed in
		// answer boxes included.
		Timer.schedule(new Timer.Task()
		{

			@Override
			public void run()
			{
				for (int i = 0; i < btnArray.length; i++)
				{
					btnArray[i].setStyle(btn_style);
				}

			}
		}, 0.3f);

		isWrong = false;
		isCorrect = false;
		index = 0;

		// A new array empties the stroke, which also puts the title back in the level bar.
		gameTouchedArray = new int[9];

		for (int i = hintUsedForCurrentGame; i < btnSmallArray.length; i++)
		{
			btnSmallArray[i].setText("");
			btnSmallArray[i].setStyle(btn_small_style);
		}
	}

	private void correctWordAction()
	{
		isWrong = false;
		isCorrect = false;

		// addAction reads gameTouchedArray, so it must run before the array is replaced below.
		addAction();

		// checkGame raised wordCheckCount just before this call, so the test succeeds when the
		// second word is found.
		if (wordCheckCount >= 2)
		{
			isGameCompleted = true;
		}

		gameTouchedArray = new int[9];
		index = 0;
		// Hints for the next word start again from its first letter. Hints go to the first word
		// until it is found, so finding the second word first keeps them.
		if (isFirstFinished)
			hintUsedForCurrentGame = 0;

		GlobalVariable.playWordFallSound();
		soundUtils.playWin();

		isWrong = true;
	}

	// Shrinks the selected tiles and moves them into their answer boxes
	private void addAction()
	{

		for (int i = 0; i < gameTouchedArray.length; i++)
		{
			if (gameTouchedArray[i] > 0)
			{

				// Each tile goes to the box stored for it in wordPositionArray when the puzzle
				// started, not to one chosen by its place in the stroke.
				final int ind = gameTouchedArray[i] - 1;
				btnArray[ind].clearActions();
				btnArray[ind].setOrigin(btnArray[ind].getWidth() / 2,
						btnArray[ind].getHeight() / 2);
				btnArray[ind].setTransform(true);
				// The duration is factor plus a tenth per box: box 0 takes 0.2 s and box 5 takes
				// 0.7 s, so the boxes fill in order. The target sits 48 pixels (60% of the
				// 80-pixel box) below and left of the box. A 180-pixel tile scaled to 0.38 about
				// its centre is about 68 pixels wide, and its centre then lands 42 pixels into the
				// box, close to the box's centre at 40.
				btnArray[ind].addAction((Actions.parallel(Actions.scaleTo(
						0.38f, 0.38f, factor + (wordPositionArray[ind]) / 10f),

				Actions.moveTo(
						btnSmallArray[(wordPositionArray[ind])].getX()
								- (btnSmallArray[(wordPositionArray[ind])]
										.getWidth() * 60 / 100),
						btnSmallArray[(wordPositionArray[ind])].getY()
								- (btnSmallArray[(wordPositionArray[ind])]
										.getHeight() * 60 / 100),

						factor + (wordPositionArray[ind]) / 10f))));

			}
		}

	}

	// Called every frame once both words are found; moves on after about 100 frames
	private void showAnswer()
	{

		isGameCompleted = false;
		showAnswerCount++;
		// showAnswer runs once per frame, so at 60 frames a second the solved puzzle stays on
		// screen about 1.7 seconds.
		if (showAnswerCount > 100)
		{
			showAnswer = false;
			gameIndex++;
			game_move_index = 0;
			// The stored play count is raised before startNewGame, which reads it to pick the next
			// puzzle.
			GamePreferenceHandler.putGamesPlayed(4,
					GamePreferenceHandler.getGamesPlayed(4) + 1);

			GlobalVariable.saveProgress();
			GamePreferenceHandler
					.putCurrentGame(GamePreferenceHandler.getCurrentGame() + 1);
			// The socialHandler call runs on every fourth current game from 4 on.
			if (GamePreferenceHandler.getCurrentGame() % 4 == 0
					&& GamePreferenceHandler.getCurrentGame() > 3)
			{
				game.socialHandler.showAppLovin();
			}
			GamePreferenceHandler
					.putBestScore(GamePreferenceHandler.getBestScore() + 100);
			game.platformInterface.submitScore(GamePreferenceHandler
					.getBestScore());

			// At a progress value of exactly 30, unless all games are already unlocked, the player
			// goes to the unlock screen instead of the next puzzle.
			if (GamePreferenceHandler.getProgress().intValue() == 30
					&& !GamePreferenceHandler.getAllGameUnlocked())
			{
				gsm.set(new UnlockScreen(gsm, game, 4));
				dispose();
			} else
			{
				startNewGame();
				// addAction moved the tiles onto the boxes, so they go back to their grid cells
				// before the new letters are set; the boxes are then laid out again for the new
				// word lengths.
				for (int i = 0; i < btnArray.length; i++)
				{
					btnArray[i].setPosition(
							(i % 3) * 215 + 63,
							(i / 3) * 213 + 360);

				}
				setTextInGrid();
				initSmallBtnPosition();
			}
		}
	}

	private void gameComplete()
	{

		// Empties every answer box and sets showAnswer, which render then calls on each frame.
		for (int i = 0; i < btnSmallArray.length; i++)
		{
			btnSmallArray[i].setText("");
		}

		showAnswer = true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{

		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;

		// The stroke's letters leave the level bar on release, before checkGame judges the stroke.
		selectingWord.setLength(0);

		if (!isGetHintClicked && !isShowHintClicked)
		{
			checkGame();
		}
		return false;
	}

	private boolean isTouchedRegionAlreadyExist(int val)
	{
		boolean status = false;
		for (int i = 0; i < gameTouchedArray.length; i++)
		{
			if (gameTouchedArray[i] == val)
			{
				status = true;
				break;
			}

		}

		return status;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{

		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;
		// gameAreaTouched is set by the first touchDown on a tile and stays set, so from then on
		// any drag can add tiles.
		if (gameAreaTouched)
		{
			if (isGameArea(x_touched, y_touched))
			{
				int ind = touchedButtonIndex(x_touched, y_touched);
				// A tile joins a stroke only once: dragging back over tile 4 finds 5 already
				// stored and is ignored.
				if (!isTouchedRegionAlreadyExist(ind + 1)
						&& index < gameTouchedArray.length)
				{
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

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{

		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{

		return false;
	}
}
