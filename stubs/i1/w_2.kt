// Stand-in: the short name of Compose's SemanticsPropertyReceiver (the readable receiver implements it).
package i1

/**
 * Declares no set, which Compose's SemanticsPropertyReceiver has for writing properties.
 */
interface w_2
