// Stand-in: the short name of accompanist's PermissionState (type only; the readable state is the one that works).
package m2

interface b_2
