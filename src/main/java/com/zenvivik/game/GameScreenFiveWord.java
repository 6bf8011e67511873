/*
 * Runs a five-letter word puzzle: nine tiles in a 3x3 grid show letters of the current entry's
 * wrong word, and one drag across the tiles must spell its correct word. The constructor loads the
 * entry at the stored games-played count, then builds fonts, sprites, sizes and positions, in an
 * order where the small answer boxes need the word length first. Touch handlers gather tile picks,
 * and each release runs checkGame, which either shakes and clears the picks or flies the tiles
 * into the boxes. render then waits about a hundred frames, and showAnswer records the win and
 * loads the next entry.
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
 * Implements InputProcessor so setInputProcessor can put this screen's touch handlers ahead of its
 * stage; each handler returns false, so the stage still receives the same event and its buttons
 * keep working.
 */
public class GameScreenFiveWord extends State implements InputProcessor {
    /**
     * spLevelBg is the banner that shows either the letters picked so far or a title, with the
     * progress counter drawn just under it.
     */
    private Sprite spBottomBg,spGameBg,spHeaderBgs,spLevelBg;
    private SpriteDrawable spBack,moreNormal,moreActive,adsFreeNormal,adsFreeActive,helpNormal,helpActive;
    private ImageButton btnBack,btnHelp,btnMore,btnAdsFree;
    private SpriteDrawable gridBtnNormal,gridBtnActive,gridBtnWrong,hintNormal,hintActive,smallBtnNormal,smallBtnActive;
    private TextButton btnHint;
    private TextButton.TextButtonStyle btn_style,btn_active_style,btn_wrong_style,btn_small_style;
    private Stage stage;
    private BitmapFont font;
    private BitmapFont font2,font3,font4;
    ArrayList<Word> list;
    /**
     * btnArray holds the nine grid tiles, each showing one of the first nine letters of wrongWord;
     * btnSmallArray holds one answer box per letter of correctWord and is rebuilt for each entry.
     */
    private TextButton[] btnArray = new TextButton[9],btnSmallArray;
    // 1-based indices of the selected grid tiles, 0 when unset
    private int[] gameTouchedArray;
    /**
     * Number of letters revealed by hints this round; it is also the insert position in hintText
     * and the index of the next letter of correctWord to reveal. Reset in correctWordAction.
     */
    private int hintUsedForCurrentGame = 0;
    /**
     * Zero-based index of the current entry in list, read from the stored games-played count for
     * key 1 and shown one-based in the counter.
     */
    private int gameIndex = 0;

    /**
     * Next free slot in gameTouchedArray, equal to the number of tiles picked in the current
     * gesture.
     */
    int index = 0;
    String wrongWord = "";
    String correctWord = "";
    WordBrain game;
    boolean isAllGameFinished = false;
    Vector3 touch = new Vector3();
    /**
     * Set once a touchDown lands on a tile; touchDragged only extends a selection while it is
     * true.
     */
    boolean gameAreaTouched = false;
    boolean isWrong = false;
    boolean isCorrect = false;
    boolean isGameCompleted = false;
    boolean showAnswer = false;
    /**
     * While showAnswer is true, render calls showAnswer each frame, and showAnswerCount counts
     * those frames so the next entry loads only after the count passes 100.
     */
    int showAnswerCount = 0;
    private Stage stageReview;
    private ReviewPopup review;
    TextButton.TextButtonStyle pic_style;
    int game_move_index = 0;
    /**
     * selectingWord holds the letters picked in the current gesture for the banner and is emptied
     * on each touchUp; hintText holds the letters revealed by hints.
     */
    com.badlogic.gdx.utils.StringBuilder selectingWord,hintText;
    boolean isGetHintClicked = false;
    boolean isCheckGame = false;
    boolean isShowHintClicked = false;
    SoundUtils soundUtils;
    Stage stageHelp;
    HelpPopup help;
    AdsFreePopup adsFreePopup;
    Stage stageAdsFree;
    OfferPopup offerPopup;
    private Stage stageOffer;
    MoreHintPopup moreHintPopup;
    Stage stageMoreHint;
    /**
     * For each letter slot of correctWord, a position in correctWord found by getPosition, or -1;
     * getPosition reads it to skip positions already taken.
     */
    private int[] wordPositionArray;
    int callingFrom;
    public GameScreenFiveWord(GameStateManager gsm, WordBrain _game) {
        super(gsm);
        game = _game;
        stage = new Stage();
        list = GlobalVariable.five_word_data;
        stage.getViewport().setCamera(cam);
        // Screen handlers first, then the back-key adapter, then the stage, until a popup replaces
        // the input.
        setInputProcessor(stage,true);
        font = new BitmapFont();
        font.getData().setScale(4,4);
        soundUtils = SoundUtils.getInstance();
        // startNewGame must run before initPositions, because initSmallBtnPosition sizes its row
        // from correctWord and fills the btnSmallArray made here; loadFont must run before
        // initView so the tile styles take the generated font rather than the scaled default.
        startNewGame();
        loadFont();
        initView();
        initSizes();
        initPositions();
        setTextInGrid();
        initListner();
    }

