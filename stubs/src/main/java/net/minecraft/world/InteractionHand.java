// Stands in for Minecraft's InteractionHand (not the real thing).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
