/*
 * Mod entry object: when the loader constructs it, it registers the block registry and the setup
 * listeners on the mod event bus, and the villager escape handler on the game event bus. Which
 * setup listener is added depends on the running distribution, and each listener only writes a log
 * line.
 */
package at.melnovik.break_villagers

import at.melnovik.break_villagers.block.ModBlocks
import net.minecraft.client.Minecraft
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.neoforge.common.NeoForge
import org.apache.logging.log4j.Level
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext

@Mod(Break_villagers.ID)
object Break_villagers {
    const val ID: String = "break_villagers"

    // Directly reference a log4j logger
    val LOGGER: Logger = LogManager.getLogger(ID)

    /**
     * Runs once at construction. The listeners must be added here, before the mod bus fires the
     * setup events they wait for.
     */
    init {
        LOGGER.log(Level.INFO, "Hello world!")

        /* Register the mod's blocks */
        ModBlocks.REGISTRY.register(KotlinModLoadingContext.get().kEventBus)

        KotlinModLoadingContext.get().kEventBus.addListener(::onCommonSetup)

        /* Villager break out example */
        NeoForge.EVENT_BUS.register(VillagerBreakFreeHandler)

        // This is **KOTLIN**! not just Java! So we can do this:
        println(when (FMLEnvironment.dist) {
            // The when is an expression. On the client it adds the client setup listener and
            // yields the Minecraft instance; elsewhere it adds the dedicated-server listener and
            // yields a string; println prints whichever value was yielded.
            Dist.CLIENT -> {
                KotlinModLoadingContext.get().kEventBus.addListener<FMLClientSetupEvent>(::onClientSetup)
                Minecraft.getInstance()
            }

            else -> {
                KotlinModLoadingContext.get().kEventBus.addListener<FMLDedicatedServerSetupEvent>(::onServerSetup)
                "test"
            }
        })
    }

    private fun onClientSetup(event: FMLClientSetupEvent) {
        // Some client setup code
        LOGGER.log(Level.INFO, "Initializing client...")
    }

    private fun onServerSetup(event: FMLDedicatedServerSetupEvent) {
        // Some server setup code
        LOGGER.log(Level.INFO, "Server starting...")
    }

    @SubscribeEvent
    fun onCommonSetup(event: FMLCommonSetupEvent) {
        // Some common setup code
        LOGGER.log(Level.INFO, "Hello! This is working!")
    }
}
