/*
 * Runs one screen of a picture word puzzle: it shows a picture, sixteen letter tiles built from
 * the puzzle's wrong word, and one answer slot per letter of the correct word. Tile touches and
 * drags record tile numbers into gameTouchedArray and show their letters in the slots. Each touch
 * release compares the slots with the correct word: a mismatch clears them, a match makes the
 * tiles fall and starts a frame counter in render that loads the next puzzle. Hints, a timed offer
 * popup, and ad and review prompts are layered on top and driven by counters kept in
 * GamePreferenceHandler. The constructor, then show, then resize must run in that order, since
 * each step uses fields the one before it sets.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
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
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenvivik.handler.Assets;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.handler.GlobalVariable;
import com.zenvivik.handler.StoreType;
import com.zenvivik.handler.Word;

import java.util.Calendar;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class GameScreenPic extends MyBaseScreen implements InputProcessor {

	TextButton.TextButtonStyle btn_active_small_style;
	TextButton btn_gethint,btn_offer;
	TextureRegion currentFrame;
	Sprite sp_pic_border;
	float stateTime;
	TextButton btn_hint;
	TextButton.TextButtonStyle btn_small_style;
	TextButton.TextButtonStyle btn_active_style;
	
	/**
	 * One entry per answer slot holding the 1-based number of the tile chosen for it, so 0 means
	 * the slot is still empty; setAnswerText and checkGame subtract 1 to reach the letter in
	 * wrongWord.
	 */
	private int[] gameTouchedArray;
	
	Sprite sp_bg;
	Sprite sp_header;
	Sprite sp_line_up;
	Sprite sp_line_down;
	
	TextButton.TextButtonStyle btn_style;
	/**
	 * The sixteen letter tiles in a 4 by 4 grid; tile i shows wrongWord.charAt(i).
	 */
	TextButton[] btns = new TextButton[16];

	/**
	 * wrongWord supplies the tile letters and correctWord the answer; checkGame compares them
	 * without regard to case.
	 */
	String wrongWord = "";
	String correctWord = "";
	/**
	 * Rebuilt for each puzzle with one slot per letter of correctWord; its elements stay null
	 * until addSmallButtons fills them.
	 */
	TextButton[] btns_small;
	
	boolean isGameCompleted = false;
	boolean showAnswer = false;
	Vector3 touch = new Vector3();
	/**
	 * Next answer slot to fill, from 0 up to gameTouchedArray.length; touches and hints both
	 * advance it, and wrongAction and correctWordAction reset it.
	 */
	int index = 0;
	/**
	 * Once set, touchDragged can add tiles; nothing shown here sets it back to false.
	 */
	boolean gameAreaTouched = false;
	
	/**
	 * While either flag is set, touchUp skips checkGame; the next tile touch clears both.
	 */
	boolean isGetHintClicked = false;
	boolean isShowHintClicked = false;
	boolean isWrong = false;
	boolean isCorrect = false;
	WordBrain game;
	private int gameIndex = 0;
	
	public float VIEWPORT_WIDTH , VIEWPORT_HEIGHT;
	OrthographicCamera camera;
	Stage stage;
	Stage stage_offer;
	Animation anim_offer;
	BitmapFont font;
	BitmapFont font2;
	SpriteBatch batch;
	Sprite sp_pic, sp_trans, sp_offer,sp_offer_bg;
	float x_touched , y_touched , max_wid , max_hgt,max_small_wid , max_small_hgt;
	TextButton.TextButtonStyle pic_style;
	TextButton btn_pic;
	/**
	 * Counts the render frames since a solved puzzle's answer animation started; finishGame loads
	 * the next puzzle once it passes 200.
	 */
	int showAnswerCount = 0;
	TextButton.TextButtonStyle gethint_style,hint_style;
	/**
	 * Number of leading answer slots filled by hints in this puzzle; wrongAction keeps those slots
	 * and correctWordAction resets it to 0.
	 */
	private int hintUsedForCurrentGame = 0;
	boolean isAllGameFinished = false;
	boolean isToShowOffer = false;
	boolean isToShowOfferPopup = false;
	/**
	 * Next local midnight, used as the offer countdown's target.
	 */
	Calendar cal;
	
	public GameScreenPic(WordBrain aGame) {
		super(aGame);
		game = aGame;
		// The camera height stays 100 world units; resize sets the width to match the screen's
		// aspect ratio.
		VIEWPORT_WIDTH = 100.0F;
		VIEWPORT_HEIGHT = 100.0F;
		camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
		camera.position.set(0f, 0f, 0);
		camera.update();
		stage = new Stage();
		stage_offer  = new Stage();
		// Five frames per second, looping, for the offer icon.
		float frameDuration = 1f/5f;
		anim_offer = new Animation(frameDuration,Assets.getInstance().offer_anim_rgn);
		anim_offer.setPlayMode(Animation.PlayMode.LOOP);
		FileHandle fontFile = Gdx.files.internal("fonts/GOTHIC.TTF");
		FreeTypeFontGenerator generator  = new FreeTypeFontGenerator(fontFile);
		FileHandle fontFile1 = Gdx.files.internal("fonts/GOTHICB.TTF");
		FreeTypeFontGenerator generator1  = new FreeTypeFontGenerator(fontFile1);
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 20;
		FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter1.size = 80;
		font = generator1.generateFont(parameter);
		font2 = generator.generateFont(parameter1);
		// The fonts are generated at pixel sizes and scaled into the 100-unit camera: 20 × 0.15
		// gives 3 units and 80 × 0.06 gives 4.8 units.
		font.getData().setScale(0.15f,0.15f);
		font2.getData().setScale(0.06f,0.06f);
		batch = Assets.getInstance().batch;
		sp_pic = new Sprite(Assets.getInstance().manager.get("pictures/picture1.pack", TextureAtlas.class).findRegion("1"));
		sp_pic.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		pic_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_pic)), new TextureRegionDrawable(new TextureRegion(sp_pic)), null, font);
		btn_pic = new TextButton("",pic_style);
		btn_pic.addListener(new ClickListener(){
		      @Override
		      public void clicked(InputEvent arg0, float arg1, float arg2) {
		      }});
		// This sizes btns_small and gameTouchedArray, but the slot buttons themselves are created
		// later, in show.
		startNewGame();
	}

	private void startNewGame() {		
		if(GlobalVariable.picture_word_data.size() > 0){
			// The count of finished games in mode 2 doubles as the index of the next puzzle; once
			// it reaches the list size, render switches to ComingSoonScreen.
			if(GamePreferenceHandler.getGamesPlayed(2) < GlobalVariable.picture_word_data.size()){
				gameIndex = GamePreferenceHandler.getGamesPlayed(2);
				Word word = GlobalVariable.picture_word_data.get(gameIndex);
				wrongWord = word.getWrongWord();
				correctWord = word.getCorrectWord();
				// Each atlas holds 20 pictures; for example, gameIndex 45 gives i = 2, so region
				// "46" is read from picture3.pack.
				int i = gameIndex/20;
				TextureRegion rgn = Assets.getInstance().manager.get("pictures/picture"+(i+1)+".pack", TextureAtlas.class).findRegion(""+(gameIndex+1));
				sp_pic.setRegion(rgn);
				sp_pic.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				// Only the button style's up drawable is replaced, so the picture button shows the
				// new picture.
				pic_style.up = new TextureRegionDrawable(new TextureRegion(sp_pic));
				// Fresh arrays for the new word length; removeSmallButtons must already have taken
				// the old slot actors off the stage.
				btns_small = new TextButton[correctWord.length()];
				gameTouchedArray = new int[correctWord.length()];
			}else{
				isAllGameFinished = true;
			}
		}
		// Each of these counters advances once per puzzle start.
		if(Application.ApplicationType.Android == Gdx.app.getType())
			checkAdsDisplay();
		// checkOfferDisplay runs only while this preference reads 0.
		if(GamePreferenceHandler.getGameSessionOfferGameCount() == 0)
			checkOfferDisplay();
		// Only on Google store builds, and only until the review popup has been clicked.
		if(!GamePreferenceHandler.getReviewClickedPopupStatus() && StoreType.GOOGLESTORE)
			checkReviewDisplay();
	}

	@Override
	public void render(float delta) {
		// The screen is switched; setScreen hid and disposed this screen's stage.
		if(isAllGameFinished){
			game.setScreen(new ComingSoonScreen(game, 2));
			return;
		}
		// The static sprites go down first, the stage's buttons next, and the offer icon and popup
		// last, so the popup covers everything.
		batch.setProjectionMatrix(camera.combined);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		sp_bg.draw(batch);
		sp_header.draw(batch);
		sp_line_up.draw(batch);
		sp_line_down.draw(batch);
		sp_pic_border.draw(batch);
		batch.end();
		// Called once per frame after a correct answer until finishGame's frame count passes 200.
		if(showAnswer)
			finishGame();
		// The label shows one less than the stored count, matching showHint, which spends a hint
		// only while the count is above 1.
		btn_hint.setText(""+(GamePreferenceHandler.getHintCount() -1));
		stage.act(delta);
		stage.draw();
		if(isToShowOffer)
			drawOfferAnimation();
		if(isToShowOfferPopup)
			drawOfferPopup();
	}


	/**
	 * Returns the first tile whose letter equals c, so for repeated letters the earliest tile
	 * wins; a letter with no tile gives 0.
	 */
	private int getIndex(char c){
		for (int i = 0; i < wrongWord.length(); i++) {
			if(wrongWord.charAt(i) == c)
				return i;
		}
		return 0;
	}
	
	/**
	 * Drops every tile downward by one viewport height; bottom rows start sooner because the delay
	 * shrinks as the row number grows.
	 */
	private void addAction() {
		for (int i = 0; i < btns.length; i++) {
			btns[i].clearActions();
		}
		for (int i = 0; i < btns.length; i++) {
			btns[i].setOrigin(btns[i].getWidth()/2, btns[i].getHeight()/2);
			btns[i].setTransform(true);			
			// Row = i / 4, so tile 0 (row 0) waits 0.8 s and tile 12 (row 3) waits 0.2 s before
			// its 2 s bounce fall.
			btns[i].addAction(sequence(rotateBy(10),delay(0.2f *(4 - i/4)),moveBy(0,-camera.viewportHeight,2,Interpolation.bounceOut),delay(1.5f * (4 - i/4)),visible(true))); 
			// Starts the slot animation, which also sets showAnswer, exactly once after every tile
			// has its action.
			if(i == (btns.length -1))
				showAnswerAnimation();	
		}
	}
	
	/**
	 * Must run while btns_small still refers to the old puzzle's slots; startNewGame replaces the
	 * array.
	 */
	private void removeSmallButtons(){
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].remove();
		}
	}
	
	/**
	 * Counts render frames after a solve and, on passing 200 (about 3.4 s at 60 fps), builds the
	 * next puzzle.
	 */
	private void finishGame(){
		isGameCompleted = false;
		showAnswerCount++;
		if(showAnswerCount > 200){
			showAnswerCount = 0;
			showAnswer = false;
			gameIndex++;
			// The order is needed: remove the old slots, load the new word and arrays, relabel the
			// tiles, create the new slot buttons, then size and place them.
			removeSmallButtons();
			startNewGame();
			initGameButtons();
			addSmallButtons();
			initGameSmallButons();
		}
		
	}

	/**
	 * Restarts a bounce animation on every answer slot, then arms finishGame's frame counter
	 * through showAnswer.
	 */
	private void showAnswerAnimation() {
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].clearActions();
		}
		
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].setOrigin(btns_small[i].getWidth()/2, btns_small[i].getHeight()/2);
			btns_small[i].setTransform(true);
			btns_small[i].addAction(sequence(scaleTo(1, 1, 1.5f, Interpolation.bounceOut),delay(0f),scaleTo(1, 1, 1f, Interpolation.bounceOut),delay(1f),visible(true)));
		}	
		showAnswer = true;
	}

	@Override
	public void resize(int width, int height) {
		// The width follows the aspect ratio with the height fixed at 100; for example, a 1080 ×
		// 1920 screen gives 100 / 1920 × 1080 = 56.25.
		camera.viewportWidth= (VIEWPORT_HEIGHT / (float) height) * (float)width;
		camera.update();
		// Both stages share this camera, so stage actors and batch sprites use the same world
		// coordinates.
		stage.getViewport().setCamera(camera);
		stage_offer.getViewport().setCamera(camera);
		sp_bg.setSize(camera.viewportWidth, camera.viewportHeight);
		sp_bg.setPosition(-camera.viewportWidth/2, -camera.viewportHeight/2);
		// Each setSize here keeps the current aspect ratio: the new width is the new height times
		// width / height. The border's height is 30% of the viewport width.
		sp_pic_border.setSize(camera.viewportWidth * 30/100 * (sp_pic_border.getWidth()/sp_pic_border.getHeight()),camera.viewportWidth*30/100);
		sp_pic_border.setPosition(-camera.viewportWidth/2 + (camera.viewportWidth - sp_pic_border.getWidth())/2, (camera.viewportHeight/2) - sp_pic_border.getHeight() - (camera.viewportHeight*1/100));
		btn_pic.setSize(camera.viewportWidth * 24/100 * (sp_pic.getWidth()/sp_pic.getHeight()),camera.viewportWidth*24/100);
		btn_pic.setPosition(sp_pic_border.getX() + (sp_pic_border.getWidth() - btn_pic.getWidth())/2,sp_pic_border.getY() + (sp_pic_border.getHeight() - btn_pic.getHeight())/2);
		sp_header.setSize(camera.viewportHeight * 15/100 * (sp_header.getWidth()/sp_header.getHeight()),camera.viewportHeight*15/100);
		sp_header.setPosition(-camera.viewportWidth/2 + (camera.viewportWidth - sp_header.getWidth())/2, sp_pic_border.getY() + (sp_pic_border.getHeight() - sp_header.getHeight())/2);
		sp_line_up.setSize(camera.viewportHeight * 3/100 * (sp_line_up.getWidth()/sp_line_up.getHeight()),camera.viewportHeight*3/100);
		sp_line_up.setPosition(-camera.viewportWidth/2 + (camera.viewportWidth - sp_line_up.getWidth())/2, sp_pic_border.getY() - (camera.viewportWidth*24/100) - sp_line_up.getHeight());
		btn_gethint.setSize(camera.viewportHeight * 8/100 * (btn_gethint.getWidth()/btn_gethint.getHeight()),camera.viewportHeight*8/100);
		// The get-hint button is centered in the gap between the header's left edge and the
		// border's left edge; the hint button is placed the same distance to the right of the
		// border.
		btn_gethint.setPosition(sp_header.getX() + (sp_pic_border.getX() - sp_header.getX() - btn_gethint.getWidth())/2, sp_header.getY() + (sp_header.getHeight() - btn_gethint.getHeight())/2);
		btn_hint.setSize(camera.viewportHeight * 8/100 * (btn_hint.getWidth()/btn_hint.getHeight()),camera.viewportHeight*8/100);
		btn_hint.setPosition((sp_pic_border.getX() + sp_pic_border.getWidth()) + (sp_pic_border.getX() - sp_header.getX() - btn_gethint.getWidth())/2, sp_header.getY() + (sp_header.getHeight() - btn_gethint.getHeight())/2);
		// These must run after sp_line_up is placed, since the tiles hang below it; sp_line_down
		// must come after, since it uses the tile height.
		initOfferPopup();
		initGameButtons();
		initGameSmallButons();
		sp_line_down.setSize(camera.viewportHeight * 3/100 * (sp_line_up.getWidth()/sp_line_up.getHeight()),camera.viewportHeight*3/100);
		// Puts the lower line under the fourth tile row: four steps of tile height plus a third,
		// plus one extra third-height gap.
		sp_line_down.setPosition(-camera.viewportWidth/2 + (camera.viewportWidth - sp_line_up.getWidth())/2, sp_line_up.getY() - (sp_line_up.getHeight()) - (btns[0].getHeight()/3) - ( (btns[0].getHeight() + (btns[0].getHeight()/3)) * 4));
		
	}

	
	/**
	 * Fills the first empty slot with its correct letter and records the earliest tile with that
	 * letter, as if the player had picked it.
	 */
	private void showHint(){
		// Needs a stored count of at least 2, because the label shows count - 1; at a shown 0 the
		// hint popup opens instead.
		if(GamePreferenceHandler.getHintCount() > 1){
			for (int i = 0; i < btns_small.length; i++) {
				if(btns_small[i].getText().length() == 0){
					btns_small[i].setText(""+correctWord.charAt(i));
					btns_small[i].setStyle(btn_active_small_style);
					btns_small[i].padBottom(2f);
					int idx = getIndex(correctWord.charAt(i));
					// Stores the 1-based tile number, like a touch does, so checkGame can test it
					// against the correct letter.
					gameTouchedArray[index] = idx+1;
					index++;
					// Only a hint that fills a slot is paid for.
					hintUsedForCurrentGame++;
					GamePreferenceHandler.putHintCount(GamePreferenceHandler.getHintCount()-1);
					btn_hint.setText(""+(GamePreferenceHandler.getHintCount() -1));
					break;
				}
			}
			// A hint that fills the last slot checks the word at once, since no touch release will
			// follow it.
			if(index >= gameTouchedArray.length)
				checkGame();
		}else
			game.actionresolver.showHintPopup();
	}
	
	@Override
	public void show() {
		// A stored 0 is reset to 6, so the label reads 5.
		if(GamePreferenceHandler.getHintCount() == 0)
			GamePreferenceHandler.putHintCount(6);
		InputProcessor temp = new InputAdapter(){
	         @Override
	         public boolean keyDown(int keycode) {
	        	 // ESC or Android back returns to the level screen and then runs the level ad
	        	 // check.
	        	 if(Gdx.input.isKeyPressed(Keys.ESCAPE)  || Gdx.input.isKeyPressed(Keys.BACK)){
					game.setScreen(new MyLevelScreen(game));
					checkLevelAdsDisplay();
				}
	             return false;
	         }
	     };
		// This screen sees events first, and every touch and key handler here returns false, so
		// the key adapter and both stages still get each event.
		InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(this);
        im.addProcessor(temp);
        im.addProcessor(stage);
        im.addProcessor(stage_offer);
        Gdx.input.setInputProcessor(im);
		// Without this, Android back would go to the system and the key handler above would never
		// see it.
		Gdx.input.setCatchBackKey(true);
		
		
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font2.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		sp_bg = Assets.getInstance().sp_game_bg;
		sp_header = Assets.getInstance().sp_game_header;
		sp_line_up = Assets.getInstance().sp_line_up;
		sp_line_down = Assets.getInstance().sp_line_down;
		sp_pic_border = Assets.getInstance().sp_pic_border;
		Sprite sp_gethint = new Sprite(Assets.getInstance().manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_get_hint_button"));
		sp_gethint.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		gethint_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_gethint)), new TextureRegionDrawable(sp_gethint), null, font);
		btn_gethint = new TextButton("Get Hint",gethint_style);
		btn_gethint.addListener(new ClickListener(){
	      @Override
	      public void clicked(InputEvent arg0, float arg1, float arg2) {
	      }});
		btn_gethint.padBottom(2f);
		Sprite sp_hint = new Sprite(Assets.getInstance().manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_hint_button"));
		sp_hint.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Sprite sp_hint_active = new Sprite(Assets.getInstance().manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_hint_button_active"));
		sp_hint_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		hint_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(sp_hint), new TextureRegionDrawable(sp_hint_active), null, font);
		btn_hint = new TextButton("  "+(GamePreferenceHandler.getHintCount() -1),hint_style);
		btn_hint.addListener(new ClickListener(){
		      @Override
		      public void clicked(InputEvent arg0, float arg1, float arg2) {
		    	  // This flag, set when the hint button is clicked, keeps touchUp from checking
		    	  // the word until the next tile touch clears it.
		    	  isShowHintClicked = true;
		    	  showHint();	
		    	  setPadd();
		      }});
		btn_hint.padBottom(2f);
		stage.addActor(btn_gethint);
		stage.addActor(btn_hint);
		Sprite sp_btn = new Sprite(new Texture("my_normal_tile.png"));
		sp_btn.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Sprite sp_btn_active = new Sprite(new Texture("my_normal_tile_active.png"));
		sp_btn_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		btn_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_btn)), new TextureRegionDrawable(sp_btn), null, font2);
		btn_active_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(sp_btn_active), new TextureRegionDrawable(sp_btn_active), null, font2);
		btn_style.fontColor = Color.BLACK;
		// Every tile is on the stage before the picture button, so the picture draws above them.
		for (int i = 0; i < btns.length; i++) {
			btns[i] = new TextButton("",btn_style);
			btns[i].padBottom(1f);
			stage.addActor(btns[i]);
		}
		stage.addActor(btn_pic);
		Sprite sp_small = new Sprite(new Texture("my_small_tile.png"));
		sp_small.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Sprite sp_small_active = new Sprite(new Texture("my_small_tile_active.png"));
		sp_small_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		btn_small_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(sp_small), new TextureRegionDrawable(sp_small), null, font);
		btn_active_small_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(sp_small_active), new TextureRegionDrawable(sp_small_active), null, font);
		btn_small_style.fontColor = Color.BLACK;
		// Fills the slot array that startNewGame created in the constructor.
		addSmallButtons();
	}

	/**
	 * Rebuilt on every resize, since its sizes depend on the camera; it also resets the countdown
	 * target.
	 */
	private void initOfferPopup(){
		sp_offer = new Sprite(Assets.getInstance().offer_anim_rgn[0]);
		sp_offer.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		sp_offer.setSize(camera.viewportHeight * 10/100 * (sp_offer.getWidth()/sp_offer.getHeight()),camera.viewportHeight*10/100);
		// The animated offer icon sits over the upper line, above the tile grid.
		sp_offer.setPosition(-camera.viewportWidth/2 + (camera.viewportWidth  - sp_offer.getWidth())/2, sp_line_up.getY());
		sp_trans = new Sprite(new Texture("my_transparent_bg.png"));
		sp_trans.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		sp_trans.setSize(camera.viewportWidth,camera.viewportHeight);
		sp_trans.setPosition(-camera.viewportWidth/2 , -camera.viewportHeight/2);
		sp_offer_bg = new Sprite(new Texture("pictures/offer_popup.png"));
		sp_offer_bg.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		sp_offer_bg.setSize(camera.viewportHeight * 70/100 * (sp_offer_bg.getWidth()/sp_offer_bg.getHeight()),camera.viewportHeight*70/100);
		sp_offer_bg.setPosition(-camera.viewportWidth/2 + (camera.viewportWidth  - sp_offer_bg.getWidth())/2, -camera.viewportHeight/2+ (camera.viewportHeight  - sp_offer_bg.getHeight())/2);
		Sprite sp_btn_pay = new Sprite(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_button"));
		Sprite sp_btn_pay_active = new Sprite(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_button_active"));
		sp_btn_pay.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		sp_btn_pay_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		TextButton.TextButtonStyle btn_pay_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_btn_pay)), new TextureRegionDrawable(sp_btn_pay_active), null, font);
		btn_pay_style.fontColor = Color.YELLOW;
		btn_offer = new TextButton("  $ 3.99" ,btn_pay_style);
		btn_offer.addListener(new ClickListener(){
		      @Override
		      public void clicked(InputEvent arg0, float arg1, float arg2) {
		    	  // stage_offer always takes input; the button counts only while the popup is drawn.
		    	  if(!isToShowOfferPopup)
		    		  return;
		    	  game.actionresolver.trackAnalytics("buy through offer", "3.99 $", 1L);
		    	  GlobalVariable.stopTimerMusic();
		    	  game.socialHandler.inAppPurchase(3);
		    	  isToShowOfferPopup = false;	
		    	  isToShowOffer = false;
		      }});
		// Height is 12% of the viewport; the button is centered horizontally and sits 5% above the
		// popup's bottom.
		btn_offer.setSize(camera.viewportHeight * 12/100 * (btn_offer.getWidth()/btn_offer.getHeight()),camera.viewportHeight*12/100);
		btn_offer.setPosition(sp_offer_bg.getX() + (sp_offer_bg.getWidth() - btn_offer.getWidth())/2,sp_offer_bg.getY() + (sp_offer_bg.getHeight() * 5/100));
		stage_offer.addActor(btn_offer);
		// Tomorrow's date with the time set to 00:00:00.000, which is the next local midnight.
		cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}
	
	private void drawOfferPopup(){
		// Seconds left to midnight split into h:m:s; for example, 3725 s gives 62 min, then 1 h, 2
		// min and 5 s, shown as "01:02:05".
		int secs = (int) ((cal.getTimeInMillis() - System.currentTimeMillis()) / 1000);
	    int mins = secs / 60;
	    int hrs = mins / 60;
	    secs = secs % 60;
	    mins = mins % 60;
		String str_time = String.format("%02d",hrs)+":"+String.format("%02d",mins)+":"+String.format("%02d",secs);
		batch.begin();
		sp_trans.draw(batch);
		sp_offer_bg.draw(batch);
		font.draw(batch, str_time, sp_offer_bg.getX() + (sp_offer_bg.getWidth() * 60/100), sp_offer_bg.getY() + (sp_offer_bg.getHeight() * 72/100));
		batch.end();
		stage_offer.draw();
	}
	
	/**
	 * stateTime grows by each frame's delta, and the looping animation picks the frame for that
	 * time.
	 */
	private void drawOfferAnimation(){
		batch.begin();
		stateTime += Gdx.graphics.getDeltaTime();
		currentFrame = (TextureRegion) anim_offer.getKeyFrame(stateTime, false);
		sp_offer.setRegion(currentFrame);
		sp_offer.draw(batch );
		batch.end();
	}
	
	/**
	 * Shows the offer icon on every eighth call and hides it on the other seven; the count is kept
	 * in preferences, so it carries across sessions.
	 */
	private void checkOfferDisplay() {
		GamePreferenceHandler.putGameSessionOfferCount(GamePreferenceHandler.getGameSessionOfferCount() + 1);
		if(GamePreferenceHandler.getGameSessionOfferCount() >= 8){
			GamePreferenceHandler.putGameSessionOfferCount(0);
			isToShowOffer = true;
		}else
			isToShowOffer = false;
			
	}
	
	private void resetSmallButtons(){
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].setText("");
			btns_small[i].setStyle(btn_small_style);
		}
	}
	
	/**
	 * A new slot button goes on the stage for each slot; the slots are sized and placed later by
	 * initGameSmallButons.
	 */
	private void addSmallButtons(){
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i] = new TextButton("", btn_small_style);
			stage.addActor(btns_small[i]);
		}
	}
	
	private void initGameSmallButons() {
		for (int i = 0; i < btns_small.length; i++) {
			// The slots are square and together span 95% of the viewport width; for example, width
			// 56.25 with five letters gives 53.4375 / 5 = 10.6875 each.
			btns_small[i].setSize(((camera.viewportWidth * 95/100) / btns_small.length ),(camera.viewportWidth * 95/100) / btns_small.length);
			// The row is centered horizontally, sits just under the picture border, and slot i is
			// offset by i widths.
			btns_small[i].setPosition(-camera.viewportWidth/2 + (camera.viewportWidth - (btns_small[i].getWidth() * btns_small.length))/2 + (i * btns_small[i].getWidth()), (sp_pic_border.getY() - btns_small[i].getHeight() ));
		}
	}
	
	private void initGameButtons(){
		max_wid = sp_line_up.getWidth()/5;
		max_hgt = sp_line_up.getWidth()/5;
		for (int i = 0; i < btns.length; i++) {
			// Clears the 10-degree tilt left by the fall animation; setPosition below also undoes
			// its downward move.
			btns[i].setRotation(0);
		}
		for (int i = 0; i < btns.length; i++) {
			btns[i].setSize(sp_line_up.getWidth()/5,sp_line_up.getWidth()/5);
			// Tile size s is a fifth of the upper line's width, with a gap of s/3; tile i sits in
			// column i % 4 and row i / 4. For example, tile 5 is at x = line.x + 4s/3 and y =
			// line.y - 8s/3.
			btns[i].setPosition(sp_line_up.getX() + (((i % 4) * (btns[i].getWidth())) + ((i % 4) * (btns[i].getWidth()/3))) , (sp_line_up.getY() - (( (i/4) + 1) * (btns[i].getHeight())) - ((((i/4) + 1)* (btns[i].getHeight()/3)) )));
			btns[i].setOrigin(btns[i].getWidth()/2, btns[i].getHeight()/2);
			btns[i].setTransform(true);		
			// Each tile snaps to 20% scale, waits 0.7 s, then grows back to full size over 1 s.
			btns[i].addAction(sequence(scaleTo(0.2f, 0.2f, 0, Interpolation.bounceOut),delay(0.7f),scaleTo(1, 1, 1, Interpolation.bounceOut),delay(1.5f),visible(true))); 
			// wrongWord must have at least 16 characters, or charAt throws here.
			btns[i].setText(""+wrongWord.charAt(i));
		}
		btn_pic.setOrigin(btn_pic.getWidth()/2, btn_pic.getHeight()/2);
		btn_pic.setTransform(true);	
		btn_pic.addAction(sequence(scaleTo(0.2f, 0.2f, 0, Interpolation.bounceOut),delay(0.7f),scaleTo(1, 1, 1, Interpolation.bounceOut),delay(1.5f),visible(true))); 
	}
	
	@Override
	public void hide() {
		dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Returning false lets the back-key adapter later in the multiplexer handle keys.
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
	 * Uses strict comparisons, so a point exactly on a tile's edge misses.
	 */
	private boolean isGameArea(float x , float y){
		for (int i = 0; i < btns.length; i++) {
			if(x > btns[i].getX() && x < btns[i].getX() + btns[i].getWidth()  && y > btns[i].getY() && y < btns[i].getY() + btns[i].getHeight())
				return true;
		}
		return false;
	}
	
	/**
	 * Gives 0 when no tile is hit, so callers check isGameArea first.
	 */
	private int touchedButtonIndex(float x , float y){
		for (int i = 0; i < btns.length; i++) {
			if(x > btns[i].getX() && x < btns[i].getX() + btns[i].getWidth()  && y > btns[i].getY() && y < btns[i].getY() + btns[i].getHeight())
				return i;
		}
		return 0;
	}

	private void resetBtnsStyle(){
		for (int i = 0; i < btns.length; i++) {
			btns[i].setStyle(btn_style);
		}
	}
	
	private void setButtonStyle(int index){
			btns[index].setStyle(btn_active_style);
	}
	
	/**
	 * Reapplies the bottom padding on every tile after a style change.
	 */
	private void setPadd(){
		for (int i = 0; i < btns.length; i++) {
			btns[i].padBottom(1f);
		}
	}
	
	/**
	 * Shows the letter of the most recently recorded tile in slot index - 1; index must be at
	 * least 1. For example, a stored 7 shows wrongWord.charAt(6).
	 */
	public void setAnswerText(){    
		System.out.println("index"+index+"  "+gameTouchedArray[index -1]);
		btns_small[index-1].setText(""+wrongWord.charAt(gameTouchedArray[index -1]-1));
		btns_small[index-1].setStyle(btn_active_small_style);
		btns_small[index -1].padBottom(2f);
	}
	
	private boolean isGetHintsArea(float x , float y){
		return (x > btn_gethint.getX() && x < btn_gethint.getX() + btn_gethint.getWidth()  && y > btn_gethint.getY() && y < btn_gethint.getY() + btn_gethint.getHeight());
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Turns screen pixels into camera world units, since the tiles are laid out in world
		// units.
		camera.unproject(touch.set(x, y, 0));
		y_touched = touch.y;
		x_touched = touch.x;
		// A tile is recorded only while a slot is free. This check comes before the get-hint,
		// offer and cancel areas, so a tile under the popup still takes the touch.
		if(isGameArea(x_touched, y_touched) && index<gameTouchedArray.length){
			int idx = touchedButtonIndex(x_touched, y_touched);
			gameTouchedArray[index] = idx+1;
			index++;
			gameAreaTouched = true;
			setButtonStyle(idx);
			setPadd();
			isGetHintClicked = false;
			isShowHintClicked = false;
			setAnswerText();
			GlobalVariable.playClickSound();
		}else if(isGetHintsArea(x_touched, y_touched)){
			isGetHintClicked = true;
			isShowHintClicked = false;
			setPadd();
			game.setScreen(new GetHintScreen(game, 2));			
		}else if(isToShowOffer && isOfferAnimArea(x_touched, y_touched)){
			setPadd();
			isToShowOfferPopup = true;
			if(!Assets.getInstance().timer_sound.isPlaying())
				GlobalVariable.playTimerMusic();
		}else if(isToShowOfferPopup && isCancleArea(x_touched, y_touched)){
			setPadd();
			isToShowOfferPopup = false;
			GlobalVariable.stopTimerMusic();
		}
		return false;
	}
	
	private boolean isOfferAnimArea(float x , float y){
		return (x > sp_offer.getX() && x < sp_offer.getX() + sp_offer.getWidth()  && y > sp_offer.getY() && y < sp_offer.getY() + sp_offer.getHeight());
	}
	
	private boolean isCancleArea(float x , float y){
		return (x > sp_offer_bg.getX() + (sp_offer_bg.getWidth() * 90/100) && x < sp_offer_bg.getX() + sp_offer_bg.getWidth()  && y > sp_offer_bg.getY() + (sp_offer_bg.getHeight() * 90/100) && y < sp_offer_bg.getY() + sp_offer_bg.getHeight());
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		camera.unproject(touch.set(x, y, 0));
		y_touched = touch.y;
		x_touched = touch.x;
		// Every release clears the tile highlights.
		resetBtnsStyle();
		// An empty slot counts as wrong, so a tap released before the word is complete clears the
		// slots again; past any hint letters, the rest of the word has to be spelled in one drag.
		if(!isGetHintClicked && !isShowHintClicked){
			checkGame();
		}
		return false;
	}
	
	/**
	 * Google store builds call showAds; separately, Amazon builds show Amazon ads and all other
	 * builds show AppLovin.
	 */
	private void checkLevelAdsDisplay(){
		if(StoreType.GOOGLESTORE)
			game.actionresolver.showAds();
		if(StoreType.AMAZONSTORE)
			game.socialHandler.showAmazoneAds();
		else
			game.socialHandler.showAppLovin();
	}
	
	/**
	 * Shows an AppLovin ad on every third puzzle start, with the count kept in preferences.
	 */
	private void checkAdsDisplay() {
		GamePreferenceHandler.putGameSessionCount(GamePreferenceHandler.getGameSessionCount() + 1);
		if(GamePreferenceHandler.getGameSessionCount() >= 3){
			GamePreferenceHandler.putGameSessionCount(0);
			game.socialHandler.showAppLovin();
		}
	}
	
	/**
	 * Shows the review popup on every seventh puzzle start.
	 */
	private void checkReviewDisplay(){
		GamePreferenceHandler.putGameSessionReviewCount(GamePreferenceHandler.getGameSessionReviewCount() + 1);
		if(GamePreferenceHandler.getGameSessionReviewCount() >= 7){
			GamePreferenceHandler.putGameSessionReviewCount(0);
			game.socialHandler.showReviewPopup();
		}
	}
	
	/**
	 * Does nothing while the first slot is empty. Otherwise it calls the word wrong at the first
	 * empty or mismatched slot and correct only if every slot matches.
	 */
	private void checkGame() {
		if(gameTouchedArray[0] <= 0)
			return;
		for(int i=0;i<gameTouchedArray.length;i++){
			// an unfilled slot counts as a wrong answer
			if(gameTouchedArray[i] <= 0 || wrongWord.toUpperCase().charAt(gameTouchedArray[i]-1) != correctWord.toUpperCase().charAt(i)){
				isWrong = true;
				break;
			}else{
				isCorrect = true;
			}
		}
		
		// isWrong and isCorrect are cleared inside both actions, so they never carry over to the
		// next check.
		if(isWrong)
			wrongAction();
		else if(isCorrect)
			{
				correctWordAction();
			}
	}
	
	/**
	 * Rebuilds the answer from the hint slots only: slots 0 to hintUsedForCurrentGame - 1 get
	 * their correct letter and tile, and index ends just after them. For example, with two hints
	 * used, index becomes 2 and slots 2 onward are blanked.
	 */
	private void wrongAction() {
		isWrong = false;
		isCorrect = false;
		index = 0;
		gameTouchedArray = new int[correctWord.length()];		
		// Slots filled by hints keep their correct letters and tiles; all later slots are cleared.
		for (int i = 0; i < hintUsedForCurrentGame; i++) {
			btns_small[i].setText(""+correctWord.charAt(i));
			gameTouchedArray[index++] = getIndex(correctWord.charAt(i))+1;
		}
		for (int i = hintUsedForCurrentGame; i < btns_small.length; i++) {
			btns_small[i].setText("");
			btns_small[i].setStyle(btn_small_style);
		}
	}

	
	private void correctWordAction(){
		// Adds one to the mode 2 games-played count, which is the index startNewGame reads for the
		// next puzzle.
		GamePreferenceHandler.putGamesPlayed(2,GamePreferenceHandler.getGamesPlayed(2)+1);
		isWrong = false;
		isCorrect = false;
		hintUsedForCurrentGame = 0;
		for (int i = 0; i < btns.length; i++) {
			btns[i].setOrigin(btns[i].getWidth(), btns[i].getHeight());
			btns[i].setTransform(true);
		}
		// addAction ends by setting showAnswer, so render begins counting toward the next puzzle.
		addAction();
		isGameCompleted = true;
		index = 0;
		// The slots are emptied at once, so further taps during the fall record into a fresh
		// array.
		gameTouchedArray = new int[correctWord.length()];
		GlobalVariable.playWordFallSound();
	}
	
	/**
	 * Compares stored 1-based tile numbers, so callers pass idx + 1; this stops a drag from using
	 * the same tile twice.
	 */
	private boolean isTouchedRegionAlreadyExist(int val){
		for(int i=0;i<gameTouchedArray.length;i++){
			if(gameTouchedArray[i] == val)
				return true;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		camera.unproject(touch.set(x, y, 0));
		y_touched = touch.y;
		x_touched = touch.x;
		// A drag adds tiles only after a touch has begun on a tile.
		if(!gameAreaTouched){
			return false;
		}
		if(isGameArea(x_touched, y_touched)){
			int idx = touchedButtonIndex(x_touched, y_touched);
			// A new tile is recorded only if it has not been used yet and a slot is free.
			if(!isTouchedRegionAlreadyExist(idx+1)){
				if(index < gameTouchedArray.length){
					gameTouchedArray[index] = idx+1;
					index++;
					setButtonStyle(idx);
					setPadd();
					setAnswerText();
					GlobalVariable.playClickSound();
				}
			}
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void dispose() {
		if(stage != null)
			stage.dispose();
		super.dispose();
	}

}
