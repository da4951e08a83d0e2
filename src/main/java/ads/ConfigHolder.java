/*
 * Stores a client, a label and a priority in private final fields, with no accessors.
 */
package ads;

import config.ClientApi;

public final class ConfigHolder {
    private final ClientApi client;
    private final String label;
    private final int priority;

    public ConfigHolder(ClientApi client, String label, int priority) {
        this.client   = client;
        this.label    = label;
        this.priority = priority;
    }
}
