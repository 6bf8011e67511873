/*
 * Builds and holds the game's shared fonts, sprites, button styles, buttons and audio as one
 * instance, created by rgisterAssets and returned by getInstance. The constructor takes the
 * AssetManager from the game object and runs its loaders in a fixed order: fonts first, because
 * every button style uses font, then sounds, the home, level and game button styles, and finally
 * the standalone sprites. Those loaders read atlases from the manager with get, so the atlases
 * must be queued before construction. Separate static loaders parse internal text files into Word
 * lists on GlobalVariable, splitting each line at ';' (and at ',' for the two-word list) and
 * upper-casing both parts. dispose releases the textures, audio, the manager and the batch.
 */
package com.zenvivik.handler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenvivik.game.WordBrain;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Assets 
{
	/**
	 * The single shared instance; it is null until rgisterAssets has run, so getInstance returns
	 * null before then.
	 */
	private static Assets assets;
	/**
	 * This is the game's own manager, not a copy, so the manager.dispose call in dispose also
	 * makes the game's reference unusable.
	 */
	public AssetManager manager;
	
	//sprite batch
	public SpriteBatch batch;
	
	//fonts
	public BitmapFont font,font2;
	
	//sprites
	public Sprite sp_game_bg,sp_game_header,sp_pic_border;
	public Sprite sp_title;
	/**
	 * Four tiles, one per level-list row; the loop in loadLevelAssets runs over this length and
	 * also indexes btns_level, so both arrays must keep the same size.
	 */
	public Sprite[] sp_list_bg = new Sprite[4];
	public Sprite sp_line_up,sp_line_down,sp_bg;
	
	//button styles
	public TextButtonStyle play_style,gethints_style,leaderboard_style,btn_level_style,moreapps_style,btn_gplus_style,gethint_style,gethintactive_style,hint_style;
	
	//buttons
	public TextButton btn_play,btn_gethints,btn_leaderboard,btn_moreapps,btn_gethint_game;
	/**
	 * Filled in the same loop as sp_list_bg and sharing btn_level_style; its length must be at
	 * least that of sp_list_bg.
	 */
	public TextButton[] btns_level = new TextButton[4];
	
	//sounds and music
	public Music backgroundMusic,timer_sound;
	/**
	 * Music objects stream from the file and can loop, while Sound objects are loaded fully into
	 * memory for short repeated effects.
	 */
	public Sound word_fall_sound,click_sound;
	
	//offer texture region
	public TextureRegion[] offer_anim_rgn = new TextureRegion[3];
	
	/**
	 * Kept only to reach its assetmanager during construction.
	 */
	WordBrain game;
	
	/**
	 * The order matters: loadFont must come before every style builder, because each
	 * TextButtonStyle takes font, and its finishLoading call blocks until all queued manager
	 * assets are loaded, so the later manager.get calls find the atlases.
	 */
	private Assets(WordBrain _game)
	{
		game = _game;
		manager = game.assetmanager;
		batch   = new SpriteBatch();
		   
		loadFont();
		loadSounds();
		loadHomeScreenAssets();
		loadLevelAssets();
		loadGameAssets();
		loadSprite();
}
	
	
/**
 * Two generators are opened, one per font file; fonts are generated from them, and then the
 * generators are disposed, since the generated fonts no longer need them.
 */
private void loadFont() {
	FileHandle fontFile = Gdx.files.internal("fonts/GOTHIC.TTF");
	FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
	
	FileHandle fontFile1 = Gdx.files.internal("fonts/GOTHICB.TTF");
	FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(fontFile1);
	
	FreeTypeFontParameter parameter = new FreeTypeFontParameter();
	parameter.size = 35;
	
	FreeTypeFontParameter parameter1 = new FreeTypeFontParameter();
	parameter1.size = 70;
	
	font = generator1.generateFont(parameter);
	font2 = generator.generateFont(parameter1);
	// Linear filtering smooths the glyph texture when text is drawn scaled rather than at its
	// generated pixel size.
	font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);;
	font2.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);;
	generator1.dispose();
	generator.dispose();
	// Completes any loads still queued in the manager before the following loaders call get, which
	// throws for an asset that is not yet loaded.
	manager.finishLoading();
}

/**
 * Every sprite here wraps a region of an atlas page texture, so the setFilter calls change that
 * shared page texture, not a private copy.
 */
