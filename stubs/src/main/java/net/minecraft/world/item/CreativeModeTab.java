// Stands in for Minecraft's CreativeModeTab (not the real thing): the stand-in keeps only tab keys.
package net.minecraft.world.item;

public final class CreativeModeTab {}
