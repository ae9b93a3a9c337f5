// Stands in for Minecraft's ItemEntity (not the real thing): a dropped stack; the stand-in's world keeps no entities.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.*;

public record ItemEntity(ItemStack getItem) {}
