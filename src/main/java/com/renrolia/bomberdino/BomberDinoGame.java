/*
 * Runs the whole game. A loop thread in run() paces frames, advances the shared animation ticks
 * and turns released touches into synthetic key codes, while onDraw paints the current screen into
 * an off-screen buffer and copies it out. Almost all state is static: screenState picks the active
 * screen, and every screen change follows the order unloadGraphics, new screenState, loadGraphics,
 * because loadGraphics chooses assets by screenState and only runs while gfxReady is false.
 * onKeyDown is the single input dispatcher for real keys and for touches, and it drives screen
 * changes, the pause menu and the menu sub-states held in ScreenRenderer. Songs and effects load
 * lazily: a null player is created on one call and started on a later one, and sfxFinished and
 * fxStarted record that a start has happened. Three record stores keep the language, the last
 * level and the continue count as short strings, all read while the logo shows.
 */
package com.renrolia.bomberdino;

import android.content.res.Configuration;
import app.engine.GameSettings;
import app.player.Playable;
import app.platform.media.PlayerFactory;
import app.player.control.VolumeControl;
import app.store.RecordStore;
import app.store.StoreException;
import app.render.DrawTarget;
import app.render.GameRenderer;
import app.render.Image;
import app.sprite.Sprite;
import app.math.FixedMath;

/** Punto de entrada del juego portado a Android.
 *
 * <p>Gestiona los gráficos, la lógica de las diferentes pantallas y la
 * entrada táctil del usuario a través de {@link GameRenderer}.</p>
 */
public final class BomberDinoGame extends GameRenderer implements Runnable
{
	// Contador para el cambio de pantalla diferido
	public static int frameCounter;
	// Contadores de animación
	public static int blinkTick;
	/**
	 * Advanced by animSpeed on every pass of run() and reset once it reaches 5, so with animSpeed
	 * 2 it reads 2, 4, 0 and hits 0 every third pass. Story page 4 moves frameY only on those
	 * passes.
	 */
	public static int pulseTick;
	/**
	 * Reset once it reaches 3. With animSpeed 2 it alternates 2, 0, so every check for animTick ==
	 * 0 fires on every second pass. With animSpeed 3 it is back to 0 on every pass.
	 */
	public static int animTick;
	// Variables de texto y entrada
	public static int textProgress;
	/**
	 * Set only by the select key on the ending screen while textProgress is below 150, and cleared
	 * by any key release. While it is true, the story and ending screens add 2 more to
	 * textProgress on each drawn frame.
	 */
	public static boolean skipHeld;
	/**
	 * The four direction flags. Key presses set them, and so does the touch-angle code in run().
	 * They are cleared by key release, by touch release, or by run() on any play pass where
	 * dragging is false.
	 */
	public static boolean aimRight;
	public static boolean aimLeft;
	public static boolean aimUp;
	public static boolean aimDown;
	/**
	 * Set during play by key code -5 or 53, and only while lives remain and the game is neither
	 * paused nor won.
	 */
	public static boolean selectPressed;
	// Variable de Scroll general
	public static int scrollOffset;
	//------------------------------------------------------------------------IMAGENES------------------------------------------------------------------
	// Generales
	static Image screenBuffer;
	// Historia
	public static Image dino2Image;
	public static Image chickenImage;
		// 01
	public static Image dino3Image;
		// 02
	public static Image musImage;
		// 03
	public static Image diki1Image;
	/**
	 * Drawn over diki1Image, pushed down by MenuFrame.frameY on story page 3.
	 */
	public static Image diki1bImage;
		// 04
	public static Image diki2Image;
	/**
	 * Story page 4 slides mus1Image right and mus2Image up by MenuFrame.frameHeight, which grows
	 * by 3 on each drawn frame.
	 */
	public static Image mus1Image;
	public static Image mus2Image;
	// Game
	// Tiles & Tileset
	public static Image tilesImage;
	/**
	 * The tile sheet is cut into 14 columns by 2 rows. Its image comes from the levelIndex group
	 * chosen in loadGraphics.
	 */
	public static Sprite tilesSprite;
	// Egg
	public static Image eggImage;
	// Explosion
	public static Image explosionImage;
	/**
	 * Six explosion frames laid side by side in one row.
	 */
	public static Sprite explosionSprite;
	// Diki dinosaurio
	public static Image dikiImage;
	/**
	 * Frames on a grid of 4 columns by 5 rows. The sprite gets a collision box as soon as it is
	 * created.
	 */
	public static Sprite dikiSprite;
	// Hermano
	public static Image brotherImage;
	/**
	 * Four frames in one row, like the star and egg-wifi sheets.
	 */
	public static Sprite brotherSprite;
	// Enemigos
	public static Image triceratopsImage;	
	// Imagen de Parque
	public static Image parkImage;
	// Imagen de Borde (estatico)
	public static Image borderGameImage;
	// Imagen Menu Mapa
	public static Image isleImage;
	/**
	 * The map screen's three images are loaded only for SCREEN_MAP and dropped on every
	 * unloadGraphics call.
	 */
	public static Image dikiHeadImage;
	// 
	public static byte menuIndexTemp;
	/**
	 * Horizontal bounce of the language-screen arrows. It moves by 2 on animTick 0 passes and
	 * resets once it reaches 15, so it cycles through 0, 2, ..., 14.
	 */
	public static int arrowOffset;
	/**
	 * Rises by 10 on each language-screen frame and resets at exactly 200 before it is used. The
	 * highlight's green channel, 255 minus this value, therefore cycles from 255 down to 65.
	 */
	public static int titleFlashOffset;
	/**
	 * Step added to every tick counter and to textProgress. run() sets it to 2 or 3 on every pass,
	 * so the Layout value only holds until the first pass.
	 */
	public static byte animSpeed = Layout.initialAnimSpeed;
	public static byte spareByte = (byte) 10;
	// Imagenes del Juego
	public static Image logoImage;
	public static Image starsImage;
	public static Sprite starsSprite;
	/**
	 * Each entry stays in 0..3 and picks one of the four star frames for its pair.
	 */
	public static byte frameIndex[] = new byte[3]; // Índices de frame de cada par de estrellas
	/**
	 * Which of the three staggered star pairs in drawWalkingDinos is starting: 0, 1 or 2. Pair 1
	 * draws in every state, and pairs 2 and 3 draw only in their own state.
	 */
	public static int dinoWalkState;
	/**
	 * Horizontal spread of each star pair. Each one grows by animSpeed and wraps to 0 once it goes
	 * above 15.
	 */
	public static int trotOffsetA;
	public static int trotOffsetB;
	public static int trotOffsetC;
	/**
	 * Downward drift of the third pair. It steps by 1 per frame, not by animSpeed, and wraps above
	 * 15.
	 */
	public static int dustOffsetC;
	public static Image menuImage;
	public static Image menuGroundImage;
	public static Image titleImage;
	public static Image eggMenuImage;
	/**
	 * Two frames side by side. Half its frame width and height also size the four egg touch
	 * rectangles of the main menu in run(), so it must be loaded before that code runs.
	 */
	public static Sprite eggMenuSprite;
	// Imagenes Menu Start game
	public static Image backgroundImage;
	public static Image dino1Image;
	public static Image dino1bImage;
	/**
	 * Shared cursor for the language, sound, pause and quit-confirmation menus. unloadGraphics
	 * resets it to 0 on each screen change.
	 */
	public static byte menuSelection = 0;
	// Sprites General
	public static Sprite eggSprites[] = new Sprite[20];
	public static Sprite triceratopsSprites[]  = new Sprite[5];
	public static Sprite parkSprites[]  = new Sprite[20];
	public static Sprite tyrannoSprites[]  = new Sprite[5];
	/**
	 * Cleared on key release once no direction flag is set, and on every steering pass of the
	 * touch code in run().
	 */
	public static boolean touchHeld;
	/**
	 * Continues left, 1 to 5, taken from the continue record. It falls back to 5 when the record
	 * is missing, empty or unreadable, and is set to 5 again when progress is erased.
	 */
	public static byte continueCount;
	// Musicas
		public static Playable menuMusic;
		public static Playable winMusic;
		public static Playable mountainMusic;
		public static Playable volcanoMusic;
		public static Playable jungleMusic;
		public static Playable endingMusic;
		public static Playable gameOverMusic;
		/**
		 * Song ids passed to loadMusic and playMusic. The if-chains only compare them, so they
		 * just need to stay distinct.
		 */
		public static byte SONG_MENU = 1;	
		public static byte SONG_WIN = 2;
		public static byte SONG_MOUNTAIN = 3;
		public static byte SONG_VOLCANO = 4;
		public static byte SONG_JUNGLE = 5;
		public static byte SONG_ENDING = 6;
		public static byte SONG_GAMEOVER = 7;
		// FX
		public static Playable boomSound;
		public static Playable eggSound;
		public static Playable itemSound;
		public static Playable brotherSound;
		public static byte SFX_BOOM = 1;
		public static byte SFX_EGG = 2;
		public static byte SFX_ITEM = 3;
		public static byte SFX_BROTHER = 4;
		
		
		/**
		 * Once true, the while loop in run() ends after its current pass.
		 */
		public static boolean quitRequested = false;
		
		
		
		public static Image stagesImage;
		public static Image shadowImage;
		public static Image hitImage; 
		public static Image spitImage;
		public static Image tyrannoImage;
		public static Image pauseImage;
		/**
		 * Cleared whenever the map or ending is entered from the new-game screen or from a won
		 * level.
		 */
		public static boolean levelStarted;
		
		/**
		 * Current level, kept in 0..14. Levels 0-4 use the jungle tiles and song, 5-9 the mountain
		 * ones and 10-14 the volcano ones. Winning level 14 leads to the ending rather than the
		 * map.
		 */
		public static byte levelIndex = 0;
		public static Image gameOverImage;
		public static Image eggFireImage;
		public static Image eggWifiImage;
		public static Image touchBorderImage;
		public static Sprite eggWifiSprite;
		/**
		 * Full height of the egg-wifi sheet. It equals one frame's height because the sheet is a
		 * single row.
		 */
		public static int eggWifiHeight;
		// Fase del ciclo de sonido en opciones (0 a 3)
		public static byte soundPhase;
		
		public static Sprite eggFireSprite;
		/**
		 * Size of one eggfire frame. During play, run() uses it as the size of the corner touch
		 * zones for the pause, select and bottom-left buttons.
		 */
		public static int eggFireFrameW;
		public static int eggFireFrameH;
		/**
		 * Arrow sheet of two frames. Four sprites share it, and three of them are given the
		 * transform codes set in loadGraphics.
		 */
		public static Image flechasImage; 
		public static Sprite flechasSprite;
		public static Sprite flechasSpriteB;
		public static Sprite flechasSpriteC;
		public static Sprite flechasSpriteD;
		/**
		 * Set from the sprite's height, while flechasFrameH is set from its width.
		 */
		public static int flechasFrameW;
		public static int flechasFrameH;
		
		// Bandera para detectar pantalla táctil
		public static boolean touchscreenDevice;
		/**
		 * Point where the current touch was pressed. The tap tests in run() compare it with the
		 * release point or the player position, and zero it after a tap fires so the same tap is
		 * not taken twice.
		 */
		static int lastTouchX;
		static int lastTouchY;
		/**
		 * True when, under control scheme 0, the finger went down within 25 pixels of the player.
		 * While it is set, the sector code does not steer, so the touch can act as a tap on
		 * release.
		 */
		static boolean touchOnTarget;
		/**
		 * Sound requests handled at the end of onDraw, at most one per frame, in the order boom,
		 * item, brother, game over, win, then egg.
		 */
		public static boolean gameOverPending;
		public static boolean eggPending;
		public static boolean winPending;
		public static boolean brotherPending;
		/**
		 * While true, onDraw drops every pending effect each frame, and level music is neither
		 * loaded nor played.
		 */
		public static boolean levelTransition;
		/**
		 * playMusic sets it right after calling play() on a song. loadMusic and the options sound
		 * cycle clear it. While it is set, playMusic will not start any song.
		 */
		public static boolean sfxFinished;
		/**
		 * The matching guard for effects. playSfx sets it when it starts one, and clears it when
		 * it has to load a missing player.
		 */
		public static boolean fxStarted;
		/**
		 * Touch direction in degrees. As the sector code in run() reads it, 0 points down the
		 * screen, 90 right, -90 left and ±180 up.
		 */
		public static int touchAngle;
		public static boolean dpadLayout;
		// Pad
		public static Image padCircleImage;
		public static Image padBallImage;
		/**
		 * Three quarters of the pad ball width, w - (w >> 2). For example, a 40-pixel ball gives
		 * 40 - 10 = 30.
		 */
		public static int padBallOffset;
		
		
		public static int knobX; public static int knobY;
		
		public static boolean boomPending;
		public static boolean itemPending;
		
		
		
		
		/**
		 * Credits page counter moved in alternation. Key -3 moves it from 0 to 1 and from 2 to 3,
		 * and key -4 from 1 to 2 and from 3 to 4.
		 */
		public static byte creditsStage = 0;
		/**
		 * Set by key -6 on the story pages and in the help dialog. onDraw then fills the current
		 * text at once and moves on when textProgress passes the text length by more than 25.
		 */
		public static boolean advanceRequested = false;
		/**
		 * Logo fade-in alpha. It rises by 10 per frame up to 250, and unloadGraphics sets it back
		 * to 0.
		 */
		public static int fadeAlpha;
		/**
		 * Scale applied when drawing the logo. Only the X factor is adjusted for screen width.
		 */
		public static float gfxScaleY = 1.0f;
		public static float gfxScaleX = 1.0f;
		/**
		 * Set by every key down, including the ones run() sends for touches. It is cleared on key
		 * release once no direction remains, and on each steering pass. While it is false during
		 * play, run() clears all direction flags.
		 */
		public static boolean dragging;
		public static boolean songReset;
		static boolean spareFlag =  false;
		/**
		 * Latest touch point. clearTouch moves it to -100 so that no rectangle test matches it
		 * until a new touch arrives.
		 */
		static int touchX;
		static int touchY;
		/**
		 * Press point of the current touch, from which drag steering measures. resetTouchOrigin
		 * parks it at -500, outside every corner zone that run() tests.
		 */
		static int touchOriginX;
		static int touchOriginY;
		public static int touchState = 0; // 0 = Libre   1 = Soltado   2 = Presionado   3 = Arrastrado
		/**
		 * Number of move events in the current touch. It is set to 5 when touchInRect hits, and to
		 * 0 on press and release.
		 */
		static int touchMoveCount = 0;
		/**
		 * Size of the bottom-corner soft-button hit areas on the 480 by 320 layout.
		 */
		static int buttonWidth = 120;
		static int buttonHeight = 53;
		public int lastKeyCode;
		public static boolean logoShown = false;
		// Sistema de almacenamiento de Record Store
		static RecordStore langStore = null;
		static RecordStore levelStore = null;
		static RecordStore continueStore = null;
		public static boolean languageMissing = false;
		/**
		 * Target rate. frameDelayMs below is 1000 / 20 = 50 ms per frame.
		 */
		public static int frameRate = 20;
		public static int frameDelayMs = 1000 / BomberDinoGame.frameRate;
		/**
		 * Master sound switch. Effects also need soundPhase other than 2, and songs need
		 * soundPhase 2 or 3.
		 */
		public static boolean soundOn = false;
		public static byte songVolume = (byte)50;
		
		//------------------------------------------------------------------------CONSTANTES------------------------------------------------------------------
		public static byte screenState = 0;
		public static byte SCREEN_LOGO = 0;
		public static byte SCREEN_LANGUAGE = 1;
		public static byte SCREEN_SOUND = 2;
		public static byte SCREEN_STORY = 3;
		public static byte SCREEN_MENU = 4;
		public static byte SCREEN_GAME = 5;
		public static byte SCREEN_MAP = 6;
		public static byte SCREEN_ENDING = 7;
		public static byte SCREEN_LEVEL_SELECT = 8;
		/**
		 * Centre of the 480 by 320 drawing space. Control scheme 0 also measures its steering
		 * angle from this point.
		 */
		public static int centerX = 240;
		/**
		 * Wrapped story and ending text starts at x = 16 + 7 + 15 = 38 and is 480 - 32 - 14 - 30 =
		 * 404 pixels wide.
		 */
		public static int textMargin = 16;
		public static int centerY = 160;
		public static int gridSize = 32;
		public static int blockSize = 64;
		/**
		 * True once loadGraphics has run for the current screen. unloadGraphics clears it so the
		 * next screen's assets are loaded.
		 */
		public static boolean gfxReady = false;
		
		
		/**
		 * Volume control of the song most recently reset in playMusic.
		 */
		public static VolumeControl currentMusic;
	
