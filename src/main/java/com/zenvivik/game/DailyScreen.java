/*
 * Lists the seven weekday packs in a scrolling column below a header, leaving only today's pack
 * uncovered by a lock layer, in a 720 by 1280 layout seen through cam. The constructor's order
 * matters: fonts load before initView builds the text styles, and initView creates btnBack before
 * initSizes and initPositions size, place and wire it. The play buttons, the back button and the
 * back key each hand gsm a new state and then dispose this one. Every texture made here goes into
 * textures for release.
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
import com.zenvivik.state.GameStateManager;
import com.zenvivik.state.State;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DailyScreen extends State {
	private Sprite spGameBg, spHeaderBg;

	SpriteDrawable spBack, levelBg, playNormal, playActive, lock_level_layer,progWhite,progGreen,icon;
	public String[] LEVEL_ICON_ARRY = { "sun_icon.png", "mon_icon.png",
			"tue_icon.png", "wed_icon.png", "thu_icon.png", "fri_icon.png",
			"sat_icon.png"};
	public String[] LEVEL_NAME_ARRY = { "sunday", "monday", "tuesday",
			"wednesday", "thursday", "friday", "saturday"};
	int Day=0;
	
	ImageButton btnBack;


	WordBrain game;
	private BitmapFont font,font2;

	private Stage stage;

	public DailyScreen(GameStateManager gsm,WordBrain _game) {
		super(gsm);
		game=_game;
		

		stage = new Stage();
		stage.getViewport().setCamera(cam);
		setInputProcessor(stage);
		loadFont();
		initView();
		initSizes();
		initPositions();
	}

	/**
	 * The key handler is added ahead of the stage, so escape and back reach it before any actor,
	 * and returning false still lets the stage have the event.
	 */
	private void setInputProcessor(Stage _stage) {
		InputProcessor temp = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {

				// Escape, or the Android back key
				if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)
						|| Gdx.input.isKeyPressed(Input.Keys.BACK)) {

					gsm.set(new HomeScreenNew(gsm, game));
					dispose();
				}
				return false;
			}
		};

		Gdx.input.setCatchBackKey(true);

		InputMultiplexer im = new InputMultiplexer();
		im.addProcessor(temp);
		im.addProcessor(_stage);

		Gdx.input.setInputProcessor(im);

	}

	private void loadFont() {
		FileHandle fontFile = Gdx.files.internal("font_file/GOTHICBI_0.TTF");

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);

		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Both sizes come from one generator, which is disposed once the two fonts are made.
		parameter.size = 40;

		font = generator.generateFont(parameter);

		FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter1.size = 55;

		font2 = generator.generateFont(parameter1);

		generator.dispose();

	}

	private void initView() {

		spGameBg = getSprite("gamescreen/game_bg.png");
		spHeaderBg = getSprite("levelscreen/top_header.png");
		spBack = getSpriteDrawable("gamescreen/back_icon.png");
		lock_level_layer = getSpriteDrawable("lock_level_layer1.png");
		levelBg = getSpriteDrawable("tile.png");
		playNormal = getSpriteDrawable("levelscreen/playnow_button.png");
		playActive = getSpriteDrawable("levelscreen/playnow_button_active.png");
		
		btnBack=new ImageButton(spBack);
		
		GregorianCalendar calendar = new GregorianCalendar();
		
		// Day is DAY_OF_WEEK minus 1: a Wednesday gives 4 - 1 = 3, which picks "wed_icon.png" and
		// "wednesday".
		calendar.setTime(new Date());
		// 0 = sunday ... 6 = saturday, matching LEVEL_NAME_ARRY
		Day=calendar.get(Calendar.DAY_OF_WEEK)-1;
		
		
		
		Table scrollTable = new Table();
		
		// Each pass builds a Stack whose layers, drawn in add order, are the tile, the day icon
		// padded 20 from the left, the day name, the play button at the bottom right and, for any
		// day but today, the lock layer on top.
		for(int i=0;i<LEVEL_ICON_ARRY.length;i++)
		{
			// A final copy of i is needed for the click listener to capture.
			final int ind=i;
			Stack s=new Stack();
			
			ImageButton buttonBG=new ImageButton(levelBg);
			s.add(buttonBG);
			
			ImageButton buttonIcon=new ImageButton(getSpriteDrawable(LEVEL_ICON_ARRY[i]));
			s.add(buttonIcon.align(Align.center | Align.left).padLeft(20));
			
			TextButton.TextButtonStyle tbs=new TextButton.TextButtonStyle();
			tbs.font=font;
			tbs.fontColor=Color.valueOf("13CCD6");
			
			
			// The leading spaces push the name right, and the two trailing newlines make the label
			// three lines tall, so the centred text puts the name above the stack's middle.
			TextButton difficulty=new TextButton("     "+LEVEL_NAME_ARRY[i].toUpperCase()+"\n\n",tbs);
			difficulty.pad(10);
			s.add(difficulty);
			
			ImageButton btn=new ImageButton(playNormal, playActive);
			btn.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Every branch from 0 to 6 builds the same GameScreenDaily from gsm and game
					// alone, so which day was tapped does not reach it.
					if(ind==0)
					{
						gsm.set(new GameScreenDaily(gsm,game));
						dispose();
					}
					else if(ind==1)
					{
						gsm.set(new GameScreenDaily(gsm,game));
						dispose();
					}
					else if(ind==2)
					{
						gsm.set(new GameScreenDaily(gsm,game));
						dispose();
					}
					else if(ind==3)
					{
						gsm.set(new GameScreenDaily(gsm,game));
						dispose();
					}
					else if(ind==4)
					{
						gsm.set(new GameScreenDaily(gsm,game));
						dispose();
					}
					else if(ind==5)
					{
						gsm.set(new GameScreenDaily(gsm,game));
						dispose();
					}
					else if(ind==6)
					{
						gsm.set(new GameScreenDaily(gsm,game));
						dispose();
					}
					super.clicked(event, x, y);
				
				}
			});
			s.add(btn.align(Align.bottomRight).padBottom(20).padRight(20));
			
			// every day except today is covered by the lock layer
			ImageButton levelLock=new ImageButton(lock_level_layer);
			// The lock layer is the topmost child and fills the stack, so it both covers and takes
			// the touches over that day's play button.
			if(ind!=Day)
			s.add(levelLock);
			
			scrollTable.add(s);
			scrollTable.padTop(50);
			// row() starts the next row, and its padTop puts 50 units between consecutive packs.
			scrollTable.row().padTop(50);
			
			
			
		}
		
		 ScrollPane scroller = new ScrollPane(scrollTable);
		 // 1158 is the height below the header, which sits at y 1158 and is 122 tall, reaching the
		 // 1280 top of the background.
		 scroller.setSize(720, 1158);
		 scroller.setPosition(0, 0);
		 
		 Table table=new Table();
		 table.setFillParent(true);
		 table.add(scroller).fill().expand();
				
		 stage.addActor(scroller);
		
		
		
	}

	private void initPositions() {

		spGameBg.setPosition(0, 0);
		spHeaderBg.setPosition(0, 1158);
		
		
		// The back button sits 12 above the header's bottom edge, at y 1170.
		btnBack.setPosition(25,spHeaderBg.getY()+12);
		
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


	private Sprite getSprite(String drawablePath) {
		// Each texture is recorded in textures so dispose can free it, and linear filtering
		// smooths it when scaled.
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

	private SpriteDrawable getSpriteDrawablePressed(String drawablePath) {
		Sprite sprite = new Sprite(new Texture(drawablePath));
		textures.add(sprite.getTexture());
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new SpriteDrawable(getActiveSprite(sprite));
	}

	private Sprite getActiveSprite(Sprite pSprite) {
		Sprite sprite = pSprite;
		// This changes the passed sprite itself, and setColor is called because edits to the
		// returned Color only take effect once set back.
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
		sb.setProjectionMatrix(cam.combined);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Background and header go in one batch pass; the title text follows in its own pass and
		// the stage draws last, over both.
		sb.begin();

		spGameBg.draw(sb);
		spHeaderBg.draw(sb);

		sb.end();

		drawText(sb);

		// Stage.act with no argument uses the frame's delta time, capped at 1/30 of a second.
		stage.act();

		stage.draw();

	}

	@Override
	public void resize() {
		// Sharing cam keeps the stage's actors in the same world units as the sprites.
		stage.getViewport().setCamera(cam);

	}

	@Override
	public void dispose() {
		// The stages, fonts and textures that this screen made.
		release(stage, font, font2);


	}

	private void drawText(SpriteBatch batch) {
		batch.begin();
		
		font2.setColor(Color.WHITE);
		// The title is centred across the 720 width and placed 90 above the header's bottom, y
		// 1248 with the header at 1158, with wrapping on.
		font2.draw(batch, "Daily Packs", 0f, 90 + spHeaderBg.getY(), 720f, Align.center, true);
		
	
		batch.end();
	}

}
