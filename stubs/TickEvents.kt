// Stand-in for NeoForge, which no reachable registry serves: the event posted for each entity as it ticks.
package net.neoforged.neoforge.event.tick

import net.minecraft.world.entity.Entity
import net.neoforged.bus.api.Event

abstract class EntityTickEvent(val entity: Entity) : Event() {
    class Pre(entity: Entity) : EntityTickEvent(entity)
}
