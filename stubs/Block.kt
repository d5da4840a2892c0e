// Stand-in for Minecraft, which no reachable registry serves: the blocks the start and the tests build with,
// at Minecraft's hardness (below 0: unbreakable).
package net.minecraft.world.level.block

import net.minecraft.tags.BlockTags
import net.minecraft.world.level.block.state.BlockState

/**
 * Unlike Minecraft, where tags come from data, each block here carries at most one tag. The oak
 * fence gate has none, though Minecraft's has fence_gates.
 */
open class Block(val name: String, val hardness: Float, val tags: Set<String> = emptySet()) {
    val descriptionId = "block.minecraft.$name"
    private val defaultState = BlockState(this)

    fun defaultBlockState() = defaultState
}

class DoorBlock(name: String, hardness: Float, tags: Set<String> = emptySet()) : Block(name, hardness, tags)

class FenceGateBlock(name: String, hardness: Float) : Block(name, hardness)

class TrapDoorBlock(name: String, hardness: Float, tags: Set<String> = emptySet()) : Block(name, hardness, tags)

class SoundType(val hitSound: String)

object Blocks {
    val AIR = Block("air", 0f)
    val DIRT = Block("dirt", 0.5f)
    val STONE = Block("stone", 1.5f)
    val BEDROCK = Block("bedrock", -1f)
    val OAK_DOOR = DoorBlock("oak_door", 3f, setOf(BlockTags.WOODEN_DOORS))
    val IRON_DOOR = DoorBlock("iron_door", 5f)
    val OAK_TRAPDOOR = TrapDoorBlock("oak_trapdoor", 3f, setOf(BlockTags.WOODEN_TRAPDOORS))
    val IRON_TRAPDOOR = TrapDoorBlock("iron_trapdoor", 5f)
    val OAK_FENCE_GATE = FenceGateBlock("oak_fence_gate", 2f)
}
