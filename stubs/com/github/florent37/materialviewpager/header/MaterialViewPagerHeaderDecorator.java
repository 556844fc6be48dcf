/*
 * Stand-in for MaterialViewPager's header decorator (not served here). The stand-in's header sits
 * above the pager, not over the lists, so there is nothing to offset.
 */
package com.github.florent37.materialviewpager.header;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This adds no offset, unlike the library's decorator, which pads the first item below the header.
 */
public class MaterialViewPagerHeaderDecorator extends RecyclerView.ItemDecoration {
}
