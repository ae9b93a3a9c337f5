package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientBoardData;
import com.example.marketboard.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * What both board screens share: text lines, the reply message, paging of rows, number boxes and
 * the open/close sounds.
 */
public abstract class BoardScreen extends Screen {
    protected static final int ROW_H = 20;

    protected final boolean manage;
    protected int page;
    protected String query = "";
    private EditBox search;
    protected int msgY = 44;
    private final List<Line> lines = new ArrayList<>();
    private boolean opened;
    protected boolean configSeen;

    private record Line(String text, int x, int y) {}

    private final CustomPacketPayload configRequest;
    private final Function<String, CustomPacketPayload> listRequest;
    private final CustomPacketPayload myListingsRequest;
    private final CustomPacketPayload balanceRequest;

    protected BoardScreen(String title, boolean manage, CustomPacketPayload configRequest,
            Function<String, CustomPacketPayload> listRequest, CustomPacketPayload myListingsRequest,
            CustomPacketPayload balanceRequest) {
        super(Component.literal(manage ? title + " - Manage" : title));
        this.manage = manage;
        this.configRequest = configRequest;
        this.listRequest = listRequest;
        this.myListingsRequest = myListingsRequest;
        this.balanceRequest = balanceRequest;
    }

    public void requestList() {
        PacketDistributor.sendToServer(listRequest.apply(query));
    }

    public void requestMyListings() {
        PacketDistributor.sendToServer(myListingsRequest);
    }

    public void requestBalance() {
        PacketDistributor.sendToServer(balanceRequest);
    }

    /** Browse mode's widgets and text lines. */
    protected abstract void buildBrowse();

    /** Manage mode's widgets and text lines. */
    protected abstract void buildManage();

    /** This board's client data. */
    protected abstract ClientBoardData data();

    protected void setMessage(String msg) {
        data().message = msg;
    }

    @Override
    protected void init() {
        lines.clear();
        // init runs again on every rebuild; the requests go out only once.
        if (!opened) {
            opened = true;
            setMessage("");
            PacketDistributor.sendToServer(configRequest);
            if (manage) {
                requestMyListings();
                requestBalance();
            } else {
                requestList();
            }
        }
        if (manage) buildManage();
        else buildBrowse();
    }

    public void refresh() {
        rebuildWidgets();
    }

    /** The board's config arrived: greet once, and only while its sound setting is on. */
    public void onConfig() {
        if (!configSeen) {
            configSeen = true;
            if (data().soundEnabled) play(ModSounds.HV_HI.get());
        }
        rebuildWidgets();
    }

    @Override
    public void onClose() {
        // Only a close says goodbye; a board screen replaced by a newer one leaves quietly, as its
        // sound setting may have changed since its config came.
        if (configSeen && data().soundEnabled) play(ModSounds.HV_BYE.get());
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // A paused single-player server would not answer the screen's requests.
        return false;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 6, 0xFFFFFF);
        if (!data().message.isEmpty()) g.drawString(font, data().message, 10, msgY, 0xFFFF55);
        for (Line l : lines) g.drawString(font, l.text(), l.x(), l.y(), 0xFFFFFF);
    }

    protected void play(SoundEvent sound) {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound, 1.0F));
    }

    protected void text(String s, int x, int y) {
        lines.add(new Line(s, x, y));
    }

    protected Button button(String label, int x, int y, int w, Button.OnPress onPress) {
        return addRenderableWidget(Button.builder(Component.literal(label), onPress).bounds(x, y, w, 20).build());
    }

    /** A new edit box keeping the text of the one it replaces on a rebuild. */
    protected EditBox box(EditBox old, int x, int y, int w, String name) {
        EditBox b = new EditBox(font, x, y, w, 16, Component.literal(name));
        // The Plus search request takes at most 128 characters; no box needs more.
        b.setMaxLength(128);
        if (old != null) b.setValue(old.getValue());
        return addRenderableWidget(b);
    }

    /** The box's number, or null after putting a message on the screen when it is empty or not a number. */
    protected Long number(EditBox box, String name, long max) {
        String s = box.getValue().trim();
        if (s.isEmpty()) {
            setMessage("Enter the " + name);
            return null;
        }
        try {
            long v = Long.parseLong(s);
            if (v >= -max && v <= max) return v;
        } catch (NumberFormatException ignored) {
        }
        setMessage("The " + name + " must be a number");
        return null;
    }

    protected static String item(ItemStack stack) {
        return stack.getCount() + " x " + stack.getHoverName().getString();
    }

    /** The search box and its button, which asks again for the listings from the first page. */
    protected void searchBar() {
        search = box(search, 10, 20, 200, "Search");
        button("Search", 215, 18, 60, b -> {
            query = search.getValue().trim();
            page = 0;
            requestList();
        });
        msgY = 44;
    }

    /** Shows the rows of the current page from top, each by row(entry, y), with Prev/Next when they don't fit. */
    protected <T> void rows(List<T> list, int top, String none, BiConsumer<T, Integer> row) {
        int rows = Math.max(1, (height - top - 28) / ROW_H);
        int pages = Math.max(1, (list.size() + rows - 1) / rows);
        page = Math.max(0, Math.min(page, pages - 1));
        int start = page * rows;
        if (list.isEmpty()) text(none, 10, top + 6);
        for (int i = start; i < Math.min(list.size(), start + rows); i++) row.accept(list.get(i), top + (i - start) * ROW_H);
        if (pages == 1) return;
        button("Prev", 10, height - 24, 50, b -> { page--; rebuildWidgets(); }).active = page > 0;
        button("Next", 65, height - 24, 50, b -> { page++; rebuildWidgets(); }).active = page < pages - 1;
        text("Page " + (page + 1) + "/" + pages, 125, height - 18);
    }

    /** One of the player's own listings, with Remove and Reprice. */
    protected void ownRow(String text, int y, Button.OnPress remove, Button.OnPress reprice) {
        text(text, 10, y + 6);
        button("Remove", width - 130, y, 60, remove);
        button("Reprice", width - 65, y, 60, reprice);
    }
}
