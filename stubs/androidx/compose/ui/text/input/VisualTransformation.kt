// Stand-in: Compose's visual transformations, kept as values.
package androidx.compose.ui.text.input

/**
 * Declares no filter, unlike Compose.
 */
interface VisualTransformation {
    companion object {
        val None: VisualTransformation = object : VisualTransformation {}
    }
}

class PasswordVisualTransformation(val mask: Char = '\u2022') : VisualTransformation
