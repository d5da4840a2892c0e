/*
 * Loads the mod on a chosen side the way the host does, capturing standard output, and checks the
 * lines the mod prints, in order. loadAndSetUp redirects System.out before Break_villagers is
 * first touched, so the object's init output is caught. It then posts all three setup events
 * whatever the side. Each test compares the lines with their log prefix removed.
 */
import at.melnovik.break_villagers.Break_villagers
import at.melnovik.break_villagers.block.ModBlocks
import net.minecraft.client.Minecraft
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent
import net.neoforged.fml.loading.FMLEnvironment
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Loads the mod on [dist] as the host does, posts every setup event on its bus, and returns what it logged and printed. */
fun loadAndSetUp(dist: Dist): List<String> {
    val out = ByteArrayOutputStream()
    // Must come before Break_villagers is touched: the object's init prints when it loads, and
    // autoflush pushes each line into the buffer.
    System.setOut(PrintStream(out, true))
    FMLEnvironment.dist = dist
    Break_villagers
    val modBus = KotlinModLoadingContext.get().kEventBus
    // Proves the mod's init registered ModBlocks.REGISTRY on the same bus that the setup events go
    // to.
    assertSame(modBus, ModBlocks.REGISTRY.bus)
    listOf(FMLCommonSetupEvent(), FMLClientSetupEvent(), FMLDedicatedServerSetupEvent()).forEach { modBus.post(it) }
    // Blank lines are dropped, and everything up to " INFO " is cut off. A line without that
    // marker, such as plain println output, stays whole.
    return out.toString().lines().filter { it.isNotEmpty() }.map { it.substringAfter(" INFO ") }
}

class ServerSetupTest {
    @Test
    fun `loading and setup on a dedicated server`() {
        assertEquals(listOf("Hello world!", "test", "Hello! This is working!", "Server starting..."), loadAndSetUp(Dist.DEDICATED_SERVER))
    }
}

class ClientSetupTest {
    @Test
    fun `setup on the client`() {
        // The stub Minecraft has no toString, so its text differs from run to run and has to be
        // built here rather than written out.
        val said = listOf("Hello world!", Minecraft.getInstance().toString(), "Hello! This is working!", "Initializing client...")
        assertEquals(said, loadAndSetUp(Dist.CLIENT))
    }
}
