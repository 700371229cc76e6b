// Stand-in: readable twins of P0 (ImageVector, its Builder, PathBuilder) that the first commit's files use.
package vector

typealias VectorIcon = P0.f_2
typealias ImageVectorBuilder = P0.e_2
typealias PathSketch = P0.g_2
