// Stand-in: the ad library's client registry (its flag store and registry).
package app.client;

import app.media.FlagRegistry;
import app.media.FlagStore;

public final class ClientRegistry {
    public static ClientRegistry instance = new ClientRegistry();

    public final FlagStore flagStore = new FlagStore();
    public final FlagRegistry flagRegistry = new FlagRegistry();
}
