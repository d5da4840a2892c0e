// Stand-in for NeoForge, which no reachable registry serves: a mod's register of blocks, attached to its bus.
package net.neoforged.neoforge.registries

import net.minecraft.world.level.block.Block
import net.neoforged.bus.api.IEventBus

open class DeferredRegister<T> protected constructor(val namespace: String) {
    /** The bus this register is attached to; null until register(bus). */
    var bus: IEventBus? = null
        private set

    fun register(bus: IEventBus) {
        this.bus = bus
    }

    class Blocks(namespace: String) : DeferredRegister<Block>(namespace)

    companion object {
        @JvmStatic
        fun createBlocks(namespace: String): Blocks = Blocks(namespace)
    }
}
