// Stand-in: the short name of a Compose foundation type the account screen passes on (type only).
package c0

interface b_2