private void loadSprite() {
	sp_bg =  new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_bg"));
	sp_bg.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	
	sp_title =  new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_title"));
	sp_title.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	
	sp_game_bg =  new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_background"));
	sp_game_bg.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	sp_game_header = new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_buttons_bg"));
	sp_game_header.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	
	sp_line_up = new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_line_border"));
	sp_line_up.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	// A second Sprite from the same region, so the upper and lower borders can each keep their own
	// position, size and flip.
	sp_line_down = new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_line_border"));
	sp_line_down.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	
	// findRegion returns null when an atlas has no region of that name, so a renamed frame would
	// leave a null slot in this array.
	offer_anim_rgn[0] = manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_gamescreen_offer");
	offer_anim_rgn[1] = manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_gamescreen_offerr");
	offer_anim_rgn[2] = manager.get("pictures/my_offer.pack", TextureAtlas.class).findRegion("my_gamescreen_offerrr");
	manager.finishLoading();
}


/**
 * Each style is built from an up image and a pressed (active) image, with no checked image; the
 * buttons get empty text, so only the images show.
 */
private void loadHomeScreenAssets() {
	/** PLAY BUTTON STYLE STARTS  **/
	Sprite sp_play_active = new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_play_button_active"));
	sp_play_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);;
	Sprite sp_play = new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_play_button"));
	sp_play.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);;
	// The pressed drawable is built straight from the Sprite, which works because Sprite is a
	// TextureRegion.
	play_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_play)), 
			new TextureRegionDrawable(sp_play_active), null,font);
	/** PLAY BUTTON STYLE ENDS  **/
	
	/** GETHINTS BUTTON STYLE STARTS  **/
	Sprite sp_hint_active = new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_get_hint_button_active"));
	sp_hint_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	Sprite sp_hint = new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_get_hint_button"));
	sp_hint.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	gethints_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_hint)), 
			new TextureRegionDrawable(new TextureRegion(sp_hint_active)), null,font);
	/** GETHINTS BUTTON STYLE ENDS  **/
	
	/** LEADERBOARD BUTTON STYLE STARTS  **/
	Sprite sp_lb_active = new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_leaderboard_button_active"));
	sp_lb_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	Sprite sp_lb = new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_leaderboard_button"));
	sp_lb.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	leaderboard_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_lb)), 
			new TextureRegionDrawable(new TextureRegion(sp_lb_active)), null,font);
	/** LEADERBOARD BUTTON STYLE ENDS  **/
	
	/** MORE APPS BUTTON STYLE STARTS  **/
	Sprite sp_more_active = new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_moreapps_button_active"));
	sp_more_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	Sprite sp_more = new Sprite(manager.get("pictures/my_home.pack", TextureAtlas.class).findRegion("my_moreapps_button"));
	sp_more.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	moreapps_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_more)), 
			new TextureRegionDrawable(new TextureRegion(sp_more_active)), null,font);
	/** MORE APPS BUTTON STYLE ENDS  **/
   						
	btn_play = new TextButton("", play_style);
	btn_gethints = new TextButton("", gethints_style);
	btn_leaderboard = new TextButton("", leaderboard_style);
	btn_moreapps = new TextButton ("", moreapps_style);
	manager.finishLoading();
}

/**
 * No finishLoading here; it relies on the atlases being loaded by the earlier loaders' calls.
 */
private void loadLevelAssets() {
	/** MODE LEVEL BUTTON STYLE STARTS  **/
	Sprite sp_btn_active = new Sprite(manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_lets_play_button_active"));
	sp_btn_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	Sprite sp_btn = new Sprite(manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_lets_play_button"));
	sp_btn.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	btn_level_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_btn)), 
			new TextureRegionDrawable(new TextureRegion(sp_btn_active)), null,font);
	/** MODE LEVEL BUTTON STYLE ENDS  **/
	
	/* Load Level List Bg and Button ,so that it is not loaded every time*/
	for (int i = 0; i < sp_list_bg.length; i++) {
		sp_list_bg[i] = new Sprite(manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_bace_tile"));
		btns_level[i] = new TextButton("", btn_level_style);
	}
}

