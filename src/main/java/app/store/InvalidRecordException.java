/*
 * A StoreException subclass that adds no state, with an optional message.
 */
package app.store;

public final class InvalidRecordException extends StoreException
{
    public InvalidRecordException()
    {
        super();
    }

    public InvalidRecordException(String message)
    {
        super(message);
    }
}
