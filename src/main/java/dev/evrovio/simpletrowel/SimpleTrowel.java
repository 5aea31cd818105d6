/*
 * Mod entry point that wires registration and event listeners. The constructor registers the
 * deferred registers for data components, items and attachment types on the mod bus. It then adds
 * listeners for the creative tab and network setup, initializes the camouflage adapters, and
 * subscribes the logout and block placement handlers on the game event bus. id builds resource
 * locations under the mod's namespace.
 */
package dev.evrovio.simpletrowel;

import com.mojang.serialization.Codec;

import dev.evrovio.simpletrowel.compat.CamouflageAdapters;
import dev.evrovio.simpletrowel.network.TrowelNetwork;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(SimpleTrowel.MOD_ID)
public final class SimpleTrowel {
    public static final String MOD_ID = "simple_trowel";

    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, MOD_ID);
    /**
     * A long value stored on item stacks that is saved with the stack and synced to clients as a
     * variable-length long.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> PLACEMENT_SEQUENCE =
            DATA_COMPONENTS.registerComponentType("placement_sequence", builder -> builder
                    .persistent(Codec.LONG)
                    .networkSynchronized(ByteBufCodecs.VAR_LONG));
    /**
     * A UUID stored on item stacks that is saved with the stack and synced to clients.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<UUID>> TROWEL_ID =
            DATA_COMPONENTS.registerComponentType("trowel_id", builder -> builder
                    .persistent(UUIDUtil.CODEC)
                    .networkSynchronized(UUIDUtil.STREAM_CODEC));

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MOD_ID);
    /**
     * Trowels do not stack; each stack holds one item.
     */
    public static final DeferredHolder<Item, TrowelItem> TROWEL = ITEMS.register(
            "trowel", () -> new TrowelItem(new Item.Properties().stacksTo(1)));

    public SimpleTrowel(IEventBus modBus) {
        DATA_COMPONENTS.register(modBus);
        ITEMS.register(modBus);
        PlayerTrowelMode.ATTACHMENT_TYPES.register(modBus);
        modBus.addListener(this::addCreativeTabContents);
        modBus.addListener(TrowelNetwork::register);
        CamouflageAdapters.initialize();
        NeoForge.EVENT_BUS.addListener(TrowelSequence::onPlayerLoggedOut);
        // Lowest priority and no delivery of cancelled events, so material is applied only after
        // other handlers have had the chance to cancel the placement.
        NeoForge.EVENT_BUS.addListener(
                EventPriority.LOWEST, false,
                BlockEvent.EntityPlaceEvent.class, TrowelEvents::onEntityPlace);
    }

    private void addCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // The trowel is added only to the tools and utilities tab.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(TROWEL.get());
        }
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
