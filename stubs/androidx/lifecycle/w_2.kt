// Stand-in: the short name the first commit gives LifecycleOwner (the real one, from lifecycle-common).
package androidx.lifecycle

typealias w_2 = LifecycleOwner
