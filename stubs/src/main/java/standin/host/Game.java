// Stand-in host, the game's part: constructs the mod's @Mod classes and fires the registration
// events as FML does, then plays player actions on a client and a server side in one process.
package standin.host;

import com.copycatsplus.copycats.foundation.copycat.CopycatSlabBlock;
import com.copycatsplus.copycats.foundation.copycat.CopycatsBlock;
import com.google.gson.Gson;
import com.simibubi.create.content.decoration.copycat.CopycatBlock;

import dev.evrovio.simpletrowel.PlayerTrowelMode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Game {
    private final Map<String, Block> blocks = new HashMap<>();
    private final Player client;
    private final ServerPlayer server;

    private Game() {
        UUID id = UUID.nameUUIDFromBytes("player".getBytes(StandardCharsets.UTF_8));
        client = new Player(new Level(true), id);
        server = new ServerPlayer(new Level(false), id);
        client.level().players.add(client);
        server.level().players.add(server);
        Minecraft.getInstance().player = client;
        PacketDistributor.server = server;
        server.connection = packet -> {
            if (packet instanceof Record) {
                System.out.println("client <- " + packet);
            }
            @SuppressWarnings("unchecked")
            Packet<ClientGamePacketListener> toClient = (Packet<ClientGamePacketListener>) packet;
            toClient.handle(client::level);
        };
        blocks.put("minecraft:air", Block.AIR);
        for (String block : List.of("minecraft:stone", "minecraft:dirt", "minecraft:oak_planks", "minecraft:glass")) {
            addBlock(new Block(block));
        }
        addBlock(new CopycatBlock("create:copycat_panel"));
        addBlock(new CopycatsBlock("copycats:copycat_block"));
        addBlock(new CopycatSlabBlock("copycats:copycat_slab"));
        Item.REGISTRY.put("minecraft:stick", new Item(new Item.Properties()));
    }

    private void addBlock(Block block) {
        blocks.put(block.toString(), block);
        Item.REGISTRY.put(block.toString(), new BlockItem(block, new Item.Properties()));
    }

    public static void run(String modId, List<String> modClasses, BufferedReader script) throws Exception {
        Game game = new Game();
        game.load(modId, modClasses);
        game.login();
        String line;
        while ((line = script.readLine()) != null) {
            line = line.replaceFirst("#.*", "").trim();
            if (!line.isEmpty()) {
                System.out.println("> " + line);
                try {
                    game.play(line.split("\\s+"));
                } catch (RuntimeException e) {
                    System.out.println("? " + line + ": " + (e.getMessage() == null ? e : e.getMessage()));
                }
            }
        }
    }

    /** FML's part: mod list, lang files, @Mod constructors, then the mod bus's registration events. */
    private void load(String modId, List<String> modClasses) throws Exception {
        ModList.get().loaded.addAll(List.of(modId, "create", "copycats"));
        for (String mod : ModList.get().loaded) {
            try (InputStream in = Game.class.getResourceAsStream("/assets/" + mod + "/lang/en_us.json")) {
                if (in != null) {
                    Map<?, ?> lang = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
                    lang.forEach((key, text) -> Component.LANGUAGE.put((String) key, (String) text));
                }
            }
        }

        IEventBus modBus = BusBuilder.builder().build();
        List<Class<?>> entryClasses = new ArrayList<>();
        for (String name : modClasses) {
            entryClasses.add(Class.forName(name, true, Game.class.getClassLoader()));
        }
        // Common entry classes first, then the client's; the host is an integrated client and server.
        entryClasses.sort(Comparator.comparingInt(c -> -c.getAnnotation(Mod.class).dist().length));
        for (Class<?> entryClass : entryClasses) {
            Mod mod = entryClass.getAnnotation(Mod.class);
            if (mod.value().equals(modId) && List.of(mod.dist()).contains(Dist.CLIENT)) {
                Constructor<?> constructor = entryClass.getConstructors()[0];
                constructor.newInstance(List.of(constructor.getParameterTypes()).stream()
                        .map(type -> type == IEventBus.class ? modBus : null).toArray());
            }
        }

        for (ResourceKey<?> registry : List.of(Registries.DATA_COMPONENT_TYPE, Registries.ITEM, NeoForgeRegistries.Keys.ATTACHMENT_TYPES)) {
            RegisterEvent event = modBus.post(new RegisterEvent(registry));
            if (registry == Registries.ITEM) {
                event.registered.forEach((id, item) -> Item.REGISTRY.put(id.toString(), (Item) item));
            }
        }
        for (Field field : CreativeModeTabs.class.getFields()) {
            ResourceKey<?> tab = (ResourceKey<?>) field.get(null);
            List<String> names = modBus.post(new BuildCreativeModeTabContentsEvent(tab)).contents.stream()
                    .map(item -> {
                        ResourceLocation id = ResourceLocation.parse(item.toString());
                        return Component.translatable("item." + id.namespace() + "." + id.path()).getString();
                    })
                    .toList();
            System.out.println("tab " + tab.location() + ": " + String.join(", ", names));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    private void play(String[] words) {
        switch (words[0]) {
            case "give" -> {
                Item item = words[2].equals("minecraft:air") ? null
                        : Objects.requireNonNull(Item.REGISTRY.get(words[2]), "unknown item " + words[2]);
                int count = words.length > 3 ? Integer.parseInt(words[3]) : 1;
                for (Player player : List.of(client, server)) {
                    ItemStack stack = item == null ? ItemStack.EMPTY : new ItemStack(item, count);
                    if (words[1].equals("offhand")) {
                        player.setItemInHand(InteractionHand.OFF_HAND, stack);
                    } else {
                        player.getInventory().setItem(slot(words[1], 36), stack);
                    }
                }
            }
            case "select" -> {
                int selected = slot(words[1], 9);
                client.getInventory().selected = selected;
                server.getInventory().selected = selected;
            }
            case "gamemode" -> {
                if (!words[1].equals("survival") && !words[1].equals("creative")) {
                    throw new IllegalArgumentException("gamemode survival|creative");
                }
                client.creative = words[1].equals("creative");
                server.creative = client.creative;
            }
            case "look" -> {
                client.setRot(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                server.setRot(client.getYRot(), client.getXRot());
            }
            case "setblock" -> {
                Block block = Objects.requireNonNull(blocks.get(words[4]), "unknown block " + words[4]);
                client.level().setBlock(pos(words), block.defaultBlockState());
                server.level().setBlock(pos(words), block.defaultBlockState());
            }
            case "tag" -> Objects.requireNonNull(Item.REGISTRY.get(words[2]), "unknown item " + words[2])
                    .tags.add(TagKey.create(Registries.ITEM, ResourceLocation.parse(words[1])));
            case "use" -> use(pos(words), Direction.valueOf(words[4].toUpperCase()),
                    words.length > 5 && words[5].equals("offhand") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
            case "attack" -> attack(words.length > 1 && words[1].equals("sneak"));
            case "logout" -> {
                NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(server));
            }
            case "login" -> login();
            case "show" -> {
                show(client);
                show(server);
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    private static int slot(String word, int slots) {
        int slot = Integer.parseInt(word);
        if (slot < 0 || slot >= slots) {
            throw new IllegalArgumentException("slot " + slot + " is not in 0-" + (slots - 1));
        }
        return slot;
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** The client logs in; the server sends the initial sync of the player's synced attachments. */
    private void login() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        server.attachments.keySet().forEach(type -> server.sync(type, true));
    }

    /** A right click on a block face: the client's use first, then the server's, as the game sends it. */
    private void use(BlockPos pos, Direction face, InteractionHand hand) {
        Vec3 hit = new Vec3(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5);
        for (Player player : List.of(client, server)) {
            Map<BlockPos, BlockState> before = new LinkedHashMap<>(player.level().blocks);
            ItemStack stack = player.getItemInHand(hand);
            InteractionResult result = stack.isEmpty() ? InteractionResult.PASS
                    : stack.useOn(new UseOnContext(player.level(), player, hand, stack, new BlockHitResult(hit, face, pos, false)));
            StringBuilder changed = new StringBuilder();
            player.level().blocks.forEach((at, state) -> {
                if (!state.equals(before.remove(at))) {
                    changed.append(", ").append(at).append(" = ").append(state);
                }
            });
            before.keySet().forEach(at -> changed.append(", ").append(at).append(" = minecraft:air"));
            System.out.println(player.level() + ": " + result + changed);
        }
    }

    /** The attack key, pressed with or without sneak, as the client posts it. */
    private void attack(boolean sneak) {
        KeyMapping attack = Minecraft.getInstance().options.keyAttack;
        Minecraft.getInstance().options.keyShift.setDown(sneak);
        attack.setDown(true);
        if (!NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(attack, true)).isCanceled()) {
            System.out.println("client: the attack goes through");
        }
        attack.setDown(false);
        Minecraft.getInstance().options.keyShift.setDown(false);
    }

    private static void show(Player player) {
        Level level = player.level();
        System.out.println(level + " mode " + PlayerTrowelMode.modeFor(player));
        for (int slot = 0; slot < 36; slot++) {
            if (!player.getInventory().getItem(slot).isEmpty()) {
                System.out.println(level + " slot " + slot + ": " + player.getInventory().getItem(slot));
            }
        }
        if (!player.getOffhandItem().isEmpty()) {
            System.out.println(level + " offhand: " + player.getOffhandItem());
        }
        level.blocks.forEach((pos, state) -> {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            System.out.println(level + " block " + pos + ": " + state
                    + (blockEntity == null ? "" : " " + blockEntity.saveWithoutMetadata(level)));
        });
    }
}
