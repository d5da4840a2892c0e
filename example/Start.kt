// The start: does the host's part, as NeoForge and the game would, with the stand-ins in stubs/. It loads the mod on
// the side given (client, or else the dedicated server), runs its setup, then ticks a world in which a villager stands
// in a 1x1 pen of dirt two blocks high, and lets players use a barrier or an empty hand on it.
import at.melnovik.break_villagers.Break_villagers
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.npc.Villager
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Blocks
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent
import net.neoforged.fml.loading.FMLEnvironment
import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext

fun main(args: Array<String>) {
    FMLEnvironment.dist = if (args.firstOrNull() == "client") Dist.CLIENT else Dist.DEDICATED_SERVER
    Break_villagers // loading the @Mod object runs its init
    val modBus = KotlinModLoadingContext.get().kEventBus
    modBus.post(FMLCommonSetupEvent())
    modBus.post(if (FMLEnvironment.dist == Dist.CLIENT) FMLClientSetupEvent() else FMLDedicatedServerSetupEvent())

    val level = ServerLevel()
    for (x in -4..4) for (z in -4..4) level.setBlock(BlockPos(x, 0, z), Blocks.STONE.defaultBlockState())
    val home = BlockPos(0, 1, 0)
    val sides = listOf(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST).map(home::relative)
    val pen = sides + sides.map { it.above() }
    pen.forEach { level.setBlock(it, Blocks.DIRT.defaultBlockState()) }
    val villager = Villager(level, home)
    level.entities += villager

    val withBarrier = Player(level, BlockPos(3, 1, 0), ItemStack(Items.BARRIER))
    fun use(player: Player, what: String) {
        val answer = player.interactOn(villager, InteractionHand.MAIN_HAND)
        println("$what used on the villager at tick ${villager.tickCount} answers $answer; chat:")
        player.chat.ifEmpty { listOf("(nothing)") }.forEach { println("  $it") }
        player.chat.clear()
    }

    fun isFree() = sides.any { level.getBlockState(it).isAir && level.getBlockState(it.above()).isAir }
    while (!isFree() && villager.tickCount < 400) {
        val standing = pen.associateWith { level.getBlockState(it).block }.filterValues { it != Blocks.AIR }
        level.tick()
        standing.filterKeys { level.getBlockState(it).isAir }.forEach { (pos, block) ->
            println("tick ${villager.tickCount - 1}: broke ${block.descriptionId} at ${pos.toShortString()}")
        }
        if (villager.tickCount == 20) use(withBarrier, "A barrier")
    }
    println("drops: ${level.drops.map { it.descriptionId }}")
    use(withBarrier, "A barrier")
    use(Player(level, BlockPos(-3, 1, 0), ItemStack.EMPTY), "An empty hand")
}
