/*
 * Draws an animated sprite cut from a sheet of equal frames, using one of eight mirror and
 * rotation codes about a reference pixel, and tests overlaps with a collision box. The constructor
 * slices the sheet in initFrames and then calls applyTransform. applyTransform moves x and y so
 * that the reference pixel stays in place, and maps the collision box into the draw box that
 * collidesWith and collidesWithImage use. paint reads the same transform to set up the canvas,
 * then draws the cell that setFrame chose through frameOrder.
 */
package app.sprite;

import app.render.DrawTarget;
import app.render.Image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

// Transform codes as drawn by paint(): 0 none, 1 mirrored and rotated 180,
// 2 mirrored, 3 rotated 180, 4 mirrored and rotated 270, 5 rotated 90,
// 6 rotated 270, 7 mirrored and rotated 90.
public final class Sprite extends Layer
{
    /**
     * A position in frameOrder, not a cell number; setFrame keeps it below frameOrder.length.
     */
    private int              currentFrame;

    Bitmap image;

    int     frameCount;

    /**
     * Top-left pixel of each cell in the sheet, indexed by cell number.
     */
    int[]   frameX;

    int[]   frameY;

    int     frameWidth;

    int     frameHeight;

    /**
     * Maps a sequence position to a cell number; it is the identity order unless hasFrameOrder was
     * set before initFrames ran.
     */
    int[]   frameOrder;

    /**
     * Reference pixel in untransformed frame coordinates; every transform pivots about it.
     */
    int     refX;

    int     refY;

    private boolean hasFrameOrder;

    int     transform;

    /**
     * Collision box after the transform, relative to x and y. width and height likewise hold the
     * transformed frame size, which is swapped for codes 4 to 7.
     */
    int     drawX;

    int     drawY;

    int     drawWidth;

    int     drawHeight;

    Paint paint;

    Rect srcRect;

    Rect dstRect;

    /**
     * Collision box in untransformed frame coordinates, the source from which applyTransform
     * derives the draw box.
     */
    int     collisionX;

    int     collisionY;

    int     collisionWidth;

    int     collisionHeight;

    public Sprite(final Image image,
                  final int width,
                  final int height)
    {
        super(width, height);

        paint = new Paint();
        paint.setAntiAlias(true);
        srcRect = new Rect();
        dstRect = new Rect();

        // width and height are checked before the modulo, so short-circuiting never divides by
        // zero. A 128 by 64 sheet with 32 by 32 frames passes with 8 frames; a sheet 100 wide with
        // 32-wide frames fails.
        if ((width <= 0) || (height <= 0)
                || ((image.getWidth() % width) != 0)
                || ((image.getHeight() % height) != 0))
        {
            throw new IllegalArgumentException();
        }
        initFrames(image, width, height);

        // The collision box starts as the whole frame, so it equals the frame until
        // setCollisionBox() narrows it.
        collisionX = 0;
        collisionY = 0;
        collisionWidth = this.width;
        collisionHeight = this.height;

        // transform, refX and refY are all still 0 here, so x and y stay unchanged and this call
        // only fills the draw box and size.
        applyTransform(0);
    }

    /**
     * Uses strict comparisons, so boxes that only share an edge do not overlap; the test is
     * symmetric in its two boxes.
     */
    private static boolean overlaps(final int srcX_start,
                                    final int srcY_start,
                                    final int srcX_end,
                                    final int srcY_end,
                                    final int destX_start,
                                    final int destY_start,
                                    final int destX_end,
                                    final int destY_end)
    {
        return destX_start < srcX_end && destY_start < srcY_end
                && destX_end > srcX_start && destY_end > srcY_start;
    }

    /**
     * Gives where pixel (x, y) of the untransformed frame lands in the transformed frame, using
     * the untransformed frameWidth and frameHeight. With a 64 by 48 frame, pixel (10, 5) under
     * code 5 goes to x 48 - 5 - 1 = 42, and transformY gives y 10. An unknown code is logged and
     * yields 0.
     */
    private int transformX(final int x,
                           final int y,
                           final int transform)
    {
        switch (transform)
        {
            case 0:
            {
                return x;
            }
            case 1:
            {
                return x;
            }
            case 2:
            {
                return frameWidth - x - 1;
            }
            case 3:
            {
                return frameWidth - x - 1;
            }
            case 5:
            {
                return frameHeight - y - 1;
            }
            case 6:
            {
                return y;
            }
            case 7:
            {
                return frameHeight - y - 1;
            }
            case 4:
            {
                return y;
            }
            default:
            {
            }
        }
        Log.e(this.getClass().getName(), "Sprite: transform=" + transform);
        return 0;
    }

