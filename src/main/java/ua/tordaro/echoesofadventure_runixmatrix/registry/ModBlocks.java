/*
 * Queues five blocks on a deferred register for the mod namespace, each built by its own supplier
 * with its own property chain when the block registry fires. ModBlockEntities reads PORTAL_CORE,
 * RUNIC_CHALK_CORE and MANASTONE_CORE to bind its entity types, so renaming or removing those
 * fields breaks it too.
 */
package ua.tordaro.echoesofadventure_runixmatrix.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ua.tordaro.echoesofadventure_runixmatrix.block.ChalkLineBlock;
import ua.tordaro.echoesofadventure_runixmatrix.block.ManaStoneCoreBlock;
import ua.tordaro.echoesofadventure_runixmatrix.block.NodeBlock;
import ua.tordaro.echoesofadventure_runixmatrix.block.PortalCoreBlock;
import ua.tordaro.echoesofadventure_runixmatrix.block.RunicChalkCoreBlock;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "echoesofadventure_runixmatrix");

    /**
     * All five blocks share the first three calls. CHALK_LINE and NODE also share m_60966_,
     * m_60977_ and m_155956_(0.0f), which none of the cores use.
     */
    public static final RegistryObject<Block> CHALK_LINE = BLOCKS.register("chalk_line", () -> new ChalkLineBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283811_)
            .m_60913_(0.0f, 0.0f)
            .m_60918_(SoundType.f_56747_)
            .m_60955_()
            .m_60910_()
            .m_60966_()
            .m_60977_()
            .m_280170_()
            .m_155956_(0.0f)
    ));

    /**
     * Differs from CHALK_LINE only by leaving out m_60955_.
     */
    public static final RegistryObject<Block> NODE = BLOCKS.register("node", () -> new NodeBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283811_)
            .m_60913_(0.0f, 0.0f)
            .m_60918_(SoundType.f_56747_)
            .m_60910_()
            .m_60966_()
            .m_60977_()
            .m_280170_()
            .m_155956_(0.0f)
    ));

    /**
     * The lambda given to m_60953_ reads PortalCoreBlock.ACTIVE from each state, so a state with
     * ACTIVE true yields 5 and any other state yields 0. Unlike the other two cores, this chain
     * omits m_60910_.
     */
    public static final RegistryObject<Block> PORTAL_CORE = BLOCKS.register("portal_core", () -> new PortalCoreBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283811_)
            .m_60913_(0.0f, 0.0f)
            .m_60918_(SoundType.f_56747_)
            .m_60955_()
            .m_280170_()
            .m_60999_()
            .m_60953_(s -> s.m_61143_(PortalCoreBlock.ACTIVE) ? 5 : 0)));

    /**
     * Same chain as MANASTONE_CORE, keyed to RunicChalkCoreBlock.ACTIVE. The two differ only in
     * the block class they build.
     */
    public static final RegistryObject<Block> RUNIC_CHALK_CORE = BLOCKS.register("runic_chalk_core", () -> new RunicChalkCoreBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283811_)
            .m_60913_(0.0f, 0.0f)
            .m_60918_(SoundType.f_56747_)
            .m_60955_()
            .m_60910_()
            .m_280170_()
            .m_60999_()
            .m_60953_(s -> s.m_61143_(RunicChalkCoreBlock.ACTIVE) ? 5 : 0)));

    /**
     * ACTIVE is read from ManaStoneCoreBlock here, so each core class supplies its own flag for
     * the 5-or-0 mapping.
     */
    public static final RegistryObject<Block> MANASTONE_CORE = BLOCKS.register("manastone_core", () -> new ManaStoneCoreBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283811_)
            .m_60913_(0.0f, 0.0f)
            .m_60918_(SoundType.f_56747_)
            .m_60955_()
            .m_60910_()
            .m_280170_()
            .m_60999_()
            .m_60953_(s -> s.m_61143_(ManaStoneCoreBlock.ACTIVE) ? 5 : 0)));

}
