/*
 * Runs one round of a word puzzle: a 4x4 grid of letter tiles shows wrongWord, and the player taps
 * and drags across tiles to spell correctWord, while a row of small boxes shows bought hint
 * letters. Touches come through an InputMultiplexer built by setInputProcessor. touchDown and
 * touchDragged record tiles in gameTouchedArray, and touchUp calls checkGame, which either flashes
 * the tiles red and resets or flies them into the boxes and sets isGameCompleted. render then
 * moves the round on: gameComplete sets showAnswer, and after 101 frames showAnswer saves progress
 * and loads the next word through startNewGame. Each popup gets its own Stage and takes the input
 * until it hides, and counters for words played, hints and popups are kept in
 * GamePreferenceHandler.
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

/**
 * Acts both as the screen State and as a raw InputProcessor, so it can read tile touches by world
 * coordinates while the scene2d stage still handles the buttons.
 */
public class GameScreenActors extends State implements InputProcessor {

    private Sprite spGameBg, spHeaderBgs, spBottomBg;
    private SpriteDrawable spBack, moreNormal, adsFreeNormal, helpNormal,helpActive,adsFreeActive,moreActive;
    private Sprite spBorederL, spBorederR, spLevelBg;
    private BitmapFont font2, font3;
    SoundUtils soundUtils;
    /**
     * True while the picture is enlarged; touchDown ignores the grid while it is set.
     */
    boolean isPicZoom = false;

    private ImageButton btnBack, btnMore, btnAdsFree,btnHelp;
    private TextButton btnHint;
    private SpriteDrawable hintNormal, hintActive;
    private SpriteDrawable gridBtnNormal, gridBtnActive, gridBtnWrong;

    private TextButton.TextButtonStyle btn_style, btn_active_style, btn_wrong_style;

    /**
     * The 16 tiles; setTextInGrid reads wrongWord.charAt(i) for i from 0 to 15, so wrongWord needs
     * at least 16 characters.
     */
    private TextButton[] btnArray = new TextButton[16];

    /**
     * One slot per letter of correctWord, holding tile index plus one, so 0 means an empty slot
     * and tile 0 is stored as 1.
     */
    private int[] gameTouchedArray;
    /**
     * Filled by startNewGame through getPosition, with -1 meaning unset; only isIndexPresent reads
     * it.
     */
    private int[] wordPositionArray;
    /**
     * Next free slot in gameTouchedArray, which is also the number of tiles selected so far.
     */
    int index = 0;
    String wrongWord = "", correctWord = "";
    private TextButton[] btnSmallArray;
    private TextButton.TextButtonStyle btn_small_style;
    private SpriteDrawable smallBtnNormal, smallBtnActive;
    /**
     * Letters of the current selection, drawn over the level banner; touchUp empties it on every
     * release.
     */
    StringBuilder selectingWord;
    boolean isAllGameFinished = false;

    float x_touched, y_touched;
    Vector3 touch = new Vector3();
    boolean gameAreaTouched = false, isWrong = false;
    boolean isCorrect = false, isGameCompleted = false;
    boolean showAnswer = false;
    /**
     * showAnswerCount counts render frames spent in showAnswer before the next word loads.
     */
    int showAnswerCount = 0, game_move_index = 0;

    HelpPopup help;
    private ReviewPopup review;
    OfferPopup offerPopup;
    /**
     * Letters revealed by hints, always a prefix of correctWord.
     */
    StringBuilder hintText;
    AdsFreePopup adsFreePopup;
    MoreHintPopup moreHintPopup;

    Stage stageAdsFree, stageMoreHint;
    private Stage stageOffer, stageHelp, stageReview;

    boolean isGetHintClicked = false, isCheckGame = false;
    boolean isShowHintClicked = false;

    /**
     * Duration in seconds of the animation that flies solved tiles into the small boxes.
     */
    float factor = .4f;

    private Stage stage;
    TextButton.TextButtonStyle pic_style;
    private TextButton.TextButtonStyle box_style;
    Sprite sp_pic;
    private BitmapFont font;
    TextButton btn_box, btn_pic;
    private Sprite pictureBox;
    /**
     * Number of hint letters revealed for the current word; it is also the index of the next
     * letter to reveal.
     */
    private int hintUsedForCurrentGame = 0;
    /**
     * Index into GlobalVariable.hollywood_actor_data of the word being played.
     */
    private int gameIndex = 0;
    WordBrain game;

