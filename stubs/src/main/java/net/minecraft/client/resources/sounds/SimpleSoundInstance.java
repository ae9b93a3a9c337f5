// Stands in for Minecraft's SimpleSoundInstance (not the real thing): only the sound's id is kept (nothing is heard).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;

    private SimpleSoundInstance(SoundEvent sound) {
        this.location = sound.getLocation();
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound);
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }
}