		/**
		 * Raw text of the language record, "" when there is none, or "error" when the read failed.
		 */
		public static String languageCode;
		// Registro de nivel actual
		public static String levelCode;
		/**
		 * Saved continues as text, continues1 through continues5.
		 */
		public static String continueCode;
	
		/**
		 * Decides whether the new-game screen offers two entries, continue and erase, or only a
		 * new game. It also enables the second-row touch zone on that screen.
		 */
		public static boolean hasSavedLevel;
	
		
		/**
		 * Frames due since the scheduled time, kept in 1..5 by run().
		 */
		public static int elapsedFrames;
		public static long frameStartTime;
		public static long nextFrameTime;
		public static long loopTime;
		
		
		/**
		 * Start of the current counting window of a little over one second. Loop passes in the
		 * window are counted into fpsCount.
		 */
		static long fpsWindowStart;
		static int fpsCount;
		static int framesThisSecond;
		
	
	
	
	/**
	 * Reads the device configuration through GameLauncher.context, so that context must exist
	 * before this constructor runs. A device without a touchscreen leaves dpadLayout at its
	 * default.
	 */
	public BomberDinoGame() {
		
		// Detectar si el dispositivo es táctil
		touchscreenDevice = GameLauncher.context.getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
		
		// dpadLayout follows Layout.controlScheme and is set only on touch devices.
		if (touchscreenDevice) {
			if (Layout.controlScheme == 0) {
				dpadLayout = false;
			} else {
				dpadLayout = true;
			}
		}
		
		// Every frame is painted into this buffer first, and onDraw then copies it to the real
		// target in one call.
		screenBuffer = Image.createBlank(); 
	}
	
		/** Detiene y libera todas las músicas y efectos */
		public static void stopMusic() {
	        // Each song is paused, reset and nulled, so its next use builds a new player through
	        // loadMusic. Each effect is paused and nulled, and its pending flag is cleared. A
	        // single catch covers every step, so an exception skips the releases after the one
	        // that failed.
	        try {
	            if (endingMusic != null) {
	                endingMusic.pause();
	                endingMusic.reset();
	                endingMusic = null;
	            }
	            if (gameOverMusic != null) {
	                gameOverMusic.pause();
	                gameOverMusic.reset();
	                gameOverMusic = null;
	            }
	            if (jungleMusic != null) {
	                jungleMusic.pause();
	                jungleMusic.reset();
	                jungleMusic = null;
	            }
	            if (menuMusic != null) {
	                menuMusic.pause();
	                menuMusic.reset();
	                menuMusic = null;
	            }
	            if (mountainMusic != null) {
	                mountainMusic.pause();
	                mountainMusic.reset();
	                mountainMusic = null;
	            }
	            if (volcanoMusic != null) {
	                volcanoMusic.pause();
	                volcanoMusic.reset();
	                volcanoMusic = null;
	            }
	            if (winMusic != null) {
	                winMusic.pause();
	                winMusic.reset();
	                winMusic = null;
	            }
	            // Limpiar efectos de sonido
	            if (boomSound != null) {
	                boomSound.pause();
	                boomSound = null;
	                boomPending = false;
	            }
	            if (eggSound != null) {
	                eggSound.pause();
	                eggSound = null;
	                eggPending = false;
	            }
	            if (itemSound != null) {
	                itemSound.pause();
	                itemSound = null;
	                itemPending = false;
	            }
	            if (brotherSound != null) {
	                brotherSound.pause();
	                brotherSound = null;
	                brotherPending = false;
	            }
	        } catch (Exception e) {
	            System.err.println(e);
	            System.out.println("SotpMusica error");
	        }
	    }
		
		/**
		 * Delayed screen change used by the logo. Each call increments frameCounter, and the 51st
		 * call unloads graphics, switches to targetScreen and resets the counter. At one call per
		 * 50 ms frame that is about 2.5 seconds.
		 */
		private static void scheduleScreen(byte targetScreen)
		{
			if (++frameCounter > 50)
			{
				unloadGraphics();
				screenState = targetScreen;
				frameCounter = 0;
			}
		}
		
		// Estrellas animadas multi uso
			public static int walkDustOffsetX;
			public static int walkDustOffsetY;

			/**
			 * Draws up to three mirrored pairs of star sprites around startX, staggered in turn.
			 * Pair 1 always moves, pair 2 starts once pair 1's spread reaches 5, pair 3 starts
			 * once pair 2's reaches 5, and state returns to 0 when pair 3's reaches 5. gap is the
			 * distance from startX to each star of a pair, usually half the highlighted text's
			 * width. starsSprite must already be loaded.
			 */
			public static void drawWalkingDinos(DrawTarget g, int startX, int baseY, int gap)
			{
			    // ---------------- Estrella 1 ----------------
			    trotOffsetA += animSpeed;
			    // With animSpeed 2 the spread runs 2, 4, ..., 14, then 16 wraps it to 0.
			    if (trotOffsetA > 15) trotOffsetA = 0;

			    walkDustOffsetX += animSpeed;
			    if (walkDustOffsetX > 15) walkDustOffsetX = 0;

			    // The frame moves on only on animTick 0 passes and cycles 0 to 3.
			    if (animTick == 0) {
			        frameIndex[0]++;
			        if (frameIndex[0] == 4) frameIndex[0] = 0;
			    }

			    // The two stars of a pair sit mirrored about startX, each gap plus the spread away
			    // from it.
			    starsSprite.setPosition(startX - trotOffsetA - gap, baseY);
			    starsSprite.setFrame(frameIndex[0]);
			    starsSprite.paint(g);
			    
			    starsSprite.setPosition(startX + trotOffsetA + gap, baseY);
			    starsSprite.setFrame(frameIndex[0]);
			    starsSprite.paint(g);

			    // Cambio de fase
			    if (trotOffsetA >= 5 && dinoWalkState == 0) {
			        // Pair 2 starts from frame 0. Pair 1 keeps drawing because it ignores the
			        // state.
			        dinoWalkState = 1;
			        frameIndex[1] = 0;
			    }

			    // ---------------- Estrella 2 ----------------
			    if (dinoWalkState == 1) {
			        trotOffsetB += animSpeed;
			        if (trotOffsetB > 15) trotOffsetB = 0;

			        walkDustOffsetY += animSpeed;
			        if (walkDustOffsetY > 15) walkDustOffsetY = 0;

			        if (animTick == 0) {
			            frameIndex[1]++;
			            if (frameIndex[1] == 4) frameIndex[1] = 0;
			        }

			        // Pair 2 spreads at half rate (>> 1) and rises by walkDustOffsetY. For
			        // example, trotOffsetB 10 puts each star 5 pixels beyond gap.
			        starsSprite.setPosition(startX - (trotOffsetB >> 1) - gap, baseY - walkDustOffsetY);
			        starsSprite.setFrame(frameIndex[1]);
			        starsSprite.paint(g);
			        
			        starsSprite.setPosition(startX + (trotOffsetB >> 1) + gap, baseY - walkDustOffsetY);
			        starsSprite.setFrame(frameIndex[1]);
			        starsSprite.paint(g);
			    }

			    // Cambio de fase
			    if (trotOffsetB >= 5 && dinoWalkState == 1) {
			        // Pair 3 takes over, and pair 2 stops drawing because its state no longer
			        // matches.
			        dinoWalkState = 2;
			        frameIndex[2] = 0;
			    }

			    // ---------------- Estrella 3 ----------------
			    if (dinoWalkState == 2) {
			        trotOffsetC += animSpeed;
			        if (trotOffsetC > 15) trotOffsetC = 0;

			        dustOffsetC ++;
			        if (dustOffsetC> 15) dustOffsetC = 0;

			        if (animTick == 0) {
			            frameIndex[2]++;
			            if (frameIndex[2] == 4) frameIndex[2] = 0;
			        }

			        // Pair 3 sinks below baseY instead of rising like pair 2.
			        starsSprite.setPosition(startX - (trotOffsetC >> 1) - gap, baseY + dustOffsetC);
			        starsSprite.setFrame(frameIndex[2]);
			        starsSprite.paint(g);
			        
			        starsSprite.setPosition(startX + (trotOffsetC >> 1) + gap, baseY + dustOffsetC );
			        starsSprite.setFrame(frameIndex[2]);
			        starsSprite.paint(g);
			    }

			    // Reset final
			    if (trotOffsetC >= 5 && dinoWalkState == 2) {
			        // Only dinoWalkState and pair 1's frame are reset here. trotOffsetB and
			        // trotOffsetC keep their values into the next cycle.
			        dinoWalkState = 0;
			        frameIndex[0] = 0;
			    }
			}


		/**
		 * Button label 2 in the current language, drawn at the bottom-right corner (x 477, y 320).
		 * The other numbers are passed through to FontRenderer as they are.
		 */
		public static void drawLabelRight(DrawTarget g)
		{
			FontRenderer.drawText(g, 1, Texts.buttonLabels[2][Layout.language], 477, 320, -4, 72, -1);
		}
		
		/**
		 * Button label 3 at the bottom-left corner, used under the story and ending text.
		 */
		public static void drawLabelMiddle(DrawTarget g)
		{
			FontRenderer.drawText(g, 1, Texts.buttonLabels[3][Layout.language], 0, 320, -4, 68, -1);
		}
		                                                                                                                                                                                        
		/**
		 * Button label 4 at the same bottom-right spot as drawLabelRight.
		 */
		public static void drawLabelFarRight(DrawTarget g)
		{
			FontRenderer.drawText(g, 1, Texts.buttonLabels[4][Layout.language], 477, 320, -4, 72, -1);
		}
		
		/**
		 * Button label 0 at the bottom-left corner, drawn on the language and sound screens.
		 */
		public static void drawLabelLeft(DrawTarget g)
		{
			FontRenderer.drawText(g, 1, Texts.buttonLabels[0][Layout.language], 0, 320, -4, 68, -1);
		}

		/**
		 * Starts an effect in two calls. When sfx is null this call only loads the player for
		 * sfxId and clears fxStarted. An existing player in state 0 is reset, and one in state 2
		 * or higher is played once, guarded by fxStarted. Nothing happens when soundOn is false or
		 * soundPhase is 2, the music-only phase.
		 */
		private void playSfx(Playable sfx, byte sfxId)
		{
			if (soundOn && soundPhase != 2)
			{
				// Carga -------------------------------------------------------------------------
				if(sfx == null){
						// The sfx argument still holds the value the caller read before this call,
						// so it stays null here. The new player can only be played on a later
						// call.
						loadSfx(sfxId);
						fxStarted = false;
					// Reproduccion -------------------------------------------------------------------------	
				} else if (sfx != null) {
					try {
												
						// A player in state 0 is reset before the state check. Only a state of 2
						// or more gets play().
						if (sfx.getState() == 0) {
							sfx.reset();
						}
						
						if (sfx.getState() >= 2) {
							// fxStarted stays true until a later load clears it, so calling this
							// every frame does not restart the effect.
							if (!fxStarted) {
								sfx.play();
								System.out.println("Playing " + sfx);
								fxStarted = true;
								// Starting any effect clears all four pending flags, so other
								// effects queued in the same frame are dropped.
								boomPending = false;
								itemPending = false;
								eggPending = false;
								brotherPending = false;
							}
						}
					} catch (Exception e) {
						System.out.println("El FX "+sfx+" da un ERROR");
					}
				}
			}
		}
		
	
		/** Reproducir Musica */
		private void playMusic(Playable song, byte songId, boolean loop)
		{
			
			// Loads a missing song even while sound is off, but starts it only on a later call,
			// and only with soundOn and soundPhase 2 or 3. For an existing song, both steps below
			// run in the same call.
			if(song == null) {
				loadMusic(songId);
				
			// Reproduccion -------------------------------------------------------------------------	
			} else if(soundOn && soundPhase > 1){
			try{
				
				// In state 0 the player is reset, its volume control kept as currentMusic and set
				// to maximum, and looping enabled if loop is true.
				if (song.getState() == 0) {
					song.reset();
					currentMusic = (VolumeControl)song.getControl();
					currentMusic.setMaxVolume();
					if (loop) {
						song.setLooping();
					}
					
				}
			
				// Starts only in state 2 and only while sfxFinished is false. Setting sfxFinished
				// afterwards stops the per-frame calls from playing it again.
				if (song.getState() == 2) {
					if (!sfxFinished) {
						song.play();
						if (loop) {
							song.setLooping();
						}
						
						System.out.println("Playing " + song);
						sfxFinished = true;
						
					} 
				}
				
			} catch (Exception e) {
				System.out.println("La canci\ufffdn "+song+" da un ERROR");
			}
			
			}
		}
		
		 /**
		  * Reads each record in order and returns the text of the last one, decoded with the
		  * default charset. It returns "" when the store has no records and "error" when the store
		  * throws. levelStore must have been opened by loadLevelRecord first.
		  */
		 private static String readLevelRecord()
		    {
		        String data = "";
		        try {
		            for (int i = 1; i <= levelStore.getNumRecords(); i ++) {
		                int len =  levelStore.getRecordSize(i);
		                byte[] rec = levelStore.getRecord(i);
		                data = new String(rec, 0, len);
		                System.out.println("Registro " + i + ": " + data);
		            }
		        } catch (StoreException e) {
		            System.out.println("Error al leer los registros");
		            data = "error";
		        }

		        return data;
		    }
		 /**
		  * Same read as readLevelRecord, on continueStore.
		  */
		 private static String readContinueRecord()
		    {
		        String data = "";
		        try {
		            for (int i = 1; i <= continueStore.getNumRecords(); i ++) {
		                int len =  continueStore.getRecordSize(i);
		                byte[] rec = continueStore.getRecord(i);
		                data = new String(rec, 0, len);
		                System.out.println("Registro " + i + ": " + data);
		            }
		        } catch (StoreException e) {
		            System.out.println("Error al leer los registros");
		            data = "error";
		        }

		        return data;
		    }
		 /**
		  * Same read as readLevelRecord, on langStore.
		  */
		 private static String readLanguageRecord()
		    {
		        String data = "";
		        try {
		            for (int i = 1; i <= langStore.getNumRecords(); i ++) {
		                int len =  langStore.getRecordSize(i);
		                byte[] rec = langStore.getRecord(i);
		                data = new String(rec, 0, len);
		                System.out.println("Registro " + i + ": " + data);
		            }
		        } catch (StoreException e) {
		            System.out.println("Error al leer los registros");
		            data = "error";
		        }

		        return data;
		    }
	 
		 /**
		  * Deletes the whole BDMemoryCard store by name, not a single record. A failure is only
		  * logged.
		  */
		 public static void deleteLevelRecord()
		    {
		        try {
		        	RecordStore.delete("BDMemoryCard");
		        } catch (StoreException e) {
		            System.out.println("Error al eliminar el Record Store");
		        }
		    }
		 /**
		  * Deletes the whole BDMemoryCard2 store. A failure is only logged.
		  */
		 public static void deleteContinueRecord()
		    {
		        try {
		        	RecordStore.delete("BDMemoryCard2");
		        } catch (StoreException e) {
		            System.out.println("Error al eliminar el Record Store");
		        }
		    }
		 /**
		  * Deletes the whole BDlang store so the next loadLanguage opens it empty.
		  */
		 private static void deleteLanguageRecord()
		    {
		        try {
		        	RecordStore.delete("BDlang");
		        } catch (StoreException e) {
		            System.out.println("Error al eliminar el Record Store");
		        }
		    }