    /**
     * The y half of the same mapping, paired case by case with transformX; code 4 swaps x and y.
     */
    private int transformY(final int x,
                           final int y,
                           final int transform)
    {
        switch (transform)
        {
            case 0:
            {
                return y;
            }
            case 1:
            {
                return frameHeight - y - 1;
            }
            case 2:
            {
                return y;
            }
            case 3:
            {
                return frameHeight - y - 1;
            }
            case 5:
            {
                return x;
            }
            case 6:
            {
                return frameWidth - x - 1;
            }
            case 7:
            {
                return frameWidth - x - 1;
            }
            case 4:
            {
                return x;
            }
            default:
            {
            }
        }
        Log.e(this.getClass().getName(), "Sprite: transform=" + transform);
        return 0;
    }

    /**
     * Cells are numbered row by row, left to right: a 128 by 64 sheet of 32 by 32 frames has 8
     * cells, and cell 5 starts at (32, 32).
     */
    private void initFrames(final Image image,
                            final int frameWidth,
                            final int frameHeight)
    {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int columns = imageWidth / frameWidth;
        int rows = imageHeight / frameHeight;
        this.image = image.getBitmap();
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;

        frameCount = columns * rows;
        frameX = new int[frameCount];
        frameY = new int[frameCount];

        currentFrame = 0;

        // When hasFrameOrder is set, the existing frameOrder is kept as it is; otherwise an
        // identity order is built in the loop.
        if (!hasFrameOrder)
            frameOrder = new int[frameCount];

        // This local counter shadows the field reset just above and numbers the cells.
        int currentFrame = 0;

        for (int i = 0; i < imageHeight; i += frameHeight)
        {
            for (int j = 0; j < imageWidth; j += frameWidth)
            {
                frameX[currentFrame] = j;
                frameY[currentFrame] = i;

                if (!hasFrameOrder)
                    frameOrder[currentFrame] = currentFrame;

                ++currentFrame;
            }
        }
    }

    /**
     * x and y shift by the reference pixel's old position minus its new one, so the pixel stays at
     * the same screen point. With refX 0 and a 64-wide frame, going from code 0 to 2 moves that
     * pixel from column 0 to 63, so x drops by 63. This needs the old code still in transform,
     * which is why the assignment comes last.
     */
    private void applyTransform(final int newTransform)
    {
        x = x + this.transformX(refX, refY, transform)
                - this.transformX(refX, refY, newTransform);
        y = y + this.transformY(refX, refY, transform)
                - this.transformY(refX, refY, newTransform);
        switch (newTransform)
        {
            case 0:
            {
                drawX = collisionX;
                drawY = collisionY;
                drawWidth = collisionWidth;
                drawHeight = collisionHeight;
                width = frameWidth;
                height = frameHeight;
                break;
            }
            case 1:
            {
                drawX = collisionX;
                drawY = frameHeight - (collisionY + collisionHeight);
                drawWidth = collisionWidth;
                drawHeight = collisionHeight;
                width = frameWidth;
                height = frameHeight;
                break;
            }
            // For a mirrored image the box offset is measured from the right edge. For example,
            // frameWidth 64 with the setCollisionBox() box gives drawX 19.
            case 2:
            {
                drawX = frameWidth - (collisionX + collisionWidth);
                drawY = collisionY;
                drawWidth = collisionWidth;
                drawHeight = collisionHeight;
                width = frameWidth;
                height = frameHeight;
                break;
            }
            case 3:
            {
                drawX = frameWidth - (collisionWidth + collisionX);
                drawY = frameHeight - (collisionHeight + collisionY);
                drawWidth = collisionWidth;
                drawHeight = collisionHeight;
                width = frameWidth;
                height = frameHeight;
                break;
            }
            case 4:
            {
                // Code 4 maps (x, y) to (y, x), so the box is transposed: the setCollisionBox box
                // becomes drawX 30, drawY 30, 48 wide and 15 tall.
                drawY = collisionX;
                drawX = collisionY;
                drawHeight = collisionWidth;
                drawWidth = collisionHeight;
                width = frameHeight;
                height = frameWidth;
                break;
            }
            case 5:
            {
                // With a 64 by 96 frame, the setCollisionBox box gives drawX 96 - 78 = 18, drawY
                // 30, 48 wide and 15 tall.
                drawX = frameHeight - (collisionHeight + collisionY);
                drawY = collisionX;
                drawWidth = collisionHeight;
                drawHeight = collisionWidth;
                width = frameHeight;
                height = frameWidth;
                break;
            }
            case 6:
            {
                drawX = collisionY;
                drawY = frameWidth - (collisionWidth + collisionX);
                drawWidth = collisionHeight;
                drawHeight = collisionWidth;
                width = frameHeight;
                height = frameWidth;
                break;
            }
            case 7:
            {
                drawX = frameHeight - (collisionHeight + collisionY);
                drawY = frameWidth - (collisionWidth + collisionX);
                drawWidth = collisionHeight;
                drawHeight = collisionWidth;
                width = frameHeight;
                height = frameWidth;
                break;
            }
            default:
            {
                throw new IllegalArgumentException();
            }
        }
        transform = newTransform;
    }

