// Stand-in: readable twins of the composer: ComposeHandle is r0.m_2 and ComposeHandleImpl is r0.p_2 (the same
// types, so either may be passed where the other is expected).
package runtime

typealias ComposeHandle = r0.m_2

typealias ComposeHandleImpl = r0.p_2
