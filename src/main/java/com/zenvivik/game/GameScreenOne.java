/*
 * Runs a four-letter word puzzle. A 2x2 grid of big tiles shows a scrambled word, the player
 * touches or drags across the tiles in order, and the chosen letters fill a row of four small
 * tiles below. render drives a per-frame state machine on shared boolean flags: the tiles grow in,
 * a hand tutorial plays on the first word, a solved word makes the first tile fall away, the
 * correct answer grows into the small row, and after a short hold the next word loads. Touch
 * handlers record picks in gameTouchedArray and check them on release, while hints, an offer popup
 * with a midnight countdown, and ad and popup prompts depend on counters stored in
 * GamePreferenceHandler. show must run before resize, because resize lays out the sprites and
 * buttons that show creates.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
 * The screen is its own InputProcessor and comes first in the multiplexer built in show. Its
 * handlers all return false, so each event also reaches the back-key adapter and both stages.
 */
public class GameScreenOne extends MyBaseScreen implements InputProcessor {

    /**
     * btn_offer is rebuilt by initOfferPopup, which runs on every resize.
     */
    TextButton btn_gethint, btn_hint, btn_offer;

    /**
     * Big tiles btn1 to btn4 show wrongWord's letters 0 to 3 in a 2x2 grid, with btn1 and btn2 on
     * top and btn3 and btn4 below. The four small tiles form the answer row.
     */
    TextButton btn1, btn2, btn3, btn4, btn1_small, btn2_small, btn3_small, btn4_small;

    Sprite sp_bg, sp_header, sp_line_up, sp_line_down, sp_hand, sp_offer, sp_offer_bg, sp_trans;

    /**
     * Only its region width and height are read, to give the big tiles' aspect ratio in
     * initGameButtons. Its texture is freed in dispose.
     */
    TextureRegion rgn1;

    TextureRegion currentFrame;
    /**
     * Seconds accumulated while the offer icon is drawn; this value picks the animation frame.
     */
    float stateTime;

    /**
     * The active variants swap in the highlighted tile image. The small styles use font and the
     * big ones use font2.
     */
    TextButton.TextButtonStyle btn_style, btn_small_style, hint_style, gethint_style,
            btn_active_style, btn_active_small_style, gethintactive_style;

    WordBrain game;

    OrthographicCamera camera;
    /**
     * World size of the camera. The height stays 100 units, and resize widens camera.viewportWidth
     * to the screen's aspect ratio while VIEWPORT_WIDTH keeps its first value.
     */
    public float VIEWPORT_WIDTH, VIEWPORT_HEIGHT;

    Stage stage;
    /**
     * Holds only the offer buy button. It is drawn only while the popup flag is set, but it is in
     * the input multiplexer at all times.
     */
    Stage stage_offer;
    BitmapFont font, font2;
    SpriteBatch batch;

    /**
     * The moment the offer countdown reaches zero, set in initOfferPopup.
     */
    Calendar cal;

    Animation anim_offer;
    /**
     * Full sizes for the grow-in animations. max_wid and max_hgt apply to the big tiles and are
     * set in initGameButtons; the small pair applies to the answer row and is set in gameComplete.
     */
    float max_wid, max_hgt, max_small_wid, max_small_hgt;
    int scaleFactor = 0;

    /**
     * One vector is reused for every unproject call, so the touch handlers allocate nothing.
     */
    Vector3 touch = new Vector3();
    /**
     * Set by the first tile hit in touchDown; touchDragged adds tiles only once this is set.
     */
    boolean gameAreaTouched = false;

    /**
     * The player's picks in order. Slot i holds the 1-based number of the big tile chosen for
     * answer position i, so its letter is wrongWord.charAt(value - 1), and 0 marks an empty slot.
     */
    private int[] gameTouchedArray = new int[4];
    /**
     * Hints taken on the current word. wrongAction uses this count to keep hint-revealed letters,
     * and correctWordAction sets it back to 0.
     */
    private int hintUsedForCurrentGame = 0;

    /**
     * Next free slot in gameTouchedArray, from 0 to 4.
     */
    int index = 0;

    String wrongWord = "", correctWord = "";

    boolean isWrong = false, isCorrect = false, isGameCompleted = false,
            showAnswer = false;

    /**
     * Frames the full answer has stayed on screen; showAnswer moves to the next word once this
     * passes 50.
     */
    int showAnswerCount = 0;
    int game_move_index = 0;
    /**
     * Position in GlobalVariable.four_word_data, reloaded by startNewGame from the stored
     * games-played count.
     */
    private int gameIndex = 0;

    boolean
            isGetHintClicked = false,
            isCheckGame = false,
            isShowHintClicked = false,
            isAllGameFinished = false;
    /**
     * isToShowOffer shows the animated offer icon and isToShowOfferPopup shows the full popup. The
     * isDraw flags and checkGameForTutorial step the hand tutorial through its phases, once each.
     */
    boolean isToShowOffer = false, isToShowOfferPopup = false,
            isDrawHand = false, isDrawFirstWord = false,
            isDrawSecondWord = false, checkGameForTutorial = false;

    /**
     * The camera is 100 units square and centred on the origin, so all layout uses world units
     * around (0, 0). startNewGame runs here, so wrongWord and correctWord are set before the first
     * frame.
     */
    public GameScreenOne(WordBrain game) {
        super(game);
        this.game = game;

        VIEWPORT_WIDTH = 100;
        VIEWPORT_HEIGHT = 100;

        camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        camera.position.set(0, 0, 0);
        camera.update();

        stage = new Stage();
        stage_offer = new Stage();

        font = Assets.getInstance().font;
        font2 = Assets.getInstance().font2;
        // These font objects come from Assets, so the 0.1 scale that fits them to the 100-unit
        // world also holds wherever else the same objects are used.
        font.getData().setScale(.1f);
        font2.getData().setScale(0.1f);

        startNewGame();
        batch = Assets.getInstance().batch;
        float fps = 0.2f;
        // Frames from offer_anim_rgn change every 0.2 seconds and repeat.
        anim_offer = new Animation(fps,
                Assets.getInstance().offer_anim_rgn);
        anim_offer.setPlayMode(Animation.PlayMode.LOOP);
    }

    /**
     * Counts new words toward the offer. The stored count rises by one, and on reaching 8 it
     * returns to 0 and the icon shows. Example: a stored 7 becomes 8, is reset to 0, and
     * isToShowOffer becomes true; a stored 3 becomes 4 and the icon is hidden.
     */
    private void checkOfferDisplay() {
        GamePreferenceHandler.putGameSessionOfferCount(GamePreferenceHandler
                .getGameSessionOfferCount() + 1);

        if (GamePreferenceHandler.getGameSessionOfferCount() >= 8) {
            GamePreferenceHandler.putGameSessionOfferCount(0);
            isToShowOffer = true;
        } else {
            isToShowOffer = false;
        }
    }

