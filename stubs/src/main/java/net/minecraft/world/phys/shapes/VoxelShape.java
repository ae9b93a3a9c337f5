// Stands in for Minecraft's VoxelShape (not the real thing): a box in block units, or nothing.
package net.minecraft.world.phys.shapes;

public record VoxelShape(double[] box) {}
