// Stand-in for Minecraft's RegistryFriendlyByteBuf: a Netty buffer that also reads and writes enums.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;

public class RegistryFriendlyByteBuf extends WrappedByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[(int) ByteBufCodecs.readVarLong(this)];
    }

    public RegistryFriendlyByteBuf writeEnum(Enum<?> value) {
        ByteBufCodecs.writeVarLong(this, value.ordinal());
        return this;
    }
}
