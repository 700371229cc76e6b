// Stand-in: the cancellation exception CameraX fails a frame's completer with when the analysis is detached.
package G2

class b_2(message: String, val code: Int) : RuntimeException(message)
