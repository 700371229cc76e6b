// Stand-in: the short name of the QR scanner's image analyzer (type only).
package n3

interface a_2
