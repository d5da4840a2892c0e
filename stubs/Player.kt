// Stand-in for Minecraft, which no reachable registry serves: a player holding an item, with its chat.
package net.minecraft.world.entity.player

import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.Entity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent

class Player(level: Level, position: BlockPos, private val mainHandItem: ItemStack) : Entity(level, position) {
    /** The messages this player was sent, in order. */
    val chat = mutableListOf<String>()

    fun getItemInHand(hand: InteractionHand) = if (hand == InteractionHand.MAIN_HAND) mainHandItem else ItemStack.EMPTY

    fun sendSystemMessage(component: Component) {
        chat += component.string
    }

    fun interactOn(entity: Entity, hand: InteractionHand): InteractionResult {
        val event = NeoForge.EVENT_BUS.post(PlayerInteractEvent.EntityInteract(this, hand, entity))
        return if (event.isCanceled) event.cancellationResult else InteractionResult.PASS
    }
}
