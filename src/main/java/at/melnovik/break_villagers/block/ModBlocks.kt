package at.melnovik.break_villagers.block

import at.melnovik.break_villagers.Break_villagers
import net.neoforged.neoforge.registries.DeferredRegister

/**
 * The mod's blocks. Break_villagers attaches the register to the mod event bus when the mod loads.
 */
object ModBlocks {
    val REGISTRY: DeferredRegister.Blocks = DeferredRegister.createBlocks(Break_villagers.ID)
}
