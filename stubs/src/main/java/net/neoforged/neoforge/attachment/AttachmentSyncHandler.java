// Stand-in for NeoForge's AttachmentSyncHandler: whom an attachment syncs to, and how it is written and read.
package net.neoforged.neoforge.attachment;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public interface AttachmentSyncHandler<T> {
    boolean sendToPlayer(IAttachmentHolder holder, ServerPlayer to);

    void write(RegistryFriendlyByteBuf buf, T attachment, boolean initialSync);

    T read(IAttachmentHolder holder, RegistryFriendlyByteBuf buf, T previousValue);
}
