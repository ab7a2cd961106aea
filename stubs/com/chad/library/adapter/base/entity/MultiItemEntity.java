// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (a JitPack-only library): an
// adapter item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
