/*
 * Registers one creative-mode tab under the mod's namespace. The builder runs inside a supplier at
 * registration time, so the ModItems lookups inside it resolve then rather than when this class
 * loads.
 */
package ua.tordaro.echoesofadventure_runixmatrix.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;

public class CreativeTab {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TAB =
            DeferredRegister.create(Registries.f_279569_, "echoesofadventure_runixmatrix");

    static {
        // This call runs once, when the class is initialized, and its returned handle is not kept
        // in any field. The list lambda adds only CHALK and then MANASTONE.
        CREATIVE_TAB.register("runixmatrix_creative_tab",
                () -> CreativeModeTab.builder()
                        .m_257941_(Component.m_237115_("key.echoesofadventure_runixmatrix.category"))
                        .m_257737_(() -> new ItemStack(ModItems.CHALK.get()))
                        .m_257501_((displayParameters, output) -> {
                            output.m_246326_(ModItems.CHALK.get());
                            output.m_246326_(ModItems.MANASTONE.get());
                        })
                        .m_257652_()
        );
    }

}