    /**
     * Draws the dimming overlay, the popup image and the time left until cal, then the stage
     * holding the buy button, so the button appears above the image.
     */
    private void drawOfferPopup() {
        int secs = (int) ((cal.getTimeInMillis() - System.currentTimeMillis()) / 1000);
        int mins = secs / 60;
        int hrs = mins / 60;
        // Hours and minutes are taken from the full totals before the remainders. Example: 3725
        // seconds gives secs 3725, mins 62 and hrs 1, then secs 5 and mins 2, shown as 01:02:05.
        secs %= 60;
        mins %= 60;
        String str_time = String.format("%02d", hrs) + ":"
                + String.format("%02d", mins) + ":"
                + String.format("%02d", secs);

        batch.begin();
        sp_trans.draw(batch);
        sp_offer_bg.draw(batch);
        // The timer text is placed at 60% of the popup's width and 72% of its height, measured
        // from its lower-left corner.
        font.draw(
                batch,
                str_time,
                sp_offer_bg.getX() + sp_offer_bg.getWidth() * 60f / 100f,
                sp_offer_bg.getY() + sp_offer_bg.getHeight() * 72f / 100f);
        batch.end();

        stage_offer.draw();
    }

    /**
     * Adds the frame delta to stateTime and draws the frame for that time into sp_offer, which
     * initOfferPopup placed at the upper divider line.
     */
    private void drawOfferAnimation() {
        batch.begin();
        stateTime += Gdx.graphics.getDeltaTime();
        currentFrame = (TextureRegion) anim_offer.getKeyFrame(stateTime, false);
        sp_offer.setRegion(currentFrame);
        sp_offer.draw(batch);
        batch.end();
    }

    /**
     * Runs every frame while no word is completing. Each big tile grows by its own step until both
     * its width and height reach max_wid and max_hgt, and the grid is re-centred each call. btn3
     * and btn4 grow slowest at 1.2 per frame, so once btn4 is full all four are full; only then do
     * the letters appear and the hand get placed. Example: from 1 unit to 20, btn1 needs 13 frames
     * (1 + 13 × 1.5 = 20.5) and btn4 needs 16 (1 + 16 × 1.2 = 20.2).
     */
    private void startScaling() {
        if (btn1.getWidth() < max_wid || btn1.getHeight() < max_hgt) {
            btn1.setSize(btn1.getWidth() + 1.5f,
                    btn1.getHeight() + 1.5f);
        }

        if (btn2.getWidth() < max_wid || btn2.getHeight() < max_hgt) {
            btn2.setSize(btn2.getWidth() + 1.4f,
                    btn2.getHeight() + 1.4f);
        }

        if (btn3.getWidth() < max_wid || btn3.getHeight() < max_hgt) {
            btn3.setSize(btn3.getWidth() + 1.2f,
                    btn3.getHeight() + 1.2f);
        }

        if (btn4.getWidth() < max_wid || btn4.getHeight() < max_hgt) {
            btn4.setSize(btn4.getWidth() + 1.2f,
                    btn4.getHeight() + 1.2f);
        } else {
            // Tile n shows wrongWord.charAt(n - 1), so wrongWord must hold at least four
            // characters.
            btn1.setText("" + wrongWord.charAt(0));
            btn2.setText("" + wrongWord.charAt(1));
            btn3.setText("" + wrongWord.charAt(2));
            btn4.setText("" + wrongWord.charAt(3));
            // The hand is placed once per screen instance, at btn4's horizontal middle and bottom
            // edge.
            if (!isDrawHand) {
                isDrawHand = true;

                sp_hand.setPosition(btn4.getX() + btn4.getWidth()
                                / 2.0f,
                        btn4.getY());
            }
        }

        // Every cell uses btn1's size. The row is two tiles plus a quarter-tile gap, centred, with
        // the top row's bottom edge at y 0 and the lower row one and a quarter tile heights lower.
        // Example: with viewport width 100 and tiles 20 wide, btn1.x = -50 + (100 - 45) / 2 =
        // -22.5 and btn2.x = -22.5 + 20 + 5 = 2.5, so the row ends at 22.5.
        btn1.setPosition(
                -camera.viewportWidth / 2.0f
                        + (camera.viewportWidth - (btn1.getWidth() * 2.0f + btn1
                        .getWidth() / 4.0f)) / 2.0f,
                -camera.viewportHeight / 2.0f + camera.viewportHeight / 2.0f);
        btn2.setPosition(
                btn1.getX()
                        + btn1.getWidth()
                        + btn1.getWidth() * 25.0f
                        / 100.0f,
                -camera.viewportHeight / 2.0f + camera.viewportHeight / 2.0f);
        btn3.setPosition(
                -camera.viewportWidth / 2.0f
                        + (camera.viewportWidth - btn1.getWidth() * 2.0f - btn1
                        .getWidth() / 4.0f) / 2.0f, btn1.getY()
                        - btn1.getHeight() - btn1.getHeight() / 4.0f);
        btn4.setPosition(
                btn3.getX()
                        + btn1.getWidth()
                        + btn1.getWidth() * 25.0f
                        / 100.0f,
                btn3.getY());
    }

    /**
     * Moves the hand 0.2 units per frame through four phases and highlights tiles in the order
     * btn4, btn2, btn3, btn1. The hand goes up from btn4 until past btn2's bottom edge, then left
     * and down until it is within a quarter tile of btn1's left edge, then up past btn1's bottom
     * edge. The last phase calls correctWordAction once, so the first word is completed by the
     * tutorial itself.
     */
    private void startdrawingtutorial() {
        batch.begin();

        if (!isDrawFirstWord && sp_hand.getY() <= btn2.getY()) {
            sp_hand.translateY(0.2f);
            btn4.setStyle(btn_active_style);
        } else if (!isDrawSecondWord
                && sp_hand.getX() >= btn1.getX() + btn1.getWidth()
                / 4.0f) {
            // isDrawFirstWord is set on first entry, so the first branch never runs again even
            // after the diagonal brings the hand back below btn2's edge.
            if (!isDrawFirstWord) {
                isDrawFirstWord = true;

                btn2.setStyle(btn_active_style);
            }
            sp_hand.translateX(-.2f);
            sp_hand.translateY(-.2f);
        } else if (sp_hand.getY() <= btn1.getY()) {
            if (!isDrawSecondWord) {
                isDrawSecondWord = true;
                btn3.setStyle(btn_active_style);
            }
            sp_hand.translateY(0.2f);
        } else {
            btn1.setStyle(btn_active_style);

            if (!checkGameForTutorial) {
                checkGameForTutorial = true;

                correctWordAction();
            }
        }
        sp_hand.draw(batch);
        batch.end();
    }

