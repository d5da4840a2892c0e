// Stand-in for Minecraft, which no reachable registry serves: the server's level, which ticks its entities and
// keeps what players would see of it (drops, crack stages, sounds).
package net.minecraft.server.level

import net.minecraft.core.BlockPos
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.tick.EntityTickEvent

class ServerLevel : Level(false) {
    val entities = mutableListOf<Entity>()
    val drops = mutableListOf<Block>()
    /** The crack stage (0 to 9) shown at each position being broken. */
    val destroyProgress = HashMap<BlockPos, Int>()
    val sounds = mutableListOf<String>()

    fun destroyBlock(pos: BlockPos, drop: Boolean, entity: Entity?): Boolean {
        val state = getBlockState(pos)
        if (state.isAir) return false
        setBlock(pos, Blocks.AIR.defaultBlockState())
        if (drop) drops += state.block
        return true
    }

    fun destroyBlockProgress(breakerId: Int, pos: BlockPos, stage: Int) {
        if (stage in 0..9) destroyProgress[pos] = stage else destroyProgress.remove(pos)
    }

    fun playSound(player: Player?, pos: BlockPos, sound: String, source: SoundSource, volume: Float, pitch: Float) {
        sounds += sound
    }

    fun tick() {
        for (entity in entities) {
            NeoForge.EVENT_BUS.post(EntityTickEvent.Pre(entity))
            entity.tickCount++
        }
    }
}
