/*
 * Wires the market board's game events: it adds both terminal items to the functional-blocks
 * creative tab, registers both command trees and passes each logging-in server player to
 * MarketBoardUtil.deliverPendingOnLogin. Breaking any board block is refused unless
 * MarketBoardUtil.isOp2 accepts the player. A main-hand right click on a board block sends that
 * player a payload telling the client which screen to open. The handlers are static and share no
 * state.
 */
package com.example.marketboard;

import com.example.marketboard.block.ModBlocks;
import com.example.marketboard.command.MarketBoardCommands;
import com.example.marketboard.command.MarketBoardPlusCommands;
import com.example.marketboard.hv.MarketBoardUtil;
import com.example.marketboard.net.Networking;
import com.example.marketboard.net.payload.OpenPlusScreenS2CPayload;
import com.example.marketboard.net.payload.OpenScreenS2CPayload;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class CommonEvents {
    private CommonEvents() {}

    public static void onBuildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModBlocks.HV_TERMINAL_ITEM.get());
            event.accept(ModBlocks.HV_TERMINAL_PLUS_ITEM.get());
        }
    }

    public static void onRegisterCommands(RegisterCommandsEvent event) {
        MarketBoardCommands.register(event.getDispatcher());
        MarketBoardPlusCommands.register(event.getDispatcher());
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            MarketBoardUtil.deliverPendingOnLogin(sp);
        }
    }

    // Permission boundary for breaking any Market Board block
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only server players are checked, and the event is left untouched for anything else.
        if (!(event.getPlayer() instanceof ServerPlayer sp)) return;

        BlockState state = event.getState();
        // Blocks outside allAnyMarketBoardBlocks are left to normal breaking without a permission
        // check.
        if (!ModBlocks.allAnyMarketBoardBlocks().contains(state.getBlock())) return;

        // Cancelling keeps the block in place, and passing true to displayClientMessage shows the
        // refusal above the hotbar rather than in chat.
        if (!MarketBoardUtil.isOp2(sp)) {
            event.setCanceled(true);
            sp.displayClientMessage(Component.literal("Only OP2+ can break the Market Board."), true);
            return;
        }

        // Allowed: shape cleanup happens via onRemove hooks.
    }

    public static void onBlockBrokenCleanup(BlockEvent.BreakEvent event) {
        // no-op
    }

    // --- Server-side right click -> Networking direct payload ---
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        // Only trigger on main hand
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        var level = event.getLevel();
        BlockState state = level.getBlockState(event.getPos());

        // Market Board Plus
        if (ModBlocks.allMarketBoardPlusBlocks().contains(state.getBlock())) {
            // Holding shift sets manage to true, and the client gets that flag in the payload. The
            // Plus set is checked first, so a block found in both sets opens the Plus screen.
            boolean manage = sp.isShiftKeyDown();
            Networking.sendToPlayer(sp, new OpenPlusScreenS2CPayload(manage));

            // Cancel vanilla interaction (prevents placing blocks etc.)
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }

        // Market Board
        if (!ModBlocks.allMarketBoardBlocks().contains(state.getBlock())) return;

        boolean manage = sp.isShiftKeyDown();
        Networking.sendToPlayer(sp, new OpenScreenS2CPayload(manage));

        // Cancel vanilla interaction (prevents placing blocks etc.)
        event.setCancellationResult(InteractionResult.SUCCESS);
        // Setting a SUCCESS result and cancelling the event stops the held item from being used on
        // the board, such as placing a block against it.
        event.setCanceled(true);
    }
}
