/*
 * Picks a density bucket from the screen width and loads each screen's texture atlases, skins and
 * generated solid-color textures from folders named after that bucket. It stores the resulting
 * sprites, animations and textures in static fields of actor, screen and stage classes. Every load
 * method first calls initializeAssetId, which sets assetId and the BaseScreen viewport size and
 * multiplier, so that paths and pixel sizes match the current width. The matching dispose method
 * nulls those static fields and disposes the atlases, skins and textures behind them. disposeAll
 * runs all four dispose methods. The game loader appends to the Background lists and then reads
 * them by index from 0, so disposeGameScreenAssets, which clears those lists, must run before the
 * game assets are loaded again.
 */
package com.bratalia.tapninja.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.bratalia.tapninja.actors.Background;
import com.bratalia.tapninja.actors.GameOver;
import com.bratalia.tapninja.actors.GamePause;
import com.bratalia.tapninja.actors.GameUI;
import com.bratalia.tapninja.actors.Ninja;
import com.bratalia.tapninja.actors.Sword;
import com.bratalia.tapninja.actors.enemy.EnemyShuriken;
import com.bratalia.tapninja.actors.enemy.EnemySword;
import com.bratalia.tapninja.actors.enemy.OrangeEnemy;
import com.bratalia.tapninja.actors.enemy.RedEnemy;
import com.bratalia.tapninja.actors.enemy.YellowEnemy;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.screens.SplashScreen;
import com.bratalia.tapninja.stages.AuthorsStage;
import com.bratalia.tapninja.stages.MenuStage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class to load and dispose assets needed for all application screens.
 */
public class AssetsLoader {
    /**
     * Each density bucket pairs a viewport width and height with a multiplier that turns layout
     * units into pixels. For example, MOON_Y is 5.55 units, which becomes 5.55 * 30 = 166.5 pixels
     * at mdpi. The mdpi values are public, but initializeAssetId never copies them into
     * BaseScreen.
     */
    public static final int VIEWPORT_WIDTH_MDPI = 480;
    public static final int VIEWPORT_HEIGHT_MDPI = 270;
    public static final int VIEWPORT_MULTIPLIER_MDPI = 30;
    /**
     * The width constants do two jobs: they are the viewport width assigned to BaseScreen, and
     * they are the minimum screen width that selects their bucket.
     */
    private static final int VIEWPORT_WIDTH_HDPI = 800;
    private static final int VIEWPORT_HEIGHT_HDPI = 450;
    private static final int VIEWPORT_MULTIPLIER_HDPI = 50;
    private static final int VIEWPORT_WIDTH_XHDPI = 1280;
    private static final int VIEWPORT_HEIGHT_XHDPI = 720;
    private static final int VIEWPORT_MULTIPLIER_XHDPI = 80;
    private static final int VIEWPORT_WIDTH_XXHDPI = 1920;
    private static final int VIEWPORT_HEIGHT_XXHDPI = 1080;
    private static final int VIEWPORT_MULTIPLIER_XXHDPI = 120;
    
    /**
     * These positions are in layout units and are multiplied by GameScreen.VIEWPORT_MULTIPLIER
     * when the game assets load. MOON_X is the only one that is public.
     */
    public static final float MOON_X = 12.65f;
    private static final float MOON_Y = 5.55f;
    private static final float CLOUD_Y = 6.15f;
    private static final float SKY_Y = 3.3f;
    private static final float FOREST_Y = 3.3f;
    private static final float CITY_Y = 3.3f;
    /**
     * Holds the density folder name: mdpi, hdpi, xhdpi or xxhdpi, as set by initializeAssetId. It
     * is null until that method first runs, and every asset path below is built from it.
     */
    public static String assetId;
    //Texture atlases
    private static TextureAtlas splashTextureAtlas;
    /**
     * The atlases are kept so the dispose methods can release them. Sprites built from an atlas
     * use that atlas's textures, so the dispose methods also null the sprite fields that point
     * into a disposed atlas.
     */
    private static TextureAtlas menuTextureAtlas;
    private static TextureAtlas authorsTextureAtlas;
    private static TextureAtlas backgroundTextureAtlas;
    private static TextureAtlas ninjaTextureAtlas;
    private static TextureAtlas enemyTextureAtlas;
    private static TextureAtlas uiTextureAtlas;
    //Animation parameters
    private static List<Float> runAnimatorDurations = Arrays.asList(0.16f, 0.16f);
    /**
     * Ninja frame origins in layout units; entry i belongs to frame i. This list and the duration
     * list each have two entries, matching the two-frame loops below. The red enemy reuses the
     * durations but not these offsets.
     */
    private static List<Vector2> runAnimatorOffsets = Arrays.asList(new Vector2(0.7833f, 0.7083f), new Vector2(0.7833f, 0.7083f));