private void loadGameAssets() {
		/** GET HINT BUTTON STYLE STARTS  **/
		Sprite sp_gethint = new Sprite(manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_get_hint_button"));
		sp_gethint.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Sprite sp_gethint_active = new Sprite(manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_get_hint_button_active"));
		sp_gethint_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Each of the two styles uses the same image for the up and pressed states, so pressing
		// shows no change; the look changes only when the button is given the other style.
		gethint_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(sp_gethint)), 
				new TextureRegionDrawable(sp_gethint), null,font);
		gethintactive_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(sp_gethint_active), 
				new TextureRegionDrawable(sp_gethint_active), null,font);
		// The only button in this class with a text label; the label is drawn with font.
		btn_gethint_game = new TextButton("Get Hint",gethint_style);
		/** GET HINT BUTTON STYLE ENDS  **/
		
		/** HINT BUTTON STYLE STARTS  **/
		Sprite sp_hint = new Sprite(manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_hint_button"));
		sp_hint.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Sprite sp_hint_active = new Sprite(manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("my_hint_button_active"));
		sp_hint_active.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Only the style is built here; no button is created with it in this class.
		hint_style = new TextButton.TextButtonStyle(new TextureRegionDrawable(sp_hint), new TextureRegionDrawable(sp_hint_active), null, font);
		/** HINT BUTTON STYLE ENDS  **/
		
		/** PICTURE LEVEL BORDER STARTS **/
		sp_pic_border =  new Sprite(manager.get("pictures/my_game.pack", TextureAtlas.class).findRegion("pic_tile_border"));
		sp_pic_border.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		/** PICTURE LEVEL BORDER ENDS **/
		
		manager.finishLoading();
}

 /**
  * Each call runs the whole constructor synchronously and replaces the stored instance, so it must
  * run after the game's assetmanager has the atlases queued or loaded.
  */
 public static void rgisterAssets(WordBrain _game)
 {
	 assets = new Assets(_game);
 }
 
 public  static Assets getInstance()
 {
	 return assets;
 }
 
 /**
  * Both music tracks loop; the background track plays at 70 percent volume and the timer track at
  * the default.
  */
 private void loadSounds()
 {
	 backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/background.mp3"));
	 timer_sound = Gdx.audio.newMusic(Gdx.files.internal("sound/tick_tock_sound.mp3"));
     word_fall_sound = Gdx.audio.newSound(Gdx.files.internal("sound/word_fall_ sound.wav"));
     click_sound = Gdx.audio.newSound(Gdx.files.internal("sound/fallclick_sound.wav"));
	 backgroundMusic.setVolume(0.7f);
	 backgroundMusic.setLooping(true);
	 timer_sound.setLooping(true);
	 manager.finishLoading();
 }
 
 /**
  * Each line has the form correct;wrong. For example, "ABCD;DBCA" becomes correct word "ABCD" and
  * wrong word "DBCA". The list is replaced before reading, so on a failure it holds only the words
  * read so far.
  */
 public static void loadFourWordData()
 
 {
	 GlobalVariable.four_word_data = new ArrayList<Word>();
	try{
		    FileHandle file = Gdx.files.internal("gamefile/four_letters.txt");
		    InputStream fstream = file.read();
		    BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
		    String strLine;
		    //Read File Line By Line
		    while ((strLine = br.readLine()) != null)   {
		      Word word = new Word();
		      // A line without ';' makes indexOf return -1, so substring(0, -1) throws. The catch
		      // below ends the whole read at that line, and later lines are skipped.
		      word.setCorrectWord(strLine.substring(0,strLine.indexOf(";")).toUpperCase());
		      // The wrong word is everything after the first ';', so "CAT;TAC;X" gives the wrong
		      // word "TAC;X".
		      word.setWrongWord(strLine.substring(strLine.indexOf(";")+1,strLine.length()).toUpperCase());
		      
		      GlobalVariable.four_word_data.add(word);
		    }
		   
		   //Close the input stream
		   br.close();
		    }
		
		catch (Exception e)
		 {//Catch exception if any
		  System.out.println(""+e);
		 }
 }
 
 //mode index
 //1 for animal
 //2 for bird
 //3 for bodypart
 //4 for bollywoodactor
 //5 for country
 //6 for usacity
 //7 for worldcity
 
 public static void loadOtherData(String path,int ind)
 {
	 // ind chooses the target list from 1 to 7, as listed above; any other value creates no list,
	 // so the file is still read but its words are discarded.
	 if(ind==1)
	 {
		 GlobalVariable.animal_data = new ArrayList<Word>();
	 }
	 else if(ind==2)
	 {
		 GlobalVariable.bird_data = new ArrayList<Word>();
	 }
	 else if(ind==3)
	 {
		 GlobalVariable.bodypart_data = new ArrayList<Word>();
	 }
	 else if(ind==4)
	 {
		 GlobalVariable.bollywood_data = new ArrayList<Word>();
	 }
	 else if(ind==5)
	 {
		 GlobalVariable.country_data = new ArrayList<Word>();
	 }
	 else if(ind==6)
	 {
		 GlobalVariable.usa_city_data = new ArrayList<Word>();
	 }
	 else if(ind==7)
	 {
		 GlobalVariable.worldcity_data = new ArrayList<Word>();
	 }
	 // The path comes from the caller; if the file cannot be opened, the exception is only printed
	 // and the list chosen above stays empty.
	 try{
		 FileHandle file = Gdx.files.internal(path);
		 InputStream fstream = file.read();
		 BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
		 String strLine;
		 //Read File Line By Line
		 while ((strLine = br.readLine()) != null)   {
			 Word word = new Word();
			 word.setCorrectWord(strLine.substring(0,strLine.indexOf(";")).toUpperCase());
			 word.setWrongWord(strLine.substring(strLine.indexOf(";")+1,strLine.length()).toUpperCase());				 
			 // The same ind chain is checked again for every line, so each parsed word goes to the
			 // list created above.
			 if(ind==1){
				 GlobalVariable.animal_data.add(word);
			 }else if(ind==2){
				 GlobalVariable.bird_data.add(word);
			 }else if(ind==3){
				 GlobalVariable.bodypart_data.add(word);
			 }else if(ind==4){
				 GlobalVariable.bollywood_data.add(word);
			 }else if(ind==5){
				 GlobalVariable.country_data.add(word);
			 }else if(ind==6){
				 GlobalVariable.usa_city_data.add(word);
			 }else if(ind==7){
				 GlobalVariable.worldcity_data.add(word);
			 }
		 }
	

		 //Close the input stream
		 br.close();
		 }

		 catch (Exception e)
		 {//Catch exception if any
		 System.out.println(""+e);
		 }
 }
 
 /**
  * Each line has the form first,second;wrong. For example, "SUN,FLOWER;ABCDEFGHI" gives correct
  * "SUN", correct2 "FLOWER" and wrong "ABCDEFGHI". The first ',' must come before the first ';',
  * or the middle substring throws and the read stops.
  */
 public static void loadTwoWordData()
 {
	 
	 GlobalVariable.two_word_data = new ArrayList<Word>();
	try{
		    FileHandle file = Gdx.files.internal("gamefile/Nine letter words.txt");
		    InputStream fstream =file.read();
		    BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
		    String strLine;
		    //Read File Line By Line
		    while ((strLine = br.readLine()) != null)   {
		      Word word = new Word();
		      word.setCorrectWord(strLine.substring(0,strLine.indexOf(",")).toUpperCase());
		      // The second correct word lies between the first ',' and the first ';', so a comma
		      // inside the wrong-word part does not affect this split.
		      word.setCorrectWord2(strLine.substring(strLine.indexOf(",")+1,strLine.indexOf(";")).toUpperCase());
		      word.setWrongWord(strLine.substring(strLine.indexOf(";")+1,strLine.length()).toUpperCase());
		      GlobalVariable.two_word_data.add(word);
		    }
		  	//Close the input stream
		  	br.close();
		    }
		
		catch (Exception e)
		 {//Catch exception if any
		  System.out.println(""+e);
		 }
	 
 }
 
