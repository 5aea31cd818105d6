// Stand-in for Minecraft's ByteBufCodecs: stream codecs for plain values, numbers as variable-length integers.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Long> VAR_LONG =
            StreamCodec.of(ByteBufCodecs::writeVarLong, ByteBufCodecs::readVarLong);

    private ByteBufCodecs() {}

    public static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return StreamCodec.of(
                (buf, value) -> writeVarLong(buf, toId.applyAsInt(value)),
                buf -> byId.apply((int) readVarLong(buf)));
    }

    /** Seven bits a byte, low bits first; the high bit says that another byte follows. */
    public static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    public static long readVarLong(ByteBuf buf) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }
}
