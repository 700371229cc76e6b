// Stand-in: the short name of Compose's CacheDrawScope (type only).
package H0

interface d_2
