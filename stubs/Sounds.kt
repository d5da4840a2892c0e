// Stand-in for Minecraft, which no reachable registry serves: where a sound plays from.
package net.minecraft.sounds

enum class SoundSource { BLOCKS }
