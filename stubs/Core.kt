// Stand-in for Minecraft, which no reachable registry serves: block positions and directions.
package net.minecraft.core

enum class Direction(val stepX: Int, val stepY: Int, val stepZ: Int) {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0)
}

data class BlockPos(val x: Int, val y: Int, val z: Int) {
    fun relative(direction: Direction) = BlockPos(x + direction.stepX, y + direction.stepY, z + direction.stepZ)

    fun above() = relative(Direction.UP)

    fun below() = relative(Direction.DOWN)

    fun toShortString() = "$x, $y, $z"
}
