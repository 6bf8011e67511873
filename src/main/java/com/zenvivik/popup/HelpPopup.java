/*
 * Shows a four-page help carousel: four slide buttons laid side by side 720 units apart on the
 * stage, page dots drawn through a SpriteBatch, two arrow buttons and a close button.
 * selectedSlide is the shared state. Arrow clicks, horizontal flings on a slide, and
 * onLeft/onRight from the gesture detector each step it within 0 to 3, restyle the dots and slide
 * every page so the selected one lands at x 34. The constructor must run initView before sizing
 * and positioning, because those steps use the actors it creates. It then installs an input
 * multiplexer that replaces the current processor.
 */
package com.zenvivik.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.zenvivik.handler.SimpleDirectionGestureDetector;

public class HelpPopup implements SimpleDirectionGestureDetector.DirectionListener {
    Sprite transBg;
    Texture dotNormal,
    	    dotActive;
    
    /**
     * One dot per slide; dot i is lit when selectedSlide equals i.
     */
    Sprite [] dots = new Sprite [4];
    ImageButton [] slide = new ImageButton [4];
    
    ImageButton btnClose;
    ImageButton btnLeftArrow;
    ImageButton btnRightArrow;
    
    SpriteDrawable leftDrawable;
    SpriteDrawable rightDrawable;
 
    boolean visible = false;
    
    /**
     * Kept in 0 to 3 by the bounds checks before every step. It drives both the dot textures and
     * the slide targets.
     */
    int selectedSlide = 0;
    
    boolean isMoveLeft = false;
    boolean isMoveRight = false;
    float x_pos = 0f;
    float moveFactor = 20f; 
    
    Stage stage;
    
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public HelpPopup(Stage _stage) {
		stage = _stage;
		
		initView ();
		
		initSize ();
		
		initPosition ();
		
		setSelectedDot ();
		
		addListner ();
		
		InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(new SimpleDirectionGestureDetector(this));
        // setInputProcessor replaces whatever processor was set before. The stage sees each event
        // first, and the direction detector receives only events the stage does not handle.
        Gdx.input.setInputProcessor(multiplexer);
	}
	
	private void initView () {
        transBg = getSprite("my_transparent_bg.png");
        
        dotNormal = new Texture("popup/slide_dott_fill.png");
        dotActive = new Texture("popup/slide_dott.png");
                
        for (int i = 0; i < dots.length; i++) {
        	dots [i] = new Sprite(dotNormal);
        }

        leftDrawable = getSpriteDrawable("popup/left_errow.png");
        rightDrawable = getSpriteDrawable("popup/right_errow.png");
        
        for (int i = 0; i < slide.length; i++) {
        	// Images slide1 to slide4 come from i + 1. Each is added to the stage here, so slides
        	// sit beneath the arrows and close button added after them.
        	slide [i] = new ImageButton(getSpriteDrawable("popup/slide" + (i + 1) + ".png"));
        	stage.addActor(slide [i]);
        }
        
        btnLeftArrow = new ImageButton(leftDrawable);
        btnRightArrow = new ImageButton(rightDrawable);
        stage.addActor(btnLeftArrow);
        stage.addActor(btnRightArrow);
        
        btnClose = new ImageButton(getSpriteDrawable("popup/close_button.png"));
        stage.addActor(btnClose);
	}

	private void initSize () {
		transBg.setSize(720, 1280);
        
        for (int i = 0; i < slide.length; i++) {
        	slide [i].setSize(647, 937);
        }
        
        btnClose.setSize(84, 84);
        btnLeftArrow.setSize(24, 39);
        btnRightArrow.setSize(24, 39);
        
        for (int i = 0; i < dots.length; i++) {
        	dots [i].setSize(16, 16);
        }
	}
	
	private void initPosition () {
		transBg.setPosition (0, 0);
		
		for (int i = 0; i < slide.length; i++) {
			// Slide i starts at x = i * 720 + 34, so slide 0 is on screen and the rest wait to its
			// right; for example, slide 2 starts at 1474.
			slide [i].setPosition(i * 720 + 34, 171);
        }

		btnClose.setPosition (630, 1100);
		
		x_pos = 40;
		
		btnLeftArrow.setPosition (44, 90);
		// The right arrow mirrors the left one: x 44 + 606 = 650 at the same y, 90.
		btnRightArrow.setPosition (btnLeftArrow.getX() + 606, btnLeftArrow.getY());

		for (int i = 0; i < dots.length; i++) {
        	// Dots sit 50 apart at x 276, 326, 376 and 426, all at y 115.
        	dots [i].setPosition(i * 50 + 276, 115);
        }
	}
	
	/**
	 * Exactly one dot, the one at selectedSlide, gets dotActive; all others are reset to
	 * dotNormal.
	 */
	private void setSelectedDot () {
		for (int i = 0; i < dots.length; i++) {
			if (i == selectedSlide) {
				dots [i].setTexture(dotActive);
			} else {
				dots [i].setTexture(dotNormal);
			}
		}
	}
	
