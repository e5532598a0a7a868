/*
 * A StoreException subclass; SoundPlayer throws it carrying the MediaPlayer failure.
 */
package app.store;

public final class MediaException extends StoreException
{

}
