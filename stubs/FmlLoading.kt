// Stand-in for NeoForge's FML, which no reachable registry serves: the side that runs, set by the host before it loads the mod.
package net.neoforged.fml.loading

import net.neoforged.api.distmarker.Dist

object FMLEnvironment {
    lateinit var dist: Dist
}
