/*
 * Mod entry point: the constructor attaches the block, item and sound registers and the networking
 * and creative-tab listeners to the mod bus, and hooks the command, login, block-break and
 * right-click handlers onto the game bus.
 */
package com.example.marketboard;

import com.example.marketboard.block.ModBlocks;
import com.example.marketboard.net.Networking;
import com.example.marketboard.sound.ModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod("marketboard")
public final class MarketBoardMod {
    public MarketBoardMod(IEventBus modBus) {
        // The registers must be attached here, while the mod is being constructed, or their
        // holders never fill.
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        modBus.addListener(Networking::register);
        modBus.addListener(CommonEvents::onBuildCreativeTab);

        NeoForge.EVENT_BUS.addListener(CommonEvents::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(CommonEvents::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(CommonEvents::onBlockBreak);
        NeoForge.EVENT_BUS.addListener(CommonEvents::onRightClickBlock);
    }
}
