/*
 * The checked base class of every store exception here, with an optional message.
 */
package app.store;

public class StoreException extends Exception
{
    public StoreException()
    {
        super();
    }

    public StoreException(String message)
    {
        super(message);
    }
}
