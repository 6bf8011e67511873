/*
 * Builds a hint-purchase popup on a shared Stage: four priced text buttons and a close button over
 * a header image, plus a full-screen translucent backdrop drawn through a SpriteBatch. Fonts load
 * before initView because every button style needs font2. Buttons 1 to 4 request purchase indexes
 * 0 to 3 through game.socialHandler and then clear visible; close only clears visible. The visible
 * flag is for callers: draw always paints the backdrop and steps the stage.
 */
package com.zenvivik.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.zenvivik.game.WordBrain;

public class MoreHintPopup {
	Stage stage;
	
    ImageButton bg;
    TextButton btn1;
    TextButton btn2;
    TextButton btn3;
    TextButton btn4;
    ImageButton btnDone;
    ImageButton btnClose;
    
    SpriteDrawable bgDrawable;
    SpriteDrawable headerBg;
    
    Sprite headerTxt;
    Sprite hints_10;
    Sprite noAds;
    Sprite transBg;
    boolean visible = false;
    
    WordBrain game;
    
    /**
     * Each button gets its own drawable pair, even where the image files repeat, because every
     * getSpriteDrawable call loads a separate Texture.
     */
    SpriteDrawable normal_1,
            	   active_1;
    
    SpriteDrawable normal_2,
            	   active_2;
    
    SpriteDrawable normal_3,
            	   active_3;
    
    SpriteDrawable normal_4,
            	   active_4;
    
    SpriteDrawable drawableNormal,
    			   drawableActive;
    
    private Sprite spHeaderBg;
    private Sprite adsFree1;
    private Sprite adsFree2;
    private Sprite line1;
    private Sprite line2;
    private Sprite line3;
    private Sprite spGameBg;
    private Sprite boxBg;
	private Sprite hint1_icon;
	private Sprite hint2_icon;
	private Sprite hint3_icon;
	private Sprite hint4_icon;
	
	private BitmapFont font;
	private BitmapFont font2;
	
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public MoreHintPopup(Stage _stage, WordBrain game) {
    	stage = _stage;
    	this.game = game;
    	
    	loadFont();
    	
    	initView();
    }
    
