// Stand-in: CompositionLocal under its short (non-generic) name: a key with a default.
package r0

open class e1_2(internal val defaultFactory: () -> Any?)
