/*
 * Lists every topic category as a scrollable card showing an icon, a name, a completion percentage
 * and a play button, and routes a play click to the game screen for that card's index. The
 * constructor's order matters: fonts must exist before initView builds the card labels, and
 * initSizes and initPositions need the sprites and back button that initView creates. Each texture
 * is made through the helper methods, which record it in the inherited textures list so that
 * dispose can release it with the stage and fonts. Each frame draws the background and header,
 * then the title, then the stage.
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.handler.GlobalVariable;
import com.zenvivik.state.GameStateManager;
import com.zenvivik.state.State;

public class LevelScreen extends State {

    WordBrain game;
    private Stage stage;
    private Sprite spGameBg, spHeaderBg;
    ImageButton btnBack;
    SpriteDrawable spBack, levelBg, playNormal, playActive, progGreen, progWhite, icon, lock_level_layer;


    private BitmapFont font;
    private BitmapFont font2;

    public LevelScreen(GameStateManager gsm, WordBrain _game) {
        super(gsm);
        game = _game;
        stage = new Stage();
        stage.getViewport().setCamera(cam);
        setInputProcessor(stage);
        loadFont();
        initView();
        initSizes();
        initPositions();
        // When the value returned for argument 1 exceeds 2, an ad is shown and getAndSetSession is
        // then called with 0.
        if(game.socialHandler.getAndSetSession(1)>2) {
            game.socialHandler.showAppLovin();

            game.socialHandler.getAndSetSession(0);
        }
    }

    private void setInputProcessor(final Stage _stage) {

        // This handler is added to the multiplexer before the stage, so it sees keys first, and it
        // returns false so the stage still receives them.
        InputProcessor temp = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // The test polls whether Escape or Back is currently held rather than reading
                // keycode, so the event that triggers it is any key-down while one of them is
                // held.
                if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                    gsm.set(new HomeScreenNew(gsm, game));
                    dispose();
                }
                return false;
            }
        };
        // Catching the back key sends Android's back press to this handler instead of letting the
        // system close the app.
        Gdx.input.setCatchBackKey(true);
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(temp);
        im.addProcessor(_stage);
        Gdx.input.setInputProcessor(im);
    }

    private void loadFont() {


        // One generator makes both sizes: 40 for the card labels and 55 for the header title. The
        // generator is disposed once both fonts exist, and the fonts stay with this screen until
        // dispose.
        FileHandle fontFile = Gdx.files.internal("font_file/GOTHICBI_0.TTF");
        FreeTypeFontGenerator generator =
                new FreeTypeFontGenerator(fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter =
                new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameter.size = 40;
        font = generator.generateFont(parameter);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter1 =
                new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameter1.size = 55;
        font2 = generator.generateFont(parameter1);
        generator.dispose();
    }


    private void initView() {
        spGameBg = getSprite("gamescreen/game_bg.png");
        spHeaderBg = getSprite("levelscreen/top_header.png");
        spBack = getSpriteDrawable("gamescreen/back_icon.png");
        progGreen = getSpriteDrawable("per_bar.png");
        progWhite = getSpriteDrawable("per_bar_fill.png");
        lock_level_layer = getSpriteDrawable("lock_level_layer.png");
        btnBack = new ImageButton(spBack);
        levelBg = getSpriteDrawable("levelscreen/level_box.png");
        playNormal = getSpriteDrawable("levelscreen/playnow_button.png");
        playActive = getSpriteDrawable("levelscreen/playnow_button_active.png");

        Stack s;

        Table scrollTable = new Table();


        // One card is built per level, so LEVEL_ICON_ARRY, LEVEL_NAME_ARRY and levelProgress each
        // need at least MAX_LEVEL entries.
        for (int i = 0; i < GlobalVariable.MAX_LEVEL; i++) {

            // The listener below captures this final copy of the loop index.
            final int ind = i;
            // A Stack draws its children on top of one another: background, icon, text, play
            // button and, when present, the lock layer last, so the lock layer receives clicks
            // first.
            s = new Stack();

            ImageButton buttonBG = new ImageButton(levelBg);
            s.add(buttonBG);

            ImageButton buttonIcon = new ImageButton(getSpriteDrawable(GlobalVariable.LEVEL_ICON_ARRY[i]));
            buttonIcon.align(Align.center | Align.left).padLeft(20);
            s.add(buttonIcon);


            GlobalVariable.loadProgress();


            ImageButton bbb = new ImageButton(progGreen);
            ImageButton bbb2 = new ImageButton(progWhite);

            // progress entry has the form "done/total"
            String string = GlobalVariable.levelProgress.get(i);
            String[] strings = string.split("/");

            // Both sides of the entry must parse as integers, or parseInt throws and the screen is
            // not built.
            int percent[] = new int[]{Integer.parseInt(strings[0]),
                    Integer.parseInt(strings[1])};

            // The division is done in double and then truncated; for example, "12/40" gives 30.0,
            // shown as 30%, and "1/3" gives 33.33, shown as 33%.
            Double progress = 100.0 * percent[0] / percent[1];

            TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
            textButtonStyle.font = font;
            textButtonStyle.fontColor = Color.valueOf("13CCD6");
            // The leading spaces move the name clear of the left-aligned icon, and the two
            // newlines put the percentage below it.
            TextButton button = new TextButton("     " + GlobalVariable.LEVEL_NAME_ARRY[i] + "\n\n" + progress.intValue() + "%", textButtonStyle);


            button.pad(10);
            s.add(button);


            ImageButton btn = new ImageButton(playNormal, playActive);
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Indices 0 to 4 open their own screen classes, and indices 5 to 11 open
                    // GameScreenOther with that category's data and index. Any other index only
                    // falls through to super.clicked.
                    if (ind == 0) {
                        gsm.set(new GameScreenFourWord(gsm, game));
                        dispose();
                    } else if (ind == 1) {
                        gsm.set(new GameScreenFiveWord(gsm, game));
                        dispose();
                    } else if (ind == 2) {
                        gsm.set(new GameScreenPicture(gsm, game));
                        dispose();
                    } else if (ind == 3) {
                        gsm.set(new GameScreenActors(gsm, game));
                        dispose();
                    } else if (ind == 4) {
                        gsm.set(new GameScreenTwoWord(gsm, game));
                        dispose();
                    } else if (ind == 5) {
                        gsm.set(new GameScreenOther(gsm, game, GlobalVariable.worldcity_data, ind));
                        dispose();
                    } else if (ind == 6) {
                        gsm.set(new GameScreenOther(gsm, game, GlobalVariable.usa_city_data, ind));
                        dispose();
                    } else if (ind == 7) {
                        gsm.set(new GameScreenOther(gsm, game, GlobalVariable.animal_data, ind));
                        dispose();
                    } else if (ind == 8) {
                        gsm.set(new GameScreenOther(gsm, game, GlobalVariable.bollywood_data, ind));
                        dispose();
                    } else if (ind == 9) {
                        gsm.set(new GameScreenOther(gsm, game, GlobalVariable.bird_data, ind));
                        dispose();
                    }
                    else if (ind == 10) {
                        gsm.set(new GameScreenOther(gsm, game, GlobalVariable.bodypart_data, ind));
                        dispose();
                    }
                    else if (ind == 11) {
                        gsm.set(new GameScreenOther(gsm, game, GlobalVariable.country_data, ind));
                        dispose();
                    }
                    super.clicked(event, x, y);
                }
            });
            // The play button is anchored to the bottom-right of the card, inset from the edges by
            // the padding.
            s.add(btn.align(Align.bottomRight).padBottom(15).padRight(20));


            ImageButton levelLock = new ImageButton(lock_level_layer);
            // A lock layer is added only on first install and only for categories that
            // getGameslock reports as locked. Without first install, every category is marked
            // unlocked, once per card.
            if (game.isFirstInstall) {
                if (GamePreferenceHandler.getGameslock(ind)) {
                    levelLock.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            message();
                        }
                    });
                    s.add(levelLock);
                }
            } else {
                GamePreferenceHandler.putAllGameUnlocked(true);
            }


            scrollTable.add(s);
            // The same top padding is set again on each pass, and row() starts a new row so the
            // cards stack vertically.
            scrollTable.padTop(50);
            scrollTable.row().padTop(50);

        }


        ScrollPane scroller = new ScrollPane(scrollTable);
        // The scroller covers the 720x1158 region below the header, which starts at y 1158 and is
        // 122 tall, together filling the 1280-unit height.
        scroller.setSize(720, 1158);
        scroller.setPosition(0, 0);

        Table table = new Table();
        table.setFillParent(true);

        table.add(scroller).fill().expand();

        stage.addActor(scroller);

    }

    private void message() {
        game.socialHandler.showToast("Play 30% of unlocked game to unlock next category");


    }

    private void initPositions() {


        spGameBg.setPosition(0, 0);
        // The header runs from y 1158 to 1280, the top of the 720x1280 world that initSizes sets.
        spHeaderBg.setPosition(0, 1158);

        // The back button sits inside the header band, above the scroll area.
        btnBack.setPosition(25, 1170);
        stage.addActor(btnBack);

        btnBack.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                gsm.set(new HomeScreenNew(gsm, game));
                dispose();
            }
        });
    }

    private void initSizes() {
        spGameBg.setSize(720, 1280);
        spHeaderBg.setSize(720, 122);
        btnBack.setSize(20, 120);
    }


    /**
     * Registering the texture in textures lets dispose free it, and the same applies to the two
     * drawable helpers below.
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
     * The drawable wraps the half-transparent sprite that getActiveSprite produces.
     */
    private SpriteDrawable getSpriteDrawablePressed(String drawablePath) {
        Sprite sprite = new Sprite(new Texture(drawablePath));
        textures.add(sprite.getTexture());
        sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new SpriteDrawable(getActiveSprite(sprite));
    }

    /**
     * This changes the given sprite in place rather than a copy, so any other user of that sprite
     * also becomes half transparent.
     */
    private Sprite getActiveSprite(Sprite pSprite) {
        Sprite sprite = pSprite;
        Color color = sprite.getColor();
        color.a = 0.5f;
        // libGDX's Sprite needs setColor after its colour has been changed so that the vertex
        // colours pick up the new alpha.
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
        sb.setProjectionMatrix(cam.combined);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        sb.begin();
        spGameBg.draw(sb);
        spHeaderBg.draw(sb);
        sb.end();

        drawText(sb);

        // act runs before draw so that actor actions and the scroll pane's flinging advance every
        // frame.
        stage.act();
        stage.draw();


    }

    @Override
    public void resize() {
        // The stage's viewport is bound to the shared camera again so stage input and drawing stay
        // in the same world coordinates as the sprites.
        stage.getViewport().setCamera(cam);
    }

    @Override
    public void dispose() {
        // The stages, fonts and textures that this screen made.
        release(stage, font, font2);

    }


    /**
     * The title is centred across the full 720 width, with its top at 90 above the header's y,
     * which is 1248.
     */
    private void drawText(SpriteBatch batch) {

        batch.begin();
        // The colour is set on every draw so that no other colour set on font2 carries into the
        // title.
        font2.setColor(Color.WHITE);
        font2.draw(batch, "Topic", 0, 90 + spHeaderBg.getY(), 720, Align.center, true);

        batch.end();
    }


}
