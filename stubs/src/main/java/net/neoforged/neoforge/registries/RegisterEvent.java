// Stand-in for NeoForge's RegisterEvent: posted on the mod bus once for each registry, which takes the new entries.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<?> registryKey;
    /** What the registry took, by id; the host reads it. */
    public final Map<ResourceLocation, Object> registered = new LinkedHashMap<>();

    public RegisterEvent(ResourceKey<?> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<?> getRegistryKey() {
        return registryKey;
    }

    Object register(ResourceLocation id, Supplier<?> supplier) {
        Object value = supplier.get();
        registered.put(id, value);
        return value;
    }
}
