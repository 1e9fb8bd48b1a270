/*
 * Callback contract called with an int index when that index changes.
 */
package app.listeners;

public interface IndexListener {
    void onIndexChanged(int index);
}