		 /**
		  * Encodes record with the default charset, as the reads decode it. It adds the first
		  * record when the store is empty and otherwise overwrites with setRecord. levelStore must
		  * be open, and a store error is only logged.
		  */
		 public static void writeLevelRecord(String record)
		    {
		        byte[] data = null;
		        data = record.getBytes();   
		        try {
		            if (levelStore.getNumRecords() <= 0) {
		                levelStore.addRecord(data, data.length);
		            } else {
		                levelStore.setRecord(data, data.length);
		            }
		        } catch (StoreException e) {
		            System.out.println("Error al insertar registro");
		        }
		    }
		 /**
		  * Same write as writeLevelRecord, on continueStore.
		  */
		 public static void writeContinueRecord(String record)
		    {
		        byte[] data = null;
		        data = record.getBytes();   
		        try {
		            if (continueStore.getNumRecords() <= 0) {
		                continueStore.addRecord(data, data.length);
		            } else {
		                continueStore.setRecord(data, data.length);
		            }
		        } catch (StoreException e) {
		            System.out.println("Error al insertar registro");
		        }
		    }
		 /**
		  * Callers first delete the store and call loadLanguage, so this always writes into a
		  * freshly opened, empty store and takes the addRecord path.
		  */
		 private static void writeLangRecord(String record)
		    {
		        byte[] data = null;
		        data = record.getBytes();   
		        try {
		            if (langStore.getNumRecords() <= 0) {
		            	langStore.addRecord(data, data.length);
		            } else {
		            	langStore.setRecord(data, data.length);
		            }
		        } catch (StoreException e) {
		            System.out.println("Error al insertar registro");
		        }
		    }
		 
		 /**
		  * Creates a MIDI player for songId from a bundled resource and stores it in that song's
		  * field. A failed load is logged and leaves the field as it was, and an unknown id loads
		  * nothing. sfxFinished is cleared in every case, so playMusic may start whatever song
		  * comes next.
		  */
		 private void loadMusic(byte songId)
			{
				try
				{
			 if (songId == SONG_MENU)
					{
						try
						{
							menuMusic = PlayerFactory.create(BomberDinoGame.class.getResourceAsStream("/mainmenu.mid"),"audio/midi");
							songReset = false;
						}
						catch (Exception ex) {System.out.println("Error cargarndo Cancion");}
					}	
					else if (songId == SONG_WIN)
					{
						try
						{
							winMusic = PlayerFactory.create(BomberDinoGame.class.getResourceAsStream("/win.mid"),"audio/midi");
							songReset = false;
						}
						catch (Exception ex) {System.out.println("Error cargarndo Cancion");}
					}	
                    else if (songId == SONG_JUNGLE)
					{
						try
						{
							jungleMusic = PlayerFactory.create(BomberDinoGame.class.getResourceAsStream("/jungle.mid"),"audio/midi");
							songReset = false;
						}
						catch (Exception ex) {System.out.println("Error cargarndo Cancion");}
					}
                    else if (songId == SONG_MOUNTAIN)
					{
						try
						{
							mountainMusic = PlayerFactory.create(BomberDinoGame.class.getResourceAsStream("/mountain.mid"),"audio/midi");
							songReset = false;
						}
						catch (Exception ex) {System.out.println("Error cargarndo Cancion");}
					}
                    else if (songId == SONG_VOLCANO)
					{
						try
						{
							volcanoMusic = PlayerFactory.create(BomberDinoGame.class.getResourceAsStream("/volcan.mid"),"audio/midi");
							songReset = false;
						}
						catch (Exception ex) {System.out.println("Error cargarndo Cancion");}
					}
                    else if (songId == SONG_GAMEOVER)
					{
						try
						{
							gameOverMusic = PlayerFactory.create(BomberDinoGame.class.getResourceAsStream("/gameover.mid"),"audio/midi");
							songReset = false;
						}
						catch (Exception ex) {System.out.println("Error cargarndo Cancion");}
					}
					else if (songId == SONG_ENDING)
					{
						try
						{
							endingMusic = PlayerFactory.create(BomberDinoGame.class.getResourceAsStream("/ending.mid"),"audio/midi");
							songReset = false;
						}
						catch (Exception ex) {System.out.println("Error cargarndo Cancion");}
					}
				}
			      catch (Exception ex)
			{  
				
			}
			  sfxFinished = false;
			}
		 /**
		  * Closes any current player for sfxId, then creates a WAV player from the bundled
		  * resource. Any exception is swallowed. It clears sfxFinished, the song guard, but not
		  * fxStarted, which only playSfx clears.
		  */
		 private void loadSfx(byte sfxId)
			{
				try
				{
			 if (sfxId == SFX_BOOM)
					{
						if (boomSound != null) boomSound.close();
						boomSound = PlayerFactory.create(BomberDinoGame.class.getResourceAsStream("/boom.wav"),"audio/wav");
					}	
                    else if (sfxId == SFX_ITEM)
					{
						if (itemSound != null) itemSound.close();
						itemSound = PlayerFactory.create(BomberDinoGame.class.getResourceAsStream("/item.wav"),"audio/wav");
					}		
					else if (sfxId == SFX_EGG)
					{
						if (eggSound != null) eggSound.close();
						eggSound = PlayerFactory.create(BomberDinoGame.class.getResourceAsStream("/egg.wav"),"audio/wav");
					}
					else if (sfxId == SFX_BROTHER)
					{
						if (brotherSound != null) brotherSound.close();
						brotherSound = PlayerFactory.create(BomberDinoGame.class.getResourceAsStream("/brother.wav"),"audio/wav");
					}
				}
			      catch (Exception ex)
			{  
				
			}
			  sfxFinished = false;
			}

		/**
		 * Opens BDlang and reads it. Usable text closes the store and sets Layout.language. Empty
		 * or unreadable data sets languageMissing, so the logo moves on to the language screen.
		 * Nothing in this class clears languageMissing afterwards.
		 */
		private static void loadLanguage()
		{
			try {
	    		langStore = RecordStore.open("BDlang");
	        } catch (StoreException e) {
	            System.out.println("Error al abrir el Record Store");
	        }
	    	
	    	languageCode = readLanguageRecord();
	    	// The read methods never return null. They return "" for no records and "error" for a
	    	// failure, and both count as no saved language.
	    	if(languageCode != null && !languageCode.equals("error") && !(languageCode.equals(""))){
	    		try {
	                langStore.closeRecordStore();
	            } catch (StoreException e) {
	                System.out.println("Error al cerrar el Record Store");
	            }
	    		// These strings must match what writeLangRecord stores: "ingles" → 0, "espanol" →
	    		// 1, "brasil" → 2. Any other non-empty text leaves Layout.language unchanged.
	    		if(languageCode.equals("ingles")){
	    			Layout.language = 0;
	    		} else if (languageCode.equals("espanol")){
	    			Layout.language = 1;
	    		} else if (languageCode.equals("brasil")){
	    			Layout.language = 2;
	    		}
	    	} else {
	    		languageMissing = true;
	    	}
		}
		/**
		 * Opens BDMemoryCard and turns its text into levelIndex, five levels per world. Empty,
		 * unreadable or fase11 data gives hasSavedLevel false and leaves levelIndex alone. Any
		 * other text sets hasSavedLevel, and text outside the list also keeps levelIndex.
		 */
		public static void loadLevelRecord(){
			try {            
				levelStore = RecordStore.open("BDMemoryCard");
	        } catch (StoreException e) {
	            System.out.println("Error al abrir el Record Store");
	        }
			
	    	levelCode = readLevelRecord();
	    	if(levelCode != null && !levelCode.equals("error") && !levelCode.equals("fase11") && !levelCode.equals("")){
	    		hasSavedLevel = true;
	    		
	    		try {
	                levelStore.closeRecordStore();
	            } catch (StoreException e) {
	                System.out.println("Error al cerrar el Record Store");
	            }
	    		
	    		// For example, level23 is world 2, stage 3: (2 - 1) * 5 + (3 - 1) = 7.
	    		if(levelCode.equals("level12")){
	    			levelIndex = 1;
	    		} else if (levelCode.equals("level13")){
	    			levelIndex = 2;
	    		} else if (levelCode.equals("level14")){
	    			levelIndex = 3;
	    		} else if (levelCode.equals("level15")){
	    			levelIndex = 4;
	    		} else if (levelCode.equals("level21")){
	    			levelIndex = 5;
	    		} else if (levelCode.equals("level22")){
	    			levelIndex = 6;
	    		} else if (levelCode.equals("level23")){
	    			levelIndex = 7;
	    		} else if (levelCode.equals("level24")){
	    			levelIndex = 8;
	    		} else if (levelCode.equals("level25")){
	    			levelIndex = 9;
	    		} else if (levelCode.equals("level31")){
	    			levelIndex = 10;
	    		} else if (levelCode.equals("level32")){
	    			levelIndex = 11;
	    		} else if (levelCode.equals("level33")){
	    			levelIndex = 12;
	    		} else if (levelCode.equals("level34")){
	    			levelIndex = 13;
	    		} else if (levelCode.equals("level35")){
	    			levelIndex = 14;
	    		}
	    		
	    	} else {
	    		hasSavedLevel = false;
	    	}
		}
		/**
		 * Opens BDMemoryCard2. continues1 to continues5 map to 1 to 5, and missing or unreadable
		 * data gives 5. Other text keeps the previous continueCount.
		 */
		public static void loadContinueRecord(){
			try {            
				continueStore = RecordStore.open("BDMemoryCard2");
	        } catch (StoreException e) {
	            System.out.println("Error al abrir el Record Store");
	        }
			
			continueCode = readContinueRecord();
	    	if(continueCode != null && !continueCode.equals("error") && !continueCode.equals("")){
	    		try {
	                continueStore.closeRecordStore();
	            } catch (StoreException e) {
	                System.out.println("Error al cerrar el Record Store");
	            }
	    		
	    		if(continueCode.equals("continues1")){
	    			continueCount = 1;
	    		} else if (continueCode.equals("continues2")){
	    			continueCount = 2;
	    		} else if (continueCode.equals("continues3")){
	    			continueCount = 3;
	    		} else if (continueCode.equals("continues4")){
	    			continueCount = 4;
	    		} else if (continueCode.equals("continues5")){
	    			continueCount = 5;
	    		} 
	    	} else {
	    		continueCount = 5;
	    	}
		}
		/**
		 * Loads the current screen's assets once: it does nothing while gfxReady is true and sets
		 * gfxReady at the end. Each screen's loads sit in one try block, so an exception skips the
		 * rest of that screen's assets and leaves them null. Failed assets are not retried until
		 * the next unloadGraphics.
		 */
		private void loadGraphics()
		{
			if (!gfxReady)
			{
				if (screenState == SCREEN_LOGO)
				{
					try
					{
						logoImage = Image.loadAsset("/logo.png");
					}
					catch (Exception ex) {}
					
					// The logo branch also reads the language and both saved records, so languageMissing,
					// hasSavedLevel, levelIndex and continueCount are ready before the menu.
					logoShown = true;
					gfxReady = true;
					loadLanguage();
					loadLevelRecord();
					
					loadContinueRecord();

				}
				else if (screenState == SCREEN_LANGUAGE || screenState == SCREEN_SOUND)
				{
					try
					{
						starsImage = Image.loadAsset("/stars.png");
						// Four equal frames across the star sheet. For example, a 64-pixel-wide
						// sheet gives 16-pixel frames.
						starsSprite = new Sprite(starsImage, starsImage.getWidth() / 4, starsImage.getHeight());
						
						menuImage = Image.loadAsset("/menu.png");
						menuGroundImage = Image.loadAsset("/menuground.png");
					}
					catch (Exception ex) {System.out.print("Error loading GFX MENULANG");}
				}
				
				else if (screenState == SCREEN_STORY)
				{
					try
					{

						// Story pages choose their art by MenuFrame.frameStyle, 0 to 4. Page 3
						// loads no background and is drawn over a flat colour.
						if (MenuFrame.frameStyle == 0)
						{
							backgroundImage = Image.loadAsset("/b1.png");
							dino1Image = Image.loadAsset("/dino1.png");
							dino1bImage = Image.loadAsset("/dino1b.png");
							dino2Image = Image.loadAsset("/dino2.png");
							chickenImage = Image.loadAsset("/chiken.png");	
						}
						else if (MenuFrame.frameStyle == 1)
						{
							backgroundImage = Image.loadAsset("/b2.png");
							dino3Image = Image.loadAsset("/dino3.png");					
						}
						else if (MenuFrame.frameStyle == 2)
						{
							backgroundImage = Image.loadAsset("/b3.png");
							musImage = Image.loadAsset("/mus.png");						
						}
						else if (MenuFrame.frameStyle == 3)
						{
							diki1Image = Image.loadAsset("/diki1.png");
							diki1bImage = Image.loadAsset("/diki1b.png");					
						}
						else if (MenuFrame.frameStyle == 4)
						{
							// The last page also loads the explosion effect that onDraw plays on
							// it, and the stars that drawWalkingDinos needs.
							loadSfx(SFX_BOOM);
							backgroundImage = Image.loadAsset("/b5.png");
							diki2Image = Image.loadAsset("/diki2.png");
							mus1Image = Image.loadAsset("/mus1.png");	
							mus2Image = Image.loadAsset("/mus2.png");
							
							// agregar estrellas 
							starsImage = Image.loadAsset("/stars.png");
							
							starsSprite = new Sprite(starsImage, starsImage.getWidth() / 4, starsImage.getHeight());				
							
						}
						
					}
					catch (Exception ex) {System.out.print("Error");}
				}
				else if (screenState == SCREEN_MENU)
				{
					try
					{
						starsImage = Image.loadAsset("/stars.png");
						starsSprite = new Sprite(starsImage, starsImage.getWidth() / 4, starsImage.getHeight());			
						menuImage = Image.loadAsset("/menu.png");
						menuGroundImage = Image.loadAsset("/menuground.png");
						titleImage = Image.loadAsset("/rotulo.png");	
						eggMenuImage = Image.loadAsset("/eggmenu.png");
						eggMenuSprite = new Sprite(eggMenuImage, eggMenuImage.getWidth() / 2, eggMenuImage.getHeight());
					}
					
					catch (Exception ex) {System.out.print("Error loading GFX MENULANG");}
				}
				
				else if (screenState == SCREEN_ENDING)
				{
					try
					{
						backgroundImage = Image.loadAsset("/ending.png");
					}
					catch (Exception ex) {System.out.print("Error loading GFX MENULANG");}
				}
				else if (screenState == SCREEN_GAME)
				{										
					try
					{
						// All four effect players are built when the level loads, before any
						// sprite.
						loadSfx(SFX_BOOM);
						loadSfx(SFX_ITEM);
						loadSfx(SFX_EGG);
						loadSfx(SFX_BROTHER);
						
						shadowImage = Image.loadAsset("/shadow.png");
						hitImage = Image.loadAsset("/hit.png");	
						
						starsImage = Image.loadAsset("/stars.png");
						starsSprite = new Sprite(starsImage, starsImage.getWidth() / 4, starsImage.getHeight());	
						
						dikiImage = Image.loadAsset("/diki.png");
						// Frame width is a quarter of the sheet width and frame height a fifth of
						// its height.
						dikiSprite = new Sprite(dikiImage, dikiImage.getWidth() / 4, dikiImage.getHeight() / 5);
						dikiSprite.setCollisionBox();
						
						brotherImage = Image.loadAsset("/brother.png");
						brotherSprite = new Sprite(brotherImage, brotherImage.getWidth() / 4, brotherImage.getHeight());
						
						triceratopsImage = Image.loadAsset("/triceratops.png");
						tyrannoImage = Image.loadAsset("/tiranosaurio.png");
						spitImage = Image.loadAsset("/spit.png");
						
						eggImage = Image.loadAsset("/egg.png");
						explosionImage = Image.loadAsset("/explosion.png");	
						explosionSprite = new Sprite(explosionImage, explosionImage.getWidth() / 6, explosionImage.getHeight());
						
						borderGameImage = Image.loadAsset("/bordergame.png");	
						
						pauseImage = Image.loadAsset("/pause.png");	
						gameOverImage = Image.loadAsset("/gameover.png");
						
						eggWifiImage = Image.loadAsset("/eggwifi.png");	
						eggWifiSprite = new Sprite(eggWifiImage, eggWifiImage.getWidth() / 4, eggWifiImage.getHeight());	
						eggWifiHeight = eggWifiImage.getHeight();
						
						eggFireImage = Image.loadAsset("/eggfire.png");	
						eggFireSprite = new Sprite(eggFireImage, eggFireImage.getWidth() / 2, eggFireImage.getHeight());
						eggFireFrameW = eggFireSprite.getWidth();
						eggFireFrameH = eggFireSprite.getHeight();
						
						flechasImage = Image.loadAsset("/flechas.png");		
						flechasSprite = new Sprite(flechasImage, flechasImage.getWidth() / 2, flechasImage.getHeight());
						flechasSpriteB = new Sprite(flechasImage, flechasImage.getWidth() / 2, flechasImage.getHeight());
						flechasSpriteB.setTransform(5);
						flechasSpriteC = new Sprite(flechasImage, flechasImage.getWidth() / 2, flechasImage.getHeight());
						flechasSpriteC.setTransform(3);
						flechasSpriteD = new Sprite(flechasImage, flechasImage.getWidth() / 2, flechasImage.getHeight());
						flechasSpriteD.setTransform(6);
						
						flechasFrameW = flechasSprite.getHeight();
						flechasFrameH = flechasSprite.getWidth();
						
						padCircleImage = Image.loadAsset("/padcircle.png");
						padBallImage = Image.loadAsset("/padball.png");	
						padBallOffset = padBallImage.getWidth() - ((padBallImage.getWidth()) >> 2);
						
						touchBorderImage = Image.loadAsset("/bordergametactil.png");
						
						// Tiles and park sheet follow the levelIndex groups 0-4, 5-9 and 10-14.
						// The mountain and volcano groups share one park sheet.
						if (levelIndex <= 4) 
						{
							tilesImage = Image.loadAsset("/tilesjungle.png");
							parkImage = Image.loadAsset("/museupark.png");
						}
						else if (levelIndex >= 5 && levelIndex <= 9) 
						{
							tilesImage = Image.loadAsset("/tilesmountain.png");
							parkImage = Image.loadAsset("/dyleupark.png");
						}
						else if (levelIndex >= 10)
						{
							tilesImage = Image.loadAsset("/tilesvolcan.png");
							parkImage = Image.loadAsset("/dyleupark.png");
						}
						
						// Each slot gets its own Sprite over the shared image, so each one can
						// keep its own position and frame.
						for (int i = 0; i < 20; i++)
						{
							eggSprites[i] = new Sprite(eggImage, eggImage.getWidth() / 2, eggImage.getHeight());
							// The park sheet is cut into 4 columns by 9 rows.
							parkSprites[i] = new Sprite(parkImage, parkImage.getWidth() / 4, parkImage.getHeight() / 9);
						}
						
						for (int i = 0; i < 5; i++)
						{
							triceratopsSprites[i] = new Sprite(triceratopsImage, triceratopsImage.getWidth() / 5, triceratopsImage.getHeight() / 2);
							tyrannoSprites[i] = new Sprite(tyrannoImage, tyrannoImage.getWidth() / 5, tyrannoImage.getHeight() / 2);
						}
						
						// Built last, after every tileset branch has set tilesImage.
						tilesSprite = new Sprite(tilesImage, tilesImage.getWidth() / 14, tilesImage.getHeight() / 2);
					}
					
					catch (Exception ex) {System.out.print("Error loading GFX GAME");	}
				}
				
				else if (screenState == SCREEN_MAP)
				{
					try
					{
						isleImage = Image.loadAsset("/isle.png");
						stagesImage = Image.loadAsset("/stages.png");	
						dikiHeadImage = Image.loadAsset("/dikihead.png");
					}
					catch (Exception ex) {System.out.print("Error loading GFX MAP");}
				}
				// Set even when a load threw, so the screen draws with whatever did load.
				gfxReady = true;
			}
		}
		
