/*
 * Runs a settings screen as a GameStateManager state with a fixed 720x1280 layout: background,
 * header, a panel box and image buttons for sound, rating, ads-off and back. The constructor loads
 * fonts, creates textures and actors, then sizes, positions and wires them, in that order, because
 * each step uses the actors made before it. Sound is a pair of stacked buttons, only one visible
 * at a time, swapped on click and saved to preferences. Input flows through an InputMultiplexer
 * rebuilt by setInputProcessor. Opening the ads-free popup routes input to the popup's stage
 * alone, and render restores the screen's own chain whenever the popup is absent or hidden.
 */
package com.zenvivik.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.popup.AdsFreePopup;
import com.zenvivik.state.GameStateManager;
import com.zenvivik.state.State;

public class SettingScreen extends State implements InputProcessor {

  /**
   * Both sit at the same spot, and the saved sound status decides which one is visible.
   */
  ImageButton sound, soundFalse;
  ImageButton btnBack, gPlus, adsOff, rateUs;

  SpriteDrawable spBack, soundOn, soundOff, rateNormal, rateActive;
  SpriteDrawable g_Normal, g_Active, adsOffNormal, adsOffActive;
  private Sprite spGameBg;
  private Sprite spHeaderBg;
  private Sprite boxBg;
  WordBrain game;
  private Stage stage;
  private BitmapFont font, font2;
  /**
   * Stays null until ads-off is clicked; render checks it before drawing.
   */
  AdsFreePopup adsFreePopup;
  Stage stageAdsFree;


  public SettingScreen(GameStateManager gsm, WordBrain _game) {
    super(gsm);
    this.game = _game;
    stage = new Stage();
    // The stage uses the inherited cam, so actor coordinates match the sprites' 720x1280 layout.
    stage.getViewport().setCamera(cam);
    setInputProcessor(stage, true);
    font = new BitmapFont();
    font.getData().setScale(2.0f, 2.0f);
    // Runs before drawText can be reached, because font2 is created only in loadFont.
    loadFont();
    initView();
    initSizes();
    initPositions();
    addListner();
  }

  private void initView() {
    spGameBg = getSprite("gamescreen/game_bg.png");
    spHeaderBg = getSprite("levelscreen/top_header.png");
    boxBg = getSprite("popup/popup_bg.png");
    spBack = getSpriteDrawable("gamescreen/back_icon.png");

    soundOn = getSpriteDrawable("popup/sound_on.png");
    soundOff = getSpriteDrawable("popup/sound_off.png");

    g_Normal = getSpriteDrawable("popup/gplus_button.png");
    g_Active = getSpriteDrawable("popup/gplus_button_active.png");

    rateNormal = getSpriteDrawable("popup/rateus_button.png");
    rateActive = getSpriteDrawable("popup/rateus_button_active.png");

    adsOffNormal = getSpriteDrawable("popup/adsoff_button.png");
    adsOffActive = getSpriteDrawable("popup/adsoff_button_active.png");

    btnBack = new ImageButton(spBack);

    sound = new ImageButton(soundOn);
    soundFalse = new ImageButton(soundOff);
    gPlus = new ImageButton(g_Normal, g_Active);
    rateUs = new ImageButton(rateNormal, rateActive);
    adsOff = new ImageButton(adsOffNormal, adsOffActive);

    // Only actors added to the stage are drawn and receive clicks; btnBack is added in initSizes.
    stage.addActor(sound);
    stage.addActor(soundFalse);
    stage.addActor(rateUs);
    stage.addActor(adsOff);
  }

  private void initSizes() {
    spGameBg.setSize(720, 1280);
    spHeaderBg.setSize(720, 122);
    boxBg.setSize(670, 510);
    btnBack.setSize(20, 120);

    sound.setSize(136, 66);
    soundFalse.setSize(136, 66);
    gPlus.setSize(136, 72);
    rateUs.setSize(136, 72);
    adsOff.setSize(136, 72);
    stage.addActor(btnBack);

  }

  private void initPositions() {
    spGameBg.setPosition(0, 0);
    // The header runs along the top edge: 1280 - 122 = 1158.
    spHeaderBg.setPosition(0, 1280 - 122);
    btnBack.setPosition(25, 1170);
    boxBg.setPosition(25, 610);
    // The sound row sits at y 990.
    sound.setPosition(520, 710 + 280);
    soundFalse.setPosition(520, 710 + 280);
    // The visible button reflects the stored preference, so the screen opens in the last saved
    // state.
    if (GamePreferenceHandler.getSoundStatus()) {
      sound.setVisible(true);
      soundFalse.setVisible(false);
    } else {
      sound.setVisible(false);
      soundFalse.setVisible(true);
    }

    // Every button shares sound's x of 520; the rows below sit at y 840 and 700.
    gPlus.setPosition(sound.getX(), 610 + 230);
    rateUs.setPosition(sound.getX(), 610 + 90);
    adsOff.setPosition(sound.getX(), 610 + 230);

  }

