// Stand-in: the short name of a Compose platform service the settings screen passes on (type only).
package c1

interface S0_2
