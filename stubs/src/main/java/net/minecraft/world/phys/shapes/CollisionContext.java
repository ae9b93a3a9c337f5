// Stands in for Minecraft's CollisionContext (not the real thing).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {}
