/*
 * Groups an analyzer, a mutable reference and a result callback.
 */
package com.syrelix.vpn.ui.screens

import kotlin.jvm.internal.Ref
import n3.a_2

class AnalyzerHolder(
    val analyzer: a_2,
    val ref: Ref.ObjectRef<Any?>,
    val callback: (Any?) -> Unit,
)
