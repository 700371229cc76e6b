// Stand-in: the short name of a Compose platform service the settings screen passes on: the UriHandler
// of the about section's link (the member it calls; the link is the handler's own).
package c1

interface S0_2 {
    fun open()
}
