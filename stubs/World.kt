// Stand-in for Minecraft, which no reachable registry serves: hands, and what an interaction answers.
package net.minecraft.world

enum class InteractionHand { MAIN_HAND, OFF_HAND }

enum class InteractionResult { SUCCESS, PASS }
