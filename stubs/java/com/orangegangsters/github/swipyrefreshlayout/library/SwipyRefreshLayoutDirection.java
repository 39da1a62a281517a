/*
 * Stand-in for SwipyRefreshLayout (com.orangegangsters.github:swipy), not the library's code: the
 * side a pull comes from; the order matches the srl_direction values top=0, bottom=1, both=2.
 */
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
