/*
 * Holds global game settings and screen positions as static fields: language, pressed and
 * highlighted menu entries (both starting at 3), speeds, control scheme, HUD x positions, drag
 * threshold and difficulty. The menu and button x positions derive from BomberDinoGame.centerY and
 * blockSize; menuLeftX equals buttonLeftX and menuCenterX equals buttonCenterX.
 */
package com.renrolia.bomberdino;

public final class Layout {
    public static byte language = 0;
    public static byte pressedIndex = 3;
    public static byte highlightIndex = 3;

    /**
     * Read once when Layout is first used. Example: centerY 240, blockSize 80 give menuLeftX
     * 160, menuRightX 320, buttonRightX 300, buttonWideX 360.
     */
    public final static int
        menuLeftX = BomberDinoGame.centerY - BomberDinoGame.blockSize,
        menuCenterX = BomberDinoGame.centerY,
        menuRightX = BomberDinoGame.centerY + BomberDinoGame.blockSize,
        buttonLeftX = BomberDinoGame.centerY - BomberDinoGame.blockSize,
        buttonCenterX = BomberDinoGame.centerY,
        buttonRightX = BomberDinoGame.centerY + BomberDinoGame.blockSize - (BomberDinoGame.blockSize >> 2),
        buttonWideX = BomberDinoGame.centerY + (BomberDinoGame.blockSize << 1) - (BomberDinoGame.blockSize >> 2) - (BomberDinoGame.blockSize >> 2);

    public static byte baseSpeed = 8;
    public static byte controlScheme = 1;
    public static int hudRescuedX = 180;
    public static int hudLivesX = 310;
    public static int hudEggsX = 23;
    public static final byte initialAnimSpeed = 2;
    public static int dragThreshold = 20;
    public static int difficulty = 2;
}
