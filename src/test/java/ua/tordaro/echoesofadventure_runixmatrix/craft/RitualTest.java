/*
 * Tests the chalk rituals: a helper lays a 9×9 floor, draws a core and a ring of chalk cells, and
 * players toss inputs onto the core. The runic chalk ritual drops a rune chalk after 300 ticks and
 * explodes if an input leaves early, and the mana stone ritual drops stones whose tier follows the
 * pattern. Further tests check that the pattern detectors give a tier only for an exact ring, the
 * order in which EnvironmentDetector picks a rune from the ground, dimension, depth, light and
 * sky, and that datapack recipes replace built-in ones unless they name an unknown item.
 */
package ua.tordaro.echoesofadventure_runixmatrix.craft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import standin.WorldSave;
import ua.tordaro.echoesofadventure_runixmatrix.GameTest;
import ua.tordaro.echoesofadventure_runixmatrix.block.ChalkLineBlock;
import ua.tordaro.echoesofadventure_runixmatrix.formula.craft.ManaStoneCraftingPattern;
import ua.tordaro.echoesofadventure_runixmatrix.formula.craft.RunicCraftingPattern;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.EnvironmentDetector;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModItems;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;
import ua.tordaro.echoesofadventure_runixmatrix.util.UtilHelper;

/** J12 (runic chalk ritual), J13 (mana stone ritual), and the rules they rest on. */
class RitualTest extends GameTest {
    /**
     * The ritual core; the player joins one block south of it, at z 1.5, so tossed items land on
     * the core.
     */
    private final BlockPos core = new BlockPos(0, 64, 0);
    private ServerPlayer player;

    @BeforeEach
    void join() {
        player = host.join("Alex", Level.OVERWORLD, 0.5, 64, 1.5);
    }

    /** A floor of the block, the core and the pattern around it, drawn with chalk. */
    private void ritual(Block floor, BlockPos at, ChalkLineShape coreShape, List<RunicCraftingPattern.Cell> cells) {
        // The floor lies one block below the drawn layer; radius 4 gives 9×9, enough under the 7×7
        // pattern.
        floor(level, floor, at.m_123341_(), at.m_123342_() - 1, at.m_123343_(), 4);
        // The core is always drawn facing north, and each ring cell at its own offset and facing
        // from the pattern.
        draw(player, ModItems.CHALK.get(), at, coreShape, Direction.NORTH);
        for (RunicCraftingPattern.Cell c : cells) draw(player, ModItems.CHALK.get(), at.m_7918_(c.dx(), 0, c.dz()), c.shape(), c.facing());
    }

    /**
     * Tosses one stack of the given count, so two one-item tosses and one two-item toss land as
     * different item entities.
     */
    private void toss(Item item, int count) {
        ItemStack stack = new ItemStack(item);
        stack.setCount(count);
        host.toss(player, stack);
    }

    /**
     * Item stacks of the entities inside the one-block box just above the position, where ritual
     * output is checked.
     */
    private List<ItemStack> dropped(BlockPos at) {
        return level.m_45976_(ItemEntity.class, new AABB(at.m_6630_(1))).stream().map(ItemEntity::m_32055_).toList();
    }

    /** The 3x3 runic ritual on stone (earth) with the tier 1 inputs, the two base items in two stacks. */
    private void earthRitual() {
        ritual(Blocks.f_50069_, core, ChalkLineShape.RUNIC_CHALK_CORE, RunicCraftingPattern.PATTERN_3x3);
        // Order and stack split follow the tier 1 earth recipe; the ground is stone, which picks
        // the earth rune.
        toss(ModItems.CHALK.get(), 1);
        toss(Items.f_42534_, 1);
        toss(Items.f_42534_, 1);
        toss(Items.f_41905_, 1);
    }

    @Test
    void theRunicRitualDropsAChalkOfTheGroundsRune() {
        earthRitual();
        // 299 ticks is one short: nothing drops yet, and the result appears on tick 300.
        host.tick(299);
        assertTrue(dropped(core).isEmpty());
        host.tick(1);
        ItemStack result = dropped(core).get(0);
        assertEquals(ModItems.RUNIC_CHALK_EARTH.get(), result.m_41720_());
        assertEquals(1, UtilHelper.getTier(result));
        // Within three blocks of the core the only item left is the result, so every input entity
        // was consumed.
        assertEquals(List.of(ModItems.RUNIC_CHALK_EARTH.get()), level.m_45976_(ItemEntity.class,
                new AABB(core).m_82377_(3, 3, 3)).stream().map(e -> e.m_32055_().m_41720_()).toList());
    }