		/**
		 * Drops the menu, story and map asset references on every call, and the game assets only
		 * when the current screen is SCREEN_GAME, so it must run before screenState changes. It
		 * also resets textProgress, scrollOffset, menuSelection, three MenuFrame offsets and
		 * fadeAlpha, then clears gfxReady so the next loadGraphics loads for the new screen.
		 */
		private static void unloadGraphics()
		{
			logoImage = null;
			
			// Imagenes y variables comunes a todas las pantallas
				textProgress = 0;
				scrollOffset = 0;
				menuSelection = 0;
				starsImage = null;
				starsSprite = null;
				menuImage = null;
				menuGroundImage = null;
				// frameY, frameWidth and frameHeight are reset, but frameX keeps its value.
				MenuFrame.frameY = 0;
				MenuFrame.frameWidth = 0;
				MenuFrame.frameHeight = 0;
				// Imagenes Menu Start game
				backgroundImage = null;
				dino1Image = null;
				dino1bImage = null;
				// Estado Historia
				dino2Image = null;
				chickenImage = null;
				dino3Image = null;
				
				musImage = null;
				
				diki1Image = null;
				diki1bImage = null;
				
				diki2Image = null;
				mus1Image = null;
				mus2Image = null;
				
				titleImage = null;
	
				eggMenuImage = null;
				eggMenuSprite = null;
			//	Map imgs
				isleImage = null;
				stagesImage = null;
				dikiHeadImage = null;
			
			// Imagenes exclusivas de la pantalla de juego
			if (screenState == SCREEN_GAME)
			{				
				// Sound players are not touched here. stopMusic releases them separately.
				shadowImage = null;
				
				// Diki Dinosaurio
				 dikiImage = null;
				 dikiSprite = null;
				// Sprite Hermano
				brotherImage = null;
				brotherSprite = null;
				parkImage = null;
				triceratopsImage = null;
				tyrannoImage = null;
				eggImage = null;
				explosionImage = null;
				explosionSprite = null;
				
				// Fondo general
				borderGameImage = null;
				tilesImage = null;
				tilesSprite = null;
				
				pauseImage = null;
				flechasImage = null;
				
				eggFireImage = null;
				eggFireSprite = null;
				// Render Flechas
				flechasImage = null;
				flechasSpriteC = null;
				flechasSpriteB = null;
				flechasSpriteD = null;
				flechasSprite = null;
				
				
				for (int i = 0; i < 20; i++)
				{
					eggSprites[i] = null;
					parkSprites[i] = null;
				}
				
				for (int i = 0; i < 5; i++)
				{
					tyrannoSprites[i] = null;
					triceratopsSprites[i] = null;
				}
			}
			
			fadeAlpha = 0;
			
			// Asks the VM to collect the dropped images before the next screen loads its own.
			System.gc();
			gfxReady = false;
		}
		
		// Logica de clics ------------------------------------------------------------------------------------
		/** Evalúa si se soltó un toque dentro de cierto rectangulo */
		private static boolean touchInRect(int minX, int minY, int maxX, int maxY)
		{
			// Matches only a released touch (state 1) strictly inside the rectangle, and only on
			// touch devices. touchState stays at 1, so several tests in one pass can match the
			// same release unless the caller runs clearTouch.
			if (touchState == 1 && touchscreenDevice && touchX > minX && touchX < maxX && touchY > minY && touchY < maxY)
			{
				touchState = 1;
				// Marks the touch as used by a hit. Press and release set this counter back to 0.
				touchMoveCount = 5;
				return true;
			}
			return false;
		}
		/**
		 * Bottom-left strip bWidth wide and buttonHeight tall, so with buttonHeight 53 it spans y
		 * 267 to 320. A hit clears the touch, so one release fires only once.
		 */
		private static boolean touchedLeftSide(int bWidth)
		{
			if (touchInRect(0, 320 - buttonHeight, bWidth, 320))
			{

				clearTouch();
				return true;
			}
			return false;
		}
		/**
		 * Mirror of touchedLeftSide at the bottom right, starting at x = 480 - bWidth.
		 */
		private static boolean touchedRightSide(int bWidth)
		{
			if (touchInRect(480 - bWidth, 320 - buttonHeight, 480, 320))
			{

				clearTouch();
				return true;
			}
			return false;
		}
		/** Evalúa si se tocó el botón inferior izquierdo */
		private static boolean touchedBackButton()
		{
			// touchedLeftSide with the fixed button width: x 0 to 120, y 267 to 320.
			if (touchInRect(0, 320 - buttonHeight, buttonWidth, 320))
			{
				clearTouch();
				return true;
			}
			return false;
		}
		
		/** Evalúa si se tocó el botón inferior derecho */
		private static boolean touchedOkButton()
		{
			// Bottom-right button: x 360 to 480, y 267 to 320.
			if (touchInRect(480 - buttonWidth, 320 - buttonHeight, 480, 320))
			{
				clearTouch();
				return true;
			}
			return false;
		}
		
		/**
		 * Moves the touch point off screen and sets touchState to idle, so no later rectangle test
		 * in the same pass matches.
		 */
		private static void clearTouch()
		{
			touchX = -100;
			touchY = -100;
			touchState = 0;
		}
		
		/** Resetear la posicion de origen del toque */
		protected static void resetTouchOrigin()
		{
			// -500 puts the origin outside every corner zone that the play-touch code tests.
			touchOriginX = -500;
			touchOriginY = -500;
		}
		
