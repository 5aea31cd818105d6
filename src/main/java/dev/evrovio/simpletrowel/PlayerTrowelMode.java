/*
 * Keeps each player's trowel mode in two places. On the server it is a player data attachment that
 * is saved, copied on death and synced only to that player. On the client it is a static field.
 * modeFor picks the value by the level's side. A local cycle on the client sets a flag that stops
 * later server syncs from overwriting the client value until resetClient clears it.
 */
package dev.evrovio.simpletrowel;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentSyncHandler;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class PlayerTrowelMode {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, SimpleTrowel.MOD_ID);

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<TrowelMode>> MODE =
            ATTACHMENT_TYPES.register("player_mode", PlayerTrowelMode::createAttachmentType);

    /**
     * One client-side copy per game client, starting at HOTBAR_ONLY; the attachment value is never
     * read on the client.
     */
    private static TrowelMode clientMode = TrowelMode.HOTBAR_ONLY;
    /**
     * Set by cycleClient and cleared by resetClient; while set, incoming syncs leave clientMode
     * alone.
     */
    private static boolean clientHasSelectedMode;

    private PlayerTrowelMode() {
    }

    public static TrowelMode modeFor(Player player) {
        if (player.level().isClientSide()) {
            return clientMode;
        }
        // On the server, a player with no stored value gets the builder's default, HOTBAR_ONLY.
        return player.getData(MODE);
    }

    public static TrowelMode cycleClient() {
        clientMode = clientMode.next();
        clientHasSelectedMode = true;
        return clientMode;
    }

    public static void setServerMode(ServerPlayer player, TrowelMode mode) {
        // Writes only on a real change, so setting the same mode leaves the attachment untouched.
        if (player.getData(MODE) != mode) {
            player.setData(MODE, mode);
        }
    }

    public static void resetClient() {
        clientMode = TrowelMode.HOTBAR_ONLY;
        clientHasSelectedMode = false;
    }

    private static void acceptClientSync(TrowelMode mode) {
        // A server sync must not discard a local selection made on the same client.
        if (!clientHasSelectedMode) {
            clientMode = mode;
        }
    }

    private static AttachmentType<TrowelMode> createAttachmentType() {
        return AttachmentType.builder(() -> TrowelMode.HOTBAR_ONLY)
                .serialize(TrowelMode.CODEC)
                .copyOnDeath()
                .sync(new AttachmentSyncHandler<>() {
                    @Override
                    public boolean sendToPlayer(IAttachmentHolder holder, ServerPlayer to) {
                        // Only the player who owns the attachment receives it.
                        return holder == to;
                    }

                    @Override
                    public void write(RegistryFriendlyByteBuf buf, TrowelMode mode, boolean initialSync) {
                        TrowelMode.STREAM_CODEC.encode(buf, mode);
                    }

                    @Override
                    public TrowelMode read(
                            IAttachmentHolder holder,
                            RegistryFriendlyByteBuf buf,
                            @Nullable TrowelMode previousValue) {
                        TrowelMode mode = TrowelMode.STREAM_CODEC.decode(buf);
                        // The decoded mode is also offered to the static client field, because
                        // modeFor on the client reads that field, not the attachment.
                        acceptClientSync(mode);
                        return mode;
                    }
                })
                .build();
    }
}