    @Test
    void takingAnInputAwayMakesTheRitualExplode() {
        earthRitual();
        // One input's item entity is taken away 100 ticks into the ritual, well before it
        // finishes.
        host.tick(100);
        level.m_45976_(ItemEntity.class, new AABB(core).m_82377_(2, 2, 2)).stream()
                .filter(e -> e.m_32055_().m_41720_() == Items.f_41905_).findFirst().get().m_146870_();
        host.tick(1);
        // The failed ritual explodes with TNT interaction, and both the core and the corner chalk
        // at (1, 0, 1) become air.
        assertEquals(Level.ExplosionInteraction.TNT, level.getExplosions().get(0).interaction());
        assertTrue(level.m_8055_(core).m_60795_());
        assertTrue(level.m_8055_(core.m_7918_(1, 0, 1)).m_60795_());
        // Even after the full ritual time no earth rune chalk exists anywhere, so the result is
        // never made.
        host.tick(300);
        assertTrue(level.entities().stream().noneMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_41720_() == ModItems.RUNIC_CHALK_EARTH.get()));
    }

    @Test
    void theManaStoneRitualDropsAStoneOfThePatternsTier() {
        ritual(Blocks.f_50069_, core, ChalkLineShape.MANASTONE_CORE, RunicCraftingPattern.PATTERN_3x3);
        toss(Items.f_42415_, 1);
        toss(Items.f_151049_, 2);
        toss(Items.f_42534_, 4);
        // 330 ticks gives the mana stone ritual time to finish; the 3×3 ring yields a tier 1
        // stone.
        host.tick(330);
        ItemStack stone = dropped(core).get(0);
        assertEquals(ModItems.MANASTONE.get(), stone.m_41720_());
        assertEquals(1, UtilHelper.getTier(stone));

        // A second site 20 blocks east, far enough that its floor and ring do not touch the first;
        // the player is moved beside it so tosses land there.
        BlockPos second = new BlockPos(20, 64, 0);
        player.m_6021_(20.5, 64, 1.5);
        // The 5×5 mana stone cells are copied into RunicCraftingPattern.Cell so the shared ritual
        // helper can draw them.
        List<RunicCraftingPattern.Cell> ring5 = ManaStoneCraftingPattern.PATTERN_5x5.stream()
                .map(c -> new RunicCraftingPattern.Cell(c.dx(), c.dz(), c.shape(), c.facing())).toList();
        ritual(Blocks.f_50069_, second, ChalkLineShape.MANASTONE_CORE, ring5);
        // With only these four items the 5×5 ring drops nothing; after the tier 1 stone from the
        // first ritual and a new mana stone are added, it drops a tier 2 stone.
        toss(Items.f_42525_, 4);
        host.tick(330);
        assertTrue(dropped(second).isEmpty());
        host.toss(player, stone);
        host.toss(player, new ItemStack(ModItems.MANASTONE.get()));
        host.tick(330);
        assertEquals(2, UtilHelper.getTier(dropped(second).get(0)));
    }

    @Test
    void patternsGiveTiersOnlyWithoutExtraChalk() {
        // The three centres at x 0, 10 and 30 keep the 9×9 floors and the rings apart, so each
        // detector sees only its own pattern.
        BlockPos c3 = new BlockPos(0, 64, 0), c5 = new BlockPos(10, 64, 0), c7 = new BlockPos(30, 64, 0);
        ritual(Blocks.f_50069_, c3, ChalkLineShape.RUNIC_CHALK_CORE, RunicCraftingPattern.PATTERN_3x3);
        ritual(Blocks.f_50069_, c5, ChalkLineShape.RUNIC_CHALK_CORE, RunicCraftingPattern.PATTERN_5x5);
        ritual(Blocks.f_50069_, c7, ChalkLineShape.RUNIC_CHALK_CORE, RunicCraftingPattern.PATTERN_7x7);
        assertEquals(1, RunicCraftingPattern.detectTier(level, c3));
        assertEquals(2, RunicCraftingPattern.detectTier(level, c5));
        assertEquals(3, RunicCraftingPattern.detectTier(level, c7));
        // One extra straight chalk at (1, 1) inside the 5×5 ring drops its tier to 0: the detector
        // accepts only the exact pattern.
        draw(player, ModItems.CHALK.get(), c5.m_7918_(1, 0, 1), ChalkLineShape.STRAIGHT, Direction.NORTH);
        assertEquals(0, RunicCraftingPattern.detectTier(level, c5));
        BlockPos side = c3.m_7918_(0, 0, 1);
        level.m_7731_(side, level.m_8055_(side).m_61124_(ChalkLineBlock.SHAPE, ChalkLineShape.STRAIGHT), 3); // a wrong shape
        // The same 3×3 ring read by the mana stone detector after one side cell changes shape also
        // gives 0.
        assertEquals(0, ManaStoneCraftingPattern.detectTier(level, c3));
    }

    @Test
    void theEnvironmentPicksTheRuneInPriorityOrder() {
        BlockPos p = new BlockPos(0, 64, 0);
        // The End with a floor of this block gives VOID, while the Nether gives FIRE with no floor
        // at all.
        floor(server.m_129880_(Level.END), Blocks.f_152490_, 0, 63, 0, 1);
        assertEquals(RuneType.VOID, EnvironmentDetector.detect(server.m_129880_(Level.END), p));
        assertEquals(RuneType.FIRE, EnvironmentDetector.detect(server.m_129880_(Level.NETHER), p));
        floor(level, Blocks.f_50069_, 0, 63, 0, 1);
        level.m_7731_(new BlockPos(1, 63, 1), Blocks.f_152490_.m_49966_(), 3);
        assertEquals(RuneType.EARTH, EnvironmentDetector.detect(level, p)); // the first match of the 3x3 decides
        // Twenty blocks east there is no floor, so no rule matches and the result is null.
        assertNull(EnvironmentDetector.detect(level, new BlockPos(20, 64, 0)));

        // Deep below with a block five above gives SHADOW; block light 7 at the spot cancels it
        // and nothing is picked.
        BlockPos deep = new BlockPos(20, -10, 0);
        level.m_7731_(deep.m_6630_(5), Blocks.f_50069_.m_49966_(), 3);
        assertEquals(RuneType.SHADOW, EnvironmentDetector.detect(level, deep));
        level.setBlockLight(deep, 7);
        assertNull(EnvironmentDetector.detect(level, deep));

        // An 11×11 floor of this block gives WATER; a single block of another kind below gives
        // AIR, and a block three above the spot cancels AIR.
        floor(level, Blocks.f_49990_, 40, 63, 0, 5);
        assertEquals(RuneType.WATER, EnvironmentDetector.detect(level, new BlockPos(40, 64, 0)));
        level.m_7731_(new BlockPos(60, 63, 0), Blocks.f_50440_.m_49966_(), 3);
        assertEquals(RuneType.AIR, EnvironmentDetector.detect(level, new BlockPos(60, 64, 0)));
        level.m_7731_(new BlockPos(60, 67, 0), Blocks.f_50069_.m_49966_(), 3);
        assertNull(EnvironmentDetector.detect(level, new BlockPos(60, 64, 0)));
    }

    @Test
    void aDatapackRecipeReplacesTheBuiltInOneUnlessAnItemIsUnknown(@TempDir Path pack) throws Exception {
        // The server is stopped first because the datapack is only read when a server starts with
        // it.
        host.stopServer();
        // Recipe files go under the mod namespace in rm_recipes; earth.json names a known item,
        // arcana.json names an item that does not exist.
        Path recipes = Files.createDirectories(pack.resolve("data/echoesofadventure_runixmatrix/rm_recipes"));
        Files.writeString(recipes.resolve("earth.json"), """
                {"rune": "earth", "tier": 1, "recipe": {"type": "runic_chalk", "ingredients": [
                    {"item": "minecraft:f_42415_", "count": 2}], "result_count": 1}}""");
        Files.writeString(recipes.resolve("arcana.json"), """
                {"rune": "arcana", "tier": 1, "recipe": {"type": "runic_chalk", "ingredients": [
                    {"item": "minecraft:no_such_item", "count": 1}], "result_count": 1}}""");
        level = host.startServer(new WorldSave(), pack).m_129880_(Level.OVERWORLD);
        player = host.join("Alex", Level.OVERWORLD, 0.5, 64, 1.5);

        // Two single stacks of the datapack's item are all the earth recipe now needs, so the file
        // replaced the built-in earth recipe.
        ritual(Blocks.f_50069_, core, ChalkLineShape.RUNIC_CHALK_CORE, RunicCraftingPattern.PATTERN_3x3);
        toss(Items.f_42415_, 1);
        toss(Items.f_42415_, 1);
        host.tick(300);
        assertEquals(ModItems.RUNIC_CHALK_EARTH.get(), dropped(core).get(0).m_41720_());

        BlockPos arcana = new BlockPos(20, 64, 0);
        player.m_6021_(20.5, 64, 1.5);
        // This floor picks the arcana rune; because the datapack arcana recipe names an unknown
        // item, it is not used and the built-in inputs still give arcana chalk.
        ritual(Blocks.f_152490_, arcana, ChalkLineShape.RUNIC_CHALK_CORE, RunicCraftingPattern.PATTERN_3x3);
        toss(ModItems.CHALK.get(), 1);
        toss(Items.f_42534_, 2);
        toss(Items.f_151049_, 1);
        host.tick(300);
        assertEquals(ModItems.RUNIC_CHALK_ARCANA.get(), dropped(arcana).get(0).m_41720_());
        assertFalse(dropped(arcana).isEmpty());
    }
}
