// Stand-in for NeoForge, which no reachable registry serves: the event posted when a player uses a hand on an entity.
package net.neoforged.neoforge.event.entity.player

import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.neoforged.bus.api.Event
import net.neoforged.bus.api.ICancellableEvent

abstract class PlayerInteractEvent(val entity: Player, val hand: InteractionHand) : Event() {
    val level: Level get() = entity.level()

    /** What the interaction answers when the event is cancelled. */
    var cancellationResult: InteractionResult = InteractionResult.PASS

    class EntityInteract(player: Player, hand: InteractionHand, val target: Entity) :
        PlayerInteractEvent(player, hand), ICancellableEvent
}
