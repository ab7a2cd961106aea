/*
 * Registers an implementation of IMaterialResultService that opens the material edit result
 * screen. One entry point takes a material item with AI info, and the other takes a local video
 * path with music.
 */
package material.edit.result;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bi.basesdk.localresult.IMaterialResultService;
import com.bi.basesdk.pojo.MaterialItem;
import com.ixlevia.edit.biz.material.edit.MaterialEditResultActivity;
import com.yy.bi.videoeditor.mediapicker.MusicBean;

import tv.athena.annotation.ServiceRegister;

@ServiceRegister(serviceInterface = IMaterialResultService.class)
public class MaterialResultServiceImpl implements IMaterialResultService {
    @Override
    public void launchLocalVideoResult(Activity activity, MaterialItem materialItem, String aiInfoString) {
        MaterialEditResultActivity.M0(activity, materialItem, aiInfoString, null, null, null, 100);
    }

    @Override
    public void launchLocalVideoResult(Context context, String path, MusicBean musicBean, String mdtHeader) {
        // Navigation to the /main/main route with the given flags is issued before N0 is called,
        // using the same context.
        ARouter.getInstance().build("/main/main").withFlags(872415232).navigation(context);
        MaterialEditResultActivity.N0(context, path, musicBean, mdtHeader);
    }
}
