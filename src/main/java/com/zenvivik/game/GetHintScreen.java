/*
 * Shows a popup offering hints: three priced purchase rows, a fourth row that grants hints for a
 * review, and a close button that returns to a game screen picked by the constructor's calling
 * index. show builds every sprite and the close button from the Assets manager. resize must then
 * run before render, because it sizes and places them in a world 100 units high centred on the
 * origin. render draws the background, popup and rows through the SpriteBatch, then the stage
 * holding the close button. touchDown records the pressed row and swaps in its active image;
 * touchUp restores all images and runs that row's purchase or review action.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenvivik.handler.Assets;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.handler.ReviewHandler;

/**
 * As an InputProcessor this screen sees raw touches before the stage does, and every handler
 * returns false, so the close button on the stage still receives them.
 */
public class GetHintScreen extends MyBaseScreen implements InputProcessor
{
	WordBrain game;
	public float VIEWPORT_WIDTH;
	public float VIEWPORT_HEIGHT;
	Sprite sp_bg, sp_popup_bg;
	OrthographicCamera camera;
	Stage stage;
	BitmapFont font, font2;
	SpriteBatch batch;
	/**
	 * Indices 0 to 2 are the purchase rows and index 3 is the review row; touchDown, touchUp,
	 * drawList and clickedAction all rely on this order.
	 */
	Sprite[] shareBtns = new Sprite[4];
	Sprite[] shareIcons = new Sprite[1];
	Sprite mostPopular;
	TextButton btn_cancle;
	TextButton.TextButtonStyle cancle_style;
	float x_touched, y_touched;
	/**
	 * Values 0 to 3 choose which game screen the close button opens; any other value leaves the
	 * current screen in place.
	 */
	int callingIndex;
	
	/**
	 * Parallel to str_list_desc1 and shareBtns: entry i is the right-hand label of row i, and the
	 * second array holds its left-hand price or action text.
	 */
	String[] str_list_desc = { "+30 Hints" , "+50 Hints" , "+100 Hints" , "+6 Hints"};
	String[] str_list_desc1 = { "$ 0.99" , "$ 1.57" , "$ 2.50" , "Review Now"};

	Vector3 touch = new Vector3();
	
	/**
	 * Holds -1 when no row is pressed, otherwise the index of the row hit by the last touchDown;
	 * clickedAction resets it after acting.
	 */
	int btn_clicked = -1;
	
	public GetHintScreen(WordBrain game , int callingFrom)
	{
		super(game);
		this.game = game;
		VIEWPORT_WIDTH = 100f;
		VIEWPORT_HEIGHT = 100f;
		callingIndex = callingFrom;
		// The Assets singleton has to exist before show reads atlases and sprites from it.
		if (Assets.getInstance() == null){
			Assets.rgisterAssets(this.game);
		}
		// Height stays 100 world units; resize changes only the width to match the screen's aspect
		// ratio.
		camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
		camera.position.set(0,0,0);
		camera.update();

		stage = new Stage();

		FileHandle newFont = Gdx.files.internal("fonts/GOTHICBI.TTF");
		FreeTypeFontGenerator freeTypeFontGenerator = new FreeTypeFontGenerator(newFont);
		
		FileHandle newFont2 = Gdx.files.internal("fonts/GOTHIC.TTF");
		FreeTypeFontGenerator freeTypeFontGenerator2 = new FreeTypeFontGenerator(newFont2);

		FreeTypeFontGenerator.FreeTypeFontParameter freeTypeFontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		freeTypeFontParameter.size = 40;

		FreeTypeFontGenerator.FreeTypeFontParameter freeTypeFontParameter2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		freeTypeFontParameter2.size = 40;

		// Fonts are rasterised at 40 px and then scaled into world units; at 0.08, a 40 px line is
		// about 3.2 of the 100 vertical units.
		font = freeTypeFontGenerator.generateFont(freeTypeFontParameter);
		font.setColor(Color.valueOf("136b64"));
		font2 = freeTypeFontGenerator2.generateFont(freeTypeFontParameter2);
		// The generated fonts keep their own glyph textures, so the generators can be freed at
		// once.
		freeTypeFontGenerator.dispose();
		freeTypeFontGenerator2.dispose();
		
		font.getData().setScale(.08f, .08f);
		font2.getData().setScale(.09f, .09f);
		batch = new SpriteBatch();

	}

