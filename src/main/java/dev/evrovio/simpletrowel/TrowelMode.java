/*
 * Defines the trowel's three modes, each pairing a selection scope with whether the hotbar gets
 * refilled. CODEC stores a mode by its serialized name, STREAM_CODEC sends it by ordinal, and
 * next() steps through the constants in declaration order and wraps back to the start.
 */
package dev.evrovio.simpletrowel;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

public enum TrowelMode implements StringRepresentable {
    HOTBAR_ONLY("hotbar_only", HotbarSelector.SelectionScope.HOTBAR, false),
    REFILL_HOTBAR("refill_hotbar", HotbarSelector.SelectionScope.HOTBAR, true),
    FULL_INVENTORY("full_inventory", HotbarSelector.SelectionScope.MAIN_INVENTORY, false);

    public static final Codec<TrowelMode> CODEC = StringRepresentable.fromEnum(TrowelMode::values);
    /**
     * Modes are sent as their ordinal, so client and server must declare the constants in the same
     * order, and reordering them changes the ids sent.
     */
    public static final StreamCodec<ByteBuf, TrowelMode> STREAM_CODEC =
            ByteBufCodecs.idMapper(id -> values()[id], TrowelMode::ordinal);

    private final String serializedName;
    private final HotbarSelector.SelectionScope selectionScope;
    private final boolean refillHotbar;

    TrowelMode(
            String serializedName,
            HotbarSelector.SelectionScope selectionScope,
            boolean refillHotbar) {
        this.serializedName = serializedName;
        this.selectionScope = selectionScope;
        this.refillHotbar = refillHotbar;
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }

    public HotbarSelector.SelectionScope selectionScope() {
        return selectionScope;
    }

    public boolean refillHotbar() {
        return refillHotbar;
    }

    public TrowelMode next() {
        TrowelMode[] modes = values();
        // Example: FULL_INVENTORY has ordinal 2, so (2 + 1) % 3 = 0 and it wraps to HOTBAR_ONLY.
        return modes[(ordinal() + 1) % modes.length];
    }

    public String translationKey() {
        return "simple_trowel.mode." + serializedName;
    }
}
