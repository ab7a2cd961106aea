/*
 * Resolves this module's two layouts to their binding classes, checks root view tags, and turns
 * binding variable ids into names. getDataBinder first narrows a layout resource id to an internal
 * 1 or 2 through INTERNAL_LAYOUT_ID_LOOKUP. It then requires the root view's tag to equal the
 * expected tag string before building the binding. getLayoutId runs the other way, from tag to
 * layout id, through InnerLayoutIdLookup, so the tag strings in both places must stay identical.
 * Unknown layouts, tags and ids give null or 0 rather than an exception.
 */
package com.video.proxy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.video.proxy.databinding.ActivityPurchaseBindingImpl;
import com.video.proxy.databinding.FragmentFirstSubscriptionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYPURCHASE = 1;

  private static final int LAYOUT_FRAGMENTFIRSTSUBSCRIPTION = 2;

  /**
   * SparseIntArray.get returns 0 for an absent key, which is why the internal constants start at 1
   * and 0 can mean "not a layout of this module".
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_purchase, LAYOUT_ACTIVITYPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_first_subscription, LAYOUT_FRAGMENTFIRSTSUBSCRIPTION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id not in the table gives 0 and falls through to return null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPURCHASE: {
          // The tag must match exactly; a root tagged, say, "layout/activity_purchase_1" still
          // reaches this case but throws below.
          if ("layout/activity_purchase_0".equals(tag)) {
            return new ActivityPurchaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIRSTSUBSCRIPTION: {
          if ("layout/fragment_first_subscription_0".equals(tag)) {
            return new FragmentFirstSubscriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_first_subscription is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout this only checks that the first view has a tag; no binding is built from
    // a view array, so every path returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives 0, the same result as a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 give null, since SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // Each call makes new mapper instances for the base adapters library and two other modules.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.template.router.DataBinderMapperImpl());
    result.add(new com.template.share.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewmodel");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_purchase_0", com.video.proxy.R.layout.activity_purchase);
      sKeys.put("layout/fragment_first_subscription_0", com.video.proxy.R.layout.fragment_first_subscription);
    }
  }
}
