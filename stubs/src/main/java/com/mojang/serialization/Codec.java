// Stand-in for DataFixerUpper's Codec: the mod only hands codecs over for saving, which the stand-in game does not do.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Long> LONG = new Codec<>() {};
}
