/*
 * Maps layout ids and tags to bindings for a module that declares no binding layouts, and hands
 * other lookups to the base adapters mapper through collectDependencies. Because emptyBindingIds
 * and idsByName start empty, both getDataBinder overloads return null, and getLayoutId returns 0
 * for any tag.
 */
package com.template.router;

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
  public static final SparseIntArray emptyBindingIds;

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a missing key, so with the empty table every layoutId takes
    // this early return before the tag check.
    if (emptyBindingIds.get(layoutId) <= 0) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The null or empty array is rejected first, so views[0] is never read out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    if (emptyBindingIds.get(layoutId) <= 0) {
      return null;
    }
    Object tag = views[0].getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.idsByName.get(tag);
    // A tag missing from the map and a null tag both give 0.
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is mapped, to "_all"; SparseArray.get returns null for any other id.
    return BrIds.namesById.get(localId);
  }

  public static class BrIds {
    public static final SparseArray<String> namesById = new SparseArray<String>(1);
    static {
      namesById.put(0, "_all");
    }
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(0);
  }
  static {
    // Created with capacity 0 and never filled here, which is what makes every getDataBinder call
    // return null.
    emptyBindingIds = new SparseIntArray(0);
  }
}
