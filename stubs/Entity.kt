// Stand-in for Minecraft, which no reachable registry serves: an entity standing at a block position.
package net.minecraft.world.entity

import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3
import java.util.UUID

abstract class Entity(private val level: Level, private val position: BlockPos) {
    val id = nextId++
    val uuid: UUID = UUID.randomUUID()
    var tickCount = 0

    /** The eyes are 1.62 above the feet, in the middle of the block. */
    val eyePosition get() = Vec3(position.x + 0.5, position.y + 1.62, position.z + 0.5)

    fun level() = level

    fun blockPosition() = position

    private companion object {
        var nextId = 0
    }
}
