// Stand-in host (not Minecraft / NeoForge): loads the mods, runs a server on the world folder and reads console lines.
package host;

import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.level.*;
import net.neoforged.neoforge.network.event.*;
import net.neoforged.neoforge.registries.*;

public final class Console {
    private static final String VERBS = "join NAME [op], leave, give ITEM [COUNT], inv, hold SLOT, face DIR, place X Y Z,"
            + " use X Y Z [sneak], break X Y Z, block X Y Z, tab, /COMMAND, screen, press N, type N TEXT, close, save, stop";
    private static Map<String, IEventBus> mods; // mod id -> its mod bus; mods load once per JVM, each Console is a new start

    static { // the bus logs through log4j-api; without log4j-core its simple logger keeps quiet
        System.getProperties().putIfAbsent("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    private final PrintStream out;
    private final MinecraftServer server;
    private final String startOutput;
    private ServerPlayer acting;
    private boolean stopped;

    public Console(Path worldFolder, PrintStream sink) {
        out = new PrintStream(new OutputStream() {
            @Override public void write(int b) { sink.write(b); captured.write(b); }
        }, true, StandardCharsets.UTF_8);
        loadMods();
        var payloads = new RegisterPayloadHandlersEvent(); // each new one restarts the payload table
        mods.values().forEach(bus -> bus.post(payloads));
        server = new MinecraftServer(worldFolder, out);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        List<Registry<?>> regs = List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.SOUND_EVENT);
        for (int i = 0; i < 3; i++) {
            for (var id : regs.get(i).keySet()) if (mods.containsKey(id.getNamespace())) out.println("[registered] " + List.of("block", "item", "sound").get(i) + " " + id);
        }
        Network.registeredIds().forEach(id -> out.println("[registered] payload " + id));
        server.getCommands().getDispatcher().getRoot().getChildren().forEach(n -> out.println("[registered] command /" + n.getName()));
        out.println("world folder: " + worldFolder.toAbsolutePath().normalize());
        startOutput = take();
    }

    public static void main(String[] args) throws IOException {
        Console c = new Console(Paths.get(System.getProperty("marketboard.world", "run/world")), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !c.stopped && (line = in.readLine()) != null; c.run(line)) if (System.console() == null) System.out.println("> " + line);
        if (!c.stopped) c.run("stop");
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer acting() { return acting; }

    public String startOutput() { return startOutput; }

    // Runs one line as the acting player, then delivers the payloads it caused; returns all it printed.
    public String run(String line) {
        PrintStream oldOut = System.out;
        System.setOut(out); // sounds and other client output print to System.out
        try {
            for (Runnable step : List.<Runnable>of(() -> line(line.strip()), Network::flush)) {
                try {
                    step.run();
                } catch (Usage | NumberFormatException e) {
                    out.println("error: " + e.getMessage());
                } catch (RuntimeException e) {
                    out.println("error: " + e);
                    e.printStackTrace();
                }
            }
        } finally {
            System.setOut(oldOut);
        }
        return take();
    }

    private String take() {
        String s = captured.toString(StandardCharsets.UTF_8);
        captured.reset();
        return s;
    }

    private void line(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        if (stopped) throw new Usage("the server has stopped");
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(acting != null ? acting.createCommandSourceStack() : server.createCommandSourceStack(), line);
            return;
        }
        String[] a = line.split("\\s+");
        ServerLevel level = server.overworld();
        switch (a[0]) {
            case "join" -> {
                String name = arg(a, 1);
                boolean op = a.length > 2 && a[2].equals("op");
                ServerPlayer p = server.getPlayerList().getPlayerByName(name);
                boolean online = p != null;
                if (!online) server.getPlayerList().placeNewPlayer(p = new ServerPlayer(server, name, op ? 4 : 0));
                Minecraft.setActing(acting = p);
                out.println(online ? "acting as " + name : name + " joined the game" + (op ? " (op)" : ""));
                if (!online) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
            }
            case "leave" -> {
                ServerPlayer p = player();
                // Unlike a real disconnect in NeoForge, leaving posts no PlayerLoggedOutEvent,
                // although join posts PlayerLoggedInEvent.
                server.getPlayerList().remove(p);
                Minecraft.forget(p);
                Minecraft.setActing(acting = null);
                out.println(p.getName().getString() + " left the game");
            }
            case "give" -> { // as the game's /give: full stacks into the inventory; what does not fit is dropped
                String id = arg(a, 1);
                int count = a.length > 2 ? Integer.parseInt(a[2]) : 1;
                ResourceLocation rl = ResourceLocation.tryParse(id);
                Item item = rl == null ? Items.AIR : BuiltInRegistries.ITEM.get(rl);
                if (item == Items.AIR || count < 1) throw new Usage("Unknown item '" + id + "' or count below 1");
                for (int left = count, n; left > 0; left -= n) {
                    ItemStack stack = new ItemStack(item, n = Math.min(left, item.getDefaultMaxStackSize()));
                    player().getInventory().add(stack);
                    if (!stack.isEmpty()) player().drop(stack, false);
                }
                out.println("Gave " + count + " [" + new ItemStack(item).getHoverName().getString() + "] to " + player().getName().getString());
            }
            case "inv" -> {
                var inv = player().getInventory();
                for (int i = 0; i < inv.getContainerSize(); i++) {
                    ItemStack s = inv.getItem(i);
                    if (!s.isEmpty()) out.println((i == inv.selected ? "*" : " ") + "slot " + i + ": " + s + " (" + s.getHoverName().getString() + ")");
                }
            }
            case "hold" -> {
                int slot = num(a, 1);
                if (slot < 0 || slot > 8) throw new Usage("hold takes a hotbar slot 0..8");
                player().getInventory().selected = slot;
                out.println("holding " + player().getMainHandItem());
            }
            case "face" -> {
                Direction d = Direction.valueOf(arg(a, 1).toUpperCase(Locale.ROOT));
                if (d.getAxis() == Direction.Axis.Y) throw new Usage("face north|south|east|west");
                player().setFacing(d);
                out.println("facing " + d);
            }
            // As the game: a click on the top face of the block below, then the held item used there.
            case "place" -> {
                if (rightClick(pos(a).below())) useHeld(pos(a));
            }
            // Unlike the game, the clicked block's own use is never called, and only block items
            // go on to be used, always at the position above, as if the top face had been clicked.
            case "use" -> {
                ServerPlayer p = player();
                p.setShiftKeyDown(a.length > 4 && a[4].equals("sneak"));
                try {
                    if (!rightClick(pos(a))) return;
                    if (p.getMainHandItem().getItem() instanceof BlockItem) useHeld(pos(a).above());
                    else out.println("nothing happens");
                } finally {
                    p.setShiftKeyDown(false);
                }
            }
            case "break" -> {
                BlockState state = level.getBlockState(pos(a));
                if (state.isAir()) throw new Usage("nothing to break there");
                if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos(a), state, player())).isCanceled()) {
                    out.println("break cancelled: " + state + " stays");
                } else {
                    // Unlike a player breaking a block in the game, only the BreakEvent is posted
                    // and the block set to air, so no drops or the block's own break hooks come of
                    // it here.
                    level.setBlock(pos(a), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    out.println("broke " + state);
                }
            }
            case "block" -> out.println(level.getBlockState(pos(a)));
            case "tab" -> {
                var event = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS);
                mods.values().forEach(bus -> bus.post(event));
                out.println(Component.translatable("itemGroup.functional").getString() + ":");
                event.getParentEntries().forEach(s -> out.println("  " + s.getItem() + " (" + s.getHoverName().getString() + ")"));
            }
            case "screen" -> out.println(ClientConsole.screen(player()));
            case "press" -> out.println(ClientConsole.press(player(), num(a, 1)));
            case "type" -> {
                String[] t = line.split("\\s+", 3);
                out.println(ClientConsole.type(player(), num(t, 1), t.length > 2 ? t[2] : ""));
            }
            case "close" -> out.println(ClientConsole.close(player()));
            // Stop only marks this console as stopped after saving the data storage; nothing here
            // shuts down the server or level as the game's stop does.
            case "save", "stop" -> {
                stopped = a[0].equals("stop");
                level.getDataStorage().save();
                out.println(stopped ? "Saved the game; server stopped" : "Saved the game");
            }
            default -> throw new Usage("unknown verb '" + a[0] + "'; verbs: " + VERBS);
        }
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new Usage("missing argument; verbs: " + VERBS);
        return a[i];
    }

    private static int num(String[] a, int i) { return Integer.parseInt(arg(a, i)); }

    private static BlockPos pos(String[] a) { return new BlockPos(num(a, 1), num(a, 2), num(a, 3)); }

    private ServerPlayer player() {
        if (acting == null) throw new Usage("no player: join NAME first");
        return acting;
    }

    private boolean rightClick(BlockPos pos) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player(), InteractionHand.MAIN_HAND, pos));
        if (event.isCanceled()) out.println("right-click handled: " + event.getCancellationResult());
        return !event.isCanceled();
    }

    private void useHeld(BlockPos pos) {
        ItemStack stack = player().getMainHandItem();
        if (stack.isEmpty()) throw new Usage("nothing in hand");
        ServerLevel level = server.overworld();
        InteractionResult r = stack.getItem().useOn(new BlockPlaceContext(level, player(), InteractionHand.MAIN_HAND, stack, pos));
        out.println(r.consumesAction() ? "placed " + level.getBlockState(pos) : "nothing placed (" + r + ")");
    }

    // Constructs each @Mod class under a class-path root holding META-INF/neoforge.mods.toml with its own mod bus,
    // then fires registration for sounds, blocks and items.
    private static synchronized void loadMods() {
        if (mods != null) return;
        mods = new LinkedHashMap<>();
        try {
            ClassLoader loader = Console.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException e) {}
                Path root = Paths.get(uri).getParent().getParent();
                try (var walk = Files.walk(root)) {
                    for (Path p : walk.toList()) {
                        String n = root.relativize(p).toString().replace('\\', '.').replace('/', '.');
                        Class<?> cls = n.endsWith(".class") ? Class.forName(n.substring(0, n.length() - 6), false, loader) : Object.class;
                        if (!cls.isAnnotationPresent(Mod.class)) continue;
                        IEventBus bus = BusBuilder.builder().build();
                        mods.put(cls.getAnnotation(Mod.class).value(), bus);
                        // Each @Mod class needs a public constructor taking only an IEventBus;
                        // NeoForge also accepts constructors that take a ModContainer or Dist.
                        cls.getConstructor(IEventBus.class).newInstance(bus);
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        // Only these three registries get a RegisterEvent, in this order, while NeoForge fires one
        // for every registry.
        for (var key : List.of(Registries.SOUND_EVENT, Registries.BLOCK, Registries.ITEM)) {
            RegisterEvent event = new RegisterEvent(key);
            mods.values().forEach(bus -> bus.post(event));
        }
    }

    private static final class Usage extends RuntimeException {
        Usage(String message) { super(message); }
    }
}
