// Stand-in: the Android view a composition is shown in.
package view

import android.view.View

class ViewContext(val view: View)
