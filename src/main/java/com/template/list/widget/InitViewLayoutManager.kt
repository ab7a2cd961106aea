/*
 * Staggered grid layout manager; span count and orientation pass through unchanged.
 */
package com.template.list.widget

import androidx.recyclerview.widget.StaggeredGridLayoutManager

class InitViewLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation)
