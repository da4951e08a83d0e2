/*
 * Wraps a map as an Extras implementation and keeps the reference it is given.
 */
package ads;

import java.util.Map;

import config.Extras;

public final class ExtrasHolder implements Extras {
    private final Map extras;

    public ExtrasHolder(Map map) {
        extras = map;
    }
}