		/** Tecla presionada */
		@Override
		protected final void onKeyDown(int keyCode)
		{
			// Dispatches one key code by screenState, and on the menu screen also by
			// ScreenRenderer.screenState and slot. run() calls it with codes chosen from touches.
			// Every call sets dragging, which stops run() from clearing the direction flags on
			// that pass.
			this.lastKeyCode = keyCode;
			dragging = true;
			
			if (screenState == SCREEN_GAME)
			{
				// While the player can move, any key restarts its step animation.
				if (GameScreen.canMove)
				{
					GameScreen.animFrame = 0;
					GameScreen.stepState = GameScreen.INPUT_IDLE;
				}
				
				// In live play, direction and select keys set their flags. Key -6 pauses and stops
				// all music, but only while left, right and up are all released.
				if (GameScreen.lives > 0 && !GameScreen.paused && !GameScreen.levelWon)
				{
					switch (keyCode)
					{	
						case -6: 
							if (!aimLeft && !aimRight && !aimUp)
							{
								GameScreen.paused = true;
								GameScreen.pauseSeen = false;
								// The level song comes back on its own once the game is unpaused,
								// because onDraw loads and plays it every frame when not paused.
								stopMusic();
							}
							break;
						case -5:
						case 53: selectPressed = true; break;
						case -4:
						case 54: aimRight = true; break;
						case -3:
						case 52: aimLeft = true; break;
						case -2:
						case 56: aimDown = true; break;
						case -1:
						case 50: aimUp = true; break;
						default: break;
					}
				}
				else
				{
					// GAME OVER
					if (GameScreen.gameOver && !GameScreen.paused)
					{
						// On game over, key -6 returns to the main menu. It stops music, swaps
						// graphics in order and puts the menu back in its setup state.
						switch (keyCode)
						{
							case -6:
								stopMusic();
								levelTransition = false;
								gameOverPending = false;
								unloadGraphics();
								screenState = SCREEN_MENU;
								loadGraphics();
								ScreenRenderer.screenState = ScreenRenderer.stateSetup;
								break;
							default: break;
						}
					}
					// Menu de pausa
					if (!GameScreen.gameOver && GameScreen.paused && !GameScreen.confirmDialog)
					{
						// Pause menu entries: 0 resumes, 1 toggles sound, 2 opens the quit
						// confirmation with its cursor on 0.
						switch (keyCode)
						{
							case -5: 
							case 53:
								if (menuSelection == 1) // habilitar y desactivar sonido
								{
									soundOn = !soundOn;
									// Turning sound on from phase 0 moves to phase 3, so both
									// songs and effects play.
									if (soundPhase == 0) {
										soundPhase = 3;
									}
								}
								else if (menuSelection == 2) // menu de salida
								{
									GameScreen.confirmDialog = true;
									menuSelection = 0;
								}
								else if (menuSelection == 0) // volver al juego
								{
									GameScreen.paused = false;
								}
								break;
							case -2: 
							case 56:
								if (menuSelection < 2) menuSelection++;
								break; 
							case -1:  
							case 50:
								if (menuSelection > 0) menuSelection--;
								break;
							default: break;
						}
					}
					else if (!GameScreen.gameOver &&  GameScreen.paused && GameScreen.confirmDialog)
					{
						// Quit confirmation: entry 1 returns to the main menu, entry 0 closes the
						// dialog and stays paused.
						switch (keyCode)
						{                    
							case -5:
							case 53: 
								if (menuSelection == 1) // confirmar salida al menu
								{
									if (!aimLeft && !aimRight && !aimUp)
									{
										GameScreen.introTimer = 0;
										menuSelection = 0;
										GameScreen.confirmDialog = false;
										stopMusic();									
										unloadGraphics();
										ScreenRenderer.screenState = ScreenRenderer.stateSetup;
										gameOverPending = false;
										screenState = SCREEN_MENU;
										loadGraphics();
									}
								}
								else if (menuSelection == 0) // No
								{
									GameScreen.confirmDialog = false;
								}
								break;
							case -2:  
							// Down moves only from entry 0, so the cursor stays within 0..1.
							case 56: if (menuSelection <=  0) menuSelection++; break;
							case -1:  
							case 50: if (menuSelection > 0) menuSelection--; break;
							default: break;
						}
					}
					// Nivel terminado: siguiente nivel o final
					if (GameScreen.levelWon)
					{
						// After a won level, key -6 moves on. Levels below 14 go to the map with
						// levelIndex incremented, and level 14 goes to the ending.
						switch (keyCode)
						{
						case -6:
						if (levelIndex < 14)
						{
							stopMusic();
							ScreenRenderer.screenState = ScreenRenderer.stateIntro;
							GameScreen.canMove = false;
							GameScreen.levelWon = false;
							GameScreen.levelWon = false;
							GameScreen.gameOverShown = false;
							gameOverPending = false;
							winPending = false;
							unloadGraphics();
							screenState = SCREEN_MAP;
							loadGraphics();
							levelStarted = false;
							// Incremented after loadGraphics. The map's assets do not depend on
							// levelIndex, and the game screen picks its tileset from the new value
							// when it loads.
							levelIndex++;
							levelTransition = false;
							// Lets the new-game screen offer continue. No record is written in
							// this method.
							hasSavedLevel = true;
						}
						else
						{
							stopMusic();
							GameScreen.canMove = false;
							GameScreen.levelWon = false;
							GameScreen.levelWon = false;
							GameScreen.gameOverShown = false;
							gameOverPending = false;
							winPending = false;
							unloadGraphics();
							screenState = SCREEN_ENDING;
							loadGraphics();
							levelStarted = false;
							levelTransition = false;
							hasSavedLevel = true;
						}
						break;
						default: break;
						}
					}
				}
			}
			else if (screenState == SCREEN_LANGUAGE)
			{
				// Language screen: -6, -5 and 12 confirm the highlighted entry. 56 or -2 and 9 or
				// -1 move the cursor, wrapping over three entries.
				switch (keyCode)
				{
				case -6:
				case -5:
				case 12: 
					if (menuSelection == 0)
					{
						// Deletes the store, reopens it empty, then writes, so the write always
						// creates the first record. The reopen also sets languageMissing, because
						// the store is empty at that moment.
						deleteLanguageRecord();
						loadLanguage();
						writeLangRecord("ingles");
						Layout.language = 0;
						screenState = SCREEN_SOUND;
						menuSelection = 0;
					}
					else if (menuSelection == 1)
					{
						deleteLanguageRecord();
						loadLanguage();
						writeLangRecord("espanol");
						Layout.language = 1;
						screenState = SCREEN_SOUND;
						menuSelection = 0;
					}
					else if (menuSelection == 2)
					{
						deleteLanguageRecord();
						loadLanguage();
						writeLangRecord("brasil");
						Layout.language = 2;
						screenState = SCREEN_SOUND;
						menuSelection = 0;
					}
					break;
				case -2: 
				case 56:
					// Moving down from entry 2 goes to 3, which wraps to 0. Moving up from 0 goes
					// to -1, which wraps to 2.
					if (++menuSelection > 2) 
					{
						menuSelection = 0;
					}
					break;
				case -1:
				case 9:
					if (--menuSelection < 0)
					{
						menuSelection = 2;
					}
					break;
				default: break;
				}
			}
			
			else if (screenState == SCREEN_SOUND)
			{
				// Sound screen: entry 0 turns sound off and keeps soundPhase, while entry 1 turns
				// it on with soundPhase 3. Either way the story starts.
				switch (keyCode)
				{
				case -6:
				case -5:
				case 12: 
					if (menuSelection == 0) // no
					{
						soundOn = false;
						menuSelection = 0;
					}
					else if (menuSelection == 1) // si
					{
						soundOn = true;
						menuSelection = 0;
						soundPhase = 3;
					}
					unloadGraphics();
					screenState = SCREEN_STORY;
					loadGraphics();
					// loadMusic runs first, so playMusic gets a non-null player here. Starting it
					// still needs soundOn and soundPhase above 1.
					loadMusic(SONG_MENU);
					playMusic(menuMusic, SONG_MENU, true);
					break;
				case -2: 
				case 56:
					if (++menuSelection > 1) 
					{
						menuSelection = 0;
					}
					break;
				case -1:
				case 9:
					if (--menuSelection < 0)
					{
						menuSelection = 1;
					}
					break;
				default: break;
				}
			}
			else if (screenState == SCREEN_STORY)
			{
				// Story pages: -7 skips the rest of the story to the main menu, and -6 asks onDraw
				// to fill or turn the current page.
				if(MenuFrame.frameStyle <= 4) {
					switch (keyCode)
					{
					case -7: 
						unloadGraphics();
						MenuFrame.frameStyle = 0;
						textProgress = 0;
						screenState = SCREEN_MENU;
						loadGraphics();
						break;
					case -6:
						advanceRequested = true;
						break;
					default: break;
					}
				} else {
					switch (keyCode)
					{
					case -6:
					case -5:
					case 53: 
						unloadGraphics();
						MenuFrame.frameStyle = 0;
						textProgress = 0;
						screenState = SCREEN_MENU;
						loadGraphics();
						break;
					default: break;
					}
				}
			}
			else if (screenState == SCREEN_ENDING)
			{
				// The ending has two pages, frameStyle 0 and 1. Stepping to 2 stops music, resets
				// frameStyle and returns to the main menu.
				if(MenuFrame.frameStyle <= 1) {
					switch (keyCode)
					{
					case -6:	
						MenuFrame.frameStyle++;
						textProgress = 0;
						if (MenuFrame.frameStyle == 2){
							unloadGraphics();
							ScreenRenderer.screenState = ScreenRenderer.stateSetup;
							stopMusic();
							MenuFrame.frameStyle = 0;
							textProgress = 0;
							screenState = SCREEN_MENU;
							loadGraphics();
							loadMusic(SONG_ENDING);
						}
						break;
					case -5:				
					case 53: 
						// Select while textProgress is below 150 speeds the text up. After that it
						// turns the page just as -6 does.
						if(textProgress < 150) {
							skipHeld = true;
						} else { 
							MenuFrame.frameStyle++;
							textProgress = 0;
							if (MenuFrame.frameStyle == 2){
								unloadGraphics();
								ScreenRenderer.screenState = ScreenRenderer.stateSetup;
								stopMusic();
								MenuFrame.frameStyle = 0;
								textProgress = 0;
								screenState = SCREEN_MENU;
								loadGraphics();
								loadMusic(SONG_ENDING);
							}
						}
						break;
					default: break;
					}
				} else {
					switch (keyCode)
					{
					case -6:				
					case -5:				
					case 53: 
						unloadGraphics();
						stopMusic();
						MenuFrame.frameStyle = 0;
						textProgress = 0;
						screenState = SCREEN_MENU;
						ScreenRenderer.screenState = ScreenRenderer.stateSetup;
						loadGraphics();
						loadMusic(SONG_ENDING);
						break;
					default: break;
					}
				}
			}
			else if (screenState == SCREEN_MENU)
			{			
				// Main-menu slots are laid out as 0 and 1 on top and 2 and 3 below. Right goes 0
				// to 1 and 2 to 3, down goes 0 to 2 and 1 to 3, and left and up go back.
				if (ScreenRenderer.screenState == ScreenRenderer.stateSetup) // Menu principal
				{
					switch (keyCode)
					{
						// -7 opens the exit confirmation with slot 0. Because slot is set first,
						// the same key then reaches slot 0's switch, which has no case for -7.
						case -7:
							ScreenRenderer.screenState = ScreenRenderer.stateConfirm;
							ScreenRenderer.slot = 0;
							break;
						default: break;
					}
					
					if (ScreenRenderer.slot == 0) // jugar
					{
						switch (keyCode)
						{
							case -6:
							case -5: 
							case 53: 
								ScreenRenderer.slot = 0;
								ScreenRenderer.screenState = ScreenRenderer.stateResults;
								break;
							case -4:
							case 54:
								ScreenRenderer.slot = 1;
								break;
							case -2:
							case 56:
								ScreenRenderer.slot = 2;
								break;
							default: break;
						}
					}
					else if (ScreenRenderer.slot == 1) // opciones
					{
						switch (keyCode)
						{
							case -6:
							case -5: 
							case 53: 
								ScreenRenderer.screenState = ScreenRenderer.stateOptions;
								ScreenRenderer.slot = 0;
								break;
							case -3:
							case 52: 
								ScreenRenderer.slot = 0;
								break;
							case -2:
							case 56:
								ScreenRenderer.slot = 3;
								break;
							default: break;
						}
					}
					else if (ScreenRenderer.slot == 2) // ayuda
					{
						switch (keyCode)
						{
							case -6:
							case -5: 
							case 53: 
								ScreenRenderer.screenState = ScreenRenderer.stateDialog;
								ScreenRenderer.slot = 0;
								ScreenRenderer.dialogState = 0;
								textProgress = 0;
								break;
							case -4:
							case 54:
								ScreenRenderer.slot = 3;
								break;
							case -1:
							case 50:
								ScreenRenderer.slot = 0;
								break;
							default: break;
						}
					}
					else if (ScreenRenderer.slot == 3) // creditos
					{							
						switch (keyCode)
						{
							case -6:
							case -5: 
							case 53: 
								ScreenRenderer.screenState = ScreenRenderer.stateCredits;
								break;
							case -3:
							case 52: 
								ScreenRenderer.slot = 2;
								break;
							case -1:
							case 50:
								ScreenRenderer.slot = 1;
								break;
							default: break;
						}
					}
				}
				else if (ScreenRenderer.screenState == ScreenRenderer.stateOptions)
				{
					// Options slots: 0 is sound, 1 is language, 2 is touch control. Moving down
					// from language reaches slot 2 only on touch devices.
					if (ScreenRenderer.slot == 0) // sonido
					{
						switch (keyCode)
						{
							case -7:
								ScreenRenderer.screenState = ScreenRenderer.stateSetup;
								ScreenRenderer.slot = 1;
								ScreenRenderer.titleY = 0;
								break;	
							case -5:
							case 53: // ciclo de sonido: efectos, musica, ambos, nada
								// Each press moves soundPhase 0 to 1 to 2 to 3 and back to 0:
								// effects only, songs only, both, then off. The doubled playSfx
								// call loads the effect on the first call and starts it on the
								// second, which reads the field again.
								if (soundPhase == 0)
								{
									soundPhase = 1;
									soundOn = true;
									playSfx(brotherSound, SFX_BROTHER);
									playSfx(brotherSound, SFX_BROTHER);
								}
								else if (soundPhase == 1)
								{
									soundPhase = 2;
									soundOn = true;
									// Clearing sfxFinished lets playMusic start the menu song
									// again.
									sfxFinished = false;
									playMusic(menuMusic, SONG_MENU, true);
								}
								else if (soundPhase == 2)
								{
									soundPhase = 3;
									soundOn = true;
									sfxFinished = false;
									// stopMusic nulls both players first. The two playSfx calls
									// then load and start the effect, while the song is only
									// loaded here and is started by onDraw's per-frame playMusic.
									stopMusic();
									playSfx(brotherSound, SFX_BROTHER);
									playSfx(brotherSound, SFX_BROTHER);
									playMusic(menuMusic, SONG_MENU, true);
								}
								else if (soundPhase == 3)
								{
									soundOn = false;
									soundPhase = 0;
									stopMusic();
								}
								break;
							case -2:
							case 56:
								ScreenRenderer.slot = 1;
								break;
							default: break;
						}
					}
					else if (ScreenRenderer.slot == 1) // idioma
					{
						switch (keyCode)
						{
							case -7:
								break;
							case -6:
							case -5:
							case 53: // cambiar idioma
								// Steps Layout.language and wraps to 0 when it reaches
								// Layout.highlightIndex. Returning skips the save below. Only -7,
								// or a down key on a device without touch, falls through to the
								// save and the return to the main menu.
								if (++Layout.language == Layout.highlightIndex) 
								{
									Layout.language = 0;
								}
								return;
							case -2:
							case 56:								
								if (touchscreenDevice)
								{
									ScreenRenderer.slot = 2;
									return;
								}
								break;									
							case -1:
							case 50:
								ScreenRenderer.slot = 0;
								return;
							default:
								return;
						}
						// Volver al menu guardando el idioma elegido
						ScreenRenderer.screenState = ScreenRenderer.stateSetup;
						ScreenRenderer.slot = 1;
						ScreenRenderer.titleY = 0;
						
						// The same delete, reload and write sequence as on the first-run language
						// screen. It keeps the stored string in step with Layout.language.
						if (Layout.language == 0)
						{
							deleteLanguageRecord();
							loadLanguage();
							writeLangRecord("ingles");
							Layout.language = 0;
						}
						else if (Layout.language == 1)
						{
							deleteLanguageRecord();
							loadLanguage();
							writeLangRecord("espanol");
							Layout.language = 1;
						}
						else if (Layout.language == 2)
						{
							deleteLanguageRecord();
							loadLanguage();
							writeLangRecord("brasil");
							Layout.language = 2;
						}
					}
					else if (ScreenRenderer.slot == 2) // control tactil
					{
						switch (keyCode)
						{
							case -7:
								ScreenRenderer.screenState = ScreenRenderer.stateSetup;
								ScreenRenderer.slot = 1;
								ScreenRenderer.titleY = 0;
								break;
							case -6:
							case -5:
							case 53:
								// Toggles Layout.controlScheme between the angle-from-centre
								// steering (0) and the drag-from-origin steering (1).
								if (Layout.controlScheme == 0)
									Layout.controlScheme = 1;											
								else								
									Layout.controlScheme = 0;
								break;
							case -1:
							case 50:
								ScreenRenderer.slot = 1;
								break;
							default: break;
						}
					}
				}
				else if (ScreenRenderer.screenState == ScreenRenderer.stateDialog)
				{							
					 // Help dialog: -7 returns to the main menu with the help egg highlighted, and
					 // -6 asks onDraw to advance the page.
					 switch (keyCode)
					{
						case -7:
							ScreenRenderer.screenState = ScreenRenderer.stateSetup;
							ScreenRenderer.titleY = 0;
							ScreenRenderer.slot = 2;
							break;
						case -6:
							advanceRequested = true;
							break;
						default: break;
					}
				}
				else if (ScreenRenderer.screenState == ScreenRenderer.stateCredits)
				{
					switch (keyCode)
					{
						// Credits: -7 or select closes them. -3 and -4 step creditsStage in
						// alternation.
						case -7:
						case -5:
						case 53:
							ScreenRenderer.screenState = ScreenRenderer.stateSetup;
							ScreenRenderer.titleY = 0;
							break;
						case -4:
							if (creditsStage == 1)
							{
								creditsStage = 2;
							}
							else if (creditsStage == 3)
							{
								creditsStage = 4;
							}
							break;
						case -3:
							if (creditsStage == 0)
							{
								creditsStage = 1;
							}
							else if (creditsStage == 2){
								creditsStage = 3;
							}
							break;
						default: break;
					}
				}
				else if (ScreenRenderer.screenState == ScreenRenderer.stateConfirm) // confirmacion salida
				{
					// Exit confirmation: slot 0 cancels, and slot 1 stops music and ends the
					// process through System.exit.
					switch (keyCode)
					{
						case -7:
							ScreenRenderer.screenState = ScreenRenderer.stateSetup;
							ScreenRenderer.titleY = 0;
							break;
						case -6:
						case -5:
						case 53:
							if (ScreenRenderer.slot == 0)
							{
								ScreenRenderer.screenState = ScreenRenderer.stateSetup;
								ScreenRenderer.titleY = 0;
							}
							else
							{	
								stopMusic();
								System.exit(0);
							}
							break;
						case -2:
						case 56:
							ScreenRenderer.slot = 1;
							break;
						case -1:
						case 50:
							ScreenRenderer.slot = 0;
							break;
						default: break;
					}
				}
				else if (ScreenRenderer.screenState == ScreenRenderer.stateResults) // nueva partida o continuar
				{
					switch (keyCode)
					{
						case -7:
							ScreenRenderer.screenState = ScreenRenderer.stateSetup;
							ScreenRenderer.titleY = 0;
							ScreenRenderer.slot = 0;
							break;
						default: break;
					}
					// With a save, slot 0 continues from the stored levelIndex through the map,
					// and slot 1 asks whether to erase. Without a save, only a start through the
					// map is offered.
					if (hasSavedLevel)
					{
						switch (keyCode)
						{    
							case -6:
							case -5:
							case 53:
								if (ScreenRenderer.slot == 0)
								{
									levelStarted = false;
									ScreenRenderer.screenState = ScreenRenderer.stateIntro;
									unloadGraphics();
									screenState = SCREEN_MAP;
									loadGraphics();
								}
								else
								{
									ScreenRenderer.screenState = ScreenRenderer.stateEraseSave;
									ScreenRenderer.slot = 0;
								}
								break;
							case -2:
							case 56:
								ScreenRenderer.slot = 1;
								break;
							case -1:
							case 50:
								ScreenRenderer.slot = 0;
								break;
							default: break;
						}
					}
					else // Solo juego nuevo
					{
						switch (keyCode)
						{
							case -6:
							case -5:
							case 53:
								levelStarted = false;
								ScreenRenderer.screenState = ScreenRenderer.stateIntro;
								unloadGraphics();
								screenState = SCREEN_MAP;
								loadGraphics();
								break; 
							default: break;
						}
					}
				}
				else if (ScreenRenderer.screenState == ScreenRenderer.stateEraseSave) // borrar progreso guardado
				{
					switch (keyCode)
					{
						case -7:
							ScreenRenderer.screenState = ScreenRenderer.stateResults;
							ScreenRenderer.titleY = 0;
							ScreenRenderer.slot = 0;
							break;
						case -6:
						case -5:
						case 53:
						if (ScreenRenderer.slot == 0)
						{
							ScreenRenderer.screenState = ScreenRenderer.stateResults;
							ScreenRenderer.titleY = 0;
							ScreenRenderer.slot = 0;
						}
						else
						{
							// Erasing deletes both stores, restores 5 continues and sends the next
							// game to level 0.
							deleteLevelRecord();
							continueCount = 5;
							deleteContinueRecord();
							hasSavedLevel = false;
							levelIndex = 0;
							ScreenRenderer.screenState = ScreenRenderer.stateResults;
							ScreenRenderer.titleY = 0;
							ScreenRenderer.slot = 0;
						}
						break;
						case -2:
						case 56:
							ScreenRenderer.slot = 1;
							break;
						case -1:
						case 50:
							ScreenRenderer.slot = 0;
							break;
						default: break;
					}
				}
			}
			else if (screenState == SCREEN_MAP)
			{
				// Map: -7 returns to the main menu, and select enters the level and picks the song
				// group by levelIndex. The song is only loaded here, and onDraw's game branch
				// starts it.
				switch (keyCode)
				{
					case -7:
						unloadGraphics();
						screenState = SCREEN_MENU;
						loadGraphics();
						ScreenRenderer.screenState = ScreenRenderer.stateSetup;
						ScreenRenderer.titleY = 0;
						break;
					case -6:
					case -5:
					case 53:
						unloadGraphics();
						stopMusic();
						screenState = SCREEN_GAME;
						loadGraphics();
						if (levelIndex <= 4 && !levelTransition)
						{
							loadMusic(SONG_JUNGLE);
						}
						else if (levelIndex >= 5 && levelIndex <= 9 && !levelTransition)
						{
							loadMusic(SONG_MOUNTAIN);
						}
						else if (levelIndex >= 10 && !levelTransition)
						{
							loadMusic(SONG_VOLCANO);
						}
						break;
					default: break;
				}
			}
			else if(screenState == SCREEN_LEVEL_SELECT) {
				// The level picker keeps levelIndex within 0..14. -7 is its only way out.
				switch (keyCode)
				{
					case -7:
						unloadGraphics();
						screenState = SCREEN_MENU;
						loadGraphics();
						ScreenRenderer.screenState = ScreenRenderer.stateSetup;
						ScreenRenderer.titleY = 0;
						break;
					case -4:
					case 54: 
						if (levelIndex < 14)
						{
							levelIndex++;
						}
						break;
					case -3:
					case 52:
						if (levelIndex > 0)
						{
							levelIndex--;
						}
						break;
					default: break;
				}
			}
		}
		
