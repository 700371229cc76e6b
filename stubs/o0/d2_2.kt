// Stand-in: material3 Typography under its short name: the styles compiled code reads.
package o0

import androidx.compose.material3.Typography

/** [g] titleLarge, [k] bodyMedium, [l] bodySmall. */
class d2_2(@JvmField val g: k1.J_2, @JvmField val k: k1.J_2, @JvmField val l: k1.J_2) {
    constructor(typography: Typography) : this(typography.titleLarge, typography.bodyMedium, typography.bodySmall)
}