    /**
     * Picks a position in frameOrder, so the cell drawn is frameOrder[sequenceIndex], not the
     * index itself.
     */
    public final void setFrame(final int sequenceIndex)
    {
        if ((sequenceIndex < 0) || (sequenceIndex >= frameOrder.length))
        {
            throw new IndexOutOfBoundsException();
        }
        currentFrame = sequenceIndex;
    }

    /**
     * Drawing is mirrored and rotated about the reference pixel's centre, where applyTransform
     * put it, so the frame fills the box at x and y. save() and restore() keep these transforms
     * from leaking into later drawing on the same canvas.
     */
    public final void paint(final DrawTarget g)
    {
        Canvas canvas = g.canvas;
        if (canvas == null)
        {
            throw new NullPointerException();
        }

        if (visible)
        {
            canvas.save();
            // The untransformed frame's corner, with its reference pixel where applyTransform put it.
            int left = x + transformX(refX, refY, transform) - refX;
            int top = y + transformY(refX, refY, transform) - refY;
            // The 0.5 puts the pivot at the centre of the reference pixel, so mirrors and quarter
            // turns map pixel cells onto whole pixels.
            float pivotX = left + refX + 0.5f;
            float pivotY = top + refY + 0.5f;
            // Codes 1, 2, 4 and 7 include a mirror. The canvas concatenates each call, so drawn
            // pixels are rotated first and then mirrored: 4, a mirror after a 90 turn, is the
            // mirror before a 270 turn that transformX and transformY map.
            if (transform == 2 || transform == 7 || transform == 1 || transform == 4)
                canvas.scale(-1, 1, pivotX, pivotY);
            switch(transform){
                case 1:
                case 3:
                    canvas.rotate(180, pivotX, pivotY);
                    break;
                case 7:
                case 6:
                    canvas.rotate(270, pivotX, pivotY);
                    break;
                case 5:
                case 4:
                	canvas.rotate(90, pivotX, pivotY);
                	break;
            }

            // The source is a single cell of the sheet, chosen through frameOrder.
            srcRect.set(frameX[frameOrder[currentFrame]], frameY[frameOrder[currentFrame]], frameX[frameOrder[currentFrame]] + frameWidth, frameY[frameOrder[currentFrame]] + frameHeight);
            // The destination is the untransformed frame; rotation comes only from the canvas matrix.
            dstRect.set(left, top, left + frameWidth, top + frameHeight);
            canvas.drawBitmap(image, srcRect, dstRect, paint);

            canvas.restore();
        }
    }

    /**
     * This tests the collision boxes, not the full frames. A hidden sprite on either side
     * never collides.
     */
    public final boolean collidesWith(final Sprite other)
    {
        if ((!other.visible) || (!visible))
        {
            return false;
        }
        // Each box is the draw box offset by the position. This sprite at x 0 with drawX 30 and
        // drawWidth 15 spans 30 to 45, so another box starting at 44 overlaps it and one starting
        // at 45 does not.
        int otherRectX1 = other.x + other.drawX;
        int otherRectY1 = other.y + other.drawY;
        int otherRectX2 = otherRectX1 + other.drawWidth;
        int otherRectY2 = otherRectY1 + other.drawHeight;
        int thisRectX1 = x + drawX;
        int thisRectY1 = y + drawY;
        int thisRectX2 = thisRectX1 + drawWidth;
        int thisRectY2 = thisRectY1 + drawHeight;

        return overlaps(otherRectX1, otherRectY1, otherRectX2, otherRectY2,
                thisRectX1, thisRectY1, thisRectX2, thisRectY2);
    }

    /**
     * The whole image, placed at the given x and y, counts as solid; no per-tile or per-pixel
     * test is made.
     */
    public final boolean collidesWithImage(final Image image,
                                           final int x,
                                           final int y)
    {
        if (!visible)
        {
            return false;
        }

        // The parameters shadow this sprite's x and y, hence this.x below.
        int imageRectX2 = x + image.getWidth();
        int imageRectY2 = y + image.getHeight();
        int thisRectX1 = this.x + drawX;
        int thisRectY1 = this.y + drawY;
        int thisRectX2 = thisRectX1 + drawWidth;
        int thisRectY2 = thisRectY1 + drawHeight;

        return overlaps(x, y, imageRectX2, imageRectY2,
                thisRectX1, thisRectY1, thisRectX2, thisRectY2);
    }

    /**
     * Accepts codes 0 to 7; applyTransform throws IllegalArgumentException for any other.
     */
    public final void setTransform(final int newTransform)
    {
        applyTransform(newTransform);
    }

    /**
     * Sets a fixed 15 by 48 box at (30, 30) in untransformed frame coordinates. Reapplying the
     * current code leaves x and y unchanged, because the old and new codes match, and only
     * recomputes the draw box.
     */
    public final void setCollisionBox()
    {
        collisionX = 30;
        collisionY = 30;
        collisionWidth = 15;
        collisionHeight = 48;
        applyTransform(transform);
    }
}
