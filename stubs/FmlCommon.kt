// Stand-in for NeoForge's FML, which no reachable registry serves: the annotation that marks a mod.
package net.neoforged.fml.common

@Target(AnnotationTarget.CLASS)
annotation class Mod(val value: String)
