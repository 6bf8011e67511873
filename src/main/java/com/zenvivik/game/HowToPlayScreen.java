/*
 * Shows a help popup image centred over the shared background, with a close button on the popup's
 * top-right corner that returns to HomeScreen. The constructor sets up a camera 100 units tall
 * centred on the origin. show wires input, loads the popup texture and builds the button. resize
 * sizes and places everything from the camera, and render draws the sprites and then the stage.
 * resize depends on sp_bg, sp_popup_bg and btn_cancle, which show creates, so show must run first,
 * as libGDX's Game.setScreen does.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenvivik.handler.Assets;
import com.zenvivik.handler.GamePreferenceHandler;

public class HowToPlayScreen extends MyBaseScreen {

    Sprite sp_bg, sp_popup_bg;
    TextButton btn_cancle;
    TextButton.TextButtonStyle cancle_style;
    WordBrain game;
    public float VIEWPORT_WIDTH, VIEWPORT_HEIGHT;
    OrthographicCamera camera;
    Stage stage;
    BitmapFont font;
    SpriteBatch batch;

    public HowToPlayScreen(WordBrain game) {
        super(game);
        this.game = game;
        // Height stays fixed at 100 world units, and resize recomputes the width to match the
        // window's aspect ratio.
        VIEWPORT_WIDTH = 100;
        VIEWPORT_HEIGHT = 100;
        camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        // With the camera centred on the origin, the visible area runs from minus half to plus
        // half of each dimension, which is why resize places sprites at negative half-sizes.
        camera.position.set(0, 0, 0);
        camera.update();
        stage = new Stage();
        font = Assets.getInstance().font;
        batch = Assets.getInstance().batch;
    }

    @Override
    public void show() {


        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(stage);
        Gdx.input.setInputProcessor(im);
        Gdx.input.setCatchBackKey(true);
        // The count is written only when it is 0, so any other stored count is left as it is.
        if (GamePreferenceHandler.getDownloadGamesCount() == 0) {
            GamePreferenceHandler.putDowloadGamesCount(1);
        }


        // Linear filtering keeps font glyphs smooth when they are scaled to the small world units.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        sp_bg = Assets.getInstance().sp_bg;


        // A new texture is made on each show and released in hide, so each show/hide pair owns
        // exactly one popup texture.
        sp_popup_bg = new Sprite(new Texture("help_popup.jpg"));
        sp_popup_bg.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Sprite sp_cancle = new Sprite(Assets.getInstance().manager.get("pictures/hintscreen.pack", TextureAtlas.class).findRegion("my_close_button"));
        sp_cancle.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The up and down drawables are the same region, so the button shows no pressed state, and
        // its text is empty.
        cancle_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(sp_cancle), new TextureRegionDrawable(sp_cancle), null, font);
        btn_cancle = new TextButton("", cancle_style);

        btn_cancle.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new HomeScreen(game));
            }
        });
    }

    @Override
    public void render(float delta) {
        batch.setProjectionMatrix(camera.combined);
        Gdx.gl.glClearColor(0, 0, 0, 8.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        sp_bg.draw(batch);
        sp_popup_bg.draw(batch);
        batch.end();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Float division keeps the aspect ratio; for example, a 1080x1920 window gives 100 / 1920
        // * 1080 = 56.25 units wide and 100 high.
        camera.viewportWidth = VIEWPORT_HEIGHT / height * width;
        camera.update();
        // Sharing the camera puts the button in the same world units as the sprites.
        stage.getViewport().setCamera(camera);
        sp_bg.setSize(camera.viewportWidth, camera.viewportHeight);
        sp_bg.setPosition(-camera.viewportWidth / 2, -camera.viewportHeight / 2);
        // With a width of 56.25, the popup is 50.625 by 90, and the next line places it at x =
        // -28.125 + 2.8125 = -25.3125, which leaves a 5% margin on every side.
        sp_popup_bg.setSize(camera.viewportWidth * 90f / 100f, camera.viewportHeight * 90f / 100f);
        sp_popup_bg.setPosition(-camera.viewportWidth / 2 + (camera.viewportWidth - sp_popup_bg.getWidth()) / 2, -camera.viewportHeight / 2 + (camera.viewportHeight - sp_popup_bg.getHeight()) / 2);
        // Both dimensions derive from the width, so the button keeps a 12:13 shape on any window.
        btn_cancle.setSize(camera.viewportWidth * 12f / 100f, camera.viewportWidth * 13f / 100f);
        // The button's centre sits on the popup's top-right corner, so half of it overhangs the
        // popup.
        btn_cancle.setPosition(sp_popup_bg.getX() + sp_popup_bg.getWidth() - btn_cancle.getWidth() / 2, sp_popup_bg.getY() + sp_popup_bg.getHeight() - btn_cancle.getHeight() / 2);
        // libGDX's addActor detaches the actor from its current parent first, so repeated resizes
        // keep a single copy on the stage.
        stage.addActor(btn_cancle);
    }

    @Override
    public void hide() {
        // show loads it again.
        sp_popup_bg.getTexture().dispose();
    }
}
