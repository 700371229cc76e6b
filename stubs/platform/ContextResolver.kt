// Stand-in: finds the activity behind a context.
package platform

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextResolver {
    /** The activity context is or wraps, or null when there is none. */
    @JvmStatic
    fun resolve(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
