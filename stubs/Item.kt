// Stand-in for Minecraft, which no reachable registry serves: items, and a stack of one in a hand.
package net.minecraft.world.item

class Item

object Items {
    val AIR = Item()
    val BARRIER = Item()
}

class ItemStack(private val item: Item) {
    fun `is`(item: Item) = this.item === item

    companion object {
        val EMPTY = ItemStack(Items.AIR)
    }
}
