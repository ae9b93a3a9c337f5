// Stands in for Minecraft's SimpleSoundInstance (not the real thing): only the sound's id is kept.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.*;
import net.minecraft.sounds.*;

public record SimpleSoundInstance(ResourceLocation getLocation) {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound.getLocation()); }
}
