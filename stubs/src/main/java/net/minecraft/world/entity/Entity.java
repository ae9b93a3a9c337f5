// Stands in for Minecraft's Entity (not the real thing).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.*;
import net.minecraft.world.level.*;

public abstract class Entity {
    private final Level level;
    private final UUID uuid;
    private boolean shiftKeyDown;
    private Direction direction = Direction.NORTH;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() { return level; }

    public MinecraftServer getServer() { return level.getServer(); }

    public UUID getUUID() { return uuid; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public Direction getDirection() { return direction; }

    // Host hook: turns the entity to look in a horizontal direction.
    public void setFacing(Direction direction) { this.direction = direction; }
}
