// Stand-in for Minecraft, which no reachable registry serves: a state of a block, and the shapes it answers with.
package net.minecraft.world.level.block.state

import net.minecraft.core.BlockPos
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.SoundType

class VoxelShape(val isEmpty: Boolean)

class FluidState(val isEmpty: Boolean)

class BlockState(val block: Block) {
    val isAir get() = block === Blocks.AIR

    /** Every block but air has collision, doors, gates and trapdoors whether open or closed. */
    fun getCollisionShape(level: Level, pos: BlockPos) = VoxelShape(isAir)

    /** None of the blocks here holds a fluid. */
    val fluidState get() = FluidState(true)

    fun getDestroySpeed(level: Level, pos: BlockPos) = block.hardness

    fun getSoundType(level: Level, pos: BlockPos, entity: Entity?) = SoundType("block.${block.name}.hit")

    fun `is`(tag: String) = tag in block.tags
}
