// Stand-in: a short-named Compose animation type the rocket mascot's layer action carries (type only).
package U

interface d_2
