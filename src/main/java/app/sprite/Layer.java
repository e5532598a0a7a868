/*
 * Holds a drawable element's position, visibility and size. The fields are package-visible, so
 * Sprite updates them directly. Elements start visible, and a negative width or height is rejected
 * when the element is built.
 */
package app.sprite;

public abstract class Layer
{
    int x;

    int y;

    boolean visible;

    int width;

    int height;

    Layer(int width, int height)
    {
        visible = true;

        if (width < 0)
        {
            throw new IllegalArgumentException();
        }
        this.width = width;

        if (height < 0)
        {
            throw new IllegalArgumentException();
        }
        this.height = height;
    }

    public final int getX()
    {
        return x;
    }

    public final void setPosition(int x,
                                  int y)
    {
        this.x = x;
        this.y = y;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }
}
