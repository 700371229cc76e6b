// Stand-in: the short name of activity-compose's ManagedActivityResultLauncher (type only; the readable
// launcher is the one that works).
package c

interface f_2
