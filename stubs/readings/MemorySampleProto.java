// Stand-in: the performance library's memory reading message (timestamp and used memory).
package readings;

import proto.ProtoBuilder;

public final class MemorySampleProto {
    public long timestamp;
    public int usedMemory;

    public static ProtoBuilder.Builder newBuilder() {
        MemorySampleProto[] current = { new MemorySampleProto() };
        // Every copyOnWrite call copies the message here, while protobuf-lite copies only when its
        // held message is immutable.
        return new ProtoBuilder.Builder(current[0], () -> current[0] = current[0].copy());
    }

    private MemorySampleProto copy() {
        MemorySampleProto copy = new MemorySampleProto();
        copy.timestamp = timestamp;
        copy.usedMemory = usedMemory;
        return copy;
    }

    public static void setTimestamp(MemorySampleProto message, long timestamp) {
        message.timestamp = timestamp;
    }

    public static void setUsedMemory(MemorySampleProto message, int usedMemory) {
        message.usedMemory = usedMemory;
    }
}
