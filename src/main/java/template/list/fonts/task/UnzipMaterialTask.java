/*
 * Prepares a material folder from a zip archive as an RxJava source. On subscribe it clears
 * targetDir, keeping entries whose paths end in .nomedia, and unzips zipPath into it. It then
 * restores missing image inputs listed in materialItem from bundled material_pg assets. When done
 * it emits one Object and completes. An unzip failure is thrown as UnZipException, which
 * Observable.create routes to onError.
 */
package template.list.fonts.task;

import com.bi.basesdk.pojo.MaterialItem;
import com.template.list.R;
import com.template.list.materialresources.util.UnZipException;
import com.template.util.RuntimeContext;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.InputMultiBean;

import app.klog.api.KLog;
import app.util3.FileUtil2;
import app.util3.StorageManager;
import app.common.util.FileUtils;
import app.video.edit.helper.ZipUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class UnzipMaterialTask implements ObservableOnSubscribe<Object> {
    /**
     * All three fields must be set before subscribe runs.
     */
    public MaterialItem materialItem;
    public String zipPath;
    public String targetDir;

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        //删除老的文件 --
        try {
            File file = new File(targetDir);
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) { // 不删除.nomedia文件
                            if (!files[i].getAbsolutePath().endsWith(".nomedia")) {
                                FileUtils.deleteFile(files[i]);
                            }
                        }
                    }
                } else {
                    FileUtils.deleteFile(file);
                }
            }
        } catch (Exception e) {
            // Cleanup errors are only logged, so unzipping still proceeds.
            KLog.debugWithThrowable("MaterialUtils", "unZipFile", e);
        }

        //解压文件
        try {
            ZipUtils.unzip(zipPath, targetDir);
        } catch (Exception e) {
            throw new UnZipException(
                    RuntimeContext.getAppContext().getString(R.string.str_app_unzip_fail), e);
        }

        //检查文件是否完整； 若缺少文件； 用默认图片补上
        int count = 0;
        // count counts every image input, filled or not, and picks the placeholder in turn: 0
        // gives material_pg1.png, 4 gives material_pg5.png, and 5 wraps back to material_pg1.png.
        List<InputBean> inputList = materialItem.inputList;
        if (inputList != null && !inputList.isEmpty()) {
            for (int i = 0; i < materialItem.inputList.size(); i++) {
                InputBean bean = materialItem.inputList.get(i);
                if ("image".equalsIgnoreCase(bean.type)) {
                    File file = new File(targetDir, bean.path);
                    // Paths that resolve outside targetDir, such as "../x.png", are left alone. An
                    // IOException from isInsideDir ends the task with an error.
                    if (!file.exists() && isInsideDir(targetDir, file)) {
                        String pg = "material_pg" + (count % 5 + 1) + ".png";
                        // The asset is copied under its own name into the target's parent folder,
                        // then renamed to the input's path.
                        FileUtil2.copyAssetFile(
                                StorageManager.getInstance().getContext(), pg, file.getParent());

                        KLog.error("MaterialUtils",
                                "copy asset file " + pg + " to : " + file.getAbsolutePath());
                        try {
                            //复制assets里的资源和文件重命名
                            File f = new File(file.getParent(), pg);
                            f.renameTo(new File(targetDir, bean.path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    count++;
                } else if ("multi_image".equalsIgnoreCase(bean.type)) {
                    for (int j = 0; j < bean.getMultiPath().size(); j++) {
                        InputMultiBean beansub = bean.getMultiPath().get(j);
                        File file = new File(targetDir, beansub.path);
                        if (!isInsideDir(targetDir, file)) {
                            continue;
                        }
                        // Missing files and files under 1000 bytes are both replaced. Here the
                        // placeholder index comes from j, so the sixth sub-path (j = 5) gets
                        // material_pg1.png.
                        if (!FileUtil2.fileExists(file) || file.length() < 1000) {
                            String pg = "material_pg" + (j % 5 + 1) + ".png";
                            KLog.error("MaterialUtils",
                                    "copy asset file " + pg + " to : " + file.getAbsolutePath());
                            FileUtil2.copyAssetFile(
                                    StorageManager.getInstance().getContext(), pg,
                                    file.getParent());
                            try {
                                File f = new File(file.getParent(), pg);
                                f.renameTo(new File(file.getAbsolutePath()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // The emitted Object carries no data; it only signals that the folder is ready.
        emitter.onNext(new Object());
        emitter.onComplete();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The appended separator
     * keeps base "/a/b" from matching "/a/bc/x".
     */
    private static boolean isInsideDir(String dir, File file) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }
}
