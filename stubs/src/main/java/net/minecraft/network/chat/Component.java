// Stand-in for Minecraft's Component: a translatable text, shown in words from the loaded lang files.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public record Component(String key, Object... args) {
    /** Translations by key, filled by the host from each mod's en_us.json. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        return String.format(LANGUAGE.getOrDefault(key, key), shown);
    }
}
