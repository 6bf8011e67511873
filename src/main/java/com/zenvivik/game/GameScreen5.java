/*
 * Runs a libGDX letter puzzle: nine tiles show the letters of a word's wrongWord, and a row of
 * slots, one per letter of correctWord, fills as the player presses and drags across tiles. The
 * screen is built in three steps: the constructor loads the next unplayed word and sizes the slot
 * arrays, then show() creates styles and actors and wires input, then resize() lays everything out
 * and sets the tile letters, the order Game.setScreen calls show and resize in. Releasing a touch
 * runs checkGame, which either clears the non-hinted slots or saves progress, drops the tiles and,
 * after a frame count in render, loads the next word. Hints, a timed purchase offer, ads and a
 * review prompt run on counters kept in GamePreferenceHandler.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Application.ApplicationType;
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
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenvivik.handler.Assets;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.handler.GlobalVariable;
import com.zenvivik.handler.StoreType;
import com.zenvivik.handler.Word;

import java.util.Calendar;

/**
 * Draws sprites in its own batch pass and buttons through two Stages, and takes raw touches as the
 * first processor of the multiplexer set in show().
 */
public class GameScreen5 extends MyBaseScreen implements InputProcessor {

	/**
	 * The nine letter tiles, laid out three by three; tile i shows wrongWord.charAt(i).
	 */
	TextButton[] btns;
	TextButton btn_gethint, btn_hint, btn_offer;
	TextureRegion currentFrame;

	TextButton.TextButtonStyle btn_style, btn_small_style, 
	btn_active_style, btn_active_small_style, gethint_style, hint_style;

	/**
	 * Answer slots, one per letter of correctWord, reallocated by startNewGame for each word and
	 * filled by addSmallButtons.
	 */
	TextButton[] btns_small;

	Sprite sp_bg, sp_header, sp_line_up, sp_line_down, sp_offer;

	SpriteBatch batch;
	WordBrain game;

	/**
	 * The camera is 100 units tall and centered on the origin, so every layout offset subtracts
	 * half the viewport; its width is recomputed in resize to match the screen's aspect ratio.
	 */
	public float VIEWPORT_WIDTH;
	public float VIEWPORT_HEIGHT;
	OrthographicCamera camera;
	Stage stage;

	String wrongWord = "", correctWord = "";

	boolean isGameCompleted = false, showAnswer = false,isAllGameFinished = false;

	/**
	 * Reused for every unproject so the touch handlers allocate nothing.
	 */
	Vector3 touch;
	float x_touched, y_touched;

	/**
	 * Next answer slot to fill, from 0 up to gameTouchedArray.length; touchDown, touchDragged and
	 * showHint advance it, and wrongAction and correctWordAction reset it.
	 */
	int index = 0;

	/**
	 * Set by a touchDown on a tile; touchDragged adds tiles only once it is true.
	 */
	boolean gameAreaTouched = false;

	/**
	 * While either flag is set, touchUp skips checkGame; a touchDown on a tile clears both.
	 */
	boolean isGetHintClicked = false;
	boolean isShowHintClicked = false;
	boolean isWrong = false, isCorrect = false;
	/**
	 * Counts render frames while the solved animation plays; finishGame moves to the next word
	 * once it passes 200.
	 */
	int showAnswerCount = 0;

	/**
	 * One entry per slot: the 1-based index of the tile, and of its letter in wrongWord, placed
	 * there, with 0 meaning empty. Example: pressing tile 3 into the first slot stores 4.
	 */
	private int[] gameTouchedArray;

	float max_wid, max_hgt , max_small_wid, max_small_hgt;

	/**
	 * isToShowOffer draws the animated offer icon; isToShowOfferPopup draws the countdown popup
	 * over everything else.
	 */
	boolean isToShowOffer=false,isToShowOfferPopup=false;
	float stateTime;

	BitmapFont font, font2;

	Animation anim_offer;

	Stage stage_offer;

	/**
	 * Deadline for the offer countdown, the next local midnight, set in initOfferPopup.
	 */
	Calendar cal;

	private int gameIndex = 0;

	/**
	 * Number of leading slots filled by hints for the current word; wrongAction keeps those slots
	 * and correctWordAction resets it to 0.
	 */
	private int hintUsedForCurrentGame = 0;
	Sprite sp_trans,sp_offer_bg;
	/**
	 * Loads the word through startNewGame before show() runs, so btns_small and gameTouchedArray
	 * already exist, sized to correctWord, when show and resize build the slots.
	 */
	public GameScreen5(WordBrain game) {
		super(game);
		touch = new Vector3();
		btns = new TextButton[9];
		this.game = game;

		this.VIEWPORT_WIDTH = 100; 
		this.VIEWPORT_HEIGHT = 100;

		camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
		camera.position.set(0, 0, 0);
		camera.update();

		stage = new Stage();
		stage_offer = new Stage();
		// Offer icon frames change every 0.2 seconds and repeat.
		float frameDuration = 0.2f;
		anim_offer = new Animation(frameDuration, Assets.getInstance().offer_anim_rgn);
		anim_offer.setPlayMode(Animation.PlayMode.LOOP);


		FileHandle fontFile = Gdx.files.internal("fonts/GOTHIC.TTF");
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);

