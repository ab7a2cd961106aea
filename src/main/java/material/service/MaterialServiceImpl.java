package material.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core.material.edit.MaterialEditImgHolder;
import app.core.material.edit.MaterialEditLauncher;
import app.core.material.setup.MaterialInitializer;
import app.ui.base.util.ActivityContextUtil;

import com.ai.fly.base.bean.RestResponse;
import com.ai.fly.material.edit.MaterialEditService;
import com.bi.basesdk.pojo.MaterialItem;
import com.template.edit.videoeditor.MaterialIntroDialog;
import com.template.list.R;
import com.template.util.RuntimeContext;
import com.template.util.loadingView.BiuLoadingView;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import j.b.z;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt___CollectionsKt;

import m.d0;
import m.d2.s0;
import m.n2.v.f0;

import mt.service.template.IMaterialService;

import app.klog.api.KLog;
import platform.base.util.toast.ToastUtils;

import t.f.a.c;
import t.f.a.d;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;

@ServiceRegister(serviceInterface = IMaterialService.class)
@d0(d1 = {"\u0000T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0000\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0007\u0018\u00002\u00020\u0001:\u0001#B\u0007¢\u0006\u0004\b,\u0010\u0004J\u000f\u0010\u0003\u001a\u00020\u0002H\u0016¢\u0006\u0004\b\u0003\u0010\u0004J\u0017\u0010\u0007\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u0005H\u0016¢\u0006\u0004\b\u0007\u0010\bJ\u0011\u0010\t\u001a\u0004\u0018\u00010\u0005H\u0016¢\u0006\u0004\b\t\u0010\nJ\u001f\u0010\u000f\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\u000b2\u0006\u0010\u000e\u001a\u00020\rH\u0017¢\u0006\u0004\b\u000f\u0010\u0010J?\u0010\u0015\u001a\u00020\u00022\u0006\u0010\u0011\u001a\u00020\u000b2&\u0010\u0014\u001a\"\u0012\u0004\u0012\u00020\u000b\u0012\u0006\u0012\u0004\u0018\u00010\u00050\u0012j\u0010\u0012\u0004\u0012\u00020\u000b\u0012\u0006\u0012\u0004\u0018\u00010\u0005`\u0013H\u0016¢\u0006\u0004\b\u0015\u0010\u0016J\u0015\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u00180\u0017H\u0016¢\u0006\u0004\b\u0019\u0010\u001aJ\u001f\u0010\u001f\u001a\u00020\u00022\u0006\u0010\u001c\u001a\u00020\u001b2\u0006\u0010\u001e\u001a\u00020\u001dH\u0002¢\u0006\u0004\b\u001f\u0010 J\u001f\u0010!\u001a\u00020\u00022\u0006\u0010\u001c\u001a\u00020\u001b2\u0006\u0010\u001e\u001a\u00020\u001dH\u0002¢\u0006\u0004\b!\u0010 R\u001e\u0010\u000e\u001a\n \"*\u0004\u0018\u00010\r0\r8\u0002@\u0002X\u0082\u0004¢\u0006\u0006\n\u0004\b#\u0010$R\u0018\u0010'\u001a\u0004\u0018\u00010\u001b8\u0002@\u0002X\u0082\u000e¢\u0006\u0006\n\u0004\b%\u0010&R\u0016\u0010+\u001a\u00020(8\u0002@\u0002X\u0082\u0004¢\u0006\u0006\n\u0004\b)\u0010*¨\u0006-"}, d2 = {"Lg/e0/c/f/f;", "Lmt/service/template/IMaterialService;", "Lm/w1;", "setup", "()V", "", "material", "setLastMaterial", "(Ljava/lang/Object;)V", "currentMaterial", "()Ljava/lang/Object;", "", "bID", "Landroid/content/Context;", "context", "showIntro", "(Ljava/lang/String;Landroid/content/Context;)V", "bid", "Ljava/util/HashMap;", "Lkotlin/collections/HashMap;", "param", "domake", "(Ljava/lang/String;Ljava/util/HashMap;)V", "", "Ljava/io/File;", "getMaterialEditImg", "()Ljava/util/List;", "Lcom/bi/basesdk/pojo/MaterialItem;", "materialItem", "Landroid/app/Activity;", "activity", "e", "(Lcom/bi/basesdk/pojo/MaterialItem;Landroid/app/Activity;)V", "d", "kotlin.jvm.PlatformType", "a", "Landroid/content/Context;", "c", "Lcom/bi/basesdk/pojo/MaterialItem;", "cacheMaterialItem", "Lcom/template/util/loadingView/BiuLoadingView;", "b", "Lcom/template/util/loadingView/BiuLoadingView;", "loading", "<init>", "template_list_biugoRelease"}, mv = {1, 4, 2})
public final class MaterialServiceImpl implements IMaterialService {

    public MaterialItem cacheMaterialItem;
    public final Context context = RuntimeContext.getAppContext();

    public final BiuLoadingView loading = new BiuLoadingView(this.context);

