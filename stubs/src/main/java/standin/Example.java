// Stand-in host (part of the stand-in for Minecraft and Forge, not their code): the example run.
package standin;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/** Loads the mod, starts a server, ticks a little, stops, and prints what was loaded. */
public final class Example {
    private Example() {}

    public static void main(String[] args) {
        Host host = Host.load();
        host.startServer(new WorldSave());
        host.join("Steve", Level.OVERWORLD, 0.5, 64, 0.5);
        host.tick(20);
        host.stopServer();

        for (String modId : host.modIds) {
            System.out.println("Mod " + modId + ": " + host.mods.size() + " @Mod class(es), " + host.subscribers.size() + " event subscriber(s)");
            System.out.println("  items: " + count(ForgeRegistries.ITEMS.getValues(), ForgeRegistries.ITEMS::getKey, modId));
            System.out.println("  blocks: " + count(ForgeRegistries.BLOCKS.getValues(), ForgeRegistries.BLOCKS::getKey, modId));
            System.out.println("  block entity types: " + count(ForgeRegistries.BLOCK_ENTITY_TYPES.getValues(), ForgeRegistries.BLOCK_ENTITY_TYPES::getKey, modId));
            ForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.byKey(net.minecraft.core.registries.Registries.f_279569_);
            for (CreativeModeTab tab : tabs.getValues()) {
                List<ItemStack> items = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
                System.out.println("  creative tab " + tabs.getKey(tab) + " \"" + tab.getDisplayName().getString() + "\": " + items);
            }
        }
    }

    private static <T> long count(java.util.Collection<T> values, java.util.function.Function<T, ResourceLocation> key, String modId) {
        return values.stream().filter(v -> key.apply(v).getNamespace().equals(modId)).count();
    }
}
