// Stand-in: accompanist's PermissionState under its short name (the readable
// com.google.accompanist.permissions.PermissionState is an alias of it).
package m2

import com.google.accompanist.permissions.PermissionStatus

interface b_2 {
    val permission: String
    val status: PermissionStatus

    fun launchPermissionRequest()
}