  private void addListner() {
    rateUs.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // Opens the app's store listing through the platform's URI handler.
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.zenvivik.wordcrush");

      }
    });
    sound.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        sound.setVisible(false);
        soundFalse.setVisible(true);
        // Saving false means the next build of this screen starts with the muted button shown.
        GamePreferenceHandler.putSoundStatus(false);
      }
    });
    soundFalse.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        sound.setVisible(true);
        soundFalse.setVisible(false);
        GamePreferenceHandler.putSoundStatus(true);
      }
    });
    adsOff.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        showAdsFreePopup();
      }
    });
    btnBack.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // Switches state first, then disposes; after dispose this state's stages and fonts are
        // released, so it must not be rendered again.
        gsm.set(new HomeScreenNew(gsm, game));
        dispose();
      }
    });

  }


  private void showAdsFreePopup() {
    try {
      stageAdsFree = new Stage();
      // The popup stage shares cam, so it uses the same 720x1280 layout.
      stageAdsFree.getViewport().setCamera(cam);
      // With false, the multiplexer holds only the popup stage, so the screen's buttons and the
      // back-key handler get no input while the popup is open.
      setInputProcessor(stageAdsFree, false);
      adsFreePopup = new AdsFreePopup(stageAdsFree, game);
      adsFreePopup.setVisible(true);
      adsFreePopup.scaleAnimation();
    } catch (Exception e) {
      Gdx.app.log("error", e.toString());
    }
  }

  /**
   * With isScreenEnable true the order is this (every method returns false, so events pass
   * through), then the back-key handler, then the stage; with false only the stage is installed.
   */
  private void setInputProcessor(final Stage _stage, boolean isScreenEnable) {
    InputProcessor temp = new InputAdapter() {
      @Override
      public boolean keyDown(int keycode) {
        if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK)) {
          gsm.set(new HomeScreenNew(gsm, game));
          dispose();
        }
        return false;
      }
    };
    Gdx.input.setCatchBackKey(true);
    InputMultiplexer im = new InputMultiplexer();
    if (isScreenEnable) {
      im.addProcessor(this);
      im.addProcessor(temp);
    }
    im.addProcessor(_stage);
    Gdx.input.setInputProcessor(im);
  }

  /**
   * Installs the back-key handler ahead of the given stage, without this screen's own processor.
   */
  private void setInputProcessor(final Stage _stage) {
    InputProcessor temp = new InputAdapter() {
      @Override
      public boolean keyDown(int keycode) {
        if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK)) {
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


  private Sprite getSprite(String drawablePath) {
    Sprite sprite = new Sprite(new Texture(drawablePath));
    // Records the new texture in the inherited textures list with the others this screen loads.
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

  /**
   * Like getSpriteDrawable, but the sprite is dimmed to half opacity first, as a pressed look.
   */
  private SpriteDrawable getSpriteDrawablePressed(String drawablePath) {
    Sprite sprite = new Sprite(new Texture(drawablePath));
    textures.add(sprite.getTexture());
    sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    return new SpriteDrawable(getActiveSprite(sprite));
  }

  /**
   * Changes the given sprite in place and returns the same object; Sprite needs setColor after its
   * colour is edited so the new alpha reaches its vertices.
   */
  private Sprite getActiveSprite(Sprite pSprite) {
    Sprite sprite = pSprite;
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
    Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);

    // Sprites are drawn in one batch pass, text in a second, then the stage, and the popup last,
    // on top.
    sb.begin();
    spGameBg.draw(sb);
    spHeaderBg.draw(sb);
    boxBg.draw(sb);
    sb.end();

    drawText(sb);

    stage.act();
    stage.draw();

    // When no popup is showing, the main input chain is reinstalled, which returns input to the
    // screen once the popup closes.
    if (adsFreePopup != null && adsFreePopup.isVisible())
      adsFreePopup.draw(sb);
    else setInputProcessor(stage, true);

  }

  private void drawText(SpriteBatch batch) {
    batch.begin();
    font2.setColor(Color.WHITE);
    // Halign 1 centres "Settings" across the 720-wide layout, with its top 90 units above the
    // header's bottom, at 1248.
    font2.draw(batch, "Settings", 0, spHeaderBg.getY() + 90, 720, 1, true);

    font.setColor(Color.valueOf("13CCD6"));
    // Labels start at x 50, 50 units above the bottom of the button on their row.
    font.draw(batch, "Sound", 50, sound.getY() + 50);
    font.draw(batch, "Rate Us", 50, rateUs.getY() + 50);
    font.draw(batch, "Turn Off Ads", 50, adsOff.getY() + 50);
    batch.end();
  }

  private void loadFont() {
    // Replaces the default font made in the constructor.
    font.dispose();
    FileHandle fontFile = Gdx.files.internal("font_file/GOTHICBI_0.TTF");
    FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
    FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter.size = 50;

    font = generator.generateFont(parameter);

    FileHandle fontFile1 = Gdx.files.internal("font_file/GOTHICB_0.TTF");
    FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(fontFile1);
    FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter1.size = 55;

    font2 = generator1.generateFont(parameter1);

    // Both fonts already hold their glyph textures, so the generators can be freed.
    generator.dispose();
    generator1.dispose();

  }

  @Override
  public void resize() {

    // Only rebinds the stage to cam; the layout uses fixed world units, so nothing is
    // repositioned.
    stage.getViewport().setCamera(cam);
  }

  @Override
  public void dispose() {
    // The stages, fonts and textures that this screen made.
    release(stage, stageAdsFree, font, font2);
    // Nulling the field makes a second dispose call skip this texture.
    if (spGameBg != null) {
      spGameBg.getTexture().dispose();
      spGameBg = null;
    }
  }

  @Override
  public boolean keyDown(int keycode) {
    // All InputProcessor callbacks return false, so this processor never consumes an event and the
    // later processors in the multiplexer always receive it.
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
    return false;
  }

  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    return false;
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

}
