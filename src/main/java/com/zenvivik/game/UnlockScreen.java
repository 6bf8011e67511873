/*
 * Unlocks the next locked category, shows a popup with that category's icon and name plus a hint
 * bonus, and returns to a game screen when Continue or Back is pressed. All the preference changes
 * happen once, in the constructor, before anything is drawn. Sprites are drawn with the state's
 * SpriteBatch on a layout measured in a 720 by 1280 space, text is drawn in a second batch pass,
 * and the stage draws the Continue button last. The screen that follows is chosen from the index
 * the caller passed in, and this screen disposes itself after handing over.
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.handler.GlobalVariable;
import com.zenvivik.state.GameStateManager;
import com.zenvivik.state.State;

public class UnlockScreen extends State {

    private Sprite spGameBg,spTitleBg,spTitle,spIconBg,spIcon,bottomHeader;
    ImageButton btnContinue;
    SpriteDrawable continueNormal,continueActive;
    private BitmapFont font,font2;
    /**
     * Index of the category unlocked here; it selects the icon path and the name from the
     * GlobalVariable arrays.
     */
    int unlockedCategory;
    private Stage stage;
    WordBrain game;
    /**
     * Decides which screen getScreen opens next.
     */
    int callingIndex;

    public UnlockScreen(GameStateManager gsm, WordBrain _game,int callingFrom) {
        super(gsm);
        game = _game;
        this.stage = new Stage();
        // Read before the unlock is saved, so this holds the category that was still locked.
        unlockedCategory = GlobalVariable.nextLockedCategory();
        callingIndex = callingFrom;
        this.stage.getViewport().setCamera(cam);
        setInputProcessor(stage);
        font =  new BitmapFont();
        font.getData().setScale(2.0f,2.0f);

        // Must run before any drawing, since it replaces the default font and creates font2.
        loadFont();
        initView();
        // Sizes come before positions because initPositions centres sprites using their widths and
        // heights.
        initSizes();
        initPositions();
        addListner();
        // Saves the unlock, resets the stored progress to 0 and adds 6 hints, the same number
        // drawn as "+ 6 Hints".
        GamePreferenceHandler.putGamesLock(unlockedCategory,false);
        // Records that every topic is unlocked once this was the last locked one.
        GlobalVariable.nextLockedCategory();
        GamePreferenceHandler.putProgress(0f);
        GamePreferenceHandler.putHintCount(GamePreferenceHandler.getHintCount()+6);
    }

    private void initView(){
        spGameBg = getSprite("popup/bg_unlock.png");
        spTitleBg = getSprite("popup/title_box.png");
        spTitle = getSprite("popup/awsome.png");
        spIconBg = getSprite("popup/categry_circle.png");
        spIcon = getSprite(GlobalVariable.LEVEL_ICON_ARRY[unlockedCategory]);
        bottomHeader = getSprite("popup/unlock_text.png");

        continueNormal = getSpriteDrawable("popup/continue_button.png");
        continueActive = getSpriteDrawable("popup/continue_button_active.png");
        btnContinue = new ImageButton(continueNormal,continueActive);

        stage.addActor(btnContinue);
    }


    private void initSizes(){
        spGameBg.setSize(720,1280);
        spTitleBg.setSize(679,181);
        spTitle.setSize(548,77);
        spIconBg.setSize(189,197);
        spIcon.setSize(120,120);
        bottomHeader.setSize(546,145);
        btnContinue.setSize(340,100);
    }

    private void initPositions(){
        spGameBg.setPosition(0,0);
        spTitleBg.setPosition(20,990);
        // Centres the title inside its box: x = 20 + (679 - 548) / 2 = 85.5 and y = 990 + (181 -
        // 77) / 2 = 1042.
        spTitle.setPosition(spTitleBg.getX()+(spTitleBg.getWidth()-spTitle.getWidth())/2,spTitleBg.getY()+(spTitleBg.getHeight()-spTitle.getHeight())/2);
        // Places the icon circle 60 units below the title box: y = 990 - 197 - 60 = 733; the icon
        // is then centred in it at (299.5, 771.5).
        spIconBg.setPosition(265,spTitleBg.getY()-spIconBg.getHeight()-60);
        spIcon.setPosition(spIconBg.getX()+(spIconBg.getWidth()-spIcon.getWidth())/2,spIconBg.getY()+(spIconBg.getHeight()-spIcon.getHeight())/2);
        bottomHeader.setPosition(87, 350);
        btnContinue.setPosition(190, 150);
    }

    private void addListner() {
        btnContinue.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getScreen();
            }
        });
    }

    /**
     * The key adapter is added before the stage, so Escape or Back is checked first; keyDown
     * returns false, so the stage still receives the key.
     */
    private void setInputProcessor(Stage _stage) {
        InputProcessor temp = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                    getScreen();
                }
                return false;
            }
        };

        // Stops Android's Back key from closing the app, so the handler above can send the player
        // back to a game.
        Gdx.input.setCatchBackKey(true);

        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(temp);
        im.addProcessor(_stage);
        Gdx.input.setInputProcessor(im);
    }

    /**
     * Indices 0, 1, 4, 2 and 3 open the four-word, five-word, two-word, picture and actor screens;
     * any other index opens GameScreenOther with the entry of GlobalVariable.list at that index.
     */
    private void getScreen(){
        if (callingIndex == 0) {
            gsm.set(new GameScreenFourWord(gsm, game));
        }else if (callingIndex == 1) {
            gsm.set(new GameScreenFiveWord(gsm,game));
        }else if (callingIndex == 4) {
            gsm.set(new GameScreenTwoWord(gsm,game));
        } else if (callingIndex == 2) {
            gsm.set(new GameScreenPicture(gsm, game));
        } else if (callingIndex == 3) {
            gsm.set(new GameScreenActors(gsm, game));
        }
        else {
            gsm.set(new GameScreenOther(gsm,game, GlobalVariable.list.get(callingIndex),callingIndex));
        }
        // Runs after gsm.set has replaced this state, so the stage and fonts are released only
        // once the next screen is in place.
        dispose();
    }


    private Sprite getSprite(String drawablePath) {
        Sprite sprite = new Sprite(new Texture(drawablePath));
        // Each texture goes into the inherited textures collection so the state can release it
        // later.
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

    /**
     * Changes the given sprite in place and returns the same object: its colour keeps its RGB and
     * gets alpha 0.5, making it half transparent.
     */
    private Sprite getActiveSprite(Sprite pSprite)
    {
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
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The background is drawn first, so the box, title, icon circle, icon and bottom text
        // appear on top of it.
        sb.begin();
        spGameBg.draw(sb);
        spTitleBg.draw(sb);
        spTitle.draw(sb);
        spIconBg.draw(sb);
        spIcon.draw(sb);
        bottomHeader.draw(sb);
        sb.end();
        // drawText opens its own begin/end pair, so it has to be called after sb.end because a
        // batch cannot be begun twice.
        drawText(sb);
        stage.act();
        stage.draw();
        // Reinstalls this screen's multiplexer on every frame, so these key and touch handlers
        // replace any input processor set elsewhere.
        setInputProcessor(stage);
    }

    private void drawText(SpriteBatch batch) {
        batch.begin();
        font2.setColor(Color.BLACK);
        font.setColor(Color.BLACK);
        // The category name is centred across the whole 720-unit width and wraps, 50 units below
        // the icon circle; the hint line sits 120 units below it.
        font.draw(batch,GlobalVariable.LEVEL_NAME_ARRY[unlockedCategory],0,spIconBg.getY()-50, 720, Align.center,true);
        font2.draw(batch,"+ 6 Hints",0,spIconBg.getY()-120, 720, Align.center,true);
        batch.end();

    }

    private void loadFont(){

        // Replaces the default font made in the constructor.
        font.dispose();
        // Two generators read the same TTF file, one at size 45 for the category name and one at
        // size 55 for the hint line.
        FileHandle fontFile = Gdx.files.internal("font_file/GOTHICB_0.TTF");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 45;
        font = generator.generateFont(parameter);

        FileHandle fontFile1 = Gdx.files.internal(
                "font_file/GOTHICB_0.TTF");
        FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(fontFile1);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter1.size = 55;
        font2 = generator1.generateFont(parameter1);
        font2.setColor(Color.WHITE);

        // The generated fonts keep working after their generators are disposed.
        generator.dispose();
        generator1.dispose();
    }

    @Override
    public void resize() {
        this.stage.getViewport().setCamera(cam);
    }

    @Override
    public void dispose() {
        // The stages, fonts and textures that this screen made.
        release(stage, font, font2);
        // The null check together with the reset to null means a second dispose call skips this
        // texture.
        if(spGameBg != null){
            spGameBg.getTexture().dispose();
            spGameBg = null;
        }
    }
}