		/** Toque presionado */
		@Override
		protected final void onTouchDown(int x, int y)
		{
			// A new touch: state 2 (pressed), with the origin and last point both set to the press
			// point.
			touchState = 2;
			touchX = x;
			touchY = y;
			touchMoveCount = 0;
			touchOriginX = touchX;
			touchOriginY = touchY;
			lastTouchX = touchX;
			lastTouchY = touchY;

			// Calcular el angulo original al presionar
			FixedMath.setPrecision(5);
			// Scheme 0 measures from the screen centre (240, 160). Scheme 1 measures from the
			// origin, which equals the press point here, so it has no direction until the finger
			// moves. For example, a scheme 0 press at (240, 260) gives dx 0, dy 100, read as 0
			// degrees: down.
			if(Layout.controlScheme == 0) {
				touchAngle = FixedMath.atan2((touchX - centerX) * 20, (touchY - centerY) * 20) * 180 / FixedMath.pi;
			} else {
				touchAngle = FixedMath.atan2((touchX - touchOriginX) * 20, (touchY - touchOriginY) * 20) * 180 / FixedMath.pi;
			}
		}
		
		/** Toque movido */
		@Override
		protected final void onTouchMove(int x, int y)
		{
			touchState = 3;
			touchX = x;
			touchY = y;
			touchMoveCount++;
			// Recomputes the same angle on each move. Under scheme 1 this is the drag direction:
			// origin (100, 100) to finger (100, 40) points straight up, near ±180.
			FixedMath.setPrecision(10);
			if(Layout.controlScheme == 0) {
				touchAngle = FixedMath.atan2((touchX - centerX) * 20, (touchY - centerY) * 20) * 180 / FixedMath.pi;
			} else {
				touchAngle = FixedMath.atan2((touchX - touchOriginX) * 20, (touchY - touchOriginY) * 20) * 180 / FixedMath.pi;
			}
		}
		
		/** Toque soltado */
		@Override
		protected final void onTouchUp(int x, int y)
		{
			// State 1 is the only state touchInRect matches. All direction flags drop at once on
			// release.
			touchState = 1;
			touchX = x;
			touchY = y;
			touchMoveCount = 0;
			aimRight = false;
			aimLeft = false;
			aimUp = false;
			aimDown = false;
		}
		
		/** Tecla soltada */
		@Override
		protected final void onKeyUp(int keyCode)
		{
			// Any key release stops the text fast-forward. During play a released direction clears
			// its flag, and once no direction is held, dragging and touchHeld are cleared too.
			skipHeld = false;
			if (screenState == SCREEN_GAME)
			{
				switch (keyCode)
				{
					case -4:
					case 54: aimRight = false; break;
					case -3:
					case 52: aimLeft = false; break;
					case -2:
					case 56: aimDown = false; break;
					case -1:
					case 50: aimUp = false; break;
					default: break;
				}
			}
			if (!aimDown && !aimUp && !aimLeft && !aimRight)
			{
				dragging = false;
				touchHeld = false;
			}
		}
		
		@Override
		public final void onPause()
		{
			// Stops all sound whenever the app pauses, and during play also opens the pause menu.
			// The level song returns once the game is unpaused.
			stopMusic();
			if (screenState == SCREEN_GAME)
			{
				GameScreen.paused = true;
				GameScreen.pauseSeen = false;
			}
		}
		
		/**
		 * Nothing to load here. Each screen loads its assets on its first draw through
		 * loadGraphics.
		 */
		@Override
		public final void onLoad()
		{
		}
		
		/**
		 * Paints one frame for screenState into screenBuffer, copies the buffer to g, then handles
		 * at most one pending sound request. The menu, map, game and ending screens load their
		 * assets on the first frame and draw only after that.
		 */
		@Override
		public final void onDraw(DrawTarget g)
		{
			// Se dibuja en el buffer y al final se vuelca a pantalla
			DrawTarget bg = screenBuffer.getGraphics();
			
			// ESCENA LOGO ---------------------------------------------------
			if (screenState == SCREEN_LOGO)
			{			
				// The logo branch of loadGraphics also reads the saved language, level and
				// continues.
				loadGraphics();
				bg.setColor(255, 255, 255);
				bg.fillBand(0, 320);
				
				// Alpha climbs 10, 20, ..., 250 over 25 frames and then holds.
				if (fadeAlpha < 250) fadeAlpha += 10;
				
				// Only the horizontal logo scale adapts: 0.95 for 800-wide screens, 1.1 for 640
				// and 320, and 1.0 otherwise.
				if (GameSettings.screenWidth == 800) {
					gfxScaleX = 0.95f;
				} else if  (GameSettings.screenWidth == 640) {
					gfxScaleX = 1.1f;
				} else if  (GameSettings.screenWidth == 320) {
					gfxScaleX = 1.1f;
				}
				bg.setAlpha(fadeAlpha);
				bg.setScale(gfxScaleX, gfxScaleY);
				bg.drawImage(logoImage, centerX, centerY, 3);
				// Sin idioma guardado se pregunta primero el idioma
				if (languageMissing)
				{
					scheduleScreen(SCREEN_LANGUAGE);
				}
				else
				{
					scheduleScreen(SCREEN_SOUND);
				}
			}
			else if (screenState == SCREEN_LANGUAGE)
			{
				loadGraphics();
				bg.setColor(0, 0, 0);
				bg.fillBand(0, 320);
				
				// The black fill is painted over at once by the green one. The loop then shades
				// the sky from (77, 196, 252), lowering the colour by 1, 1 and 3 on each step as
				// its band moves 2 pixels down.
				bg.setColor(2, 122, 27);
				bg.fillBand(0, 320);
				for (int i = 0; i < 76; i++)
				{
					bg.setColor(77 - i, 196 - i, 252 - (i * 3));
					bg.fillBand(i * 2 + 0, 16);
				}
				if (animTick == 0)
				{
					scrollOffset++;
				}
				// The ground moves one pixel on animTick 0 passes and is drawn twice, the second
				// copy one image width to the left, so the strip stays filled until the offset
				// wraps.
				if (scrollOffset >= menuGroundImage.getWidth())
				{
					scrollOffset = 0;
				}
				bg.drawImage(menuGroundImage, scrollOffset, 320, 36);
				bg.drawImage(menuGroundImage, scrollOffset - menuGroundImage.getWidth(), 320, 36);
				
				bg.drawImage(menuImage, 0, 0, 0);
				
				titleFlashOffset += 10;
				if (titleFlashOffset == 200) {
					titleFlashOffset = 0;
				}
				bg.setColor(255, 255 - titleFlashOffset, 0);
				// The stars frame the highlighted entry. gap is half the text width at 15 pixels
				// per character, so 8 characters give 60.
				drawWalkingDinos(bg, centerX - 12, Layout.menuCenterX - 16, Texts.mainMenu[menuSelection][Layout.language].length() * 15 / 2);
				
				if (animTick == 0)
				{
					arrowOffset += 2;
				}
				if (arrowOffset >= 15)
				{
					arrowOffset = 0;
				}
				bg.drawArrow(Layout.menuLeftX - 40 - arrowOffset, Layout.menuLeftX - 40 - arrowOffset + 15, Layout.menuLeftX - 40 - arrowOffset + 15);
				bg.drawArrow(Layout.menuRightX + 40 + arrowOffset, Layout.menuRightX + 40 + arrowOffset - 15, Layout.menuRightX + 40 + arrowOffset - 15);
				// The previous and next entries wrap over Layout.highlightIndex entries. With 3
				// entries and selection 0, the previous is 2 and the next is 1.
				menuIndexTemp = (byte)(menuSelection - 1);
				
				if (menuIndexTemp < 0) 
				{
					menuIndexTemp = (byte) (Layout.highlightIndex - 1);
				}
				FontRenderer.drawText(bg, 1, Texts.mainMenu[menuIndexTemp][Layout.language], centerX, Layout.menuLeftX, -4, 3, -1);
				menuIndexTemp = menuSelection;
				
				FontRenderer.drawText(bg, 1, Texts.mainMenu[menuSelection][Layout.language], centerX, Layout.menuCenterX, -4, 387, -1);
				menuIndexTemp = (byte) (menuSelection + 1);
				if (menuIndexTemp > (byte) (Layout.highlightIndex - 1))
				{
					menuIndexTemp = 0;
				}
				FontRenderer.drawText(bg, 1, Texts.mainMenu[menuIndexTemp][Layout.language], centerX, Layout.menuRightX, -4, 3, -1);	
				
				drawLabelLeft(bg);
				
			} else if (screenState == SCREEN_SOUND)
			{
				loadGraphics();
				bg.setColor(0, 0, 0);
				bg.fillBand(0, 320);
				
				bg.setColor(2, 122, 27);
				bg.fillBand(0, 320);
				for (int i = 0; i < 76; i++)
				{
					bg.setColor(77 - i, 196 - i, 252 - (i * 3));
					bg.fillBand(i * 2 + 0, 16);
				}
				if (animTick == 0)
				{
					scrollOffset++;
				}
				if (scrollOffset >= menuGroundImage.getWidth())
				{
					scrollOffset = 0;
				}
				bg.drawImage(menuGroundImage, scrollOffset, 320, 36);
				bg.drawImage(menuGroundImage, scrollOffset - menuGroundImage.getWidth(), 320, 36);
				
				bg.drawImage(menuImage, 0, 0, 0);
				FontRenderer.drawText(bg, 1, Texts.optionsMenu[0][Layout.language], centerX, Layout.buttonLeftX, -4, 3, -1);
				// Two choices only: the stars and the highlight style follow entry 0 or entry 1.
				if (menuSelection == 0)
				{
					drawWalkingDinos(bg, centerX - 12, Layout.buttonCenterX - 16, Texts.optionsMenu[1][Layout.language].length() * 15 / 2);
					FontRenderer.drawText(bg, 1, Texts.optionsMenu[1][Layout.language], centerX, Layout.buttonCenterX, -4, 387, -1);
					FontRenderer.drawText(bg, 1, Texts.optionsMenu[2][Layout.language], centerX, Layout.buttonRightX, -4, 3, -1);
				}
				else if (menuSelection == 1)
				{
					// SI SOUND
					drawWalkingDinos(bg, centerX - 12, Layout.buttonRightX - 16, Texts.optionsMenu[2][Layout.language].length() * 15 / 2);
					FontRenderer.drawText(bg, 1, Texts.optionsMenu[1][Layout.language], centerX, Layout.buttonCenterX, -4, 3, -1);
					FontRenderer.drawText(bg, 1, Texts.optionsMenu[2][Layout.language], centerX, Layout.buttonRightX, -4, 387, -1);
				}
				
				drawLabelLeft(bg);
			}
			else if (screenState == SCREEN_STORY)
			{
				// Each story page draws animated art in the top half and the wrapped text,
				// revealed up to textProgress, below it.
				bg.setColor(26, 63, 2);
				bg.fillBand(0, 320);
				
				MenuFrame.drawFrame(bg);
				
				if (skipHeld)
				{
					textProgress += 2;
				}
				
				if (MenuFrame.frameStyle == 0)
				{
					if (animTick == 0)
					{
						MenuFrame.frameY++;
					}
					// frameY cycles 0..2 and bobs dino1b by that many pixels.
					if (MenuFrame.frameY >= 3)
					{
						MenuFrame.frameY = 0;
					}
					// dino2 slides in from the right by 2 pixels per frame until it is fully
					// shown, and only then is the chicken drawn on it.
					if (MenuFrame.frameWidth < dino2Image.getWidth())
					{
						MenuFrame.frameWidth += 2;
					}
					// frameX steps 0, 30, ..., 120 and wraps at 150, so the sky's green channel
					// flickers.
					MenuFrame.frameX+=30;
			    	if (MenuFrame.frameX >= 150)
			        {
			        	MenuFrame.frameX = 0;
			        }
					bg.setColor(255, MenuFrame.frameX, 0);
					bg.fillBand(0, 160);
					
					bg.drawImage(backgroundImage, 0, 160, 36);
					
					bg.drawImage(dino1Image, 0, 160, 36);
					bg.drawImage(dino1bImage, 0, MenuFrame.frameY + 160, 36);
					bg.drawImage(dino2Image, 480 - MenuFrame.frameWidth, 160, 36);
					
					if (MenuFrame.frameWidth >= dino2Image.getWidth())
					{
						bg.drawImage(chickenImage, 480 - MenuFrame.frameWidth, 160 - dino2Image.getHeight(), 36);
					}
					
					FontRenderer.drawWrappedText(bg, new String[] { Texts.storyLines[0][Layout.language] }, textMargin + 7 + 15, 187, 480 - (textMargin << 1) - 14 - 30, textProgress);
				}
				else if (MenuFrame.frameStyle == 1)
				{
					if (animTick == 0)
					{
						MenuFrame.frameY++;
					}
					bg.drawImage(backgroundImage, 0, 160, 36);
					bg.drawImage(dino3Image, 480 - dino3Image.getWidth() + MenuFrame.frameY, 160, 36);		
					
					FontRenderer.drawWrappedText(bg, new String[] { Texts.storyLines[1][Layout.language] }, textMargin + 7 + 15, 187, 480 - (textMargin << 1) - 14 - 30, textProgress);
				}
				else if (MenuFrame.frameStyle == 2)
				{
					if (animTick == 0)
					{
						MenuFrame.frameY++;
					}
					bg.drawImage(backgroundImage, 0, 160, 36);		
					bg.drawImage(musImage, musImage.getWidth() - MenuFrame.frameY, MenuFrame.frameY + 160, 40); 
					
					bg.setColor(26, 63, 2);
					bg.fillBand(160, 320);
					
					MenuFrame.drawFrame(bg);
					FontRenderer.drawWrappedText(bg, new String[] { Texts.storyLines[2][Layout.language] }, textMargin + 7 + 15, 187, 480 - (textMargin << 1) - 14 - 30, textProgress);
				}
				else if (MenuFrame.frameStyle == 3)
				{
					// Diki's head lowers one pixel on blinkTick 0 passes, at most a sixteenth of
					// the image height.
					if (blinkTick == 0 && MenuFrame.frameY < (diki1bImage.getHeight() >> 4))
					{
						MenuFrame.frameY++;
					}
					
					bg.setColor(132, 73, 50);
					bg.fillBand(0, 160);
					bg.fillBand(0, 160);
					bg.drawImage(diki1Image, 240, 160, 33);
					bg.drawImage(diki1bImage, 240, MenuFrame.frameY + 160, 33);
					
					FontRenderer.drawWrappedText(bg, new String[] { Texts.storyLines[3][Layout.language] }, textMargin + 7 + 15, 187, 480 - (textMargin << 1) - 14 - 30, textProgress);
				}	
				else if (MenuFrame.frameStyle == 4)
				{
					if (pulseTick == 0)
					{
						MenuFrame.frameY++;
					}
					// frameWidth cycles 0, 1, 2 and shakes the background sideways.
					if (++MenuFrame.frameWidth > 2) 	{
						MenuFrame.frameWidth = 0;
					}
					
					MenuFrame.frameHeight+=3;
					
					MenuFrame.frameX+=30;
			    	if (MenuFrame.frameX >= 200)
			        {
			        	MenuFrame.frameX = 0;
			        }
			    	bg.setColor(255, MenuFrame.frameX, 0);
					bg.fillBand(0, 160);
					bg.drawImage(backgroundImage, 240 - MenuFrame.frameWidth, 160, 33);
					
					drawWalkingDinos(bg, 60, 80, 8);
					
					bg.drawImage(mus1Image, MenuFrame.frameHeight + 60, 80, 3);
					
					bg.drawImage(mus2Image, 60, 80 - MenuFrame.frameHeight, 3);
					
					bg.drawImage(diki2Image, MenuFrame.frameY + 240, 160, 33);
					
					FontRenderer.drawWrappedText(bg, new String[] { Texts.storyLines[4][Layout.language] }, textMargin + 7 + 15, 187, 480 - (textMargin << 1) - 14 - 30, textProgress);
				}
				
				drawLabelMiddle(bg);
				
				// Button label 1 at the bottom right, where a touch sends -7 to skip the story.
				FontRenderer.drawText(bg, 1, Texts.buttonLabels[1][Layout.language], 477, 320, -4, 72, -1);
				
				// On the last page the explosion plays while fxStarted is false. playSfx loads it
				// on a null player and starts it on a later frame.
				if (MenuFrame.frameStyle == 4 &&
						!fxStarted) {
					fxStarted = false;
					playSfx(boomSound, SFX_BOOM);				
				}
				
				// A -6 first fills the page text. Since run() keeps adding animSpeed to
				// textProgress, the next page follows once it passes the length by 25, about 9 to
				// 13 passes later.
				if (advanceRequested)
				{
					// Ir a las ultimas lineas
					if (textProgress < Texts.storyLines[MenuFrame.frameStyle][Layout.language].length())
					{
						textProgress = Texts.storyLines[MenuFrame.frameStyle][Layout.language].length();
					}
					
					if (textProgress > Texts.storyLines[MenuFrame.frameStyle][Layout.language].length() + 25)
					{
						if (MenuFrame.frameStyle < 4)
						{
							unloadGraphics();
							MenuFrame.frameStyle++;
							loadGraphics();
							textProgress = 0;
							advanceRequested = false;
						}
						else
						{
							unloadGraphics();
							MenuFrame.frameStyle = 0;
							textProgress = 0;
							advanceRequested = false;
							screenState = SCREEN_MENU;
							loadGraphics();
						}
					}
				}
			}
			else if (screenState == SCREEN_MENU)
			{
				// The menu song is requested every frame: loadMusic runs while its player is null,
				// and playMusic starts it once.
				if (menuMusic == null)
				{
					loadMusic(SONG_MENU);
				}
					
				playMusic(menuMusic, SONG_MENU, true);
				
				if (!gfxReady)
				{
					loadGraphics();
				}
				else
				{
					ScreenRenderer.render(bg);
				}
				// Help paging works like the story: fill the text, advance after 25 more, and
				// after the third page return to the main menu with the help egg highlighted. On
				// touch devices, page 1 is measured against dialog text 2.
				if (ScreenRenderer.screenState == ScreenRenderer.stateDialog && advanceRequested)
				{
					if (touchscreenDevice && ScreenRenderer.dialogState == 1) {
						if (touchscreenDevice && ScreenRenderer.dialogState == 1)
						{
							if (textProgress < Texts.dialogTexts[2][Layout.language].length())
							{
								textProgress = Texts.dialogTexts[2][Layout.language].length();
							}
							if (textProgress > Texts.dialogTexts[2][Layout.language].length() + 25)
							{
								ScreenRenderer.dialogState++;
								textProgress = 0;
								advanceRequested = false;
								if (ScreenRenderer.dialogState == 3)
								{
									ScreenRenderer.dialogState = 0;
									ScreenRenderer.screenState = ScreenRenderer.stateSetup;
									ScreenRenderer.titleY = 0;
									ScreenRenderer.slot = 2;
									textProgress = 0;
								}
							}
						}
					} else {
						if (textProgress < Texts.dialogTexts[ScreenRenderer.dialogState][Layout.language].length())
						{
							textProgress = Texts.dialogTexts[ScreenRenderer.dialogState][Layout.language].length();
						}
						if (textProgress > Texts.dialogTexts[ScreenRenderer.dialogState][Layout.language].length() + 25)
						{
							ScreenRenderer.dialogState++;
							textProgress = 0;
							advanceRequested = false;
							if (ScreenRenderer.dialogState == 3)
							{
								ScreenRenderer.dialogState = 0;
								ScreenRenderer.screenState = ScreenRenderer.stateSetup;
								ScreenRenderer.titleY = 0;
								ScreenRenderer.slot = 2;
								textProgress = 0;
							}
						}
					}
				}
			}
			else if (screenState == SCREEN_MAP)
			{
				if (menuMusic == null)
				{
					loadMusic(SONG_MENU);
				}
					
				playMusic(menuMusic, SONG_MENU, true);
				
				if (!gfxReady)
				{
					loadGraphics();
				}
				else
				{
					ScreenRenderer.render(bg);
				}
			}
			else if (screenState == SCREEN_GAME)
			{
				// The level song is chosen by group. It is skipped while paused, out of lives or
				// during a level transition.
				if (!GameScreen.paused && GameScreen.lives > 0)
				{
					if (levelIndex <= 4 && !levelTransition)
					{
						if (jungleMusic == null)
						{
							loadMusic(SONG_JUNGLE);
						}
						playMusic(jungleMusic, SONG_JUNGLE, true);
					}
					else if (levelIndex >= 5 && levelIndex <= 9  && !levelTransition)
					{
						if (mountainMusic == null)
						{
							loadMusic(SONG_MOUNTAIN);
						}
						playMusic(mountainMusic, SONG_MOUNTAIN, true);
					}
					else if (levelIndex >= 10 && !levelTransition)
					{
						if (volcanoMusic == null)
						{
							loadMusic(SONG_VOLCANO);
						}
						playMusic(volcanoMusic, SONG_VOLCANO, true);
					}
				}
				if (!gfxReady)
				{
					loadGraphics();
				}
				else
				{
					GameScreen.renderFrame(bg);					
				}
			}
			else if (screenState == SCREEN_ENDING)
			{	
				if (endingMusic == null)
				{
					loadMusic(SONG_ENDING);
				}
					
				playMusic(endingMusic, SONG_ENDING, true);
				
				if (!gfxReady)
				{
					loadGraphics();
				}
				else
				{
					// Background
					bg.setColor(26, 63, 2);
					bg.fillBand(0, 320);
					
					MenuFrame.drawFrame(bg);
					
					if (skipHeld)
					{
						textProgress += 2;
					}
					
					bg.drawImage(backgroundImage, 0, 0, 0);
					
					if (MenuFrame.frameStyle == 0)
					{
						FontRenderer.drawWrappedText(bg, new String[] { Texts.endingLines[0][Layout.language] }, textMargin + 7 + 15, 187, 480 - (textMargin << 1) - 14 - 30, textProgress);
					}
					else if (MenuFrame.frameStyle == 1)
					{
						FontRenderer.drawWrappedText(bg, new String[] { Texts.endingLines[1][Layout.language] }, textMargin + 7 + 15, 187, 480 - (textMargin << 1) - 14 - 30, textProgress);
					}
					drawLabelMiddle(bg);
				}
			}
			else if (screenState == SCREEN_LEVEL_SELECT)
			{
				// Shows levelIndex as world and stage, for example 7 as Level 2.3, with arrows
				// only toward levels that exist.
				bg.setColor(0, 0, 0);
				bg.fillBand(0, 320);
				
				bg.setColor(255, 255, 255);
				
				bg.drawString("SELECTOR DE NIVEL", centerX, 0, 17);
				bg.drawString("TRAMPOSO!!!!", centerX, 320, 33);
				if (levelIndex == 0) {bg.drawString(" Level 1.1 ->", centerX, 160, 33); } else
				if (levelIndex == 1) {bg.drawString("<- Level 1.2 ->", centerX, 160, 33); } else
				if (levelIndex == 2) {bg.drawString("<- Level 1.3 ->", centerX, 160, 33); } else
				if (levelIndex == 3) {bg.drawString("<- Level 1.4 ->", centerX, 160, 33); } else
				if (levelIndex == 4) {bg.drawString("<- Level 1.5 ->", centerX, 160, 33); } else
				if (levelIndex == 5) {bg.drawString("<- Level 2.1 ->", centerX, 160, 33); } else
				if (levelIndex == 6) {bg.drawString("<- Level 2.2 ->", centerX, 160, 33); } else
				if (levelIndex == 7) {bg.drawString("<- Level 2.3 ->", centerX, 160, 33); } else
				if (levelIndex == 8) {bg.drawString("<- Level 2.4 ->", centerX, 160, 33); } else
				if (levelIndex == 9) {bg.drawString("<- Level 2.5 ->", centerX, 160, 33); } else
				if (levelIndex == 10) {bg.drawString("<- Level 3.1 ->", centerX, 160, 33); } else
				if (levelIndex == 11) {bg.drawString("<- Level 3.2 ->", centerX, 160, 33); } else
				if (levelIndex == 12) {bg.drawString("<- Level 3.3 ->", centerX, 160, 33); } else
				if (levelIndex == 13) {bg.drawString("<- Level 3.4 ->", centerX, 160, 33); } else
				if (levelIndex == 14) {bg.drawString("<- Level 3.5", centerX, 160, 33); } 
				
				drawLabelRight(bg);
			}
			
			// Portrait and landscape screens pass different mode values when copying the buffer.
			if (GameSettings.screenWidth < GameSettings.screenHeight) {
				g.drawBackground(screenBuffer, 6);
			} else {
				g.drawBackground(screenBuffer, 0);
			}

			// Efectos y jingles pendientes
			if (soundOn) {
				// During a level transition every effect request is dropped, but the game-over and
				// win jingles stay queued.
				if (levelTransition) {
					boomPending = false;
					eggPending = false;
					itemPending = false;
					brotherPending = false;
				}
				// loadSfx replaces the effect's player, releasing the old one, on every draw while
				// the flag is set. The flag clears once fxStarted is true.
				if (boomPending) {
					try {
						loadSfx(SFX_BOOM);
					} catch (Exception e) {}
					playSfx(boomSound, SFX_BOOM);
					if (fxStarted) {
						boomPending = false;
					}
				} else if (itemPending) {
					try {
						loadSfx(SFX_ITEM);
					} catch (Exception e) {}
					playSfx(itemSound, SFX_ITEM);
					if (fxStarted) {
						itemPending = false;
					}
				} else if (brotherPending) {
					try {
						loadSfx(SFX_BROTHER);
					} catch (Exception e) {}
					playSfx(brotherSound, SFX_BROTHER);
					if (fxStarted) {
						brotherPending = false;
					}
				} else if (gameOverPending) {
					// Jingles use playMusic without looping. The flag clears once playMusic has
					// started the song, at least one frame after it was loaded.
					playMusic(gameOverMusic, SONG_GAMEOVER, false);
					if (sfxFinished) {
						gameOverPending = false;
					}
				} else if (winPending) {
					playMusic(winMusic, SONG_WIN, false);
					if (sfxFinished) {
						winPending = false;
					}
				} else if (eggPending) {
					try {
						loadSfx(SFX_EGG);
					} catch (Exception e) {}
					playSfx(eggSound, SFX_EGG);
					if (fxStarted) {
						eggPending = false;
					}
				}
			}
		}
	