	@Override
	public void render(float delta)
	{
		// The sprites use the world camera, so their coordinates are in the same 100-unit space
		// that resize lays out.
		batch.setProjectionMatrix(camera.combined);
		Gdx.gl.glClearColor(0, 0, 0, 8f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		sp_bg.draw(batch);
		// The alpha is set after the draw, so it takes effect from the next frame; sp_bg comes
		// from the Assets instance, so the change stays on that shared sprite.
		sp_bg.setAlpha(.8f);
		sp_popup_bg.draw(batch);
		drawList();
		batch.end();
		// The stage is drawn after batch.end so the close button lies on top of the popup.
		stage.draw();

	}

	@Override
	public void resize(int width, int height)
	{
		// Keeps the aspect ratio with a fixed height: on a 1080x1920 screen the width becomes 100
		// / 1920 * 1080 = 56.25 units.
		camera.viewportWidth = (VIEWPORT_HEIGHT / height) * width;
		camera.update();

		// Sharing the camera puts the stage's button in the same world units as the sprites.
		stage.getViewport().setCamera(camera);

		sp_bg.setSize(camera.viewportWidth, camera.viewportHeight);
		sp_bg.setPosition(-camera.viewportWidth/2, -camera.viewportHeight/2);
		
		// With a 56.25 x 100 viewport the popup is 53.44 x 90, centred, so its lower-left corner
		// is at about (-26.72, -45).
		sp_popup_bg.setSize((camera.viewportWidth * 95)/100, (camera.viewportHeight * 90)/100);
		sp_popup_bg.setPosition(-camera.viewportWidth/2 + (camera.viewportWidth - sp_popup_bg.getWidth()) / 2, 
				-camera.viewportHeight/2 + (camera.viewportHeight - sp_popup_bg.getHeight()) / 2);
		
		// Height is 10 units and the width keeps the sprite's current aspect ratio.
		mostPopular.setSize((camera.viewportHeight *10)/(100) * (mostPopular.getWidth() / mostPopular.getHeight()), (camera.viewportHeight * 10)/(100));
		mostPopular.setPosition(-camera.viewportWidth / 1.8f + mostPopular.getWidth(), -camera.viewportHeight / 16.0f + mostPopular.getHeight());
		
		//cancle button
		btn_cancle.setSize((camera.viewportWidth * 12) / 100, (camera.viewportWidth * 13) / 100);
		// Both button sides come from the viewport width, and the button sits flush in the popup's
		// top-right corner.
		btn_cancle.setPosition(sp_popup_bg.getX() + sp_popup_bg.getWidth() - btn_cancle.getWidth(), sp_popup_bg.getY() + sp_popup_bg.getHeight() - btn_cancle.getHeight());
		// The button joins the stage only here, so it cannot be clicked until the first resize has
		// run.
		stage.addActor(btn_cancle);
		
		for(int i = 0; i < shareBtns.length; i++)
		{
			Sprite sprite = shareBtns[i];
			sprite.setSize((camera.viewportWidth * 85) / 100, (camera.viewportHeight * 12) / 100);
			// Rows run downward 17 units apart from 90 percent of the popup height: with the popup
			// at y = -45 and height 90, rows 0 to 3 sit at y = 19, 2, -15 and -32.
			sprite.setPosition(-camera.viewportWidth /2 + ((camera.viewportWidth - sprite.getWidth()) / 2), (sp_popup_bg.getY() + (sp_popup_bg.getHeight()*90)/100) - (i+1)*(camera.viewportHeight * 17) / 100);
		}
		
		for(int i=0; i<shareIcons.length; i++)
		{
			shareIcons[i].setSize((camera.viewportHeight * 7)/(100) * (shareIcons[i].getWidth() / shareIcons[i].getHeight()), (camera.viewportHeight * 7)/(100));
			// Each icon is 7 units high and keeps its aspect ratio; all rows share one size, so it
			// sits 42 percent of a row's width across row 2, vertically centred plus a 5 percent
			// nudge.
			shareIcons[i].setPosition(shareBtns[i + 2].getX() + (shareBtns[i + 1].getWidth()*42)/100, shareBtns[i + 2].getY() + (shareBtns[i + 1].getHeight()*5)/100 + ((shareBtns[i + 1].getHeight() - shareIcons[i].getHeight()) / 2) );
		}
		
	}

	/**
	 * Draws each row, then its price or action text on the left and its description at (72 -
	 * x_pos) percent of the row width: 62 percent for purchase rows, 70 percent for the review
	 * row.
	 */
	private void drawList()
	{
		for(int i = 0; i < shareBtns.length; i++)
		{
			shareBtns[i].draw(batch);
			int x_pos;
			// The font's scale and colour are changed on every row, so each branch must set both,
			// or the previous row's style carries over.
			if(i<3)
			{
				x_pos = 10;
				font.getData().setScale(.12f, .12f);
				font.setColor(Color.YELLOW);
			}				
			else
			{
				x_pos = 2;
				font.getData().setScale(.08f, .08f);
				font.setColor(Color.valueOf("136b64"));
			}
			if(i == 3)
				font.draw(batch, str_list_desc1[i] , shareBtns[i].getX() + x_pos + (camera.viewportWidth * 10)/100 , shareBtns[i].getY() + (shareBtns[i].getHeight() * 70)/100);
			else	
				font.draw(batch, str_list_desc1[i] , shareBtns[i].getX() + x_pos , shareBtns[i].getY() + (shareBtns[i].getHeight() * 70)/100);
			
			font2.draw(batch, str_list_desc[i] , shareBtns[i].getX() + (shareBtns[i].getWidth()*(72 - x_pos))/100 , shareBtns[i].getY() + (shareBtns[i].getHeight() * 70)/100);
			
			// Once the stored count reaches 4 the review row is drawn at alpha 0.3; nothing here
			// resets the alpha afterwards.
			if (GamePreferenceHandler.getDownloadGamesCount()>=4 && i == 3) 
			{
				Color c = shareBtns[i].getColor();
				c.a = 0.3f;
				shareBtns[i].setColor(c);
			}
		}
	}
	

	@Override
	public void show()
	{
		// This screen is added ahead of the stage so raw row touches are handled first, while the
		// stage still receives them for the close button.
		InputMultiplexer im = new InputMultiplexer();
		im.addProcessor(this);
		im.addProcessor(stage);
		Gdx.input.setInputProcessor(im);
		// The back key is caught so the OS does not act on it, and keyDown returns false, so
		// pressing it does nothing on this screen.
		Gdx.input.setCatchBackKey(true);
		// Raises a stored count of 0 to 1 on entry; drawList compares the same count against 4.
		if (GamePreferenceHandler.getDownloadGamesCount() == 0) {
			GamePreferenceHandler.putDowloadGamesCount(1);	
			}
		
		
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font2.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		sp_bg = Assets.getInstance().sp_bg;
		
		sp_popup_bg =  new Sprite(Assets.getInstance().manager.get("pictures/hintscreen.pack", TextureAtlas.class).findRegion("my_popup_bg_hint"));
		sp_popup_bg.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		// The only texture created directly instead of being taken from the asset manager, which
		// is why dispose frees it.
		mostPopular =  new Sprite(new Texture("pictures/most_popular.png"));
		mostPopular.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		//cancle
		Sprite sp_cancle = new Sprite(Assets.getInstance().manager.get("pictures/hintscreen.pack", TextureAtlas.class).findRegion("my_close_button"));
		sp_cancle.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		cancle_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(sp_cancle), new TextureRegionDrawable(sp_cancle), null, font2);
		
		btn_cancle = new TextButton("", cancle_style);
		btn_cancle.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				btn_clicked = -1;
				// Each opening screen passes its own index, so closing brings the player back to
				// the right mode.
				if(callingIndex == 0)
					game.setScreen(new GameScreenOne(game));
				else if(callingIndex == 1)
					game.setScreen(new GameScreen5(game));
				else if(callingIndex == 2)
					game.setScreen(new GameScreenPic(game));
				else if(callingIndex == 3)
					game.setScreen(new HollywoodGameScreen(game));
			}
		});
		
		for(int i = 0; i < shareBtns.length; i++)
		{
			// Rows 0 to 2 use the offer-list image and row 3 the plain button image; touchDown and
			// touchUp swap between the same pairs.
			if(i>2)
				shareBtns[i] = new Sprite(Assets.getInstance().manager.get("pictures/hintscreen.pack", TextureAtlas.class).findRegion("my_button"));
			else
				shareBtns[i] = new Sprite(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_offerbutton_list"));
		}
		
		shareIcons[0] = new Sprite(Assets.getInstance().manager.get("pictures/hintscreen.pack", TextureAtlas.class).findRegion("my_googleplay_icon"));
		shareIcons[0].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}
	
	private boolean isFirstButtonArea(float x_touched, float y_touched)
	{
		// Strict comparisons leave the row's exact edges outside the hit area.
		if(x_touched > shareBtns[0].getX() && x_touched < (shareBtns[0].getX() + shareBtns[0].getWidth())
				&& y_touched > shareBtns[0].getY() && y_touched < (shareBtns[0].getY() + shareBtns[0].getHeight()) )
			return true;
		else
			return false;
	}
	
	private boolean isSecondButtonArea(float x_touched, float y_touched)
	{
		if(x_touched > shareBtns[1].getX() && x_touched < (shareBtns[1].getX() + shareBtns[1].getWidth())
				&& y_touched > shareBtns[1].getY() && y_touched < (shareBtns[1].getY() + shareBtns[1].getHeight()) )
			return true;
		else
			return false;
	}
	
	private boolean isThirdButtonArea(float x_touched, float y_touched)
	{
		if(x_touched > shareBtns[2].getX() && x_touched < (shareBtns[2].getX() + shareBtns[2].getWidth())
				&& y_touched > shareBtns[2].getY() && y_touched < (shareBtns[2].getY() + shareBtns[2].getHeight()) )
			return true;
		else
			return false;
	}
	
	private boolean isFourthButtonArea(float x_touched, float y_touched)
	{
		if(x_touched > shareBtns[3].getX() && x_touched < (shareBtns[3].getX() + shareBtns[3].getWidth())
				&& y_touched > shareBtns[3].getY() && y_touched < (shareBtns[3].getY() + shareBtns[3].getHeight()) )
			return true;
		else
			return false;
	}
	
	private boolean isFifthButtonArea(float x_touched, float y_touched)
	{
		if(x_touched > shareBtns[4].getX() && x_touched < (shareBtns[4].getX() + shareBtns[4].getWidth())
				&& y_touched > shareBtns[4].getY() && y_touched < (shareBtns[4].getY() + shareBtns[4].getHeight()) )
			return true;
		else
			return false;
	}

	@Override
	public void hide()
	{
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

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		
		// Unprojecting turns pixel coordinates, with y pointing down, into world units centred on
		// the origin, matching the layout from resize.
		camera.unproject(touch.set(screenX, screenY,0));
		y_touched = touch.y;
		x_touched = touch.x;
		
		// Rows do not overlap, so at most one branch matches; a touch outside every row leaves
		// btn_clicked unchanged.
		if(isFirstButtonArea(x_touched, y_touched))
		{
			shareBtns[0].setRegion(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_offerbutton_list_active"));
			btn_clicked = 0;
			// Analytics are logged on press, so a press that is never completed is still counted.
			game.actionresolver.trackAnalytics("in app click", "0.99 $", 1L);
		}
		else if(isSecondButtonArea(x_touched, y_touched))
		{
			shareBtns[1].setRegion(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_offerbutton_list_active"));
			btn_clicked = 1;
			game.actionresolver.trackAnalytics("in app click", "1.57 $", 1L);
		}
		else if(isThirdButtonArea(x_touched, y_touched))
		{
			shareBtns[2].setRegion(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_offerbutton_list_active"));
			btn_clicked = 2;
			game.actionresolver.trackAnalytics("in app click", "2.50 $", 1L);
		}
		else if(isFourthButtonArea(x_touched, y_touched))
		{
			shareBtns[3].setRegion(Assets.getInstance().manager.get("pictures/hintscreen.pack", TextureAtlas.class).findRegion("my_button_active"));
			btn_clicked = 3;
			game.actionresolver.trackAnalytics("get_hint", "review now", 1L);
		}
		
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		
		// Every row is restored, whatever was pressed, because touchUp does not record which row
		// was active.
		shareBtns[0].setRegion(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_offerbutton_list"));
		shareBtns[1].setRegion(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_offerbutton_list"));
		shareBtns[2].setRegion(Assets.getInstance().manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_offerbutton_list"));
		shareBtns[3].setRegion(Assets.getInstance().manager.get("pictures/hintscreen.pack", TextureAtlas.class).findRegion("my_button"));

		// The action fires on any release after a row press, wherever the finger is lifted.
		if(btn_clicked >= 0)
			clickedAction(btn_clicked);
		
		return false;
	}

	private void clickedAction(int index)
	{
		switch(index)
		{
			case 0:
				// Rows 0 to 2 pass their own index to the purchase call.
				game.socialHandler.inAppPurchase(0);
				btn_clicked = -1;
				
				break;
			case 1:
				game.socialHandler.inAppPurchase(1);
				btn_clicked = -1;
				break;
				
			case 2:
				game.socialHandler.inAppPurchase(2);
				btn_clicked = -1;
				break;
				
			case 3:
				// the review reward is granted only once
				if(!GamePreferenceHandler.getReviewClickedStatus())
				{
					// The flag is stored before the review starts and the 6 hints are added, so
					// the row's later presses only reset btn_clicked.
					GamePreferenceHandler.putReviewClickedStatus();
					ReviewHandler.startReview();
					GamePreferenceHandler.putHintCount(GamePreferenceHandler.getHintCount()+6L);
				}
				btn_clicked = -1;
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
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

	@Override
	public void dispose()
	{
		// hide calls dispose, so leaving the screen frees the batch, fonts, stage and the directly
		// loaded texture, while atlas regions stay with the asset manager.
		if(stage != null)
			stage.dispose();
		batch.dispose();
		font.dispose();
		font2.dispose();
		mostPopular.getTexture().dispose();
		super.dispose();
	}

}
