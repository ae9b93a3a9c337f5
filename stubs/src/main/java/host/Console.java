// Stand-in host (not Minecraft / NeoForge): loads the mods, runs a server on the world folder and reads console lines.
package host;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

// From code: new Console(worldFolder, sink), then run(line) returns what the line printed (also written to
// sink). Mods load once per JVM; each Console is a new start of the server.
public final class Console {
    private static final String VERBS = "join NAME [op], leave, give ITEM [COUNT], inv, hold SLOT, face DIR, place X Y Z,"
            + " use X Y Z [sneak], break X Y Z, block X Y Z, tab, /COMMAND, screen, press N, type N TEXT, close, save, stop";
    private static Map<String, IEventBus> mods; // mod id -> its mod bus

    static {
        // The bus logs through log4j-api; without log4j-core, its simple logger keeps quiet about that.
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
            @Override public void write(int b) { write(new byte[] {(byte) b}, 0, 1); }
            @Override public void write(byte[] b, int off, int len) { sink.write(b, off, len); captured.write(b, off, len); }
        }, true, StandardCharsets.UTF_8);
        loadMods();
        var payloads = new RegisterPayloadHandlersEvent(); // one for every mod: each new one restarts NET's table
        mods.values().forEach(bus -> bus.post(payloads));
        server = new MinecraftServer(worldFolder, out);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        for (String kind : List.of("block", "item", "sound")) {
            Registry<?> r = kind.equals("block") ? BuiltInRegistries.BLOCK : kind.equals("item") ? BuiltInRegistries.ITEM : BuiltInRegistries.SOUND_EVENT;
            r.keySet().stream().filter(id -> mods.containsKey(id.getNamespace())).forEach(id -> out.println("[registered] " + kind + " " + id));
        }
        Network.registeredIds().forEach(id -> out.println("[registered] payload " + id));
        server.getCommands().getDispatcher().getRoot().getChildren().forEach(n -> out.println("[registered] command /" + n.getName()));
        out.println("world folder: " + worldFolder.toAbsolutePath().normalize());
        startOutput = take();
    }

    public static void main(String[] args) throws IOException {
        Console console = new Console(Paths.get(System.getProperty("marketboard.world", "run/world")), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !console.stopped && (line = in.readLine()) != null; console.run(line)) {
            if (System.console() == null) System.out.println("> " + line); // echo piped input
        }
        if (!console.stopped) console.run("stop");
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer acting() { return acting; }

    public boolean isStopped() { return stopped; }

    // What the start printed: the registrations and the world folder.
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
        switch (a[0]) {
            case "join" -> join(arg(a, 1), a.length > 2 && a[2].equals("op"));
            case "leave" -> {
                ServerPlayer p = player();
                server.getPlayerList().remove(p);
                Minecraft.forget(p);
                setActing(null);
                out.println(p.getName().getString() + " left the game");
            }
            case "give" -> give(arg(a, 1), a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "inv" -> {
                var inv = player().getInventory();
                for (int i = 0; i < inv.getContainerSize(); i++) {
                    ItemStack s = inv.getItem(i);
                    if (!s.isEmpty()) out.println((i == inv.selected ? "*" : " ") + "slot " + i + ": " + s + " (" + s.getHoverName().getString() + ")");
                }
            }
            case "hold" -> {
                int slot = Integer.parseInt(arg(a, 1));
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
                BlockState state = level().getBlockState(pos(a));
                if (state.isAir()) throw new Usage("nothing to break there");
                if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level(), pos(a), state, player())).isCanceled()) {
                    out.println("break cancelled: " + state + " stays");
                } else {
                    level().setBlock(pos(a), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    out.println("broke " + state);
                }
            }
            case "block" -> out.println(level().getBlockState(pos(a)));
            case "tab" -> {
                var event = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS);
                mods.values().forEach(bus -> bus.post(event));
                out.println(Component.translatable("itemGroup.functional").getString() + ":");
                event.getParentEntries().forEach(s -> out.println("  " + s.getItem() + " (" + s.getHoverName().getString() + ")"));
            }
            case "screen" -> out.println(ClientConsole.screen(player()));
            case "press" -> out.println(ClientConsole.press(player(), Integer.parseInt(arg(a, 1))));
            case "type" -> {
                String[] t = line.split("\\s+", 3);
                out.println(ClientConsole.type(player(), Integer.parseInt(arg(t, 1)), t.length > 2 ? t[2] : ""));
            }
            case "close" -> out.println(ClientConsole.close(player()));
            case "save", "stop" -> {
                stopped = a[0].equals("stop");
                level().getDataStorage().save();
                out.println(stopped ? "Saved the game; server stopped" : "Saved the game");
            }
            default -> throw new Usage("unknown verb '" + a[0] + "'; verbs: " + VERBS);
        }
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new Usage("missing argument; verbs: " + VERBS);
        return a[i];
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(arg(a, 1)), Integer.parseInt(arg(a, 2)), Integer.parseInt(arg(a, 3)));
    }

    private ServerLevel level() { return server.overworld(); }

    private ServerPlayer player() {
        if (acting == null) throw new Usage("no player: join NAME first");
        return acting;
    }

    private void setActing(ServerPlayer p) {
        acting = p;
        Minecraft.setActing(p);
    }

    private void join(String name, boolean op) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        boolean online = p != null;
        if (!online) server.getPlayerList().placeNewPlayer(p = new ServerPlayer(server, name, op ? 4 : 0));
        setActing(p);
        out.println(online ? "acting as " + name : name + " joined the game" + (op ? " (op)" : ""));
        if (!online) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    // As the game's /give: full stacks into the inventory; what does not fit is dropped.
    private void give(String id, int count) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        Item item = rl == null ? Items.AIR : BuiltInRegistries.ITEM.get(rl);
        if (item == Items.AIR || count < 1) throw new Usage("Unknown item '" + id + "' or count below 1");
        for (int left = count; left > 0; ) {
            ItemStack stack = new ItemStack(item, Math.min(left, item.getDefaultMaxStackSize()));
            left -= stack.getCount();
            player().getInventory().add(stack);
            if (!stack.isEmpty()) player().drop(stack, false);
        }
        out.println("Gave " + count + " [" + new ItemStack(item).getHoverName().getString() + "] to " + player().getName().getString());
    }

    private boolean rightClick(BlockPos pos) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player(), InteractionHand.MAIN_HAND, pos));
        if (event.isCanceled()) out.println("right-click handled: " + event.getCancellationResult());
        return !event.isCanceled();
    }

    private void useHeld(BlockPos pos) {
        ItemStack stack = player().getMainHandItem();
        if (stack.isEmpty()) throw new Usage("nothing in hand");
        InteractionResult r = stack.getItem().useOn(new BlockPlaceContext(level(), player(), InteractionHand.MAIN_HAND, stack, pos));
        out.println(r.consumesAction() ? "placed " + level().getBlockState(pos) : "nothing placed (" + r + ")");
    }

    // Constructs each @Mod class under a class-path root holding META-INF/neoforge.mods.toml with its own mod
    // bus, then fires registration for sounds, blocks and items.
    private static synchronized void loadMods() {
        if (mods != null) return;
        mods = new LinkedHashMap<>();
        try {
            ClassLoader loader = Console.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                String s = url.toString();
                FileSystem fs = s.startsWith("jar:") ? FileSystems.newFileSystem(Paths.get(URI.create(s.substring(4, s.indexOf("!/"))))) : null;
                Path root = fs != null ? fs.getPath("/") : Paths.get(url.toURI()).getParent().getParent();
                try (fs; Stream<Path> walk = Files.walk(root)) {
                    for (Path p : walk.filter(f -> f.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(p).toString().replace('\\', '.').replace('/', '.');
                        Class<?> cls = Class.forName(name.substring(0, name.length() - 6), false, loader);
                        if (!cls.isAnnotationPresent(Mod.class)) continue;
                        IEventBus bus = BusBuilder.builder().build();
                        mods.put(cls.getAnnotation(Mod.class).value(), bus);
                        cls.getConstructor(IEventBus.class).newInstance(bus);
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        for (var key : List.of(Registries.SOUND_EVENT, Registries.BLOCK, Registries.ITEM)) {
            RegisterEvent event = new RegisterEvent(key, BuiltInRegistries.byKey(key));
            mods.values().forEach(bus -> bus.post(event));
        }
    }

    private static final class Usage extends RuntimeException {
        Usage(String message) { super(message); }
    }
}
