/*
 * A lite protocol-buffer message whose shared default instance is created and registered when the
 * class loads. dynamicMethod answers the runtime's numbered requests for schema, new instances and
 * builders.
 */
package app.media;

public final class ConfigMessage extends LiteMessage implements MessageContract {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField0;
    private ProtoList items;
    private int flags;
    private Settings settings;
    private Extras nested;

    static {
        ConfigMessage message = new ConfigMessage();
        DEFAULT_INSTANCE = message;
        LiteMessage.registerDefault(ConfigMessage.class, message);
    }

    public ConfigMessage() {
        // Starts with the shared empty list rather than null.
        this.items = ArrayProtoList.EMPTY;
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // Cases are offset by one: method 1 returns 1, method 3 the schema, 4 a new message, 5 a
        // builder and 6 the default instance, while method 2 and anything else return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] array = {"", "", "", ConfigItem.class, "", StatusVerifier.INSTANCE, ""};
                return new SchemaInfo(DEFAULT_INSTANCE, "", array);
            }
            case 3:
                return new ConfigMessage();
            case 4:
                return new ConfigMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
