// Stand-in: Compose's semantics: the block runs at once and its properties are kept on the modifier as a map.
package androidx.compose.ui.semantics

import D0.element
import androidx.compose.ui.Modifier

@JvmInline
value class Role(val name: String) {
    companion object {
        val Button = Role("Button")
        val Checkbox = Role("Checkbox")
        val Switch = Role("Switch")
        val RadioButton = Role("RadioButton")
        val Tab = Role("Tab")
        val Image = Role("Image")
    }
}

@JvmInline
value class LiveRegionMode(val name: String) {
    companion object {
        val Polite = LiveRegionMode("Polite")
        val Assertive = LiveRegionMode("Assertive")
    }
}

/** The properties a semantics block sets, by name. */
class SemanticsPropertyReceiver : i1.w_2 {
    val properties = LinkedHashMap<String, Any?>()
}

/**
 * mergeDescendants is ignored; Compose merges child semantics into this node when it is true.
 */
fun Modifier.semantics(mergeDescendants: Boolean = false, properties: SemanticsPropertyReceiver.() -> Unit): Modifier =
    element("semantics", SemanticsPropertyReceiver().apply(properties).properties)

/**
 * Unlike Compose, the descendants' semantics are not cleared.
 */
fun Modifier.clearAndSetSemantics(properties: SemanticsPropertyReceiver.() -> Unit): Modifier = semantics(false, properties)

/**
 * Compose throws on such reads; here the stored value or a default comes back.
 */
var SemanticsPropertyReceiver.contentDescription: String
    get() = properties["contentDescription"] as String? ?: ""
    set(value) { properties["contentDescription"] = value }

var SemanticsPropertyReceiver.liveRegion: LiveRegionMode
    get() = properties["liveRegion"] as LiveRegionMode? ?: LiveRegionMode.Polite
    set(value) { properties["liveRegion"] = value }

var SemanticsPropertyReceiver.selected: Boolean
    get() = properties["selected"] as Boolean? ?: false
    set(value) { properties["selected"] = value }

var SemanticsPropertyReceiver.role: Role
    get() = properties["role"] as Role? ?: Role.Button
    set(value) { properties["role"] = value }

var SemanticsPropertyReceiver.stateDescription: String
    get() = properties["stateDescription"] as String? ?: ""
    set(value) { properties["stateDescription"] = value }

fun SemanticsPropertyReceiver.heading() {
    properties["heading"] = true
}
