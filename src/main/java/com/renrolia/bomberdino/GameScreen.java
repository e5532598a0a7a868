/*
 * Runs one level of a tile-maze game in which the player drops eggs that burst into cross-shaped
 * blasts, rescues brothers and avoids walkers, crates, flyers and one thrown projectile.
 * renderFrame is the only public method and is called once per frame. On its first call with
 * graphics ready it builds the level from hard-coded spawn tables and a map file. After that it
 * either plays the level or draws the pause, exit-confirm or game-over screens. All state lives in
 * public static fields shared with BomberDinoGame, so the call order inside renderFrame carries
 * data between methods: renderMap sets the blocked flags that updatePlayer reads and clears on the
 * next frame, and the update methods place sprites that renderSprites then paints in depth order.
 */
package com.renrolia.bomberdino;

import app.render.DrawTarget;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import app.math.FixedMath;
import app.math.TrigTable;

public final class GameScreen {
    /**
     * Counts pulse ticks while the intro text is shown; drawIntro ends the intro when it reaches
     * 15 - Layout.difficulty and sets it back to 0.
     */
    public static byte introTimer;
    public static boolean gameOverShown;
    /**
     * Toggled on every drawLevelComplete call so the win text alternates between two text styles,
     * which makes it blink.
     */
    public static boolean winBlink;
    /**
     * Red-channel offset for the pulsing backdrop on levels 10 and up; it moves by 5 per frame,
     * and bgPulseFalling selects the direction.
     */
    public static int bgPulse;
    public static boolean bgPulseFalling;
    /**
     * Makes the game-over branch reset blastFrame[0] only on its first frame, so the explosion
     * animation there starts from frame 0 exactly once.
     */
    public static boolean gameOverStarted;
    /**
     * Makes handleDeath spend and save a continue only once per death, even though it runs on
     * every frame while lives are 0.
     */
    public static boolean continuesSaved;
    /**
     * The four blocked flags are set by renderMap while it scans solid tiles near the player.
     * updatePlayer reads them on the next frame and clears them at its end, so they always
     * describe the tiles found in the latest scan.
     */
    public static boolean blockedRight;
    public static boolean blockedLeft;
    public static boolean blockedUp;
    public static boolean blockedDown;
    /**
     * Offset added to facingFrame to choose the player frame: 0 to 3 while walking, 18 and 19
     * while hurt. Several checks treat the values 17 and above as special.
     */
    public static byte animFrame;
    /**
     * Base frame for the facing direction, set by the movement code: 0 right, 4 down, 8 up, 12
     * left. Knockback code tests for 4 or 8 to tell vertical facing from horizontal.
     */
    public static byte facingFrame;
    /**
     * INPUT_IDLE while no direction is held and INPUT_ACTIVE while one is; the switch to active
     * advances the walk frame at once.
     */
    public static byte stepState;
    public static int playerWidth;
    public static int playerHeight;
    public static boolean blinkHidden;
    /**
     * Damage and invulnerability clock. 0 means the player can be hurt, and each damage source
     * sets it to 1. updatePlayer counts it up, returns control at 10 and clears it at 50 - 4 *
     * difficulty. While lives are 0, handleDeath counts it instead.
     */
    public static byte hitTimer;
    public static byte lives;
    /**
     * Direction flags for the current knockback, set by the damage sources and cleared when
     * hitTimer reaches 10. updatePlayer may reverse them when the player touches a wall.
     */
    public static boolean knockLeft;
    public static boolean knockRight;
    public static int tileDeltaX;
    /**
     * Set during the renderMap scan when the player takes an item or a blast reaches the current
     * tile. The same iteration consumes it to rewrite that tile and then clears it.
     */
    public static boolean tileHit;
    /**
     * Two-frame egg animation, 0 or 1, advanced when animTick is 0.
     */
    public static byte eggFrame;
    /**
     * Slot of the most recently placed egg. updateEggs advances it before use and wraps it at
     * eggCapacity, so it stays in 0 to eggCapacity - 1.
     */
    public static byte eggSlot;
    public static int randomDirection;
    /**
     * World-pixel [x, y] of each walker, built per level and moved in place by renderMonsters and
     * steered by renderMap.
     */
    public static int[][] walkerPositions;
    public static int walkerCount;
    /**
     * Width of one frame in the walker strip. It also offsets the drawn projectile and bounds the
     * on-screen test for brothers.
     */
    public static int spriteWidth;
    public static boolean knockDown;
    public static boolean knockUp;
    /**
     * World-pixel [x, y] of each brother. Entries right of tile column 27 are moved one tile left
     * during setup.
     */
    public static int[][] brotherPositions;
    public static int brotherCount;
    /**
     * Number of brothers to rescue. The level is won once brothersRescued equals it while hitTimer
     * is 0.
     */
    public static byte brotherTotal;
    public static byte brothersRescued;
    public static byte brotherFrame;
    public static int brotherHeight;
    public static int tileDeltaY;
    public static int[][] flyerPositions;
    public static int flyerCount;
    public static int flyerWidth;
    public static int flyerHeight;
    /**
     * Eggs on the field that have not yet burst. The HUD shows eggCapacity - eggsPlaced as the
     * number still free.
     */
    public static byte eggsPlaced;
    public static int spriteHeight;
    /**
     * Direction for the next projectile. Even walkers write it while no projectile is in flight,
     * and it cannot change during a flight because the write is skipped while projectileActive is
     * true.
     */
    public static byte projectileDirection;
    /**
     * Only one enemy projectile exists at a time. When inactive, its position is parked at (-200,
     * -200).
     */
    public static boolean projectileActive;
    public static int projectileX;
    public static int projectileY;
    public static int projectileWidth;
    public static int projectileHeight;
    /**
     * Depth band of the projectile, used by renderSprites to paint it between other sprites.
     */
    public static byte projectileDepth;
    /**
     * World-pixel [x, y] of each crate, moved diagonally by renderCrates once the crate has been
     * hit.
     */
    public static int[][] crates;
    public static int crateCount;
    public static int crateWidth;
    public static int crateHeight;
    /**
     * Distance from the joystick base to the touch point, times 10; see drawHud.
     */
    public static int joystickDistance;
    /**
     * True when any blast was drawn by renderBooms. renderMap runs earlier in the frame, so it
     * sees the value from the previous frame and uses it to skip the blast-against-tile tests when
     * there are none.
     */
    public static boolean blastsActive;
    /**
     * View size in tiles: 480 / 40 = 12 columns and 320 / 40 = 8 rows with the default tileSize.
     */
    static int viewTilesX;
    static int viewTilesY;
    /**
     * World-pixel corner of the tile that renderMap is handling, shared by all the tests in one
     * iteration.
     */
    static int tileX;
    static int tileY;
    static int rowOffset;
    /**
     * True for the five blocking kinds: tileBlock, tileWall, tileEggBlock, tilePowerBlock and
     * tileLifeBlock.
     */
    static boolean tileSolid;
    /**
     * When set, walkers, crates or flyers stop moving; setup clears all three.
     */
    static boolean walkersFrozen;
    static boolean cratesFrozen;
    static boolean flyersFrozen;
    /**
     * World coordinate of the last blocking tile found while the matching direction was held.
     */
    static int blockedTileX;
    static int blockedTileY;
    /**
     * Half the joystick base width, set once at level setup.
     */
    static int padRadius;
    /**
     * Map size read from the map file header; their product sizes tileMap.
     */
    private static int mapWidth;
    private static int mapHeight;
    public static int joystickAngle;
    /**
     * Subtracted from moveSpeed on each axis. It is 2 while moving diagonally without a wall in
     * the way and 0 otherwise.
     */
    public static byte diagonalSlow;
    /**
     * While paused, selects the exit confirmation instead of the pause menu.
     */
    public static boolean confirmDialog;
    /**
     * Top of the pause menu text: 80 on keypad devices and 40 on touch devices, with entries at
     * menuY + 60, + 120 and + 180.
     */
    public static int menuY;
    /**
     * World pixel shown at the screen's top-left corner. The player stays at a fixed screen point,
     * so every player movement is a change of cameraX and cameraY.
     */
    public static int cameraX;
    public static int cameraY;
    /**
     * Level tiles as bytes, read from the map file. renderMap indexes it with the row stride
     * mapColumns and rewrites entries as blocks are destroyed and items taken.
     */
    public static byte[] tileMap;
    /**
     * Tile-grid camera that trails cameraX / tileSize by at most one tile per frame. It decides
     * which window of tiles renderMap scans.
     */
    public static int tileCamX;
    public static int tileEndX;
    public static int tileCamY;
    public static int tileEndY;
    public static int currentTile;
    /**
     * Gates movement input and egg placement. It is false during the intro, during the first 10
     * hit frames and after the level is won.
     */
    public static boolean canMove;
    public static boolean introDone;
    public static boolean levelWon;
    public static boolean gameOver;
    public static boolean paused;
    /**
     * The screen is 480 x 320 and the player is drawn at its centre, so the player's world point
     * is (cameraX + playerScreenX, cameraY + playerScreenY).
     */
    public static int tileSize = 40;
    public static int playerScreenX = 240;
    public static int screenCenterX = 240;
    public static int screenCenterY = 160;
    public static int playerScreenY = 160;
    /**
     * Running offset into tileMap during one renderMap scan; it is back to 0 after every scan.
     */
    public static int tileCursor = 0;
    public static boolean pauseSeen = true;
    /**
     * Camera pixels moved per frame on each held axis, before diagonalSlow is subtracted.
     */
    public static int moveSpeed = Layout.baseSpeed;
    /**
     * Knockback step: 8 pixels sideways and 16 vertically per frame.
     */
    public static int knockStep = 8;
    public static byte INPUT_IDLE = 0;
    public static byte INPUT_ACTIVE = 1;
    /**
     * Brother arrays hold up to 10 entries; the largest level table has 8.
     */
    public static boolean[] brotherOnScreen = new boolean[10];
    public static byte[] brotherDepth = new byte[10];
    public static int[] brotherCounters = new int[10];
    public static int[] brotherTimers = new int[10];
    public static boolean[] brotherRescued = new boolean[10];
    public static byte[] brotherRowArr = new byte[10];
    public static byte[] brotherEffectTimer = new byte[10];
    /**
     * Tile codes, which are also tilesSprite frame indices. The item blocks (tileEggBlock,
     * tilePowerBlock, tileLifeBlock) turn into their item tiles when a blast reaches them.
     */
    public static byte tileBlock = 6;
    public static byte tileShadowFloor = 1;
    public static byte tileWall = 18;
    public static byte tileRubble = 16;
    public static byte tileRubbleShadow = 17;
    public static byte tileItemShadow = 19;
    public static byte tileEggItem = 20;
    public static byte tileEggBlock = 21;
    public static byte tilePowerItem = 25;
    public static byte tilePowerBlock = 26;
    public static byte tileLifeItem = 27;
    public static byte tileLifeBlock = 11;
    public static byte tileOpenFloor = 5;
    /**
     * Egg slots. The same index also names the blast that the egg becomes, so egg and blast arrays
     * are all 20 long.
     */
    public static int[] eggX = new int[20];
    public static int[] eggY = new int[20];
    public static int[] eggTimer = new int[20];
    public static boolean[] eggActive = new boolean[20];
    public static byte[] eggDepth = new byte[20];
    /**
     * Per-frame step of even walkers and, doubled, of the projectile. With baseSpeed 8 it is 8 >>
     * 2 = 2, so the projectile moves 4 pixels per frame.
     */
    public static int evenStep = Layout.baseSpeed >> 2;
    /**
     * Per-frame step of odd-indexed walkers.
     */
    public static int oddStep = Layout.baseSpeed >> 2;
    public static int crateStep = Layout.baseSpeed >> 2;
    public static int flyerStep = Layout.baseSpeed >> 2;
    public static Random random = new Random();
    /**
     * Walker arrays hold up to 20 entries; the largest level table has 9.
     */
    public static byte[] walkerFrame = new byte[20];
    public static int[] walkerSteps = new int[20];
    public static byte[] walkerDirection = new byte[20];
    /**
     * Walker and projectile directions. Walkers start at 0, dirUp, because the arrays start
     * zeroed.
     */
    public static byte dirUp = 0;
    public static byte dirDown = 1;
    public static byte dirLeft = 2;
    public static byte dirRight = 3;
    public static boolean[] walkerDead = new boolean[20];
    /**
     * Frame offset per walker direction: 0 right, 4 down, 8 up, 12 left, added to the 0 to 3 walk
     * frame.
     */
    public static byte[] walkerFrameBase = new byte[20];
    public static boolean[] walkerOnScreen = new boolean[20];
    public static byte[] walkerDepth = new byte[20];
    /**
     * Crate and flyer arrays hold up to 5 entries; level tables use at most 2 crates and 3 flyers.
     */
    public static boolean[] crateOnScreen = new boolean[5];
    public static byte[] crateFrame = new byte[5];
    public static byte[] crateFrameBase = new byte[5];
    public static byte[] crateDirection = new byte[5];
    /**
     * Diagonal directions shared by crates and flyers; the left-moving pair uses frame base 5 and
     * the right-moving pair uses 0.
     */
    public static byte diagDownLeft = 0;
    public static byte diagUpLeft = 1;
    public static byte diagUpRight = 2;
    public static byte diagDownRight = 3;
    /**
     * Counts up from 1 after a blast hit and is reset at 50. While it is nonzero, the crate blinks
     * and cannot lose another hit point.
     */
    public static byte[] crateHitTimer = new byte[5];
    public static byte[] crateHitPoints = new byte[5];
    public static boolean[] crateBlinkHidden = new boolean[5];
    public static int[] crateDepth = new int[5];
    public static boolean[] flyerOnScreen = new boolean[5];
    public static byte[] flyerFrame = new byte[5];
    public static byte[] flyerFrameBase = new byte[5];
    public static byte[] flyerDirection = new byte[5];
    public static byte[] flyerHitTimer = new byte[5];
    public static byte[] flyerHitPoints = new byte[5];
    public static boolean[] flyerBlinkHidden = new boolean[5];
    public static byte[] flyerDepth = new byte[5];
    /**
     * Segments drawn per blast arm. It grows by one per frame until it reaches blastPower.
     */
    public static int[] blastLength = new int[20];
    public static byte[] blastFrame = new byte[20];
    public static boolean[] blastActive = new boolean[20];
    /**
     * Blast arm reach in tiles. It is 1 at level start and rises by one per power item, and
     * drawHud caps it at 4.
     */
    public static byte blastPower = 1;
    /**
     * Number of eggs that may be on the field at once. It is 2 at level start and rises by one per
     * egg item.
     */
    public static byte eggCapacity = 2;
    /**
     * Current reach of each blast arm in tiles. An arm grows by one per frame until it reaches
     * blastPower or renderMap sets its stopped flag.
     */
    public static byte[] blastRight = new byte[20];
    public static boolean[] blastRightStopped = new boolean[20];
    public static boolean[] blastLeftStopped = new boolean[20];
    public static boolean[] blastUpStopped = new boolean[20];
    public static boolean[] blastDownStopped = new boolean[20];
    public static byte[] blastLeft = new byte[20];
    public static byte[] blastUp = new byte[20];
    public static byte[] blastDown = new byte[20];
    // Height of the horizontal bands used to sort sprites by their y position
    public static byte depthStep = 5;
    /**
     * Row stride for tileMap. It is fixed at 50, so a map file's width must be 50 for rows to line
     * up.
     */
    public static int mapColumns = 50;

    // Reads a big-endian int
    private static int readInt(InputStream stream) throws IOException {
        int[] bytes = {0, 0, 0, 0};
        bytes[0] = stream.read();
        bytes[1] = stream.read();
        bytes[2] = stream.read();
        bytes[3] = stream.read();
        // Bytes 0, 0, 1, 44 give (1 << 8) | 44 = 300.
        int high = bytes[0] << 24 | bytes[1] << 16 | bytes[2] << 8;
        return bytes[3] | high;
    }