		/** Bucle principal del juego */
		@Override
		public final void run()
		{
			// Loads the fonts once, then loops until quitRequested: draw, pace to 50 ms frames,
			// advance the shared ticks, then turn touches into key codes for the active screen.
			// Each screen's touch block ends in continue, so only one block runs per pass.
			FontRenderer.initGlyphMetrics();
			FontRenderer.loadImage("/fnt_small_black.png");
			FontRenderer.loadImageAt("/fnt_big1.png", 0);
			FontRenderer.loadImageAt("/fnt_big2.png", 1);
			while (!quitRequested)
			{
				drawFrame();
				// Frames transcurridos desde el paso anterior, entre 1 y 5
				if ((elapsedFrames = (int) (((frameStartTime = System.currentTimeMillis()) - nextFrameTime) / frameDelayMs)) > 5)
				{
					// Catch-up is capped at 5 frames. For example, 400 ms behind at 50 ms per
					// frame gives 8, cut to 5.
					elapsedFrames = 5;
				}
				// Ahead of schedule: count one frame and yield until 50 ms have passed since
				// nextFrameTime.
				if (elapsedFrames == 0)
				{
					elapsedFrames = 1;
					while ((loopTime = System.currentTimeMillis() - nextFrameTime) < frameDelayMs)
					{
						Thread.yield();
					}
				}
				// The schedule advances by whole frames only.
				nextFrameTime += (long) (elapsedFrames * frameDelayMs);
				framesThisSecond++;
				// fpsCount becomes the number of passes made in the last window of just over one
				// second.
				if (System.currentTimeMillis() - fpsWindowStart > 1000L)
				{
					fpsWindowStart = System.currentTimeMillis();
					fpsCount = framesThisSecond;
					framesThisSecond = 0;
				}
				// fpsCount * 100 > 20 holds for any count of 1 or more. Because fpsWindowStart
				// starts at 0, the first pass already sets fpsCount to 1, so each pass after that
				// sleeps 30 ms and uses animSpeed 2.
				if (fpsCount * 100 > 20)
				{
					try
					{
						Thread.sleep(30L);
						animSpeed = 2;
					}
					catch (Exception e) {}
				}
				else
				{
					animSpeed = 3;
				}
				// Tick counters wrap at 10, 5 and 3. With animSpeed 2 they reach 0 on every fifth,
				// third and second pass.
				if ((blinkTick += animSpeed) >= 10)
				{
					blinkTick = 0;
				}
				if ((pulseTick += animSpeed) >= 5)
				{
					pulseTick = 0;
				}
				if ((animTick += animSpeed) >= 3)
				{
					animTick = 0;
				}
				// textProgress grows on every pass on every screen. It reveals wrapped text and
				// times page advances, and unloadGraphics and page changes reset it.
				textProgress += animSpeed;
				
				// Traducir toques en pulsaciones de tecla segun la pantalla
				if (touchscreenDevice)
				{
					// Sound screen: each option row is a 40-pixel band around its Layout position.
					// A hit selects the row but confirms only on a blinkTick 0 pass. Since
					// touchInRect keeps the release, the hit repeats on later passes until then.
					if (screenState == SCREEN_SOUND)
					{
						if (touchInRect(0, Layout.buttonCenterX - 20, 480, Layout.buttonCenterX + 20))
						{
							menuSelection = 0;
							if (blinkTick == 0)
							{
								onKeyDown(-5);
							}
							continue;
						}
						if (touchInRect(0, Layout.buttonRightX - 20, 480, Layout.buttonRightX + 20))
						{
							menuSelection = 1;
							if (blinkTick == 0)
							{
								onKeyDown(-5);
							}
							continue;
						}
						// The bottom-left button sends -6, which confirms the entry on this
						// screen.
						if (touchedBackButton())
						{
							onKeyDown(-6);
						}
						continue;
					}
					if (screenState == SCREEN_LANGUAGE)
					{
						// Language screen: a touch above the list moves the cursor up (-1), below
						// it down (-2), and on the middle row confirms (-5).
						if (touchInRect(0, 20, 480, Layout.menuLeftX - 20))
						{
							onKeyDown(-1);
							clearTouch();
							continue;
						}
						if (touchInRect(0, Layout.menuRightX + 20, 480, 280))
						{
							onKeyDown(-2);
							clearTouch();
							continue;
						}
						if (touchInRect(0, Layout.menuCenterX - 20, 480, Layout.menuCenterX + 20))
						{
							onKeyDown(-5);
							clearTouch();
							continue;
						}
						if (touchedBackButton())
						{
							onKeyDown(-6);
							clearTouch();
						}
						continue;
					}
					if (screenState == SCREEN_STORY)
					{
						// Story: the bottom-left button sends -6 to advance, and the bottom-right
						// one sends -7 to skip to the main menu.
						if (touchedBackButton())
						{
							onKeyDown(-6);
							continue;
						}
						if (touchedOkButton())
						{
							onKeyDown(-7);
						}
						continue;
					}
					if (screenState == SCREEN_MENU && ScreenRenderer.screenState == ScreenRenderer.stateSetup)
					{
						// Four egg buttons, each the size of one egg frame, centred at (120, 160),
						// (360, 160), (120, 260) and (360, 260). They select slots 0 to 3 in the
						// same layout as the key moves.
						if (touchInRect(120 - (eggMenuSprite.getWidth() >> 1), 160 - (eggMenuSprite.getHeight() >> 1), (eggMenuSprite.getWidth() >> 1) + 120, (eggMenuSprite.getHeight() >> 1) + 160))
						{
							ScreenRenderer.slot = 0;
							if (blinkTick == 0)
							{
								onKeyDown(-5);
								clearTouch();
							}
							continue;
						}
						if (touchInRect(360 - (eggMenuSprite.getWidth() >> 1), 160 - (eggMenuSprite.getHeight() >> 1), (eggMenuSprite.getWidth() >> 1) + 360, (eggMenuSprite.getHeight() >> 1) + 160))
						{
							ScreenRenderer.slot = 1;
							if (blinkTick == 0)
							{
								onKeyDown(-5);
								clearTouch();
							}
							continue;
						}
						if (touchInRect(120 - (eggMenuSprite.getWidth() >> 1), 160 - (eggMenuSprite.getHeight() >> 1) + 100, (eggMenuSprite.getWidth() >> 1) + 120,
								(eggMenuSprite.getHeight() >> 1) + 160 + 100))
						{
							ScreenRenderer.slot = 2;
							if (blinkTick == 0)
							{
								onKeyDown(-5);
								clearTouch();
							}
							continue;
						}
						if (touchInRect(360 - (eggMenuSprite.getWidth() >> 1), 160 - (eggMenuSprite.getHeight() >> 1) + 100, (eggMenuSprite.getWidth() >> 1) + 360,
								(eggMenuSprite.getHeight() >> 1) + 160 + 100))
						{
							ScreenRenderer.slot = 3;
							if (blinkTick == 0)
							{
								onKeyDown(-5);
								clearTouch();
							}
							continue;
						}
						if (touchedBackButton())
						{
							onKeyDown(-6);
							continue;
						}
						if (touchedOkButton())
						{
							onKeyDown(-7);
						}
						continue;
					}
					if (screenState == SCREEN_MENU && ScreenRenderer.screenState == ScreenRenderer.stateCredits)
					{
						boolean touched;
						// Any release anywhere on the screen closes the credits.
						if (touchInRect(0, 0, 480, 320))
						{
							touched = true;
							clearTouch();
						}
						else
						{
							touched = false;
						}
						if (touched)
						{
							onKeyDown(-7);
						}
						continue;
					}
					if (screenState == SCREEN_MENU && ScreenRenderer.screenState == ScreenRenderer.stateConfirm)
					{
						// Exit confirmation: bottom-right sends -7 to cancel, bottom-left sends
						// -6, and the middle row picks slot 0 and confirms.
						if (touchedOkButton())
						{
							onKeyDown(-7);
							continue;
						}
						if (touchedBackButton())
						{
							onKeyDown(-6);
							continue;
						}
						if (touchInRect(0, Layout.buttonCenterX - 20, 480, Layout.buttonCenterX + 20))
						{
							ScreenRenderer.slot = 0;
							if (blinkTick == 0)
							{
								onKeyDown(-5);
							}
							continue;
						}
						// Touching the second row quits through GameLauncher on a blinkTick 0
						// pass, without going through onKeyDown.
						if (touchInRect(0, Layout.buttonRightX - 20, 480, Layout.buttonRightX + 20))
						{
							menuSelection = 1;
							if (blinkTick == 0)
							{
								stopMusic();
								GameLauncher app = GameLauncher.instance;
								stopMusic();
								System.out.println("SALIENDO");
								System.gc();
								GameLauncher.quit();
								GameLauncher.instance = null;
							}
						}
						continue;
					}
					if (screenState == SCREEN_MENU && ScreenRenderer.screenState == ScreenRenderer.stateDialog)
					{
						if (touchedOkButton())
						{
							onKeyDown(-7);
							continue;
						}
						if (touchedBackButton())
						{
							onKeyDown(-6);
						}
						continue;
					}
					if (screenState == SCREEN_MENU && ScreenRenderer.screenState == ScreenRenderer.stateOptions)
					{
						// Options rows at buttonCenterX, buttonRightX and buttonWideX select slots
						// 0 to 2 and press -5 at once, without waiting for blinkTick.
						if (touchInRect(0, Layout.buttonCenterX - 20, 480, Layout.buttonCenterX + 20))
						{
							ScreenRenderer.slot = 0;
							onKeyDown(-5);
							clearTouch();
						}
						else if (touchInRect(0, Layout.buttonRightX - 20, 480, Layout.buttonRightX + 20))
						{
							ScreenRenderer.slot = 1;
							onKeyDown(-5);
							clearTouch();
						}
						else if (touchInRect(0, Layout.buttonWideX - 20, 480, Layout.buttonWideX + 20))
						{
							ScreenRenderer.slot = 2;
							onKeyDown(-5);
							clearTouch();
						}
						if (touchedOkButton())
						{
							onKeyDown(-7);
							continue;
						}
						if (touchedBackButton())
						{
							onKeyDown(-6);
						}
						continue;
					}
					// New-game screen: the corner buttons send -6 and -7. The second row works
					// only when a save exists, since only then is there a second entry.
					if (screenState == SCREEN_MENU && ScreenRenderer.screenState == ScreenRenderer.stateResults)
					{
						if (touchedBackButton())
						{
							onKeyDown(-6);
						}
						else if (touchedOkButton())
						{
							onKeyDown(-7);
						}
						if (touchInRect(0, Layout.buttonCenterX - 20, 480, Layout.buttonCenterX + 20))
						{
							ScreenRenderer.slot = 0;
							if (blinkTick == 0)
							{
								onKeyDown(-5);
								clearTouch();
							}
						}
						if (hasSavedLevel && touchInRect(0, Layout.buttonRightX - 20, 480, Layout.buttonRightX + 20))
						{
							ScreenRenderer.slot = 1;
							if (blinkTick == 0)
							{
								onKeyDown(-5);
								clearTouch();
							}
						}
						continue;
					}
					// The erase confirmation uses the same layout, and its second row, which
					// erases, is gated by hasSavedLevel too.
					if (screenState == SCREEN_MENU && ScreenRenderer.screenState == ScreenRenderer.stateEraseSave)
					{
						if (touchedBackButton())
						{
							onKeyDown(-6);
						}
						else if (touchedOkButton())
						{
							onKeyDown(-7);
						}
						if (touchInRect(0, Layout.buttonCenterX - 20, 480, Layout.buttonCenterX + 20))
						{
							ScreenRenderer.slot = 0;
							if (blinkTick == 0)
							{
								onKeyDown(-5);
								clearTouch();
							}
						}
						if (hasSavedLevel && touchInRect(0, Layout.buttonRightX - 20, 480, Layout.buttonRightX + 20))
						{
							ScreenRenderer.slot = 1;
							if (blinkTick == 0)
							{
								onKeyDown(-5);
								clearTouch();
							}
						}
						continue;
					}
					// Play is handled here. The logo and level-select screens pass through with no
					// touch action, and the map and ending get only the corner buttons at the end
					// of the pass.
					if (screenState != SCREEN_MAP && screenState != SCREEN_ENDING)
					{
						if (screenState == SCREEN_GAME)
						{
							// A touch pressed in the bottom-left eggFireFrameW by eggFireFrameH
							// corner and released there sends -6 after a win or a game over.
							if (touchedLeftSide(eggFireFrameW) && touchOriginY > 320 - eggFireFrameH && (GameScreen.levelWon || GameScreen.gameOverShown))
							{
								onKeyDown(-6);
								resetTouchOrigin();
							}
							if (!GameScreen.paused)
							{
								// Boton de pausa arriba a la derecha
								if (touchOriginX > 480 - eggFireFrameW && touchOriginY < eggFireFrameH && !GameScreen.gameOverShown && !GameScreen.levelWon && !GameScreen.paused)
								{
									// Tests only the origin, so a touch that starts in the
									// top-right corner pauses at once. paused is also set here
									// directly, because onKeyDown pauses only while left, right
									// and up are released.
									onKeyDown(-6);
									resetTouchOrigin();
									GameScreen.paused = true;
									continue;
								}
								if (touchedLeftSide(eggFireFrameW) && touchOriginY > 320 - eggFireFrameH && GameScreen.gameOverShown)
								{
									onKeyDown(-6);
									resetTouchOrigin();
								}
								else if (touchedLeftSide(eggFireFrameW) && touchOriginY > 320 - eggFireFrameH && GameScreen.levelWon)
								{
									onKeyDown(-6);
									resetTouchOrigin();
								}
								else if (touchedRightSide(eggFireFrameW) && touchOriginX > 480 - eggFireFrameW && touchOriginY > 320 - eggFireFrameH)
								{
									if (GameScreen.paused)
									{
										onKeyDown(-7);
										resetTouchOrigin();
									}
									else
									{
										// Key 53 is the select key during play, so this corner
										// acts like key -5.
										onKeyDown(53);
										resetTouchOrigin();
									}
								}
							}
							else
							{
								// While paused, the corner buttons are sized to their label text
								// at 15 pixels per character. The three pause entries sit 60, 120
								// and 180 pixels below GameScreen.menuY in 40-pixel bands, and the
								// quit dialog uses the standard two rows.
								if (touchedLeftSide(Texts.buttonLabels[5][Layout.language].length() * 15))
								{
									onKeyDown(-6);
								}
								else if (touchedRightSide(Texts.buttonLabels[4][Layout.language].length() * 15))
								{
									onKeyDown(-7);
								}
								if (!GameScreen.confirmDialog)
								{
									if (touchInRect(0, GameScreen.menuY + 60 - 20, 480, GameScreen.menuY + 60 + 20))
									{
										menuSelection = 0;
										onKeyDown(53);
										clearTouch();
									}
									else if (touchInRect(0, GameScreen.menuY + 120 - 20, 480, GameScreen.menuY + 120 + 20))
									{
										menuSelection = 1;
										onKeyDown(53);
										clearTouch();
									}
									else if (touchInRect(0, GameScreen.menuY + 180 - 20, 480, GameScreen.menuY + 180 + 20))
									{
										menuSelection = 2;
										onKeyDown(53);
										clearTouch();
									}
								}
								else if (touchInRect(0, Layout.buttonCenterX - 20, 480, Layout.buttonCenterX + 20))
								{
									menuSelection = 0;
									onKeyDown(53);
									clearTouch();
								}
								else if (touchInRect(0, Layout.buttonRightX - 20, 480, Layout.buttonRightX + 20))
								{
									menuSelection = 1;
									onKeyDown(53);
									clearTouch();
								}
							}
							// Without a key down this pass, all direction flags drop. The steering
							// code below sets them again while the finger stays down.
							if (!dragging)
							{
								aimRight = false;
								aimLeft = false;
								aimUp = false;
								aimDown = false;
							}
							// Un toque corto sobre el jugador equivale a soltar un huevo
							if (Layout.controlScheme == 1)
							{
								// Scheme 1: a release within 10 pixels of the press point counts
								// as a tap and sends -5. Zeroing lastTouchX and lastTouchY keeps
								// it from firing again.
								if (touchState == 1 && touchX - 10 < lastTouchX && touchX + 10 > lastTouchX && touchY - 10 < lastTouchY && touchY + 10 > lastTouchY && !GameScreen.paused)
								{
									onKeyDown(-5);
									lastTouchX = 0;
									lastTouchY = 0;
								}
							}
							else if (touchState == 1 && GameScreen.playerScreenX - 25 < lastTouchX && GameScreen.playerScreenX + 25 > lastTouchX && GameScreen.playerScreenY - 25 < lastTouchY && GameScreen.playerScreenY + 25 > lastTouchY
									&& !GameScreen.paused)
							{
								// Scheme 0: releasing a touch that began within 25 pixels of the
								// player sends -5.
								onKeyDown(-5);
								lastTouchX = 0;
								lastTouchY = 0;
							}
							// Only a pressed or moving finger steers. Otherwise the origin is
							// parked and the pass ends.
							if (touchState != 3 && touchState != 2)
							{
								resetTouchOrigin();
								continue;
							}
							touchHeld = false;
							dragging = false;
							// Under scheme 0, a press on the player sets touchOnTarget and blocks
							// steering, so that touch can act as a tap when released.
							if (Layout.controlScheme == 0)
							{
								if (touchState == 2 && GameScreen.playerScreenX - 25 < lastTouchX && GameScreen.playerScreenX + 25 > lastTouchX && GameScreen.playerScreenY - 25 < lastTouchY && GameScreen.playerScreenY + 25 > lastTouchY && !GameScreen.paused)
								{
									touchOnTarget = true;
								}
								else
								{
									touchOnTarget = false;
								}
							}
							// Dirección según el angulo del toque
							if (touchAngle >= -20 && touchAngle <= 20)
							{
								// Eight sectors by touchAngle. Scheme 0 steers at once. Scheme 1
								// also needs the drag from the origin to exceed
								// Layout.dragThreshold on each axis the direction uses: origin
								// (100, 100) and finger (100, 140) give angle 0 and a 40-pixel
								// downward drag, so down is set when the threshold is below 40.
								if (Layout.controlScheme == 0 && !touchOnTarget)
								{
									aimDown = true;
									aimUp = false;
									aimLeft = false;
									aimRight = false;
									continue;
								}
								// If the drag is still too short, the flags cleared earlier in the
								// pass stay off.
								if (touchY - touchOriginY > Layout.dragThreshold && Layout.controlScheme == 1)
								{
									aimDown = true;
									aimUp = false;
									aimLeft = false;
									aimRight = false;
								}
								continue;
							}
							if (touchAngle > 20 && touchAngle < 65)
							{
								if (Layout.controlScheme == 0 && !touchOnTarget)
								{
									aimDown = true;
									aimRight = true;
									aimLeft = false;
									aimUp = false;
									// Down-right is cancelled when the touch began in the
									// bottom-right select corner.
									if (touchOriginX > 480 - eggFireFrameW && touchOriginY > 320 - eggFireFrameH)
									{
										aimDown = false;
										aimRight = false;
									}
									continue;
								}
								if (touchY - touchOriginY > Layout.dragThreshold && touchX - touchOriginX > Layout.dragThreshold)
								{
									aimDown = true;
									aimRight = true;
									aimLeft = false;
									aimUp = false;
								}
								continue;
							}
							if (touchAngle >= 65 && touchAngle <= 110)
							{
								if (Layout.controlScheme == 0 && !touchOnTarget)
								{
									aimRight = true;
									aimLeft = false;
									aimUp = false;
									aimDown = false;
									continue;
								}
								if (touchX - touchOriginX > Layout.dragThreshold)
								{
									aimRight = true;
									aimLeft = false;
									aimUp = false;
									aimDown = false;
								}
								continue;
							}
							// Checked after the 20..65 and 65..110 ranges, this test takes 110 to
							// 165 as up-right.
							if (touchAngle > 11 && touchAngle < 165)
							{
								if (Layout.controlScheme == 0 && !touchOnTarget)
								{
									aimRight = true;
									aimLeft = false;
									aimUp = true;
									aimDown = false;
									continue;
								}
								if (touchX - touchOriginX > Layout.dragThreshold && touchOriginY - touchY > Layout.dragThreshold)
								{
									aimRight = true;
									aimLeft = false;
									aimUp = true;
									aimDown = false;
								}
								continue;
							}
							// Straight up spans both ends of the angle range, 165 to 180 and -180
							// to -165.
							if (touchAngle >= 165 && touchAngle <= 180 || touchAngle >= -180 && touchAngle <= -165)
							{
								if (Layout.controlScheme == 0 && !touchOnTarget)
								{
									aimRight = false;
									aimLeft = false;
									aimUp = true;
									aimDown = false;
									continue;
								}
								if (touchOriginY - touchY > Layout.dragThreshold)
								{
									aimRight = false;
									aimLeft = false;
									aimUp = true;
									aimDown = false;
								}
								continue;
							}
							// The left side mirrors the right: -165 to -110 is up-left, -110 to
							// -65 left, and -65 to -20 down-left.
							if (touchAngle > -165 && touchAngle < -110)
							{
								if (Layout.controlScheme == 0 && !touchOnTarget)
								{
									aimRight = false;
									aimLeft = true;
									aimUp = true;
									aimDown = false;
									continue;
								}
								if (touchOriginX - touchX > Layout.dragThreshold && touchOriginY - touchY > Layout.dragThreshold)
								{
									aimRight = false;
									aimLeft = true;
									aimUp = true;
									aimDown = false;
								}
								continue;
							}
							if (touchAngle >= -110 && touchAngle <= -65)
							{
								if (Layout.controlScheme == 0 && !touchOnTarget)
								{
									aimRight = false;
									aimLeft = true;
									aimUp = false;
									aimDown = false;
									continue;
								}
								if (touchOriginX - touchX > Layout.dragThreshold)
								{
									aimRight = false;
									aimLeft = true;
									aimUp = false;
									aimDown = false;
								}
								continue;
							}
							if (touchAngle > -65 && touchAngle < -20)
							{
								if (Layout.controlScheme == 0 && !touchOnTarget)
								{
									aimRight = false;
									aimLeft = true;
									aimUp = false;
									aimDown = true;
									continue;
								}
								if (touchOriginX - touchX > Layout.dragThreshold && touchY - touchOriginY > Layout.dragThreshold)
								{
									aimRight = false;
									aimLeft = true;
									aimUp = false;
									aimDown = true;
								}
							}
						}
						// Every play pass ends here, so the corner buttons below serve only the
						// map and the ending.
						continue;
					}
					// Map and ending: bottom-left sends -6 and bottom-right sends -7. On the map
					// these enter the level and return to the main menu.
					if (touchedBackButton())
					{
						onKeyDown(-6);
						continue;
					}
					if (touchedOkButton())
					{
						onKeyDown(-7);
					}
				}
			}
		}
}