public static void loadFiveWordData()
 {
	 
	 // Uses the same correct;wrong format and the same stop-at-the-first-bad-line behaviour as the
	 // four-letter loader.
	 GlobalVariable.five_word_data = new ArrayList<Word>();
	try{
		    FileHandle file = Gdx.files.internal("gamefile/five_letters.txt");
		    InputStream fstream =file.read();
		    BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
		    String strLine;
		    //Read File Line By Line
		    while ((strLine = br.readLine()) != null)   {
		      Word word = new Word();
		      word.setCorrectWord(strLine.substring(0,strLine.indexOf(";")).toUpperCase());
		      word.setWrongWord(strLine.substring(strLine.indexOf(";")+1,strLine.length()).toUpperCase());
		      GlobalVariable.five_word_data.add(word);
		    }
		    
		    //Close the input stream
		    br.close();
		    }
		
		catch (Exception e)
		 {//Catch exception if any
		  System.out.println(""+e);
		 }
	 
 }

//load word data for game level two with pictures
public static void loadPictureWordData()
{
	// The list is replaced before reading; lines use the correct;wrong split, and the correct word
	// is upper-cased like the wrong one.
	GlobalVariable.picture_word_data=new ArrayList<Word>();
	try{
		    FileHandle path = Gdx.files.internal("pictures/picture_content.txt");
		    InputStream fstream =path.read();
		    BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
		    String strLine;
		    //Read File Line By Line
		    while ((strLine = br.readLine()) != null)   {
		      Word word = new Word();
		      // A line with no ';' throws here and leaves the list with only the earlier lines.
		      word.setCorrectWord(strLine.substring(0, strLine.indexOf(";")).toUpperCase());
		      word.setWrongWord(strLine.substring(strLine.indexOf(";")+1,strLine.length()).toUpperCase());
		      GlobalVariable.picture_word_data.add(word);
		     }
		    
		   //Close the input stream
		    br.close();
		    }
		catch (Exception e)
		 {//Catch exception if any
		  System.out.println(""+e);
		 }
}
//load data for hollywood actor
public static void loadHollywoodActorWordData()
{
	// Same correct;wrong format, read from the actors content file; a read error leaves a partial
	// list and is only printed.
	GlobalVariable.hollywood_actor_data=new ArrayList<Word>();
	try{
		    FileHandle path = Gdx.files.internal("pictures/hollywood_actors_content.txt");
		    InputStream fstream =path.read();
		    BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
		    String strLine;
		    //Read File Line By Line
		    while ((strLine = br.readLine()) != null)   {
		      Word word = new Word();
			  word.setCorrectWord(strLine.substring(0, strLine.indexOf(";")).toUpperCase());
			  word.setWrongWord(strLine.substring(strLine.indexOf(";")+1,strLine.length()).toUpperCase());
			  GlobalVariable.hollywood_actor_data.add(word);
		    }
		   
		   //Close the input stream
		    br.close();
		  
		    }
		
		catch (Exception e)
		 {//Catch exception if any
		  System.out.println(""+e);
		 }
	
 }
	
	 /**
	  * Disposes the textures behind the shared sprites, then the textures of five atlases fetched
	  * by name, then the audio, the manager and the batch. The get calls require that each named
	  * atlas is loaded in the manager, because get throws for an unloaded asset.
	  */
	 public void dispose()
	 {
		 sp_game_bg.getTexture().dispose();
		 sp_game_header.getTexture().dispose();
		 sp_line_down.getTexture().dispose();
		 sp_line_up.getTexture().dispose();
		 sp_pic_border.getTexture().dispose();
		 sp_title.getTexture().dispose();
		 // Every tile sprite shares one region, so this loop reaches the same page texture once
		 // per tile.
		 for (int i = 0; i < sp_list_bg.length; i++) {
			 sp_list_bg[i].getTexture().dispose();
		}
		 
		 // getRegions lists each region, and regions on one page share a texture, so a page
		 // texture is reached once per region on it.
		 for(TextureRegion t : manager.get("pictures/picture1.pack", TextureAtlas.class).getRegions())
			 t.getTexture().dispose();
		 
		 for(TextureRegion t : manager.get("pictures/picture2.pack", TextureAtlas.class).getRegions())
			 t.getTexture().dispose();
		 
		 for(TextureRegion t : manager.get("pictures/picture3.pack", TextureAtlas.class).getRegions())
			 t.getTexture().dispose();
		 
		 for(TextureRegion t : manager.get("pictures/home.pack", TextureAtlas.class).getRegions())
			 t.getTexture().dispose();
		 
		 for(TextureRegion t : manager.get("pictures/game.pack", TextureAtlas.class).getRegions())
			 t.getTexture().dispose();
		 
		 // Only these three audio objects are disposed here; the timer music is not among them.
		 backgroundMusic.dispose();
		 word_fall_sound.dispose();
		 click_sound.dispose();
		 sp_bg.getTexture().dispose();
		 
		 
		 // Unloads everything the manager still tracks; after this, neither this instance nor the
		 // game's manager reference can load or return assets.
		 manager.dispose();
		 // The batch was created by this class, so disposing it here frees its own buffers and
		 // shader.
		 batch.dispose();
	 }
	 
	 
}
