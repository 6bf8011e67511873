/*
 * Builds a purchase popup on a shared Stage: a full-screen translucent backdrop sprite, a header
 * image button, one priced text button and a close button. The constructor loads fonts before
 * building the view, because the priced button's style needs font2. Clicking the priced button
 * requests purchase index 4 through game.socialHandler and clears visible. Clicking close only
 * clears visible. The visible flag is state for callers to read: draw paints the backdrop and
 * steps the stage whether or not it is set.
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

public class AdsFreePopup {
	Stage stage;
	
    ImageButton bg;
    TextButton btnDone;
    ImageButton btnClose;
    
    SpriteDrawable bgDrawable;
    SpriteDrawable headerBg;
    
    Sprite headerTxt;
    Sprite hints_10;
    Sprite noAds;
    Sprite transBg;
    /**
     * Changed only by setVisible and the two click listeners. Nothing in this class hides or
     * removes actors when it turns false.
     */
    boolean visible = false;
    
    BitmapFont font;
    BitmapFont font2;
    
    WordBrain game;
    
    SpriteDrawable drawableNormal,
    				drawableActive;
    
    public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

    
    public AdsFreePopup(Stage _stage, WordBrain game) {
    	stage = _stage;
    	this.game = game;
    	// Order matters: initView builds btnDone's style from font2, so running it first would
    	// hand the button a null font.
    	loadFont();
    	initView();
    }
    
    private void initView () {
    	transBg = getSprite("my_transparent_bg.png");
    	headerBg = getSpriteDrawable("popup/adsfree.png");
    	
    	bgDrawable = getSpriteDrawable("popup/popup_bg_small.png");
    	drawableNormal = getSpriteDrawable("popup/doller_small_button.png");
    	drawableActive = getSpriteDrawable("popup/doller_small_button_active.png");

        
        btnClose = new ImageButton(getSpriteDrawable("popup/close_button.png"));
        // The style's up image is drawableNormal and its pressed image is drawableActive. There is
        // no checked image, and font2 renders the label.
        btnDone = new TextButton("1.57", 
        		new TextButton.TextButtonStyle(drawableNormal, drawableActive, null, font2));

        // 720 by 1280 with origin 0,0 spans the whole layout that the other positions in this
        // class are placed in.
        transBg.setSize(720, 1280);
        bg = new ImageButton(headerBg);

        btnDone.setSize (303, 100);
        
        transBg.setPosition (0, 0);
        bg.setPosition (47, 349);
        
        btnDone.setPosition (208, 390);
                
        btnClose.setSize (84, 84);
        btnClose.setPosition (621, 930);
        
        // Add order sets draw order: bg is underneath, and btnClose, added last, is drawn on top
        // and tested first for touches.
        stage.addActor(bg);
        stage.addActor(btnDone);
        stage.addActor(btnClose);
        
        btnClose.addListener (new ClickListener () {
        	public void clicked (InputEvent event, float x, float y) {
        		super.clicked(event, x, y);
        		visible = false;
        	}
        });
        
        btnDone.addListener(new ClickListener () {
        	public void clicked (InputEvent event, float x, float y) {
        		// Index 4 is this popup's purchase slot; MoreHintPopup sends 0 to 3 for its four
        		// buttons.
        		game.socialHandler.inAppPurchase(4);
        		visible = false;
        		super.clicked(event, x, y);
        	}
        });
    }
    
    /**
     * Generates the same TTF at two sizes: font at 45 and font2 at 40 in white for the button
     * label. Each generator is disposed once its font exists, since the generated BitmapFont no
     * longer needs it.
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
     * Resets bg for a scale effect: drops pending actions and puts the pivot at its centre with
     * transform on, so a later scale grows from the middle. It queues no action itself.
     */
    public void scaleAnimation () {
    	bg.clearActions();
    	bg.setOrigin (bg.getWidth() / 2, bg.getHeight() / 2);
		bg.setTransform (true);
    }
    
    /**
     * The backdrop is drawn and the batch ended before the stage acts and draws, so it sits
     * beneath every actor and the two passes do not nest. Actions advance only while draw is being
     * called.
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
     * Each call loads a new Texture from the internal path, and linear filtering keeps it smooth
     * when scaled.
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
