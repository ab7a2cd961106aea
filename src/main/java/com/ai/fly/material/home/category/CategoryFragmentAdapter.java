/*
 * Pager adapter that gives one MaterialCategoryFragment per sub-category tab, with every page
 * sharing the parent category type and each tab titled by its sub-category name. The list is
 * stored by reference, so changing it after the ViewPager is set up needs a notify call on the
 * adapter.
 */
package com.ai.fly.material.home.category;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ai.fly.material.home.bean.MaterialSubCategory;

import java.util.List;

public class CategoryFragmentAdapter extends FragmentPagerAdapter {


    public String category;

    public List<MaterialSubCategory> subCategories;

    public CategoryFragmentAdapter(String category, List<MaterialSubCategory> subs, @NonNull FragmentManager fm) {
        super(fm);
        this.category = category;
        this.subCategories = subs;
    }

    @Override
    public int getCount() {
        return subCategories.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        MaterialSubCategory subCategory = subCategories.get(position);
        // Each page queries the parent category with its own sub-category type; the leading All
        // entry has an empty type.
        return MaterialCategoryFragment.newInstance(category, subCategory.type);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return subCategories.get(position).name;
    }

}
