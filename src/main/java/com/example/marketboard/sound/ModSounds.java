/*
 * Holds the mod's sound events in a NeoForge deferred register under the "marketboard" namespace,
 * so each SoundEvent is built by its supplier at registration time rather than when the class
 * loads. The holders resolve only after SOUND_EVENTS has been registered on the mod event bus.
 */
package com.example.marketboard.sound;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    /**
     * Only static members, so no instances are needed.
     */
    private ModSounds() {
    }

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "marketboard");

    /**
     * Register name and ResourceLocation path match, giving the id marketboard:hv_hi; a variable
     * range event's audible distance grows with the volume it is played at.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HV_HI = SOUND_EVENTS.register(
            "hv_hi", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("marketboard", "hv_hi")));

    public static final DeferredHolder<SoundEvent, SoundEvent> HV_BUY = SOUND_EVENTS.register(
            "hv_buy", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("marketboard", "hv_buy")));

    public static final DeferredHolder<SoundEvent, SoundEvent> HV_BYE = SOUND_EVENTS.register(
            "hv_bye", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("marketboard", "hv_bye")));

    /**
     * Same pattern as the three above, so its id is marketboard:market_board_loop.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MARKET_BOARD_LOOP = SOUND_EVENTS.register(
            "market_board_loop", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("marketboard", "market_board_loop")));
}
