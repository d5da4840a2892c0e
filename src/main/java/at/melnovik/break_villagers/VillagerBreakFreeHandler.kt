/*
 * Lets boxed-in villagers on the server dig their way out. Every villager tick goes through
 * onEntityTick. A villager with no entry in villagerMiningStates is checked every 10 ticks by a
 * bounded flood fill in isTrapped, and if it is trapped, findBlockToMine picks a nearby breakable
 * block whose break time comes from its hardness. A villager with an entry advances it each tick
 * in tickMining until the block breaks, then moves on to the block above or drops the entry. The
 * walkability helpers serve all three searches, and interacting with a villager while holding a
 * barrier reports this state to the player.
 */
package at.melnovik.break_villagers

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerLevel
import net.minecraft.sounds.SoundSource
import net.minecraft.tags.BlockTags
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.npc.Villager
import net.minecraft.world.item.Items
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.DoorBlock
import net.minecraft.world.level.block.FenceGateBlock
import net.minecraft.world.level.block.TrapDoorBlock
import net.minecraft.world.phys.Vec3
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
import net.neoforged.neoforge.event.tick.EntityTickEvent
import java.util.ArrayDeque
import java.util.Queue
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object VillagerBreakFreeHandler {

    /**
     * Runs for every entity on every tick. The client side and all non-villagers return at once,
     * so the map is only read and written from the server tick here.
     */
    @SubscribeEvent
    fun onEntityTick(event: EntityTickEvent.Pre) {
        val entity = event.entity
        val level = entity.level()

        if (level.isClientSide || entity !is Villager) {
            return
        }

        val tickInterval = 10
        // A villager that is already mining advances every tick. The more costly trapped check and
        // block search run only when tickCount is a multiple of 10.
        val isIntervalTick = entity.tickCount % tickInterval == 0
        val uuid = entity.uuid
        val currentMining = villagerMiningStates[uuid]

        if (currentMining != null) {
            // The cast relies on the client-side return above, since a level that is not client
            // side is a ServerLevel here.
            entity.tickMining(level as ServerLevel, currentMining)
        } else if (isIntervalTick) {
            if (entity.isTrapped(level)) {
                val targetBlock = findBlockToMine(entity, level)
                if (targetBlock != null) {
                    val state = level.getBlockState(targetBlock)
                    val hardness = state.getDestroySpeed(level, targetBlock)
                    // A negative destroy speed marks an unbreakable block. findBlockToMine already
                    // filters these out, and this check repeats the test before a state is stored.
                    if (hardness >= 0) {
                        val maxTicks = calculateMaxTicksToMine(hardness)
                        villagerMiningStates[uuid] = MiningState(targetBlock, 0, maxTicks)
                    }
                }
            }
        }
    }

    /**
     * ticksMined is the only mutable field, and tickMining increments it in place. A follow-on
     * target above gets a fresh instance that starts at 0.
     */
    private class MiningState(val targetPos: BlockPos, var ticksMined: Int, val maxTicksToMine: Int)
    /**
     * The map is keyed by villager UUID. An entry is removed when its target is gone, out of
     * reach, or broken with nothing breakable above, or when the villager leaves the level.
     */
    private val villagerMiningStates = ConcurrentHashMap<UUID, MiningState>()

    /**
     * Fires for any entity leaving a level. Removing a UUID that is not in the map does nothing,
     * so non-villagers need no separate check.
     */
    @SubscribeEvent
    fun onEntityLeaveLevel(event: EntityLeaveLevelEvent) {
        if (!event.level.isClientSide) {
            villagerMiningStates.remove(event.entity.uuid)
        }
    }

    private fun Villager.tickMining(level: ServerLevel, state: MiningState) {
        val uuid = this.uuid
        val targetPos = state.targetPos
        val blockState = level.getBlockState(targetPos)
        val distanceSq = this.eyePosition.distanceToSqr(Vec3.atCenterOf(targetPos))

        // Mining is abandoned when the target has become air or passable, or when the villager's
        // eyes are more than 4 blocks (16 squared) from its centre. Progress -1 clears the crack
        // overlay kept under this villager's id.
        if (blockState.isAir || blockState.getCollisionShape(level, targetPos).isEmpty || distanceSq > 16.0) {
            level.destroyBlockProgress(this.id, targetPos, -1)
            villagerMiningStates.remove(uuid)
            return
        }

        state.ticksMined++
        this.lookControl.setLookAt(Vec3.atCenterOf(targetPos))

        // Every 5th tick the villager swings and the block's hit sound plays, so a 60-tick job
        // gives 12 swings.
        if (state.ticksMined % 5 == 0) {
            this.swing(InteractionHand.MAIN_HAND)
        }

        if (state.ticksMined % 5 == 0) {
            val soundType = blockState.getSoundType(level, targetPos, this)
            level.playSound(null, targetPos, soundType.hitSound, SoundSource.BLOCKS, 1.0f, 1.0f)
        }

        // Maps progress onto crack stages 0..9. For example, 30 of 60 ticks gives 0.5 * 10 = 5,
        // while 60 of 60 would give 10, which the clamp turns into 9.
        val progressIndex = (state.ticksMined.toFloat() / state.maxTicksToMine * 10).toInt().coerceIn(0, 9)
        level.destroyBlockProgress(this.id, targetPos, progressIndex)

        if (state.ticksMined >= state.maxTicksToMine) {
            // Breaks the block with drops and passes the villager as the breaking entity, then
            // clears the overlay.
            level.destroyBlock(targetPos, true, this)
            level.destroyBlockProgress(this.id, targetPos, -1)

            val abovePos = targetPos.above()
            val aboveState = level.getBlockState(abovePos)
            val aboveHardness = aboveState.getDestroySpeed(level, abovePos)

            // Only a block above with positive hardness is taken as the next target, so
            // zero-hardness or unbreakable blocks end the job. The new target's distance is
            // checked on the next tickMining call.
            if (aboveHardness > 0 && !aboveState.isAir) {
                val maxTicks = calculateMaxTicksToMine(aboveHardness)
                villagerMiningStates[uuid] = MiningState(abovePos, 0, maxTicks)
            } else {
                villagerMiningStates.remove(uuid)
            }
        }
    }

    /**
     * Break time in ticks is 30 plus hardness times 20, truncated. Hardness 1.5 gives 30 + 30 =
     * 60, and hardness 0 gives 30.
     */
    private fun calculateMaxTicksToMine(hardness: Float): Int {
        val baseTicks = 30
        val extraTicks = (hardness * 20).toInt()
        return baseTicks + extraTicks
    }

    /**
     * Flood-fills walkable positions from the villager's block. It moves sideways, one block down,
     * or one block up when the block two above the current position is open. The villager counts
     * as trapped when fewer than 30 walkable positions are reachable, and the loop stops as soon
     * as 30 are counted.
     */
    private fun Villager.isTrapped(level: Level): Boolean {
        val startPos = this.blockPosition()
        val queue = ArrayDeque<BlockPos>()
        val visited = hashSetOf<BlockPos>()

        queue.add(startPos)
        visited.add(startPos)

        val maxWalkableLimit = 30
        var walkableCount = 0

        while (queue.isNotEmpty() && walkableCount < maxWalkableLimit) {
            val current = queue.poll()
            if (current.isWalkable(level)) walkableCount++

            for (dir in Direction.values()) {
                if (dir == Direction.UP || dir == Direction.DOWN) continue

                val neighbor = current.relative(dir)

                queue.checkAndAddToQueue(neighbor, visited, level)
                // Stepping up needs open space two blocks above the current position, in addition
                // to the neighbour above being walkable.
                if (current.above().above().isOpenSpace(level)) {
                    queue.checkAndAddToQueue(neighbor.above(), visited, level)
                }
                queue.checkAndAddToQueue(neighbor.below(), visited, level)
            }
        }
        return walkableCount < maxWalkableLimit
    }

    /**
     * Positions that fail the walkable test are not marked visited, so they are tested again when
     * reached from another side. Once 200 positions are visited, nothing more is queued.
     */
    private fun Queue<BlockPos>.checkAndAddToQueue(pos: BlockPos, visited: MutableSet<BlockPos>, level: Level) {
        if (pos !in visited && visited.size < 200 && pos.isWalkable(level)) {
            visited.add(pos)
            this.add(pos)
        }
    }

    /**
     * A position is walkable when the feet block and the head block are open and the block below
     * has a collision shape.
     */
    private fun BlockPos.isWalkable(level: Level): Boolean {
        return this.isOpenSpace(level) &&
                this.above().isOpenSpace(level) &&
                this.below().isStandableFloor(level)
    }

    private fun BlockPos.isOpenSpace(level: Level): Boolean {
        val state = level.getBlockState(this)
        // Any fluid makes a position count as not open, even without collision.
        val hasNoCollision = state.getCollisionShape(level, this).isEmpty && state.fluidState.isEmpty
        // Wooden doors, every fence gate and wooden trapdoors count as open whether they are open
        // or closed. Non-wooden doors and trapdoors fall back to the collision test.
        val isOpenable = state.block is DoorBlock && state.`is`(BlockTags.WOODEN_DOORS) ||
                state.block is FenceGateBlock ||
                state.block is TrapDoorBlock && state.`is`(BlockTags.WOODEN_TRAPDOORS)

        return hasNoCollision || isOpenable
    }

    private fun BlockPos.isStandableFloor(level: Level): Boolean {
        val state = level.getBlockState(this)
        return !state.isAir && !state.getCollisionShape(level, this).isEmpty
    }

    /**
     * Breadth-first search through walkable positions, in every direction except down, starting
     * from the villager's block. It collects breakable solid neighbours within 3 blocks (9
     * squared) of the villager's eyes, leaving out the block directly under the start so the block
     * it stands on is never chosen. Returns the closest candidate from the highest-priority group
     * that is not empty, or null if there is none.
     */
    private fun findBlockToMine(villager: Villager, level: Level): BlockPos? {
        val startPos = villager.blockPosition()
        val queue = ArrayDeque<BlockPos>()
        val visited = hashSetOf<BlockPos>()

        queue.add(startPos)
        visited.add(startPos)

        // 候補ブロックの分類用リスト
        val aboveBlocks = mutableListOf<BlockPos>()
        val buildingBlocks = mutableListOf<BlockPos>()
        val verticalStacks = mutableListOf<BlockPos>()
        val verticalPairs = mutableListOf<BlockPos>()
        val belowAirBlocks = mutableListOf<BlockPos>()
        val otherCandidates = mutableListOf<BlockPos>()

        while (queue.isNotEmpty() && visited.size < 200) {
            val current = queue.poll()

            for (dir in Direction.values()) {
                if (dir == Direction.DOWN) continue
                val neighbor = current.relative(dir)
                // Solid neighbours are never marked visited, so one block can be classified again
                // when reached from another position. Duplicates do not change the minimum.
                if (neighbor in visited) continue

                val state = level.getBlockState(neighbor)
                val isSolid = !state.isAir && !state.getCollisionShape(level, neighbor).isEmpty

                if (isSolid) {
                    val hardness = state.getDestroySpeed(level, neighbor)
                    val distanceSq = villager.eyePosition.distanceToSqr(Vec3.atCenterOf(neighbor))

                    if (hardness >= 0 && distanceSq <= 9.0 && neighbor != startPos.below()) {
                        val aboveState = level.getBlockState(neighbor.above())
                        val aboveSolid = !aboveState.isAir && !aboveState.getCollisionShape(level, neighbor.above()).isEmpty

                        // 上下の隣接ブロックの状態で候補を分類
                        when {
                            // A block with a solid block above goes to verticalStacks. Otherwise,
                            // one with a solid block below goes to verticalPairs. Otherwise, one
                            // with air above goes to belowAirBlocks. What remains has a non-air,
                            // non-colliding block above and goes to buildingBlocks.
                            aboveSolid -> verticalStacks.add(neighbor)

                            level.getBlockState(neighbor.below()).let {
                                !it.isAir && !it.getCollisionShape(level, neighbor.below()).isEmpty
                            } -> verticalPairs.add(neighbor)

                            aboveState.isAir -> belowAirBlocks.add(neighbor)

                            else -> buildingBlocks.add(neighbor)
                        }
                    }
                } else if (neighbor.isWalkable(level)) {
                    visited.add(neighbor)
                    queue.add(neighbor)
                }
            }
        }

        // 最終的な優先順位の決定
        // 注: buildingBlocks を verticalStacks の次に配置
        val finalList = when {
            // Group order beats distance. For example, if only a far block in verticalPairs and a
            // near one in belowAirBlocks were found, the far one is returned.
            verticalStacks.isNotEmpty() -> verticalStacks
            buildingBlocks.isNotEmpty() -> buildingBlocks
            verticalPairs.isNotEmpty() -> verticalPairs
            belowAirBlocks.isNotEmpty() -> belowAirBlocks
            else -> otherCandidates
        }

        // When distances tie, minByOrNull keeps the first one added, which is the one found
        // earliest in the search.
        return finalList.minByOrNull { villager.eyePosition.distanceToSqr(Vec3.atCenterOf(it)) }
    }


    /**
     * On the server, interacting with a villager while holding a barrier cancels the normal
     * interaction and sends debug lines: the trapped flag, the walkable count, the block position,
     * and any mining target with its progress.
     */
    @SubscribeEvent
    fun onEntityInteract(event: PlayerInteractEvent.EntityInteract) {
        val player = event.entity
        val target = event.target
        val level = event.level

        if (level.isClientSide || target !is Villager) return

        val itemInHand = player.getItemInHand(event.hand)
        if (itemInHand.`is`(Items.BARRIER)) {
            event.isCanceled = true
            event.cancellationResult = InteractionResult.SUCCESS

            val isCurrentlyTrapped = target.isTrapped(level)
            val walkableCount = countWalkableBlocks(target, level)
            val uuid = target.uuid
            val state = villagerMiningStates[uuid]

            player.sendSystemMessage(Component.literal("§e--- Villager Debug Info ---"))
            player.sendSystemMessage(Component.literal("§aTrapped: §f$isCurrentlyTrapped"))
            player.sendSystemMessage(Component.literal("§aWalkable positions: §f$walkableCount / 30"))
            player.sendSystemMessage(Component.literal("§aPosition: §f${target.blockPosition().toShortString()}"))

            if (state != null) {
                val blockName = level.getBlockState(state.targetPos).block.descriptionId
                val transName = Component.translatable(blockName).string
                player.sendSystemMessage(Component.literal("§aMining Target: §f${state.targetPos.toShortString()} ($transName)"))
                // The percentage is truncated: 45 of 60 ticks gives 75, and 7 of 60 gives 11.
                player.sendSystemMessage(Component.literal("§aProgress: §f${state.ticksMined} / ${state.maxTicksToMine} ticks (${(state.ticksMined.toFloat() / state.maxTicksToMine * 100).toInt()}%)"))
            } else {
                player.sendSystemMessage(Component.literal("§cNot currently mining any block."))
            }
        }
    }

    /**
     * Same search as isTrapped, but counting stops at 200 instead of 30. The figure shown against
     * 30 can therefore exceed it, and the 200-entry visited cap in checkAndAddToQueue also bounds
     * it.
     */
    private fun countWalkableBlocks(villager: Villager, level: Level): Int {
        val startPos = villager.blockPosition()
        val queue = ArrayDeque<BlockPos>()
        val visited = hashSetOf<BlockPos>()

        queue.add(startPos)
        visited.add(startPos)

        val maxWalkableLimit = 200
        var walkableCount = 0

        while (queue.isNotEmpty() && walkableCount < maxWalkableLimit) {
            val current = queue.poll()
            if (current.isWalkable(level)) walkableCount++

            for (dir in Direction.values()) {
                if (dir == Direction.UP || dir == Direction.DOWN) continue

                val neighbor = current.relative(dir)
                queue.checkAndAddToQueue(neighbor, visited, level)

                // 頭上もチェック。Vec3i(0, 2, 0)
                if (current.above().above().isOpenSpace(level)) {
                    queue.checkAndAddToQueue(neighbor.above(), visited, level)
                }

                queue.checkAndAddToQueue(neighbor.below(), visited, level)
            }
        }
        return walkableCount
    }
}
