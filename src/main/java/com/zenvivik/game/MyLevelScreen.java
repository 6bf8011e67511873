/*
 * Shows a level-selection menu of four puzzle categories, each drawn as a card with its title, a
 * played/total counter and a pulsing play button. The constructor builds a camera 100 world units
 * high and two scaled FreeType fonts. show then creates the buttons, the badge sprite and the
 * input chain. resize sizes and places every sprite and button and adds the buttons to the stage,
 * so it relies on show having run first, which libGDX's Game.setScreen does. A button click stops
 * background music, reports analytics on Android and switches to that category's game screen.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvivik.handler.Assets;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.handler.GlobalVariable;

public class MyLevelScreen extends MyBaseScreen {

  /**
   * Card backgrounds shared from Assets; their length drives every per-card loop, so it must not
   * exceed the four entries of btns, str_list_desc and str_max_game.
   */
  Sprite[] sp_list_bg;
  Sprite newSprite;
  Sprite sp_bg;
  TextButton[] btns = new TextButton[4];
  float max_wid, max_hgt;
  String[] str_list_desc = {"4 Letter Word", "5 Letter Word", "Picture Puzzle", "Hollywood Actors"};
  /**
   * Totals are captured as strings once, when this screen object is built, so later changes to the
   * data lists show only on a new screen.
   */
  String[] str_max_game = {(GlobalVariable.four_word_data.size()) + "",
          (GlobalVariable.five_word_data.size()) + "",
          (GlobalVariable.picture_word_data.size()) + "",
          (GlobalVariable.hollywood_actor_data.size()) + "",};
  WordBrain game;
  /**
   * The height stays 100 units; resize recomputes only the width to follow the window's aspect
   * ratio.
   */
  public float VIEWPORT_WIDTH;
  public float VIEWPORT_HEIGHT;
  OrthographicCamera camera;
  Stage stage;
  BitmapFont font, font2;
  SpriteBatch batch;

  public MyLevelScreen(WordBrain game) {
    super(game);

    this.game = game;
    this.sp_list_bg = Assets.getInstance().sp_list_bg;
    VIEWPORT_WIDTH = 100;
    VIEWPORT_HEIGHT = 100;
    camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
    // Centred on the origin, so the view spans -50..50 vertically and -width/2..width/2
    // horizontally.
    camera.position.set(0, 0, 0);
    camera.update();
    stage = new Stage();
    FileHandle fontFile = Gdx.files.internal("fonts/GOTHIC.TTF");
    FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
    FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter.size = 40;
    FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter1.size = 30;
    font = generator.generateFont(parameter);
    font2 = generator.generateFont(parameter1);
    // Fonts are rasterised at 40 and 30 px, then scaled by 0.1 to about 4 and 3 world units, which
    // keeps their glyph detail in the small world.
    font.getData().setScale(0.1f, 0.1f);
    font.setColor(Color.BLACK);
    font2.getData().setScale(0.1f, 0.1f);
    font2.setColor(Color.RED);
    batch = Assets.getInstance().batch;
    // Both fonts already exist, and they keep their own glyph textures after the generator is
    // released.
    generator.dispose();

  }

  @Override
  public void render(float delta) {


    batch.setProjectionMatrix(camera.combined);
    Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);
    batch.begin();
    // Background, cards and badge go in one batch pass; the stage draws after batch.end so the
    // buttons appear on top.
    sp_bg.draw(batch);
    drawList();
    newSprite.draw(batch);
    batch.end();
    // act advances the pulse actions set up in resize.
    stage.act(delta);
    stage.draw();
  }

  private void drawList() {
    for (int i = 0; i < sp_list_bg.length; i++) {
      sp_list_bg[i].draw(batch);
      // BitmapFont.draw takes y as the top of the text, so the title sits 5 units in from the
      // card's left edge with its top at 70% of the card height.
      font.draw(batch, str_list_desc[i], sp_list_bg[i].getX() + 5, sp_list_bg[i].getY() + sp_list_bg[i].getHeight() * 70 / 100);
      // A counter such as "3/120" starts 20% across the card, with its top 22% above the card's
      // bottom.
      font2.draw(batch, GamePreferenceHandler.getGamesPlayed(i) + "/" + str_max_game[i], sp_list_bg[i].getX() + sp_list_bg[i].getWidth() * 20 / 100, sp_list_bg[i].getY() + sp_list_bg[i].getHeight() * 22 / 100);
    }
  }

  @Override
  public void resize(int width, int height) {
    // Example: a 1920x1080 window gives 100 / 1080 * 1920 ≈ 177.8 units wide by 100 high.
    camera.viewportWidth = (VIEWPORT_HEIGHT / height) * width;
    camera.update();
    // The stage shares this camera, so buttons are laid out in the same world units as the
    // sprites.
    stage.getViewport().setCamera(camera);
    sp_bg.setSize(camera.viewportWidth, camera.viewportHeight);
    sp_bg.setPosition(-camera.viewportWidth / 2, -camera.viewportHeight / 2);
    // The badge is 7 units high, and its width keeps the sprite's current aspect ratio, which at
    // first is its texture's.
    newSprite.setSize(camera.viewportHeight * 7 / 100 * (newSprite.getWidth() / newSprite.getHeight()), camera.viewportHeight * 7 / 100);
    // 27% of the width right of centre and 32 units below it.
    newSprite.setPosition(camera.viewportWidth * 27 / 100, -camera.viewportHeight * 32 / 100);
    for (int i = 0; i < sp_list_bg.length; i++) {
      Sprite sprite = sp_list_bg[i];
      float img_width = camera.viewportHeight * 22 / 100 * (sprite.getWidth() / sprite.getHeight());
      sprite.setSize(img_width, camera.viewportHeight * 22 / 100);
      // Each card is centred horizontally, and card i has its bottom at 50 - (i+1)*24: 26, 2, -22,
      // -46, leaving 2-unit gaps between 22-unit cards.
      sprite.setPosition(-camera.viewportWidth / 2 + (camera.viewportWidth - img_width) / 2, camera.viewportHeight / 2 - ((i + 1) * camera.viewportHeight * 24 / 100));
      // The button is 33% of the card height (7.26 units), with its width kept to its current
      // aspect ratio.
      btns[i].setSize(sprite.getHeight() * 33 / 100 * (btns[i].getWidth() / btns[i].getHeight()), sprite.getHeight() * 33 / 100);
      // The right edge is inset from the card's right edge by 20% of the button width; the bottom
      // sits 30% of the button height above the card's bottom.
      btns[i].setPosition(sprite.getX() + sprite.getWidth() - btns[i].getWidth() - btns[i].getWidth() * 20 / 100, sprite.getY() + btns[i].getHeight() * 30 / 100);
      // A centred origin plus transform makes the scale pulse grow from the middle; without
      // transform a scene2d group does not draw its scale.
      btns[i].setOrigin(btns[i].getWidth() / 2, btns[i].getHeight() / 2);
      btns[i].setTransform(true);
      // Each cycle lasts 1.8 s: grow to 1.3x in 0.8 s, hold 0.2 s, then shrink back in 0.8 s.
      // resize runs again on a window change: the earlier pulse goes first.
      btns[i].clearActions();
      btns[i].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.8f), Actions.delay(0.2f), Actions.scaleTo(1, 1, .8f))));
      // scene2d addActor first removes the actor from its old parent, so repeated resizes do not
      // duplicate buttons.
      stage.addActor(btns[i]);
    }

  }

  @Override
  public void show() {
    InputProcessor temp = new InputAdapter() {
      @Override
      public boolean keyDown(int keycode) {
        // Reacts to any key press while Escape or Back is held, and returns false so the event is
        // reported unhandled.
        if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK)) {
          game.setScreen(new HomeScreen(game));
        }
        return false;
      }
    };
    // The stage comes first, so button clicks are handled before the key fallback sees input.
    InputMultiplexer multiplexer = new InputMultiplexer(stage, temp);
    Gdx.input.setInputProcessor(multiplexer);
    // Keeps the Android back key from closing the app, so the handler above can use it.
    Gdx.input.setCatchBackKey(true);
    font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    font2.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    sp_bg = Assets.getInstance().sp_bg;
    // A new texture is made on each show, matching the dispose in hide.
    newSprite = new Sprite(new Texture("new.png"));
    newSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    for (int i = 0; i < sp_list_bg.length; i++) {
      // The loop variable is copied to a final local so each listener keeps its own row index.
      final int index = i;
      btns[i] = new TextButton("", Assets.getInstance().btn_level_style);

      btns[i].addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          GlobalVariable.stopBgMusic();
          // Index order matches str_list_desc: 0 four-letter, 1 five-letter, 2 picture, 3 actors.
          if (index == 3) {
            System.out.println("xxx level");
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
              // Analytics calls run only on Android and pass the count of games already played in
              // the category.
              game.actionresolver.trackAnalytics("game_playing", "hollywood", GamePreferenceHandler.getGamesPlayed(3));
            }
            game.setScreen(new HollywoodGameScreen(game));
          } else if (index == 0) {
            System.out.println("xxx level");
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
              game.actionresolver.trackAnalytics("game_playing", "four_word", GamePreferenceHandler.getGamesPlayed(0));
            }
            game.setScreen(new GameScreenOne(game));
          }
          if (index == 1) {
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
              game.actionresolver.trackAnalytics("game_playing", "five_word", GamePreferenceHandler.getGamesPlayed(1));
            }
            game.setScreen(new GameScreen5(game));
          } else if (index == 2) {
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
              game.actionresolver.trackAnalytics("game_playing", "picture_word", GamePreferenceHandler.getGamesPlayed(2));
            }
            game.setScreen(new GameScreenPic(game));
          }
        }
      });
    }
    // Starts music only when it is not already playing, so coming back from another screen does
    // not restart the track.
    if (!Assets.getInstance().backgroundMusic.isPlaying())
      GlobalVariable.playBgMusic();

  }

  @Override
  public void hide() {
    // show loads it again.
    newSprite.getTexture().dispose();
  }


  /**
   * Grows each button by 0.5 units per call while either side is below max_wid or max_hgt, then
   * re-anchors it with resize's offsets so it stays pinned to its card's right edge.
   */
  private void startScaling() {
    for (int i = 0; i < btns.length; i++) {
      if (btns[i].getWidth() < max_wid || btns[i].getHeight() < max_hgt)
        btns[i].setSize(btns[i].getWidth() + 0.5f, btns[i].getHeight() + 0.5f);
      btns[i].setPosition(sp_list_bg[i].getX() + sp_list_bg[i].getWidth() - btns[i].getWidth() - btns[i].getWidth() * 20 / 100, sp_list_bg[i].getY() + btns[i].getHeight() * 30 / 100);
    }
  }


}
