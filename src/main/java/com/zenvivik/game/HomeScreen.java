/*
 * Runs the home menu: background and title sprites drawn through a shared batch, with play, hints,
 * leaderboard and more-apps buttons on a scene2d stage. The sprites and buttons come from the
 * Assets singleton and are fetched in show(), so show() has to run before resize() or render(),
 * which use them. resize() fits everything to a camera 100 units tall whose width follows the
 * window's shape. It then puts the buttons on the stage and restarts their intro animations.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvivik.handler.Assets;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.handler.GlobalVariable;
import com.zenvivik.handler.ReviewHandler;
import com.zenvivik.handler.StoreType;

public class HomeScreen extends MyBaseScreen
{
	WordBrain game;

	public float VIEWPORT_WIDTH;
	public float VIEWPORT_HEIGHT;
	OrthographicCamera camera;


	TextButton btn_play;
	TextButton btn_leaderboard;
	TextButton btn_gethints;
	TextButton btn_moreapps;
	Sprite sp_bg, sp_title;


	TextButton.TextButtonStyle play_style;
	TextButton.TextButtonStyle leaderboard_style;
	TextButton.TextButtonStyle gplus_style;
	TextButton.TextButtonStyle gethints_style;
	TextButton.TextButtonStyle moreapps_style;

	Stage stage;
	BitmapFont font;

	SpriteBatch batch;

	public HomeScreen(WordBrain game) 
	{
		super(game);
		this.game = game;

		VIEWPORT_WIDTH = 100;
		VIEWPORT_HEIGHT = 100;

		camera = new OrthographicCamera (VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
		// With the camera centred on the origin, the view spans minus half to plus half of each
		// dimension, so every layout position in resize starts from minus half the width or
		// height.
		camera.position.set (0, 0, 0);
		camera.update ();

		stage = new Stage ();
		font = new BitmapFont ();
		font.getData().setScale (0.4f, 0.4f);

		batch = Assets.getInstance ().batch;
	}

	@Override
	public void render (float delta) {
		// Background and title are drawn first, then the stage draws the buttons over them;
		// stage.act(delta) is what advances the intro animations.
		batch.setProjectionMatrix (camera.combined);

		Gdx.gl.glClear (Gdx.gl.GL_COLOR_BUFFER_BIT);
		
		batch.begin ();

		sp_bg.draw (batch);
		sp_title.draw (batch);

		batch.end ();

		stage.act (delta);
		stage.draw ();

	}

	@Override
	public void resize (int width, int height) 
	{
		// Keeps the height at 100 and stretches the width to the window's shape: a 1080 by 1920
		// window gives 100 / 1920 * 1080 = 56.25 units across.
		camera.viewportWidth = VIEWPORT_HEIGHT / height * width;
		camera.update ();

		stage.getViewport ().setCamera (camera);

		sp_bg.setSize (camera.viewportWidth, camera.viewportHeight);
		sp_bg.setPosition (-camera.viewportWidth / 2, -camera.viewportHeight / 2);

		// The title is 35% of the view height tall, with its width scaled by its current
		// width-to-height ratio so it keeps its shape; it is centred horizontally, with its bottom
		// edge 70% of the way up from the lower edge.
		sp_title.setSize (((camera.viewportHeight * 35) / 100) * (sp_title.getWidth () / sp_title.getHeight ()), (camera.viewportHeight * 35) / 100);
		sp_title.setPosition (-camera.viewportWidth / 2 + (camera.viewportWidth - sp_title.getWidth ()) / 2, -camera.viewportHeight / 2 + (camera.viewportHeight * 70) / 100);

		// Every button is 11% of the view height tall and keeps its own aspect ratio; since the
		// ratio is read from the current size, repeated resizes do not distort it.
		btn_play.setSize (((camera.viewportHeight * 11) / 100) * (btn_play.getWidth () / btn_play.getHeight ()), (camera.viewportHeight * 11) / 100);
		btn_gethints.setSize (((camera.viewportHeight * 11) / 100) * (btn_gethints.getWidth () / btn_gethints.getHeight ()), (camera.viewportHeight * 11) / 100);
		btn_leaderboard.setSize (((camera.viewportHeight * 11) / 100) * (btn_leaderboard.getWidth () / btn_leaderboard.getHeight ()), (camera.viewportHeight * 11) / 100);
		btn_moreapps.setSize (((camera.viewportHeight * 11) / 100) * (btn_moreapps.getWidth () / btn_moreapps.getHeight ()), (camera.viewportHeight * 11) / 100);

		// Buttons stack downward from the title, centred: with the title bottom at 20, the 11-unit
		// play button sits at 20 - 11 - 3.85 = 5.15, and the next button down sits at 5.15 - 11 -
		// 2.75 = -8.6.
		btn_play.setPosition (-camera.viewportWidth / 2 + (camera.viewportWidth - btn_play.getWidth ()) / 2, sp_title.getY () - btn_play.getHeight () - (btn_play.getHeight () * 35) / 100);
		btn_leaderboard.setPosition (-camera.viewportWidth / 2 + (camera.viewportWidth - btn_leaderboard.getWidth ()) / 2, btn_play.getY () - btn_gethints.getHeight () - (btn_play.getHeight () * 25) / 100);
		btn_gethints.setPosition (-camera.viewportWidth / 2 + (camera.viewportWidth - btn_gethints.getWidth ()) / 2, btn_leaderboard.getY () - btn_leaderboard.getHeight () - (btn_play.getHeight () * 25) / 100);
		btn_moreapps.setPosition (-camera.viewportWidth / 2 + (camera.viewportWidth - btn_moreapps.getWidth ()) / 2, btn_gethints.getY () - btn_moreapps.getHeight () - (btn_play.getHeight () * 25) / 100);

		stage.addActor (btn_play);

		stage.addActor (btn_gethints);
		// Leaderboard and more-apps join the stage only for the Google store build; otherwise they
		// are sized and animated here but not added to this stage.
		if (StoreType.GOOGLESTORE) {
			stage.addActor (btn_leaderboard);
			stage.addActor (btn_moreapps);
		}

		// A centred origin plus transform lets scale actions grow a button about its middle rather
		// than its lower-left corner.
		btn_play.setOrigin (btn_play.getWidth () / 2, btn_play.getHeight () / 2);
		btn_play.setTransform (true);

		btn_leaderboard.setOrigin (btn_leaderboard.getWidth () / 2, btn_leaderboard.getHeight () / 2);
		btn_leaderboard.setTransform (true);

		btn_gethints.setOrigin (btn_gethints.getWidth () / 2, btn_gethints.getHeight () / 2);
		btn_gethints.setTransform (true);

		btn_moreapps.setOrigin (btn_moreapps.getWidth () / 2, btn_moreapps.getHeight () / 2);
		btn_moreapps.setTransform (true);

		addAction ();
	}

	private void addAction () {


		// Old actions are cleared so each resize restarts the intro instead of stacking onto one
		// still running; resize has just reset the positions, so the move-down/move-up pairs land
		// back on the layout spot.
		btn_play.clearActions ();
		btn_leaderboard.clearActions ();
		btn_gethints.clearActions ();
		btn_moreapps.clearActions();
		// The play button snaps to 20% scale (zero duration), waits half a second, then bounces to
		// full size over one second.
		btn_play.addAction (Actions.sequence (Actions.scaleTo (0.2f, 0.2f, 0, Interpolation.bounceOut), Actions.delay (0.5f), Actions.scaleTo (1f, 1f, 1, Interpolation.bounceOut),
				Actions.delay (1.5f), Actions.visible (true)));
		// The other buttons jump a full view height down and slide back up over one second,
		// starting after 0.2, 0.4 and 0.6 seconds so they arrive one after another.
		btn_leaderboard.addAction (Actions.sequence (Actions.moveBy (0, -camera.viewportHeight), Actions.delay (0.2f), Actions.moveBy (0, camera.viewportHeight, 1, Interpolation.bounceIn),
				Actions.delay (0), Actions.visible (true)));
		btn_gethints.addAction (Actions.sequence (Actions.moveBy (0, -camera.viewportHeight), Actions.delay (0.4f), Actions.moveBy (0, camera.viewportHeight, 1, Interpolation.bounceIn),
				Actions.delay (0), Actions.visible (true)));
		btn_moreapps.addAction (Actions.sequence (Actions.moveBy (0, -camera.viewportHeight), Actions.delay (0.6f), Actions.moveBy (0, camera.viewportHeight, 1, Interpolation.bounceIn),
				Actions.delay (0), Actions.visible (true)));
	}

	
	@Override
	public void show () {
		Assets.loadFourWordData ();
		Assets.loadFiveWordData ();
		Assets.loadPictureWordData ();

		Assets.loadHollywoodActorWordData ();

		Assets.rgisterAssets(game);
		Gdx.input.setCatchBackKey(true);

		font.getRegion ().getTexture ().setFilter (Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// Escape or back key quits the application
		InputProcessor keyProcessor = new InputAdapter () {

			@Override
			public boolean keyDown (int keycode)
			{
				// The shared assets are disposed and then the JVM is ended directly; false is
				// returned, so the event is not marked handled.
				if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK))
				{
					Assets.getInstance ().dispose ();
					System.exit(0);
				}
				return false;
			}
		};

		// The stage is asked first, so scene2d handles button touches; keys it does not handle
		// fall through to the key processor.
		InputMultiplexer multiplexer = new InputMultiplexer (stage, keyProcessor);
		Gdx.input.setInputProcessor (multiplexer);
		Gdx.input.setCatchBackKey(true);

		sp_bg = Assets.getInstance ().sp_bg;
		sp_title = Assets.getInstance ().sp_title;
		
		btn_play = Assets.getInstance ().btn_play;


		btn_play.addListener (new ClickListener () 
		{

			@Override
			public void clicked (InputEvent event, float x, float y) {
				game.setScreen (new MyLevelScreen(game));
			}

		});

		btn_gethints = Assets.getInstance ().btn_gethints;

		btn_gethints.addListener (new ClickListener () 
		{

			@Override
			public void clicked (InputEvent event, float x, float y) {

				game.setScreen (new HowToPlayScreen(game));
			}

		});


		btn_leaderboard = Assets.getInstance ().btn_leaderboard;

		btn_leaderboard.addListener (new ClickListener () 
		{

			@Override
			public void clicked (InputEvent event, float x, float y) {

				// Signed-in players submit the weighted total from getScore(); anyone else is sent
				// to login, and nothing is submitted on that click.
				if(game.platformInterface.getSignedIn ()) {
					game.platformInterface.submitScore (getScore());
				}else {
					game.platformInterface.Login ();
				}
			}

		});

		btn_moreapps = Assets.getInstance().btn_moreapps;

		btn_moreapps.addListener (new ClickListener ()
		{

			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				ReviewHandler.startMoreApp ();
			}

		});

		// The music starts only when it is not already playing, so coming back to this screen does
		// not restart the track.
		if (!Assets.getInstance ().backgroundMusic.isPlaying ())
			GlobalVariable.playBgMusic ();
		
	}

	// Games played in the first three modes, weighted by mode
	private long getScore() {
		long score = 0;
		for(int i = 0; i < 3; i++) {
			// For 2, 1 and 3 games in modes 0 to 2 this gives 2*100 + 1*200 + 3*300 = 1100.
			score += GamePreferenceHandler.getGamesPlayed(i) * ((i + 1) * 100);
		}
		return score;
	}
	
	@Override
	public void hide () {

	}

}