	private void addListner () {
		btnClose.addListener(new ClickListener () {
			public void clicked (InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setVisible(false);
			}
		});
		
		btnLeftArrow.addListener(new ClickListener () {
			public void clicked (InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (selectedSlide > 0) {
					selectedSlide -= 1;
					isMoveLeft = true;
					setSelectedDot();
					moveLeft();
				}
			}
		});
		
		btnRightArrow.addListener(new ClickListener () {
			public void clicked (InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// 3 is the last slide index. A different slide count needs this bound changed
				// here, in fling and in onRight.
				if (selectedSlide < 3) {
					selectedSlide += 1;
					isMoveRight = true;
					setSelectedDot();
					moveRight();
				}
			}
		});

		for (int i = 0; i < slide.length; i++) {
			slide [i].addListener(new ActorGestureListener() {
				public void fling(InputEvent event, float velocityX, float velocityY, int button) {
	                // Only mostly-horizontal flings count. A positive velocityX (a rightward
	                // swipe) goes back one slide, and a negative one advances.
	                if (Math.abs(velocityX) > Math.abs(velocityY)) {
	                    if (velocityX > 0) {
	                    	if (selectedSlide > 0) {
	        					selectedSlide -= 1;
	        					isMoveLeft = true;
	        					setSelectedDot();
	        					moveLeft();
	        				}
	                    }
	                    else {
	                    	if (selectedSlide < 3) {
	        					selectedSlide += 1;
	        					isMoveRight = true;
	        					setSelectedDot();
	        					moveRight();
	                    	}
	                    }
	                }
	            }
	        });
		}
	}
    
	//============ Move Action ===============
	   public void create_MoveAction (final Actor actorToAction, float duration,
				   float time, float pos_x, float pos_y, final Group group) {
		      // A null actor is skipped. Otherwise the actor waits time seconds, then moves to
		      // pos_x, pos_y over duration, then runs an action that shows btnClose. That action
		      // returns false, so it never finishes and keeps re-showing the button each frame
		      // until clearActions removes it.
		      if (actorToAction != null) {
		         actorToAction.addAction(Actions.sequence(Actions.delay(time),
		                                            Actions.moveTo(pos_x,pos_y,duration), 
		                                            new Action() {
		            @Override
		            public boolean act(float delta) {
		               btnClose.setVisible(true);
		               return false;
		            }
		         }));
		      }	      
		   }
	//=======================================
	
	private void moveRight () {
		// Targets come from the selected slide, as laid out in initView, so a move that clearActions
		// cut short still ends in place; a 0.2 s delay, then 0.2 s of travel.
		for (int i = 0; i < slide.length; i++) {
			slide [i].clearActions();
			slide [i].setOrigin (slide [i].getWidth()/2, slide [i].getHeight()/2);
			slide [i].setTransform(true);
			// Hides close while pages slide; the trailing action from create_MoveAction shows it
			// again once travel ends.
			btnClose.setVisible(false);
			create_MoveAction(slide [i], 0.2f, 0.2f, (i - selectedSlide) * 720 + 34, slide [i].getY(), null);
		}
	}
	
	/**
	 * Same body as moveRight: targets depend only on the already-updated selectedSlide, so the
	 * direction follows from it. With selectedSlide 1, slide 0 goes to -686 and slide 1 to 34.
	 */
	private void moveLeft () {
		for (int i = 0; i < slide.length; i++) {
			slide [i].clearActions();
			slide [i].setOrigin (slide [i].getWidth()/2, slide [i].getHeight()/2);
			slide [i].setTransform(true);
			btnClose.setVisible(false);
			create_MoveAction(slide [i], 0.2f, 0.2f, (i - selectedSlide) * 720 + 34, slide [i].getY(), null);
		}
	}
	
    /**
     * Backdrop and dots are drawn in one batch pass, then the stage acts and draws, so slide moves
     * advance only while draw keeps being called.
     */
    public void draw (SpriteBatch batch) {
    	batch.begin();
    	transBg.draw (batch);
    	
    	for (int i = 0; i < dots.length; i++) {
    		dots [i].draw(batch);
    	}
    	
    	batch.end();
    	
    	stage.act();
    	stage.draw();
    }
    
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

	/**
	 * Same step back as the left arrow, and it is ignored on the first slide.
	 */
	@Override
	public void onLeft() {
		if (selectedSlide > 0) {
			selectedSlide -= 1;
			isMoveLeft = true;
			setSelectedDot();
			moveLeft();
		}
	}

	/**
	 * Same step forward as the right arrow, and it is ignored on the last slide.
	 */
	@Override
	public void onRight() {
		if (selectedSlide < 3) {
			selectedSlide += 1;
			isMoveRight = true;
			setSelectedDot();
			moveRight();
		}
	}

	/**
	 * Vertical swipes do nothing in this carousel.
	 */
	@Override
	public void onUp() {

	}

	@Override
	public void onDown() {

	}
}
