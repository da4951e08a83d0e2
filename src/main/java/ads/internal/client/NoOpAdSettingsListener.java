/*
 * Settings listener that ignores the config it is built with and does nothing on change events.
 * shouldIgnoreSettings always reports true.
 */
package ads.internal.client;

import sdk.AdSettingsConfig;

public final class NoOpAdSettingsListener extends AdSettingsListenerStub {
    public NoOpAdSettingsListener(AdSettingsConfig config) {
    }

    @Override
    public final void onSettingsChanged(SettingsChangeEvent event) {
    }

    @Override
    public final boolean shouldIgnoreSettings() {
        return true;
    }
}
