/*
 * Entry point of the game, which passes platform services to the screens and loads all word lists
 * at startup. create loads the word data and seven extra category files, then starts a state stack
 * with HomeScreenNew. Each frame clears the screen, updates and draws the state stack, and then
 * lets the Game base class draw any Screen set through setScreen, so both screen systems can draw
 * in the same frame. Resize events go to the state stack first and then to the base class.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.zenvivik.handler.AndroidActionResolver;
import com.zenvivik.handler.Assets;
import com.zenvivik.handler.SocialIntegrationHandler;
import com.zenvivik.leaderboard.GoogleInterface;
import com.zenvivik.state.GameStateManager;

public class WordBrain extends Game {
	
	private SpriteBatch batch;
	private GameStateManager gsm;

	/**
	 * The default is overwritten by the constructor argument.
	 */
	public boolean isFirstInstall = true;
	public String folder;

	/**
	 * Shared with screens such as SplashScreen, which queue atlases on it and poll it until
	 * loading is done.
	 */
	public AssetManager assetmanager = new AssetManager();

	AndroidActionResolver actionresolver;
    
    public GoogleInterface platformInterface;

	public SocialIntegrationHandler socialHandler;

    public WordBrain(GoogleInterface aInterface, AndroidActionResolver actionresolver, SocialIntegrationHandler socialhandler, boolean isFirstInstall) {
        this.actionresolver = actionresolver;
        platformInterface = aInterface;
        socialHandler = socialhandler;
        this.isFirstInstall = isFirstInstall;
	}

    public boolean isFirstInstall() {
        return isFirstInstall;
    }

    public void setFirstInstall(boolean firstInstall) {
        isFirstInstall = firstInstall;
    }

	private void loadImages() {
		assetmanager.load("pictures/picture1.pack", TextureAtlas.class);
		assetmanager.load("pictures/picture2.pack", TextureAtlas.class);
		assetmanager.load("pictures/picture3.pack", TextureAtlas.class);
	}



	@Override
	public void create () {


		Assets.loadFourWordData();
		Assets.loadTwoWordData();
		Assets.loadFiveWordData();
		Assets.loadPictureWordData();
		Assets.loadHollywoodActorWordData();
		// The second argument is the slot the list is stored under, from 1 to 7 in the order
		// shown.
		Assets.loadOtherData("gamefile/animals.txt",1);
		Assets.loadOtherData("gamefile/Birds.txt",2);
		Assets.loadOtherData("gamefile/Body parts.txt",3);
		Assets.loadOtherData("gamefile/bollywood.txt",4);
		Assets.loadOtherData("gamefile/countries.txt",5);
		Assets.loadOtherData("gamefile/USA cities.txt",6);
		Assets.loadOtherData("gamefile/world cities.txt",7);

		batch = new SpriteBatch();
		gsm = new GameStateManager();
		// Sets the colour every later glClear fills with, opaque red, so any area the current
		// screens leave undrawn shows red.
		Gdx.gl.glClearColor(1, 0, 0, 1);

		gsm.push(new HomeScreenNew(gsm,this));
	}

	@Override
	public void render () {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The state stack is updated with the frame time before it draws, and super.render then
		// draws the current Screen over it.
		gsm.update(Gdx.graphics.getDeltaTime());
		gsm.render(batch);
		super.render();
	}
	
	@Override
	public void resize(int width, int height) {
		gsm.resize();
		super.resize(width,height);
	}
}