    @Override
    public void render(float delta) {
        // Sprites drawn through the batch use the world camera, the same one the stages use after
        // resize.
        batch.setProjectionMatrix(camera.combined);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The next screen is set here; setScreen hid and disposed this screen's stage.
        if (isAllGameFinished) {
            game.setScreen(new ComingSoonScreen(game, 0));
            return;
        }

        batch.begin();
        sp_bg.draw(batch);
        sp_header.draw(batch);
        sp_line_up.draw(batch);
        sp_line_down.draw(batch);
        batch.end();

        // The label shows one less than the stored hint count. It is refreshed every frame, so
        // changes made on other screens or by showHint appear at once.
        btn_hint.setText(""
                + (GamePreferenceHandler.getHintCount() - 1));

        stage.draw();
        stage.act();

        // startScaling is skipped while a word completes or the answer shows, because its
        // setPosition calls would pull btn1 back while its fall action moves it.
        if (!isGameCompleted && !showAnswer && !isAllGameFinished) {
            startScaling();
        }

        if (isToShowOffer) {
            drawOfferAnimation();
        }

        if (isToShowOfferPopup) {
            drawOfferPopup();
        }

        // The hand runs only on the first word, and only after startScaling has placed it.
        if ((gameIndex) == 0) {
            if (isDrawHand) {
                startdrawingtutorial();
            }
        }

        // gameComplete runs until it sets showAnswer; after that, only showAnswer runs.
        if (isGameCompleted && !showAnswer) {
            gameComplete();
        }

        if (showAnswer) {
            showAnswer();
        }

        scaleFactor++;
    }

    /**
     * Keeps the world height at 100 units and widens the width to the screen's aspect ratio, then
     * lays out every sprite and button in those units. Example: a 1920 × 1080 screen gives
     * viewportWidth (100 / 1080) × 1920 ≈ 177.8. Each call also rebuilds the offer popup and
     * resets both tile sets, so the grow-in starts over.
     */
    @Override
    public void resize(int width, int height) {
        camera.viewportWidth = (VIEWPORT_HEIGHT / height) * width;
        camera.update();

        // Both stages draw and hit-test through the batch's camera, so actor positions share the
        // sprites' centred world units.
        stage.getViewport().setCamera(camera);
        stage_offer.getViewport().setCamera(camera);

        sp_bg.setSize(camera.viewportWidth, camera.viewportHeight);
        sp_bg.setPosition(-camera.viewportWidth / 2.0f,
                -camera.viewportHeight / 2.0f);

        // Each sprite's height is a share of the viewport height, and its width is scaled by its
        // current width-to-height ratio to keep its aspect. The header spans 80% to 95% of the
        // height and is centred horizontally.
        sp_header.setSize(camera.viewportHeight * 15f / 100f
                * (sp_header.getWidth() / sp_header.getHeight()), camera.viewportHeight * 15f / 100f);
        sp_header.setPosition(-camera.viewportWidth / 2.0f
                + (camera.viewportWidth - sp_header.getWidth()) / 2.0f,
                -camera.viewportHeight / 2.0f + camera.viewportHeight * 80f / 100f);

        sp_line_up.setSize(camera.viewportHeight * 3f / 100f
                * (sp_line_up.getWidth() / sp_line_up.getHeight()), camera.viewportHeight * 3f / 100f);
        // The upper line's bottom edge sits half a header height below the header. The lower line
        // sits at 20% of the height and reuses the upper line's size and x, so the two match.
        sp_line_up.setPosition(-camera.viewportWidth / 2.0f
                + (camera.viewportWidth - sp_line_up.getWidth()) / 2.0f, sp_header
                .getY() - sp_header.getHeight() / 2.0f);

        sp_line_down.setSize(camera.viewportHeight * 3f / 100f
                * (sp_line_up.getWidth() / sp_line_up.getHeight()), camera.viewportHeight * 3f / 100f);
        sp_line_down.setPosition(-camera.viewportWidth / 2.0f
                + (camera.viewportWidth - sp_line_up.getWidth()) / 2.0f,
                -camera.viewportHeight / 2.0f + camera.viewportHeight * 20f / 100f);

        // Both hint buttons are 10% of the height tall. btn_gethint is inset 20% of its own size
        // from the header's lower-left corner. btn_hint uses the same vertical offset, but its x
        // is measured from the world origin, just right of the screen's middle.
        btn_gethint
                .setSize(camera.viewportHeight * 10f / 100f
                        * (btn_gethint.getWidth() / btn_gethint.getHeight()), camera.viewportHeight * 10f / 100f);
        btn_gethint.setPosition(sp_header.getX()
                + btn_gethint.getWidth() * 20f / 100f, sp_header.getY()
                + btn_gethint.getHeight() * 20f / 100f);

        btn_hint.setSize(camera.viewportHeight * 10f / 100f
                * (btn_hint.getWidth() / btn_hint.getHeight()), camera.viewportHeight * 10f / 100f);
        btn_hint.setPosition(btn_gethint.getWidth() * 20f / 100f,
                sp_header.getY() + btn_gethint.getHeight() * 20f / 100f);

        sp_hand.setSize(camera.viewportHeight * 15f / 100f
                * (sp_hand.getWidth() / sp_hand.getHeight()), camera.viewportHeight * 15f / 100f);

        // initOfferPopup needs sp_line_up already placed, and both tile set-ups need the final
        // viewport size.
        initOfferPopup();

        initGameButtons();
        initSmallButtons();

        // addActor takes an actor out of its current parent first, so repeated resizes add no
        // duplicates. On the first layout the small tiles go in first, so the big tiles draw over
        // them.
        stage.addActor(btn1_small);
        stage.addActor(btn2_small);
        stage.addActor(btn3_small);
        stage.addActor(btn4_small);

        stage.addActor(btn1);
        stage.addActor(btn2);
        stage.addActor(btn3);
        stage.addActor(btn4);
    }

    /**
     * Builds the offer icon, a full-screen overlay and a centred popup, all sized in world units,
     * plus a buy button on stage_offer, then sets cal to the next local midnight.
     */
    private void initOfferPopup() {
        sp_offer = new Sprite(
                Assets.getInstance().offer_anim_rgn[0]);
        sp_offer.getTexture().setFilter(TextureFilter.Linear,
                TextureFilter.Linear);
        sp_offer.setSize(camera.viewportHeight * 10f / 100f
                * (sp_offer.getWidth() / sp_offer.getHeight()), camera.viewportHeight * 10f / 100f);
        // The icon is centred horizontally at the upper divider line's y.
        sp_offer.setPosition(
                -(camera.viewportWidth / 2.0f)
                        + (camera.viewportWidth - sp_offer.getWidth()) / 2.0f,
                sp_line_up.getY());

        sp_trans = new Sprite(new Texture("my_transparent_bg.png"));
        sp_trans.getTexture().setFilter(TextureFilter.Linear,
                TextureFilter.Linear);
        // The overlay covers the whole view to dim everything under the popup.
        sp_trans.setSize(camera.viewportWidth, camera.viewportHeight);
        sp_trans.setPosition(-camera.viewportWidth / 2.0f, -camera.viewportHeight / 2.0f);

        sp_offer_bg = new Sprite(new Texture(
                "pictures/offer_popup.png"));
        sp_offer_bg.getTexture().setFilter(TextureFilter.Linear,
                TextureFilter.Linear);
        // The popup is 70% of the height tall and centred on both axes.
        sp_offer_bg.setSize(camera.viewportHeight * 70f / 100f
                * (sp_offer_bg.getWidth() / sp_offer_bg.getHeight()), camera.viewportHeight * 70f / 100f);
        sp_offer_bg.setPosition(-camera.viewportWidth / 2.0f
                + (camera.viewportWidth - sp_offer_bg.getWidth()) / 2.0f,
                -camera.viewportHeight / 2.0f + (camera.viewportHeight - sp_offer_bg.getHeight()) / 2.0f);

        Sprite sp_btn_pay = new Sprite(Assets.getInstance().manager
                .get("pictures/my_offer.pack", TextureAtlas.class)
                .findRegion("my_button"));
        Sprite sp_btn_pay_active = new Sprite(Assets.getInstance().manager
                .get("pictures/my_offer.pack", TextureAtlas.class)
                .findRegion("my_button_active"));
        sp_btn_pay.getTexture().setFilter(TextureFilter.Linear,
                TextureFilter.Linear);
        sp_btn_pay_active.getTexture().setFilter(TextureFilter.Linear,
                TextureFilter.Linear);
        // The up drawable is the normal button region and the down drawable the active one; the
        // label uses the shared font in yellow.
        TextButton.TextButtonStyle btn_pay_style = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(new TextureRegion(sp_btn_pay)),
                new TextureRegionDrawable(sp_btn_pay_active), null, font);

