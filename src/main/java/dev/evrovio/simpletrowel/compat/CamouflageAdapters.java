/*
 * Builds, once, a list of camouflage adapters for whichever of the Create and Copycats mods are
 * loaded. find returns the first adapter in that list that supports a block state.
 */
package dev.evrovio.simpletrowel.compat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;

public final class CamouflageAdapters {
    private static final List<CamouflageAdapter> ADAPTERS = new ArrayList<>();
    private static boolean initialized;

    private CamouflageAdapters() {}

    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        if (ModList.get().isLoaded("create")) {
            ADAPTERS.add(new CreateCopycatAdapter());
        }
        if (ModList.get().isLoaded("copycats")) {
            ADAPTERS.add(new CopycatsAdapter());
        }
    }

    public static Optional<CamouflageAdapter> find(BlockState carrierState) {
        // When both mods are loaded, Create's adapter is checked first; the result is empty if
        // initialize has not run.
        return ADAPTERS.stream().filter(adapter -> adapter.supports(carrierState)).findFirst();
    }
}
