/*
 * Creates the six datapack managers and adds each one as a reload listener. The newest instances
 * are kept in static fields, which the getters return to the rest of the mod. The fields are
 * assigned only inside onAddReloadListeners, so every getter returns null until that event has
 * fired. After each later firing the getters return the new instances, and a reference kept from
 * before points at a manager that is no longer registered.
 */
package ua.tordaro.echoesofadventure_runixmatrix.event;

import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.ContextManager;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.EntropyManager;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.FormulaManager;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.RecipeManager;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.RuneManager;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.WorldModifierManager;

@Mod.EventBusSubscriber(modid = "echoesofadventure_runixmatrix")
public class DataLoaders {
    /**
     * Overwritten on every reload-listener event and null before the first one, as are the five
     * fields below.
     */
    private static RuneManager runeManager;
    private static EntropyManager entropyManager;
    private static ContextManager contextManager;
    private static FormulaManager formulaManager;
    private static RecipeManager recipeManager;
    private static WorldModifierManager worldModifierManager;

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // New instances are built on each event so that the objects added as listeners are exactly
        // the ones the getters hand out afterwards.
        runeManager = new RuneManager();
        entropyManager = new EntropyManager();
        contextManager = new ContextManager();
        formulaManager = new FormulaManager();
        recipeManager = new RecipeManager();
        worldModifierManager = new WorldModifierManager();

        // A manager is refreshed on reload only if it is added here. Constructing one without
        // adding it would leave it with no loaded data.
        event.addListener(runeManager);
        event.addListener(entropyManager);
        event.addListener(contextManager);
        event.addListener(formulaManager);
        event.addListener(recipeManager);
        event.addListener(worldModifierManager);
    }

    /**
     * Returns the RuneManager from the most recent onAddReloadListeners call, or null if that call
     * has not happened yet. The other getters work the same way.
     */
    public static RuneManager getRuneManager() {
        return runeManager;
    }

    public static EntropyManager getEntropyManager() {
        return entropyManager;
    }

    public static ContextManager getContextManager() {
        return contextManager;
    }

    public static FormulaManager getFormulaManager() {
        return formulaManager;
    }

    public static RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public static WorldModifierManager getWorldModifierManager() {
        return worldModifierManager;
    }
}
