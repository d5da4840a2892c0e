// Stand-in for Minecraft, which no reachable registry serves: a world of blocks that the host sets, air elsewhere.
package net.minecraft.world.level

import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState

abstract class Level(val isClientSide: Boolean) {
    private val blocks = HashMap<BlockPos, BlockState>()

    fun getBlockState(pos: BlockPos): BlockState = blocks[pos] ?: Blocks.AIR.defaultBlockState()

    fun setBlock(pos: BlockPos, state: BlockState) {
        if (state.isAir) blocks.remove(pos) else blocks[pos] = state
    }
}
