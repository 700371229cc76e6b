// Stand-in: the composition-locals map (PersistentCompositionLocalMap) under its short name.
package r0

class o0_2(val values: Map<e1_2, Any?>)
