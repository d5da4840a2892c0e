// Stand-in for Minecraft, which no reachable registry serves: a villager, with where it looks and how often it swings.
package net.minecraft.world.entity.npc

import net.minecraft.core.BlockPos
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

class Villager(level: Level, position: BlockPos) : Entity(level, position) {
    val lookControl = LookControl()
    var swings = 0

    fun swing(hand: InteractionHand) {
        swings++
    }

    class LookControl {
        var wanted: Vec3? = null

        fun setLookAt(target: Vec3) {
            wanted = target
        }
    }
}
