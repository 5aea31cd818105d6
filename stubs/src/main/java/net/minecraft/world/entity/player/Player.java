// Stand-in for Minecraft's Player, with NeoForge's data attachments and their sync to the client.
package net.minecraft.world.entity.player;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

public class Player extends Entity implements IAttachmentHolder {
    private final Inventory inventory = new Inventory();
    public final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    /**
     * A plain flag the host sets; in Minecraft, creative follows the player's game mode.
     */
    public boolean creative;

    public Player(Level level, UUID uuid) {
        super(level, uuid);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getItem(inventory.selected) : inventory.offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setItem(inventory.selected, stack);
        } else {
            inventory.offhand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public boolean isCreative() {
        return creative;
    }

    /**
     * Prints the side, the target and the text to standard output, instead of putting the message
     * on the player's screen.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println(level() + (actionBar ? " action bar: " : " chat: ") + message.getString());
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), t -> type.get().defaultValue.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(Supplier<AttachmentType<T>> type, T value) {
        T previous = (T) attachments.put(type.get(), value);
        if (this instanceof ServerPlayer) {
            sync(type.get(), false);
        }
        return previous;
    }

    /**
     * As NeoForge does: a synced attachment goes to each player whom its handler accepts, written
     * here and read by the client into its own entity's attachment. The host calls it on login.
     */
    public <T> void sync(AttachmentType<T> type, boolean initialSync) {
        if (type.syncHandler == null) {
            return;
        }
        for (Player player : level().players) {
            if (player instanceof ServerPlayer to && type.syncHandler.sendToPlayer(this, to)) {
                RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
                type.syncHandler.write(buf, getData(() -> type), initialSync);
                to.connection.send((Packet<ClientGamePacketListener>) client -> {
                    Player holder = client.level().getPlayerByUUID(getUUID());
                    @SuppressWarnings("unchecked")
                    T previous = (T) holder.attachments.get(type);
                    holder.attachments.put(type, type.syncHandler.read(holder, buf, previous));
                });
            }
        }
    }
}
