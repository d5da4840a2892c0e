// Stand-in for Minecraft, which no reachable registry serves: chat text. No language is loaded, so a translatable
// text reads as its key.
package net.minecraft.network.chat

class Component private constructor(val string: String) {
    companion object {
        fun literal(text: String) = Component(text)

        fun translatable(key: String) = Component(key)
    }
}
