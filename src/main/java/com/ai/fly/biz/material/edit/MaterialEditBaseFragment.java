package com.ai.fly.biz.material.edit;

/**
 * Base of the first local video edit page: the same page contract as the engine-1 page's
 * MaterialVideoEditFragment (submit the gathered values, leave for making only while live).
 */
public abstract class MaterialEditBaseFragment extends MaterialVideoEditFragment {
}