    /**
     * Order matters here: startNewGame sets the words and allocates btnSmallArray, loadFont
     * replaces font before initView builds the tile styles from it, and initPositions needs
     * btnSmallArray to exist. The picture styles at the top keep the first default BitmapFont,
     * which is why dispose releases pic_style.font separately.
     */
    public GameScreenActors(GameStateManager gsm, final WordBrain _game) {
        super(gsm);
        this.game = _game;
        stage = new Stage();
        stage.getViewport().setCamera(cam);
        // The main stage also gets this class for grid touches and the back-key handler.
        setInputProcessor(stage, true);
        font = new BitmapFont();
        font.getData().setScale(4.0f, 4.0f);
        soundUtils = SoundUtils.getInstance();
        // startNewGame disposes this texture and loads the picture named after the current
        // correctWord.
        sp_pic = new Sprite(new Texture("pictures/avengers.png"));
        sp_pic.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pictureBox = getSprite("picture_box.png");
        pic_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_pic)), null, null, font);
        box_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(pictureBox)), null, null, font);
        btn_box = new TextButton("", box_style);
        btn_pic = new TextButton("", pic_style);

        // Tapping the picture toggles between its normal place in the header and a doubled view
        // near the middle of the screen.
        btn_pic.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clearing actions first lets a tap in the middle of an animation start the
                // reverse one from the current scale and position.
                btn_pic.clearActions();
                if(!isPicZoom){
                    // Moving the frame forward first and then the picture keeps the picture drawn
                    // above the frame and both above the tiles.
                    btn_box.toFront();
                    btn_pic.toFront();
                    btn_pic.setOrigin(btn_pic.getWidth() / 2, btn_pic.getHeight() / 2);
                    btn_pic.setTransform(true);
                    btn_box.setOrigin(btn_pic.getWidth() / 2, btn_pic.getHeight() / 2);
                    btn_box.setTransform(true);
                    btn_pic.addAction(Actions.parallel(Actions.scaleTo(2.0f, 2.0f, .2f), Actions.moveTo(280,640, .2f)));
                    btn_box.addAction(Actions.parallel(Actions.scaleTo(2.0f, 2.0f, .2f),Actions.moveTo(260,610,.2f)));
                    isPicZoom = true;
                    // Disabling only affects the buttons' own listeners; grid touches go through
                    // touchDown, which checks isPicZoom separately.
                    for(int i=0 ; i<btnArray.length ; i++){
                        btnArray[i].setDisabled(true);
                    }
                } else if(isPicZoom){
                    btn_pic.setOrigin(btn_pic.getWidth() / 2, btn_pic.getHeight() / 2);
                    btn_box.setOrigin(btn_box.getWidth() / 2, btn_box.getHeight() / 2);
                    btn_box.setTransform(true);
                    btn_pic.setTransform(true);
                    // Returns both actors to the positions set in initPositions.
                    btn_pic.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, .2f), Actions.moveTo(270,1073, .2f)));
                    btn_box.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, .2f),Actions.moveTo(260,1060,.2f)));
                    isPicZoom = false;
                    for(int i=0 ; i<btnArray.length ; i++){
                        btnArray[i].setDisabled(false);
                    }
                }
            }
        });

        startNewGame();
        loadFont();
        initView();
        initSizes();
        initPositions();
        setTextInGrid();
        initListner();
    }

    private void initOfferPopup() {
        // The review popup, opened first on the same game, keeps the input until it closes.
        if (review != null && review.isVisible())
            return;
        stageOffer = new Stage();
        stageOffer.getViewport().setCamera(cam);
        offerPopup = new OfferPopup(stageOffer,game);
        // Passing false routes input only to the popup stage; render restores the main input once
        // no popup is visible.
        setInputProcessor(stageOffer, false);
        offerPopup.setVisible(true);
    }

    /**
     * Asks for a review every 15th game from game 15 on, for example 15, 30 and 45.
     */
    private void checkReviewDisplay() {
        if (GamePreferenceHandler.getCurrentGame() % 15 == 0 && GamePreferenceHandler.getCurrentGame() > 14) {
            initReviewPopup();
        }
    }

    private void initReviewPopup() {
        stageReview = new Stage();
        stageReview.getViewport().setCamera(cam);
        review = new ReviewPopup(stageReview);
        setInputProcessor(stageReview, false);
        review.setVisible(true);
    }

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
                // The level screen replaces this one before it disposes its own stages and
                // textures.
                gsm.set(new LevelScreen(gsm,game));
                dispose();
            }
        });
    }

    private void showAdsFreePopup() {
        stageAdsFree = new Stage();
        stageAdsFree.getViewport().setCamera(cam);
        // Input goes to the popup stage before the popup fills it with actors.
        setInputProcessor(stageAdsFree, false);
        adsFreePopup = new AdsFreePopup(stageAdsFree,game);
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
     * One generator makes all three fonts and is then disposed; font at 85 draws the tile letters,
     * font2 draws the hint count and selection, and font3 draws the hint letters.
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
        generator.dispose();
    }

    /**
     * Returns the first index in correctWord holding c, or -1 if none. For wrongIndex 0 the first
     * match is taken; otherwise indices already in wordPositionArray are skipped. Example:
     * correctWord ANNA, c = 'A', wrongIndex 1 and wordPositionArray[0] = 0 gives 3.
     */
    private int getPosition(int wrongIndex, char c) {
        int index = -1;

        for (int i = 0; i < correctWord.length(); i++) {
            if (correctWord.charAt(i) == c) {
                if (wrongIndex == 0) {
                    index = i;
                    break;
                }

                if (!isIndexPresent(i)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Linear scan over every slot; it has no early exit, so the result is true if any slot
     * matches.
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
     * The word is chosen by the saved games-played count in slot 3, not by the local gameIndex.
     * The local value only decides whether the list is exhausted, which showAnswer signals by
     * incrementing it past the last word.
     */
    private void startNewGame() {
        showAnswerCount = 0;
        selectingWord = new StringBuilder();
        hintText = new StringBuilder();

        if (GlobalVariable.hollywood_actor_data.size() > 0) {
            if (gameIndex < GlobalVariable.hollywood_actor_data.size()) {
                gameIndex = GamePreferenceHandler.getGamesPlayed(3);
                // dispose stores the word count once every word is played; the last word stays.
                if (gameIndex >= GlobalVariable.hollywood_actor_data.size()) {
                    gameIndex = GlobalVariable.hollywood_actor_data.size() - 1;
                }
                Word word = GlobalVariable.hollywood_actor_data.get(gameIndex);
                wrongWord = word.getWrongWord();
                correctWord = word.getCorrectWord();
                int i = gameIndex / 20;
                // Each correctWord needs a matching image under pictures/.
                // The previous word's picture is no longer drawn.
                sp_pic.getTexture().dispose();
                sp_pic.setTexture(new Texture("pictures/"+correctWord+".png"));
                sp_pic.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                // Replacing the style's up drawable makes btn_pic show the new picture, because
                // the button draws from its style.
                pic_style.up = new TextureRegionDrawable(new TextureRegion(sp_pic));
                // Removes the previous word's boxes from the stage before new ones are allocated;
                // initSmallBtnPosition creates and adds the replacements.
                if (btnSmallArray != null && btnSmallArray.length > 0) {
                    for (int k = 0; k < btnSmallArray.length; k++) {
                        btnSmallArray[k].remove();
                    }
                }

                // All three arrays match the word length, and gameTouchedArray starts zeroed,
                // meaning no tile is selected.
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
                GamePreferenceHandler.putGamesPlayed(3, GlobalVariable.hollywood_actor_data.size() - 1);
                gameIndex = GlobalVariable.hollywood_actor_data.size() - 1;
                // The recursive call takes the first branch, because gameIndex is now one less
                // than the list size.
                startNewGame();
            }
        }

        // The review prompt is offered only until the player has clicked it, and only when the
        // store flag is set.
        if (!GamePreferenceHandler.getReviewClickedPopupStatus()) {
            if (StoreType.GOOGLESTORE)
                checkReviewDisplay();
        }

        // Before any offer count is stored, the offer shows every 21st game from 21 (21, 42 and so
        // on); afterwards it shows every 70th game from 70. On a game such as 105, which suits
        // both the review and the offer, the review opens first and initOfferPopup returns early.
        if (GamePreferenceHandler.getGameSessionOfferGameCount() == 0) {
            if (GamePreferenceHandler.getCurrentGame() % 21 == 0 && GamePreferenceHandler.getCurrentGame() > 9) {
                initOfferPopup();
            }
        } else if (GamePreferenceHandler.getCurrentGame() % 70 == 0 && GamePreferenceHandler.getCurrentGame() > 10) {
            initOfferPopup();
        }
    }

    /**
     * Every texture loaded here goes through getSprite or getSpriteDrawable, which register it in
     * the inherited textures list.
     */
    private void initView() {
        spGameBg = getSprite("gamescreen/game_bg.png");
        spHeaderBgs = getSprite("gamescreen/trans.png");
        spBorederL = getSprite("border_line_l.png");
        spBorederR = getSprite("border_line_r.png");
        spBack = getSpriteDrawable("gamescreen/back_icon.png");
        spHeaderBgs.setAlpha(.2f);
        helpNormal = getSpriteDrawable("gamescreen/pic_help_button.png");
        helpActive = getSpriteDrawable("gamescreen/pic_help_button_active.png");
        moreNormal = getSpriteDrawable("gamescreen/pic_addhint_button.png");
        moreActive= getSpriteDrawable("gamescreen/pic_addhint_button_active.png");
        adsFreeNormal = getSpriteDrawable("gamescreen/hint_button.png");
        adsFreeActive = getSpriteDrawable("gamescreen/hint_button_active.png");
        btnBack = new ImageButton(spBack);
        btnHelp = new ImageButton(helpNormal,helpActive);
        btnMore = new ImageButton(moreNormal,moreActive);
        btnAdsFree = new ImageButton(adsFreeNormal,adsFreeActive);

        spBottomBg = getSprite("gamescreen/trans.png");
        spBottomBg.setAlpha(.2f);
        hintNormal = getSpriteDrawable("gamescreen/button_hint.png");
        hintActive = getSpriteDrawable("gamescreen/button_hint_active.png");
        // The hint button has no text of its own; drawHint writes the hint count over it.
        btnHint = new TextButton("", new TextButton.TextButtonStyle(hintNormal, hintActive, null, font));

        spLevelBg = getSprite("gamescreen/levelpack_bg.png");
        gridBtnNormal = getSpriteDrawable("gamescreen/tile.png");
        gridBtnActive = getSpriteDrawable("gamescreen/yellow_tile_active.png");
        gridBtnWrong = getSpriteDrawable("gamescreen/red_tile_active.png");
        // The three styles are shared by all tiles, which switch between them with setStyle, so
        // changing a field of one style changes every tile using it.
        btn_style = new TextButton.TextButtonStyle(gridBtnNormal, gridBtnNormal, null, font);
        btn_active_style = new TextButton.TextButtonStyle(gridBtnActive, gridBtnActive, null, font);
        btn_wrong_style = new TextButton.TextButtonStyle(gridBtnWrong, gridBtnWrong, null, font);
        btn_active_style.fontColor = Color.WHITE;
        btn_style.fontColor = Color.valueOf("13CCD6");
        btn_wrong_style.fontColor = Color.WHITE;

        // Tiles start with empty text; setTextInGrid fills in the letters.
        for (int i = 0; i < btnArray.length; i++) {
            btnArray[i] = new TextButton("", btn_style);
            btnArray[i].padBottom(2f);
        }
        smallBtnNormal = getSpriteDrawable("gamescreen/blank_box.png");
        btn_small_style = new TextButton.TextButtonStyle(smallBtnNormal, smallBtnNormal, null, font);
        btn_small_style.fontColor = Color.BLACK;
    }

    /**
     * Sizes are in the 720 by 1280 world used by cam; tiles are 145 pixels square.
     */
    private void initSizes() {
        spGameBg.setSize(720, 1280);
        spHeaderBgs.setSize(740, 153);
        spBorederL.setSize(220, 50);
        spBorederR.setSize(220, 50);
        btn_box.setSize(200, 200);
        btn_pic.setSize(180, 175);
        btnBack.setSize(20, 120);
        btnHelp.setSize(118,102);
        btnMore.setSize(149,102);
        spBottomBg.setSize(740, 153);
        btnAdsFree.setSize(357,102);
        btnHint.setSize(244,103);
        spLevelBg.setSize(529,110);
        for (int i = 0; i < btnArray.length; i++) {
            btnArray[i].setSize(145, 145);
        }
    }

    private void initPositions() {
        spGameBg.setPosition(0, 0);
        spHeaderBgs.setPosition(0, 1127);
        spBorederL.setPosition(0, 1100);
        spBorederR.setPosition(500, 1100);
        btn_box.setPosition(260, 1060);
        btnBack.setPosition(25, 1150);
        btnHelp.setPosition(70,1160);
        btnMore.setPosition(518,1160);
        btnAdsFree.setPosition(45, 20);
        btnHint.setPosition(406, 20);
        btn_pic.setPosition(270, 1073);

        // Later actors draw on top, so the picture sits over its frame and the back button over
        // the header.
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
            // Column is i % 4 and row is i / 4, with a 170 step that leaves 25-pixel gaps; tile 5
            // lands at (205, 440) and tile 15 at (545, 780), rows counting up from the bottom.
            btnArray[i].setPosition(35 + ((i % 4) * 170), 270 + ((i / 4) * 170));
            stage.addActor(btnArray[i]);
        }
        initSmallBtnPosition();
    }

    /**
     * Needs correctWord set and btnSmallArray allocated by startNewGame. For a 5-letter word with
     * 70-pixel boxes, pad is (720 - 6 * 70) / 2 = 150 and the step is 70 + 70 / 4 = 87.5, so the
     * boxes start at 150, 237.5 and so on up to 500.
     */
    private void initSmallBtnPosition() {
        for (int i = 0; i < btnSmallArray.length; i++) {
            btnSmallArray[i] = new TextButton("", btn_small_style);
            btnSmallArray[i].setSize(70, 70);
            btnSmallArray[i].padBottom(2f);

        }
        float widthSpace = (btnSmallArray[0].getWidth());
        int pad = (int) (720 - (correctWord.length() + 1) * widthSpace) / 2;
        for (int i = 0; i < btnSmallArray.length; i++) {
            if (i < correctWord.length()) {
                btnSmallArray[i].setPosition(pad + (i * ((btnSmallArray[0].getWidth() + (btnSmallArray[0].getWidth() / (correctWord.length() - 1))))), 180);
            }
            stage.addActor(btnSmallArray[i]);
        }
    }

    /**
     * Each call replaces the whole input setup with a new multiplexer. With isScreenEnable, this
     * class gets events first, then the back-key handler, then the stage; all of them return
     * false, so the stage's button listeners still fire. Without it only the popup stage gets
     * input, so the grid and the back key are ignored.
     */
    private void setInputProcessor(final Stage _stage, final boolean isScreenEnable) {
        InputProcessor temp = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // Escape or the device back key returns to the level screen.
                if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                    gsm.set(new LevelScreen(gsm,game));
                    dispose();
                }
                return false;
            }
        };
        // Makes the Android back key arrive as a key event instead of leaving the app.
        Gdx.input.setCatchBackKey(true);
        InputMultiplexer im = new InputMultiplexer();
        if (isScreenEnable) {
            im.addProcessor(this);
            im.addProcessor(temp);
        }
        im.addProcessor(_stage);
        Gdx.input.setInputProcessor(im);
    }

    @Override
    protected void handleInput() {

    }

    @Override
    public void update(float dt) {

    }

    /**
     * Draws in layers: the background sprites and text, then the stage actors, then the hint count
     * over the hint button, then at most one popup.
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

        // gameComplete runs once, because it sets showAnswer; later frames go to showAnswer
        // instead.
        if (isGameCompleted && !showAnswer) {
            gameComplete();
        }

        // Called every frame, this works as a delay of about 100 frames while the solved tiles fly
        // into the boxes.
        if (showAnswer) {
            showAnswer();
        }

        stage.act();
        stage.draw();

        sb.begin();
        drawHint(sb);
        sb.end();

        // Only the first visible popup in this order is drawn.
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
            // With no popup showing, input is rebuilt every frame, which also restores the grid
            // once a popup hides.
            setInputProcessor(stage, true);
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
        // Converts screen pixels to world coordinates, so hit tests compare against actor
        // positions.
        cam.unproject(touch.set(screenX, screenY, 0));
        y_touched = touch.y;
        x_touched = touch.x;

        // A selection starts only when a tile is hit, the picture is not zoomed and a slot is
        // still free.
        if (isGameArea(x_touched, y_touched) && !isPicZoom && index < gameTouchedArray.length) {
            int ind = touchedButtonIndex(x_touched, y_touched);
            // Stored as index plus one, so a 0 in gameTouchedArray stays free to mean an empty
            // slot.
            gameTouchedArray[index] = ind + 1;
            index++;
            gameAreaTouched = true;
            setButtonStyle(ind);
            selectEffect(btnArray[ind]);
            setPadd();
            // Clearing both flags lets the matching touchUp run checkGame.
            isGetHintClicked = false;
            isShowHintClicked = false;
            setAnswerText();
            GlobalVariable.playClickSound();
        } else if (isGetHintsArea(x_touched, y_touched)) {
            // Reveals the next letter of correctWord in order and costs one stored hint. It stops
            // once every letter has been revealed, and takes none while the solved word is shown.
            if (GamePreferenceHandler.getHintCount() > 0 && hintUsedForCurrentGame < correctWord.length()
                    && !isGameCompleted && !showAnswer) {
                // hintUsedForCurrentGame equals the current length of hintText, so this appends
                // the next letter. For correctWord THOR with TH shown, the third hint adds O.
                hintText.insert(hintUsedForCurrentGame, correctWord.charAt(hintUsedForCurrentGame));
                hintUsedForCurrentGame++;
                GamePreferenceHandler.putHintCount(GamePreferenceHandler.getHintCount() - 1);
            }
        }

        // Returning false passes the event on so the stage's buttons still react.
        return false;
    }

    /**
     * Strict comparisons, so a touch exactly on the button's edge does not count.
     */
    private boolean isGetHintsArea(float x, float y) {
        if (x > btnHint.getX() && x < btnHint.getX() + btnHint.getWidth()
                && y > btnHint.getY() && y < btnHint.getY() + btnHint.getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must run after index++; it turns the last stored tile back into its letter, so a stored 7
     * adds wrongWord.charAt(6).
     */
    public void setAnswerText() {
        selectingWord.insert(selectingWord.length, wrongWord.charAt(gameTouchedArray[index - 1] - 1));
    }

    private void setPadd() {
        for (int i = 0; i < btnArray.length; i++) {
            btnArray[i].padBottom(2f);
        }
    }

    /**
     * Plays the click and hands the tile to EffectCreator with a 1.1 scale and a 0.1 timing value.
     */
    private void selectEffect(Actor act) {
        soundUtils.playClick();
        EffectCreator.create_SC_BTO(act, 1.1f, 1.1f, 0.1f, null, false);
    }

    private void setButtonStyle(int index) {
        btnArray[index].setStyle(btn_active_style);
    }

    /**
     * Every release clears the displayed selection and checks it. A partial selection fails: for a
     * 4-letter word released after three tiles, slot 3 is still 0.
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

    // An unfilled slot counts as a wrong answer.
    private void checkGame() {
        // With nothing selected, the touch was elsewhere, for example on a button, so no check is
        // made.
        if (gameTouchedArray[0] > 0) {
            for (int i = 0; i < gameTouchedArray.length; i++) {
                // Compares case-insensitively, slot by slot: the letter on the tile in slot i must
                // equal correctWord's letter i.
                if (gameTouchedArray[i] <= 0 || wrongWord.toUpperCase().charAt((gameTouchedArray[i] - 1)) != correctWord.toUpperCase().charAt(i)) {
                    isWrong = true;
                    break;
                } else {
                    isCorrect = true;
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
     * Marks each selected tile red, shakes it and plays the wrong sound once per selected tile.
     */
    private void wrongAction() {
        for (int i = 0; i < gameTouchedArray.length; i++) {
            if (gameTouchedArray[i] != 0) {
                soundUtils.playWrong();
                btnArray[gameTouchedArray[i] - 1].setStyle(btn_wrong_style);
                EffectCreator.create_SHK(btnArray[gameTouchedArray[i] - 1], 10, 0f, 0.05f, null, false);
            }
        }

        // After 0.3 seconds every tile goes back to the normal style, not only the ones marked
        // red.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                for (int i = 0; i < btnArray.length; i++) {
                    btnArray[i].setStyle(btn_style);
                }
            }
        }, .3f);

        // The flags are fields reused by the next check, so they must be cleared here.
        isWrong = false;
        isCorrect = false;
        index = 0;
        gameTouchedArray = new int[correctWord.length()];
    }

    /**
     * The slot 3 count goes up at once, so the next startNewGame reads the following word.
     */
    private void correctWordAction() {
        GamePreferenceHandler.putGamesPlayed(3, GamePreferenceHandler.getGamesPlayed(3) + 1);
        isWrong = false;
        isCorrect = false;
        // Must run before gameTouchedArray is replaced below, because it reads the selected tiles
        // from it.
        addAction();
        isGameCompleted = true;
        gameTouchedArray = new int[correctWord.length()];
        index = 0;
        hintUsedForCurrentGame = 0;
        GlobalVariable.playWordFallSound();
        soundUtils.playWin();
    }

    private void addAction() {

        for (int i = 0; i < gameTouchedArray.length; i++) {
            if (gameTouchedArray[i] > 0) {
                int ind = gameTouchedArray[i] - 1;
                btnArray[ind].clearActions();
                btnArray[ind].setOrigin(btnArray[ind].getWidth() / 2, btnArray[ind].getHeight() / 2);
                btnArray[ind].setTransform(true);
                // Scaled by 0.5 around its centre, a 145-pixel tile draws about 72.5 pixels wide,
                // starting 36.25 in from its position, so moving it to the box minus 40 lands it
                // within a few pixels of the 70-pixel box of slot i.
                btnArray[ind].addAction(Actions.parallel(Actions.scaleTo(0.5f, 0.5f, factor), Actions.moveTo(btnSmallArray[i].getX() - 40, btnSmallArray[i].getY() - 40, factor)));
            }
        }
    }

    /**
     * Draws each hint letter centred in its box at 70% of its height; hintText never outgrows the
     * boxes, because touchDown stops revealing at correctWord's length.
     */
    private void drawHintText(SpriteBatch sb) {
        font3.setColor(Color.YELLOW);
        for (int i = 0; i < hintText.length; i++) {
            font3.draw(sb, "" + hintText.charAt(i), btnSmallArray[i].getX(), btnSmallArray[i].getY() + ((btnSmallArray[i].getHeight() * 70) / 100), btnSmallArray[i].getWidth(), 1, true);
        }
    }

    /**
     * A drag adds tiles only after a touchDown has landed on a tile, and only while free slots
     * remain.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        cam.unproject(touch.set(screenX, screenY, 0));
        y_touched = touch.y;
        x_touched = touch.x;

        if (gameAreaTouched) {
            if (isGameArea(x_touched, y_touched)) {
                int ind = touchedButtonIndex(x_touched, y_touched);
                // Skips tiles already in the selection, so dragging back over a tile does not add
                // it twice.
                if (!isTouchedRegionAlreadyExist(ind + 1)) {
                    if (index < gameTouchedArray.length) {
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
        }
        return false;
    }

    /**
     * val is a tile index plus one, so it never matches the 0 of an empty slot.
     */
    private boolean isTouchedRegionAlreadyExist(int val) {
        boolean isAvailable = false;
        for (int i = 0; i < gameTouchedArray.length; i++) {
            if (gameTouchedArray[i] == val) {
                isAvailable = true;
                break;
            }
        }
        return isAvailable;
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
    public void resize() {

    }

    /**
     * When every word has been played, records the full word count in games-played slot 3.
     */
    @Override
    public void dispose() {
        // The stages, fonts and textures that this screen made.
        release(stage, stageOffer, stageReview, stageHelp, stageMoreHint, stageAdsFree,
                font, font2, font3, pic_style.font, sp_pic.getTexture());
        if (isAllGameFinished) {
            GamePreferenceHandler.putGamesPlayed(3, GlobalVariable.hollywood_actor_data.size());
        }
    }


    /**
     * Registers the texture in the inherited textures list and sets linear filtering for smooth
     * scaling.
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

    /**
     * Same as getSpriteDrawable but with the sprite drawn at half opacity.
     */
    private SpriteDrawable getSpriteDrawablePressed(String drawablePath) {
        Sprite sprite = new Sprite(new Texture(drawablePath));
        textures.add(sprite.getTexture());
        sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new SpriteDrawable(getActiveSprite(sprite));
    }

    /**
     * Changes the given sprite in place and returns that same sprite, not a copy.
     */
    private Sprite getActiveSprite(Sprite pSprite) {
        Sprite sprite = pSprite;
        Color color = sprite.getColor();
        color.a = 0.5f;
        sprite.setColor(color);
        return sprite;
    }

    /**
     * Strict bounds, so the 25-pixel gaps between tiles count as outside the grid.
     */
    private boolean isGameArea(float x, float y) {
        for (int i = 0; i < btnArray.length; i++) {
            if (x > btnArray[i].getX() && x < btnArray[i].getX() + btnArray[i].getWidth()
                    && y > btnArray[i].getY() && y < btnArray[i].getY() + btnArray[i].getHeight()) {
                return true;
            }
        }

        return false;

    }

    /**
     * Returns 0 when no tile is hit; touchDown and touchDragged check isGameArea first, so they
     * never get this fallback.
     */
    private int touchedButtonIndex(float x, float y) {
        int i;
        for (i = 0; i < btnArray.length; i++) {
            if (x > btnArray[i].getX() && x < btnArray[i].getX() + btnArray[i].getWidth()
                    && y > btnArray[i].getY() && y < btnArray[i].getY() + btnArray[i].getHeight()) {
                return i;
            }
        }
        return 0;
    }

    private void showAnswer() {
        // Stops render from calling gameComplete again while the answer shows.
        isGameCompleted = false;
        showAnswerCount++;
        // The 101st call ends the answer display and moves to the next word.
        if (showAnswerCount > 100) {
            showAnswer = false;
            gameIndex++;
            game_move_index = 0;
            GlobalVariable.saveProgress();
            GamePreferenceHandler.putCurrentGame(GamePreferenceHandler.getCurrentGame() + 1);
                // Every fourth game calls game.socialHandler.
                if (GamePreferenceHandler.getCurrentGame() % 4 == 0 && GamePreferenceHandler.getCurrentGame() > 3) {
                    game.socialHandler.showAppLovin();
                }
            // Each solved word adds 100 to the best score, which is then submitted through
            // game.platformInterface.
            GamePreferenceHandler.putBestScore(GamePreferenceHandler.getBestScore()+100);
            game.platformInterface.submitScore(GamePreferenceHandler.getBestScore());
            // At progress 30, unless everything is unlocked, the unlock screen replaces this one
            // instead of loading the next word.
            if ((GamePreferenceHandler.getProgress().intValue() == 30) && !GamePreferenceHandler.getAllGameUnlocked()) {
                gsm.set(new UnlockScreen(gsm,game,3));
                dispose();
            } else {
                startNewGame();
                // Puts back the tiles that addAction moved into the boxes, then refills the grid
                // and builds boxes for the new word.
                for (int i = 0; i < btnArray.length; i++) {
                    btnArray[i].setPosition(35 + ((i % 4) * 170), 270 + ((i / 4) * 170));
                }
                setTextInGrid();
                initSmallBtnPosition();
            }
        }
    }

    /**
     * Resets every tile to the normal style and writes in its letter from wrongWord.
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
            btnArray[i].setOrigin(btnArray[i].getWidth() / 2, btnArray[i].getHeight() / 2);
            btnArray[i].setTransform(true);
            // The third value grows by 0.01 per tile, from 0.1 for tile 0 to 0.25 for tile 15.
            EffectCreator.create_SC_BTO(btnArray[i], 1.4f, 1.4f, (0.01f * i) + 0.1f, null, false);
        }
    }

    private void showMoreHintPopup() {
        stageMoreHint = new Stage();
        stageMoreHint.getViewport().setCamera(cam);
        setInputProcessor(stageMoreHint, false);
        moreHintPopup = new MoreHintPopup(stageMoreHint,game);
        moreHintPopup.setVisible(true);
        moreHintPopup.scaleAnimation();
    }

    /**
     * Blanks the boxes and sets showAnswer, which takes over in render from the next frame.
     */
    private void gameComplete() {
        for (int i = 0; i < btnSmallArray.length; i++) {
            btnSmallArray[i].setText("");
        }
        showAnswer = true;
    }

    private void drawHint(SpriteBatch sb) {
        font2.setColor(Color.WHITE);
        // Centres the count in the right 70% of the hint button, at 80% of its height.
        font2.draw(sb, "" + GamePreferenceHandler.getHintCount(),
                btnHint.getX() + (btnHint.getWidth() * 30) / 100,
                btnHint.getY() + (btnHint.getHeight() * 80) / 100,
                (btnHint.getWidth() * 70) / 100, 1, true);
    }

    private void drawLevelText(SpriteBatch sb) {
        font2.setColor(Color.valueOf("FED845"));
        // Shows the letters being selected while a selection exists, and a fixed title otherwise.
        if(gameTouchedArray[0] > 0) {
            font2.draw(sb, selectingWord,
                    spLevelBg.getX(), spLevelBg.getY() + ((spLevelBg.getHeight() * 70) / 100), spLevelBg.getWidth(), 1, true);
        } else {
            font2.draw(sb, "Hollywood",
                    spLevelBg.getX() , spLevelBg.getY()+ ((spLevelBg.getHeight() * 70) / 100), spLevelBg.getWidth(), 1, true);
        }
    }
}
