/*
 * Wraps one linearly filtered sprite from the level box image in a scene2d actor whose bounds are
 * fixed at 661 by 181 at the origin. It can be drawn inside a stage through draw, or on its own
 * through render, which opens and closes the batch around the sprite.
 */
package com.zenvivik.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class LevelView extends Actor {
	
	
	Sprite bg;
	
	
	
	public LevelView()
	{
		initData();
	}
	
	private void initData()
	{
		
		// The sprite keeps its texture's size and its own position, so the actor bounds set below
		// do not move or scale what gets drawn.
		bg = getSprite("levelscreen/level_box.png");
		
		setSize(661,181);
		
		setPosition(0, 0);
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		bg.draw(batch);
	
		
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		
		super.act(delta);
	}
	
	public void render(SpriteBatch sb)
	{
		// render calls begin and end itself, so it must not be called while sb is already drawing.
		sb.begin();
		bg.draw(sb);
		sb.end();
	}
	
	
	
	private Sprite getSprite(String drawablePath)
	 {
		 Sprite sprite = new Sprite(new Texture(drawablePath));
		 sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		 return sprite;
	 }
	 
	 private SpriteDrawable getSpriteDrawable(String drawablePath)
	 {
		 Sprite sprite = new Sprite(new Texture(drawablePath));
		 sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		 return new SpriteDrawable(sprite);
	 }
	 
	 private SpriteDrawable getSpriteDrawablePressed(String drawablePath)
	 {
		 Sprite sprite = new Sprite(new Texture(drawablePath));
		 sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		 return new SpriteDrawable(getActiveSprite(sprite));
	 }
	 
	 private Sprite getActiveSprite(Sprite pSprite)
	 {
		 Sprite sprite = pSprite;
		 Color color = sprite.getColor();
		 // This alters the passed sprite itself, and setColor has to follow because edits to the
		 // Color that getColor returns only take effect once it is set back.
		 color.a = 0.5f;
		 sprite.setColor(color);
		 
		 return sprite;
	 }


}