    /**
     * Loads all assets for Game screen.
     */
    public static void loadGameScreenAssets() {
        // This must run first, so that assetId and the multiplier reflect the current width before
        // any path or pixel value is computed.
        initializeAssetId();
        // Sets the X origin of every background sprite: 1 below 800 pixels wide, 2 from 800 to
        // 1919, and 4 from 1920 up. For a width of 1280, the first check gives 2, the second gives
        // 2 again, and the third is skipped, so the result is 2.
        int bgXOrigin = 1;
        int scrWidth = Gdx.graphics.getWidth();
        if (scrWidth >= VIEWPORT_WIDTH_HDPI) {
            // hdpi, xhdpi and xxhdpi specific
            bgXOrigin = 2;
        }
        if (scrWidth >= VIEWPORT_WIDTH_XHDPI) {
            // xhdpi and xxhdpi specific
            bgXOrigin = 2;
        }
        if (scrWidth >= VIEWPORT_WIDTH_XXHDPI) {
            // xxhdpi specific
            bgXOrigin = 4;
        }

        //Background
        backgroundTextureAtlas = new TextureAtlas(Gdx.files.internal("textures/" + assetId + "/background/texture.atlas"));
        //Sky
        for (int i = 0; i < 2; i++) {
            // findRegion with an index picks the numbered region of that name. The get(i) on the
            // next lines only returns this new sprite if the list was empty before the loop.
            Background.skies.add(new TextureAtlas.AtlasSprite(backgroundTextureAtlas.findRegion("skies", i)));
            Background.skies.get(i).setOrigin(bgXOrigin, 0);
            // The Y is in pixels, for example 3.3 * 50 = 165 at hdpi. Sky, forest and city all
            // share the same 3.3-unit baseline.
            Background.skies.get(i).setY(SKY_Y * GameScreen.VIEWPORT_MULTIPLIER);
        }
        //Cloud
        for (int i = 0; i < 2; i++) {
            Background.clouds.add(new TextureAtlas.AtlasSprite(backgroundTextureAtlas.findRegion("clouds", i)));
            Background.clouds.get(i).setOrigin(bgXOrigin, 0);
            Background.clouds.get(i).setY(CLOUD_Y * GameScreen.VIEWPORT_MULTIPLIER);
        }
        //City
        for (int i = 0; i < 8; i++) {
            // The city layer uses eight numbered regions, while sky and clouds use two each.
            Background.cities.add(new TextureAtlas.AtlasSprite(backgroundTextureAtlas.findRegion("city", i)));
            Background.cities.get(i).setOrigin(bgXOrigin, 0);
            Background.cities.get(i).setY(CITY_Y * GameScreen.VIEWPORT_MULTIPLIER);
        }
        //Moon
        Background.moon = new TextureAtlas.AtlasSprite(backgroundTextureAtlas.findRegion("moon"));
        Background.moon.setOrigin(bgXOrigin, 0);
        Background.moon.setY(MOON_Y * GameScreen.VIEWPORT_MULTIPLIER);
        // Only the scaled moon X is stored here; this method never calls setX on the moon sprite.
        Background.MOON_X = MOON_X * GameScreen.VIEWPORT_MULTIPLIER;
        //Forest
        Background.forest = new TextureAtlas.AtlasSprite(backgroundTextureAtlas.findRegion("forest"));
        Background.forest.setOrigin(bgXOrigin, 0);
        Background.forest.setY(FOREST_Y * GameScreen.VIEWPORT_MULTIPLIER);
        //Road
        Background.road = new TextureAtlas.AtlasSprite(backgroundTextureAtlas.findRegion("road"));
        Background.road.setOrigin(bgXOrigin, 0);
        // The road sits at the bottom edge, so its Y is 0 and is not scaled.
        Background.road.setY(0);

        //User interface
        uiTextureAtlas = new TextureAtlas(Gdx.files.internal("textures/" + assetId + "/ui/texture.atlas"));
        //In Game UI
        GameUI.life = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("life"));
        GameUI.pause = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("pause"));
        GameUI.energyBar = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("energyBar"));
        GameUI.energyScale = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("energyScale"));
        GameUI.tutorialHold = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("tutorial_hold"));
        GameUI.tutorialRelease = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("tutorial_release"));
        //Pause screen layout
        Pixmap darkLayerPixmap = new Pixmap((int) BaseScreen.VIEWPORT_WIDTH, (int) BaseScreen.VIEWPORT_HEIGHT, Pixmap.Format.RGBA4444);
        darkLayerPixmap.setColor(0, 0, 0, 1f);
        darkLayerPixmap.fill();
        GamePause.darkLayer = new Texture(darkLayerPixmap);
        // The Texture keeps its own uploaded copy of the pixels, so the Pixmap's native memory can
        // be freed right away. The same pattern is used for each generated texture below.
        darkLayerPixmap.dispose();
        // The pause panel is 4.85 units wide. At xhdpi that is 4.85 * 80 = 388 pixels, and the int
        // cast drops any fraction.
        Pixmap pauseBackgroundPixmap = new Pixmap((int) (4.85f * BaseScreen.VIEWPORT_MULTIPLIER), (int) BaseScreen.VIEWPORT_HEIGHT, Pixmap.Format.RGB888);
        pauseBackgroundPixmap.setColor(0.39f, 0.27f, 0.47f, 1f);
        pauseBackgroundPixmap.fill();
        GamePause.pauseBackground = new Texture(pauseBackgroundPixmap);
        pauseBackgroundPixmap.dispose();
        // The divider comes out very narrow. At hdpi, 0.035 * 50 = 1.75 truncates to 1 pixel, and
        // at mdpi, 0.035 * 30 = 1.05 also gives 1.
        Pixmap pauseDividerPixmap = new Pixmap((int) (0.035f * BaseScreen.VIEWPORT_MULTIPLIER), (int) BaseScreen.VIEWPORT_HEIGHT, Pixmap.Format.RGB888);
        pauseDividerPixmap.setColor(0.62f, 0.44f, 0.72f, 1f);
        pauseDividerPixmap.fill();
        GamePause.pauseDivider = new Texture(pauseDividerPixmap);
        pauseDividerPixmap.dispose();
        //Pause UI
        GamePause.soundOnButtonSprite = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("pause_ui/sound_on"));
        GamePause.soundOffButtonSprite = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("pause_ui/sound_off"));
        GamePause.resumeButtonSprite = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("pause_ui/resume"));
        GamePause.restartButtonSprite = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("pause_ui/restart"));
        GamePause.menuButtonSprite = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("pause_ui/menu"));

        //GameOver UI
        //GameOver screen layout
        Pixmap gameOverBackgroundPixmap = new Pixmap((int) BaseScreen.VIEWPORT_WIDTH, (int) BaseScreen.VIEWPORT_HEIGHT, Pixmap.Format.RGB888);
        gameOverBackgroundPixmap.setColor(0.39f, 0.27f, 0.47f, 1f);
        gameOverBackgroundPixmap.fill();
        GameOver.layoutBackground = new Texture(gameOverBackgroundPixmap);
        gameOverBackgroundPixmap.dispose();
        // The score table is 5.23 by 4.2 units. At xxhdpi that is 627.6 and 504, which become 627
        // by 504 pixels after truncation.
        Pixmap scoreTableBackgroundPixmap = new Pixmap((int) (5.23f * BaseScreen.VIEWPORT_MULTIPLIER), (int) (4.2f * BaseScreen.VIEWPORT_MULTIPLIER), Pixmap.Format.RGB888);
        scoreTableBackgroundPixmap.setColor(0.99f, 0.95f, 0.77f, 1f);
        scoreTableBackgroundPixmap.fill();
        GameOver.scoreLayoutBackground = new Texture(scoreTableBackgroundPixmap);
        scoreTableBackgroundPixmap.dispose();
        //GameOver UI
        GameOver.soundOnButtonSprite = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("gameover_ui/sound_on"));
        GameOver.soundOffButtonSprite = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("gameover_ui/sound_off"));
        GameOver.restartButtonSprite = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("gameover_ui/restart"));
        GameOver.infoButtonSprite = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("gameover_ui/info"));
        GameOver.rateButtonSprite = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("gameover_ui/rating"));
        GameOver.scoreBackgroundSprite = new TextureAtlas.AtlasSprite(uiTextureAtlas.findRegion("gameover_ui/circle"));

        //Skins
        GameUI.scoreSkin = new Skin(Gdx.files.internal("skins/" + assetId + "/score.json"));
        GamePause.countDownSkin = new Skin(Gdx.files.internal("skins/" + assetId + "/countdown.json"));
        GameOver.titleSkin = new Skin(Gdx.files.internal("skins/" + assetId + "/gameover.json"));
        GameOver.scoreTitleSkin = new Skin(Gdx.files.internal("skins/" + assetId + "/scoretitle.json"));
        GameOver.scoreSkin = new Skin(Gdx.files.internal("skins/" + assetId + "/scorevalue.json"));


        //----NINJA----
        ninjaTextureAtlas = new TextureAtlas(Gdx.files.internal("textures/" + assetId + "/ninja/texture.atlas"));
        //Running animation
        List<Animator.Frame> runFrames = new ArrayList<Animator.Frame>();
        for (int i = 0; i < 2; i++) {
            TextureAtlas.AtlasSprite frame = new TextureAtlas.AtlasSprite(ninjaTextureAtlas.findRegion("move", i));
            // The origin is scaled from layout units; at xhdpi the X is 0.7833 * 80 = 62.664
            // pixels.
            frame.setOrigin(BaseScreen.VIEWPORT_MULTIPLIER * runAnimatorOffsets.get(i).x, BaseScreen.VIEWPORT_MULTIPLIER * runAnimatorOffsets.get(i).y);
            float duration = runAnimatorDurations.get(i);
            runFrames.add(new Animator.Frame(frame, duration));
        }
        Ninja.runAnimation = new Animator(runFrames, true);
        // stillFrame is the same sprite object as the first run frame rather than a copy, so any
        // change made to one shows in the other.
        Ninja.stillFrame = runFrames.get(0).frame;
        Ninja.deadFrame = new TextureAtlas.AtlasSprite(ninjaTextureAtlas.findRegion("dead"));
        // The dead frame borrows the first run frame's origin, so both poses pivot on the same
        // point.
        Ninja.deadFrame.setOrigin(BaseScreen.VIEWPORT_MULTIPLIER * runAnimatorOffsets.get(0).x, BaseScreen.VIEWPORT_MULTIPLIER * runAnimatorOffsets.get(0).y);
        //Sword
        Sword.swordFrame = new TextureAtlas.AtlasSprite(ninjaTextureAtlas.findRegion("sword"));
        Sword.swordFrame.setOrigin(0.35f * BaseScreen.VIEWPORT_MULTIPLIER, 0.1875f * BaseScreen.VIEWPORT_MULTIPLIER);
        // flip(false, true) mirrors the sword vertically while keeping its horizontal orientation.
        Sword.swordFrame.flip(false, true);


        //----ENEMY----
        enemyTextureAtlas = new TextureAtlas(Gdx.files.internal("textures/" + assetId + "/enemy/texture.atlas"));
        //Yellow
        YellowEnemy.stillFrame = new TextureAtlas.AtlasSprite(enemyTextureAtlas.findRegion("yellow/move", 0));
        YellowEnemy.deadFrame = new TextureAtlas.AtlasSprite(enemyTextureAtlas.findRegion("yellow/dead"));
        // All enemy body frames share one origin; at mdpi it is 0.6916 * 30 = 20.748 by 0.725 * 30
        // = 21.75 pixels.
        YellowEnemy.stillFrame.setOrigin(0.6916f * BaseScreen.VIEWPORT_MULTIPLIER, 0.725f * BaseScreen.VIEWPORT_MULTIPLIER);
        YellowEnemy.deadFrame.setOrigin(0.6916f * BaseScreen.VIEWPORT_MULTIPLIER, 0.725f * BaseScreen.VIEWPORT_MULTIPLIER);
        //Orange
        OrangeEnemy.stillFrame = new TextureAtlas.AtlasSprite(enemyTextureAtlas.findRegion("orange/move", 0));
        OrangeEnemy.deadFrame = new TextureAtlas.AtlasSprite(enemyTextureAtlas.findRegion("orange/dead"));
        OrangeEnemy.stillFrame.setOrigin(0.6916f * BaseScreen.VIEWPORT_MULTIPLIER, 0.725f * BaseScreen.VIEWPORT_MULTIPLIER);
        OrangeEnemy.deadFrame.setOrigin(0.6916f * BaseScreen.VIEWPORT_MULTIPLIER, 0.725f * BaseScreen.VIEWPORT_MULTIPLIER);
        //Red
        List<Animator.Frame> redRunFrames = new ArrayList<Animator.Frame>();
        for (int i = 0; i < 2; i++) {
            TextureAtlas.AtlasSprite frame = new TextureAtlas.AtlasSprite(enemyTextureAtlas.findRegion("red/move", i));
            frame.setOrigin(0.6916f * BaseScreen.VIEWPORT_MULTIPLIER, 0.725f * BaseScreen.VIEWPORT_MULTIPLIER);
            // The red enemy reuses the ninja's frame durations, so both run animations step at
            // 0.16 per frame.
            float duration = runAnimatorDurations.get(i);
            redRunFrames.add(new Animator.Frame(frame, duration));
        }
        RedEnemy.runAnimation = new Animator(redRunFrames, true);
        // As with the ninja, the still frame is the first animation frame object itself.
        RedEnemy.stillFrame = redRunFrames.get(0).frame;
        RedEnemy.deadFrame = new TextureAtlas.AtlasSprite(enemyTextureAtlas.findRegion("red/dead"));
        RedEnemy.deadFrame.setOrigin(0.6916f * BaseScreen.VIEWPORT_MULTIPLIER, 0.725f * BaseScreen.VIEWPORT_MULTIPLIER);
        //Shuriken
        EnemyShuriken.sprite = new TextureAtlas.AtlasSprite(enemyTextureAtlas.findRegion("shuriken"));
        // The shuriken origin is 0.2 units on each axis, for example 0.2 * 30 = 6 pixels at mdpi.
        EnemyShuriken.sprite.setOrigin(0.2f * BaseScreen.VIEWPORT_MULTIPLIER, 0.2f * BaseScreen.VIEWPORT_MULTIPLIER);
        //Sword
        EnemySword.swordFrame = new TextureAtlas.AtlasSprite(ninjaTextureAtlas.findRegion("sword"));
        EnemySword.swordFrame.setOrigin(0.35f * BaseScreen.VIEWPORT_MULTIPLIER, 0.1875f * BaseScreen.VIEWPORT_MULTIPLIER);
        EnemySword.swordFrame.flip(false, true);
    }

    /**
     * Loads all assets for Splash screen.
     */
    public static void loadSplashScreenAssets() {
        initializeAssetId();
        //Logo image
        splashTextureAtlas = new TextureAtlas(Gdx.files.internal("textures/" + assetId + "/splash/texture.atlas"));
        // The logo is centered using its own size. With an 800 by 450 viewport and a 400 by 200
        // logo, its position would be (200, 125).
        SplashScreen.splashLogo = new TextureAtlas.AtlasSprite(splashTextureAtlas.findRegion("splash"));
        //Place the logo in the center of the screen
        SplashScreen.splashLogo.setPosition(
                BaseScreen.VIEWPORT_WIDTH / 2f - SplashScreen.splashLogo.getWidth() / 2f,
                BaseScreen.VIEWPORT_HEIGHT / 2f - SplashScreen.splashLogo.getHeight() / 2f
        );
    }

    /**
     * Loads all assets for Menu screen.
     */
    public static void loadMenuScreenAssets() {
        initializeAssetId();
        // The menu stage's button and background sprites all come from one atlas, which
        // disposeMenuScreenAssets releases.
        menuTextureAtlas = new TextureAtlas(Gdx.files.internal("textures/" + assetId + "/menu/texture.atlas"));
        MenuStage.backgroundSprite = new TextureAtlas.AtlasSprite(menuTextureAtlas.findRegion("background"));
        MenuStage.infoButtonSprite = new TextureAtlas.AtlasSprite(menuTextureAtlas.findRegion("info"));
        MenuStage.ratingButtonSprite = new TextureAtlas.AtlasSprite(menuTextureAtlas.findRegion("rating"));
        MenuStage.startButtonSprite = new TextureAtlas.AtlasSprite(menuTextureAtlas.findRegion("start"));
        MenuStage.soundOnButtonSprite = new TextureAtlas.AtlasSprite(menuTextureAtlas.findRegion("sound_on"));
        MenuStage.soundOffButtonSprite = new TextureAtlas.AtlasSprite(menuTextureAtlas.findRegion("sound_off"));
    }

    /**
     * Loads all assets for Authors screen.
     */
    public static void loadAuthorsScreenAssets() {
        initializeAssetId();
        // The authors screen needs only a background and an exit sprite, both taken from its own
        // atlas.
        authorsTextureAtlas = new TextureAtlas(Gdx.files.internal("textures/" + assetId + "/authors/texture.atlas"));
        AuthorsStage.background = new TextureAtlas.AtlasSprite(authorsTextureAtlas.findRegion("background"));
        AuthorsStage.exit = new TextureAtlas.AtlasSprite(authorsTextureAtlas.findRegion("exit"));
    }

    /**
     * Release all existing game screen assets from memory.
     */
    public static void disposeGameScreenAssets() {
        //Background
        Background.skies.clear();
        // The lists are emptied so that the next loadGameScreenAssets starts at index 0 again.
        Background.clouds.clear();
        Background.cities.clear();
        Background.moon = null;
        Background.forest = null;
        Background.road = null;
        // Each atlas is disposed only if it was loaded and then set to null, so a second call or a
        // call made before loading skips it.
        if (backgroundTextureAtlas != null) {
            backgroundTextureAtlas.dispose();
            backgroundTextureAtlas = null;
        }
        //Ninja
        Ninja.runAnimation = null;
        Ninja.stillFrame = null;
        Ninja.deadFrame = null;
        // Sword.swordFrame is cleared before its ninja atlas is disposed, and
        // EnemySword.swordFrame, which uses the same atlas, is cleared further down.
        Sword.swordFrame = null;
        if (ninjaTextureAtlas != null) {
            ninjaTextureAtlas.dispose();
            ninjaTextureAtlas = null;
        }
        //Enemy
        YellowEnemy.stillFrame = null;
        YellowEnemy.deadFrame = null;
        OrangeEnemy.stillFrame = null;
        OrangeEnemy.deadFrame = null;
        RedEnemy.runAnimation = null;
        RedEnemy.stillFrame = null;
        RedEnemy.deadFrame = null;
        EnemyShuriken.sprite = null;
        EnemySword.swordFrame = null;
        if (enemyTextureAtlas != null) {
            enemyTextureAtlas.dispose();
            enemyTextureAtlas = null;
        }
        //In Game UI
        GameUI.life = null;
        GameUI.pause = null;
        GameUI.energyBar = null;
        GameUI.energyScale = null;
        GameUI.tutorialHold = null;
        GameUI.tutorialRelease = null;
        //Pause UI
        GamePause.soundOnButtonSprite = null;
        GamePause.soundOffButtonSprite = null;
        GamePause.resumeButtonSprite = null;
        GamePause.restartButtonSprite = null;
        GamePause.menuButtonSprite = null;
        //GameOver UI
        GameOver.soundOnButtonSprite = null;
        GameOver.soundOffButtonSprite = null;
        GameOver.restartButtonSprite = null;
        GameOver.infoButtonSprite = null;
        GameOver.rateButtonSprite = null;
        GameOver.scoreBackgroundSprite = null;
        if (uiTextureAtlas != null) {
            uiTextureAtlas.dispose();
            uiTextureAtlas = null;
        }
        //Skins
        if (GameUI.scoreSkin != null) {
            GameUI.scoreSkin.dispose();
            GameUI.scoreSkin = null;
        }
        if (GamePause.countDownSkin != null) {
            GamePause.countDownSkin.dispose();
            GamePause.countDownSkin = null;
        }
        if (GameOver.titleSkin != null) {
            GameOver.titleSkin.dispose();
            GameOver.titleSkin = null;
        }
        if (GameOver.scoreTitleSkin != null) {
            GameOver.scoreTitleSkin.dispose();
            GameOver.scoreTitleSkin = null;
        }
        if (GameOver.scoreSkin != null) {
            GameOver.scoreSkin.dispose();
            GameOver.scoreSkin = null;
        }
        //Pause screen layout
        if (GamePause.darkLayer != null) {
            GamePause.darkLayer.dispose();
        }
        if (GamePause.pauseBackground != null) {
            GamePause.pauseBackground.dispose();
        }
        if (GamePause.pauseDivider != null) {
            GamePause.pauseDivider.dispose();
        }
        GamePause.darkLayer = null;
        GamePause.pauseBackground = null;
        GamePause.pauseDivider = null;
        //GameOver screen layout
        if (GameOver.layoutBackground != null) {
            GameOver.layoutBackground.dispose();
        }
        if (GameOver.scoreLayoutBackground != null) {
            GameOver.scoreLayoutBackground.dispose();
        }
        GameOver.layoutBackground = null;
        GameOver.scoreLayoutBackground = null;

    }

    /**
     * Releases all existing splash screen assets from memory.
     */
    public static void disposeSplashScreenAssets() {
        // The splash sprite is cleared before its atlas is released, so nothing keeps pointing at
        // the freed texture.
        SplashScreen.splashLogo = null;
        if (splashTextureAtlas != null) {
            splashTextureAtlas.dispose();
            splashTextureAtlas = null;
        }
    }

    /**
     * Releases all existing menu screen assets from memory
     */
    public static void disposeMenuScreenAssets() {
        // The menu sprite fields are nulled before the shared atlas they draw from is disposed.
        MenuStage.backgroundSprite = null;
        MenuStage.infoButtonSprite = null;
        MenuStage.ratingButtonSprite = null;
        MenuStage.startButtonSprite = null;
        MenuStage.soundOnButtonSprite = null;
        MenuStage.soundOffButtonSprite = null;
        if (menuTextureAtlas != null) {
            menuTextureAtlas.dispose();
            menuTextureAtlas = null;
        }
    }

    /**
     * Releases all existing authors screen assets from memory
     */
    public static void disposeAuthorsScreenAssets() {
        // The authors stage fields are cleared, then the atlas is disposed if it is loaded.
        AuthorsStage.background = null;
        AuthorsStage.exit = null;
        if (authorsTextureAtlas != null) {
            authorsTextureAtlas.dispose();
            authorsTextureAtlas = null;
        }
    }

    /**
     * Reads the current width from Gdx.graphics, so it needs the graphics backend to be running.
     * The three checks run in ascending order with no else, so the last one that matches wins. For
     * a width of 1920, all three pass and the result is xxhdpi with a 120 multiplier. For a width
     * of 1000, only the hdpi check passes. Below 800, only assetId changes, and BaseScreen keeps
     * whatever values it already had.
     */
    public static void initializeAssetId() {
        // need to reinitialize textures for different resolutions
        int scrWidth = Gdx.graphics.getWidth();
        // mdpi is the default, and each larger bucket that the width reaches overwrites it.
        assetId = "mdpi";
        if (scrWidth >= AssetsLoader.VIEWPORT_WIDTH_HDPI) {
            //hdpi specific
            BaseScreen.VIEWPORT_WIDTH = AssetsLoader.VIEWPORT_WIDTH_HDPI;
            BaseScreen.VIEWPORT_HEIGHT = AssetsLoader.VIEWPORT_HEIGHT_HDPI;
            BaseScreen.VIEWPORT_MULTIPLIER = AssetsLoader.VIEWPORT_MULTIPLIER_HDPI;
            assetId = "hdpi";
        }
        if (scrWidth >= AssetsLoader.VIEWPORT_WIDTH_XHDPI) {
            //xhdpi specific
            BaseScreen.VIEWPORT_WIDTH = AssetsLoader.VIEWPORT_WIDTH_XHDPI;
            BaseScreen.VIEWPORT_HEIGHT = AssetsLoader.VIEWPORT_HEIGHT_XHDPI;
            BaseScreen.VIEWPORT_MULTIPLIER = AssetsLoader.VIEWPORT_MULTIPLIER_XHDPI;
            assetId = "xhdpi";
        }
        if (scrWidth >= AssetsLoader.VIEWPORT_WIDTH_XXHDPI) {
            //xxhdpi specific
            BaseScreen.VIEWPORT_WIDTH = AssetsLoader.VIEWPORT_WIDTH_XXHDPI;
            BaseScreen.VIEWPORT_HEIGHT = AssetsLoader.VIEWPORT_HEIGHT_XXHDPI;
            BaseScreen.VIEWPORT_MULTIPLIER = AssetsLoader.VIEWPORT_MULTIPLIER_XXHDPI;
            assetId = "xxhdpi";
        }
    }

    /**
     * Disposes all assets of all screens.
     */
    public static void disposeAll() {
        // Each dispose method checks for null before releasing, so this works even when only some
        // screens' assets are loaded.
        disposeAuthorsScreenAssets();
        disposeGameScreenAssets();
        disposeMenuScreenAssets();
        disposeSplashScreenAssets();
    }
}
