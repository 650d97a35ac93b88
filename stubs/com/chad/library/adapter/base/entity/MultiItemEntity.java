package com.chad.library.adapter.base.entity;

/** Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: only the members this project calls, written from those calls. */
public interface MultiItemEntity {

    /** The view type of this item's row; BaseMultiItemQuickAdapter picks the layout by it. */
    int getItemType();
}
