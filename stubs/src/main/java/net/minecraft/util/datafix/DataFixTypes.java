// Stands in for Minecraft's DataFixTypes (not the real thing): the stand-in runs no data fixers.
package net.minecraft.util.datafix;

public enum DataFixTypes { LEVEL }
