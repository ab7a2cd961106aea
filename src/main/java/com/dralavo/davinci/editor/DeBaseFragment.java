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

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0010\u0011\n\u0002\u0010\0\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\b&\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b#\u0010\fJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0004\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001f\u0010\t\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\b\u001a\u00020\u0007H\u0004\u00a2\u0006\u0004\b\t\u0010\nJ\u000f\u0010\u000b\u001a\u00020\u0004H\u0004\u00a2\u0006\u0004\b\u000b\u0010\fJ/\u0010\u0011\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\u00072\u0016\u0010\u0010\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u000f0\u000e\"\u0004\u0018\u00010\u000fH\u0004\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u007f\u0010\u001d\u001a\u00020\u00042\n\b\u0002\u0010\u0013\u001a\u0004\u0018\u00010\u00022\n\b\u0002\u0010\u0014\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u0015\u001a\u00020\u00022\u0018\u0010\u0018\u001a\u0014\u0012\u0004\u0012\u00020\u0017\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00040\u00162\n\b\u0002\u0010\u0019\u001a\u0004\u0018\u00010\u00022\u001c\b\u0002\u0010\u001a\u001a\u0016\u0012\u0004\u0012\u00020\u0017\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u00162\n\b\u0002\u0010\u001c\u001a\u0004\u0018\u00010\u001bH\u0004\u00a2\u0006\u0004\b\u001d\u0010\u001eR\u0018\u0010\"\u001a\u0004\u0018\u00010\u001f8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b \u0010!\u00a8\u0006$", d2 = {"Lcom/dralavo/davinci/editor/DeBaseFragment;",
        "Landroidx/fragment/app/Fragment;", "", "msg", "Lm/w1;", "R0", "(Ljava/lang/String;)V", "", "imgResId", "S0",
        "(Ljava/lang/String;I)V", "hideProgressDialog", "()V", "stringRes", "", "", "formatArgs", "showToast",
        "(I[Ljava/lang/Object;)V", "title", "content", "positiveText", "Lkotlin/Function2;",
        "Landroid/content/DialogInterface;", "positiveListener", "negativeText", "negativeListener",
        "Landroid/content/DialogInterface$OnCancelListener;", "onCancelListener", "P0",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lm/n2/u/p;Ljava/lang/String;Lm/n2/u/p;Landroid/content/DialogInterface$OnCancelListener;)V",
        "Lg/r/g/h$b;", "a", "Lg/r/g/h$b;", "progressDialog", "<init>", "module-davincieditor_release"}, mv = {1, 4, 0})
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
