/*
 * Runs one round of a four-letter unscramble puzzle: a random entry from
 * GlobalVariable.four_word_data lays its scrambled letters on a 2x2 tile grid, and the player taps
 * or drags across the tiles to spell the correct word. Touches come to the screen itself through
 * an InputMultiplexer, ahead of a back-key handler and the scene2d stage; touchDown and
 * touchDragged record tile numbers in gameTouchedArray, and touchUp passes them to checkGame. A
 * wrong pick flashes the tiles red and clears the selection, while a right one shrinks the tiles
 * onto the answer row and schedules a switch to LevelScreen. Hints spend the count stored in
 * GamePreferenceHandler to reveal letters of the correct word. The header and footer buttons open
 * popups, each on its own stage that takes all input while it is visible.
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
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Timer;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.handler.GlobalVariable;
import com.zenvivik.handler.SoundUtils;
import com.zenvivik.handler.Word;
import com.zenvivik.popup.AdsFreePopup;
import com.zenvivik.popup.HelpPopup;
import com.zenvivik.popup.MoreHintPopup;
import com.zenvivik.state.EffectCreator;
import com.zenvivik.state.GameStateManager;
import com.zenvivik.state.State;

public class GameScreenDaily extends State implements InputProcessor {

	/**
	 * Replaced in loadFont by the size-85 FreeType font, which every TextButton style in initView
	 * uses; font2 draws the header word and the hint count, font4 the revealed hint letters and
	 * font3 the progress counter.
	 */
	private BitmapFont font;
	private BitmapFont font2, font4;
	private BitmapFont font3;
	private Sprite  spGameBg;
	private ImageButton btnHelp, btnMore, btnAdsFree;
	/**
	 * Set by correctWordAction; the delayed task in addAction changes screen only while this is
	 * true.
	 */
	boolean isDone=false;
	private TextButton btnHint;
	private SpriteDrawable hintNormal, hintActive;
	private SpriteDrawable helpNormal, helpActive;
	private SpriteDrawable moreNormal, moreActive;
	private SpriteDrawable adsFreeNormal, adsFreeActive;
	private ImageButton btnBack;

	private Sprite  spLevelBg;
	private SpriteDrawable gridBtnNormal, gridBtnActive,gridBtnWrong;
	private TextButton btn1, btn2, btn3, btn4;
	private TextButton btn1_small, btn2_small, btn3_small, btn4_small;
	private TextButton.TextButtonStyle btn_style;
	private TextButton.TextButtonStyle btn_active_style, btn_wrong_style;
	private TextButton.TextButtonStyle btn_small_style, btn_active_small_style;
	private Sprite  spHeaderBgs;
	private Sprite  spBottomBg;

	private SpriteDrawable  smallBtnNormal, smallBtnActive;
	WordBrain game;
	private Stage  stage;
	private SpriteDrawable spBack;
	/**
	 * selectingWord holds the letters of the current selection in pick order; setAnswerText builds
	 * it and every touchUp empties it. hintText holds the hint letters revealed so far for this
	 * word.
	 */
	com.badlogic.gdx.utils.StringBuilder selectingWord,hintText;
	/**
	 * wrongWord is the scrambled spelling on the tiles, with tile n showing charAt(n-1), and
	 * correctWord is the target; setTextInGrid and the four-slot arrays expect four letters.
	 */
	String wrongWord="";
	String correctWord="";
	boolean isAllGameFinished=false;
	Vector3 touch = new Vector3();
	boolean gameAreaTouched=false;
	/**
	 * Number of tiles picked so far in the current selection, which is also the next free slot in
	 * gameTouchedArray; it goes back to 0 after every wrong or right check.
	 */
	int index=0;
	boolean isWrong=false;
	boolean isCorrect=false;
	boolean isGameCompleted=false;
	SoundUtils soundUtils;
	/**
	 * showAnswer marks the pause after a solved word, and showAnswerCount counts the render calls
	 * spent in that pause.
	 */
	boolean showAnswer=false;
	int showAnswerCount=0;
	int game_move_index=0;
	private Stage stageHelp, stageMoreHint;
	HelpPopup  help;
	MoreHintPopup moreHintPopup;
	private Stage stageAdsFree;
	boolean isGetHintClicked=false;
	boolean isCheckGame=false;
	boolean isShowHintClicked=false;
	AdsFreePopup adsFreePopup;
	/**
	 * Base duration in seconds for the moves in addAction; each tile adds a tenth of a second per
	 * slot position, so slots 0 to 3 take 0.2, 0.3, 0.4 and 0.5 s.
	 */
	float factor=0.2f;

	/**
	 * Order matters: startNewGame must run before setTextInGrid reads wrongWord, loadFont before
	 * initView so the styles get the FreeType font, and initPositions fills btnSmallArray, which
	 * render reads through drawHintText. Field initializers declared lower in the class, such as
	 * gameIndex and btnSmallArray, run before this body, so they do not undo its work.
	 */
	public GameScreenDaily( GameStateManager  gsm,WordBrain _game) {
		super(gsm);
		this.game=_game;
		stage = new Stage ();
		stage.getViewport().setCamera(cam);
		// The screen takes touches first, then the back-key adapter, then the stage with the
		// buttons.
		setInputProcessor(stage, true);
		font = new BitmapFont ();
		font.getData().setScale(4f, 4f);
		soundUtils = SoundUtils.getInstance();
		// Only a snapshot; the hint checks, spending and drawing all read GamePreferenceHandler
		// directly.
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
	 * Gives the help popup a fresh stage on the shared camera and sends input only to that stage,
	 * so tiles and the back key are ignored until render finds every popup hidden and installs the
	 * full multiplexer again.
	 */
	private void initHelpPopup() {
		// The stage of the popup opened before is released.
		if (stageHelp != null)
			stageHelp.dispose();
		stageHelp=new Stage();
		stageHelp.getViewport().setCamera(cam);
		help=new HelpPopup(stageHelp);
		setInputProcessor(stageHelp, false);
		help.setVisible(true);
	}

	private void initListner() {
		btnMore.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showMoreHintPopup();
				super.clicked(event, x, y);
			}
		});

		btnAdsFree.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showAdsFreePopup();
				super.clicked(event, x, y);
			}
		});

		btnHelp.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				initHelpPopup();

				super.clicked(event, x, y);
			}
		});
		// Back puts DailyScreen in the state manager and then releases this screen's stages, fonts
		// and textures.
		btnBack.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gsm.set(new DailyScreen(gsm,game));
				dispose();
			}
		});
	}

	/**
	 * Follows the same pattern as initHelpPopup; this popup also receives game and starts its
	 * scale animation.
	 */
	private void showMoreHintPopup() {
		// The stage of the popup opened before is released.
		if (stageMoreHint != null)
			stageMoreHint.dispose();
		stageMoreHint = new Stage();
		stageMoreHint.getViewport().setCamera(cam);
		setInputProcessor(stageMoreHint, false);
		moreHintPopup=new MoreHintPopup(stageMoreHint, game);
		moreHintPopup.setVisible(true);
		moreHintPopup.scaleAnimation();
	}

	private void showAdsFreePopup() {

		// The stage of the popup opened before is released.
		if (stageAdsFree != null)
			stageAdsFree.dispose();
		stageAdsFree = new Stage();
		stageAdsFree.getViewport().setCamera(cam);
		setInputProcessor(stageAdsFree, false);
		adsFreePopup = new AdsFreePopup(stageAdsFree,game);
		adsFreePopup.setVisible(true);
		adsFreePopup.scaleAnimation();
	}

	/**
	 * One generator bakes four fonts at sizes 85, 55, 55 and 30; the generated fonts outlive the
	 * generator, which is freed at the end.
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
		font4 = generator.generateFont(parameter11);

		FreeTypeFontGenerator.FreeTypeFontParameter parameter12 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter12.size = 30;
		font3 = generator.generateFont(parameter12);

		generator.dispose(); // don't forget to dispose to avoid memory leaks!
	}
	/**
	 * Builds a new InputMultiplexer and installs it as the global processor. With isScreenEnable
	 * true the order is this screen, the back-key adapter, then _stage; with false only _stage
	 * gets input, which is how a popup blocks the game. Because this screen's touch handlers
	 * return false, touches still reach the stage's buttons.
	 */
	private void setInputProcessor(Stage _stage, boolean isScreenEnable) {

		InputProcessor temp = new InputAdapter(){
			@Override
			public boolean keyDown(int keycode) {
				// Checks the live key state rather than keycode; either Escape or Back leaves for
				// DailyScreen.
				if(Gdx.input.isKeyPressed(Input.Keys.ESCAPE)
						|| Gdx.input.isKeyPressed(Input.Keys.BACK)){
					gsm.set(new DailyScreen( gsm,game));
					dispose();
				}
				return false;
			}
		};
		// Lets the Android back key reach the processors here instead of closing the app.
		Gdx.input.setCatchBackKey(true);

		InputMultiplexer im = new InputMultiplexer();
		if(isScreenEnable){
			im.addProcessor(this);
			im.addProcessor(temp);
		}
		im.addProcessor(_stage);
		Gdx.input.setInputProcessor(im);
	}

	/**
	 * Loads every texture through getSprite or getSpriteDrawable, so each one is registered in
	 * textures. Each tile has three shared styles (normal, active and wrong), and changing a
	 * tile's state means swapping its style, not its drawable.
	 */
	private void initView() {
		spGameBg = getSprite("gamescreen/game_bg.png");
		spBack=getSpriteDrawable("gamescreen/back_icon.png");
		spHeaderBgs = getSprite("gamescreen/trans.png");
		spHeaderBgs.setAlpha(0.2f);

		helpNormal=getSpriteDrawable("gamescreen/help_bouttn.png");
		helpActive=getSpriteDrawable("gamescreen/help_bouttn_active.png");

		moreNormal=getSpriteDrawable("gamescreen/morehint_button.png");
		moreActive=getSpriteDrawable("gamescreen/morehint_button_active.png");

		adsFreeNormal=getSpriteDrawable("gamescreen/hint_button.png");
		adsFreeActive=getSpriteDrawable("gamescreen/hint_button_active.png");

		btnHelp = new ImageButton(helpNormal,helpActive);
		btnBack = new ImageButton(spBack);
		btnMore = new ImageButton(moreNormal,moreActive);
		btnAdsFree = new ImageButton(adsFreeNormal,adsFreeActive);

		spBottomBg = getSprite("gamescreen/trans.png");
		spBottomBg.setAlpha(0.2f);

		hintNormal = getSpriteDrawable("gamescreen/button_hint.png");
		hintActive = getSpriteDrawable("gamescreen/button_hint_active.png");
		// The hint button has no text of its own; drawHint paints the stored hint count over it
		// every frame.
		btnHint=new TextButton("",new TextButton.TextButtonStyle(hintNormal, hintActive, null,font));

		spLevelBg = getSprite("gamescreen/levelpack_bg.png");

		gridBtnNormal = getSpriteDrawable("gamescreen/tile.png");
		gridBtnActive = getSpriteDrawable("gamescreen/yellow_tile_active.png");
		gridBtnWrong = getSpriteDrawable("gamescreen/red_tile_active.png");

		btn_style = new TextButton.TextButtonStyle(gridBtnNormal, gridBtnNormal, null,font);
		btn_active_style=new TextButton.TextButtonStyle(gridBtnActive, gridBtnActive, null, font);
		btn_wrong_style=new TextButton.TextButtonStyle(gridBtnWrong, gridBtnWrong, null,font);

		btn_active_style.fontColor=( Color.WHITE);
		btn_style.fontColor=( Color.valueOf("13CCD6"));
		btn_wrong_style.fontColor=( Color.WHITE);

		btn1 = new TextButton("", btn_style);
		btn1.padBottom(2);
		btn2 = new TextButton("", btn_style);
		btn2.padBottom(2);
		btn3 = new TextButton("", btn_style);
		btn3.padBottom(2);
		btn4 = new TextButton("", btn_style);
		btn4.padBottom(2);

		smallBtnNormal=  getSpriteDrawable("gamescreen/blank_box.png");

		btn_small_style=new TextButton.TextButtonStyle(smallBtnNormal, smallBtnNormal, null, font);
		btn_small_style.fontColor=( Color.BLACK);

		// Four answer slots under the grid, left to right; drawHintText writes revealed letters
		// over them and addAction moves the tiles onto them.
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
	 * Resets all four tiles to the normal style and puts wrongWord's letters on them, tile n
	 * getting charAt(n-1); it throws if wrongWord has fewer than four letters.
	 */
	private void setTextInGrid() {
		btn1.setStyle(btn_style);
		btn2.setStyle(btn_style);
		btn3.setStyle(btn_style);
		btn4.setStyle(btn_style);

		btn1.setText(""+wrongWord.charAt(0));
		btn2.setText(""+wrongWord.charAt(1));
		btn3.setText(""+wrongWord.charAt(2));
		btn4.setText(""+wrongWord.charAt(3));
		scaleAnimation();
	}

	/**
	 * Sizes are in the 720 by 1280 world of the background sprite; tiles are 248 square and answer
	 * slots 95 square.
	 */
	private void initSizes() {
		spGameBg.setSize(720f, 1280f);
		spHeaderBgs.setSize(740f, 153);
		btnBack.setSize(20f, 120);
		btnHelp.setSize(213, 103);
		btnMore.setSize(357, 103);
		spBottomBg.setSize(740f, 153);
		btnAdsFree.setSize(357, 102);
		btnHint.setSize(244, 103);
		spLevelBg.setSize(529, 110);
		btn1.setSize(248f, 248f);
		btn2.setSize(248f, 248f);
		btn3.setSize(248f, 248f);
		btn4.setSize(248f, 248f);
		btn1_small.setSize(95f, 95f);
		btn2_small.setSize(95f, 95f);
		btn3_small.setSize(95f, 95f);
		btn4_small.setSize(95f, 95f);
	}
	/**
	 * The grid is btn1 top-left at (100,625), btn2 top-right at (372,625), btn3 bottom-left at
	 * (100,345) and btn4 bottom-right at (372,345). The hit tests in touchDown and touchDragged
	 * read these positions, so moving a tile moves its touch area with it.
	 */
	private void initPositions() {
		spGameBg.setPosition(0,0);
		btnBack.setPosition(25,1150);
		spHeaderBgs.setPosition(0,1127);
		btnHelp.setPosition(65,1157);
		btnMore.setPosition(333,1157);
		btnAdsFree.setPosition(45,20);
		btnHint.setPosition(406,20);

		stage.addActor(btnHelp);
		stage.addActor(btnBack);
		stage.addActor(btnMore);
		stage.addActor(btnAdsFree);
		stage.addActor(btnHint);
		spBottomBg.setPosition(0,0);
		spLevelBg.setPosition(92, 957);
		btn1.setPosition(100,625);
		btn2.setPosition(372,625);
		btn3.setPosition(100,345);
		btn4.setPosition(372,345);

		stage.addActor(btn1);
		stage.addActor(btn2);
		stage.addActor(btn3);
		stage.addActor(btn4);

		// Slots share the row at y 180 and sit 125 apart, slot k at x 125 + 125k.
		btn1_small.setPosition(125,180);
		btn2_small.setPosition(250,btn1_small.getY());
		btn3_small.setPosition(375,btn1_small.getY());
		btn4_small.setPosition(500,btn1_small.getY());

		stage.addActor(btn1_small);
		stage.addActor(btn2_small);
		stage.addActor(btn3_small);
		stage.addActor(btn4_small);

		// The index in btnSmallArray is a letter's position in correctWord, which addAction and
		// drawHintText rely on.
		btnSmallArray[0]=btn1_small;
		btnSmallArray[1]=btn2_small;
		btnSmallArray[2]=btn3_small;
		btnSmallArray[3]=btn4_small;
	}


	/**
	 * Each call loads a new Texture, even for a path already loaded (trans.png is loaded twice),
	 * and adds it to textures; linear filtering smooths the tiles while they are scaled.
	 */
	private Sprite getSprite(String drawablePath) {
		Sprite sprite=null;
		sprite=new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		(sprite.getTexture()).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return sprite;
	}

	private SpriteDrawable getSpriteDrawable(String drawablePath) {
		Sprite sprite=null;

		sprite=new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());

		(sprite.getTexture()).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new SpriteDrawable(sprite);
	}
	/**
	 * Like getSpriteDrawable, but the sprite is drawn at half alpha through getActiveSprite.
	 */
	private SpriteDrawable getSpriteDrawablePressed(String drawablePath) {
		Sprite sprite=null;

		sprite=new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		(sprite.getTexture()).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		return new SpriteDrawable(getActiveSprite(sprite));
	}

	/**
	 * Changes the given sprite's colour in place and returns that same sprite.
	 */
	private Sprite getActiveSprite(Sprite pSprite){
		Sprite sprite=pSprite;
		Color color = sprite.getColor();
		color.a = 0.5f;
		sprite.setColor(color);
		return sprite;
	}
	@Override
	protected void handleInput() {

	}

	// Pop-in effect for the four letter tiles, slightly staggered.
	private void scaleAnimation() {
		// Clearing first drops any move or scale still running, such as the shrink from addAction,
		// before the new effect starts.
		btn1.clearActions();
		btn2.clearActions();
		btn3.clearActions();
		btn4.clearActions();

		// With the origin at the centre and transform on, any scale acts about the middle of the
		// tile, not its corner.
		btn1.setOrigin(btn1.getWidth()/2, btn1.getHeight()/2);
		btn1.setTransform(true);
		btn2.setOrigin(btn2.getWidth()/2, btn2.getHeight()/2);
		btn2.setTransform(true);
		btn3.setOrigin(btn3.getWidth()/2, btn3.getHeight()/2);
		btn3.setTransform(true);
		btn4.setOrigin(btn4.getWidth()/2, btn4.getHeight()/2);
		btn4.setTransform(true);

		EffectCreator.create_SC_BTO(btn1, 1.4f, 1.4f, .1f, null, false);
		EffectCreator.create_SC_BTO(btn2, 1.4f, 1.4f, .11f, null, false);
		EffectCreator.create_SC_BTO(btn3, 1.4f, 1.4f, .12f, null, false);
		EffectCreator.create_SC_BTO(btn4, 1.4f, 1.4f, .13f, null, false);
	}

	@Override
	public void update(float dt) {
	}
	/**
	 * Each frame draws the background, header word and hint letters in one batch, then checks the
	 * completion phase, then draws the stage with all buttons, then the hint count on top of
	 * btnHint. At most one popup is drawn, checked in the order ads-free, help, more-hint.
	 */
	@Override
	public void render(SpriteBatch  sb) {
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

		// Runs once per solved word, because gameComplete sets showAnswer and the first showAnswer
		// call clears isGameCompleted.
		if(isGameCompleted && !showAnswer){
			gameComplete();
		}
		if(showAnswer){
			showAnswer();
		}

		stage.act();
		stage.draw();

		sb.begin();
		drawHint(sb);
		sb.end();

		if(adsFreePopup!=null && adsFreePopup.isVisible()){
			adsFreePopup.draw(sb);
		}else if(help!=null && help.isVisible()){
			help.draw(sb);
		}else if(moreHintPopup!=null && moreHintPopup.isVisible()){
			moreHintPopup.draw(sb);
		}else{
			// With no popup visible, the full multiplexer is rebuilt every frame; this is what
			// gives input back to the game after a popup closes.
			setInputProcessor(stage, true);
		}
	}

	/**
	 * hintText never holds more letters than correctWord; letter i is drawn centred over slot i,
	 * at 70% of the slot's height.
	 */
	private void drawHintText(SpriteBatch sb) {
		this.font4.setColor(Color.valueOf("FFFF00"));


		for (int i = 0; i < hintText.length; i++) {
			this.font4.draw(sb, ""+ hintText.charAt(i),btnSmallArray[i].getX(),
					btnSmallArray[i].getY()+btnSmallArray[i].getHeight()*70/100,
					btnSmallArray[i].getWidth(), 1, true);
		}
	}

	/**
	 * The count starts 30% of the way into the button and is centred in the remaining 70% of its
	 * width.
	 */
	private void drawHint(SpriteBatch sb) {
		this.font2.setColor(Color.WHITE);
		this.font2.draw(sb, ""+GamePreferenceHandler.getHintCount(),btnHint.getX()+(btnHint.getWidth()*30/100),
				btnHint.getY()+(btnHint.getHeight()*80/100),
				btnHint.getWidth()*70/100, 1, true);

	}
	/**
	 * Tiles picked in the current gesture, in order, as tile numbers 1 to 4; 0 marks an unused
	 * slot, which is why tile numbers start at 1. A new array replaces it after every check.
	 */
	private int[] gameTouchedArray=new int[4];

	/**
	 * While a selection is under way the header shows the letters picked so far, and otherwise the
	 * pack title; below that is the counter gameIndex+1 over the word count, e.g. 4/30 for
	 * gameIndex 3 of 30 words.
	 */
	private void drawLevelText(SpriteBatch sb) {
		this.font2.setColor(Color.valueOf("FED845"));

		if(gameTouchedArray[0]>0){
			this.font2.draw(sb, selectingWord,spLevelBg.getX(),
					spLevelBg.getY()+spLevelBg.getHeight()*70/100,
					spLevelBg.getWidth(), 1, true);
		}else{
			this.font2.draw(sb, "Daily Pack",spLevelBg.getX(),
					spLevelBg.getY()+spLevelBg.getHeight()*70/100,
					spLevelBg.getWidth(), 1, true);
		}

		this.font3.setColor(Color.WHITE);
		this.font3.draw(sb, ""+(gameIndex+1)+"/"+GlobalVariable.four_word_data.size(),spLevelBg.getX(),
				spLevelBg.getY()-spLevelBg.getHeight()*10/100,
				spLevelBg.getWidth(), 1, true);
	}

	@Override
	public void resize() {
		// Attaches the shared camera to the main stage's viewport again.
		stage.getViewport().setCamera(cam);
	}

	@Override
	public void dispose() {
		// The stages, fonts and textures that this screen made.
		release(stage, stageHelp, stageMoreHint, stageAdsFree, font, font2, font3, font4);
		if (spGameBg != null) {
			(spGameBg.getTexture()).dispose();
			(this.spGameBg) = null;
		}
	}
	/**
	 * The screen ignores keys; Back and Escape are handled by the adapter that follows it in the
	 * multiplexer.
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
	 * World coordinates of the latest touch, from unprojecting the screen position through cam.
	 */
	float y_touched,x_touched;
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen y grows downward and world y upward; unproject converts between them so the tests
		// match the actor positions.
		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;

		// The index bound keeps extra taps from writing past gameTouchedArray. gameAreaTouched is
		// set only in these tile branches, and touchDragged adds tiles only once it is set.
		if (index < gameTouchedArray.length && isFirstButtonArea(x_touched, y_touched)) {
			gameTouchedArray[index]=1;
			index++;
			gameAreaTouched=true;
			btn1.setStyle(btn_active_style);
			selectEffect(btn1);
			setPadd();
			isGetHintClicked=false;
			isShowHintClicked=false;
			setAnswerText();
			GlobalVariable.playClickSound();

		}else if(index < gameTouchedArray.length && isSecondButtonArea(x_touched, y_touched)){
			gameTouchedArray[index]=2;
			index++;
			gameAreaTouched=true;
			btn2.setStyle(btn_active_style);
			selectEffect(btn2);
			setPadd();
			isGetHintClicked=false;
			isShowHintClicked=false;
			setAnswerText();
			GlobalVariable.playClickSound();

		}else if(index < gameTouchedArray.length && isThirdButtonArea(x_touched, y_touched)){
			gameTouchedArray[index]=3;
			index++;
			gameAreaTouched=true;
			btn3.setStyle(btn_active_style);
			selectEffect(btn3);
			setPadd();
			isGetHintClicked=false;
			isShowHintClicked=false;
			setAnswerText();
			GlobalVariable.playClickSound();

		}else if(index < gameTouchedArray.length && isFourthButtonArea(x_touched, y_touched)){
			gameTouchedArray[index]=4;
			index++;
			gameAreaTouched=true;
			btn4.setStyle(btn_active_style);
			selectEffect(btn4);
			setPadd();
			isGetHintClicked=false;
			isShowHintClicked=false;
			setAnswerText();

		}else if(isGetHintsArea(x_touched, y_touched)){
			// A hint reveals the next letter of the correct word in order and takes one from the
			// stored hint count. It is refused at zero hints or once every letter has been shown.
			// hintText and the per-word counter are reset when a new word starts. None is taken
			// while the solved word is shown.
			if(GamePreferenceHandler.getHintCount()>0 && hintUsedForCurrentGame<correctWord.length()
					&& !isGameCompleted && !showAnswer){
				hintText.insert(hintUsedForCurrentGame, correctWord.charAt(hintUsedForCurrentGame));
				hintUsedForCurrentGame++;
				GamePreferenceHandler.putHintCount(GamePreferenceHandler.getHintCount()-1);
			}
		}




		return false;
	}

	/**
	 * True when tile number val is already in the selection; unused slots hold 0, so they never
	 * match 1 to 4.
	 */
	private boolean isTouchedInSameRegion(int val){
		boolean z=false;
		for (int i = 0; i < gameTouchedArray.length; i++) {
			if(gameTouchedArray[i]==val){
				z=true;
				break;
			}
		}


		return z;
	}

	/**
	 * The strict comparisons leave tile edges out; for btn1 at (100,625) and 248 square, x must
	 * lie in (100,348) and y in (625,873).
	 */
	private boolean isFirstButtonArea(float x_touched, float y_touched) {
		if(x_touched > btn1.getX() && x_touched < (btn1.getX())+btn1.getWidth()){

			if(y_touched > btn1.getY() && y_touched < (btn1.getY())+btn1.getHeight()){
				return true;
			}
		}
		return false;
	}

	private boolean isSecondButtonArea(float x_touched, float y_touched) {
		if(x_touched > btn2.getX() && x_touched < (btn2.getX())+btn2.getWidth()){
			if(y_touched > btn2.getY() && y_touched < (btn2.getY())+btn2.getHeight()){
				return true;
			}
		}
		return false;
	}

	private boolean isThirdButtonArea(float x_touched, float y_touched) {
		if(x_touched > btn3.getX() && x_touched < (btn3.getX())+btn3.getWidth()){
			if(y_touched > btn3.getY() && y_touched < (btn3.getY())+btn3.getHeight()){
				return true;
			}
		}
		return false;
	}

	private boolean isFourthButtonArea(float x_touched, float y_touched) {
		if(x_touched > btn4.getX() && x_touched < (btn4.getX())+btn4.getWidth()){
			if(y_touched > btn4.getY() && y_touched < (btn4.getY())+btn4.getHeight()){
				return true;
			}
		}
		return false;
	}
	private boolean isGetHintsArea(float x_touched, float y_touched) {
		if(x_touched > btnHint.getX() && x_touched < (btnHint.getX())+btnHint.getWidth()){
			if(y_touched > btnHint.getY() && y_touched < (btnHint.getY())+btnHint.getHeight()){
				return true;
			}
		}
		return false;
	}
	/**
	 * Re-applies the 2-unit bottom padding from initView to all four tiles after a style swap.
	 */
	private void setPadd(){
		btn1.padBottom(2);
		btn2.padBottom(2);
		btn3.padBottom(2);
		btn4.padBottom(2);
	}
	/**
	 * Called just after index is raised, so gameTouchedArray[index-1] is the tile just picked, and
	 * its letter goes at position index-1 of selectingWord. With wrongWord "OKLO", picking tile 3
	 * and then tile 1 writes 'L' at 0 and then 'O' at 1, giving "LO". Only index values 1 to 4
	 * write anything.
	 */
	public void setAnswerText(){

		if(index==1){
			selectingWord.insert(0, wrongWord.charAt(gameTouchedArray[index-1]-1));
		}else if(index==2){
			selectingWord.insert(1,wrongWord.charAt(gameTouchedArray[index-1]-1));
		}else if(index==3){
			selectingWord.insert(2,wrongWord.charAt(gameTouchedArray[index-1]-1));
		}else if(index==4){
			selectingWord.insert(3,wrongWord.charAt(gameTouchedArray[index-1]-1));
		}


	}
	private void selectEffect(Actor act){
		soundUtils.playClick();
		EffectCreator.create_SC_BTO(act, 1.1f, 1.1f, .1f, null, false);
	}
	/**
	 * Every release ends the gesture: the header word is cleared, and checkGame either accepts the
	 * picks or rejects and clears them.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;
		selectingWord.setLength(0);
		if(!isGetHintClicked && !isShowHintClicked){
			checkGame();
		}
		return false;
	}



	/**
	 * Sliding onto a tile not yet in the selection adds it as a tap would; the
	 * isTouchedInSameRegion check allows each tile only once, so no more than four picks are
	 * stored.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		cam.unproject(touch.set(screenX, screenY, 0));
		y_touched = touch.y;
		x_touched = touch.x;
		if(gameAreaTouched){
			if(isFirstButtonArea(x_touched, y_touched) && !isTouchedInSameRegion(1)){
				gameTouchedArray[index]=1;
				index++;
				btn1.setStyle(btn_active_style);
				selectEffect(btn1);
				setPadd();
				setAnswerText();
				GlobalVariable.playClickSound();

			}else if(isSecondButtonArea(x_touched, y_touched) && !isTouchedInSameRegion(2)){
				gameTouchedArray[index]=2;
				index++;
				btn2.setStyle(btn_active_style);
				setPadd();
				selectEffect(btn2);
				setAnswerText();
				GlobalVariable.playClickSound();

			}else if(isThirdButtonArea(x_touched, y_touched) && !isTouchedInSameRegion(3)){
				gameTouchedArray[index]=3;
				index++;
				btn3.setStyle(btn_active_style);
				setPadd();
				selectEffect(btn3);
				setAnswerText();
				GlobalVariable.playClickSound();

			}else if(isFourthButtonArea(x_touched, y_touched) && !isTouchedInSameRegion(4)){
				gameTouchedArray[index]=4;
				index++;
				btn4.setStyle(btn_active_style);
				setPadd();
				selectEffect(btn4);
				setAnswerText();
				GlobalVariable.playClickSound();
			}
		}
		return false;
	}

	// A selection is correct only when all four tiles were picked in the order of the correct word.
	private void checkGame() {

		// A release with nothing picked skips the check entirely.
		if(gameTouchedArray[0]>0){


			// Letters are compared, not tile numbers, so repeated letters may be taken in either
			// order. With correctWord "LOOK" and wrongWord "OKLO", tiles 3,1,4,2 and tiles 3,4,1,2
			// both spell LOOK and pass; with fewer than four picks, the first 0 slot counts as
			// wrong.
			for (int i = 0; i < gameTouchedArray.length; i++) {
				if(gameTouchedArray[i]>0){
					if(wrongWord.charAt(gameTouchedArray[i]-1)==correctWord.charAt(i)){

						isCorrect=true;
					}else{



						isWrong=true;
						break;
					}
				}else{
					isWrong=true;
					break;
				}
			}
			if(isWrong){
				wrongAction();
			}else if(isCorrect){


				correctWordAction();
			}
		}
	}

	/**
	 * Each picked tile turns red and shakes, and the wrong sound plays once per picked tile; a
	 * timer returns all four tiles to normal after 0.3 s. The selection is cleared at once, so a
	 * new gesture can start before the red fades.
	 */
	private void wrongAction() {
		for (int i = 0; i < gameTouchedArray.length; i++) {
			if(gameTouchedArray[i]==1){
				btn1.setStyle(btn_wrong_style);
				soundUtils.playWrong();
				EffectCreator.create_SHK(btn1, 10, 0, .05f, null, false);
			}
			if(gameTouchedArray[i]==2){
				soundUtils.playWrong();
				btn2.setStyle(btn_wrong_style);
				EffectCreator.create_SHK(btn2, 10, 0, .05f, null, false);
			}
			if(gameTouchedArray[i]==3){
				soundUtils.playWrong();
				btn3.setStyle(btn_wrong_style);
				EffectCreator.create_SHK(btn3, 10, 0, .05f, null, false);
			}
			if(gameTouchedArray[i]==4){
				soundUtils.playWrong();
				btn4.setStyle(btn_wrong_style);
				EffectCreator.create_SHK(btn4, 10, 0, .05f, null, false);
			}
		}
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				btn1.setStyle(btn_style);
				btn2.setStyle(btn_style);
				btn3.setStyle(btn_style);
				btn4.setStyle(btn_style);
			}
		}, .3f);
		isWrong=false;
		isCorrect=false;
		index=0;
		gameTouchedArray=new int[4];
	}

	/**
	 * Entry k is the position in correctWord of the letter on tile k+1; getPosition gives tiles
	 * with equal letters different positions.
	 */
	private int[] wordPositionArray=new int[4];
	/**
	 * Returns the first position in correctWord that holds c and is not already claimed by an
	 * earlier tile, or -1 if c does not occur. With correctWord "LOOK" and wrongWord "OKLO", the
	 * tiles get 1, 3 and 0, and then 2 because 1 is taken, giving [1,3,0,2].
	 */
	private int getPosition(int wrongIndex, char c) {
		int index=-1;
		for (int i = 0; i < correctWord.length(); i++) {
			if(correctWord.charAt(i)==c ){
				if(wrongIndex==0){
					index= i;
					break;
				}else{
					if(!isIndexPresent(i)){
						index= i;
						break;
					}
				}
			}
		}
		return index;
	}

	/**
	 * Scans all four entries; unfilled entries hold -1, which never equals a real position.
	 */
	private boolean isIndexPresent(int index) {
		boolean status=false;
		for (int i = 0; i < wordPositionArray.length; i++) {
			if(index==wordPositionArray[i]){
				status=true;
			}
		}
		return status;
	}

	/**
	 * Starts the move onto the slots, marks the word completed so render enters the answer phase,
	 * and clears the selection and the per-word hint counter.
	 */
	private void correctWordAction() {
		isDone=true;

		isWrong=false;
		isCorrect=false;
		addAction();
		isGameCompleted=true;
		index=0;
		gameTouchedArray=new int[4];
		hintUsedForCurrentGame=0;
		soundUtils.playWin();
	}


	/**
	 * Index into four_word_data of the current word; this initializer runs before the constructor
	 * body, so the value set by startNewGame stands.
	 */
	private int gameIndex = 0;
	/**
	 * Picks a random word, stores its two spellings and precomputes wordPositionArray. The
	 * expression (int)(random*(size-1)+1) gives values from 1 to size-1, e.g. 1 to 29 with 30
	 * words; with a single word it yields 1, fails the bound check and sets isAllGameFinished.
	 */
	private void startNewGame() {
		showAnswerCount=0;
		selectingWord=new com.badlogic.gdx.utils.StringBuilder();
		hintText=new com.badlogic.gdx.utils.StringBuilder();

		gameIndex = (int) (Math.random()*(GlobalVariable.four_word_data.size()-1)+1);

		// The else below belongs to the inner bound check, so an empty list leaves the fields
		// unchanged.
		if(GlobalVariable.four_word_data.size() > 0)
			if(gameIndex < GlobalVariable.four_word_data.size()){
				Word word = GlobalVariable.four_word_data.get(gameIndex);
				wrongWord = word.getWrongWord();

				correctWord = word.getCorrectWord();
				// Filled with -1 first, so isIndexPresent cannot take an unfilled slot for
				// position 0.
				wordPositionArray=new int[4];
				for (int i = 0; i < wordPositionArray.length; i++) {
					wordPositionArray[i]=-1;
				}
				for (int i = 0; i < wrongWord.length(); i++) {

					wordPositionArray[i]=getPosition(i,wrongWord.charAt(i));
				}
			}else{
				isAllGameFinished = true;
			}

	}

	// Shrinks each tile onto its slot in the answer row, then moves on to the level screen.
	private void addAction() {
		btn1.clearActions();
		btn2.clearActions();
		btn3.clearActions();
		btn4.clearActions();

		btn1.setOrigin(btn1.getWidth()/2, btn1.getHeight()/2);
		btn1.setTransform(true);
		btn2.setOrigin(btn2.getWidth()/2, btn2.getHeight()/2);
		btn2.setTransform(true);
		btn3.setOrigin(btn3.getWidth()/2, btn3.getHeight()/2);
		btn3.setTransform(true);
		btn4.setOrigin(btn4.getWidth()/2, btn4. getHeight()/2);
		btn4.setTransform(true);

		// Tile k+1 goes to slot wordPositionArray[k]. The target is the slot corner minus 80% of
		// the slot size because the tile scales about its centre: 248 x 0.38 is about 94.2 wide,
		// so its visible left edge sits 124 - 47.1, about 76.9, right of x. Moving to 125 - 76 =
		// 49 puts the left edge of a tile bound for slot 0 at about 125.9.
		btn1.addAction(Actions.parallel(Actions.scaleTo(0.38f, 0.38f, factor+wordPositionArray[0]/10f),
				Actions.moveTo(btnSmallArray[wordPositionArray[0]].getX()-(btnSmallArray[wordPositionArray[0]].getWidth()*80/100),
						btnSmallArray[wordPositionArray[0]].getY()-(btnSmallArray[wordPositionArray[0]].getHeight()*80/100),
						factor+wordPositionArray[0]/10f)));

		btn2.addAction(Actions.parallel(Actions.scaleTo(0.38f, 0.38f, factor+wordPositionArray[1]/10f),
				Actions.moveTo(btnSmallArray[wordPositionArray[1]].getX()-(btnSmallArray[wordPositionArray[1]].getWidth()*80/100),
						btnSmallArray[wordPositionArray[1]].getY()-(btnSmallArray[wordPositionArray[1]].getHeight()*80/100),
						factor+wordPositionArray[1]/10f)));

		btn3.addAction(Actions.parallel(Actions.scaleTo(0.38f, 0.38f, factor+wordPositionArray[2]/10f),
				Actions.moveTo(btnSmallArray[wordPositionArray[2]].getX()-(btnSmallArray[wordPositionArray[2]].getWidth()*80/100),
						btnSmallArray[wordPositionArray[2]].getY()-(btnSmallArray[wordPositionArray[2]].getHeight()*80/100),
						factor+wordPositionArray[2]/10f)));


		btn4.addAction(Actions.parallel(Actions.scaleTo(0.38f, 0.38f, factor+wordPositionArray[3]/10f),
				Actions.moveTo(btnSmallArray[wordPositionArray[3]].getX()-(btnSmallArray[wordPositionArray[3]].getWidth()*80/100),
						btnSmallArray[wordPositionArray[3]].getY()-(btnSmallArray[wordPositionArray[3]].getHeight()*80/100),
						factor+wordPositionArray[3]/10f)));


		// The switch waits factor + 0.5 s plus btn1's slot delay, e.g. 0.9 s when btn1 goes to
		// slot 2, and happens only while isDone holds.
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				if(isDone){
					gsm.set(new LevelScreen(gsm,game));
					dispose();
				}
			}
		}, factor+0.5f+wordPositionArray[0]/10f);
	}
	/**
	 * Answer slots indexed by position in correctWord; filled in initPositions.
	 */
	private TextButton[] btnSmallArray = new TextButton[4];
	/**
	 * Called once per render while showAnswer is set, so the count is in frames, not seconds. Once
	 * it passes 100 (the 101st call), a new random word is loaded, the tiles go back to the grid
	 * positions from initPositions and receive its letters.
	 */
	private void showAnswer() {
		isGameCompleted=false;
		showAnswerCount++;

		if(showAnswerCount>100){
			showAnswer=false;
			gameIndex++;
			game_move_index=0;
			startNewGame();
			btn1.setPosition(100,625);
			btn2.setPosition(372,625);
			btn3.setPosition(100,345);
			btn4.setPosition(372,345);
			setTextInGrid();

		}
	}

	private void showLevelStatus() {

	}
	/**
	 * Empties the slot texts and enters the answer phase, while the shrunken tiles stay on the
	 * slots.
	 */
	private void gameComplete() {
		btn1_small.setText("");
		btn2_small.setText("");
		btn3_small.setText("");
		btn4_small.setText("");
		showAnswer=true;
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
	 * Letters revealed for this word, which is also the next correctWord position a hint reveals;
	 * correctWordAction resets it.
	 */
	private int hintUsedForCurrentGame=0;
	private long remainingHint=0;
}
