/*
 * The only method takes no arguments, so the listener must reload everything itself.
 */
package backup;

/**
 * Told when a backup import has ended, so the caller can show the new data.
 */
public interface ImportCallback {
    void onListRefresh();
}
