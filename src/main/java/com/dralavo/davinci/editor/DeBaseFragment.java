package com.dralavo.davinci.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralavo.davinci.R;

import com.dralavo.davinci.DialogProvider;
import com.dralavo.davinci.DialogProvider.LoadingHandle;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DeBaseFragment extends Fragment {
  public LoadingHandle progressDialog;
  
  public HashMap viewCache;
  
  // Replaces the optional arguments selected by the bit mask with null before calling showDialog.
  public static void showDialog$default(DeBaseFragment fragment, String title, String content, String positiveText, Function2 positiveListener, String negativeText, Function2 negativeListener, DialogInterface.OnCancelListener onCancelListener, int mask, Object handler) {
    if (handler != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDialog");
    }
    fragment.showDialog((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : content, positiveText, positiveListener, (mask & 0x10) != 0 ? null : negativeText,
        (mask & 0x20) != 0 ? null : negativeListener, (mask & 0x40) != 0 ? null : onCancelListener);
  }
  
  public final void showDialog(@Nullable String title, @Nullable String content, @NotNull String positiveText, @NotNull Function2<? super DialogInterface, ? super Integer, Unit> positiveListener, @Nullable String negativeText, @Nullable Function2<? super DialogInterface, ? super Integer, Unit> negativeListener, @Nullable DialogInterface.OnCancelListener onCancelListener) {
    FragmentActivity fragmentActivity = getLifecycleActivity();
    if (fragmentActivity != null) {
      DialogProvider dialogProvider = EditorServices.getDialogFactory();
      if (dialogProvider != null) {
        dialogProvider.showDialog(fragmentActivity, title, content, positiveText, positiveListener, negativeText, negativeListener, onCancelListener);
      } 
    } 
  }
  
  @Nullable
  public final FragmentActivity getLifecycleActivity() {
    return getActivity();
  }

  public final void showProgress(@NotNull String msg) {
    showProgressDialog(msg);
  }

  public final void showProgressDialog(@NotNull String msg) {
    showProgressDialog(msg, R.drawable.davinci_make_segment_progress);
  }
  
  public final void showProgressDialog(@NotNull String msg, int imgResId) {
    FragmentActivity fragmentActivity = getLifecycleActivity();
    if (fragmentActivity != null) {
      if (this.progressDialog == null) {
        DialogProvider dialogProvider = EditorServices.getDialogFactory();
        LoadingHandle dialog = null;
        if (dialogProvider != null)
          dialog = dialogProvider.createLoading(fragmentActivity); 
        this.progressDialog = dialog;
      } 
      LoadingHandle loadingDialog = this.progressDialog;
      if (loadingDialog != null)
        loadingDialog.show(msg, imgResId, null);
    } 
  }
  
  public void _$_clearFindViewByIdCache() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null)
      hashMap.clear(); 
  }
  
  public final void hideProgressDialog() {
    LoadingHandle loadingDialog = this.progressDialog;
    if (loadingDialog != null)
      loadingDialog.dismiss(); 
  }
  
  public void onDestroyView() {
    super.onDestroyView();
    _$_clearFindViewByIdCache();
  }
  
  public final void showToast(int stringRes, @NotNull Object... formatArgs) {
    Context context = getContext();
    if (context != null)
      Toast.makeText(context, context.getString(stringRes, Arrays.copyOf(formatArgs, formatArgs.length)), Toast.LENGTH_SHORT).show(); 
  }
}
