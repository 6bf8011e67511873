/*
 * Builds the newer home menu as a GameStateManager state laid out in fixed coordinates for a 720
 * by 1280 world: background and title sprites plus play, daily word, how-to-play, settings,
 * leaderboard and privacy-policy buttons on one stage. The constructor unlocks modes 0 to 4, then
 * calls initView, initSizes, initPositions and addListner in that order, since each step uses the
 * actors the one before it made. Popups each get their own stage, and render draws whichever one
 * is visible over the menu. Once none is visible, render hands input back to the main stage. Every
 * texture created is recorded in the inherited textures list.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.popup.HelpPopup;
import com.zenvivik.popup.OfferPopup;
import com.zenvivik.popup.ReviewPopup;
import com.zenvivik.state.GameStateManager;
import com.zenvivik.state.State;

public class HomeScreenNew extends State {

    private SpriteDrawable normal_1;
    WordBrain game;

    private Sprite spGameBg, spTitle;

    private SpriteDrawable playNormal, playActive;
    private ImageButton btnPlay;

    private SpriteDrawable dailyNormal, dailyActive;
    private ImageButton btnDaily;

    private SpriteDrawable tutorialNormal, tutorialActive;
    private ImageButton btnTutotrail;

    private SpriteDrawable settingNormal, settingActive;
    private ImageButton btnSetting;

    private SpriteDrawable lbNormal, lbActive;
    private ImageButton btnLb;
    private BitmapFont font2;
    TextButton privacyPolicyButton;

    private boolean isFirstInstall;


    HelpPopup help;
    ReviewPopup review;
    OfferPopup offerPopup;
   private Stage stage,stageHelp,stageReview,stageOffer;
    private BitmapFont font;

    public HomeScreenNew(GameStateManager gsm, WordBrain _game) {
        super(gsm);
        game = _game;

        stage = new Stage();
        // The stage shares the state's camera so its actors use the same world coordinates as the
        // sprites drawn in render.
        stage.getViewport().setCamera(cam);

        setInputProcessor(stage);
        // Modes 0 through 4 are unlocked on every construction, and the current game is reset to 0
        // after the view is built.
        GamePreferenceHandler.putGamesLock(0, false);
        GamePreferenceHandler.putGamesLock(1, false);
        GamePreferenceHandler.putGamesLock(2, false);
        GamePreferenceHandler.putGamesLock(3, false);
        GamePreferenceHandler.putGamesLock(4, false);
        font = new BitmapFont();
        font.getData().setScale(2f, 2f);

        loadFont();

        initView();
        initSizes();
        initPositions();
        addListner();

        GamePreferenceHandler.putCurrentGame(0);


    }

    private void loadFont() {
        // Generates a 25-pixel blue bitmap font from the TrueType file; the generator can be
        // disposed right away because the generated font holds its own glyph textures.
        FileHandle fontFile = Gdx.files.internal("font_file/GOTHICB_0.TTF");
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        parameter.size = 25;
        parameter.color = Color.BLUE;
        font2 = generator.generateFont(parameter);
        font2.setColor(Color.BLUE);
        generator.dispose();
    }

    /**
     * Each popup gets its own stage on the same camera and takes over input until it is hidden.
     * Every click creates a fresh stage and popup; the previous help stage is released.
     */
    private void initHelpPopup() {
        if (stageHelp != null)
            stageHelp.dispose();
        stageHelp = new Stage();
        stageHelp.getViewport().setCamera(cam);
        help = new HelpPopup(stageHelp);
        setInputProcessor(stageHelp);
        help.setVisible(true);
    }

    /**
     * Shows the review popup on a new stage that shares the camera and receives input while the
     * popup stays visible.
     */
    private void initReviewPopup() {
        stageReview = new Stage();
        stageReview.getViewport().setCamera(cam);
        review = new ReviewPopup(stageReview);
        setInputProcessor(stageReview);
        review.setVisible(true);

    }
    private void initOfferPopup(){
        stageOffer = new Stage();
        stageOffer.getViewport().setCamera(cam);
       // Unlike the help and review popups, the offer popup is also given the game object.
       offerPopup= new OfferPopup(stageOffer ,game);
        setInputProcessor(stageOffer);
       offerPopup.setVisible(true);
    }
    private void initView() {

        spGameBg = getSprite("gamescreen/game_bg.png");
        spTitle = getSprite("homescreen/title1.png");

        normal_1 = getSpriteDrawable("gamescreen/transparent_bg.png");


        playNormal = getSpriteDrawable("homescreen/play_button.png");
        playActive = getSpriteDrawable("homescreen/play_button_active.png");


        dailyNormal = getSpriteDrawable("homescreen/daily_word_button.png");
        dailyActive = getSpriteDrawable("homescreen/daily_word_button_active.png");

        settingNormal = getSpriteDrawable("homescreen/setting_button.png");
        settingActive = getSpriteDrawable("homescreen/setting_button_active.png");

        tutorialNormal = getSpriteDrawable("homescreen/howtoplay_button.png");
        tutorialActive = getSpriteDrawable("homescreen/howtoplay_button_active.png");

        lbNormal = getSpriteDrawable("homescreen/leaderboard_button.png");
        lbActive = getSpriteDrawable("homescreen/leaderboard_button_active.png");

        // A transparent image serves as both the up and down background of this text button, so
        // only its blue text shows.
        privacyPolicyButton = new TextButton("Privacy Policy", new TextButton.TextButtonStyle(normal_1, normal_1, null, font2));



        // Each ImageButton shows its first drawable normally and its second while pressed.
        btnPlay = new ImageButton(playNormal, playActive);
        btnDaily = new ImageButton(dailyNormal, dailyActive);
        btnTutotrail = new ImageButton(tutorialNormal, tutorialActive);
        btnSetting = new ImageButton(settingNormal, settingActive);
        btnLb = new ImageButton(lbNormal, lbActive);


    }

    private void initSizes() {
        // Sizes are in world units of the 720 by 1280 layout; the background fills that whole area
        // from the origin.
        spGameBg.setSize(720, 1280);
        spTitle.setSize(634, 471);


        btnPlay.setSize(394, 135);
        btnDaily.setSize(505, 134);
        btnTutotrail.setSize(505, 134);
        btnSetting.setSize(204, 162);
        btnLb.setSize(204, 162);
        privacyPolicyButton.setSize(200,50);
    }

    private void initPositions() {

        // Horizontal positions centre each element on the 720-wide layout: the 634-wide title at
        // 43 centres at 360, the 394-wide play button at 163 at 360, and the 505-wide buttons at
        // 107 at 359.5. Settings and leaderboard sit 50 units in from the left and right edges
        // (466 + 204 = 670).
        spGameBg.setPosition(0, 0);
        spTitle.setPosition(43, 809);

        btnPlay.setPosition(163, 617);
        btnDaily.setPosition(107, 443);
        btnTutotrail.setPosition(107, 280);

        privacyPolicyButton.setPosition(260,220);

        btnSetting.setPosition(50, 30);
        btnLb.setPosition(466, 30);



        // The centred origin and transform make the pulse scale about the button's middle.
        // repeat(-1) loops forever, and each cycle grows to 110% over 0.8 s, pauses 0.2 s and
        // shrinks back over 0.8 s, 1.8 s in all.
        btnPlay.setOrigin(btnPlay.getWidth() / 2, btnPlay.getHeight() / 2);
        btnPlay.setTransform(true);
        btnPlay.addAction(Actions.repeat(-1,
                Actions.sequence(
                        Actions.scaleTo(1.1f, 1.1f, 0.8f),
                        Actions.delay(0.2f),
                        Actions.scaleTo(1f, 1f, 0.8f))));

        stage.addActor(btnPlay);
        stage.addActor(btnDaily);
        stage.addActor(btnTutotrail);
        stage.addActor(btnSetting);
        stage.addActor(btnLb);
        stage.addActor(privacyPolicyButton);

    }

    private void addListner() {

        btnPlay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Analytics are sent only on Android, carrying the count of games played in mode
                // 0.
                if (Gdx.app.getType() == Application.ApplicationType.Android)
                    game.actionresolver.trackAnalytics("game_playing", "four_word", GamePreferenceHandler.getGamesPlayed(0));

                // The next state is installed before this one releases its stages, fonts and
                // textures; the daily and settings buttons keep the same set-then-dispose order.
                gsm.set(new LevelScreen(gsm, game));
                dispose();

            }
        });
        btnDaily.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gsm.set(new DailyScreen(gsm, game));
                dispose();

            }
        });
        btnSetting.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gsm.set(new SettingScreen(gsm, game));
                dispose();

            }
        });

        btnTutotrail.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The menu stays drawn underneath the help popup while input goes to the popup's
                // stage.
                initHelpPopup();
            }
        });

        btnLb.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Signed-in players see the leaderboard; otherwise login starts, and the board is
                // not opened on that click.
                if (game.platformInterface.getSignedIn()) {
                    game.platformInterface.openLeaderBoard();
                } else {
                    game.platformInterface.Login();
                }

            }
        });

        privacyPolicyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.socialHandler.showPrivacyPolicy();

            }
        });
    }

    // Games played in the first three modes, weighted by mode
    private long getScore() {
        long score = 0;
        for (int i = 0; i < 3; i++) {
            // For 4, 0 and 1 games in modes 0 to 2 this totals 400 + 0 + 300 = 700.
            score += GamePreferenceHandler.getGamesPlayed(i) * ((i + 1) * 100);
        }
        return score;
    }

    // Key handling (escape/back ends the game) goes before the given stage
    private void setInputProcessor(final Stage _stage) {
        InputProcessor keyProcessor = new InputAdapter() {

            @Override
            public boolean keyDown(int keycode) {
                if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                    game.socialHandler.finishGame();
                }
                // Always returning false means keys are never consumed here and still reach the
                // stage.
                return false;
            }
        };

        Gdx.input.setCatchBackKey(true);
        // Each call builds a new multiplexer and replaces whatever processor was installed, so the
        // last call wins; render calls this every frame while no popup is visible.
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(keyProcessor);
        im.addProcessor(_stage);
        Gdx.input.setInputProcessor(im);
    }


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
     * Builds a drawable whose sprite is drawn at half opacity, giving a dimmed look.
     */
    private SpriteDrawable getSpriteDrawablePressed(String drawablePath) {

        Sprite sprite = new Sprite(new Texture(drawablePath));
        textures.add(sprite.getTexture());

        sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new SpriteDrawable(getActiveSprite(sprite));
    }

    private Sprite getActiveSprite(Sprite pSprite) {

        // This works on the sprite passed in rather than a copy, so the caller's sprite itself
        // ends up at alpha 0.5.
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

    @Override
    public void render(SpriteBatch sb) {
        // Sprites are drawn first, then the main stage, then at most one popup on top; help takes
        // precedence over review, and review over offer.
        sb.setProjectionMatrix(cam.combined);

        Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);

        sb.begin();

        spGameBg.draw(sb);
        spTitle.draw(sb);
        sb.end();


        // act() without a delta uses the frame time from Gdx.graphics, which drives the play
        // button's pulse.
        stage.act();
        stage.draw();
        if (help != null && help.isVisible()) {
            help.draw(sb);

        } else if (review != null && review.isVisible()) {
            review.draw(sb);
        }else if(offerPopup!=null && offerPopup.isVisible()) {
            offerPopup.draw(sb);

        }else {
            // With no popup visible, input is routed back to the main stage; this is how the menu
            // regains input after a popup hides itself.
            setInputProcessor(stage);
        }
    }


    @Override
    public void resize() {
        // Only the main stage is pointed at the camera again; popup stages keep the camera they
        // were given when created.
        stage.getViewport().setCamera(cam);
    }

    @Override
    public void dispose() {
        // The stages, fonts and textures that this screen made.
        release(stage, stageHelp, stageReview, stageOffer, font, font2);

        // The null checks and the nulled fields mean a second dispose call skips these textures
        // instead of disposing them again.
        if (spGameBg != null) {
            spGameBg.getTexture().dispose();
            spGameBg = null;
        }

        if (spTitle != null) {
            spTitle.getTexture().dispose();
            spTitle = null;
        }

    }
}
