/*
 * Checks that the reload listeners fill each data manager with the files shipped with the mod,
 * including sample values from a formula, two runes, a context and a biome tag modifier. The
 * second test restarts the server with an extra pack holding a rune file whose weight is a string,
 * captures standard error during startup, and checks that the file is logged by id while the
 * counts stay as shipped.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceLocation;
import standin.WorldSave;
import ua.tordaro.echoesofadventure_runixmatrix.GameTest;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.FormulaData;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier.BiomeTagModifier;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context.MoonPhaseContext;
import ua.tordaro.echoesofadventure_runixmatrix.event.DataLoaders;

/** J16: the reload listeners read the shipped data; a bad file is logged and skipped. */
class DatapackTest extends GameTest {
    /**
     * Ids in the mod's namespace, as the managers key their entries.
     */
    private static ResourceLocation id(String path) { return new ResourceLocation("echoesofadventure_runixmatrix", path); }

    @Test
    void reloadFillsEveryManagerWithTheShippedFiles() {
        // The number of shipped files each manager holds; the recipe manager stays empty, so only
        // built-in recipes apply.
        assertEquals(29, DataLoaders.getRuneManager().getAll().size());
        assertEquals(1, DataLoaders.getEntropyManager().getAll().size());
        assertEquals(5, DataLoaders.getContextManager().getAll().size());
        assertEquals(4, DataLoaders.getFormulaManager().getAll().size());
        assertEquals(0, DataLoaders.getRecipeManager().getAll().size());
        assertEquals(3, DataLoaders.getWorldModifierManager().getAll().size());

        // Values read from the shipped medium formula: five cells, range 1500, deviation 5 and
        // stability decay interval 50.
        FormulaData medium = DataLoaders.getFormulaManager().get(id("medium"));
        assertEquals(5, medium.size());
        assertEquals(1500, medium.base().rangeBlocks());
        assertEquals(5, medium.base().deviationXZBlocks());
        assertEquals(50, medium.base().stabilityDecayInterval());
        assertEquals(3, DataLoaders.getRuneManager().getRuneById("barrier").weight());
        assertEquals(0.8, DataLoaders.getRuneManager().getRuneById("ice").tiers().get(2).modifiers().get("side_effect_strength"));
        assertInstanceOf(MoonPhaseContext.class, DataLoaders.getContextManager().get(id("moon_phase")));
        // Its affinity's first entry has no rune but the category "bio", so it applies to a
        // category rather than to one rune.
        BiomeTagModifier forest = (BiomeTagModifier) DataLoaders.getWorldModifierManager().get(id("forest"));
        assertEquals(new ResourceLocation("minecraft:is_forest"), forest.getTagLocation());
        assertTrue(forest.getAffinity().get(0).rune().isEmpty());
        assertEquals("bio", forest.getAffinity().get(0).category().get());
    }

    @Test
    void aBadFileIsLoggedAndSkippedWhileTheRestLoad(@TempDir Path pack) throws Exception {
        // Stopped first so the restart reads the pack below.
        host.stopServer();
        Path runes = Files.createDirectories(pack.resolve("data/echoesofadventure_runixmatrix/rune"));
        // A string where the weight number is expected, which the rune reader must reject.
        Files.writeString(runes.resolve("broken.json"), "{\"id\": \"broken\", \"weight\": \"heavy\"}");
        // Standard error is swapped for a buffer during startup and restored in finally even if
        // startup throws, so later tests print normally.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            host.startServer(new WorldSave(), pack);
        } finally {
            System.setErr(err);
        }
        // The log names the bad file by id, and the rune count is still the shipped 29, so only
        // that file was skipped.
        assertTrue(log.toString().contains("echoesofadventure_runixmatrix:broken"), log.toString());
        assertEquals(29, DataLoaders.getRuneManager().getAll().size());
        assertEquals(4, DataLoaders.getFormulaManager().getAll().size());
    }
}
