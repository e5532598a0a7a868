/*
 * A StoreException subclass that adds no state, with an optional message.
 */
package app.store;

public final class RecordNotFoundException extends StoreException
{
    public RecordNotFoundException()
    {
        super();
    }

    public RecordNotFoundException(String message)
    {
        super(message);
    }
}