    private void initOfferPopup(){
        // The review popup, opened first on the same game, keeps the input until it closes.
        if (review != null && review.isVisible())
            return;
        // Each call makes a fresh stage and popup; passing false to setInputProcessor routes input
        // only to that stage, so grid taps and the back key are ignored until render finds no
        // popup visible.
        stageOffer = new Stage();
        stageOffer.getViewport().setCamera(cam);
        offerPopup = new OfferPopup(stageOffer,game);
        setInputProcessor(stageOffer,false);
        offerPopup.setVisible(true);
    }
    private void initReviewPopup() {
        stageReview = new Stage();
        stageReview.getViewport().setCamera(cam);
        review = new ReviewPopup(stageReview);
        setInputProcessor(stageReview,false);
        review.setVisible(true);
    }

    private void initHelpPopup() {
        stageHelp = new Stage();
        stageHelp.getViewport().setCamera(cam);
        help = new HelpPopup(stageHelp);
        setInputProcessor(stageHelp,false);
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
        btnBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The next screen is set before this one is disposed, the same order the back key
                // uses in setInputProcessor.
                gsm.set(new LevelScreen(gsm,game));
                dispose();
            }
        });


    }



    private void showAdsFreePopup() {
        stageAdsFree = new Stage();
        stageAdsFree.getViewport().setCamera(cam);
        setInputProcessor(stageAdsFree,false);
        adsFreePopup = new AdsFreePopup(stageAdsFree,game);
        adsFreePopup.setVisible(true);
        adsFreePopup.scaleAnimation();
    }

    /**
     * Strict bounds, so a touch exactly on the button's edge does not count; the point is in world
     * coordinates from cam.unproject.
     */
    private boolean isGetHintsArea(float x_touched, float y_touched) {
        if (x_touched > btnHint.getX() && x_touched < btnHint.getX() + btnHint.getWidth() && y_touched > btnHint.getY() && y_touched < btnHint.getY() + btnHint.getHeight()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Makes four sizes from one TrueType file: 85 px for tile, box and hint-button styles, 55 px
     * for the banner and hint count (font2) and for hint letters (font3), and 30 px for the
     * progress counter. The generator is disposed once all four exist.
     */
    private void loadFont() {
        // Replaces the default font made in the constructor.
        font.dispose();
        FileHandle fontFile = Gdx.files.internal("font_file/GOTHICB_0.TTF");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 85;
        font  = generator.generateFont(parameter);

        FreeTypeFontGenerator.FreeTypeFontParameter parameterFont2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameterFont2.size = 55;
        font2  = generator.generateFont(parameterFont2);

        FreeTypeFontGenerator.FreeTypeFontParameter parameterFont3 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameterFont3.size = 55;
        font3  = generator.generateFont(parameterFont3);

        FreeTypeFontGenerator.FreeTypeFontParameter parameterFont4 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameterFont4.size = 30;
        font4  = generator.generateFont(parameterFont4);
        generator.dispose();
    }
    /**
     * Returns the first position in correctWord holding character, or -1 if none. For wrongIndex 0
     * any match is taken; otherwise a match already stored in wordPositionArray is skipped, so
     * repeated letters get distinct positions. Example: correctWord APPLE and character P give
     * slot 0 position 1; a later slot, with 1 already stored, gets 2.
     */
    private int getPosition(int wrongIndex,char character) {
        int index = -1;
        for (int i = 0; i < correctWord.length(); i++) {
            if(correctWord.charAt(i) == character){
                if(wrongIndex == 0){
                    index = i;
                    break;
                }
                if(!isIndexPresent(i)){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Linear scan over every slot of wordPositionArray; unset slots hold -1, which a position in
     * correctWord never equals.
     */
    private boolean isIndexPresent(int index) {
        boolean status = false;
        for (int i = 0; i < wordPositionArray.length; i++) {
            if(index == wordPositionArray[i]){
                status = true;
            }
        }
        return status;
    }

    /**
     * Loads the entry at the stored games-played count into wrongWord and correctWord and sizes
     * the per-round arrays to correctWord's length. When the stored count is past the list, the
     * count is set to the last entry and the method calls itself, so that entry is replayed and
     * isAllGameFinished marks it for dispose. With an empty list no entry is loaded. Afterwards it
     * may open the review or offer popup, based on the current-game count.
     */
    private void startNewGame() {
        showAnswerCount = 0;
        selectingWord = new com.badlogic.gdx.utils.StringBuilder();
        hintText = new com.badlogic.gdx.utils.StringBuilder();
        gameIndex = GamePreferenceHandler.getGamesPlayed(1);
        if(list.size() > 0){
            if(gameIndex < list.size()){
                Word word = list.get(gameIndex);

                wrongWord = word.getWrongWord();
                correctWord = word.getCorrectWord();
                int i = gameIndex / 20;
                // Boxes from the previous round are taken off the stage before the array is
                // replaced, since the new word can have a different length.
                if(btnSmallArray != null && btnSmallArray.length > 0){
                    for (int k = 0; k < btnSmallArray.length; k++) {
                        btnSmallArray[k].remove();
                    }
                }
                btnSmallArray = new TextButton[correctWord.length()];
                gameTouchedArray = new int[correctWord.length()];
                wordPositionArray = new int[correctWord.length()];
                // -1 marks a slot as unset, so isIndexPresent does not mistake the default 0 for
                // position 0 being taken.
                for (int j = 0; j < wordPositionArray.length; j++) {
                    wordPositionArray[j] = -1;
                }
                for (int k = 0; k < correctWord.length(); k++) {
                    wordPositionArray[k] = getPosition(k,wrongWord.charAt(i));
                }
            }else{
                isAllGameFinished = true;
                GamePreferenceHandler.putGamesPlayed(1,GlobalVariable.five_word_data.size()-1);
                gameIndex = GlobalVariable.five_word_data.size()-1;
                startNewGame();
            }
        }
        // The review prompt appears only until the player has clicked it and only for the Google
        // store build; checkReviewDisplay opens it at current games 15, 30, 45 and so on.
        if(!GamePreferenceHandler.getReviewClickedPopupStatus() && StoreType.GOOGLESTORE){
            checkReviewDisplay();
        }

        // With a session offer count of 0 the offer opens at current games 21, 42, 63 and so on
        // (multiples of 21 above 9); otherwise at 70, 140 and so on. When the review also opens,
        // as at game 105, initOfferPopup returns early.
        if(GamePreferenceHandler.getGameSessionOfferGameCount() == 0){
            if(GamePreferenceHandler.getCurrentGame() % 21 == 0 && GamePreferenceHandler.getCurrentGame() > 9){
                initOfferPopup();
            }
        }else{
            if(GamePreferenceHandler.getCurrentGame() % 70 == 0 && GamePreferenceHandler.getCurrentGame() > 10){
                initOfferPopup();
            }
        }
    }
    private void initView() {
        spGameBg = getSprite("gamescreen/game_bg.png");
        spHeaderBgs = getSprite("gamescreen/trans.png");
        spHeaderBgs.setAlpha(0.2f);
        spBack = getSpriteDrawable("gamescreen/back_icon.png");

        helpNormal = getSpriteDrawable("gamescreen/help_bouttn.png");
        helpActive = getSpriteDrawable("gamescreen/help_bouttn_active.png");
        moreNormal = getSpriteDrawable("gamescreen/morehint_button.png");
        moreActive = getSpriteDrawable("gamescreen/morehint_button_active.png");
        adsFreeNormal = getSpriteDrawable("gamescreen/hint_button.png");
        adsFreeActive = getSpriteDrawable("gamescreen/hint_button_active.png");

        btnBack = new ImageButton(spBack);
        btnHelp = new ImageButton(helpNormal,helpActive);
        btnMore = new ImageButton(moreNormal,moreActive);
        btnAdsFree = new ImageButton(adsFreeNormal,adsFreeActive);

        spBottomBg = getSprite("gamescreen/trans.png");
        spBottomBg.setAlpha(0.2f);
        hintNormal = getSpriteDrawable("gamescreen/button_hint.png");
        hintActive = getSpriteDrawable("gamescreen/button_hint_active.png");
        btnHint = new TextButton("", new TextButton.TextButtonStyle(hintNormal,hintActive,null,font));

        spLevelBg = getSprite("gamescreen/levelpack_bg.png");

        gridBtnNormal = getSpriteDrawable("gamescreen/tile.png");
        gridBtnActive = getSpriteDrawable("gamescreen/yellow_tile_active.png");
        gridBtnWrong = getSpriteDrawable("gamescreen/red_tile_active.png");

        // Up and down drawables are the same, so a tile's look changes only through setStyle: the
        // normal style when free, yellow with white text when picked, red with white text when
        // wrong.
        btn_style = new TextButton.TextButtonStyle(gridBtnNormal, gridBtnNormal,null,font);
        btn_active_style = new TextButton.TextButtonStyle(gridBtnActive,gridBtnActive,null,font);
        btn_wrong_style = new TextButton.TextButtonStyle(gridBtnWrong,gridBtnWrong,null,font);
        btn_active_style.fontColor = Color.WHITE;
        btn_style.fontColor = Color.valueOf("13CCD6");
        btn_wrong_style.fontColor = Color.WHITE;
        // All nine tiles start on the shared btn_style; setButtonStyle, wrongAction and
        // setTextInGrid swap a tile's style rather than edit the shared one.
        for (int i = 0; i < btnArray.length; i++) {
            btnArray[i] = new TextButton("", btn_style);
            btnArray[i].padBottom(2f);
        }

        smallBtnNormal = getSpriteDrawable("gamescreen/blank_box.png");
        btn_small_style = new TextButton.TextButtonStyle(smallBtnNormal, smallBtnNormal,null,font);
        btn_small_style.fontColor = Color.BLACK;
    }
    private void initSizes() {
        spGameBg.setSize(720f, 1280f);
        spHeaderBgs.setSize(740f,153f);
        btnHelp.setSize(213f,103f);
        btnMore.setSize(357f,103f);
        spBottomBg.setSize(740f,153f);
        btnAdsFree.setSize(357f,102f);
        btnHint.setSize(244f, 103f);
        spLevelBg.setSize(529f,110f);
        btnBack.setSize(20f,120f);
        for (int i = 0; i < btnArray.length; i++) {
            btnArray[i].setSize(185f, 185f);
        }

    }
    private void initPositions() {
        spGameBg.setPosition(0f,0f);
        spHeaderBgs.setPosition(0f,1280f-153f);

        btnHelp.setPosition(65f, 1280f-123f);
        btnMore.setPosition(333f, 1280f-123f);
        btnAdsFree.setPosition(45f, 20f);
        btnHint.setPosition(406f, 20f);
        btnBack.setPosition(25f, 1280f-130f);
        stage.addActor(btnHelp);
        stage.addActor(btnMore);
        stage.addActor(btnAdsFree);
        stage.addActor(btnHint);
        stage.addActor(btnBack);

        spBottomBg.setPosition(0f,0f);
        spLevelBg.setPosition(92,1000f);
        for (int i = 0; i < btnArray.length; i++) {
            // Columns at x 55, 265, 475 and rows at y 340, 550, 760: a 210 step for 185 px tiles
            // leaves 25 px gaps. Index 0 is bottom-left since y grows upward; tile 4 sits at (265,
            // 550) in the centre.
            btnArray[i].setPosition(i%3 * 210+55, i / 3 * 210+340);
            stage.addActor(btnArray[i]);
        }
        initSmallBtnPosition();

    }

    /**
     * Called after startNewGame has replaced btnSmallArray, so it fills a fresh array with empty
     * 70 px boxes in a row at y 205, above the hint and ads-free buttons.
     */
    private void initSmallBtnPosition() {
        for (int i = 0; i < btnSmallArray.length; i++) {
            btnSmallArray[i] = new TextButton("", btn_small_style);
            btnSmallArray[i].setSize(70f, 70f);
            btnSmallArray[i].padBottom(2f);
        }
        // Centres the row as if it were length+1 boxes wide: one extra box width spread over the
        // length-1 gaps makes the row span exactly that. For five letters, pad1 = (720-420)/2 =
        // 150 and the step is 70+17.5 = 87.5, giving x 150, 237.5, 325, 412.5, 500 and a right
        // edge at 570.
        int pad1 = (int) (720-(correctWord.length()+1) * btnSmallArray[0].getWidth() )/2;
        for (int i = 0; i < btnSmallArray.length; i++) {
            if(i < correctWord.length()){
                btnSmallArray[i].setPosition(pad1+i * (btnSmallArray[0].getWidth() + btnSmallArray[0].getWidth() / (correctWord.length() - 1)), 205);
            }
            stage.addActor(btnSmallArray[i]);
        }
    }

    /**
     * Replaces the whole input chain on each call. With isScreenEnable the chain is this screen's
     * handlers, then an adapter for the back key, then the given stage; without it only the popup
     * stage gets input.
     */
    private void setInputProcessor(Stage _stage, boolean isScreenEnable) {
        InputProcessor temp = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                    gsm.set(new LevelScreen(gsm,game));
                    dispose();
                }
                return false;
            }
        };
        // Keeps the Android back key from closing the app so the adapter's keyDown can handle it.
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
     * Each new texture is recorded in textures; linear filtering keeps sprites smooth when drawn
     * scaled.
     */
    private Sprite getSprite(String drawablePath){
        Sprite sprite = new Sprite(new Texture(drawablePath));
        textures.add(sprite.getTexture());
        sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return sprite;
    }
    private SpriteDrawable getSpriteDrawable(String drawablePath){
        Sprite sprite = new Sprite(new Texture(drawablePath));
        textures.add(sprite.getTexture());
        sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new SpriteDrawable(sprite);
    }
    private SpriteDrawable getSpriteDrawablePressed(String drawablePath){
        Sprite sprite = new Sprite(new Texture(drawablePath));
        textures.add(sprite.getTexture());
        sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new SpriteDrawable(getActiveSprite(sprite));
    }
    /**
     * Sets the passed sprite's own alpha to 0.5, keeping its colour, and returns the same object.
     */
    private Sprite getActiveSprite(Sprite pSprite) {
        pSprite.setColor(pSprite.getColor().r,pSprite.getColor().g,pSprite.getColor().b,0.5f);
        return pSprite;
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


    float x_touched,y_touched;
    /**
     * A tap on a tile stores it one-based in the next slot of gameTouchedArray, marks it yellow,
     * and appends its letter through setAnswerText, which needs index already advanced. Once every
     * slot is filled further taps are ignored.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen pixels are turned into world coordinates through cam so they can be compared with
        // actor bounds.
        cam.unproject(touch.set(screenX, screenY, 0f));
        y_touched = touch.y;
        x_touched = touch.x;
        if (isGameArea(x_touched, y_touched) && index < gameTouchedArray.length){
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
        } else if(isGetHintsArea(x_touched, y_touched)){
            // Each hint costs one stored hint and reveals the next letter of correctWord in order.
            // It stops once every letter is shown, and takes none while the solved word is shown.
            if (GamePreferenceHandler.getHintCount() > 0 && hintUsedForCurrentGame < correctWord.length()
                    && !isGameCompleted && !showAnswer) {
                // Example: correctWord HOUSE and two hints give hintText HO, drawn in boxes 0 and
                // 1, and two fewer stored hints.
                hintText.insert(hintUsedForCurrentGame, correctWord.charAt(hintUsedForCurrentGame));
                hintUsedForCurrentGame++;
                GamePreferenceHandler.putHintCount(GamePreferenceHandler.getHintCount() - 1);
            }
        }
        return false;
    }

    /**
     * Reads the tile just stored at index-1, turns it back into a zero-based grid index, and
     * appends that tile's letter from wrongWord to the banner text.
     */
    public void setAnswerText() {
        selectingWord.insert(selectingWord.length,wrongWord.charAt(gameTouchedArray[index - 1]-1));
    }

    private void setPadd() {
        for (int i = 0; i < btnArray.length; i++) {
            btnArray[i].padBottom(2f);
        }
    }

    private void selectEffect(Actor act){
        soundUtils.playClick();
        EffectCreator.create_SC_BTO(act,1.1f,1.1f,0.1f,null,false);
    }

    private void setButtonStyle(int index) {
        btnArray[index].setStyle(btn_active_style);
    }

    /**
     * Every release ends the gesture: the banner letters are cleared and checkGame judges the
     * picks, so a word has to be spelled in one press-and-drag.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        cam.unproject(touch.set(screenX, screenY, 0f));
        y_touched = touch.y;
        x_touched = touch.x;
        selectingWord.setLength(0);
        if(!isGetHintClicked && !isShowHintClicked)
        checkGame();
        return false;
    }

    /**
     * Runs only when at least one tile is picked. Slot i matches when its tile's letter equals
     * correctWord's letter i, ignoring case; an empty slot counts as a miss, so releasing before
     * every letter is picked leads to wrongAction. Example: for HOUSE the tiles must be picked in
     * the order H, O, U, S, E.
     */
    private void checkGame() {
        if(gameTouchedArray[0] > 0) {
            for (int i = 0; i < gameTouchedArray.length; i++) {
                if (gameTouchedArray[i] > 0 && wrongWord.toUpperCase().charAt(gameTouchedArray[i] - 1) == correctWord.toUpperCase().charAt(i)) {

                    isCorrect = true;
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
     * Turns each picked tile red and shakes it, with one wrong sound per tile, then schedules all
     * nine tiles back to the normal style after 0.3 s. The picks are cleared at once, so a new
     * gesture can start before the red fades.
     */
    private void wrongAction() {
        for (int i = 0; i < gameTouchedArray.length; i++) {
            if(gameTouchedArray[i] != 0){
                soundUtils.playWrong();
                btnArray[gameTouchedArray[i] - 1].setStyle(btn_wrong_style);
                EffectCreator.create_SHK(btnArray[gameTouchedArray[i]-1],10,0,0.05f,null,false);
            }
        }

        Timer.schedule(new Timer.Task() {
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
    float factor = 0.4f;
    /**
     * Counts the win by raising the stored games-played count, which startNewGame later reads as
     * the next entry index. addAction must run before gameTouchedArray is replaced, since it reads
     * the picks to know which tile flies to which box; isGameCompleted makes render start the
     * answer display.
     */
    private void correctWordAction() {
        GamePreferenceHandler.putGamesPlayed(1,GamePreferenceHandler.getGamesPlayed(1)+1);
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
     * The tile picked into slot i shrinks to 0.38 about its centre and moves to box i over factor
     * seconds. The 83% offset makes up for scaling about the centre: a 185 px tile shrunk to about
     * 70 px shows its left edge 57.35 px right of its position, and 83% of a 70 px box is 58.1, so
     * the tile lands within a pixel of the box.
     */
    private void addAction() {
        for (int i = 0; i < gameTouchedArray.length; i++) {
            if(gameTouchedArray[i] > 0){
                int ind = gameTouchedArray[i] - 1;
                btnArray[ind].clearActions();
                btnArray[ind].setOrigin(btnArray[ind].getWidth() / 2, btnArray[ind].getHeight() / 2);
                btnArray[ind].setTransform(true);
                btnArray[ind].addAction(Actions.parallel(Actions.scaleTo(0.38f, 0.38f,factor),Actions.moveTo(btnSmallArray[i].getX() - (btnSmallArray[i].getWidth() * 83 / 100), btnSmallArray[i].getY()  - (btnSmallArray[i].getHeight() * 83 / 100),factor)));
            }
        }
    }

    /**
     * Extends the gesture as the finger crosses tiles; a tile already picked is skipped so it
     * cannot be used twice, and nothing is added once every letter has a tile.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        cam.unproject(touch.set(screenX, screenY, 0f));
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
     * Values are one-based, so an unset slot holding 0 never matches a real tile.
     */
    private boolean isTouchedRegionAlreadyExist(int val) {
        boolean exists = false;
        for (int i = 0; i < gameTouchedArray.length; i++) {
            if (gameTouchedArray[i] == val) {
                exists = true;
                break;
            }
        }
        return exists;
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
    protected void handleInput() {

    }

    @Override
    public void update(float dt) {

    }

    /**
     * Frame order: backgrounds, banner and hint letters in one batch; then the win sequence, where
     * gameComplete switches to showAnswer on the first frame and showAnswer counts frames; then
     * the stage, the hint count over its button, and at most one popup in a fixed priority. When
     * no popup is visible, input is handed back to this screen and its stage.
     */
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
        if(isGameCompleted && !showAnswer){
            gameComplete();
        }
        if (showAnswer)
            showAnswer();
        stage.act();
        stage.draw();
        sb.begin();
        drawHint(sb);
        sb.end();
        if(adsFreePopup != null && adsFreePopup.isVisible()){
            adsFreePopup.draw(sb);
        }else if(help != null && help.isVisible()){
            help.draw(sb);
        }else if(moreHintPopup != null && moreHintPopup.isVisible()){
            moreHintPopup.draw(sb);
        }else if(review != null && review.isVisible()){
            review.draw(sb);
        }else if(offerPopup != null && offerPopup.isVisible()){
            offerPopup.draw(sb);
        }else{
            setInputProcessor(stage,true);
        }
    }
    private void checkReviewDisplay(){
        if(GamePreferenceHandler.getCurrentGame() % 15 == 0 && GamePreferenceHandler.getCurrentGame() > 14){
            initReviewPopup();
        }
    }
    /**
     * Draws revealed letter i in answer box i, about 70% up from its bottom; hintText never grows
     * past correctWord's length, so each letter has a box.
     */
    private void drawHintText(SpriteBatch sb) {
        font3.setColor(Color.YELLOW);
        for (int i = 0; i < hintText.length; i++) {
            font3.draw(sb,""+hintText.charAt(i),btnSmallArray[i].getX(),btnSmallArray[i].getY() + btnSmallArray[i].getHeight()*70/100,btnSmallArray[i].getWidth(),1,true);
        }
    }
    private void showMoreHintPopup() {
        stageMoreHint = new Stage();
        stageMoreHint.getViewport().setCamera(cam);
        setInputProcessor(stageMoreHint,false);
        moreHintPopup = new MoreHintPopup(stageMoreHint,game);
        moreHintPopup.setVisible(true);
        moreHintPopup.scaleAnimation();
    }

    /**
     * Returns 0 when nothing is hit, which is also the bottom-left tile; both callers check
     * isGameArea first, so that case does not reach them.
     */
    private int touchedButtonIndex(float x, float y){
        for (int i = 0; i < btnArray.length; i++) {
            if(x > btnArray[i].getX() && x < btnArray[i].getX()+btnArray[i].getWidth() && y > btnArray[i].getY() && y< btnArray[i].getY() + btnArray[i].getHeight()){
                return i;
            }
        }
        return 0;
    }
    private boolean isGameArea(float x, float y){
        for (int i = 0; i < btnArray.length; i++) {
            if(x > btnArray[i].getX() && x < btnArray[i].getX()+btnArray[i].getWidth() && y > btnArray[i].getY() && y< btnArray[i].getY() + btnArray[i].getHeight()){
                return true;
            }
        }
        return false;
    }

    /**
     * After 101 calls it clears the flag, saves progress, raises the current-game count, calls
     * socialHandler's ad on every fourth game, adds 100 to the best score and submits it. At
     * progress 30 with games still locked it switches to UnlockScreen; otherwise startNewGame
     * loads the entry, and the tiles moved by addAction go back to the grid before new letters and
     * boxes are set.
     */
    private void showAnswer() {
        // Cleared so render does not call gameComplete again while the wait runs.
        isGameCompleted = false;
        showAnswerCount++;
        if (showAnswerCount > 100) {
            showAnswer = false;
            gameIndex++;
            game_move_index = 0;

            GlobalVariable.saveProgress();

            GamePreferenceHandler.putCurrentGame(GamePreferenceHandler.getCurrentGame()+1);
            if(GamePreferenceHandler.getCurrentGame() % 4 == 0 && GamePreferenceHandler.getCurrentGame() > 3){
                game.socialHandler.showAppLovin();
            }
            GamePreferenceHandler.putBestScore(GamePreferenceHandler.getBestScore() + 100);
            game.platformInterface.submitScore(GamePreferenceHandler.getBestScore());
            if(GamePreferenceHandler.getProgress().intValue() == 30 && !GamePreferenceHandler.getAllGameUnlocked()){
                gsm.set(new UnlockScreen(gsm,game,1));
                dispose();
            }else{
                startNewGame();

                for (int i = 0; i < btnArray.length; i++) {
                    btnArray[i].setPosition(i%3 * 210+55, i / 3 * 210+340);
                }
                setTextInGrid();
                initSmallBtnPosition();
            }
        }
    }

    /**
     * Resets every tile to the normal style and gives it the letter of wrongWord at its grid
     * index, so wrongWord must have at least nine letters or charAt throws.
     */
    private void setTextInGrid() {
        for (int i = 0; i < btnArray.length; i++) {
            btnArray[i].setStyle(btn_style);
            btnArray[i].setText(""+wrongWord.charAt(i));
        }
        scaleAnimation();
    }

    /**
     * Each tile is set to scale about its centre, and the fourth effect argument grows by 0.01 per
     * tile, from 0.1 to 0.18.
     */
    private void scaleAnimation() {
        for (int i = 0; i < btnArray.length; i++) {
            btnArray[i].clearActions();
            btnArray[i].setOrigin(btnArray[i].getWidth() / 2, btnArray[i].getHeight() / 2);
            btnArray[i].setTransform(true);
            EffectCreator.create_SC_BTO(btnArray[i],1.4f,1.4f,0.1f+i*0.01f,null,false);
        }
    }

    /**
     * Empties the answer boxes' own text; revealed hint letters are drawn separately from
     * hintText.
     */
    private void gameComplete() {
        for (int i = 0; i < btnSmallArray.length; i++) {
            btnSmallArray[i].setText("");
        }
        showAnswer = true;
    }


    /**
     * The stored hint count is drawn over the right 70% of the hint button.
     */
    private void drawHint(SpriteBatch sb) {
        font2.setColor(Color.WHITE);
        font2.draw(sb,""+GamePreferenceHandler.getHintCount(),btnHint.getX()+btnHint.getWidth() * 30/100,btnHint.getY() + btnHint.getHeight()*80/100,btnHint.getWidth()*70/100,1,true);
    }
    /**
     * Shows the letters picked so far while a gesture is in progress, else a title; below the
     * banner a counter reads, for example, 5/50 for gameIndex 4 in a 50-entry list.
     */
    private void drawLevelText(SpriteBatch sb) {
        font2.setColor(Color.valueOf("FED845"));
        if(gameTouchedArray[0] > 0)
        font2.draw(sb,selectingWord,spLevelBg.getX(),spLevelBg.getY() + spLevelBg.getHeight()*70/100 ,spLevelBg.getWidth(),1,true);
        else
            font2.draw(sb,"Five Letter Word",spLevelBg.getX(),spLevelBg.getY() + spLevelBg.getHeight()*70/100 ,spLevelBg.getWidth(),1,true);
        font4.setColor(Color.WHITE);
        font4.draw(sb,""+(gameIndex+1)+"/"+GlobalVariable.five_word_data.size(),spLevelBg.getX(),spLevelBg.getY() - (spLevelBg.getHeight()*10/100) ,spLevelBg.getWidth(),1,true);
    }

    @Override
    public void resize() {

    }

    @Override
    public void dispose() {
        // The stages, fonts and textures that this screen made.
        release(stage, stageOffer, stageReview, stageHelp, stageMoreHint, stageAdsFree,
                font, font2, font3, font4);
        // When the list ran out, startNewGame stored the last index so it could be replayed;
        // leaving the screen stores the full list size instead.
        if(isAllGameFinished)
            GamePreferenceHandler.putGamesPlayed(1,GlobalVariable.five_word_data.size());
    }
}
