/*
 * Lite message holding an interval that defaults to 1000, plus config data and extras. Its default
 * instance is registered when the class loads.
 */
package app.media;

public final class SettingsMessage extends LiteMessage implements MessageContract {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private int bitField0;
    /**
     * Because this is a field initialiser, every new instance, including the default one, starts
     * at 1000 rather than 0.
     */
    private int intervalMs = 1000;
    private ConfigData config;
    private Extras extras;

    static {
        SettingsMessage message = new SettingsMessage();
        DEFAULT_INSTANCE = message;
        LiteMessage.registerDefault(SettingsMessage.class, message);
    }

    public SettingsMessage() {
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // Offset by one: method 1 returns 1, method 3 the schema, 4 a new message, 5 a builder and
        // 6 the default instance, while anything else returns null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] array = {"", "", StatusVerifier.INSTANCE, "", ""};
                return new SchemaInfo(DEFAULT_INSTANCE, "", array);
            }
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
