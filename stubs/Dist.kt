// Stand-in for NeoForge, which no reachable registry serves: the sides the game runs on.
package net.neoforged.api.distmarker

enum class Dist { CLIENT, DEDICATED_SERVER }
