// Stands in for Minecraft's SoundManager (not the real thing): playing a sound prints its id.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.*;

public class SoundManager {
    public void play(SimpleSoundInstance sound) { System.out.println("[sound] " + sound.getLocation()); }
}
