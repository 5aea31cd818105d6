// Stand-in for NeoForge's InputEvent: InteractionKeyMappingTriggered is posted when the attack or use key is pressed.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final KeyMapping keyMapping;
        private final boolean attack;
        private boolean swingHand = true;

        public InteractionKeyMappingTriggered(KeyMapping keyMapping, boolean attack) {
            this.keyMapping = keyMapping;
            this.attack = attack;
        }

        public boolean isAttack() {
            return attack;
        }

        public KeyMapping getKeyMapping() {
            return keyMapping;
        }

        /**
         * Stored but read by nothing here; NeoForge's event swings the hand when it is true.
         */
        public void setSwingHand(boolean swingHand) {
            this.swingHand = swingHand;
        }
    }
}
