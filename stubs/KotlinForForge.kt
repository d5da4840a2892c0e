// Stand-in for KotlinForForge, which no reachable registry serves: the loading context of the one mod.
package thedarkcolour.kotlinforforge.neoforge

import net.neoforged.bus.api.BusBuilder
import net.neoforged.bus.api.IEventBus

class KotlinModLoadingContext private constructor() {
    /** The mod's own event bus, on which the host posts the setup events. */
    val kEventBus: IEventBus = BusBuilder.builder().build()

    companion object {
        private val context = KotlinModLoadingContext()

        @JvmStatic
        fun get(): KotlinModLoadingContext = context
    }
}