    @d0(d1 = {"\u0000\u000e\n\u0000\n\u0002\u0010\u0000\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002¢\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T¢\u0006\u0006\n\u0004\b\u0003\u0010\u0004¨\u0006\u0007"}, d2 = {"g/e0/c/f/f$a", "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "template_list_biugoRelease"}, mv = {1, 4, 2})
    public static final class Companion {
    }

    @Override // mt.service.template.IMaterialService
    @d
    public Object currentMaterial() {
        return this.cacheMaterialItem;
    }

    public final void openMaterialEditor(MaterialItem materialItem, Activity activity) {
        MaterialEditLauncher.INSTANCE.launch(activity, materialItem, 0, 1, 99, "");
    }

    public final void showIntroDialog(final MaterialItem materialItem, final Activity activity) {
        if (!materialItem.getSubscriptionModel().getShowIntroDialog()) {
            return;
        }
        FragmentActivity fragmentActivity = ActivityContextUtil.getFragmentActivityFromContext(activity);
        f0.d(fragmentActivity, "ActivityContextUtil.getF…vityFromContext(activity)");
        Fragment findFragmentByTag = fragmentActivity.getSupportFragmentManager().findFragmentByTag("intro dialog");
        // An intro dialog that is already on screen is not shown a second time
        if (findFragmentByTag != null && (findFragmentByTag instanceof MaterialIntroDialog) && ((MaterialIntroDialog) findFragmentByTag).isShowing()) {
            return;
        }
        materialItem.lockMaterialIfNeed();
        MaterialIntroDialog dialog = MaterialIntroDialog.Companion.newInstance(materialItem, 0, 99, "");
        FragmentActivity fragmentActivity2 = ActivityContextUtil.getFragmentActivityFromContext(activity);
        f0.d(fragmentActivity2, "ActivityContextUtil.getF…vityFromContext(activity)");
        FragmentManager supportFragmentManager = fragmentActivity2.getSupportFragmentManager();
        f0.d(supportFragmentManager, "ActivityContextUtil.getF…y).supportFragmentManager");
        dialog.show(supportFragmentManager, "intro dialog");
        dialog.setListener(new MaterialIntroDialog.CompleteListener() {
            @Override
            public void onComplete() {
                materialItem.unlockMaterialOnce();
                if (!f0.a(MaterialItem.TYPE_POSITION, materialItem.biCateType)) {
                    MaterialItem materialItem2 = materialItem;
                    if (materialItem2.aiType != 0) {
                        ToastUtils.showStringRes(R.string.not_valid_template);
                        return;
                    }
                    MaterialServiceImpl.this.openMaterialEditor(materialItem2, activity);
                }
            }
        });
    }

    @Override // mt.service.template.IMaterialService
    @c
    public List<File> getMaterialEditImg() {
        List<File> list = MaterialEditImgHolder.INSTANCE.getImgList();
        return list != null ? list : s0.e();
    }

    @Override // mt.service.template.IMaterialService
    public void setLastMaterial(@c Object material) {
        f0.e(material, "material");
        if (material instanceof MaterialItem) {
            this.cacheMaterialItem = (MaterialItem) material;
        }
    }

    @Override // mt.service.template.IMaterialService
    public void setup() {
        MaterialInitializer.INSTANCE.init();
    }

    @Override // mt.service.template.IMaterialService
    public void domake(@c String bid, @c HashMap<String, Object> param) {
        f0.e(bid, "bid");
        f0.e(param, "param");
    }

    @Override // mt.service.template.IMaterialService
    @SuppressLint({"CheckResult"})
    public void showIntro(@c final String bID, @c final Context context) {
        f0.e(bID, "bID");
        f0.e(context, "context");
        if (!(context instanceof FragmentActivity)) {
            KLog.wtfQuiet("MaterialService", "activity is not FragmentActivity " + context);
            return;
        }
        final Activity activity = (Activity) context;
        ViewParent parent = this.loading.getParent();
        if (parent != null) {
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                viewGroup.removeView(this.loading);
            }
        }
        this.loading.attachToParent(activity);
        this.loading.show();
        MaterialEditService materialEditService = Axis.Companion.getService(MaterialEditService.class);
        if (materialEditService != null) {
            z<RestResponse<List<MaterialItem>>> materialById = materialEditService.getMaterialById(bID);
            if (materialById == null) {
                return;
            }
            z<RestResponse<List<MaterialItem>>> doFinally = materialById.subscribeOn(j.b.c1.b.c()).observeOn(j.b.q0.c.a.a()).timeout(30L, TimeUnit.SECONDS).doFinally(new j.b.v0.a() {
                @Override // j.b.v0.a
                public final void run() {
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            BiuLoadingView biuLoadingView;
                            biuLoadingView = MaterialServiceImpl.this.loading;
                            biuLoadingView.hide();
                        }
                    });
                }
            });
            if (doFinally != null) {
                doFinally.subscribe(new j.b.v0.g<RestResponse<List<MaterialItem>>>() {
                    @Override
                    public final void accept(RestResponse<List<MaterialItem>> it) {
                        String string;
                        MaterialItem materialItem = null;
                        if (it == null) {
                            String string2 = context.getString(R.string.request_failed);
                            f0.d(string2, "context.getString(R.string.request_failed)");
                            ToastUtils.showText(string2);
                            return;
                        }
                        List<MaterialItem> list = it.data;
                        if (list != null) {
                            materialItem = CollectionsKt___CollectionsKt.V(list);
                        }
                        if (materialItem != null) {
                            MaterialServiceImpl.this.showIntroDialog(materialItem, activity);
                            return;
                        }
                        String str = it.msg;
                        if (str != null) {
                            string = str;
                        } else {
                            string = context.getString(R.string.request_failed);
                            f0.d(string, "context.getString(R.string.request_failed)");
                        }
                        ToastUtils.showText(string);
                    }
                }, new ErrorToastConsumer(context));
            }
        }
    }
}
