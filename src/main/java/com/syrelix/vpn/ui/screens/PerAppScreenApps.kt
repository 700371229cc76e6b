/*
 * Turns an ApplicationInfo into an AppEntry. The entry holds the package name, the label loaded
 * through the PackageManager, and a system flag that is true when FLAG_SYSTEM is set in flags.
 * fromContext only fetches the PackageManager from context and delegates.
 */
package com.syrelix.vpn.ui.screens

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

/** One installed application as a row of the per-app list (ContextAppDispatch 0, PackageListDispatch 0). */
internal object `PerAppScreenKt$PerAppScreen$apps$2$1$1` {
    @JvmStatic
    fun fromContext(context: Context, info: ApplicationInfo): AppEntry = fromPackageManager(context.packageManager, info)

    /** Its package, its label and whether it is a system app. */
    @JvmStatic
    fun fromPackageManager(pm: PackageManager, info: ApplicationInfo): AppEntry =
        AppEntry(info.packageName, info.loadLabel(pm).toString(), info.flags and ApplicationInfo.FLAG_SYSTEM != 0)
}