    private void initView () {
    	transBg = getSprite("my_transparent_bg.png");
    	
    	headerBg = getSpriteDrawable("popup/more_hint_bg.png");
    	
    	bgDrawable = getSpriteDrawable("popup/popup_bg_small.png");
    	
    	// Buttons 1 and 2 use the small image; buttons 3 and 4 use the large one.
    	normal_1 = getSpriteDrawable("popup/doller_small_button.png");
    	active_1 = getSpriteDrawable("popup/doller_small_button_active.png");
    	
    	normal_2 = getSpriteDrawable("popup/doller_small_button.png");
    	active_2 = getSpriteDrawable("popup/doller_small_button_active.png");
    	
    	normal_3 = getSpriteDrawable("popup/doller_button_large.png");
    	active_3 = getSpriteDrawable("popup/doller_button_large_active.png");
    	
    	normal_4 = getSpriteDrawable("popup/doller_button_large.png");
    	active_4 = getSpriteDrawable("popup/doller_button_large_active.png");
    	
    	btnClose = new ImageButton(getSpriteDrawable("popup/close_button.png"));
        
        transBg.setSize(720, 1280);
        // bg is built from headerBg, the large header image, and receives no listener here.
        bg = new ImageButton(headerBg);
        
        transBg.setPosition (0, 0);
        bg.setPosition (47, 349);
        
        btn1 = new TextButton(" 0.99", 
        		new TextButton.TextButtonStyle(normal_1, active_1, null, font2));
        btn2 = new TextButton(" 1.99", 
        		new TextButton.TextButtonStyle(normal_2, active_2, null, font2));
        btn3 = new TextButton(" 3.49", 
        		new TextButton.TextButtonStyle(normal_3, active_3, null, font2));
        btn4 = new TextButton(" 4.49", 
        		new TextButton.TextButtonStyle(normal_4, active_4, null, font2));
        
        // All four share x 480 and stack downward by bottom-left corner. Setting sizes afterwards
        // leaves these corners fixed, so btn3 spans y 590 to 711 and btn2 spans 770 to 849.
        btn1.setPosition (480, 900);
        btn2.setPosition (btn1.getX(), 770);
        btn3.setPosition (btn1.getX(), 590);
        btn4.setPosition (btn1.getX(), 400);
        
        btn1.setSize(154, 79);
        btn2.setSize(154, 79);
        btn3.setSize(154, 121);
        btn4.setSize(154, 121);
        
        btn1.addListener(new ClickListener () {
        	public void clicked (InputEvent event, float x, float y) {
        		// Index mapping is btn1 to 0, btn2 to 1, btn3 to 2 and btn4 to 3; AdsFreePopup
        		// uses 4.
        		game.socialHandler.inAppPurchase(0);
        		visible = false;
        	}
        });
        
        btn2.addListener(new ClickListener () {
        	public void clicked (InputEvent event, float x, float y) {
        		game.socialHandler.inAppPurchase(1);
        		visible = false;
        	}
        });
        
        btn3.addListener(new ClickListener () {
        	public void clicked (InputEvent event, float x, float y) {
        		game.socialHandler.inAppPurchase(2);
        		visible = false;
        	}
        });
        
        btn4.addListener(new ClickListener () {
        	public void clicked (InputEvent event, float x, float y) {
        		game.socialHandler.inAppPurchase(3);
        		visible = false;
        	}
        });
        
        btnClose.setSize (84, 84);
        btnClose.setPosition (621, 1070);
        
        // Add order sets layering: bg is drawn first and sits underneath, and btnClose, added
        // last, is drawn on top and tested first for touches.
        stage.addActor(bg);
        stage.addActor(btn1);
        stage.addActor(btn2);
        stage.addActor(btn3);
        stage.addActor(btn4);
        stage.addActor(btnClose);
        
        btnClose.addListener (new ClickListener () {
        	public void clicked (InputEvent event, float x, float y) {
        		super.clicked(event, x, y);
        		visible = false;
        	}
        });
    }
    
    /**
     * Same font setup as AdsFreePopup: font at 45, and font2 at 40 in white for the price labels.
     * Each generator is disposed after producing its font.
     */
    private void loadFont () {
    	FileHandle fontFile = Gdx.files.internal("font_file/GOTHICB_0.TTF"); 
        FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 45;
        font = generator1.generateFont(parameter);
        
        FileHandle fontFile1 = Gdx.files.internal("font_file/GOTHICB_0.TTF");
        FreeTypeFontGenerator generator2 = new FreeTypeFontGenerator(fontFile1);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter2.size = 40;
        font2 = generator2.generateFont(parameter2);
        
        font2.setColor(Color.WHITE);
        
        generator1.dispose();
        generator2.dispose();
    }
    
    /**
     * Drops bg's pending actions and sets a centred pivot with transform on, so a later scale
     * grows from the middle. It queues no action itself.
     */
    public void scaleAnimation () {
    	bg.clearActions();
    	bg.setOrigin (bg.getWidth() / 2, bg.getHeight() / 2);
		bg.setTransform (true);
    }
    
    /**
     * The backdrop batch pass ends before the stage acts and draws, so the backdrop stays beneath
     * all actors.
     */
    public void draw (SpriteBatch batch) {
    	batch.begin();
    	transBg.draw(batch);
    	batch.end();
    	
    	stage.act();
    	stage.draw();
    	
    	batch.begin();
    	batch.end();
    }
    
    /**
     * Loads a new Texture on each call and sets linear filtering for smooth scaling.
     */
    private Sprite getSprite(String drawablePath) {
        Sprite drawble = new Sprite(new Texture(drawablePath));
        drawble.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return drawble;
    }
    
    private SpriteDrawable getSpriteDrawable(String drawablePath) {
        Sprite drawble = new Sprite(new Texture(drawablePath));
        drawble.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new SpriteDrawable(drawble);
    }
}
