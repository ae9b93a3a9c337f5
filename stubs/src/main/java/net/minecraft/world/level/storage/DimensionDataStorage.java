// Stands in for Minecraft's DimensionDataStorage (not the real thing): saved data kept as SNBT text in <world>/data/<key>.snbt.
package net.minecraft.world.level.storage;

import com.mojang.logging.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.*;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    // Loaded through the factory's loader when its file exists, else made by its constructor.
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = dataFolder.resolve(n + ".snbt");
            try {
                if (Files.exists(file)) return factory.deserializer().apply(TagParser.parseTag(Files.readString(file).trim()).getCompound("data"), registries);
            } catch (Exception e) {
                LogUtils.getLogger().error("Error loading saved data: {}", n, e);
            }
            return factory.constructor().get();
        });
    }

    // Writes each dirty entry as {DataVersion: 3955, data: {...}}, the shape of the game's files.
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag tag = new CompoundTag();
            tag.put("data", data.save(new CompoundTag(), registries));
            tag.putInt("DataVersion", 3955);
            try {
                Files.createDirectories(dataFolder);
                Files.writeString(dataFolder.resolve(name + ".snbt"), tag + "\n");
            } catch (IOException e) {
                throw new UncheckedIOException("Could not save data " + name, e);
            }
            data.setDirty(false);
        });
    }
}
