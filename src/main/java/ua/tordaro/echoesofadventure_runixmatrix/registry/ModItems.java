/*
 * Queues the mod's items on a deferred register: plain chalk, admin chalk, a manastone, and one
 * runic chalk per listed RuneType built through runicChalk. Each item is constructed lazily by its
 * supplier when the item registry fires. Static fields initialize top to bottom, so ITEMS must
 * stay declared above every register or runicChalk call, or those calls would see a null register.
 * CreativeTab reads CHALK and MANASTONE from here.
 */
package ua.tordaro.echoesofadventure_runixmatrix.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ua.tordaro.echoesofadventure_runixmatrix.item.AdminChalkItem;
import ua.tordaro.echoesofadventure_runixmatrix.item.ChalkItem;
import ua.tordaro.echoesofadventure_runixmatrix.item.ManaStoneItem;
import ua.tordaro.echoesofadventure_runixmatrix.item.RunicChalkItem;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "echoesofadventure_runixmatrix");

    /**
     * CHALK is the only item given a second property call, m_41503_ with ChalkItem.MAX_USES.
     * CHALK, ADMIN_CHALK and MANASTONE each pass 1 to m_41487_.
     */
    public static final RegistryObject<Item> CHALK = ITEMS.register("chalk", () -> new ChalkItem(new Item.Properties().m_41487_(1).m_41503_(ChalkItem.MAX_USES)));

    public static final RegistryObject<Item> ADMIN_CHALK = ITEMS.register("admin_chalk", () -> new AdminChalkItem(new Item.Properties().m_41487_(1)));

    /**
     * The registry name and the RuneType are separate arguments, and nothing here checks that they
     * match. Each name becomes the item's id under the mod namespace; for example,
     * "runic_chalk_fire" gives echoesofadventure_runixmatrix:runic_chalk_fire, so editing a string
     * renames the item. Every name must be unique within ITEMS, because DeferredRegister refuses a
     * repeated name.
     */
    public static final RegistryObject<Item> RUNIC_CHALK_EARTH = runicChalk("runic_chalk_earth", RuneType.EARTH);
    public static final RegistryObject<Item> RUNIC_CHALK_WATER = runicChalk("runic_chalk_water", RuneType.WATER);
    public static final RegistryObject<Item> RUNIC_CHALK_FIRE = runicChalk("runic_chalk_fire", RuneType.FIRE);
    public static final RegistryObject<Item> RUNIC_CHALK_AIR = runicChalk("runic_chalk_air", RuneType.AIR);
    public static final RegistryObject<Item> RUNIC_CHALK_ICE = runicChalk("runic_chalk_ice", RuneType.ICE);
    public static final RegistryObject<Item> RUNIC_CHALK_LIGHTING = runicChalk("runic_chalk_lighting", RuneType.LIGHTING);
    public static final RegistryObject<Item> RUNIC_CHALK_MAGMA = runicChalk("runic_chalk_magma", RuneType.MAGMA);
    public static final RegistryObject<Item> RUNIC_CHALK_WIND = runicChalk("runic_chalk_wind", RuneType.WIND);
    public static final RegistryObject<Item> RUNIC_CHALK_ARCANA = runicChalk("runic_chalk_arcana", RuneType.ARCANA);
    public static final RegistryObject<Item> RUNIC_CHALK_VOID = runicChalk("runic_chalk_void", RuneType.VOID);
    public static final RegistryObject<Item> RUNIC_CHALK_ENERGY = runicChalk("runic_chalk_energy", RuneType.ENERGY);
    public static final RegistryObject<Item> RUNIC_CHALK_CRYSTAL = runicChalk("runic_chalk_crystal", RuneType.CRYSTAL);
    public static final RegistryObject<Item> RUNIC_CHALK_FLOWER = runicChalk("runic_chalk_flower", RuneType.FLOWER);
    public static final RegistryObject<Item> RUNIC_CHALK_MYCELIUM = runicChalk("runic_chalk_mycelium", RuneType.MYCELIUM);
    public static final RegistryObject<Item> RUNIC_CHALK_ROOT = runicChalk("runic_chalk_root", RuneType.ROOT);
    public static final RegistryObject<Item> RUNIC_CHALK_TREE = runicChalk("runic_chalk_tree", RuneType.TREE);
    public static final RegistryObject<Item> RUNIC_CHALK_CHAOS = runicChalk("runic_chalk_chaos", RuneType.CHAOS);
    public static final RegistryObject<Item> RUNIC_CHALK_GRAVITY = runicChalk("runic_chalk_gravity", RuneType.GRAVITY);
    public static final RegistryObject<Item> RUNIC_CHALK_ORDER = runicChalk("runic_chalk_order", RuneType.ORDER);
    public static final RegistryObject<Item> RUNIC_CHALK_AETHER = runicChalk("runic_chalk_aether", RuneType.AETHER);
    public static final RegistryObject<Item> RUNIC_CHALK_LIGHT = runicChalk("runic_chalk_light", RuneType.LIGHT);
    public static final RegistryObject<Item> RUNIC_CHALK_MANA = runicChalk("runic_chalk_mana", RuneType.MANA);
    public static final RegistryObject<Item> RUNIC_CHALK_SHADOW = runicChalk("runic_chalk_shadow", RuneType.SHADOW);
    public static final RegistryObject<Item> RUNIC_CHALK_BARRIER = runicChalk("runic_chalk_barrier", RuneType.BARRIER);
    public static final RegistryObject<Item> RUNIC_CHALK_CONVERGENCE = runicChalk("runic_chalk_convergence", RuneType.CONVERGENCE);
    public static final RegistryObject<Item> RUNIC_CHALK_ENTANGLEMENT = runicChalk("runic_chalk_entanglement", RuneType.ENTANGLEMENT);
    public static final RegistryObject<Item> RUNIC_CHALK_HARMONY = runicChalk("runic_chalk_harmony", RuneType.HARMONY);
    public static final RegistryObject<Item> RUNIC_CHALK_INVERSION = runicChalk("runic_chalk_inversion", RuneType.INVERSION);
    /**
     * This is the last of twenty-nine runic chalk fields. A RuneType constant gets an item only if
     * a line here names it.
     */
    public static final RegistryObject<Item> RUNIC_CHALK_SYMBIOSIS = runicChalk("runic_chalk_symbiosis", RuneType.SYMBIOSIS);

    /**
     * CreativeTab also lists this item, so changing this field affects that tab's contents.
     */
    public static final RegistryObject<Item> MANASTONE = ITEMS.register("manastone", () -> new ManaStoneItem(new Item.Properties().m_41487_(1)));

    /**
     * Registers the name with a supplier that captures the rune, so each call builds a fresh
     * RunicChalkItem for its own rune with 16 passed to m_41487_. It must run only after ITEMS is
     * set, which the field order above ensures.
     */
    private static RegistryObject<Item> runicChalk(String name, RuneType rune) {
        return ITEMS.register(name, () -> new RunicChalkItem(rune, new Item.Properties().m_41487_(16)));
    }

}
