// Stand-in for Minecraft, which no reachable registry serves: the client's one instance.
package net.minecraft.client

class Minecraft private constructor() {
    companion object {
        private val instance = Minecraft()

        @JvmStatic
        fun getInstance(): Minecraft = instance
    }
}
