// Stand-in for NeoForge, which no reachable registry serves: the event posted when an entity leaves a level.
package net.neoforged.neoforge.event.entity

import net.minecraft.world.entity.Entity
import net.minecraft.world.level.Level
import net.neoforged.bus.api.Event

class EntityLeaveLevelEvent(val entity: Entity, val level: Level) : Event()
