/*
 * A StoreException subclass with only the implicit constructor, so it carries no message.
 */
package app.store;

public final class StoreFullException extends StoreException
{
}
