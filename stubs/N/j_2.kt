// Stand-in: CameraX's PreviewView under its short name: a plain view (the camera stand-in draws no preview).
package N

import android.content.Context
import android.widget.FrameLayout

class j_2(context: Context) : FrameLayout(context)