    /**
     * Moves the one enemy projectile by twice evenStep in projectileDirection and updates its
     * depth band. It hurts the player on pixel contact and parks it once it hits or leaves a wide
     * margin around the view. It does nothing while no projectile is active or after the level is
     * won. renderMonsters launches the projectile, and renderMap also cancels it on solid tiles.
     */
    private static void updateThrownItem() {
        if (projectileActive && !levelWon) {
            if (projectileDirection == dirRight) {
                projectileX += evenStep << 1;
            } else if (projectileDirection == dirLeft) {
                projectileX -= evenStep << 1;
            } else if (projectileDirection == dirUp) {
                projectileY -= evenStep << 1;
            } else if (projectileDirection == dirDown) {
                projectileY += evenStep << 1;
            }
            // Finds the band whose range (depthStep * row, depthStep * (row + 1)] holds the
            // sprite's bottom edge on screen. With depthStep 5 there are 320 / 5 + 1 = 65 bands.
            // For example, a bottom edge at screen y 103 lies in (100, 105], band 20. A bottom
            // edge off screen matches no band, and the previous value stays.
            for (int row = 0; row < 320 / depthStep + 1; row++) {
                if (projectileY - cameraY + spriteHeight > depthStep * row
                        && projectileY - cameraY + spriteHeight <= depthStep * (row + 1)) {
                    projectileDepth = (byte) row;
                }
            }
            // The test places the projectile image where renderSprites draws it, half a walker
            // frame right of and below its stored point. hitTimer 0 is the same invulnerability
            // gate that every other damage source uses.
            if (BomberDinoGame.dikiSprite.collidesWithImage(BomberDinoGame.spitImage, projectileX - cameraX + (spriteWidth >> 1),
                    projectileY - cameraY + (spriteHeight >> 1)) && hitTimer == 0) {
                lives--;
                hitTimer = 1;
                // The knock direction points away from the source. It is horizontal when the
                // player faces left or right (facingFrame 0 or 12) and vertical when facing up or
                // down (8 or 4). A source exactly level with the player on that axis sets no flag.
                if (projectileX - cameraX > playerScreenX && facingFrame != 8 && facingFrame != 4) {
                    knockLeft = true;
                } else if (projectileX - cameraX < playerScreenX && facingFrame != 8 && facingFrame != 4) {
                    knockRight = true;
                } else if (projectileY - cameraY > playerScreenY && (facingFrame == 8 || facingFrame == 4)) {
                    knockUp = true;
                } else if (projectileY - cameraY < playerScreenY && (facingFrame == 8 || facingFrame == 4)) {
                    knockDown = true;
                }
                projectileActive = false;
                projectileX = -200;
                projectileY = -200;
                // animFrame 18 with facingFrame 0 selects the hurt frames. canMove false hands the
                // player to the knockback code in updatePlayer until hitTimer reaches 10.
                animFrame = 18;
                facingFrame = 0;
                canMove = false;
            }
            // The projectile is dropped once its drawn point is more than one screen outside the
            // view: x below -480 or above 960, or y below -320 or above 640, in screen pixels.
            if (projectileX - cameraX + (spriteWidth >> 1) < -480 || projectileX - cameraX + (spriteWidth >> 1) > 960
                    || projectileY - cameraY + (spriteHeight >> 1) < -320
                    || projectileY - cameraY + (spriteHeight >> 1) > 640) {
                projectileActive = false;
                projectileX = -200;
                projectileY = -200;
            }
        }
    }

