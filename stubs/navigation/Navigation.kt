// Stand-in: navigation's context, its navigator provider, and a route given as a URI string.
package navigation

import android.content.Context

class NavigatorContext(val context: Context)

/** Makes the provider of a navigation host's navigators. */
class NavigatorProviderFactory

class UriRoute(val route: String)
