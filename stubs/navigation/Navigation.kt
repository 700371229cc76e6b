// Stand-in: navigation's navigator provider and a route given as a URI string.
package navigation

/** Makes the provider of a navigation host's navigators. */
class NavigatorProviderFactory

class UriRoute(val route: String)
