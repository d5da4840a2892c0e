// Stand-in for NeoForge's FML, which no reachable registry serves: the setup events the host posts on a mod's bus.
package net.neoforged.fml.event.lifecycle

import net.neoforged.bus.api.Event

class FMLCommonSetupEvent : Event()

class FMLClientSetupEvent : Event()

class FMLDedicatedServerSetupEvent : Event()
