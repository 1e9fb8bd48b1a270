/*
 * Holds a single shared integer constant in a class that can't be instantiated.
 */
package app.config;

public abstract class ResourceIds {

    public static final int baseId = 2131755008;

}
