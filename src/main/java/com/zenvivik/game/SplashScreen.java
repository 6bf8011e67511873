/*
 * Shows a splash image while the shared AssetManager loads the game's texture atlases a step at a
 * time, then loads the word data and switches to the home screen. The constructor queues the
 * atlases, and each render call advances loading until it finishes. On Android the constructor
 * also advances a session counter for purchased users and starts ads. The splash texture is made
 * in show and released in hide, together with the batch and font.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.zenvivik.handler.Assets;
import com.zenvivik.handler.GamePreferenceHandler;

public class SplashScreen extends MyBaseScreen {

    Sprite sp_bg;
    int counter = 0;

    /**
     * World units for the camera; the height stays at 100 and resize recomputes the width from the
     * window's aspect ratio.
     */
    public float VIEWPORT_WIDTH = 100.0f;
    public float VIEWPORT_HEIGHT = 100.0f;
    private SpriteBatch batch = new SpriteBatch();
    AssetManager manager;
    OrthographicCamera camera;
    BitmapFont font;


    public SplashScreen(WordBrain game) {
        super(game);
        manager = game.assetmanager;
        loadImages();

        // The camera is centred on the origin, so resize places the background at minus half the
        // viewport size to make it fill the view.
        camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        camera.position.set(0, 0, 0);
        camera.update();
        font = new BitmapFont();

        if (Gdx.app.getType()== Application.ApplicationType.Android) {

            // For purchased users the stored offer count cycles through 0 to 8: a stored 8 becomes
            // 9, which the check below turns back into 0.
            if (game.actionresolver.isPurchased()){
                GamePreferenceHandler.putGameSessionOfferGameCount(GamePreferenceHandler.getGameSessionOfferGameCount() + 1);
                if (GamePreferenceHandler.getGameSessionOfferGameCount() >= 9) {
                    GamePreferenceHandler.putGameSessionOfferGameCount(0);
                }
            }

        }

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            game.actionresolver.initializeAds();
        }

    }



    /**
     * Only queues the atlases on the shared manager; nothing loads until render calls update.
     */
    private void loadImages() {
        // Queue the texture atlases for asynchronous loading
        manager.load("pictures/picture1.pack", TextureAtlas.class);
        manager.load("pictures/picture2.pack", TextureAtlas.class);
        manager.load("pictures/picture3.pack", TextureAtlas.class);
        manager.load("pictures/my_home.pack", TextureAtlas.class);
        manager.load("pictures/my_game.pack", TextureAtlas.class);
        manager.load("pictures/hintscreen.pack", TextureAtlas.class);
        manager.load("pictures/my_offer.pack", TextureAtlas.class);
        manager.load("pictures/hollywood1.pack", TextureAtlas.class);
        manager.load("pictures/hollywood2.pack", TextureAtlas.class);
        manager.load("pictures/hollywood3.pack", TextureAtlas.class);
    }

    @Override
    public void render(float delta) {

        // Each update loads part of the queue; the word data, asset registration and screen change
        // run only once every queued atlas is ready.
        if (manager.update()){ // Load some, will return true if done loading
            Assets.loadFourWordData();
            Assets.loadFiveWordData();
            Assets.loadPictureWordData();
            Assets.loadHollywoodActorWordData();
            Assets.rgisterAssets(game);
            // Switching screens makes the Game call hide on this screen, which releases the splash
            // resources.
            game.setScreen(new HomeScreen(game));
        }
        else {
            batch.setProjectionMatrix(camera.combined);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batch.begin();
            sp_bg.draw(batch);
            batch.end();
        }
        counter ++;
    }

    @Override
    public void resize(int width, int height) {
        // Keeps the height at 100 units and scales the width to the window; a 1080 by 1920 window
        // gives 100 / 1920 * 1080 = 56.25 units.
        camera.viewportWidth = (VIEWPORT_HEIGHT / height) * width;
        camera.update();

        // The sprite takes the full viewport size and is offset by half of it, so it covers the
        // centred camera exactly.
        sp_bg.setSize(camera.viewportWidth, camera.viewportHeight);
        sp_bg.setPosition(-camera.viewportWidth/2, -camera.viewportHeight/2);

    }

    @Override
    public void show() {
        // Linear filtering smooths the image as it is stretched to the viewport in resize.
        sp_bg = new Sprite( new Texture("splash_screen.png"));
        sp_bg.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public void hide() {
        // The splash is not shown again: show's texture, the batch and the font go.
        sp_bg.getTexture().dispose();
        batch.dispose();
        font.dispose();
    }


}
