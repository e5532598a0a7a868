package com.renrolia.bomberdino;

public final class Layout {
    public static byte defaultAlign = 0;
    public static byte pressedIndex = 3;
    public static byte highlightIndex = 2;

    /**
     * Read once when Layout is first used. Example: centerY 240, columnOffset 80 give menuLeftX
     * 160, menuRightX 320, buttonRightX 300, buttonWideX 360.
     */
    public final static int
        menuLeftX = BomberDinoGame.centerY - BomberDinoGame.columnOffset,
        menuCenterX = BomberDinoGame.centerY,
        menuRightX = BomberDinoGame.centerY + BomberDinoGame.columnOffset,
        buttonLeftX = BomberDinoGame.centerY - BomberDinoGame.columnOffset,
        buttonCenterX = BomberDinoGame.centerY,
        buttonRightX = BomberDinoGame.centerY + BomberDinoGame.columnOffset - (BomberDinoGame.columnOffset >> 2),
        buttonWideX = BomberDinoGame.centerY + (BomberDinoGame.columnOffset << 1) - (BomberDinoGame.columnOffset >> 2) - (BomberDinoGame.columnOffset >> 2);

    public static byte defaultHeight = 8;
    public static byte defaultSpacing = 1;
    public static int menuWidth = 180;
    public static int menuHeight = 310;
    public static int menuMargin = 23;
}