    /**
     * Runs one frame. While the level is not loaded, a start request builds the level without
     * drawing. Once BomberDinoGame.levelStarted is true, each frame plays the level, draws the pause or exit
     * dialog, or runs the game-over sequence.
     */
    public static void renderFrame(DrawTarget draw) {
        // Setup waits for BomberDinoGame.gfxReady because the sizes below are read from loaded
        // images. It runs once, and setting levelStarted at its end sends later frames to the play
        // branch.
        if (!BomberDinoGame.levelStarted) {
            if (BomberDinoGame.gfxReady) {
                // Resets the player's per-level state: 3 lives, 2 egg slots, blast power 1, no
                // rescues, and all 20 egg and blast slots emptied.
                lives = 3;
                paused = false;
                gameOverShown = false;
                hitTimer = 0;
                gameOver = false;
                canMove = false;
                blinkHidden = false;
                facingFrame = 0;
                eggCapacity = 2;
                blastPower = 1;
                eggSlot = 0;
                eggsPlaced = 0;
                brothersRescued = 0;
                introDone = false;
                gameOverStarted = false;
                continuesSaved = false;
                animFrame = 0;
                knockUp = false;
                knockLeft = false;
                knockRight = false;
                knockDown = false;
                for (int i1 = 0; i1 < 20; i1++) {
                    walkerSteps[i1] = 0;
                    blastActive[i1] = false;
                    blastFrame[i1] = 0;
                    eggActive[i1] = false;
                    eggTimer[i1] = 0;
                    blastRight[i1] = blastLeft[i1] = blastUp[i1] = blastDown[i1] = 0;
                    blastRightStopped[i1] = blastLeftStopped[i1] = blastUpStopped[i1] = blastDownStopped[i1] = false;
                    walkerDead[i1] = false;
                }
                for (int i1 = 0; i1 < 10; i1++) {
                    brotherRescued[i1] = false;
                    brotherEffectTimer[i1] = 0;
                }
                // Each branch sets one level's camera start and its walker, crate, flyer and
                // brother positions in world pixels, written as tile coordinates times tileSize.
                // brotherTotal equals the number of brother entries in each table. tileCamX and
                // tileCamY start on the camera tile, so renderMap has nothing to catch up. For
                // example, level 0 starts at cameraX 11 * 40 = 440, which puts the player's world
                // point at 440 + 240 = 680, tile column 17.
                if (BomberDinoGame.levelIndex == 0) {
                    cameraX = tileSize * 11;
                    tileCamX = 11;
                    cameraY = tileSize * 8;
                    tileCamY = 8;
                    walkerPositions = new int[][]{{tileSize * 34, tileSize * 11}, {tileSize * 25, tileSize * 16}, {tileSize * 34, tileSize * 17},
                            {tileSize * 28, tileSize * 23}, {tileSize * 26, tileSize * 10}, {tileSize * 17, tileSize * 27}};
                    crates = new int[0][];
                    flyerPositions = new int[0][];
                    brotherPositions = new int[][]{{tileSize * 36, tileSize * 11}, {tileSize * 36, tileSize * 28}};
                    brotherTotal = 2;
                } else if (BomberDinoGame.levelIndex == 1) {
                    cameraX = tileSize * 11;
                    tileCamX = 11;
                    cameraY = tileSize * 25;
                    tileCamY = 25;
                    walkerPositions = new int[][]{{tileSize * 22, tileSize * 10}, {tileSize * 31, tileSize * 10}, {tileSize * 27, tileSize * 17},
                            {tileSize * 31, tileSize * 23}, {tileSize * 33, tileSize * 28}, {tileSize * 17, tileSize * 23}, {tileSize * 17, tileSize * 17}};
                    crates = new int[0][];
                    flyerPositions = new int[0][];
                    brotherPositions = new int[][]{{tileSize * 16, tileSize * 11}, {tileSize * 22, tileSize * 20}};
                    brotherTotal = 2;
                } else if (BomberDinoGame.levelIndex == 2) {
                    cameraX = tileSize * 19;
                    tileCamX = 19;
                    cameraY = tileSize * 16;
                    tileCamY = 16;
                    walkerPositions = new int[][]{{tileSize * 18, tileSize * 11}, {tileSize * 25, tileSize * 11}, {tileSize * 33, tileSize * 12},
                            {tileSize * 18, tileSize * 20}, {tileSize * 25, tileSize * 27}, {tileSize * 32, tileSize * 26}, {tileSize * 19, tileSize * 25}};
                    crates = new int[][]{{tileSize * 34, tileSize * 21}};
                    flyerPositions = new int[0][];
                    brotherPositions = new int[][]{{tileSize * 16, tileSize * 28}, {tileSize * 36, tileSize * 28}};
                    brotherTotal = 2;
                } else if (BomberDinoGame.levelIndex == 3) {
                    cameraX = tileSize * 11;
                    tileCamX = 11;
                    cameraY = tileSize * 7;
                    tileCamY = 7;
                    walkerPositions = new int[][]{{tileSize * 30, tileSize * 10}, {tileSize * 25, tileSize * 14}, {tileSize * 31, tileSize * 14},
                            {tileSize * 17, tileSize * 19}, {tileSize * 20, tileSize * 22}, {tileSize * 17, tileSize * 26}, {tileSize * 25, tileSize * 27},
                            {tileSize * 31, tileSize * 22}, {tileSize * 21, tileSize * 22}};
                    crates = new int[0][];
                    flyerPositions = new int[0][];
                    brotherPositions = new int[][]{{tileSize * 21, tileSize * 28}, {tileSize * 30, tileSize * 23}};
                    brotherTotal = 2;
                } else if (BomberDinoGame.levelIndex == 4) {
                    cameraX = tileSize * 20;
                    tileCamX = 20;
                    cameraY = tileSize * 25;
                    tileCamY = 25;
                    walkerPositions = new int[][]{{tileSize * 17, tileSize * 13}, {tileSize * 18, tileSize * 18}, {tileSize * 18, tileSize * 26},
                            {tileSize * 32, tileSize * 26}, {tileSize * 29, tileSize * 20}, {tileSize * 22, tileSize * 15}, {tileSize * 27, tileSize * 10},
                            {tileSize * 34, tileSize * 10}};
                    crates = new int[][]{{tileSize * 17, tileSize * 13}};
                    flyerPositions = new int[0][];
                    brotherPositions = new int[][]{{tileSize * 26, tileSize * 18}, {tileSize * 16, tileSize * 10}, {tileSize * 23, tileSize * 11}};
                    brotherTotal = 3;
                } else if (BomberDinoGame.levelIndex == 5) {
                    cameraX = tileSize * 11;
                    tileCamX = 11;
                    cameraY = tileSize * 25;
                    tileCamY = 25;
                    walkerPositions = new int[][]{{tileSize * 26, tileSize * 28}, {tileSize * 17, tileSize * 16}, {tileSize * 23, tileSize * 18},
                            {tileSize * 29, tileSize * 18}, {tileSize * 29, tileSize * 14}, {tileSize * 23, tileSize * 14}, {tileSize * 29, tileSize * 24}};
                    crates = new int[0][];
                    flyerPositions = new int[0][];
                    brotherPositions = new int[][]{{tileSize * 22, tileSize * 18}, {tileSize * 31, tileSize * 18}, {tileSize * 22, tileSize * 14},
                            {tileSize * 31, tileSize * 14}};
                    brotherTotal = 4;
                } else if (BomberDinoGame.levelIndex == 6) {
                    cameraX = tileSize * 11;
                    tileCamX = 11;
                    cameraY = tileSize * 25;
                    tileCamY = 25;
                    walkerPositions = new int[][]{{tileSize * 19, tileSize * 20}, {tileSize * 24, tileSize * 25}, {tileSize * 22, tileSize * 15},
                            {tileSize * 29, tileSize * 22}, {tileSize * 34, tileSize * 15}, {tileSize * 17, tileSize * 10}, {tileSize * 22, tileSize * 10},
                            {tileSize * 34, tileSize * 22}};
                    crates = new int[0][];
                    flyerPositions = new int[0][];
                    brotherPositions = new int[][]{{tileSize * 16, tileSize * 10}, {tileSize * 21, tileSize * 10}, {tileSize * 36, tileSize * 23},
                            {tileSize * 36, tileSize * 28}};
                    brotherTotal = 4;
                } else if (BomberDinoGame.levelIndex == 7) {
                    cameraX = tileSize * 11;
                    tileCamX = 11;
                    cameraY = tileSize * 8;
                    tileCamY = 8;
                    walkerPositions = new int[][]{{tileSize * 17, tileSize * 22}, {tileSize * 25, tileSize * 27}, {tileSize * 31, tileSize * 27},
                            {tileSize * 24, tileSize * 10}, {tileSize * 22, tileSize * 20}, {tileSize * 26, tileSize * 16}, {tileSize * 26, tileSize * 23},
                            {tileSize * 33, tileSize * 20}};
                    crates = new int[][]{{tileSize * 33, tileSize * 25}, {tileSize * 33, tileSize * 16}};
                    flyerPositions = new int[0][];
                    brotherPositions = new int[][]{{tileSize * 25, tileSize * 20}};
                    brotherTotal = 1;
                } else if (BomberDinoGame.levelIndex == 8) {
                    cameraX = tileSize * 28;
                    tileCamX = 28;
                    cameraY = tileSize * 25;
                    tileCamY = 25;
                    walkerPositions = new int[][]{{tileSize * 17, tileSize * 10}, {tileSize * 26, tileSize * 18}, {tileSize * 28, tileSize * 10},
                            {tileSize * 32, tileSize * 10}, {tileSize * 18, tileSize * 17}, {tileSize * 16, tileSize * 28}, {tileSize * 21, tileSize * 28}};
                    crates = new int[][]{{tileSize * 25, tileSize * 25}, {tileSize * 33, tileSize * 23}};
                    flyerPositions = new int[][]{{tileSize * 18, tileSize * 18}};
                    brotherPositions = new int[][]{{tileSize * 36, tileSize * 11}, {tileSize * 16, tileSize * 28}, {tileSize * 21, tileSize * 10},
                            {tileSize * 21, tileSize * 28}};
                    brotherTotal = 4;
                } else if (BomberDinoGame.levelIndex == 9) {
                    cameraX = tileSize * 28;
                    tileCamX = 28;
                    cameraY = tileSize * 25;
                    tileCamY = 25;
                    walkerPositions = new int[][]{{tileSize * 27, tileSize * 28}, {tileSize * 20, tileSize * 28}, {tileSize * 24, tileSize * 24},
                            {tileSize * 34, tileSize * 12}, {tileSize * 34, tileSize * 20}, {tileSize * 27, tileSize * 10}, {tileSize * 17, tileSize * 18},
                            {tileSize * 22, tileSize * 18}, {tileSize * 30, tileSize * 18}};
                    crates = new int[0][];
                    flyerPositions = new int[0][];
                    brotherPositions = new int[][]{{tileSize * 36, tileSize * 10}, {tileSize * 16, tileSize * 10}, {tileSize * 16, tileSize * 20},
                            {tileSize * 26, tileSize * 18}};
                    brotherTotal = 4;
                } else if (BomberDinoGame.levelIndex == 10) {
                    cameraX = tileSize * 20;
                    tileCamX = 20;
                    cameraY = tileSize * 24;
                    tileCamY = 24;
                    walkerPositions = new int[][]{{tileSize * 18, tileSize * 23}, {tileSize * 33, tileSize * 23}, {tileSize * 22, tileSize * 15},
                            {tileSize * 18, tileSize * 16}, {tileSize * 33, tileSize * 16}, {tileSize * 17, tileSize * 10}, {tileSize * 34, tileSize * 10}};
                    crates = new int[][]{{tileSize * 25, tileSize * 22}};
                    flyerPositions = new int[0][];
                    brotherPositions = new int[][]{{tileSize * 16, tileSize * 28}, {tileSize * 36, tileSize * 28}, {tileSize * 16, tileSize * 24},
                            {tileSize * 36, tileSize * 24}, {tileSize * 16, tileSize * 10}, {tileSize * 36, tileSize * 10}};
                    brotherTotal = 6;
                } else if (BomberDinoGame.levelIndex == 11) {
                    cameraX = tileSize * 11;
                    tileCamX = 11;
                    cameraY = tileSize * 8;
                    tileCamY = 8;
                    walkerPositions = new int[][]{{tileSize * 22, tileSize * 15}, {tileSize * 30, tileSize * 27}, {tileSize * 19, tileSize * 24},
                            {tileSize * 21, tileSize * 26}, {tileSize * 17, tileSize * 18}};
                    crates = new int[][]{{tileSize * 33, tileSize * 17}};
                    flyerPositions = new int[][]{{tileSize * 31, tileSize * 13}, {tileSize * 30, tileSize * 25}};
                    brotherPositions = new int[][]{{tileSize * 24, tileSize * 10}, {tileSize * 16, tileSize * 29}, {tileSize * 16, tileSize * 17}};
                    brotherTotal = 3;
                } else if (BomberDinoGame.levelIndex == 12) {
                    cameraX = tileSize * 11;
                    tileCamX = 11;
                    cameraY = tileSize * 24;
                    tileCamY = 24;
                    walkerPositions = new int[][]{{tileSize * 22, tileSize * 27}, {tileSize * 27, tileSize * 27}, {tileSize * 35, tileSize * 25},
                            {tileSize * 34, tileSize * 10}, {tileSize * 17, tileSize * 19}, {tileSize * 30, tileSize * 18}, {tileSize * 17, tileSize * 10}};
                    crates = new int[0][];
                    flyerPositions = new int[][]{{tileSize * 24, tileSize * 11}};
                    brotherPositions = new int[][]{{tileSize * 16, tileSize * 20}, {tileSize * 16, tileSize * 16}, {tileSize * 16, tileSize * 11},
                            {tileSize * 36, tileSize * 10}, {tileSize * 32, tileSize * 29}, {tileSize * 36, tileSize * 19}};
                    brotherTotal = 6;
                } else if (BomberDinoGame.levelIndex == 13) {
                    cameraX = tileSize * 20;
                    tileCamX = 20;
                    cameraY = tileSize * 16;
                    tileCamY = 16;
                    walkerPositions = new int[][]{{tileSize * 17, tileSize * 16}, {tileSize * 17, tileSize * 22}, {tileSize * 21, tileSize * 19},
                            {tileSize * 31, tileSize * 19}, {tileSize * 35, tileSize * 16}, {tileSize * 35, tileSize * 22}};
                    crates = new int[][]{{tileSize * 20, tileSize * 27}};
                    flyerPositions = new int[][]{{tileSize * 24, tileSize * 11}, {tileSize * 26, tileSize * 27}};
                    brotherPositions = new int[][]{{tileSize * 16, tileSize * 28}, {tileSize * 16, tileSize * 10}, {tileSize * 36, tileSize * 10},
                            {tileSize * 36, tileSize * 28}};
                    brotherTotal = 4;
                } else if (BomberDinoGame.levelIndex == 14) {
                    cameraX = tileSize * 20;
                    tileCamX = 20;
                    cameraY = tileSize * 25;
                    tileCamY = 25;
                    walkerPositions = new int[][]{{tileSize * 22, tileSize * 28}, {tileSize * 22, tileSize * 24}, {tileSize * 26, tileSize * 24},
                            {tileSize * 30, tileSize * 24}, {tileSize * 30, tileSize * 28}, {tileSize * 34, tileSize * 24}, {tileSize * 34, tileSize * 20}};
                    crates = new int[][]{{tileSize * 25, tileSize * 16}};
                    flyerPositions = new int[][]{{tileSize * 21, tileSize * 11}, {tileSize * 26, tileSize * 11}, {tileSize * 31, tileSize * 11}};
                    brotherPositions = new int[][]{{tileSize * 16, tileSize * 29}, {tileSize * 16, tileSize * 25}, {tileSize * 16, tileSize * 21},
                            {tileSize * 16, tileSize * 17}, {tileSize * 16, tileSize * 10}, {tileSize * 36, tileSize * 29}, {tileSize * 36, tileSize * 17},
                            {tileSize * 36, tileSize * 10}};
                    brotherTotal = 8;
                }
                try {
                    System.out.println("Empezamos a leer mapa");
                    // Opens the map asset named by getMapFileName for the current levelIndex.
                    InputStream stream = GameLauncher.assets.open(getMapFileName());
                    if (stream == null) {
                        System.out.println("Mapa no encontrado");
                    } else {
                        System.out.println("Mapa obtenido");
                    }
                    try {
                        // The map file begins with two big-endian ints, width and height, followed
                        // by width * height tile bytes stored row after row.
                        mapWidth = readInt(stream);
                        mapHeight = readInt(stream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("Map size: " + mapWidth + "x" + mapHeight);
                    int size = mapWidth * mapHeight;
                    tileMap = new byte[size];
                    // Reads until the whole map has arrived or the stream ends; a short map is
                    // treated as a bad file. Exceptions from this block end in the empty catch
                    // below, and setup goes on with whatever tileMap then holds.
                    int got = 0, n;
                    while (got < size && (n = stream.read(tileMap, got, size - got)) > 0) got += n;
                    if (got != size) {
                        throw new IOException("Error found in map file");
                    }
                    stream.close();
                } catch (Exception e) {}
                // Player and brother sizes are read from their sprite objects. The player width
                // and height feed the hit and layout code, and brotherHeight feeds depth sorting.
                playerWidth = BomberDinoGame.dikiSprite.getWidth();
                playerHeight = BomberDinoGame.dikiSprite.getHeight();
                brotherHeight = BomberDinoGame.brotherSprite.getHeight();
                // Frame sizes come from sprite strips. The walker image holds 4 columns by 9 rows
                // of frames, and crates and flyers 5 by 2. projectileWidth and projectileHeight take the
                // projectile image's size.
                spriteWidth = BomberDinoGame.parkImage.getWidth() / 4;
                spriteHeight = BomberDinoGame.parkImage.getHeight() / 9;
                projectileWidth = BomberDinoGame.spitImage.getWidth();
                projectileHeight = BomberDinoGame.spitImage.getHeight();
                crateWidth = BomberDinoGame.triceratopsImage.getWidth() / 5;
                crateHeight = BomberDinoGame.triceratopsImage.getHeight() / 2;
                flyerWidth = BomberDinoGame.tyrannoImage.getWidth() / 5;
                flyerHeight = BomberDinoGame.tyrannoImage.getHeight() / 2;
                walkersFrozen = false;
                cratesFrozen = false;
                flyersFrozen = false;
                // Steps default to a quarter of Layout.baseSpeed, which is 0 for values up to
                // 3 and would leave enemies and projectiles standing still. Halving instead gives
                // 1 pixel per frame for 2 and 3.
                if (Layout.baseSpeed <= 3) {
                    evenStep = Layout.baseSpeed >> 1;
                    oddStep = Layout.baseSpeed >> 1;
                    flyerStep = Layout.baseSpeed >> 1;
                    crateStep = Layout.baseSpeed >> 1;
                }
                // padRadius is half the joystick base width: the distance the knob may travel from the
                // base centre in drawHud.
                padRadius = BomberDinoGame.padCircleImage.getWidth() >> 1;
                BomberDinoGame.resetTouchOrigin();
                // With tileSize 40 the view is 12 by 8 tiles, and renderMap scans 6 more tiles
                // beyond it on each side.
                viewTilesX = 480 / tileSize;
                viewTilesY = 320 / tileSize;
                if (!BomberDinoGame.touchscreenDevice) {
                    menuY = 80;
                } else {
                    menuY = 40;
                }
                // Enemy counts come from the table lengths and bound every later loop over the
                // enemy arrays.
                walkerCount = walkerPositions.length;
                crateCount = crates.length;
                flyerCount = flyerPositions.length;
                // Crates start with 3 hit points and flyers with 5. Each blast hit
                // removes one, and at 0 the enemy is drawn with its dead frame 4.
                for (int i1 = 0; i1 < crateCount; i1++) {
                    crateHitPoints[i1] = 3;
                    crateBlinkHidden[i1] = false;
                }
                for (int i1 = 0; i1 < flyerCount; i1++) {
                    flyerHitPoints[i1] = 5;
                    flyerBlinkHidden[i1] = false;
                }
                // Brothers right of tile column 27 (x above 1080) use frames 2 and 3 instead of 0
                // and 1 and are moved one tile left. brotherRowArr keeps that frame offset for
                // renderBrothers and renderSprites.
                brotherCount = brotherPositions.length;
                for (int i1 = 0; i1 < brotherCount; i1++) {
                    brotherRowArr[i1] = 0;
                    if (brotherPositions[i1][0] > tileSize * 27) {
                        brotherRowArr[i1] = 2;
                        brotherPositions[i1][0] -= tileSize;
                    }
                }
                BomberDinoGame.levelStarted = true;
            }
        } else {
            if (!gameOver) {
                if (!paused) {
                    // Levels 10 and up pulse a red backdrop. bgPulse climbs by 5 until it reaches
                    // at least 120, then falls by 5 until it reaches 5 or less, so the red value
                    // bgPulse + 50 swings between 55 and 170.
                    if (BomberDinoGame.levelIndex >= 10) {
                        if (!bgPulseFalling) {
                            if ((bgPulse += 5) >= 120) {
                                bgPulseFalling = true;
                            }
                        } else if ((bgPulse -= 5) <= 5) {
                            bgPulseFalling = false;
                        }
                        draw.setColor(bgPulse + 50, 0, 0);
                        draw.fillBand(0, 320);
                    }
                    // The order carries data between steps. updatePlayer moves the camera using
                    // the blocked flags from the previous frame. renderMap draws the tiles and
                    // sets new flags. The enemy, egg and brother updates place their sprites, and
                    // renderSprites then paints them in depth order over the tiles. Blasts, HUD
                    // and intro text draw last, on top.
                    updatePlayer(draw);
                    renderMap(draw);
                    handleDeath(draw);
                    renderMonsters(draw);
                    updateEggs();
                    updateThrownItem();
                    renderCrates(draw);
                    renderFlyers(draw);
                    updateExplosions();
                    renderBrothers(draw);
                    renderSprites(draw);
                    renderBooms(draw);
                    drawHud(draw);
                    drawIntro(draw);
                    // Checked every frame. Waiting for hitTimer 0 lets a hit in progress finish
                    // before the win screen. drawLevelComplete does its one-time work on the first
                    // call and redraws the win screen on every later call.
                    if (brothersRescued == brotherTotal && hitTimer == 0) {
                        drawLevelComplete(draw);
                    }
                } else {
                    // While paused, the direction and select flags are cleared every frame, so
                    // input held during the menu does not move the player or place an egg on the
                    // first frame after resuming.
                    if (!pauseSeen) {
                        pauseSeen = true;
                    }
                    BomberDinoGame.aimDown = false;
                    BomberDinoGame.selectPressed = false;
                    BomberDinoGame.aimLeft = false;
                    BomberDinoGame.aimRight = false;
                    BomberDinoGame.aimUp = false;
                    TileBackground.drawTiledBackground(draw, BomberDinoGame.shadowImage);
                    if (!confirmDialog) {
                        drawPauseMenu(draw);
                    } else {
                        drawExitConfirm(draw);
                        // The exit dialog also shows menu text 6 at menuY above its two choices.
                        FontRenderer.drawText(draw, 1, Texts.menuTexts[6][Layout.language], screenCenterX, menuY, -4, 259, -1);
                    }
                }
            } else {
                // Game over: input is discarded every frame and the level is not updated any more.
                BomberDinoGame.aimDown = false;
                BomberDinoGame.selectPressed = false;
                BomberDinoGame.aimLeft = false;
                BomberDinoGame.aimRight = false;
                BomberDinoGame.aimUp = false;
                if (!gameOverStarted) {
                    blastActive[0] = false;
                    blastFrame[0] = 0;
                    gameOverStarted = true;
                }
                // blastFrame[0] serves as the game-over frame counter. It advances when blinkTick
                // is 0 and stops at 5. Until then, frames alternate between a row of explosions
                // and the game-over image.
                if (blastFrame[0] < 5) {
                    if (BomberDinoGame.levelIndex >= 10) {
                        draw.setColor(150, 0, 0);
                        draw.fillBand(0, 320);
                    }
                    if (BomberDinoGame.blinkTick == 0) {
                        blastFrame[0]++;
                    }
                    blinkHidden = !blinkHidden;
                    if (blinkHidden) {
                        // screenCenterX / tileSize + 2 = 8 steps to each side of the centre, each
                        // drawing two rows of explosions above the player's screen point.
                        for (int i1 = 0; i1 < screenCenterX / tileSize + 2; i1++) {
                            BomberDinoGame.explosionSprite.setFrame(blastFrame[0]);
                            BomberDinoGame.explosionSprite.setPosition(screenCenterX + tileSize * i1, screenCenterY - playerHeight);
                            BomberDinoGame.explosionSprite.paint(draw);
                            BomberDinoGame.explosionSprite.setPosition(screenCenterX + tileSize * i1, screenCenterY - playerHeight - BomberDinoGame.explosionSprite.getHeight());
                            BomberDinoGame.explosionSprite.paint(draw);
                            BomberDinoGame.explosionSprite.setPosition(screenCenterX - tileSize * i1, screenCenterY - playerHeight);
                            BomberDinoGame.explosionSprite.paint(draw);
                            BomberDinoGame.explosionSprite.setPosition(screenCenterX - tileSize * i1, screenCenterY - playerHeight - BomberDinoGame.explosionSprite.getHeight());
                            BomberDinoGame.explosionSprite.paint(draw);
                        }
                    } else {
                        draw.drawImage(BomberDinoGame.gameOverImage, screenCenterX, screenCenterY - playerHeight, 3);
                    }
                } else {
                    TileBackground.drawTiledBackground(draw, BomberDinoGame.shadowImage);
                    draw.drawImage(BomberDinoGame.gameOverImage, screenCenterX, screenCenterY - playerHeight, 3);
                    // Below 5 continues, the screen shows the remaining count; at 5 it shows other
                    // texts. handleDeath leaves the count at 5 both when it drops from 6 and when
                    // it restarts after running out.
                    if (BomberDinoGame.continueCount < 5) {
                        FontRenderer.drawText(draw, 1, Texts.gameTexts[4][Layout.language], screenCenterX, 214, -4, 17, -1);
                        FontRenderer.drawText(draw, 1, BomberDinoGame.continueCount + Texts.gameTexts[5][Layout.language], screenCenterX, 264, -4, 17, -1);
                    } else {
                        FontRenderer.drawText(draw, 1, Texts.gameTexts[6][Layout.language], screenCenterX, 214, -4, 17, -1);
                        FontRenderer.drawText(draw, 1, Texts.gameTexts[7][Layout.language], screenCenterX, 264, -4, 17, -1);
                    }
                }
                BomberDinoGame.drawLabelMiddle(draw);
            }
            // The pause icon is drawn last so it stays on top, and only on non-touch devices while
            // play goes on.
            if (!paused && lives > 0 && !levelWon && !BomberDinoGame.touchscreenDevice) {
                draw.drawImage(BomberDinoGame.pauseImage, 0, 320, 36);
            }
        }
    }

    /**
     * Animates eggs and turns a select press into an egg on the grid under the player. The press
     * flag is cleared even when no egg slot is free or movement is locked, so a press during the
     * intro or knockback is dropped rather than kept for later.
     */
    private static void updateEggs() {
        if (BomberDinoGame.animTick == 0) {
            eggFrame++;
        }
        if (eggFrame == 2) {
            eggFrame = 0;
        }
        if (canMove) {
            if (BomberDinoGame.selectPressed) {
                BomberDinoGame.selectPressed = false;
                // eggsPlaced is the count of eggs still waiting to burst; updateExplosions lowers
                // it when a fuse runs out.
                if (eggsPlaced < eggCapacity) {
                    eggsPlaced++;
                    // The slot advances before use and wraps at eggCapacity. With capacity 2 the
                    // first egg goes to slot 1, the second to slot 0 and the third to slot 1
                    // again.
                    eggSlot++;
                    BomberDinoGame.fxStarted = false;
                    BomberDinoGame.eggPending = true;
                    System.out.println("Activando EGG en Game");
                    if (eggSlot == eggCapacity) {
                        eggSlot = 0;
                    }
                    // Snap the egg to the tile grid under the player
                    eggX[eggSlot] = (cameraX + playerScreenX - 15) / tileSize * tileSize + tileSize;
                    // Example with tileSize 40: cameraX 440 gives (440 + 240 - 15) / 40 = 16, so
                    // eggX = 680. cameraY 320 with baseSpeed 8 gives 488 / 40 = 12, so eggY =
                    // 480.
                    eggY[eggSlot] = (cameraY + playerScreenY + Layout.baseSpeed) / tileSize * tileSize;
                    eggActive[eggSlot] = true;
                    // The egg and the blast it becomes share index eggSlot, so the blast frame is
                    // reset here, ready for renderBooms.
                    blastFrame[eggSlot] = 0;
                }
            }
        } else {
            BomberDinoGame.selectPressed = false;
        }
    }

    /**
     * Applies direction input to the camera, runs the hurt and knockback sequence driven by
     * hitTimer, and sets the player sprite's frame and fixed screen position. It reads the blocked
     * flags that renderMap set on the previous frame and clears them at the end. renderMap must
     * therefore run after this method every frame for walls to block.
     */
    private static void updatePlayer(DrawTarget draw) {
        if (canMove) {
            // With no direction held the player rests on frame 0. On the first held frame
            // animFrame steps once at once. After that it steps when animTick is 0 and wraps from
            // 4 to 0, giving walk frames 0 to 3.
            if (!BomberDinoGame.aimDown && !BomberDinoGame.aimLeft && !BomberDinoGame.aimRight && !BomberDinoGame.aimUp) {
                animFrame = 0;
                stepState = INPUT_IDLE;
            } else {
                if (stepState == INPUT_IDLE) {
                    animFrame++;
                    stepState = INPUT_ACTIVE;
                }
                if (BomberDinoGame.animTick == 0 && stepState == INPUT_ACTIVE) {
                    animFrame++;
                }
                if (animFrame == 4 && stepState == INPUT_ACTIVE) {
                    animFrame = 0;
                }
            }
            // Pushing straight into a wall shows the standing frame, unless a direction at right
            // angles is also held.
            if (blockedRight && !BomberDinoGame.aimUp && !BomberDinoGame.aimDown) {
                animFrame = 0;
            } else if (blockedLeft && !BomberDinoGame.aimUp && !BomberDinoGame.aimDown) {
                animFrame = 0;
            } else if (blockedUp && !BomberDinoGame.aimLeft && !BomberDinoGame.aimRight) {
                animFrame = 0;
            } else if (blockedDown && !BomberDinoGame.aimLeft && !BomberDinoGame.aimRight) {
                animFrame = 0;
            }
            // Input moves the camera when the player is not hurt, or after the first 10 hit
            // frames, so the player can walk while blinking. Each direction is tested separately,
            // so two held keys move diagonally. The last matching test sets the facing, so down
            // wins over up, up over left, and left over right.
            if (hitTimer == 0 || hitTimer > 10) {
                if (BomberDinoGame.aimRight && !blockedRight) {
                    cameraX += moveSpeed - diagonalSlow;
                    facingFrame = 0;
                }
                if (BomberDinoGame.aimLeft && !blockedLeft) {
                    cameraX -= moveSpeed - diagonalSlow;
                    facingFrame = 12;
                }
                if (BomberDinoGame.aimUp && !blockedUp) {
                    cameraY -= moveSpeed - diagonalSlow;
                    facingFrame = 8;
                }
                if (BomberDinoGame.aimDown && !blockedDown) {
                    cameraY += moveSpeed - diagonalSlow;
                    facingFrame = 4;
                }
            }
            // Diagonal movement is slowed down
            if (BomberDinoGame.aimRight && BomberDinoGame.aimDown && !blockedRight && !blockedDown) {
                diagonalSlow = 2;
            } else if (BomberDinoGame.aimLeft && BomberDinoGame.aimDown && !blockedLeft && !blockedDown) {
                diagonalSlow = 2;
            } else if (BomberDinoGame.aimRight && BomberDinoGame.aimUp && !blockedRight && !blockedUp) {
                diagonalSlow = 2;
            } else if (BomberDinoGame.aimLeft && BomberDinoGame.aimUp && !blockedLeft && !blockedUp) {
                diagonalSlow = 2;
            } else {
                diagonalSlow = 0;
            }
        }
        // Hurt sequence, running while hitTimer counts up from 1. Above 10 the player blinks.
        // Below 10 the hurt frames 18 and 19 alternate on pulseTick, with 20 wrapping back to 18.
        if (hitTimer > 0 && lives > 0) {
            if (hitTimer > 10) {
                blinkHidden = !blinkHidden;
            }
            if (++hitTimer < 10) {
                if (BomberDinoGame.pulseTick == 0) {
                    animFrame++;
                }
                if (animFrame > 19) {
                    animFrame = 18;
                }
            }
            // A wall touched during knockback reverses the knock on that axis, so the player
            // bounces off instead of pressing into it. Against a left or lower wall the camera is
            // also pushed away by moveSpeed, unless that direction is held (or, at a lower wall,
            // unless animFrame is 16 or less).
            if (blockedRight) {
                knockRight = false;
                knockLeft = true;
            } else if (blockedLeft) {
                knockLeft = false;
                knockRight = true;
                if (!BomberDinoGame.aimLeft) {
                    cameraX += moveSpeed;
                }
            } else if (blockedUp) {
                knockUp = false;
                knockDown = true;
            } else if (blockedDown) {
                knockDown = false;
                knockUp = true;
                if (!BomberDinoGame.aimDown && animFrame > 16) {
                    cameraY -= moveSpeed;
                }
            }
            // hitTimer has already been counted up, so values 2 to 5 arc upward for 4 frames and 6
            // to 10 arc downward for 5 frames. With knockStep 8 the player moves 72 pixels
            // sideways, 64 up and 80 down. Against a wall above, the camera is also pushed down by
            // moveSpeed each frame.
            if (knockLeft) {
                if (blockedUp) {
                    cameraY += moveSpeed;
                }
                if (hitTimer < 6) {
                    cameraX -= knockStep;
                    cameraY -= knockStep << 1;
                } else if (hitTimer >= 6 && hitTimer < 11) {
                    cameraX -= knockStep;
                    cameraY += knockStep << 1;
                }
            } else if (knockRight) {
                if (blockedUp) {
                    cameraY += moveSpeed;
                }
                if (hitTimer < 6) {
                    cameraX += knockStep;
                    cameraY -= knockStep << 1;
                } else if (hitTimer >= 6 && hitTimer < 11) {
                    cameraX += knockStep;
                    cameraY += knockStep << 1;
                }
            } else if (knockUp) {
                if (hitTimer < 6) {
                    cameraY = cameraY - knockStep - knockStep;
                } else if (hitTimer >= 6 && hitTimer < 10) {
                    cameraY = cameraY - knockStep + knockStep;
                }
            } else if (knockDown) {
                if (hitTimer < 6) {
                    cameraY = cameraY + knockStep - knockStep;
                } else if (hitTimer >= 6 && hitTimer < 10) {
                    cameraY = cameraY + knockStep + knockStep;
                }
            }
        }
        // End of knockback: clear the throw flags and return control. With baseSpeed 5 or more
        // the camera is snapped down to the tile grid, so 467 becomes 440 with tileSize 40. A wall
        // the player ended up touching pushes the camera back by one moveSpeed unless animFrame is
        // 17.
        if (hitTimer == 10) {
            blinkHidden = false;
            knockLeft = false;
            knockRight = false;
            knockUp = false;
            knockDown = false;
            canMove = true;
            if (Layout.baseSpeed >= 5) {
                cameraX = cameraX / tileSize * tileSize;
                cameraY = cameraY / tileSize * tileSize;
            }
            // For baseSpeed above 8, cameraY is raised one pixel at a time until it is not a
            // multiple of moveSpeed. For example, with moveSpeed 10 a cameraY of 440 ends at 441.
            if (Layout.baseSpeed > 8) {
                while (cameraY % moveSpeed == 0) {
                    cameraY++;
                }
            }
            if (animFrame != 17) {
                if (blockedUp) {
                    cameraY += moveSpeed;
                }
                if (blockedDown) {
                    cameraY -= moveSpeed;
                }
                if (blockedLeft) {
                    cameraX += moveSpeed;
                }
                if (blockedRight) {
                    cameraX -= moveSpeed;
                }
            }
            animFrame = 0;
        }
        // Invulnerability ends at 50 - 4 * difficulty, for example 42 at difficulty 2. Until then
        // every damage check sees a nonzero hitTimer and skips.
        if (hitTimer >= 50 - (Layout.difficulty << 2)) {
            hitTimer = 0;
            blinkHidden = false;
        }
        // hitTimer equals 2 on the first frame after a hit, so the hit overlay flashes for one
        // frame.
        if (hitTimer == 2 && lives > 0) {
            TileBackground.drawTiledBackground(draw, BomberDinoGame.hitImage);
        }
        // The frame is the walk offset plus the facing base. For example, walking down on step 3
        // shows 4 + 3 = 7. The sprite stays at a fixed screen point because movement scrolls the
        // camera instead.
        BomberDinoGame.dikiSprite.setFrame(animFrame + facingFrame);
        BomberDinoGame.dikiSprite.setPosition(playerScreenX - 15, playerScreenY - (playerHeight >> 1) + 10);
        // Cleared here so that only the next renderMap scan decides what blocks the next frame's
        // movement.
        blockedRight = false;
        blockedLeft = false;
        blockedUp = false;
        blockedDown = false;
    }

    /**
     * For each egg slot below eggCapacity, places the egg sprite and counts the fuse on animTick.
     * An egg becomes a blast once eggTimer exceeds 20 - difficulty, which at difficulty 1 is on
     * the 20th tick. It also computes each egg's depth band for renderSprites.
     */
    private static void updateExplosions() {
        for (int i1 = 0; i1 < eggCapacity; i1++) {
            if (eggActive[i1]) {
                BomberDinoGame.eggSprites[i1].setPosition(eggX[i1] - cameraX, eggY[i1] - cameraY);
                BomberDinoGame.eggSprites[i1].setFrame(eggFrame);
                if (BomberDinoGame.animTick == 0) {
                    eggTimer[i1]++;
                }
                if (eggTimer[i1] > 20 - Layout.difficulty) {
                    if (eggCapacity >= 0) {
                        eggsPlaced--;
                    }
                    eggActive[i1] = false;
                    eggTimer[i1] = 0;
                    // Clearing eggActive and setting blastActive hands the slot to renderBooms,
                    // which draws only blasts whose egg is gone.
                    blastActive[i1] = true;
                }
                // The same depth-band search as for the projectile, keyed on the egg image's
                // bottom edge on screen.
                for (int row = 0; row < 320 / depthStep + 1; row++) {
                    if (eggY[i1] - cameraY + BomberDinoGame.eggImage.getHeight() > depthStep * row
                            && eggY[i1] - cameraY + BomberDinoGame.eggImage.getHeight() <= depthStep * (row + 1)) {
                        eggDepth[i1] = (byte) row;
                    }
                }
            }
        }
    }

    /**
     * Runs every frame but acts only when lives are 0. It spends and saves one continue, keeps the
     * player on dead frame 16, and once hitTimer counts to 10 on animTick it switches to game
     * over, stops the music and flags the level transition. gameOver then sends renderFrame to the
     * game-over branch.
     */
    private static void handleDeath(DrawTarget draw) {
        if (lives == 0) {
            if (!continuesSaved) {
                // The lowered count is saved in a record whose name carries the count: load,
                // delete, then write. continueCount is set again after writing, so the value kept
                // does not depend on those record calls. A count above 5 or below 0 matches no
                // branch and is not saved.
                if (--BomberDinoGame.continueCount == 5) {
                    BomberDinoGame.loadContinueRecord();
                    BomberDinoGame.deleteContinueRecord();
                    BomberDinoGame.writeContinueRecord("continues5");
                    BomberDinoGame.continueCount = 5;
                } else if (BomberDinoGame.continueCount == 4) {
                    BomberDinoGame.loadContinueRecord();
                    BomberDinoGame.deleteContinueRecord();
                    BomberDinoGame.writeContinueRecord("continues4");
                    BomberDinoGame.continueCount = 4;
                } else if (BomberDinoGame.continueCount == 3) {
                    BomberDinoGame.loadContinueRecord();
                    BomberDinoGame.deleteContinueRecord();
                    BomberDinoGame.writeContinueRecord("continues3");
                    BomberDinoGame.continueCount = 3;
                } else if (BomberDinoGame.continueCount == 2) {
                    BomberDinoGame.loadContinueRecord();
                    BomberDinoGame.deleteContinueRecord();
                    BomberDinoGame.writeContinueRecord("continues2");
                    BomberDinoGame.continueCount = 2;
                } else if (BomberDinoGame.continueCount == 1) {
                    BomberDinoGame.loadContinueRecord();
                    BomberDinoGame.deleteContinueRecord();
                    BomberDinoGame.writeContinueRecord("continues1");
                    BomberDinoGame.continueCount = 1;
                } else if (BomberDinoGame.continueCount == 0) {
                    // Out of continues: back to the first level
                    BomberDinoGame.loadContinueRecord();
                    BomberDinoGame.deleteContinueRecord();
                    BomberDinoGame.writeContinueRecord("continues5");
                    BomberDinoGame.continueCount = 5;
                    BomberDinoGame.loadLevelRecord();
                    BomberDinoGame.deleteLevelRecord();
                    BomberDinoGame.writeLevelRecord("level11");
                    BomberDinoGame.levelIndex = 0;
                }
                // Set even when no branch matched, so the continue is spent only once per death.
                continuesSaved = true;
            }
            BomberDinoGame.dikiSprite.setFrame(16);
            BomberDinoGame.dikiSprite.setPosition(playerScreenX - 15, playerScreenY - (playerHeight >> 1) + 10);
            BomberDinoGame.dikiSprite.paint(draw);
            if (BomberDinoGame.animTick == 0) {
                hitTimer++;
            }
            if (hitTimer == 10 && !gameOver) {
                gameOver = true;
                gameOverShown = true;
                BomberDinoGame.sfxFinished = false;
                BomberDinoGame.gameOverPending = true;
                BomberDinoGame.stopMusic();
                System.out.println("Activando GAME OVER en Game");
                BomberDinoGame.levelTransition = true;
            }
        }
    }

    /**
     * Requests the item sound with the same flag pair used for the egg, brother and boom sounds:
     * fxStarted is cleared and a pending flag is raised on BomberDinoGame.
     */
    private static void playItemSound() {
        BomberDinoGame.fxStarted = false;
        BomberDinoGame.itemPending = true;
        System.out.println("Activando ITEM en Game");
    }

    /**
     * Animates the brothers, marks which are on screen, rescues a brother on contact with the
     * player and computes its depth band. Painting happens later in renderSprites. A rescued
     * brother shows a walking-dinos effect for 15 frames and then nothing.
     */
    private static void renderBrothers(DrawTarget draw) {
        if (BomberDinoGame.pulseTick == 0) {
            brotherFrame++;
        }
        if (brotherFrame == 2) {
            brotherFrame = 0;
        }
        for (int i1 = 0; i1 < brotherCount; i1++) {
            if (!brotherRescued[i1]) {
                if (brotherPositions[i1][0] - cameraX > -spriteWidth && brotherPositions[i1][0] - cameraX < 480
                        && brotherPositions[i1][1] - cameraY > -spriteHeight && brotherPositions[i1][1] - cameraY < 320) {
                    brotherOnScreen[i1] = true;
                    BomberDinoGame.brotherSprite.setFrame(brotherFrame + brotherRowArr[i1]);
                    BomberDinoGame.brotherSprite.setPosition(brotherPositions[i1][0] - cameraX, brotherPositions[i1][1] - cameraY);
                    // Contact counts only while animFrame is below 17, so the player cannot rescue
                    // during the hurt frames. brotherRescued stops any further tests, so each
                    // brother is counted once.
                    if (BomberDinoGame.brotherSprite.collidesWith(BomberDinoGame.dikiSprite) && animFrame < 17) {
                        BomberDinoGame.fxStarted = false;
                        BomberDinoGame.brotherPending = true;
                        System.out.println("Activando BROTHER en Game");
                        brotherRescued[i1] = true;
                        brothersRescued++;
                    }
                    for (int row = 0; row < 320 / depthStep + 1; row++) {
                        if (brotherPositions[i1][1] - cameraY + brotherHeight > depthStep * row
                                && brotherPositions[i1][1] - cameraY + brotherHeight <= depthStep * (row + 1)) {
                            brotherDepth[i1] = (byte) row;
                        }
                    }
                } else {
                    brotherOnScreen[i1] = false;
                }
            } else if (brotherEffectTimer[i1] < 15) {
                brotherEffectTimer[i1]++;
                BomberDinoGame.drawWalkingDinos(draw, brotherPositions[i1][0] - cameraX + 40, brotherPositions[i1][1] - cameraY + 25, 0);
            }
        }
    }

    /**
     * Maps levelIndex 0 to 14 onto three groups of five map assets, 11 to 15, 21 to 25 and 31 to
     * 35. Any other index gives null.
     */
    private static String getMapFileName() {
        String name;
        switch (BomberDinoGame.levelIndex) {
            case 0:
                name = "11.map";
                break;
            case 1:
                name = "12.map";
                break;
            case 2:
                name = "13.map";
                break;
            case 3:
                name = "14.map";
                break;
            case 4:
                name = "15.map";
                break;
            case 5:
                name = "21.map";
                break;
            case 6:
                name = "22.map";
                break;
            case 7:
                name = "23.map";
                break;
            case 8:
                name = "24.map";
                break;
            case 9:
                name = "25.map";
                break;
            case 10:
                name = "31.map";
                break;
            case 11:
                name = "32.map";
                break;
            case 12:
                name = "33.map";
                break;
            case 13:
                name = "34.map";
                break;
            case 14:
                name = "35.map";
                break;
            default:
                name = null;
                break;
        }
        return name;
    }

    /**
     * Updates every on-screen walker: animates it, steps it in its direction, picks a new random
     * direction after 1.5 tiles, hurts the player on contact, sets its depth band and may launch
     * the projectile. Dead walkers are painted here at once with a dead frame, while live ones are
     * painted later by renderSprites. Off-screen walkers do not move, but their sprite is still
     * placed at their screen position.
     */
    private static void renderMonsters(DrawTarget draw) {
        for (int i1 = 0; i1 < walkerCount; i1++) {
            if (walkerPositions[i1][0] - cameraX > -spriteWidth && walkerPositions[i1][0] - cameraX < 480
                    && walkerPositions[i1][1] - cameraY > -spriteHeight && walkerPositions[i1][1] - cameraY < 320) {
                walkerOnScreen[i1] = true;
                if (!walkerDead[i1]) {
                    if (!levelWon) {
                        if (BomberDinoGame.animTick == 0) {
                            walkerFrame[i1]++;
                        }
                        if (walkerFrame[i1] == 4) {
                            walkerFrame[i1] = 0;
                        }
                    }
                    // Odd-indexed walkers use frames 20 places further along the strip, step by
                    // oddStep and never set the projectile direction.
                    if (i1 % 2 == 0) {
                        BomberDinoGame.parkSprites[i1].setFrame(walkerFrame[i1] + walkerFrameBase[i1]);
                    } else {
                        BomberDinoGame.parkSprites[i1].setFrame(walkerFrame[i1] + walkerFrameBase[i1] + 20);
                    }
                    BomberDinoGame.parkSprites[i1].setPosition(walkerPositions[i1][0] - cameraX, walkerPositions[i1][1] - cameraY);
                    if (!levelWon) {
                        // A walker moves while walkerSteps is below 1.5 tiles (60 with tileSize
                        // 40), adding moveSpeed / 2 each frame. With moveSpeed 8 that is 15 moving
                        // frames, then one frame to choose a new direction. renderMap sets
                        // walkerSteps to 1 when it turns a walker away from a wall, which restarts
                        // the count.
                        if (walkerSteps[i1] < tileSize + (tileSize >> 1) && !walkersFrozen) {
                            walkerSteps[i1] += moveSpeed / 2;
                            if (walkerDirection[i1] == dirUp) {
                                walkerFrameBase[i1] = 8;
                                if (i1 % 2 == 0) {
                                    walkerPositions[i1][1] -= evenStep;
                                    // Written while no projectile is in flight, so a projectile
                                    // launched further down in this same iteration leaves in the
                                    // direction this walker just stepped.
                                    if (!projectileActive) {
                                        projectileDirection = dirUp;
                                    }
                                } else {
                                    walkerPositions[i1][1] -= oddStep;
                                }
                            } else if (walkerDirection[i1] == dirDown) {
                                walkerFrameBase[i1] = 4;
                                if (i1 % 2 == 0) {
                                    walkerPositions[i1][1] += evenStep;
                                    if (!projectileActive) {
                                        projectileDirection = dirDown;
                                    }
                                } else {
                                    walkerPositions[i1][1] += oddStep;
                                }
                            } else if (walkerDirection[i1] == dirLeft) {
                                walkerFrameBase[i1] = 12;
                                if (i1 % 2 == 0) {
                                    walkerPositions[i1][0] -= evenStep;
                                    if (!projectileActive) {
                                        projectileDirection = dirLeft;
                                    }
                                } else {
                                    walkerPositions[i1][0] -= oddStep;
                                }
                            } else if (walkerDirection[i1] == dirRight) {
                                walkerFrameBase[i1] = 0;
                                if (i1 % 2 == 0) {
                                    walkerPositions[i1][0] += evenStep;
                                    if (!projectileActive) {
                                        projectileDirection = dirRight;
                                    }
                                } else {
                                    walkerPositions[i1][0] += oddStep;
                                }
                            }
                        } else {
                            walkerSteps[i1] = 0;
                            // nextInt() % 4 lies in -3 to 3, so its absolute value is 0 to 3, and
                            // each value maps to one direction.
                            randomDirection = Math.abs(random.nextInt() % 4);
                            if (randomDirection == 0) {
                                walkerDirection[i1] = dirDown;
                            } else if (randomDirection == 1) {
                                walkerDirection[i1] = dirUp;
                            } else if (randomDirection == 2) {
                                walkerDirection[i1] = dirLeft;
                            } else if (randomDirection == 3) {
                                walkerDirection[i1] = dirRight;
                            }
                        }
                    }
                    // Unlike crates and flyers, walkers also need the intro to be over and
                    // animFrame other than 17 before they can hurt the player.
                    if (BomberDinoGame.parkSprites[i1].collidesWith(BomberDinoGame.dikiSprite) && hitTimer == 0 && introDone && animFrame != 17) {
                        hitTimer = 1;
                        lives--;
                        if (walkerPositions[i1][0] - cameraX > playerScreenX && facingFrame != 8 && facingFrame != 4) {
                            knockLeft = true;
                        } else if (walkerPositions[i1][0] - cameraX < playerScreenX && facingFrame != 8 && facingFrame != 4) {
                            knockRight = true;
                        } else if (walkerPositions[i1][1] - cameraY > playerScreenY && (facingFrame == 8 || facingFrame == 4)) {
                            knockUp = true;
                        } else if (walkerPositions[i1][1] - cameraY < playerScreenY && (facingFrame == 8 || facingFrame == 4)) {
                            knockDown = true;
                        }
                        animFrame = 18;
                        facingFrame = 0;
                        canMove = false;
                    }
                    for (int row = 0; row < 320 / depthStep + 1; row++) {
                        if (walkerPositions[i1][1] - cameraY + spriteHeight > depthStep * row
                                && walkerPositions[i1][1] - cameraY + spriteHeight <= depthStep * (row + 1)) {
                            walkerDepth[i1] = (byte) row;
                        }
                    }
                    // From the second world on, even walkers throw projectiles
                    if (BomberDinoGame.levelIndex >= 5 && !projectileActive && i1 % 2 == 0) {
                        projectileActive = true;
                        // The projectile starts at the walker's stored point. updateThrownItem
                        // moves it from the next update in the same frame.
                        projectileX = walkerPositions[i1][0];
                        projectileY = walkerPositions[i1][1];
                    }
                } else {
                    // Dead walkers show frame 16 for even indices and 17 for odd, sit in band 0
                    // and are painted at once, so every later sprite draws over them.
                    if (i1 % 2 == 0) {
                        BomberDinoGame.parkSprites[i1].setFrame(16);
                    } else {
                        BomberDinoGame.parkSprites[i1].setFrame(17);
                    }
                    BomberDinoGame.parkSprites[i1].setPosition(walkerPositions[i1][0] - cameraX, walkerPositions[i1][1] - cameraY);
                    walkerDepth[i1] = 0;
                    BomberDinoGame.parkSprites[i1].paint(draw);
                }
            } else {
                // The sprite is still placed at the walker's screen position, so collision tests
                // against it use current coordinates.
                walkerOnScreen[i1] = false;
                BomberDinoGame.parkSprites[i1].setPosition(walkerPositions[i1][0] - cameraX, walkerPositions[i1][1] - cameraY);
            }
        }
    }

    /**
     * Updates crates. While crateHitTimer runs from 1 to 50 after a
     * hit, the crate blinks and cannot be hit again. While crateBlinkHidden is true, the crate is
     * skipped this frame.
     */
    private static void renderCrates(DrawTarget draw) {
        for (int i1 = 0; i1 < crateCount; i1++) {
            // A crate with hit points left is updated only while on screen. A destroyed crate is
            // painted below with its dead frame 4 wherever it is.
            if (crateHitPoints[i1] > 0) {
                if (crates[i1][0] - cameraX > -crateWidth && crates[i1][0] - cameraX < 480
                        && crates[i1][1] - cameraY > -crateHeight && crates[i1][1] - cameraY < 320) {
                    crateOnScreen[i1] = true;
                    if (!levelWon) {
                        if (BomberDinoGame.animTick == 0) {
                            crateFrame[i1]++;
                        }
                        if (crateFrame[i1] == 4) {
                            crateFrame[i1] = 0;
                        }
                    }
                    if (crateHitTimer[i1] > 0) {
                        crateHitTimer[i1]++;
                        crateBlinkHidden[i1] = !crateBlinkHidden[i1];
                    }
                    if (crateHitTimer[i1] == 50) {
                        crateHitTimer[i1] = 0;
                        crateBlinkHidden[i1] = false;
                    }
                    if (!crateBlinkHidden[i1]) {
                        if (crateHitPoints[i1] < 3) {
                            BomberDinoGame.triceratopsSprites[i1].setFrame(crateFrame[i1] + crateFrameBase[i1]);
                        }
                        BomberDinoGame.triceratopsSprites[i1].setPosition(crates[i1][0] - cameraX, crates[i1][1] - cameraY);
                    }
                    // Crates stand still until their first hit (crateHitPoints below 3), then move
                    // diagonally by crateStep on both axes.
                    if (!levelWon && crateHitPoints[i1] < 3 && !cratesFrozen) {
                        if (crateDirection[i1] == diagDownLeft) {
                            crateFrameBase[i1] = 5;
                            crates[i1][0] -= crateStep;
                            crates[i1][1] += crateStep;
                        } else if (crateDirection[i1] == diagUpLeft) {
                            crateFrameBase[i1] = 5;
                            crates[i1][0] -= crateStep;
                            crates[i1][1] -= crateStep;
                        } else if (crateDirection[i1] == diagUpRight) {
                            crateFrameBase[i1] = 0;
                            crates[i1][0] += crateStep;
                            crates[i1][1] -= crateStep;
                        } else if (crateDirection[i1] == diagDownRight) {
                            crateFrameBase[i1] = 0;
                            crates[i1][0] += crateStep;
                            crates[i1][1] += crateStep;
                        }
                    }
                    // The only gate for crate contact is hitTimer; the knock direction is chosen
                    // the same way as for walkers.
                    if (BomberDinoGame.triceratopsSprites[i1].collidesWith(BomberDinoGame.dikiSprite) && hitTimer == 0) {
                        hitTimer = 1;
                        lives--;
                        if (crates[i1][0] - cameraX > playerScreenX && facingFrame != 8 && facingFrame != 4) {
                            knockLeft = true;
                        } else if (crates[i1][0] - cameraX < playerScreenX && facingFrame != 8 && facingFrame != 4) {
                            knockRight = true;
                        } else if (crates[i1][1] - cameraY > playerScreenY && (facingFrame == 8 || facingFrame == 4)) {
                            knockUp = true;
                        } else if (crates[i1][1] - cameraY < playerScreenY && (facingFrame == 8 || facingFrame == 4)) {
                            knockDown = true;
                        }
                        animFrame = 18;
                        facingFrame = 0;
                        canMove = false;
                    }
                    for (int row = 0; row < 320 / depthStep + 1; row++) {
                        if (crates[i1][1] - cameraY + crateHeight > depthStep * row
                                && crates[i1][1] - cameraY + crateHeight <= depthStep * (row + 1)) {
                            crateDepth[i1] = row;
                        }
                    }
                } else {
                    // Off-screen crates are parked at (-200, -200), so collision tests against
                    // their sprite cannot find them.
                    crateOnScreen[i1] = false;
                    BomberDinoGame.triceratopsSprites[i1].setPosition(-200, -200);
                }
            } else {
                BomberDinoGame.triceratopsSprites[i1].setFrame(4);
                BomberDinoGame.triceratopsSprites[i1].setPosition(crates[i1][0] - cameraX, crates[i1][1] - cameraY);
                crateDepth[i1] = 0;
                BomberDinoGame.triceratopsSprites[i1].paint(draw);
            }
        }
    }

    /**
     * Updates flyers the same way as crates, with flyerHitPoints starting at 5. Unlike
     * crates, flyers move from the start.
     */
    private static void renderFlyers(DrawTarget draw) {
        for (int i1 = 0; i1 < flyerCount; i1++) {
            if (flyerHitPoints[i1] > 0) {
                if (flyerPositions[i1][0] - cameraX > -flyerWidth && flyerPositions[i1][0] - cameraX < 480
                        && flyerPositions[i1][1] - cameraY > -flyerHeight && flyerPositions[i1][1] - cameraY < 320) {
                    flyerOnScreen[i1] = true;
                    if (!levelWon) {
                        if (BomberDinoGame.animTick == 0) {
                            flyerFrame[i1]++;
                        }
                        if (flyerFrame[i1] == 4) {
                            flyerFrame[i1] = 0;
                        }
                    }
                    if (flyerHitTimer[i1] > 0) {
                        flyerHitTimer[i1]++;
                        flyerBlinkHidden[i1] = !flyerBlinkHidden[i1];
                    }
                    if (flyerHitTimer[i1] == 50) {
                        flyerHitTimer[i1] = 0;
                        flyerBlinkHidden[i1] = false;
                    }
                    if (!flyerBlinkHidden[i1]) {
                        BomberDinoGame.tyrannoSprites[i1].setFrame(flyerFrame[i1] + flyerFrameBase[i1]);
                        BomberDinoGame.tyrannoSprites[i1].setPosition(flyerPositions[i1][0] - cameraX, flyerPositions[i1][1] - cameraY);
                    }
                    // Flyers move by flyerStep on both axes on every frame. renderMap flips their
                    // direction at solid tiles. The first direction is 0, diagDownLeft, because
                    // the arrays start zeroed.
                    if (!levelWon && !flyersFrozen) {
                        if (flyerDirection[i1] == diagDownLeft) {
                            flyerFrameBase[i1] = 5;
                            flyerPositions[i1][0] -= flyerStep;
                            flyerPositions[i1][1] += flyerStep;
                        } else if (flyerDirection[i1] == diagUpLeft) {
                            flyerFrameBase[i1] = 5;
                            flyerPositions[i1][0] -= flyerStep;
                            flyerPositions[i1][1] -= flyerStep;
                        } else if (flyerDirection[i1] == diagUpRight) {
                            flyerFrameBase[i1] = 0;
                            flyerPositions[i1][0] += flyerStep;
                            flyerPositions[i1][1] -= flyerStep;
                        } else if (flyerDirection[i1] == diagDownRight) {
                            flyerFrameBase[i1] = 0;
                            flyerPositions[i1][0] += flyerStep;
                            flyerPositions[i1][1] += flyerStep;
                        }
                    }
                    // Flyer contact hurts the player and chooses the knock direction exactly as
                    // crate contact does.
                    if (BomberDinoGame.tyrannoSprites[i1].collidesWith(BomberDinoGame.dikiSprite) && hitTimer == 0) {
                        hitTimer = 1;
                        lives--;
                        if (flyerPositions[i1][0] - cameraX > playerScreenX && facingFrame != 8 && facingFrame != 4) {
                            knockLeft = true;
                        } else if (flyerPositions[i1][0] - cameraX < playerScreenX && facingFrame != 8 && facingFrame != 4) {
                            knockRight = true;
                        } else if (flyerPositions[i1][1] - cameraY > playerScreenY && (facingFrame == 8 || facingFrame == 4)) {
                            knockUp = true;
                        } else if (flyerPositions[i1][1] - cameraY < playerScreenY && (facingFrame == 8 || facingFrame == 4)) {
                            knockDown = true;
                        }
                        animFrame = 18;
                        facingFrame = 0;
                        canMove = false;
                    }
                    for (int row = 0; row < 320 / depthStep + 1; row++) {
                        if (flyerPositions[i1][1] - cameraY + flyerHeight > depthStep * row
                                && flyerPositions[i1][1] - cameraY + flyerHeight <= depthStep * (row + 1)) {
                            flyerDepth[i1] = (byte) row;
                        }
                    }
                } else {
                    // Off-screen flyers are parked at (-200, -200), just like crates, so collision
                    // tests skip them.
                    flyerOnScreen[i1] = false;
                    BomberDinoGame.tyrannoSprites[i1].setPosition(-200, -200);
                }
            } else {
                BomberDinoGame.tyrannoSprites[i1].setFrame(4);
                BomberDinoGame.tyrannoSprites[i1].setPosition(flyerPositions[i1][0] - cameraX, flyerPositions[i1][1] - cameraY);
                flyerDepth[i1] = 0;
                BomberDinoGame.tyrannoSprites[i1].paint(draw);
            }
        }
    }

    /**
     * Scans a window of tiles around the camera once per frame and draws each visible tile. For
     * each solid tile it steers walkers, crates and flyers, stops the projectile, sets the
     * player's blocked flags and stops blast arms. It also collects item tiles under the player
     * and rewrites tileMap when a block is destroyed or an item taken. tileCursor walks through
     * tileMap in step with the two loops and is reset at the end.
     */
    private static void renderMap(DrawTarget draw) {
        // The tile camera follows the pixel camera one tile per frame
        if (tileCamX < cameraX / tileSize) {
            tileCamX++;
        }
        if (tileCamX > cameraX / tileSize) {
            tileCamX--;
        }
        // The window runs from 6 tiles before tileCamX to viewTilesX + 6 after it. With tileCamX
        // 11 that is columns 5 to 28, 24 columns, and rows likewise span 20.
        tileEndX = tileCamX + (viewTilesX + 6);
        if (tileCamY < cameraY / tileSize) {
            tileCamY++;
        }
        if (tileCamY > cameraY / tileSize) {
            tileCamY--;
        }
        tileEndY = tileCamY + (viewTilesY + 6);
        // rowOffset starts at map row tileCamY, while the scan starts at row tileCamY - 6.
        rowOffset = tileCamY * mapColumns;
        for (int row = tileCamY - 6; row < tileEndY; row++) {
            tileY = tileSize * row;
            for (int col = tileCamX - 6; col < tileEndX; col++) {
                // Tracing the cursor shows this reads tileMap[(row + 6) * mapColumns + col], so
                // the map row read for each scanned row lies 6 rows below it. Columns line up one
                // for one.
                currentTile = tileMap[tileCursor + (tileCamX - 6) + rowOffset];
                tileCursor++;
                // After the last column the cursor jumps by mapColumns - tileEndX - 6, and after
                // the row by tileCamX. Every row therefore advances exactly mapColumns: with
                // tileCamX 11 that is 24 + 15 + 11 = 50.
                if (col == tileEndX - 1) {
                    tileCursor += mapColumns - tileEndX - 6;
                }
                if (currentTile != tileBlock && currentTile != tileWall && currentTile != tileEggBlock
                        && currentTile != tilePowerBlock && currentTile != tileLifeBlock) {
                    tileSolid = false;
                } else {
                    tileSolid = true;
                }
                // The sprite is placed before the visibility test because the collision tests
                // below use this position even for tiles off screen.
                BomberDinoGame.tilesSprite.setPosition(tileSize * col - cameraX, tileY - cameraY);
                if (tileSize * col - cameraX > -tileSize && tileSize * col - cameraX < 480 && tileY - cameraY > -tileSize && tileY - cameraY < 320) {
                    BomberDinoGame.tilesSprite.setFrame(currentTile);
                    BomberDinoGame.tilesSprite.paint(draw);
                }
                tileX = tileSize * col;
                tileY = tileSize * row;
                // A solid tile under the projectile's drawn point cancels the projectile and parks
                // it.
                if (projectileActive && tileSolid && BomberDinoGame.tilesSprite.collidesWithImage(BomberDinoGame.spitImage,
                        projectileX - cameraX + (spriteWidth >> 1), projectileY - cameraY + (spriteHeight >> 1))) {
                    projectileActive = false;
                    projectileX = -200;
                    projectileY = -200;
                }
                // Each test is a box on one side of the walker. A tile on its right turns it left,
                // one on its left turns it right, one above turns it down and one below turns it
                // up. walkerSteps set to 1 keeps it going that way for most of 1.5 tiles. Later
                // tests overwrite earlier ones, so when several match, up wins.
                if (tileSolid) {
                    for (int i3 = 0; i3 < walkerCount; i3++) {
                        if (walkerOnScreen[i3] && !walkerDead[i3]) {
                            if (tileX <= walkerPositions[i3][0] + (tileSize >> 1) + (spriteWidth >> 1) + 10 && tileX > walkerPositions[i3][0] - (tileSize >> 1)
                                    && tileY < walkerPositions[i3][1] + (tileSize >> 1) + (spriteHeight >> 1) && tileY > walkerPositions[i3][1] - (tileSize >> 1)) {
                                walkerDirection[i3] = dirLeft;
                                walkerSteps[i3] = 1;
                            }
                            if (tileX < walkerPositions[i3][0] + (tileSize >> 1) && tileX >= walkerPositions[i3][0] - (tileSize >> 1) - tileSize
                                    && tileY < walkerPositions[i3][1] + (tileSize >> 1) && tileY > walkerPositions[i3][1] - (tileSize >> 1)) {
                                walkerDirection[i3] = dirRight;
                                walkerSteps[i3] = 1;
                            }
                            if (tileX < walkerPositions[i3][0] + (tileSize >> 1) + (spriteWidth >> 1) && tileX > walkerPositions[i3][0] - (tileSize >> 1)
                                    && tileY < walkerPositions[i3][1] + (tileSize >> 1) && tileY >= walkerPositions[i3][1] - (tileSize >> 1) - tileSize + 20) {
                                walkerDirection[i3] = dirDown;
                                walkerSteps[i3] = 1;
                            }
                            if (tileX < walkerPositions[i3][0] + (tileSize >> 1) + (spriteWidth >> 1) && tileX > walkerPositions[i3][0] - (tileSize >> 1)
                                    && tileY <= walkerPositions[i3][1] + (tileSize >> 1) + 70 && tileY > walkerPositions[i3][1] - (tileSize >> 1)) {
                                walkerDirection[i3] = dirUp;
                                walkerSteps[i3] = 1;
                            }
                        }
                    }
                }
                // Crates bounce off solid tiles. A tile on the right or left flips the horizontal
                // half of the diagonal, and one above or below flips the vertical half. The first
                // test stands alone, and the other three form an else-if chain, so at most one of
                // those three applies per tile.
                if (tileSolid) {
                    for (int i3 = 0; i3 < crateCount; i3++) {
                        if (crateOnScreen[i3]) {
                            if (tileX <= crates[i3][0] + (tileSize >> 1) + crateWidth && tileX > crates[i3][0] - (tileSize >> 1)
                                    && tileY < crates[i3][1] + (tileSize >> 1) + crateHeight && tileY > crates[i3][1] - (tileSize >> 1)) {
                                if (crateDirection[i3] == diagDownRight) {
                                    crateDirection[i3] = diagDownLeft;
                                } else if (crateDirection[i3] == diagUpRight) {
                                    crateDirection[i3] = diagUpLeft;
                                }
                            }
                            if (tileX < crates[i3][0] + (tileSize >> 1) && tileX >= crates[i3][0] - (tileSize >> 1) - tileSize
                                    && tileY < crates[i3][1] + (tileSize >> 1) && tileY > crates[i3][1] - (tileSize >> 1)) {
                                if (crateDirection[i3] == diagUpLeft) {
                                    crateDirection[i3] = diagUpRight;
                                } else if (crateDirection[i3] == diagDownLeft) {
                                    crateDirection[i3] = diagDownRight;
                                }
                            } else if (tileX < crates[i3][0] + (tileSize >> 1) + crateWidth && tileX > crates[i3][0] - (tileSize >> 1)
                                    && tileY < crates[i3][1] + (tileSize >> 1) && tileY >= crates[i3][1] - (tileSize >> 1) - tileSize) {
                                if (crateDirection[i3] == diagUpRight) {
                                    crateDirection[i3] = diagDownRight;
                                } else if (crateDirection[i3] == diagUpLeft) {
                                    crateDirection[i3] = diagDownLeft;
                                }
                            } else if (tileX < crates[i3][0] + (tileSize >> 1) + crateWidth && tileX > crates[i3][0] - (tileSize >> 1)
                                    && tileY <= crates[i3][1] + (tileSize >> 1) + crateHeight && tileY > crates[i3][1] - (tileSize >> 1)) {
                                if (crateDirection[i3] == diagDownLeft) {
                                    crateDirection[i3] = diagUpLeft;
                                } else if (crateDirection[i3] == diagDownRight) {
                                    crateDirection[i3] = diagUpRight;
                                }
                            }
                        }
                    }
                }
                // Flyers bounce off solid tiles by the same four box tests and flips as crates,
                // using flyer sizes.
                if (tileSolid) {
                    for (int i3 = 0; i3 < flyerCount; i3++) {
                        if (flyerOnScreen[i3]) {
                            if (tileX <= flyerPositions[i3][0] + (tileSize >> 1) + flyerWidth && tileX > flyerPositions[i3][0] - (tileSize >> 1)
                                    && tileY < flyerPositions[i3][1] + (tileSize >> 1) + flyerHeight && tileY > flyerPositions[i3][1] - (tileSize >> 1)) {
                                if (flyerDirection[i3] == diagDownRight) {
                                    flyerDirection[i3] = diagDownLeft;
                                } else if (flyerDirection[i3] == diagUpRight) {
                                    flyerDirection[i3] = diagUpLeft;
                                }
                            }
                            if (tileX < flyerPositions[i3][0] + (tileSize >> 1) && tileX >= flyerPositions[i3][0] - (tileSize >> 1) - tileSize
                                    && tileY < flyerPositions[i3][1] + (tileSize >> 1) && tileY > flyerPositions[i3][1] - (tileSize >> 1)) {
                                if (flyerDirection[i3] == diagUpLeft) {
                                    flyerDirection[i3] = diagUpRight;
                                } else if (flyerDirection[i3] == diagDownLeft) {
                                    flyerDirection[i3] = diagDownRight;
                                }
                            } else if (tileX < flyerPositions[i3][0] + (tileSize >> 1) + flyerWidth && tileX > flyerPositions[i3][0] - (tileSize >> 1)
                                    && tileY < flyerPositions[i3][1] + (tileSize >> 1) && tileY >= flyerPositions[i3][1] - (tileSize >> 1) - tileSize) {
                                if (flyerDirection[i3] == diagUpRight) {
                                    flyerDirection[i3] = diagDownRight;
                                } else if (flyerDirection[i3] == diagUpLeft) {
                                    flyerDirection[i3] = diagDownLeft;
                                }
                            } else if (tileX < flyerPositions[i3][0] + (tileSize >> 1) + flyerWidth && tileX > flyerPositions[i3][0] - (tileSize >> 1)
                                    && tileY <= flyerPositions[i3][1] + (tileSize >> 1) + flyerHeight && tileY > flyerPositions[i3][1] - (tileSize >> 1)) {
                                if (flyerDirection[i3] == diagDownLeft) {
                                    flyerDirection[i3] = diagUpLeft;
                                } else if (flyerDirection[i3] == diagDownRight) {
                                    flyerDirection[i3] = diagUpRight;
                                }
                            }
                        }
                    }
                }
                if (tileSolid) {
                    // Vertical blocking uses pixel collision. A touching tile more than 20 pixels
                    // below the player's world point (cameraY + playerScreenY) blocks down; one more
                    // than 20 pixels above blocks up.
                    if (BomberDinoGame.dikiSprite.collidesWith(BomberDinoGame.tilesSprite)) {
                        tileDeltaX = tileX - playerScreenX - cameraX;
                        tileDeltaY = tileY - playerScreenY - cameraY;
                        if (tileDeltaY > 20) {
                            blockedDown = true;
                            if (BomberDinoGame.aimDown) {
                                blockedTileY = tileY;
                            }
                        }
                        if (tileDeltaY < -20) {
                            blockedUp = true;
                            if (BomberDinoGame.aimUp) {
                                blockedTileY = tileY;
                            }
                        }
                    }
                    // Horizontal blocking uses a box test within one tile of the player's world
                    // point (cameraX + playerScreenX, cameraY + playerScreenY).
                    if (tileX <= playerScreenX + cameraX + tileSize && tileX > playerScreenX + cameraX - tileSize
                            && tileY < playerScreenY + cameraY + tileSize && tileY > playerScreenY + cameraY - tileSize + moveSpeed) {
                        blockedRight = true;
                        if (BomberDinoGame.aimRight) {
                            blockedTileX = tileX;
                        }
                    }
                    if (tileX < playerScreenX + cameraX + tileSize && tileX >= playerScreenX + cameraX - tileSize
                            && tileY < playerScreenY + cameraY + tileSize && tileY > playerScreenY + cameraY - tileSize + moveSpeed) {
                        blockedLeft = true;
                        if (BomberDinoGame.aimLeft) {
                            blockedTileX = tileX;
                        }
                    }
                    // A tile can satisfy both horizontal boxes. Then its screen x relative to
                    // playerScreenX decides the side, and the flag for the other side is cleared.
                    if (blockedRight && blockedLeft) {
                        if (BomberDinoGame.tilesSprite.getX() > playerScreenX) {
                            blockedLeft = false;
                        }
                        if (BomberDinoGame.tilesSprite.getX() < playerScreenX) {
                            blockedRight = false;
                        }
                    }
                }
                // An item tile within one tile of the player's world point raises its counter by
                // one. tileHit then makes the rewrite below turn it into floor in this same pass,
                // so each item is taken once.
                if (currentTile == tileEggItem && tileX < playerScreenX + cameraX + tileSize && tileX > playerScreenX + cameraX - tileSize
                        && tileY <= playerScreenY + cameraY + tileSize && tileY > playerScreenY + cameraY - tileSize) {
                    eggCapacity++;
                    tileHit = true;
                    playItemSound();
                } else if (currentTile == tilePowerItem && tileX < playerScreenX + cameraX + tileSize && tileX > playerScreenX + cameraX - tileSize
                        && tileY <= playerScreenY + cameraY + tileSize && tileY > playerScreenY + cameraY - tileSize) {
                    blastPower++;
                    tileHit = true;
                    playItemSound();
                } else if (currentTile == tileLifeItem && tileX < playerScreenX + cameraX + tileSize && tileX > playerScreenX + cameraX - tileSize
                        && tileY <= playerScreenY + cameraY + tileSize && tileY > playerScreenY + cameraY - tileSize) {
                    lives++;
                    tileHit = true;
                    playItemSound();
                }
                // A blast arm stops at a solid tile within its current reach on its own row or
                // column. For example, an egg at x 680 with blastRight 2 catches the tiles at x
                // 680, 720 and 760 in the egg's row. This test is skipped when no blast was drawn
                // on the previous frame.
                if (tileSolid && blastsActive) {
                    for (int i3 = 0; i3 < 20; i3++) {
                        if (blastActive[i3] && !eggActive[i3]) {
                            if (tileSolid && tileX < eggX[i3] + tileSize + tileSize * blastRight[i3] && tileX > eggX[i3] - tileSize && tileY < eggY[i3] + tileSize
                                    && tileY > eggY[i3] - tileSize) {
                                tileHit = true;
                                blastRightStopped[i3] = true;
                            }
                            if (tileSolid && tileX < eggX[i3] + tileSize && tileX > eggX[i3] - tileSize - tileSize * blastLeft[i3] && tileY < eggY[i3] + tileSize
                                    && tileY > eggY[i3] - tileSize) {
                                tileHit = true;
                                blastLeftStopped[i3] = true;
                            }
                            if (tileSolid && tileX < eggX[i3] + tileSize && tileX > eggX[i3] - tileSize && tileY < eggY[i3] + tileSize
                                    && tileY > eggY[i3] - tileSize - tileSize * blastUp[i3]) {
                                tileHit = true;
                                blastUpStopped[i3] = true;
                            }
                            if (tileSolid && tileX < eggX[i3] + tileSize && tileX > eggX[i3] - tileSize && tileY < eggY[i3] + tileSize + tileSize * blastDown[i3]
                                    && tileY > eggY[i3] - tileSize) {
                                tileHit = true;
                                blastDownStopped[i3] = true;
                            }
                        }
                    }
                }
                // Replace the hit tile and fix up the shadows of its neighbours
                if (tileHit) {
                    tileHit = false;
                    // tileCursor - 1 is this tile, because the cursor was already advanced; adding
                    // mapColumns gives the tile below and subtracting it gives the tile above. A
                    // destroyed block turns into rubble, and the tile below loses its shadow. The
                    // rubble takes a shadowed form if the tile above is a block, wall or item
                    // block. Item blocks then go on to the item rewrites below.
                    if (currentTile == tileBlock || currentTile == tileEggBlock || currentTile == tilePowerBlock || currentTile == tileLifeBlock) {
                        tileMap[tileCursor + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileRubble;
                        if (tileMap[tileCursor + mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] == tileRubbleShadow) {
                            tileMap[tileCursor + mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileRubble;
                        }
                        if (tileMap[tileCursor + mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] == tileShadowFloor) {
                            tileMap[tileCursor + mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileOpenFloor;
                        }
                        if (tileMap[tileCursor - mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] == tileBlock) {
                            tileMap[tileCursor + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileRubbleShadow;
                        }
                        if (tileMap[tileCursor - mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] == tileWall) {
                            tileMap[tileCursor + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileItemShadow;
                        }
                        if (tileMap[tileCursor - mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] == tileEggBlock) {
                            tileMap[tileCursor + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileItemShadow;
                        }
                        if (tileMap[tileCursor - mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] == tilePowerBlock) {
                            tileMap[tileCursor + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileItemShadow;
                        }
                        if (tileMap[tileCursor - mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] == tileLifeBlock) {
                            tileMap[tileCursor + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileItemShadow;
                        }
                    }
                    // A taken item becomes open floor, or shadowed floor when the tile above is a
                    // block or wall.
                    if (currentTile == tileEggItem || currentTile == tilePowerItem || currentTile == tileLifeItem) {
                        tileMap[tileCursor + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileOpenFloor;
                        if (tileMap[tileCursor - mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] == tileBlock
                                || tileMap[tileCursor - mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] == tileWall) {
                            tileMap[tileCursor + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileShadowFloor;
                        }
                    }
                    // A destroyed item block becomes its item tile, and an item shadow below it
                    // becomes open floor.
                    if (currentTile == tileEggBlock) {
                        tileMap[tileCursor + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileEggItem;
                        if (tileMap[tileCursor + mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] == tileItemShadow) {
                            tileMap[tileCursor + mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileOpenFloor;
                        }
                    }
                    if (currentTile == tilePowerBlock) {
                        tileMap[tileCursor + (tileCamX - 6) + tileCamY * mapColumns - 1] = tilePowerItem;
                        if (tileMap[tileCursor + mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] == tileItemShadow) {
                            tileMap[tileCursor + mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileOpenFloor;
                        }
                    }
                    if (currentTile == tileLifeBlock) {
                        tileMap[tileCursor + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileLifeItem;
                        if (tileMap[tileCursor + mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] == tileItemShadow) {
                            tileMap[tileCursor + mapColumns + (tileCamX - 6) + tileCamY * mapColumns - 1] = tileOpenFloor;
                        }
                    }
                }
            }
            // Completes the row's advance of mapColumns so the next row reads the next map row.
            tileCursor += tileCamX;
        }
        // Reset so the next frame's scan starts from the top of its window.
        tileCursor = 0;
    }

    private static void renderSprites(DrawTarget draw) {
        // Draw sprites band by band so lower ones overlap upper ones
        for (int band = 0; band < 320 / depthStep + 1; band++) {
            // For each band the inner loop tries index i2 against every kind's count, so each
            // sprite is painted in the band computed for it this frame. That makes 65 bands times
            // 64 indices, a fixed 4160 iterations.
            for (int i2 = 0; i2 < 320 / depthStep; i2++) {
                if (i2 < walkerCount && walkerOnScreen[i2] && !walkerDead[i2] && walkerDepth[i2] == band) {
                    BomberDinoGame.parkSprites[i2].paint(draw);
                }
                if (i2 < crateCount && crateOnScreen[i2] && crateHitPoints[i2] > 0 && crateDepth[i2] == band && !crateBlinkHidden[i2]) {
                    BomberDinoGame.triceratopsSprites[i2].paint(draw);
                }
                if (i2 < flyerCount && flyerOnScreen[i2] && flyerHitPoints[i2] > 0 && flyerDepth[i2] == band && !flyerBlinkHidden[i2]) {
                    BomberDinoGame.tyrannoSprites[i2].paint(draw);
                }
                if (i2 < eggCapacity && eggDepth[i2] == band && eggActive[i2]) {
                    BomberDinoGame.eggSprites[i2].paint(draw);
                }
                if (projectileActive && projectileDepth == band) {
                    draw.drawImage(BomberDinoGame.spitImage, projectileX - cameraX + (spriteWidth >> 1), projectileY - cameraY + (spriteHeight >> 1), 17);
                }
                // One brotherSprite serves all brothers, so its frame and position are set again
                // just before each paint.
                if (i2 < brotherCount && brotherOnScreen[i2] && !brotherRescued[i2] && brotherDepth[i2] == band) {
                    BomberDinoGame.brotherSprite.setFrame(brotherFrame + brotherRowArr[i2]);
                    BomberDinoGame.brotherSprite.setPosition(brotherPositions[i2][0] - cameraX, brotherPositions[i2][1] - cameraY);
                    BomberDinoGame.brotherSprite.paint(draw);
                }
            }
        }
        // The player is painted after every band, so it is drawn over all other sprites. It is
        // skipped while blinking, once lives are 0, and after the level is won, when
        // drawLevelComplete paints it instead.
        if (!blinkHidden && lives > 0 && !levelWon) {
            BomberDinoGame.dikiSprite.paint(draw);
        }
    }

    /**
     * Draws the HUD frame and counters for free eggs, lives and rescued brothers, plus the
     * blast-power indicator. On touch devices it also draws the fire button, the direction arrows
     * on the first level and the virtual joystick.
     */
    private static void drawHud(DrawTarget draw) {
        if (!BomberDinoGame.touchscreenDevice) {
            draw.drawImage(BomberDinoGame.borderGameImage, 0, 0, 0);
            FontRenderer.drawText(draw, 1, "X" + (eggCapacity - eggsPlaced), 25, 50, -4, 20, -1);
            FontRenderer.drawText(draw, 1, "X" + lives, 400, 50, -4, 20, -1);
            FontRenderer.drawText(draw, 1, brothersRescued + "/" + brotherTotal, screenCenterX, 50, -4, 17, -1);
        } else {
            draw.drawImage(BomberDinoGame.touchBorderImage, 0, 0, 0);
            FontRenderer.drawText(draw, 1, "X" + (eggCapacity - eggsPlaced), Layout.hudEggsX, 50, -4, 17, -1);
            FontRenderer.drawText(draw, 1, brothersRescued + "/" + brotherTotal, Layout.hudRescuedX, 50, -4, 17, -1);
            FontRenderer.drawText(draw, 1, "X" + lives, Layout.hudLivesX, 50, -4, 17, -1);
        }
        // The cap of 4 keeps the indicator frame in 0 to 3. Because blastPower itself is changed,
        // the cap also limits blast reach in renderBooms from then on.
        if (blastPower > 4) {
            blastPower = 4;
        }
        BomberDinoGame.eggWifiSprite.setFrame(blastPower - 1);
        BomberDinoGame.eggWifiSprite.setPosition(0, 50 - BomberDinoGame.eggWifiHeight);
        BomberDinoGame.eggWifiSprite.paint(draw);
        if (BomberDinoGame.touchscreenDevice) {
            if (!paused && !levelWon && !gameOver) {
                // The fire button shows frame 1 while touchState is 2 or 3 or no egg is free, and
                // frame 0 otherwise.
                if (BomberDinoGame.touchState != 3 && BomberDinoGame.touchState != 2 && eggCapacity - eggsPlaced != 0) {
                    BomberDinoGame.eggFireSprite.setFrame(0);
                } else {
                    BomberDinoGame.eggFireSprite.setFrame(1);
                }
                BomberDinoGame.eggFireSprite.setPosition(480 - BomberDinoGame.eggFireFrameW, 320 - BomberDinoGame.eggFireFrameH);
                BomberDinoGame.eggFireSprite.paint(draw);
            }
            // Direction hints on the first level
            if (BomberDinoGame.levelIndex == 0 && Layout.controlScheme == 0) {
                if (BomberDinoGame.aimUp && !BomberDinoGame.aimRight && !BomberDinoGame.aimLeft) {
                    BomberDinoGame.flechasSprite.setFrame(0);
                    BomberDinoGame.flechasSprite.setPosition(playerScreenX + 0, playerScreenY + 0 - 50);
                    BomberDinoGame.flechasSprite.paint(draw);
                }
                if (BomberDinoGame.aimUp && BomberDinoGame.aimRight) {
                    BomberDinoGame.flechasSprite.setFrame(1);
                    BomberDinoGame.flechasSprite.setPosition(playerScreenX + 0 + 30, playerScreenY + 0 - 30);
                    BomberDinoGame.flechasSprite.paint(draw);
                }
                if (BomberDinoGame.aimRight && !BomberDinoGame.aimUp && !BomberDinoGame.aimDown) {
                    BomberDinoGame.flechasSpriteB.setFrame(0);
                    BomberDinoGame.flechasSpriteB.setPosition(playerScreenX + 0 + 50, playerScreenY + 0);
                    BomberDinoGame.flechasSpriteB.paint(draw);
                }
                if (BomberDinoGame.aimRight && BomberDinoGame.aimDown) {
                    BomberDinoGame.flechasSpriteB.setFrame(1);
                    BomberDinoGame.flechasSpriteB.setPosition(playerScreenX + 0 + 30, playerScreenY + 0 + 30);
                    BomberDinoGame.flechasSpriteB.paint(draw);
                }
                if (BomberDinoGame.aimDown && !BomberDinoGame.aimRight && !BomberDinoGame.aimLeft) {
                    BomberDinoGame.flechasSpriteC.setFrame(0);
                    BomberDinoGame.flechasSpriteC.setPosition(playerScreenX + 0, playerScreenY + 0 + 50);
                    BomberDinoGame.flechasSpriteC.paint(draw);
                }
                if (BomberDinoGame.aimLeft && BomberDinoGame.aimDown) {
                    BomberDinoGame.flechasSpriteC.setFrame(1);
                    BomberDinoGame.flechasSpriteC.setPosition(playerScreenX + 0 - 30, playerScreenY + 0 + 30);
                    BomberDinoGame.flechasSpriteC.paint(draw);
                }
                if (BomberDinoGame.aimLeft && !BomberDinoGame.aimDown && !BomberDinoGame.aimUp) {
                    BomberDinoGame.flechasSpriteD.setFrame(0);
                    BomberDinoGame.flechasSpriteD.setPosition(playerScreenX + 0 - 50, playerScreenY + 0);
                    BomberDinoGame.flechasSpriteD.paint(draw);
                }
                if (BomberDinoGame.aimLeft && BomberDinoGame.aimUp) {
                    BomberDinoGame.flechasSpriteD.setFrame(1);
                    BomberDinoGame.flechasSpriteD.setPosition(playerScreenX + 0 - 30, playerScreenY + 0 - 30);
                    BomberDinoGame.flechasSpriteD.paint(draw);
                }
            }
            // Virtual joystick: the knob follows the touch point up to the base radius
            if (Layout.controlScheme == 1 && BomberDinoGame.touchState != 1) {
                draw.drawImage(BomberDinoGame.padCircleImage, BomberDinoGame.touchOriginX, BomberDinoGame.touchOriginY, 3);
                // Distance from the base to the touch point, scaled by 10 to compare with padRadius *
                // 10 below.
                joystickDistance = (FixedMath.sqrt(((BomberDinoGame.touchX - BomberDinoGame.touchOriginX) * (BomberDinoGame.touchX - BomberDinoGame.touchOriginX)
                        + (BomberDinoGame.touchY - BomberDinoGame.touchOriginY) * (BomberDinoGame.touchY - BomberDinoGame.touchOriginY)) << 10) >> 10) * 10;
                joystickAngle = TrigTable.vectorAngle(BomberDinoGame.touchX, BomberDinoGame.touchY, BomberDinoGame.touchOriginX, BomberDinoGame.touchOriginY);
                // With no direction held the knob rests at the base centre. Inside the radius it
                // follows the finger. For example, a touch 30 pixels away with padRadius 50
                // compares 300 with 500, so the knob goes to the touch point.
                if (!BomberDinoGame.aimRight && !BomberDinoGame.aimLeft && !BomberDinoGame.aimUp && !BomberDinoGame.aimDown) {
                    BomberDinoGame.knobX = BomberDinoGame.touchOriginX;
                    BomberDinoGame.knobY = BomberDinoGame.touchOriginY;
                } else if (joystickDistance < padRadius * 10) {
                    BomberDinoGame.knobX = BomberDinoGame.touchX;
                    BomberDinoGame.knobY = BomberDinoGame.touchY;
                } else if (BomberDinoGame.touchX > BomberDinoGame.touchOriginX) {
                    // Beyond the radius the knob sits on the base's edge. cos and sin are
                    // 1024-scaled, so padRadius 50 with cos 512 gives 50 * 512 >> 10 = 25 pixels. The
                    // sign follows which side of the base the touch is on.
                    BomberDinoGame.knobX = BomberDinoGame.touchOriginX + (padRadius * (int) TrigTable.cos(joystickAngle) >> 10);
                    BomberDinoGame.knobY = BomberDinoGame.touchOriginY + (padRadius * (int) TrigTable.sin(joystickAngle) >> 10);
                } else {
                    BomberDinoGame.knobX = BomberDinoGame.touchOriginX - (padRadius * (int) TrigTable.cos(joystickAngle) >> 10);
                    BomberDinoGame.knobY = BomberDinoGame.touchOriginY - (padRadius * (int) TrigTable.sin(joystickAngle) >> 10);
                }
                draw.drawImage(BomberDinoGame.padBallImage, BomberDinoGame.knobX, BomberDinoGame.knobY, 3);
            }
        }
    }

    /**
     * Draws three entries at menuY + 60, + 120 and + 180: a button label, the sound on or off text
     * chosen by soundOn, and a menu text. The entry at BomberDinoGame.menuSelection gets walking
     * dinos beside it and style 387, and the others use style 3. The dinos' width argument is the
     * text length times 15 / 2.
     */
    private static void drawPauseMenu(DrawTarget draw) {
        draw.setColor(28, 52, 15);
        draw.fillBand(0, 320);
        if (BomberDinoGame.menuSelection == 0) {
            BomberDinoGame.drawWalkingDinos(draw, screenCenterX - 12, menuY + 60 - 16, Texts.buttonLabels[5][Layout.language].length() * 15 / 2);
            FontRenderer.drawText(draw, 1, Texts.buttonLabels[5][Layout.language], screenCenterX, menuY + 60, -4, 387, -1);
            if (BomberDinoGame.soundOn) {
                FontRenderer.drawText(draw, 1, Texts.optionTexts[1][Layout.language], screenCenterX, menuY + 120, -4, 3, -1);
            } else {
                FontRenderer.drawText(draw, 1, Texts.optionTexts[2][Layout.language], screenCenterX, menuY + 120, -4, 3, -1);
            }
            FontRenderer.drawText(draw, 1, Texts.menuTexts[5][Layout.language], screenCenterX, menuY + 180, -4, 3, -1);
        } else if (BomberDinoGame.menuSelection == 1) {
            FontRenderer.drawText(draw, 1, Texts.buttonLabels[5][Layout.language], screenCenterX, menuY + 60, -4, 3, -1);
            if (BomberDinoGame.soundOn) {
                BomberDinoGame.drawWalkingDinos(draw, screenCenterX - 12, menuY + 120 - 16, Texts.optionTexts[1][Layout.language].length() * 15 / 2);
                FontRenderer.drawText(draw, 1, Texts.optionTexts[1][Layout.language], screenCenterX, menuY + 120, -4, 387, -1);
            } else {
                BomberDinoGame.drawWalkingDinos(draw, screenCenterX - 12, menuY + 120 - 16, Texts.optionTexts[2][Layout.language].length() * 15 / 2);
                FontRenderer.drawText(draw, 1, Texts.optionTexts[2][Layout.language], screenCenterX, menuY + 120, -4, 387, -1);
            }
            FontRenderer.drawText(draw, 1, Texts.menuTexts[5][Layout.language], screenCenterX, menuY + 180, -4, 3, -1);
        } else if (BomberDinoGame.menuSelection == 2) {
            FontRenderer.drawText(draw, 1, Texts.buttonLabels[5][Layout.language], screenCenterX, menuY + 60, -4, 3, -1);
            if (BomberDinoGame.soundOn) {
                FontRenderer.drawText(draw, 1, Texts.optionTexts[1][Layout.language], screenCenterX, menuY + 120, -4, 3, -1);
            } else {
                FontRenderer.drawText(draw, 1, Texts.optionTexts[2][Layout.language], screenCenterX, menuY + 120, -4, 3, -1);
            }
            BomberDinoGame.drawWalkingDinos(draw, screenCenterX - 12, menuY + 180 - 16, Texts.menuTexts[5][Layout.language].length() * 15 / 2);
            FontRenderer.drawText(draw, 1, Texts.menuTexts[5][Layout.language], screenCenterX, menuY + 180, -4, 387, -1);
        }
    }

    /**
     * Draws the two confirmation choices at y positions Layout.buttonCenterX and
     * Layout.buttonRightX. The highlight follows menuSelection, as in the pause menu.
     */
    private static void drawExitConfirm(DrawTarget draw) {
        draw.setColor(28, 52, 15);
        draw.fillBand(0, 320);
        if (BomberDinoGame.menuSelection == 0) {
            BomberDinoGame.drawWalkingDinos(draw, screenCenterX - 12, Layout.buttonCenterX - 16, Texts.confirmTexts[1][Layout.language].length() * 15 / 2);
            FontRenderer.drawText(draw, 1, Texts.confirmTexts[1][Layout.language], screenCenterX, Layout.buttonCenterX, -4, 387, -1);
            FontRenderer.drawText(draw, 1, Texts.confirmTexts[2][Layout.language], screenCenterX, Layout.buttonRightX, -4, 3, -1);
        } else if (BomberDinoGame.menuSelection == 1) {
            FontRenderer.drawText(draw, 1, Texts.confirmTexts[1][Layout.language], screenCenterX, Layout.buttonCenterX, -4, 3, -1);
            BomberDinoGame.drawWalkingDinos(draw, screenCenterX - 12, Layout.buttonRightX - 16, Texts.confirmTexts[2][Layout.language].length() * 15 / 2);
            FontRenderer.drawText(draw, 1, Texts.confirmTexts[2][Layout.language], screenCenterX, Layout.buttonRightX, -4, 387, -1);
        }
    }

    /**
     * Draws each active blast as a centre piece and four arms. Each arm grows one tile per frame
     * up to blastPower or until renderMap marks it stopped. A blast hurts the player only on its
     * first frame and hits walkers, crates and flyers on contact. It requests the boom sound,
     * advances the animation and, at frame 6, clears the slot's arm data for reuse. blastsActive
     * tells the next renderMap scan whether any blast exists.
     */
    private static void renderBooms(DrawTarget draw) {
        blastsActive = false;
        for (int i1 = 0; i1 < 20; i1++) {
            if (blastActive[i1] && !eggActive[i1]) {
                blastsActive = true;
                if (blastLength[i1] < blastPower) {
                    blastLength[i1]++;
                }
                BomberDinoGame.explosionSprite.setPosition(eggX[i1] - cameraX, eggY[i1] - cameraY);
                BomberDinoGame.explosionSprite.setFrame(blastFrame[i1]);
                BomberDinoGame.explosionSprite.paint(draw);
                // Only blastFrame 0 can hurt the player, and blastFrame reaches 1 at the end of
                // this same pass, so each blast hurts at most once.
                if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.dikiSprite) && hitTimer == 0 && blastFrame[i1] == 0) {
                    hitTimer = 1;
                    lives--;
                    knockDown = true;
                    animFrame = 18;
                    facingFrame = 0;
                    canMove = false;
                }
                // Left arm
                if (blastLeft[i1] < blastPower && !blastLeftStopped[i1]) {
                    blastLeft[i1]++;
                }
                // Segments are drawn back from the arm tip, one per i2. For example, blastLeft 2
                // with blastLength 2 draws pieces 2 tiles and 1 tile left of the egg.
                for (int i2 = 0; i2 < blastLength[i1]; i2++) {
                    BomberDinoGame.explosionSprite.setPosition(eggX[i1] - cameraX - tileSize * blastLeft[i1] + tileSize * i2, eggY[i1] - cameraY);
                    BomberDinoGame.explosionSprite.setFrame(blastFrame[i1]);
                    BomberDinoGame.explosionSprite.paint(draw);
                    if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.dikiSprite) && hitTimer == 0 && blastFrame[i1] == 0) {
                        hitTimer = 1;
                        lives--;
                        knockLeft = true;
                        animFrame = 18;
                        facingFrame = 0;
                        canMove = false;
                    }
                    // Any touch kills a walker outright. Crates and flyers lose one hit point per
                    // touch and then ignore blasts until their hit timer returns to 0.
                    for (int i3 = 0; i3 < walkerCount; i3++) {
                        if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.parkSprites[i3])) {
                            walkerDead[i3] = true;
                        }
                    }
                    for (int i3 = 0; i3 < crateCount; i3++) {
                        if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.triceratopsSprites[i3]) && crateHitTimer[i3] == 0 && crateHitPoints[i3] > 0) {
                            crateHitTimer[i3] = 1;
                            crateHitPoints[i3]--;
                        }
                    }
                    for (int i3 = 0; i3 < flyerCount; i3++) {
                        if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.tyrannoSprites[i3]) && flyerHitTimer[i3] == 0 && flyerHitPoints[i3] > 0) {
                            flyerHitTimer[i3] = 1;
                            flyerHitPoints[i3]--;
                        }
                    }
                }
                // Right arm
                if (blastRight[i1] < blastPower && !blastRightStopped[i1]) {
                    blastRight[i1]++;
                }
                for (int i2 = 0; i2 < blastLength[i1]; i2++) {
                    BomberDinoGame.explosionSprite.setPosition(eggX[i1] - cameraX + tileSize * blastRight[i1] - tileSize * i2, eggY[i1] - cameraY);
                    BomberDinoGame.explosionSprite.setFrame(blastFrame[i1]);
                    BomberDinoGame.explosionSprite.paint(draw);
                    if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.dikiSprite) && hitTimer == 0 && blastFrame[i1] == 0) {
                        hitTimer = 1;
                        lives--;
                        knockRight = true;
                        animFrame = 18;
                        facingFrame = 0;
                        canMove = false;
                    }
                    for (int i3 = 0; i3 < walkerCount; i3++) {
                        if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.parkSprites[i3])) {
                            walkerDead[i3] = true;
                        }
                    }
                    for (int i3 = 0; i3 < crateCount; i3++) {
                        if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.triceratopsSprites[i3]) && crateHitTimer[i3] == 0 && crateHitPoints[i3] > 0) {
                            crateHitTimer[i3] = 1;
                            crateHitPoints[i3]--;
                        }
                    }
                    for (int i3 = 0; i3 < flyerCount; i3++) {
                        if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.tyrannoSprites[i3]) && flyerHitTimer[i3] == 0 && flyerHitPoints[i3] > 0) {
                            flyerHitTimer[i3] = 1;
                            flyerHitPoints[i3]--;
                        }
                    }
                }
                // Upper arm
                if (blastUp[i1] < blastPower && !blastUpStopped[i1]) {
                    blastUp[i1]++;
                }
                for (int i2 = 0; i2 < blastLength[i1]; i2++) {
                    BomberDinoGame.explosionSprite.setPosition(eggX[i1] - cameraX, eggY[i1] - cameraY - tileSize * blastUp[i1] + tileSize * i2);
                    BomberDinoGame.explosionSprite.setFrame(blastFrame[i1]);
                    BomberDinoGame.explosionSprite.paint(draw);
                    if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.dikiSprite) && hitTimer == 0 && blastFrame[i1] == 0) {
                        hitTimer = 1;
                        lives--;
                        knockUp = true;
                        animFrame = 18;
                        facingFrame = 0;
                        canMove = false;
                    }
                    for (int i3 = 0; i3 < walkerCount; i3++) {
                        if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.parkSprites[i3])) {
                            walkerDead[i3] = true;
                        }
                    }
                    for (int i3 = 0; i3 < crateCount; i3++) {
                        if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.triceratopsSprites[i3]) && crateHitTimer[i3] == 0 && crateHitPoints[i3] > 0) {
                            crateHitTimer[i3] = 1;
                            crateHitPoints[i3]--;
                        }
                    }
                    for (int i3 = 0; i3 < flyerCount; i3++) {
                        if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.tyrannoSprites[i3]) && flyerHitTimer[i3] == 0 && flyerHitPoints[i3] > 0) {
                            flyerHitTimer[i3] = 1;
                            flyerHitPoints[i3]--;
                        }
                    }
                }
                // Lower arm
                if (blastDown[i1] < blastPower && !blastDownStopped[i1]) {
                    blastDown[i1]++;
                }
                for (int i2 = 0; i2 < blastLength[i1]; i2++) {
                    BomberDinoGame.explosionSprite.setPosition(eggX[i1] - cameraX, eggY[i1] - cameraY + tileSize * blastDown[i1] - tileSize * i2);
                    BomberDinoGame.explosionSprite.setFrame(blastFrame[i1]);
                    BomberDinoGame.explosionSprite.paint(draw);
                    if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.dikiSprite) && hitTimer == 0 && blastFrame[i1] == 0) {
                        hitTimer = 1;
                        lives--;
                        knockDown = true;
                        animFrame = 18;
                        facingFrame = 0;
                        canMove = false;
                    }
                    for (int i3 = 0; i3 < walkerCount; i3++) {
                        if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.parkSprites[i3])) {
                            walkerDead[i3] = true;
                        }
                    }
                    for (int i3 = 0; i3 < crateCount; i3++) {
                        if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.triceratopsSprites[i3]) && crateHitTimer[i3] == 0 && crateHitPoints[i3] > 0) {
                            crateHitTimer[i3] = 1;
                            crateHitPoints[i3]--;
                        }
                    }
                    for (int i3 = 0; i3 < flyerCount; i3++) {
                        if (BomberDinoGame.explosionSprite.collidesWith(BomberDinoGame.tyrannoSprites[i3]) && flyerHitTimer[i3] == 0 && flyerHitPoints[i3] > 0) {
                            flyerHitTimer[i3] = 1;
                            flyerHitPoints[i3]--;
                        }
                    }
                }
                // On the first frame the sound is requested and blastFrame jumps to 1. It also
                // steps whenever pulseTick is 0, so one frame can take it from 0 to 2.
                if (blastFrame[i1] == 0) {
                    BomberDinoGame.fxStarted = false;
                    BomberDinoGame.boomPending = true;
                    System.out.println("Activando BOOM en Game");
                    blastFrame[i1]++;
                }
                if (BomberDinoGame.pulseTick == 0) {
                    blastFrame[i1]++;
                }
                // At frame 6 the blast ends, and its arm reaches and stopped flags are cleared so
                // the next egg in this slot starts fresh.
                if (blastFrame[i1] == 6) {
                    blastActive[i1] = false;
                    blastFrame[i1] = 0;
                    blastRight[i1] = 0;
                    blastRightStopped[i1] = false;
                    blastLeftStopped[i1] = false;
                    blastUpStopped[i1] = false;
                    blastDownStopped[i1] = false;
                    blastUp[i1] = 0;
                    blastLeft[i1] = 0;
                    blastDown[i1] = 0;
                }
            }
        }
    }

    /**
     * Fades in the two intro texts by raising the shared fadeAlpha by 10 per frame until it
     * reaches at least 250. After 15 - difficulty pulse ticks it ends the intro, gives control to
     * the player and leaves fadeAlpha at 255.
     */
    private static void drawIntro(DrawTarget draw) {
        if (!introDone) {
            if (BomberDinoGame.fadeAlpha < 250) {
                BomberDinoGame.fadeAlpha += 10;
            }
            draw.setAlpha(BomberDinoGame.fadeAlpha);
            FontRenderer.drawText(draw, 1, Texts.gameTexts[0][Layout.language], playerScreenX, playerScreenY, -4, 387, -1);
            FontRenderer.drawText(draw, 1, Texts.gameTexts[1][Layout.language], playerScreenX, playerScreenY + 50, -4, 387, -1);
            if (BomberDinoGame.pulseTick == 0) {
                introTimer++;
            }
            if (introTimer == 15 - Layout.difficulty) {
                introTimer = 0;
                introDone = true;
                canMove = true;
                BomberDinoGame.fadeAlpha = 255;
            }
        }
    }

    /**
     * Runs on every frame once all brothers are rescued. On the first call it clears eggs and
     * blasts, stops the music, flags the win transition and rewrites the level record with the
     * next level's name. Every call then draws the win screen with blinking text. levelWon, set
     * here, stops enemy movement and keeps renderSprites from painting the player.
     */
    private static void drawLevelComplete(DrawTarget draw) {
        canMove = false;
        if (!levelWon) {
            for (int i1 = 0; i1 < 20; i1++) {
                blastActive[i1] = false;
                eggActive[i1] = false;
            }
        }
        if (!levelWon) {
            BomberDinoGame.currentMusic = null;
            BomberDinoGame.sfxFinished = false;
            BomberDinoGame.winPending = true;
            BomberDinoGame.stopMusic();
            System.out.println("Activando WINNER en Game");
            BomberDinoGame.levelTransition = true;
            // Unlock the next level
            if (BomberDinoGame.levelIndex == 0) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level12");
            } else if (BomberDinoGame.levelIndex == 1) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level13");
            } else if (BomberDinoGame.levelIndex == 2) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level14");
            } else if (BomberDinoGame.levelIndex == 3) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level15");
            } else if (BomberDinoGame.levelIndex == 4) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level21");
            } else if (BomberDinoGame.levelIndex == 5) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level22");
            } else if (BomberDinoGame.levelIndex == 6) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level23");
            } else if (BomberDinoGame.levelIndex == 7) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level24");
            } else if (BomberDinoGame.levelIndex == 8) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level25");
            } else if (BomberDinoGame.levelIndex == 9) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level31");
            } else if (BomberDinoGame.levelIndex == 10) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level32");
            } else if (BomberDinoGame.levelIndex == 11) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level33");
            } else if (BomberDinoGame.levelIndex == 12) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level34");
            } else if (BomberDinoGame.levelIndex == 13) {
                BomberDinoGame.loadLevelRecord();
                BomberDinoGame.deleteLevelRecord();
                BomberDinoGame.writeLevelRecord("level35");
            }
        }
        levelWon = true;
        blinkHidden = false;
        BomberDinoGame.dikiSprite.setFrame(17);
        TileBackground.drawTiledBackground(draw, BomberDinoGame.shadowImage);
        // The two styles, 387 and 131, alternate on every call.
        if (!winBlink) {
            FontRenderer.drawText(draw, 1, Texts.gameTexts[3][Layout.language], screenCenterX, screenCenterY - playerHeight, -4, 387, -1);
            winBlink = true;
        } else {
            FontRenderer.drawText(draw, 1, Texts.gameTexts[3][Layout.language], screenCenterX, screenCenterY - playerHeight, -4, 131, -1);
            winBlink = false;
        }
        BomberDinoGame.dikiSprite.paint(draw);
        BomberDinoGame.drawLabelMiddle(draw);
    }
}