        btn_pay_style.fontColor = Color.YELLOW;
        btn_offer = new TextButton("  $ 3.99", btn_pay_style);
        btn_offer.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // stage_offer always takes input; the button counts only while the popup is drawn.
                if (!isToShowOfferPopup) {
                    return;
                }
                // Records an analytics event, stops the timer music, starts an in-app purchase
                // with argument 3, and hides both the icon and the popup.
                game.actionresolver.trackAnalytics("buy through offer",
                        "3.99 $", 1L);
                GlobalVariable.stopTimerMusic();

                game.socialHandler.inAppPurchase(3);
                isToShowOfferPopup = false;
                isToShowOffer = false;
            }
        });
        // The button is 12% of the height tall, centred horizontally on the popup, with its bottom
        // at 5% of the popup's height.
        btn_offer.setSize(camera.viewportHeight * 12f / 100f
                * (btn_offer.getWidth() / btn_offer.getHeight()), camera.viewportHeight * 12f / 100f);
        btn_offer.setPosition(sp_offer_bg.getX()
                + (sp_offer_bg.getWidth() - btn_offer.getWidth()) / 2.0f,
                sp_offer_bg.getY() + sp_offer_bg.getHeight() * 5f / 100f);

        stage_offer.addActor(btn_offer);

        // offer countdown runs until the next midnight
        cal = Calendar.getInstance();
        // Example: at 22:30 on one day, cal becomes 00:00:00.000 on the next, so the countdown
        // starts at 01:30:00.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 00);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Resets the answer row for a new word: empty labels, normal style, square tiles 12% of the
     * viewport width, edge to edge and centred, with their bottom at 10% of the height. It also
     * resets showAnswerCount.
     */
    private void initSmallButtons() {
        showAnswerCount = 0;
        btn1_small.setText("");
        btn2_small.setText("");
        btn3_small.setText("");
        btn4_small.setText("");

        btn1_small.setStyle(btn_small_style);
        btn2_small.setStyle(btn_small_style);
        btn3_small.setStyle(btn_small_style);
        btn4_small.setStyle(btn_small_style);

        // Both sides come from the width, so the tiles stay square on any aspect ratio.
        btn1_small.setSize(camera.viewportWidth * 12f / 100f, camera.viewportWidth * 12f / 100f);
        btn2_small.setSize(camera.viewportWidth * 12f / 100f, camera.viewportWidth * 12f / 100f);
        btn3_small.setSize(camera.viewportWidth * 12f / 100f, camera.viewportWidth * 12f / 100f);
        btn4_small.setSize(camera.viewportWidth * 12f / 100f, camera.viewportWidth * 12f / 100f);

        // Example: with viewport width 100 and tiles 12 wide, the row starts at -50 + (100 - 48) /
        // 2 = -24 and ends at 24.
        btn1_small
                .setPosition(
                        -camera.viewportWidth / 2.0f
                                + (camera.viewportWidth - (btn1_small.getWidth() * 4.0f)) / 2.0f,
                        -camera.viewportHeight / 2.0f + camera.viewportHeight * 10f / 100f);
        btn2_small.setPosition(btn1_small.getX() + btn1_small.getWidth(),
                -camera.viewportHeight / 2.0f + camera.viewportHeight * 10f / 100f);
        btn3_small.setPosition(btn2_small.getX() + btn2_small.getWidth(),
                -camera.viewportHeight / 2.0f + camera.viewportHeight * 10f / 100f);
        btn4_small.setPosition(btn3_small.getX() + btn3_small.getWidth(),
                -camera.viewportHeight / 2.0f + camera.viewportHeight * 10f / 100f);
    }

    /**
     * Sets a bottom padding of 2 units on each big tile. Callers run it after style changes and on
     * hint or offer taps.
     */
    private void setPadd() {
        btn1.padBottom(2);
        btn2.padBottom(2);
        btn3.padBottom(2);
        btn4.padBottom(2);
    }

    /**
     * Resets the big tiles to blank, normal style, no rotation and 1% of the viewport width, laid
     * out in startScaling's grid, so startScaling grows them again. The full height is 20% of the
     * viewport height. The width ratio divides the region's pixel sizes as ints, truncated, so a
     * 256 × 256 tile gives 1 and max_wid = 20.
     */
    private void initGameButtons() {
        max_wid = camera.viewportHeight * 20f / 100f
                * (rgn1.getRegionWidth() / rgn1.getRegionHeight());
        max_hgt = camera.viewportHeight * 20f / 100f;

        // Labels stay empty until startScaling finishes the grow-in.
        btn1.setText("");
        btn1.setStyle(btn_style);
        btn2.setText("");
        btn2.setStyle(btn_style);
        btn3.setText("");
        btn3.setStyle(btn_style);
        btn4.setText("");
        btn4.setStyle(btn_style);

        setPadd();

        btn1.setRotation(0);
        btn2.setRotation(0);
        btn3.setRotation(0);
        btn4.setRotation(0);

        btn1.setSize(camera.viewportWidth * 1f / 100f, camera.viewportWidth * 1f / 100f);
        btn2.setSize(camera.viewportWidth * 1f / 100f, camera.viewportWidth * 1f / 100f);
        btn3.setSize(camera.viewportWidth * 1f / 100f, camera.viewportWidth * 1f / 100f);
        btn4.setSize(camera.viewportWidth * 1f / 100f, camera.viewportWidth * 1f / 100f);

        btn1.setPosition(
                -camera.viewportWidth / 2.0f
                        + (camera.viewportWidth - (btn1.getWidth() * 2.0f + btn1
                        .getWidth() / 4.0f)) / 2.0f,
                -camera.viewportHeight / 2.0f + camera.viewportHeight / 2.0f);
        btn2.setPosition(
                btn1.getX()
                        + btn1.getWidth()
                        + btn1.getWidth() * 25.0f
                        / 100.0f,
                -camera.viewportHeight / 2.0f + camera.viewportHeight / 2.0f);
        btn3.setPosition(
                -camera.viewportWidth / 2.0f
                        + (camera.viewportWidth - btn1.getWidth() * 2.0f - btn1
                        .getWidth() / 4.0f) / 2.0f,
                btn1.getY() - btn1.getHeight() - btn1.getHeight() / 4.0f);
        btn4.setPosition(
                btn3.getX()
                        + btn1.getWidth()
                        + btn1.getWidth() * 25.0f
                        / 100.0f,
                btn3.getY());
    }

    /**
     * Sets up input and builds every sprite, style and tile. The tiles are created here without
     * size or position; resize provides both.
     */
    @Override
    public void show() {
        // Back is caught, so Android's back key reaches the key adapter below.
        Gdx.input.setCatchBackKey(true);

        // On ESCAPE or BACK it runs the ad check and goes to the level screen. It tests the key
        // state, not the keycode passed in.
        InputProcessor temp = new InputAdapter() {
            public boolean keyDown(int keycode) {

                if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)
                        || Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                    checkLevelAdsDisplay();

                    game.setScreen(new MyLevelScreen(game));
                }
                return false;
            }
        };

        // Processors run in this order: this screen, the back-key adapter, the game stage, then
        // stage_offer. Because this screen returns false, touches go on to the stages, and this
        // screen's touchUp runs before a stage button's click handler fires.
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(this);
        im.addProcessor(temp);
        im.addProcessor(stage);
        im.addProcessor(stage_offer);
        Gdx.input.setInputProcessor(im);

        sp_hand = new Sprite(new Texture("my_tutorial_hand.png"));
        sp_hand.getTexture().setFilter(TextureFilter.Linear,
                TextureFilter.Linear);

        sp_bg = Assets.getInstance().sp_game_bg;

        sp_header = Assets.getInstance().sp_game_header;

        sp_line_up = Assets.getInstance().sp_line_up;

        sp_line_down = Assets.getInstance().sp_line_down;

        // The same image as sp_btn, loaded as its own texture and read only for its pixel size.
        rgn1 = new TextureRegion(new Texture("my_normal_tile.png"));

        Sprite sp_btn = new Sprite(new Texture("my_normal_tile.png"));
        sp_btn.getTexture().setFilter(TextureFilter.Linear,
                TextureFilter.Linear);
        Sprite sp_btn_active = new Sprite(new Texture(
                "my_normal_tile_active.png"));
        sp_btn_active.getTexture().setFilter(TextureFilter.Linear,
                TextureFilter.Linear);

        // Up and down both use the normal tile, so pressing does not change the look; the code
        // highlights a tile by swapping in btn_active_style.
        btn_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(
                new TextureRegion(sp_btn)), new TextureRegionDrawable(sp_btn),
                null, font2);

        btn_active_style = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(sp_btn_active),
                new TextureRegionDrawable(sp_btn_active), null, font2);
        btn_style.fontColor = Color.BLACK;

        btn1 = new TextButton("", btn_style);
        btn1.padBottom(2);
        btn2 = new TextButton("", btn_style);
        btn2.padBottom(2);
        btn3 = new TextButton("", btn_style);
        btn3.padBottom(2);
        btn4 = new TextButton("", btn_style);
        btn4.padBottom(2);

        Sprite sp_small = new Sprite(new Texture("my_small_tile.png"));
        sp_small.getTexture().setFilter(TextureFilter.Linear,
                TextureFilter.Linear);
        Sprite sp_small_active = new Sprite(new Texture(
                "my_small_tile_active.png"));
        sp_small_active.getTexture().setFilter(TextureFilter.Linear,
                TextureFilter.Linear);

        btn_small_style = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(sp_small),
                new TextureRegionDrawable(sp_small), null, font);
        btn_active_small_style = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(sp_small_active),
                new TextureRegionDrawable(sp_small_active), null, font);
        btn_small_style.fontColor = Color.BLACK;

        btn1_small = new TextButton("", btn_small_style);
        btn1_small.padBottom(2);
        btn2_small = new TextButton("", btn_small_style);
        btn2_small.padBottom(2);
        btn3_small = new TextButton("", btn_small_style);
        btn3_small.padBottom(2);
        btn4_small = new TextButton("", btn_small_style);
        btn4_small.padBottom(2);

        btn_gethint = Assets.getInstance().btn_gethint_game;
        // The click does nothing here; touchDown catches the tap with isGetHintsArea and opens
        // GetHintScreen.
        btn_gethint.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });
        btn_gethint.padBottom(2);
        stage.addActor(btn_gethint);

        hint_style = Assets.getInstance().hint_style;
        // The label starts with two spaces; render replaces it each frame without them.
        btn_hint = new TextButton("  "
                + (GamePreferenceHandler.getHintCount() - 1), hint_style);
        btn_hint.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // isShowHintClicked makes touchUp skip checkGame, and it stays set until touchDown
                // registers a tile.
                isShowHintClicked = true;
                showHint();
                setPadd();
            }
        });
        btn_hint.padBottom(2);
        stage.addActor(btn_hint);
    }

    /**
     * Spends a hint only when the stored count is above 1, which the label shows as at least 1;
     * otherwise it asks actionresolver for the hint popup. Example: with wrongWord OTSP and
     * correctWord STOP, the first hint shows S in btn1_small, stores 3 in slot 0 because S is
     * wrongWord's third letter, and sets index to 1 so the next tile fills slot 1.
     */
    private void showHint() {
        if (GamePreferenceHandler.getHintCount() > 1) {
            // Hints reveal positions left to right, writing the correct letter into the first
            // empty small tile and marking that position as touched by the tile with that letter.
            // The fourth hint completes the word.
            if (btn1_small.getText().length() == 0) {
                btn1_small.setText("" + correctWord.charAt(0));
                btn1_small.setStyle(btn_active_small_style);
                // indexOf returns the first match, so a letter that appears twice in wrongWord
                // always maps to its first tile.
                gameTouchedArray[0] = wrongWord.indexOf(correctWord.charAt(0)) + 1;
                index = 1;
            } else if (btn2_small.getText().length() == 0) {
                btn2_small.setText("" + correctWord.charAt(1));
                btn2_small.setStyle(btn_active_small_style);
                gameTouchedArray[1] = wrongWord.indexOf(correctWord.charAt(1)) + 1;
                index = 2;
            } else if (btn3_small.getText().length() == 0) {
                btn3_small.setText("" + correctWord.charAt(2));
                btn3_small.setStyle(btn_active_small_style);
                gameTouchedArray[2] = wrongWord.indexOf(correctWord.charAt(2)) + 1;
                index = 3;
            } else if (btn4_small.getText().length() == 0) {
                btn4_small.setText("" + correctWord.charAt(3));
                btn4_small.setStyle(btn_active_small_style);
                gameTouchedArray[3] = wrongWord.indexOf(correctWord.charAt(3)) + 1;

                // The fourth hint finishes the word directly, without going through checkGame.
                correctWordAction();
            } else {
                // Every small tile already shows a letter: nothing to reveal, nothing paid.
                return;
            }
            hintUsedForCurrentGame++;

            // The stored count drops by one and the label is updated at once.
            GamePreferenceHandler.putHintCount(GamePreferenceHandler
                    .getHintCount() - 1);
            btn_hint.setText(""
                    + (GamePreferenceHandler.getHintCount() - 1));
        } else {
            game.actionresolver.showHintPopup();
        }
    }

    @Override
    public void hide() {
        // Leaving the screen frees its stages and textures immediately.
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
     * Hit tests use strict inequalities, so a touch exactly on an edge misses.
     */
    private boolean isOfferAnimArea(float x, float y) {
        return (x > sp_offer.getX() && x < (sp_offer.getX() + sp_offer
                .getWidth())) && (y > sp_offer.getY() && y < (sp_offer.getY() + sp_offer.getHeight()));
    }

    /**
     * The close hotspot is the top-right corner: the last 10% of the popup's width and of its
     * height.
     */
    private boolean isCancleArea(float x, float y) {
        return (x > (sp_offer_bg.getX() + sp_offer_bg.getWidth() * 90f / 100f) && x < (sp_offer_bg
                .getX() + sp_offer_bg.getWidth()))
                && (y > (sp_offer_bg.getY() + sp_offer_bg.getHeight() * 90f / 100f) && y < (sp_offer_bg
                .getY() + sp_offer_bg.getHeight()));
    }

    private boolean isGetHintsArea(float x, float y) {
        return (x > btn_gethint.getX() && (x < (btn_gethint.getX() + btn_gethint.getWidth())))
                && (y > btn_gethint.getY() && (y < (btn_gethint.getY() + btn_gethint
                .getHeight())));
    }

    /**
     * Tile tests read x, y, width and height without the actor's scale.
     */
    private boolean isFirstButtonArea(float x, float y) {
        return (x > btn1.getX() && (x < (btn1.getX() + btn1.getWidth())))
                && (y > btn1.getY() && (y < (btn1.getY() + btn1.getHeight())));
    }

    private boolean isSecondButtonArea(float x, float y) {
        return (x > btn2.getX() && (x < (btn2.getX() + btn2.getWidth())))
                && (y > btn2.getY() && (y < (btn2.getY() + btn2.getHeight())));
    }

    private boolean isThirdButtonArea(float x, float y) {
        return (x > btn3.getX() && (x < (btn3.getX() + btn3.getWidth())))
                && (y > btn3.getY() && (y < (btn3.getY() + btn3.getHeight())));
    }

    private boolean isFourthButtonArea(float x, float y) {
        return (x > btn4.getX() && (x < (btn4.getX() + btn4.getWidth())))
                && (y > btn4.getY() && (y < (btn4.getY() + btn4.getHeight())));
    }

    /**
     * Called when the screen was touched or a mouse button was pressed.
     * Y - coordinate is origin bottom left
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // unproject turns screen pixels into world units in the centred camera space.
        camera.unproject(touch.set(screenX, screenY, 0));

        y_touched = touch.y;
        x_touched = touch.x;

        // Tile hit tests come first, while a slot is free; then the hint, offer and cancel
        // checks. The offer areas count only while their flags are set.
        if (index < gameTouchedArray.length && isFirstButtonArea(x_touched, y_touched)) {
            // After index rises, setAnswerText fills the small tile for the slot just written.
            gameTouchedArray[index] = 1;
            index++;
            gameAreaTouched = true;

            btn1.setStyle(btn_active_style);
            setPadd();
            // Clearing both hint flags lets the coming touchUp run checkGame.
            isGetHintClicked = false;
            isShowHintClicked = false;
            setAnswerText();

            GlobalVariable.playClickSound();
        } else if (index < gameTouchedArray.length && isSecondButtonArea(x_touched, y_touched)) {
            gameTouchedArray[index] = 2;
            index++;
            gameAreaTouched = true;

            btn2.setStyle(btn_active_style);
            setPadd();
            isGetHintClicked = false;
            isShowHintClicked = false;
            setAnswerText();

            GlobalVariable.playClickSound();
        } else if (index < gameTouchedArray.length && isThirdButtonArea(x_touched, y_touched)) {
            gameTouchedArray[index] = 3;
            index++;
            gameAreaTouched = true;

            btn3.setStyle(btn_active_style);
            setPadd();
            isGetHintClicked = false;
            isShowHintClicked = false;
            setAnswerText();

            GlobalVariable.playClickSound();
        } else if (index < gameTouchedArray.length && isFourthButtonArea(x_touched, y_touched)) {
            gameTouchedArray[index] = 4;
            index++;
            gameAreaTouched = true;

            btn4.setStyle(btn_active_style);
            setPadd();
            isGetHintClicked = false;
            isShowHintClicked = false;
            setAnswerText();

            GlobalVariable.playClickSound();
        } else if (isGetHintsArea(x_touched, y_touched)) {
            isGetHintClicked = true;
            isShowHintClicked = false;
            setPadd();

            game.setScreen(new GetHintScreen(game, 0));
        } else if (isToShowOffer && isOfferAnimArea(x_touched, y_touched)) {
            setPadd();
            isToShowOfferPopup = true;
            // The music starts only if it is not already playing, so repeated taps do not restart
            // it.
            if (!Assets.getInstance().timer_sound.isPlaying()) {
                GlobalVariable.playTimerMusic();
            }
        } else if (isToShowOfferPopup
                && isCancleArea(x_touched, y_touched)) {
            setPadd();
            isToShowOfferPopup = false;

            GlobalVariable.stopTimerMusic();
        }

        // Returning false lets the adapter and both stages see this touch too.
        return false;
    }

    /**
     * Two separate store checks. The GOOGLESTORE flag adds showAds, and AMAZONSTORE chooses
     * between two socialHandler calls, so each back press makes one or two ad calls.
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
     * Shows an ad every third new word on Android. Example: a stored 2 becomes 3, resets to 0, and
     * the ad shows.
     */
    private void checkAdsDisplay() {
        GamePreferenceHandler.putGameSessionCount(GamePreferenceHandler
                .getGameSessionCount() + 1);

        if (GamePreferenceHandler.getGameSessionCount() >= 3) {
            GamePreferenceHandler.putGameSessionCount(0);
            game.socialHandler.showAppLovin();
        }
    }

    /**
     * Every seventh counted word resets the counter and asks socialHandler for its popup.
     */
    private void checkReviewDisplay() {
        GamePreferenceHandler.putGameSessionReviewCount(GamePreferenceHandler
                .getGameSessionReviewCount() + 1);

        if (GamePreferenceHandler.getGameSessionReviewCount() >= 7) {
            GamePreferenceHandler.putGameSessionReviewCount(0);
            game.socialHandler.showReviewPopup();
        }
    }

    /**
     * Loads the word pair at the stored games-played count, which correctWordAction raises, so
     * play resumes at the same word next session. An index past the end sets isAllGameFinished,
     * and render then leaves for ComingSoonScreen; with an empty list the words keep their
     * previous values. The ad, offer and popup counters then advance.
     */
    private void startNewGame() {
        gameIndex = GamePreferenceHandler.getGamesPlayed(0);

        if (GlobalVariable.four_word_data.size() > 0) {
            if (gameIndex < GlobalVariable.four_word_data.size()) {
                Word word = GlobalVariable.four_word_data.get(gameIndex);
                wrongWord = word.getWrongWord();
                correctWord = word.getCorrectWord();
            } else {
                isAllGameFinished = true;
            }
        }
        System.out.println("xxx startNewGame");

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            checkAdsDisplay();
        }

        // The offer counter advances only while the stored offer game count is 0.
        if (GamePreferenceHandler.getGameSessionOfferGameCount() == 0) {
            checkOfferDisplay();
        }

        // This counter advances only while the popup has not been clicked and GOOGLESTORE is set.
        if (!GamePreferenceHandler.getReviewClickedPopupStatus()
                && StoreType.GOOGLESTORE) {
            checkReviewDisplay();
        }
    }

    /**
     * Runs on every release once slot 0 holds a value. Every slot must be filled, and each tile's
     * letter must equal correctWord at that position; the first empty or wrong slot stops the loop
     * as wrong. So the word must be finished before the finger lifts. With wrongWord OTSP and
     * correctWord STOP, slots [3, 2, 1, 4] give S, T, O, P and pass, while [3, 2, 0, 0] fail at
     * position 2 and reset the round.
     */
    private void checkGame() {
        if (gameTouchedArray[0] > 0) {
            for (int i = 0; i < gameTouchedArray.length; i++) {
                if ((gameTouchedArray[i] > 0)
                        && (wrongWord.charAt(gameTouchedArray[i] - 1) == correctWord
                        .charAt(i))) {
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
     * Clears the picks and flags, then refills the first hintUsedForCurrentGame slots and leaves
     * index just past them, so the next tile continues after the revealed letters. Example: two
     * hints on OTSP and STOP give slots [3, 2, 0, 0] and index 2.
     */
    private void wrongAction() {
        isWrong = false;
        isCorrect = false;
        index = 0;

        gameTouchedArray = new int[4];
        // The round is reset, but letters already revealed by hints are restored, with their
        // tiles. Those small tiles keep their active style because only the later ones are set
        // back to normal. A count above 3 leaves the small tiles unchanged.
        for (; index < hintUsedForCurrentGame && index < 4; index++) {
            gameTouchedArray[index] = wrongWord.indexOf(correctWord.charAt(index)) + 1;
        }
        if (hintUsedForCurrentGame == 0) {
            btn1_small.setText("");
            btn2_small.setText("");
            btn3_small.setText("");
            btn4_small.setText("");
            btn1_small.setStyle(btn_small_style);
            btn2_small.setStyle(btn_small_style);
            btn3_small.setStyle(btn_small_style);
            btn4_small.setStyle(btn_small_style);
        } else if (hintUsedForCurrentGame == 1) {
            btn1_small.setText("" + correctWord.charAt(0));
            btn2_small.setText("");
            btn3_small.setText("");
            btn4_small.setText("");
            btn2_small.setStyle(btn_small_style);
            btn3_small.setStyle(btn_small_style);
            btn4_small.setStyle(btn_small_style);
        } else if (hintUsedForCurrentGame == 2) {
            btn1_small.setText("" + correctWord.charAt(0));
            btn2_small.setText("" + correctWord.charAt(1));
            btn3_small.setText("");
            btn4_small.setText("");

            btn3_small.setStyle(btn_small_style);
            btn4_small.setStyle(btn_small_style);
        } else if (hintUsedForCurrentGame == 3) {
            btn1_small.setText("" + correctWord.charAt(0));
            btn2_small.setText("" + correctWord.charAt(1));
            btn3_small.setText("" + correctWord.charAt(2));
            btn4_small.setText("");

            btn4_small.setStyle(btn_small_style);
        }
    }

    /**
     * Marks the word solved. It stores games played plus one, starts btn1's fall, sets
     * isGameCompleted so render stops the grow-in and waits in gameComplete, and clears the picks
     * and the hint count for the next word.
     */
    private void correctWordAction() {
        // Slot 0's games-played count is what startNewGame reads as the next word's index.
        GamePreferenceHandler.putGamesPlayed(0,
                GamePreferenceHandler.getGamesPlayed(0) + 1);
        isWrong = false;
        isCorrect = false;

        // A centred origin with transform on makes scale actions draw around each tile's middle; a
        // Group without transform does not apply its scale when drawing.
        btn1.setOrigin(btn1.getWidth() / 2.0f, btn1.getHeight() / 2.0f);
        btn1.setTransform(true);

        btn2.setOrigin(btn2.getWidth() / 2.0f, btn2.getHeight() / 2.0f);
        btn2.setTransform(true);

        btn3.setOrigin(btn3.getWidth() / 2.0f, btn3.getHeight() / 2.0f);
        btn3.setTransform(true);

        btn4.setOrigin(btn4.getWidth() / 2.0f, btn4.getHeight() / 2.0f);
        btn4.setTransform(true);

        addAction();

        isGameCompleted = true;

        index = 0;
        gameTouchedArray = new int[4];
        hintUsedForCurrentGame = 0;

        GlobalVariable.playWordFallSound();
    }

    /**
     * Clearing all four tiles' actions first keeps an old action from running alongside the new
     * fall.
     */
    private void addAction() {
        btn1.clearActions();
        btn2.clearActions();
        btn3.clearActions();
        btn4.clearActions();

        // Only btn1 gets an action. It shrinks to 40% while dropping a full viewport height, over
        // half a second, so that gameComplete sees it below the bottom edge.
        btn1.addAction(Actions.parallel(Actions.scaleTo(0.4f, 0.4f, 0.5f),
                Actions.moveBy(-btn1_small.getX(),
                        -camera.viewportHeight, 0.5f)));
    }

    /**
     * Grows all four small tiles by 0.5 per frame until btn1_small reaches both maximum sizes,
     * re-centring the row each call. Then it shows correctWord and holds it until showAnswerCount
     * passes 50, the 51st full-size frame. After that it loads the next word and resets both tile
     * sets, which hands control back to startScaling. Example: growing from 1 to 10 units takes 18
     * frames.
     */
    private void showAnswer() {
        if (btn1_small.getWidth() < max_small_wid
                || btn1_small.getHeight() < max_small_hgt) {
            btn1_small.setSize(btn1_small.getWidth() + 0.5f,
                    btn1_small.getHeight() + 0.5f);

            btn2_small.setSize(btn2_small.getWidth() + 0.5f,
                    btn2_small.getHeight() + 0.5f);

            btn3_small.setSize(btn3_small.getWidth() + 0.5f,
                    btn3_small.getHeight() + 0.5f);

            btn4_small.setSize(btn4_small.getWidth() + 0.5f,
                    btn4_small.getHeight() + 0.5f);
        } else {
            btn1_small.setText("" + correctWord.charAt(0));
            btn2_small.setText("" + correctWord.charAt(1));
            btn3_small.setText("" + correctWord.charAt(2));
            btn4_small.setText("" + correctWord.charAt(3));

            // isGameCompleted is cleared on every held frame, but startScaling stays off until
            // showAnswer is cleared too.
            isGameCompleted = false;

            showAnswerCount++;
            if (showAnswerCount > 50) {
                showAnswer = false;

                // startNewGame reloads gameIndex from the stored count, which correctWordAction
                // has already raised.
                gameIndex++;
                game_move_index = 0;
                startNewGame();

                initGameButtons();
                initSmallButtons();
            }
        }

        // The row is re-centred every frame because its tile width keeps changing; its bottom
        // stays at 10% of the height.
        btn1_small
                .setPosition(
                        -camera.viewportWidth / 2.0f
                                + (camera.viewportWidth - (btn1_small.getWidth() * 4.0f)) / 2.0f,
                        -camera.viewportHeight / 2.0f + camera.viewportHeight * 10f / 100f);
        btn2_small.setPosition(btn1_small.getX() + btn1_small.getWidth(),
                -camera.viewportHeight / 2.0f + camera.viewportHeight * 10f / 100f);
        btn3_small.setPosition(btn2_small.getX() + btn2_small.getWidth(),
                -camera.viewportHeight / 2.0f + camera.viewportHeight * 10f / 100f);
        btn4_small.setPosition(btn3_small.getX() + btn3_small.getWidth(),
                -camera.viewportHeight / 2.0f + camera.viewportHeight * 10f / 100f);
    }

    /**
     * Waits until btn1's fall carries it fully below the bottom edge. Then it sets the answer
     * row's full size to 10% of the width and height, empties and highlights the small tiles,
     * shrinks them to 1% of the width and sets showAnswer, which stops further calls. Example:
     * with height 100 and btn1 20 tall, btn1 moves from y 0 to -100 and passes the -70 threshold
     * during the move.
     */
    private void gameComplete() {
        if (btn1.getY() < -camera.viewportHeight / 2.0f
                - btn1.getHeight()) {
            max_small_wid = camera.viewportWidth * 10f / 100f;
            max_small_hgt = camera.viewportHeight * 10f / 100f;

            btn1_small.setText("");
            btn2_small.setText("");
            btn3_small.setText("");
            btn4_small.setText("");

            btn1_small.setStyle(btn_active_small_style);
            btn2_small.setStyle(btn_active_small_style);
            btn3_small.setStyle(btn_active_small_style);
            btn4_small.setStyle(btn_active_small_style);

            btn1_small.setSize(camera.viewportWidth * 1f / 100f, camera.viewportWidth * 1f / 100f);
            btn2_small.setSize(camera.viewportWidth * 1f / 100f, camera.viewportWidth * 1f / 100f);
            btn3_small.setSize(camera.viewportWidth * 1f / 100f, camera.viewportWidth * 1f / 100f);
            btn4_small.setSize(camera.viewportWidth * 1f / 100f, camera.viewportWidth * 1f / 100f);

            showAnswer = true;
        }
    }

    /**
     * Called when a finger was lifted or a mouse button was released.
     * Y - coordinate is origin bottom left
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Releasing returns every big tile to the normal look and, unless a hint control was used
        // last, checks the picks.
        camera.unproject(touch.set(screenX, screenY, 0));

        y_touched = touch.y;
        x_touched = touch.x;

        btn1.setStyle(btn_style);
        btn2.setStyle(btn_style);
        btn3.setStyle(btn_style);
        btn4.setStyle(btn_style);

        if (!isGetHintClicked && !isShowHintClicked) {
            checkGame();
        }

        return false;
    }

    /**
     * Called after index has risen, so slot index - 1 holds the tile just picked, and the small
     * tile at that position shows that tile's wrongWord letter. Example: index 2 with slot 1
     * holding 3 shows wrongWord.charAt(2) in btn2_small.
     */
    public void setAnswerText() {
        if (index == 1) {
            btn1_small.setText(""
                    + wrongWord.charAt(gameTouchedArray[index - 1] - 1));
            btn1_small.setStyle(btn_active_small_style);
        } else if (index == 2) {
            btn2_small.setText(""
                    + wrongWord.charAt(gameTouchedArray[index - 1] - 1));
            btn2_small.setStyle(btn_active_small_style);
        } else if (index == 3) {
            btn3_small.setText(""
                    + wrongWord.charAt(gameTouchedArray[index - 1] - 1));
            btn3_small.setStyle(btn_active_small_style);
        } else if (index == 4) {
            btn4_small.setText(""
                    + wrongWord.charAt(gameTouchedArray[index - 1] - 1));
            btn4_small.setStyle(btn_active_small_style);
        }
    }

    /**
     * Active only after touchDown hit a tile. It adds each tile the finger enters, at most once
     * per round, because tiles already in gameTouchedArray are skipped; once all four numbers are
     * present, no slot is written.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        camera.unproject(touch.set(screenX, screenY, 0));

        y_touched = touch.y;
        x_touched = touch.x;

        if (gameAreaTouched) {
            if (isFirstButtonArea(x_touched, y_touched)
                    && !isTouchedInSameRegion(1)) {
                gameTouchedArray[index] = 1;
                index++;

                btn1.setStyle(btn_active_style);
                setPadd();
                setAnswerText();

                GlobalVariable.playClickSound();
            } else if (isSecondButtonArea(x_touched, y_touched)
                    && !isTouchedInSameRegion(2)) {
                gameTouchedArray[index] = 2;
                index++;

                btn2.setStyle(btn_active_style);
                setPadd();
                setAnswerText();

                GlobalVariable.playClickSound();
            } else if (isThirdButtonArea(x_touched, y_touched)
                    && !isTouchedInSameRegion(3)) {
                gameTouchedArray[index] = 3;
                index++;

                btn3.setStyle(btn_active_style);
                setPadd();
                setAnswerText();

                GlobalVariable.playClickSound();
            } else if (isFourthButtonArea(x_touched, y_touched)
                    && !isTouchedInSameRegion(4)) {
                gameTouchedArray[index] = 4;
                index++;

                btn4.setStyle(btn_active_style);
                setPadd();
                setAnswerText();

                GlobalVariable.playClickSound();
            }
        }

        return false;
    }

    /**
     * Scans all four slots. Empty slots hold 0, which never matches a tile number from 1 to 4.
     */
    private boolean isTouchedInSameRegion(int val) {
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
     * Called from hide. Each style's up drawable wraps the texture that show loaded for that
     * style, and the down drawables use the same textures, so these four calls free the tile
     * images.
     */
    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }
        // The offer stage and the textures that this screen loaded itself.
        stage_offer.dispose();
        sp_hand.getTexture().dispose();
        rgn1.getTexture().dispose();
        sp_trans.getTexture().dispose();
        sp_offer_bg.getTexture().dispose();
        ((TextureRegionDrawable) btn_style.up).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) btn_active_style.up).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) btn_small_style.up).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) btn_active_small_style.up).getRegion().getTexture().dispose();

        super.dispose();
    }
}
