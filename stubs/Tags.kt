// Stand-in for Minecraft, which no reachable registry serves: the block tags the mod reads.
package net.minecraft.tags

object BlockTags {
    const val WOODEN_DOORS = "minecraft:wooden_doors"
    const val WOODEN_TRAPDOORS = "minecraft:wooden_trapdoors"
}
