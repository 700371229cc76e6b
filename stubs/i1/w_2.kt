// Stand-in: the short name of Compose's SemanticsPropertyReceiver (type only).
package i1

interface w_2
