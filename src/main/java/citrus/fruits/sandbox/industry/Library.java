/*
 * Central static registry for shared state and assets: stage size, user settings, the physics
 * world, sprites, texture atlases, particle pools and fonts. init must run after the libGDX
 * backend is up and before any icon or screen reads these fields. It loads or creates the
 * settings, creates the world once, then loads sprites, particles and fonts, with particles after
 * settings because initParticles reads the saved quality. Repeated init calls keep the settings
 * and world but reload every asset into new objects.
 */
package citrus.fruits.sandbox.industry;

import citrus.fruits.sandbox.UserSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Library
{
    //SCREEN
    public static final float STAGE_WIDTH = 1280.0f;

    //VERSION NUMBER
    public static final String VERSION_NUMBER = "1.0.2";

    //PUBLICATION INFORMATION
    public static final String PURCHASE_URL = "https://play.google.com/store/apps/details?id=citrus.fruits.beatbarrage";

    //POSSIBLE ACTORS ON STAGE
    public enum ActorType
    {
        Enemy,
        Wall,
        Queen,
        Splaser
    }

    /**
     * initParticles maps these levels to the file suffixes low, med and high.
     */
    public enum EffectsQuality
    {
        LOW, MEDIUM, HIGH
    }

    //PLATFORM SPECIFIC INFORMATION
    public static final String ANDROID_SAVE_LOCATION = "Android/data/com.";
    public static final String DESKTOP_SAVE_LOCATION = "AppData/Local/";
    public static final String APP_NAME = "beat-barrage";

    public static String platform;

    //PRELOADED SPRITES
    public static class Sprites
    {
        public static Sprite HughJackman;
        public static Sprite BackgroundBeat;
        public static Sprite TheRock;
        public static Sprite TheRockExtended;
        public static Sprite Queen;
        public static Sprite Wall;
        public static Sprite WallInactive;
        public static Sprite MegaModeIndicator;
    }

    //PRELOADED FONTS
    public static class Fonts
    {
        public static BitmapFont sanidana;
        public static BitmapFont sanidanaSmall;
    }

    //TEXTURE ATLASES
    public static class TextureAtlases
    {
        public static TextureAtlas animations;
        public static TextureAtlas mainMenu;
        public static TextureAtlas gamePlay;
        public static TextureAtlas tutorial;
        public static TextureAtlas splash;
    }

    //PARTICLE SETUP FOR DIFFERENT EFFECT QUALITIES
    public static class Particles
    {
        /**
         * Each pool hands out copies of a loaded effect, and free returns a copy for reuse, as
         * PlayIcon does.
         */
        public static ParticleEffectPool wallBlast;
        public static ParticleEffectPool wallBlastHigh;
        public static ParticleEffectPool queen;
        public static ParticleEffectPool queenFlare;
        public static ParticleEffectPool splaser;

        /**
         * These two are single shared instances, not pooled, so every user works on the same
         * effect object.
         */
        public static ParticleEffect wall;
        public static ParticleEffect explosionBB; //Beat Barrage
    }

    //HELPFUL TIMING VALUES
    public static class ScreenTiming
    {
        public static final float TWEEN_DURATION = 2.5f;
        public static final float TWEEN_DELAY = 0.0f;
    }

    /**
     * Set by init. initParticles dereferences it, so it must be assigned before that call.
     */
    public static UserSettings userInfo;

    private static Vector2 _screenDimensions;

    /**
     * This is evaluated once when the class is first loaded, so Gdx.input must already exist by
     * then.
     */
    private static boolean _accelerometerAvailable = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);

    private static World _world;

    public static boolean FREE_VERSION = false;

    /**
     * Null until init has run.
     */
    public static World getWorld()
    {
        return _world;
    }

    public static void init()
    {
        // This is the raw pixel size of the window at the time of the call, and getDims derives
        // the stage height from it.
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();

        _screenDimensions = new Vector2(w, h);

        // Only the first call loads saved settings, and a null result from loadInfo falls back to
        // defaults.
        if(userInfo == null)
        {
            UserSettings settings = UserSettings.loadInfo();
            if(settings != null)
            {
                userInfo = settings;
            }
            else
            {
                userInfo = new UserSettings();
            }
        }

        // One physics world for the whole game; Factory builds the splaser sensors in it.
        if(_world == null)
        {
            // The world has zero gravity, and the second argument lets resting bodies sleep.
            _world = new World(new Vector2(0, 0), true);
            Factory.setWorld(_world);
        }

        System.out.println("About to init " + userInfo.quality);

        initSprites();
        initParticles();
        initFonts();
    }

    public static Vector2 getDims()
    {
        // The width is fixed at 1280 and the height follows the screen's aspect ratio, so
        // 1920×1080 gives 1280×720 and 800×480 gives 1280×768. A new vector is returned on each
        // call, whereas getScreenDims hands back the stored field itself.
        return new Vector2(STAGE_WIDTH, _screenDimensions.y / _screenDimensions.x * STAGE_WIDTH);
    }

    public static Vector2 getScreenDims()
    {
        return _screenDimensions;
    }

    public static boolean isAccelerometerAvailable()
    {
        return _accelerometerAvailable;
    }

    public static void initSprites()
    {
        // The last argument is the on-screen width, and heights follow each region's aspect ratio.
        // For example, the 100×128 region at width 128 ends up 163.84 tall.
        Sprites.BackgroundBeat = Factory.createSprite(0, "images/background_beat.png", 512, 512, 512);
        Sprites.HughJackman = Factory.createSprite(0, "images/jackman.png", 100, 128, 128);
        Sprites.TheRock = Factory.createSprite(0, "images/TheRock.png", 64, 64, 32);
        Sprites.TheRockExtended = Factory.createSprite(0, "images/TheRockExtended.png", 64, 64, 32);
        Sprites.Queen = Factory.createSprite(0, "images/Queen.png",  256, 256, 64);
        Sprites.Wall = Factory.createSprite(0, "images/Wall.png", 256, 25, 128);
        // This depends on Wall being created first. Its width gives 3 × 128 / 2 = 192, which makes
        // this sprite 18.75 tall and the 128×32 indicator 48 tall.
        Sprites.WallInactive =
            Factory.createSprite(0, "images/wall_inactive.png", 256, 25, 3 * Sprites.Wall.getWidth() / 2.0f);
        Sprites.MegaModeIndicator =
                Factory.createSprite(0, "images/megamode_indicator.png", 128, 32, 3 * Sprites.Wall.getWidth() / 2.0f);

        // Icons look up regions in mainMenu, so they can only be built after this line runs.
        TextureAtlases.animations = new TextureAtlas(Gdx.files.internal("data/images/splaser.pack"));
        TextureAtlases.mainMenu = new TextureAtlas(Gdx.files.internal("data/images/main-menu.pack"));
        TextureAtlases.gamePlay = new TextureAtlas(Gdx.files.internal("data/images/gameplay.pack"));
        TextureAtlases.tutorial = new TextureAtlas(Gdx.files.internal("data/images/tutorial.pack"));
        TextureAtlases.splash = new TextureAtlas(Gdx.files.internal("data/images/splash.pack"));
    }

    public static void initParticles()
    {
        String extension = "";

        // A missing quality falls back to the low-quality files.
        if(userInfo.quality == null)
        {
            extension = "low";
            System.out.println("returning");
        }
        else
        {
            switch (userInfo.quality)
            {
                case LOW:
                    extension = "low";
                    break;
                case MEDIUM:
                    extension = "med";
                    break;
                case HIGH:
                    extension = "high";
                    break;
            }
        }

        System.out.println("Loading" + extension);

        ParticleEffect p1 = new ParticleEffect();
        // The extension selects files such as wall-blast-high.p.
        p1.load(Gdx.files.internal("data/particles/wall-blast-" + extension + ".p"), Gdx.files.internal("data/particles"));
        // ParticleEffectPool takes the prototype, the initial capacity and the maximum number of
        // freed effects it keeps.
        Particles.wallBlast = new ParticleEffectPool(p1, 0, 10);

        ParticleEffect p2 = new ParticleEffect();
        p2.load(Gdx.files.internal("data/particles/queen-" + extension + ".p"), Gdx.files.internal("data/particles"));
        Particles.queen = new ParticleEffectPool(p2, 1, 2);

        ParticleEffect p3 = new ParticleEffect();
        p3.load(Gdx.files.internal("data/particles/queen-flare-" + extension + ".p"), Gdx.files.internal("data/particles"));
        Particles.queenFlare = new ParticleEffectPool(p3, 2, 7);

        ParticleEffect p4 = new ParticleEffect();
        // The splaser, explosion and wall effects have one file each and ignore the quality
        // setting.
        p4.load(Gdx.files.internal("data/particles/splaser.p"), Gdx.files.internal("data/particles"));
        Particles.splaser = new ParticleEffectPool(p4, 3, 5);

        Particles.explosionBB = new ParticleEffect();
        Particles.explosionBB.load(Gdx.files.internal("data/particles/explosion_bb.p"), Gdx.files.internal("data/particles"));

        Particles.wall = new ParticleEffect();
        Particles.wall.load(Gdx.files.internal("data/particles/wall.p"), Gdx.files.internal("data/particles"));
    }

    public static void initFonts()
    {
        // These are two sizes of the same bitmap font, and false keeps the y axis pointing up.
        Fonts.sanidana = new BitmapFont(Gdx.files.internal("data/fonts/sanidana-huge.fnt"),
                                        Gdx.files.internal("data/fonts/sanidana-huge.png"),
                                        false);
        Fonts.sanidanaSmall = new BitmapFont(Gdx.files.internal("data/fonts/sanidana.fnt"),
                                             Gdx.files.internal("data/fonts/sanidana.png"),
                                             false);
    }
}
