/*
 * Maps this module's data-binding layouts to their binding classes. getDataBinder turns a layout
 * resource id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's tag against the one tag string expected for that layout before building the matching
 * binding. getLayoutId goes the other way, from tag string to resource id, through
 * InnerLayoutIdLookup. convertBrIdToString names binding variable ids through InnerBrLookup, and
 * collectDependencies returns mapper instances from seven other packages.
 */
package com.template.list;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.template.list.databinding.FragmentHomeMaterialBindingImpl;
import com.template.list.databinding.FragmentHomeMaterialNewBindingImpl;
import com.template.list.databinding.FragmentHomeMaterialSubBindingImpl;
import com.template.list.databinding.FragmentHomeMaterialSubNewBindingImpl;
import com.template.list.databinding.MaterialListUpToTopBindingImpl;
import com.template.list.databinding.MaterialRecommendLayoutBindingImpl;
import com.template.list.databinding.SearchMainFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local codes start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 can
   * only mean the layout is not registered here.
   */
  private static final int LAYOUT_FRAGMENTHOMEMATERIAL = 1;

  private static final int LAYOUT_FRAGMENTHOMEMATERIALNEW = 2;

  private static final int LAYOUT_FRAGMENTHOMEMATERIALSUB = 3;

  private static final int LAYOUT_FRAGMENTHOMEMATERIALSUBNEW = 4;

  private static final int LAYOUT_MATERIALLISTUPTOTOP = 5;

  private static final int LAYOUT_MATERIALRECOMMENDLAYOUT = 6;

  private static final int LAYOUT_SEARCHMAINFRAGMENT = 7;

  /**
   * Keys are layout resource ids from com.template.edit.R, and values are the local codes above,
   * one entry per layout. These are the seven layouts getDataBinder can build.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.template.edit.R.layout.fragment_home_material, LAYOUT_FRAGMENTHOMEMATERIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.template.edit.R.layout.fragment_home_material_new, LAYOUT_FRAGMENTHOMEMATERIALNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.template.edit.R.layout.fragment_home_material_sub, LAYOUT_FRAGMENTHOMEMATERIALSUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.template.edit.R.layout.fragment_home_material_sub_new, LAYOUT_FRAGMENTHOMEMATERIALSUBNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.template.edit.R.layout.material_list_up_to_top, LAYOUT_MATERIALLISTUPTOTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.template.edit.R.layout.material_recommend_layout, LAYOUT_MATERIALRECOMMENDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.template.edit.R.layout.search_main_fragment, LAYOUT_SEARCHMAINFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0 and falls through to return null without looking at the view.
    // For example, any id not in the seven put calls above gives null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A registered layout must come with a tag on its root view. A missing tag throws a
      // RuntimeException instead of returning null, so this is the one case where an untagged view
      // is an error.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTHOMEMATERIAL: {
          // Each case accepts exactly one tag string, the same one listed for that layout in
          // InnerLayoutIdLookup. Any other tag throws IllegalArgumentException naming the tag it
          // received, so a layout id and a tag that disagree never produce a binding.
          if("layout/fragment_home_material_0".equals(tag)) {
            return new FragmentHomeMaterialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_material is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEMATERIALNEW: {
          if("layout/fragment_home_material_new_0".equals(tag)) {
            return new FragmentHomeMaterialNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_material_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEMATERIALSUB: {
          if("layout/fragment_home_material_sub_0".equals(tag)) {
            return new FragmentHomeMaterialSubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_material_sub is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEMATERIALSUBNEW: {
          if("layout/fragment_home_material_sub_new_0".equals(tag)) {
            return new FragmentHomeMaterialSubNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_material_sub_new is invalid. Received: " + tag);
        }
        case  LAYOUT_MATERIALLISTUPTOTOP: {
          if("layout/material_list_up_to_top_0".equals(tag)) {
            return new MaterialListUpToTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for material_list_up_to_top is invalid. Received: " + tag);
        }
        case  LAYOUT_MATERIALRECOMMENDLAYOUT: {
          if("layout/material_recommend_layout_0".equals(tag)) {
            return new MaterialRecommendLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for material_recommend_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHMAINFRAGMENT: {
          if("layout/search_main_fragment_0".equals(tag)) {
            return new SearchMainFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_main_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // In this multi-root variant a null or empty array returns null, and only the first view's tag
    // is checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch holds no cases. After the tag check, every call therefore returns null, even
      // for a registered layout.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag absent from InnerLayoutIdLookup both give 0. That is the same value
    // SparseIntArray uses for "no entry" in the forward lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, and only ids 0 and 1 have names here,
    // so any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 7 equals the number of mappers added below, one from each listed
    // package. A new instance of each is created on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bi.baseapi.DataBinderMapperImpl());
    result.add(new com.bi.basesdk.DataBinderMapperImpl());
    result.add(new com.bi.minivideo.main.DataBinderMapperImpl());
    result.add(new com.template.edit.DataBinderMapperImpl());
    result.add(new com.template.share.DataBinderMapperImpl());
    result.add(new com.yy.mobile.framework.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names of binding variable ids, read by convertBrIdToString. It has exactly two
   * entries and is filled once when the class loads.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Maps each tag string that getDataBinder accepts back to its layout resource id, which inverts
   * INTERNAL_LAYOUT_ID_LOOKUP's keys for getLayoutId. The seven entries must stay paired with the
   * seven cases above, or a tag would resolve to a layout that getDataBinder rejects.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/fragment_home_material_0", com.template.edit.R.layout.fragment_home_material);
      sKeys.put("layout/fragment_home_material_new_0", com.template.edit.R.layout.fragment_home_material_new);
      sKeys.put("layout/fragment_home_material_sub_0", com.template.edit.R.layout.fragment_home_material_sub);
      sKeys.put("layout/fragment_home_material_sub_new_0", com.template.edit.R.layout.fragment_home_material_sub_new);
      sKeys.put("layout/material_list_up_to_top_0", com.template.edit.R.layout.material_list_up_to_top);
      sKeys.put("layout/material_recommend_layout_0", com.template.edit.R.layout.material_recommend_layout);
      sKeys.put("layout/search_main_fragment_0", com.template.edit.R.layout.search_main_fragment);
    }
  }
}
