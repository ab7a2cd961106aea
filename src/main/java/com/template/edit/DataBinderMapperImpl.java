/*
 * Maps layouts and binding ids to data-binding classes for this module, and hands lookups it
 * cannot answer to the mappers it lists as dependencies. Its own layout tables are empty, so both
 * getDataBinder overloads end by returning null. getLayoutId returns 0 for every tag.
 */
package com.template.edit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get falls back to 0 for every id and the tag checks below never run.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The data-binding framework also consults each mapper listed here, so bindings from these
    // modules can be resolved.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bi.baseapi.DataBinderMapperImpl());
    result.add(new com.bi.basesdk.DataBinderMapperImpl());
    result.add(new com.template.share.DataBinderMapperImpl());
    result.add(new com.yy.mobile.framework.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 rather than reaching the map; with the map empty, any other tag gives 0
    // too.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Ids other than 0 and 1 return null.
    return BrIdLookup.brIds.get(id);
  }

  public static class BrIdLookup {
    public static final SparseArray<String> brIds;

    static {
      brIds = new SparseArray<String>(2);
      brIds.put(0, "_all");
      brIds.put(1, "viewModel");
    }
  }

  public static class LayoutIdLookup {
    public static final HashMap<String,Integer> layoutIds;

    static {
      layoutIds = new HashMap<String,Integer>(0);
    }
  }
}