		FileHandle b_fontFile = Gdx.files.internal("fonts/GOTHICB.TTF");
		FreeTypeFontGenerator b_generator = new FreeTypeFontGenerator(b_fontFile);

		FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Fonts are rasterised at 35 and 65 pixels and scaled by 0.1 into the 100-unit camera
		// space, so the 35-pixel font is roughly 3.5 world units tall.
		parameter.size = 35;

		FreeTypeFontParameter parameter2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter2.size = 65;

		// The bold font labels the hint, offer and slot buttons; font2 is the larger face for tile
		// letters.
		font = b_generator.generateFont(parameter);
		font2 = generator.generateFont(parameter2);
		font.getData().setScale(0.1f, 0.1f);
		font2.getData().setScale(0.1f, 0.1f);

		// Shares the batch held by Assets instead of creating one.
		batch = Assets.getInstance().batch;
		startNewGame();

	}

	/**
	 * Builds the offer icon, the popup, its pay button and the countdown deadline. resize calls it
	 * after sp_line_up is placed, since the icon takes its y from that line.
	 */
	private void initOfferPopup() {
		sp_offer = new Sprite(Assets.getInstance().offer_anim_rgn[0]);
		sp_offer.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Icon height is 10% of the viewport, the width keeps the region's aspect ratio, and the x
		// centers it horizontally.
		sp_offer.setSize(camera.viewportHeight*10/100 * (sp_offer.getWidth()/sp_offer.getHeight()), camera.viewportHeight*10/100);
		sp_offer.setPosition(-camera.viewportWidth/2 + (camera.viewportWidth - sp_offer.getWidth())/2, sp_line_up.getY());

		//popup
		sp_trans = new Sprite(new Texture("my_transparent_bg.png"));
		sp_trans.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		sp_trans.setSize(camera.viewportWidth,camera.viewportHeight);
		sp_trans.setPosition(-camera.viewportWidth/2,-camera.viewportHeight/2);

		sp_offer_bg = new Sprite(new Texture("pictures/offer_popup.png"));
		sp_offer_bg.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Popup is 70% of the viewport height with its aspect kept, centered both ways.
		sp_offer_bg.setSize(camera.viewportHeight*70/100 * (sp_offer_bg.getWidth()/sp_offer_bg.getHeight()), camera.viewportHeight*70/100);
		sp_offer_bg.setPosition(-camera.viewportWidth/2 + (camera.viewportWidth - sp_offer_bg.getWidth())/2, -camera.viewportHeight/2 + (camera.viewportHeight - sp_offer_bg.getHeight())/2);

		Sprite sp_btn_pay = new Sprite(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_button"));
		Sprite sp_btn_pay_active = new Sprite(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_button_active"));
		sp_btn_pay.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		sp_btn_pay_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		TextButtonStyle btn_pay_style = new TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_btn_pay)), new TextureRegionDrawable(sp_btn_pay_active), null, font);
		btn_pay_style.fontColor = Color.YELLOW;

		// The click runs the purchase with argument 3, then hides both the popup and the icon.
		btn_offer=new TextButton("  $ 3.99", btn_pay_style);
		btn_offer.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// stage_offer always takes input; the button counts only while the popup is drawn.
				if(!isToShowOfferPopup)
					return;
				game.actionresolver.trackAnalytics("buy through offer", "3.99 $", 1L);
				GlobalVariable.stopTimerMusic();
				game.socialHandler.inAppPurchase(3);
				isToShowOfferPopup=false;
				isToShowOffer=false;
			};
		});
		// Button height is 12% of the viewport; it is centered across the popup, 5% of the popup's
		// height above its bottom edge.
		btn_offer.setSize(camera.viewportHeight*12/100 * (btn_offer.getWidth()/btn_offer.getHeight()), camera.viewportHeight*12/100);
		btn_offer.setPosition(sp_offer_bg.getX() + ((sp_offer_bg.getWidth()-btn_offer.getWidth())/2),                          //X
				sp_offer_bg.getY()+(sp_offer_bg.getHeight()*5/100));												      //Y
		stage_offer.addActor(btn_offer);

		// offer ends at the next midnight
		cal=Calendar.getInstance();

		// Moving forward one day and zeroing the time fields gives the next local midnight, even
		// when called just after midnight.
		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Draws the dim overlay, the popup and the remaining time as hh:mm:ss, then the pay button
	 * stage on top. Example: 3725 seconds left gives mins 62 and hrs 1, then secs 5 and mins 2,
	 * shown as 01:02:05.
	 */
	private void drawOfferPopup() {
		// Seconds until the deadline; integer division drops the fraction.
		int tt=(int)((cal.getTimeInMillis()-System.currentTimeMillis())/1000);
		int secs,mins,hrs;
		secs=tt;
		mins=secs/60;
		hrs=mins/60;
		secs=secs%60;
		mins=mins%60;

		String str_time=String.format("%02d", hrs)+":"+String.format("%02d", mins)+":"+String.format("%02d", secs);
		batch.begin();
		sp_trans.draw(batch);
		sp_offer_bg.draw(batch);
		// The time text sits 60% across and 72% up the popup.
		font.draw(batch, str_time,  sp_offer_bg.getX()+sp_offer_bg.getWidth()*60/100,  sp_offer_bg.getY()+ sp_offer_bg.getHeight()*72/100);

		batch.end();
		// stage_offer draws after batch.end so the two passes don't overlap.
		stage_offer.draw();
	}

	/**
	 * Advances stateTime by the frame delta and shows the matching key frame on sp_offer.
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
	 * Counts calls in a persisted counter; the eighth call sets isToShowOffer and restarts the
	 * count at 0, and any other call clears isToShowOffer.
	 */
	private void checkOfferDisplay() {
		GamePreferenceHandler.putGameSessionOfferCount(GamePreferenceHandler.getGameSessionOfferCount()+1);
		if(GamePreferenceHandler.getGameSessionOfferCount()>=8){
			GamePreferenceHandler.putGameSessionOfferCount(0);
			isToShowOffer = true;
		}else{
			isToShowOffer = false;
		}
	}

	/**
	 * Loads the word at the persisted games-played position for key 1, so progress survives
	 * restarts. Once that position reaches the list size, isAllGameFinished makes render leave for
	 * ComingSoonScreen. It also sizes the slot arrays to correctWord and ticks the ad, offer and
	 * review counters.
	 */
	private void startNewGame() {
		if(GlobalVariable.five_word_data.size()>0){
			if(GamePreferenceHandler.getGamesPlayed(1) < GlobalVariable.five_word_data.size()){
				gameIndex = GamePreferenceHandler.getGamesPlayed(1); 
				Word word=GlobalVariable.five_word_data.get(gameIndex);
				wrongWord=word.getWrongWord();
				correctWord=word.getCorrectWord();
				int g_lvl_index=gameIndex/20;
				btns_small=new TextButton[correctWord.length()];
				gameTouchedArray = new int[correctWord.length()];
			}else{
				isAllGameFinished = true;
			}
		}
		// The ad counter only runs on Android.
		if(Gdx.app.getType()==ApplicationType.Android){
			checkAdsDisplay();
		}
		// The offer counter only advances while getGameSessionOfferGameCount() is 0.
		if(GamePreferenceHandler.getGameSessionOfferGameCount() == 0)
			checkOfferDisplay();

		// The review counter only runs in the Google store build, and only until the review popup
		// status is set.
		if(!GamePreferenceHandler.getReviewClickedPopupStatus() && StoreType.GOOGLESTORE){
			checkReviewDisplay();
		}
	}

	/**
	 * Each frame draws the background sprites, runs the solved-word timer, updates the hint label,
	 * draws the main stage, then the offer icon and popup. Later items draw over earlier ones.
	 */
	@Override
	public void render(float delta) {
		batch.setProjectionMatrix(camera.combined);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Checked before any drawing, so this screen draws nothing on its last frame.
		if(isAllGameFinished){
			game.setScreen(new ComingSoonScreen(game,1));
			// setScreen hid and disposed this screen's stage.
			return;
		}
		batch.begin();

		sp_bg.draw(batch);
		sp_header.draw(batch);
		sp_line_up.draw(batch);
		sp_line_down.draw(batch);

		batch.end();
		// showAnswer is set by showAnswerAnimation once the word is solved.
		if(showAnswer)
			finishGame();
		// Refreshed every frame so hint changes made elsewhere show up; the label is the stored
		// count minus one.
		btn_hint.setText(GamePreferenceHandler.getHintCount()-1+"");

		stage.act(delta);
		stage.draw();
		if(isToShowOffer)
			drawOfferAnimation();
		if(isToShowOfferPopup)
			drawOfferPopup();

	}

	/**
	 * Drops the nine tiles off screen after a solve: each tilts 10 degrees, waits, falls one
	 * viewport height over 2 seconds with a bounce, then waits. The delay uses integer i/4, so
	 * tiles 0-3 wait 0.8 s, tiles 4-7 wait 0.6 s and tile 8 waits 0.4 s.
	 */
	private void addAction() {
		for (int i = 0; i < btns.length; i++) {
			btns[i].clearActions();
		}
		for (int i = 0; i < btns.length; i++) {
			btns[i].addAction(Actions.sequence(Actions.rotateBy(10), Actions.delay(0.2f*(4-i/4)), Actions.moveBy(0, -camera.viewportHeight , 2, Interpolation.bounceOut), Actions.delay((1.5f*(4-i/4))), Actions.visible(true)));
			// After the last tile gets its action, the slots start their own animation and
			// showAnswer is set.
			if(i==btns.length-1){
				showAnswerAnimation();
			}
		}
	}

	/**
	 * Takes the current word's slots off the stage before startNewGame replaces the array.
	 */
	private void removeSmallButtons() {
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].remove();
		}

	}

	/**
	 * Called from render every frame while showAnswer holds; after 201 frames it clears showAnswer
	 * and rebuilds for the next word. The wait is counted in frames, so at 60 frames per second it
	 * lasts about 3.35 seconds.
	 */
	private void finishGame() {
		isGameCompleted =false;
		showAnswerCount++;
		if(showAnswerCount>200){
			showAnswerCount = 0;
			showAnswer = false;
			gameIndex++;
			// Order matters: the old slots leave the stage, startNewGame loads the word and
			// allocates a new btns_small, initGameButtons sets the new tile letters,
			// addSmallButtons creates the slots, and initGameSmallButons sizes them for the new
			// length.
			removeSmallButtons();
			startNewGame();
			initGameButtons();
			addSmallButtons();
			initGameSmallButons();
		}
	}

	/**
	 * Shrinks each slot to 20% over 1.5 s, then springs it back to full size over 1 s, scaling
	 * about its center.
	 */
	private void showAnswerAnimation() {
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].clearActions();
		}
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].setOrigin(btns_small[i].getWidth()/2, btns_small[i].getHeight()/2);
			btns_small[i].setTransform(true);
			btns_small[i].addAction(Actions.sequence(Actions.scaleTo(0.2f, 0.2f, 1.5f, Interpolation.bounceOut), Actions.delay(0), Actions.scaleTo(1, 1, 1, Interpolation.bounceOut)
					, Actions.delay(1),Actions.visible(true)));
		}
		showAnswer =true;
	}

	/**
	 * Keeps the camera 100 units tall and scales its width by the aspect ratio; for example,
	 * 1080x1920 gives 100/1920*1080 = 56.25 units. Layout then runs top-down, because each piece
	 * takes its place from one set before it: header, upper line, hint buttons, offer, tiles,
	 * lower line, slots.
	 */
	@Override
	public void resize(int width, int height) {
		camera.viewportWidth = VIEWPORT_HEIGHT/height*width;
		camera.update();
		// Both stages use this camera, so actor positions share the sprites' world units.
		stage.getViewport().setCamera(camera);
		stage_offer.getViewport().setCamera(camera);

		sp_bg.setSize(camera.viewportWidth, camera.viewportHeight);
		sp_bg.setPosition(-camera.viewportWidth/2, -camera.viewportHeight/2);

		sp_header.setSize(camera.viewportHeight*15/100 * (sp_header.getWidth()/sp_header.getHeight()), camera.viewportHeight*15/100);
		// The header is 15% of the height with its bottom at 85%, so its top meets the top edge.
		sp_header.setPosition(-camera.viewportWidth/2 + (camera.viewportWidth - sp_header.getWidth())/2, -camera.viewportHeight/2 + camera.viewportHeight*85/100);

		sp_line_up.setSize(camera.viewportHeight*3/100 * (sp_line_up.getWidth()/sp_line_up.getHeight()), camera.viewportHeight*3/100);
		// The upper line is 3% of the height, placed half a header height below the header's
		// bottom.
		sp_line_up.setPosition(-camera.viewportWidth/2 + (camera.viewportWidth - sp_line_up.getWidth())/2, sp_header.getY()-sp_header.getHeight()/2);

		btn_gethint.setSize(camera.viewportHeight*10/100 * (btn_gethint.getWidth()/btn_gethint.getHeight()), camera.viewportHeight*10/100);
		btn_gethint.setPosition(sp_header.getX()+ (btn_gethint.getWidth()*20/100), sp_header.getY()+ (btn_gethint.getHeight()*20/100));

		btn_hint.setSize(camera.viewportHeight*10/100 * (btn_hint.getWidth()/btn_hint.getHeight()), camera.viewportHeight*10/100);
		btn_hint.setPosition(btn_gethint.getWidth()*20/100, sp_header.getY()+ (btn_gethint.getHeight()*20/100));
		
		// Needs sp_line_up already placed.
		initOfferPopup();
		
		// Must run before sp_line_down is placed, since that uses btns[0]'s height.
		initGameButtons();
		
		sp_line_down.setSize(camera.viewportHeight*3/100 * (sp_line_up.getWidth()/sp_line_up.getHeight()), camera.viewportHeight*3/100);
		// The lower line sits below the three tile rows: a third of a tile height under the upper
		// line, then three rows of 1.2 tile heights each.
		sp_line_down.setPosition(-camera.viewportWidth/2 + (camera.viewportWidth - sp_line_up.getWidth())/2, sp_line_up.getY()-sp_line_up.getHeight()-(btns[0].getHeight()/3)-(btns[0].getHeight()+btns[0].getHeight()/5)*3);
		

		// The slots hang below sp_line_down, so this runs last.
		initGameSmallButons();
	}

	/**
	 * Spends one hint to fill the first empty slot with its correct letter, and records the
	 * matching wrongWord position as if that tile had been pressed. It needs a stored count above
	 * 1, meaning at least one hint is shown; otherwise it asks actionresolver for the hint popup.
	 * If the hint fills the last slot, the answer is checked at once.
	 */
	private void showHint() {
		if(GamePreferenceHandler.getHintCount()>1){
			for (int i = 0; i < btns_small.length; i++) {
				if(btns_small[i].getText().length()==0){
					btns_small[i].setText(correctWord.charAt(i)+"");
					btns_small[i].setStyle(btn_active_small_style);
					btns_small[i].padBottom(2);
					// getIndex gives the first wrongWord position holding this letter.
					int ind = getIndex(correctWord.charAt(i));
					gameTouchedArray[index] = ind+1;
					index++;
					// Only a hint that fills a slot is paid for.
					hintUsedForCurrentGame++;
					GamePreferenceHandler.putHintCount(GamePreferenceHandler.getHintCount() - 1);
					btn_hint.setText(GamePreferenceHandler.getHintCount()-1+"");
					break;
				}
			}
			if(index>=gameTouchedArray.length){
				checkGame();
			}
		}else{
			game.actionresolver.showHintPopup();

		}

	}

	/**
	 * Case-sensitive scan of wrongWord for the first position of ch; returns 0, the first tile,
	 * when ch is absent.
	 */
	private int getIndex(char ch) {
		for (int i = 0; i < wrongWord.length(); i++) {
			if(wrongWord.charAt(i)==ch)
				return i;
		}
		return 0;
	}

	/**
	 * Builds styles and actors and installs input; libGDX calls it before resize, which depends on
	 * the sprites and buttons made here.
	 */
	@Override
	public void show() {
		// A stored count of 0 is reset to 6, shown as 5 on the hint button.
		if(GamePreferenceHandler.getHintCount() == 0){
			GamePreferenceHandler.putHintCount(6);
		}

		// Back or Escape leaves for MyLevelScreen, then runs the level ad check.
		InputProcessor temp=new InputAdapter() {

			@Override
			public boolean keyDown(int keycode) {
				if (Gdx.input.isKeyPressed(Keys.ESCAPE) || Gdx.input.isKeyPressed(Keys.BACK)) {
					game.setScreen(new MyLevelScreen(game));
					checkLevelAdsDisplay();
				}
				return false;
			}
		};
		// Processor order decides who sees events first. This screen's handlers all return false,
		// so events go on to the stages, and this screen's touchUp runs before a button's click
		// listener for the same release.
		InputMultiplexer im = new InputMultiplexer();
		im.addProcessor(this);
		im.addProcessor(temp);
		im.addProcessor(stage);
		im.addProcessor(stage_offer);
		Gdx.input.setInputProcessor(im);
		// Keeps the Android back key from closing the app so the key handler can see it.
		Gdx.input.setCatchBackKey(true);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font2.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		sp_bg = Assets.getInstance().sp_game_bg;
		sp_header = Assets.getInstance().sp_game_header;
		sp_line_up = Assets.getInstance().sp_line_up;
		sp_line_down = Assets.getInstance().sp_line_down;

		Sprite sp_gethint = new Sprite(Assets.getInstance().manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_get_hint_button"));
		sp_gethint.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		gethint_style = new TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_gethint)), new TextureRegionDrawable(sp_gethint), null, font);
		btn_gethint=new TextButton("Get Hint", gethint_style);
		btn_gethint.addListener(new ClickListener() {
			// The get-hint press is handled in touchDown through isGetHintsArea, not here.
			public void clicked(InputEvent event, float x, float y) {};
		});
		btn_gethint.padBottom(2);

		Sprite sp_hint = new Sprite(Assets.getInstance().manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_hint_button"));
		sp_hint.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Sprite sp_hint_active = new Sprite(Assets.getInstance().manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_hint_button_active"));
		sp_hint_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		hint_style = new TextButtonStyle(new TextureRegionDrawable(sp_hint), new TextureRegionDrawable(sp_hint_active), null, font);

		// The label is the stored hint count minus one.
		btn_hint=new TextButton("  "+(GamePreferenceHandler.getHintCount()-1), hint_style);
		btn_hint.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Set before showHint, so later touchUps skip checkGame until a tile is pressed
				// again.
				isShowHintClicked = true;
				showHint();
				setPadd();
			};
		});
		btn_hint.padBottom(2);

		stage.addActor(btn_gethint);
		stage.addActor(btn_hint);

		Sprite sp_btn = new Sprite(new Texture("my_normal_tile.png"));
		sp_btn.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Sprite sp_btn_active = new Sprite(new Texture("my_normal_tile_active.png"));
		sp_btn_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Normal tiles use the same image up and down; the active style marks a tile chosen in the
		// current attempt.
		btn_style = new TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_btn)), new TextureRegionDrawable(sp_btn), null, font2);
		btn_active_style = new TextButtonStyle(new TextureRegionDrawable(sp_btn_active), new TextureRegionDrawable(sp_btn_active), null, font2);
		btn_style.fontColor = Color.BLACK;

		//Small
		Sprite sp_small = new Sprite(new Texture("my_small_tile.png"));
		sp_small.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Sprite sp_small_active = new Sprite(new Texture("my_small_tile_active.png"));
		sp_small_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		btn_small_style = new TextButtonStyle(new TextureRegionDrawable(sp_small), new TextureRegionDrawable(sp_small), null, font);
		btn_active_small_style = new TextButtonStyle(new TextureRegionDrawable(sp_small_active), new TextureRegionDrawable(sp_small_active), null, font);

		btn_small_style.fontColor = Color.BLACK;
		// Fills the btns_small array sized by startNewGame.
		addSmallButtons();


		// Tiles start blank; initGameButtons, called from resize, sets their letters and
		// positions.
		for (int i = 0; i < btns.length; i++) {
			btns[i] = new TextButton("", btn_style);
			btns[i].padBottom(1);
			stage.addActor(btns[i]);

		}

	}

	/**
	 * Blanks every slot and returns it to the normal style.
	 */
	private void resetSmallButtons() {
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].setText("");
			btns_small[i].setStyle(btn_small_style);
		}

	}


	/**
	 * Creates a fresh blank slot for each entry and adds it to the stage; the array length comes
	 * from startNewGame.
	 */
	private void addSmallButtons() {
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i] = new TextButton("", btn_small_style);
			stage.addActor(btns_small[i]);
		}
	}

	/**
	 * Sizes the slots as squares sharing 95% of the viewport width and centers the row below
	 * sp_line_down. Example: width 56.25 and five slots give a side of 10.6875, a margin of
	 * 1.40625 and the first slot at x = -26.71875; the row sits 1.5 sides below the line.
	 */
	private void initGameSmallButons() {
		for (int i = 0; i < btns_small.length; i++) {
			btns_small[i].setSize(camera.viewportWidth*95/100/btns_small.length , camera.viewportWidth*95/100/btns_small.length);
			btns_small[i].setPosition( (-camera.viewportWidth/2)+((camera.viewportWidth-(btns_small[i].getWidth()*btns_small.length) )/2 + ((i)*btns_small[i].getWidth())),
					sp_line_down.getY()-btns_small[i].getHeight()*50/100 - btns_small[i].getHeight());
		}

	}

	/**
	 * Lays the tiles in a 3x3 grid under sp_line_up and sets their letters. Each tile is a quarter
	 * of the line's width; column i%3 steps 1.5 tile widths right, and row i/3 steps 1.2 tile
	 * heights down, so tile 4 lands in the middle. Each tile pops from 20% to full size after 0.7
	 * s. wrongWord needs at least nine characters.
	 */
	private void initGameButtons() {
		max_wid = sp_line_up.getWidth()/5;
		max_hgt = sp_line_up.getWidth()/5;

		for (int i = 0; i < btns.length; i++) {
			// Clears the tilt left by addAction after a previous solve; setPosition below undoes
			// the fall.
			btns[i].setRotation(0);
		}

		for (int i = 0; i < btns.length; i++) {
			btns[i].setSize(sp_line_up.getWidth()/4, sp_line_up.getWidth()/4);
			btns[i].setPosition(((sp_line_up.getX())+(i%3)*(btns[i].getWidth()+btns[i].getWidth()/2)),
					(sp_line_up.getY()-(((i/3)+1)*(btns[i].getHeight()+btns[i].getHeight()/5))));
			btns[i].setOrigin(btns[i].getWidth()/2, btns[i].getHeight()/2);
			btns[i].setTransform(true);

			btns[i].addAction(Actions.sequence( Actions.scaleTo(0.2f, 0.2f, 0, Interpolation.bounceOut), Actions.delay((0.7f)), Actions.scaleTo(1f, 1f, 1, Interpolation.bounceOut)
					, Actions.delay((1.5f)),Actions.visible(true)));
			btns[i].setText(wrongWord.charAt(i)+"");
		}

	}

	/**
	 * Disposes as soon as setScreen switches away from this screen.
	 */
	@Override
	public void hide() {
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
	 * True when the point is strictly inside any tile's unrotated box; the edges don't count.
	 */
	private boolean isGameArea(float x_touched, float y_touched) {
		for (int i = 0; i < btns.length; i++) {
			if(x_touched> btns[i].getX() &&  x_touched< btns[i].getX()+btns[i].getWidth()){
				if( y_touched> btns[i].getY() &&  y_touched< btns[i].getY()+btns[i].getHeight()){

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same test, returning the first tile hit, or 0 on a miss; callers check isGameArea first.
	 */
	private int touchedButtonIndex(float x_touched, float y_touched) {
		for (int i = 0; i < btns.length; i++) {
			if(x_touched> btns[i].getX() &&  x_touched< btns[i].getX()+btns[i].getWidth()){
				if( y_touched> btns[i].getY() &&  y_touched< btns[i].getY()+btns[i].getHeight()){

					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Runs on every touchUp, so tiles lose their highlight when the finger lifts.
	 */
	private void resetBtnsStyle() {
		for (int i = 0; i < btns.length; i++) {
			btns[i].setStyle(btn_style);
		}
	}

	private void setButtonStyle(int index) {
		btns[index].setStyle(btn_active_style);
	}

	/**
	 * Resets the bottom padding of every tile to 1.
	 */
	private void setPadd() {
		for (int i = 0; i < btns.length; i++) {
			btns[i].padBottom(1);
		}
	}

	/**
	 * Shows the wrongWord letter of the tile just recorded in slot index-1 and marks the slot
	 * active. Callers increment index first, so index is at least 1 here.
	 */
	public void setAnswerText() {
		System.out.println("index"+index+"  "+gameTouchedArray[index-1]);
		btns_small[index-1].setText(wrongWord.charAt(gameTouchedArray[index-1]-1)+"");
		btns_small[index-1].setStyle(btn_active_small_style);
		btns_small[index-1].padBottom(2);
	}

	private boolean isOfferAnimArea(float x_touched,
			float y_touched) {
		if(x_touched> sp_offer.getX() &&  x_touched< sp_offer.getX()+sp_offer.getWidth()){
			if( y_touched> sp_offer.getY() &&  y_touched< sp_offer.getY()+sp_offer.getHeight()){
				return true;
			}
		}		
		return false;
	}

	/**
	 * Close hit box: the top-right tenth of the popup in each direction.
	 */
	private boolean isCancleArea(float x_touched, float y_touched) {
		if(x_touched> sp_offer_bg.getX()+sp_offer_bg.getWidth()*90/100 &&  x_touched< sp_offer_bg.getX()+sp_offer_bg.getWidth()){
			if( y_touched> sp_offer_bg.getY()+sp_offer_bg.getHeight()*90/100 &&  y_touched< sp_offer_bg.getY()+sp_offer_bg.getHeight()){
				return true;
			}
		}		
		return false;
	}

	private boolean isGetHintsArea(float x_touched, float y_touched) {
		if(x_touched> btn_gethint.getX() &&  x_touched< btn_gethint.getX()+btn_gethint.getWidth()){
			if( y_touched> btn_gethint.getY() &&  y_touched< btn_gethint.getY()+btn_gethint.getHeight()){
				return true;
			}
		}		
		return false;
	}

	/**
	 * Converts screen coordinates to world units and handles, in priority order, a tile press, the
	 * get-hint button, the offer icon and the popup's close area. A tile press stores the tile's
	 * 1-based index in the next slot, highlights the tile and shows its letter; presses are
	 * ignored once every slot is full.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		camera.unproject(touch.set(x, y,0));
		x_touched = touch.x;
		y_touched = touch.y;
		if(isGameArea(x_touched, y_touched) && index<gameTouchedArray.length) {
			int ind = touchedButtonIndex(x_touched, y_touched);
			gameTouchedArray[index] = ind+1;
			index++;
			gameAreaTouched = true;
			setButtonStyle(ind);
			setPadd();
			isGetHintClicked = false;
			isShowHintClicked = false;
			setAnswerText();

			GlobalVariable.playClickSound();
		}else if(isGetHintsArea(x_touched, y_touched)){
			isGetHintClicked = true;
			isShowHintClicked = false;
			setPadd();
			// Get hint leaves for GetHintScreen with argument 1.
			game.setScreen(new GetHintScreen(game,1));
		}
		else if(isToShowOffer&&isOfferAnimArea(x_touched, y_touched)){
			setPadd();
			isToShowOfferPopup=true;
			// Timer music starts only if it isn't already playing.
			if(!Assets.getInstance().timer_sound.isPlaying()){
				GlobalVariable.playTimerMusic();
			}
		}
		else if(isToShowOfferPopup&&isCancleArea(x_touched, y_touched)){
			setPadd();
			isToShowOfferPopup=false;
			GlobalVariable.stopTimerMusic();
		}

		return false;
	}

	/**
	 * Every release clears the tile highlights and, unless a hint press is pending, checks the
	 * answer. checkGame treats a release with slots still empty as wrong, so an answer has to be
	 * made in one press-and-drag.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		camera.unproject(touch.set(x, y,0));
		x_touched = touch.x;
		y_touched = touch.y;


		resetBtnsStyle();
		if(!isGetHintClicked && !isShowHintClicked )
			checkGame();
		return false;
	}

	private void checkLevelAdsDisplay() {
		if(StoreType.GOOGLESTORE){
			game.actionresolver.showAds();
		}if(StoreType.AMAZONSTORE){
			game.socialHandler.showAmazoneAds();
		}
		else{
			game.socialHandler.showAppLovin();
		}
	}

	/**
	 * Android only: every third new word shows an AppLovin ad; the counter is persisted.
	 */
	private void checkAdsDisplay() {
		GamePreferenceHandler.putGameSessionCount(GamePreferenceHandler.getGameSessionCount()+1);
		if(GamePreferenceHandler.getGameSessionCount()>=3){
			GamePreferenceHandler.putGameSessionCount(0);
			game.socialHandler.showAppLovin();
		}
	}

	/**
	 * Every seventh new word shows the review popup; the counter is persisted.
	 */
	private void checkReviewDisplay() {
		GamePreferenceHandler.putGameSessionReviewCount(GamePreferenceHandler.getGameSessionReviewCount()+1);
		if(GamePreferenceHandler.getGameSessionReviewCount()>=7){
			GamePreferenceHandler.putGameSessionReviewCount(0);
			game.socialHandler.showReviewPopup();
		}
	}

	/**
	 * Does nothing while the first slot is empty. Otherwise it compares each slot's letter, found
	 * through its wrongWord index, with correctWord case-insensitively; an empty slot or any
	 * mismatch sets isWrong. Example: a slot entry of 3 means wrongWord.charAt(2), compared with
	 * correctWord.charAt(i).
	 */
	private void checkGame() {
		if(gameTouchedArray[0]>0){//checking for the correct answer
			for (int i = 0; i < gameTouchedArray.length; i++) {
				if(gameTouchedArray[i]<=0 || wrongWord.toUpperCase().charAt(gameTouchedArray[i]-1)!=correctWord.toUpperCase().charAt(i)){
					isWrong = true;
					break;
				}
				// isCorrect is only read when isWrong stayed false, so it only counts when every
				// slot matched.
				isCorrect = true;
			}

			if(isWrong){
				wrongAction();
			}
			else 	if(isCorrect){
				correctWordAction();
			}

		}

	}



	/**
	 * Clears the attempt and refills the tracking array from the hint entries, so index ends at
	 * hintUsedForCurrentGame and the next tile pressed fills the first non-hinted slot.
	 */
	private void wrongAction() {
		isWrong = false;
		isCorrect = false;
		index = 0;
		gameTouchedArray =  new int[correctWord.length()];

		// The first hintUsedForCurrentGame slots keep their hinted letters and tiles. Every other
		// slot is cleared and restyled.
		for (int i = 0; i < hintUsedForCurrentGame; i++) {
			btns_small[i].setText(correctWord.charAt(i)+"");
			gameTouchedArray[index++] = getIndex(correctWord.charAt(i))+1;
		}
		for (int i = hintUsedForCurrentGame; i < btns_small.length; i++) {
			btns_small[i].setText("");
			btns_small[i].setStyle(btn_small_style);
		}
	}


	/**
	 * Saves progress before any animation, so the next startNewGame, here or after a restart,
	 * picks the following word.
	 */
	private void correctWordAction() {

		GamePreferenceHandler.putGamesPlayed(1, GamePreferenceHandler.getGamesPlayed(1)+1);
		isWrong = false;
		isCorrect = false;
		hintUsedForCurrentGame = 0;
		for (int i = 0; i < btns.length; i++) {
			// Rotation pivots on each tile's top-right corner for the tilt in addAction.
			btns[i].setOrigin(btns[i].getWidth(), btns[i].getHeight());
			btns[i].setTransform(true);
		}
		addAction();

		isGameCompleted = true;

		index = 0;
		gameTouchedArray =  new int[correctWord.length()];
		GlobalVariable.playWordFallSound();

	}

	/**
	 * True when the 1-based tile number is already in a slot, so a drag can't add the same tile
	 * twice.
	 */
	private boolean isTouchedRegionAlreadyExist(int obj){
		for (int i = 0; i < gameTouchedArray.length; i++) {
			if(gameTouchedArray[i] == obj)
				return true;
		}
		return false;
	}

	/**
	 * Extends the current attempt as the finger passes over new tiles once gameAreaTouched is set;
	 * each tile enters at most once, and nothing is added once the slots are full.
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		camera.unproject(touch.set(x, y,0));
		x_touched = touch.x;
		y_touched = touch.y;
		if(gameAreaTouched&&isGameArea(x_touched, y_touched)) {
			System.out.println("xxx 111");
			int ind = touchedButtonIndex(x_touched, y_touched);
			System.out.println("xxx 222"+ind+isTouchedRegionAlreadyExist(ind+1));
			if(!isTouchedRegionAlreadyExist(ind+1)&&index<gameTouchedArray.length){
				gameTouchedArray[index] = ind+1;
				index++;
				setButtonStyle(ind);
				setPadd();
				setAnswerText();
				GlobalVariable.playClickSound();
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
	 * Frees the main stage, then calls MyBaseScreen's dispose.
	 */
	@Override
	public void dispose() {
		if(stage != null)
			stage.dispose();
		super.dispose();
	}
}
