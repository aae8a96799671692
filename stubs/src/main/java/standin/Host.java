// Stand-in host (part of the stand-in for Minecraft and Forge, not their code): the game's side of a run.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Does what Forge and the game do around the mod: loads each mod found by its META-INF/mods.toml
 * (constructs the @Mod class, registers the @Mod.EventBusSubscriber classes on their bus, creates
 * the registry entries, posts the client lifecycle events), runs a server, and turns a player's
 * actions into the calls the game makes.
 */
public final class Host {
    private static Host loaded;

    public final boolean client;
    public final IEventBus modBus = IEventBus.create();
    public final List<String> modIds = new ArrayList<>();
    public final List<Object> mods = new ArrayList<>();
    public final List<Class<?>> subscribers = new ArrayList<>();
    private MinecraftServer server;

    /** Loads the mods once in this process, with a client (an integrated server). */
    public static synchronized Host load() {
        if (loaded == null) loaded = new Host(true);
        return loaded;
    }

    private Host(boolean client) {
        this.client = client;
        Blocks.AIR.m_49966_();
        Items.f_41852_.asItem();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        if (client) Minecraft.start();
        try {
            List<Class<?>> classes = new ArrayList<>();
            for (URL toml : Collections.list(Host.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                try (InputStream in = toml.openStream()) {
                    Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) modIds.add(m.group(1));
                }
                classes.addAll(classesBeside(toml));
            }
            for (Class<?> cls : classes) {
                Mod mod = cls.getAnnotation(Mod.class);
                if (mod == null) continue;
                if (!modIds.contains(mod.value())) throw new IllegalStateException("@Mod " + mod.value() + " is not in a mods.toml");
                mods.add(cls.getConstructor().newInstance());
            }
            for (Class<?> cls : classes) {
                Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || (!sub.modid().isEmpty() && !modIds.contains(sub.modid()))) continue;
                if (!Arrays.asList(sub.value()).contains(client ? Dist.CLIENT : Dist.DEDICATED_SERVER)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(cls);
                subscribers.add(cls);
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Loading the mods failed", e);
        }
        for (ResourceKey<?> key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.f_279569_))
            modBus.post(new RegisterEvent(castKey(key)));
        if (client) {
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new FMLClientSetupEvent());
        }
    }

    @SuppressWarnings("unchecked")
    private static ResourceKey<? extends net.minecraft.core.Registry<?>> castKey(ResourceKey<?> key) {
        return (ResourceKey<? extends net.minecraft.core.Registry<?>>) key;
    }

    /** The classes of the jar or folder that holds this mods.toml. */
    private static List<Class<?>> classesBeside(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection conn = (JarURLConnection) toml.openConnection();
            try (JarFile jar = new JarFile(conn.getJarFileURL().getFile())) {
                for (JarEntry e : Collections.list(jar.entries())) names.add(e.getName());
            }
        } else {
            Path root;
            try {
                root = Paths.get(toml.toURI()).getParent().getParent();
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> walk = Files.walk(root)) {
                walk.forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (!name.endsWith(".class") || name.contains("-")) continue;
            try {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Host.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                // not loadable here: skipped, as a scan would
            }
        }
        return classes;
    }

    // ── Server ──

    /** Starts a server of the given world; datapack folders (each holding data/) add to the mod's data. */
    public MinecraftServer startServer(WorldSave save, Path... datapacks) {
        Resources.setDatapacks(List.of(datapacks));
        server = new MinecraftServer(save);
        server.start();
        return server;
    }

    public MinecraftServer server() { return server; }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** The client's player logs out first, then the server saves and stops. */
    public void stopServer() {
        if (client && Minecraft.m_91087_().f_91074_ != null) logout();
        server.stop();
        server = null;
    }

    /**
     * A player joins; the first to join while the client has none is the client's player, and
     * ClientPlayerNetworkEvent.LoggingIn is posted for it.
     */
    public ServerPlayer join(String name, ResourceKey<Level> dimension, double x, double y, double z) {
        ServerPlayer player = server.addPlayer(name, dimension, x, y, z);
        if (client && Minecraft.m_91087_().f_91074_ == null) {
            Minecraft.m_91087_().f_91074_ = player;
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
        }
        return player;
    }

    /** The client's player leaves: ClientPlayerNetworkEvent.LoggingOut, then it leaves the server. */
    public void logout() {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        mc.m_91152_(null);
        mc.f_91074_ = null;
        if (player instanceof ServerPlayer sp && server != null) server.removePlayer(sp);
    }

    // ── Player actions ──

    private boolean isClientPlayer(Player player) {
        return client && Minecraft.m_91087_().f_91074_ == player;
    }

    /**
     * A right click on a block face: on the client's level first (when it is the client's player),
     * then on the server's. Each side: the block's m_6227_, unless the player sneaks holding an item;
     * the item's m_6225_ when the block did not take the action.
     */
    public InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), face, pos, false);
        if (isClientPlayer(player)) useItemOn(Minecraft.m_91087_().clientLevel(), player, hand, hit);
        return useItemOn(player.m_9236_(), player, hand, hit);
    }

    private static InteractionResult useItemOn(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        BlockState state = level.m_8055_(hit.getBlockPos());
        if (!(player.m_6144_() && !stack.m_41619_())) {
            InteractionResult result = state.m_60734_().m_6227_(state, level, hit.getBlockPos(), player, hand, hit);
            if (result.consumesAction()) return result;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        return stack.m_41720_().m_6225_(new UseOnContext(level, player, hand, stack, hit));
    }

    /** A right click in the air: the item's m_7203_ on the client's level, then on the server's. */
    public void useItem(ServerPlayer player, InteractionHand hand) {
        if (isClientPlayer(player)) player.m_21120_(hand).m_41720_().m_7203_(Minecraft.m_91087_().clientLevel(), player, hand);
        player.m_21120_(hand).m_41720_().m_7203_(player.m_9236_(), player, hand);
    }

    /** Tossing a stack: ItemTossEvent, then (unless cancelled) the item entity joins the level at the player. */
    public ItemEntity toss(ServerPlayer player, ItemStack stack) {
        ItemEntity entity = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), stack);
        if (!MinecraftForge.EVENT_BUS.post(new ItemTossEvent(entity, player))) player.m_9236_().m_7967_(entity);
        return entity;
    }
}
