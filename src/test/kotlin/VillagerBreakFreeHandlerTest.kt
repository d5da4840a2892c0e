/*
 * Exercises the mod's villager handler in a stub server level. Each test lays a 9x9 stone floor
 * and may wall the villager's block in on four sides, two blocks high. It then ticks the level and
 * reads back blocks, drops, crack stages, hit sounds, swings and the chat a barrier holder
 * receives. JUnit gives every test a new instance, so the level and villager are new each time.
 * The mod object and the NeoForge bus are shared across tests.
 */
import at.melnovik.break_villagers.Break_villagers
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.npc.Villager
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.loading.FMLEnvironment
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class VillagerBreakFreeHandlerTest {
    private val home = BlockPos(0, 1, 0)
    private val north = home.relative(Direction.NORTH)
    private val sides = listOf(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST).map(home::relative)
    private val level = ServerLevel()
    private val villager = Villager(level, home)

    init {
        // The side must be set before Break_villagers is first loaded, because the object's init
        // runs then.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER
        Break_villagers
        for (x in -4..4) for (z in -4..4) set(BlockPos(x, 0, z), Blocks.STONE)
        level.entities += villager
    }

    private fun set(pos: BlockPos, block: Block) = level.setBlock(pos, block.defaultBlockState())

    private fun block(pos: BlockPos) = level.getBlockState(pos).block

    /** Walls the villager in with [wall], two blocks high. */
    private fun pen(wall: Block = Blocks.DIRT) = sides.forEach { set(it, wall); set(it.above(), wall) }

    private fun tick(times: Int) = repeat(times) { level.tick() }

    /**
     * The player stands at 3, 1, 0. The chat list is the player's own and fills while the event is
     * handled.
     */
    private fun use(item: ItemStack): Pair<InteractionResult, List<String>> {
        val player = Player(level, BlockPos(3, 1, 0), item)
        return player.interactOn(villager, InteractionHand.MAIN_HAND) to player.chat
    }

    @Test
    fun `a penned villager breaks out through the bottom block of one side, then the one above it`() {
        pen()
        // Dirt has hardness 0.5, so it takes 30 + 20 × 0.5 = 40 ticks to mine. The debug test
        // reads 20 of 40 after 21 ticks, so progress trails the tick count by one and the lower
        // block goes on tick 41.
        tick(41)
        assertEquals(listOf(Blocks.AIR, Blocks.DIRT), listOf(block(north), block(north.above())))
        // By tick 81 the upper block is gone too, after the same 40 ticks.
        tick(40)
        assertEquals(Blocks.AIR, block(north.above()))
        assertEquals(listOf(Blocks.DIRT, Blocks.DIRT), level.drops)
        // There are 16 hit sounds and 16 swings over the two blocks' mining, one sound per swing.
        // The key is made by the stub's getSoundType.
        assertEquals(List(16) { "block.dirt.hit" } to 16, level.sounds to villager.swings)
        assertEquals(emptyMap<BlockPos, Int>(), level.destroyProgress)
        // Once one side is open two high the villager is free, so 100 more ticks break nothing.
        tick(100)
        assertEquals(2, level.drops.size)
    }

    @Test
    fun `a barrier used on a mining villager is consumed and shows its debug lines`() {
        pen()
        tick(21)
        val debug = listOf(
            "§e--- Villager Debug Info ---", "§aTrapped: §ftrue", "§aWalkable positions: §f1 / 30", "§aPosition: §f0, 1, 0",
            "§aMining Target: §f0, 1, -1 (block.minecraft.dirt)", "§aProgress: §f20 / 40 ticks (50%)",
        )
        // A barrier makes the handler cancel the event with SUCCESS. Otherwise the stub player
        // answers PASS.
        assertEquals(InteractionResult.SUCCESS to debug, use(ItemStack(Items.BARRIER)))
    }

    @Test
    fun `an item other than the barrier leaves the click alone`() {
        pen()
        tick(21)
        assertEquals(InteractionResult.PASS to emptyList<String>(), use(ItemStack.EMPTY))
    }

    @Test
    fun `a free villager and a pen of bedrock are never mined`() {
        set(north, Blocks.DIRT)
        // A single dirt block does not pen the villager in, so 50 ticks mine nothing. The pen then
        // turns all eight blocks to bedrock, whose hardness of -1 marks it unbreakable.
        tick(50)
        pen(Blocks.BEDROCK)
        tick(50)
        assertEquals(emptyList<Block>(), level.drops)
        assertEquals(emptyMap<BlockPos, Int>(), level.destroyProgress)
    }

    @Test
    fun `wooden doors, fence gates and wooden trapdoors let a villager through, iron doors and trapdoors do not`() {
        pen()
        for ((gate, trapped) in listOf(
            Blocks.OAK_DOOR to false, Blocks.OAK_FENCE_GATE to false, Blocks.OAK_TRAPDOOR to false,
            Blocks.IRON_DOOR to true, Blocks.IRON_TRAPDOOR to true,
        )) {
            set(north, gate)
            set(north.above(), gate)
            assertEquals("§aTrapped: §f$trapped", use(ItemStack(Items.BARRIER)).second[1], gate.descriptionId)
        }
    }

    @Test
    fun `a target removed by someone else drops the mining and clears its crack stage`() {
        pen()
        tick(11)
        // After 11 ticks progress is 10 of 40, so the crack stage is 10 × 10 / 40 = 2.5, shown as
        // 2.
        assertEquals(mapOf(north to 2), level.destroyProgress)
        set(north, Blocks.AIR)
        tick(1)
        assertEquals(emptyMap<BlockPos, Int>(), level.destroyProgress)
        assertEquals("§cNot currently mining any block.", use(ItemStack(Items.BARRIER)).second.last())
    }

    @Test
    fun `mining takes 30 plus 20 ticks per point of hardness`() {
        // Stone has hardness 1.5: 30 + 20 × 1.5 = 60 ticks. With the one-tick lag it is still
        // standing at 60 and gone at 61.
        pen(Blocks.STONE)
        tick(60)
        assertEquals(Blocks.STONE, block(north))
        tick(1)
        assertEquals(Blocks.AIR, block(north))
    }

    @Test
    fun `a block with a solid block above is chosen before nearer ones and the first side`() {
        set(home.above().above(), Blocks.STONE)
        sides.forEach { set(it, Blocks.DIRT) }
        // East comes last in sides. It is still picked because it alone has dirt above it, and it
        // shows crack stage 0 after two ticks.
        val east = sides.last()
        set(east.above(), Blocks.DIRT)
        tick(2)
        assertEquals(mapOf(east to 0), level.destroyProgress)
    }
}
