// Stand-in: the short name of Compose's CacheDrawScope (the readable CacheDrawScope implements it).
package H0

interface d_2
