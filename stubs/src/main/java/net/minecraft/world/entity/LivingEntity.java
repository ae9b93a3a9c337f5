// Stands in for Minecraft's LivingEntity (not the real thing).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.level.*;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid) { super(level, uuid); }
}
