/*
 * Runs Venus on-device segmentation models on bitmaps and turns their per-pixel output into mask
 * bitmaps or hand landmark data. getInstance keeps one shared VenusSegmenter but rebuilds its
 * SegmenterBase from every config it receives, choosing the subclass by config name. For each
 * image, segmentBitmap checks that the model files exist, creates the native model, feeds RGBA
 * bytes through prepareInput and builds the result bitmap. Once the model is created, it is
 * destroyed in a finally block. Subclasses differ in model files, in their create, apply and
 * destroy calls, and in how they read the output; PalmSegmenter also stores rescaled palm lines
 * and points in its model field.
 */
package app.elbedex.playinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.template.edit.R;
import com.template.edit.videoeditor.bean.HandModel;
import com.template.service.base.IAppService;
import com.template.util.RuntimeContext;
import com.venus.Venus;
import com.yy.mobile.util.YYFileUtils;

import app.logging.LogFacade;
import app.util3.FileUtil2;
import app.util3.StringUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.athena.core.axis.Axis;

public class VenusSegmenter {
    /**
     * Created on the first getInstance call and then kept; only the segmenter inside it is
     * replaced afterwards.
     */
    public static VenusSegmenter instance = null;
    /**
     * Replaced on every getInstance call, so every holder of the instance uses the segmenter built
     * for the latest config.
     */
    public SegmenterBase segmenter = null;

    //单例，每次获取时按配置重新创建分割器
    public synchronized static VenusSegmenter getInstance(Context context, SegmenterConfig config) {
        if (instance == null) {
            instance = new VenusSegmenter();
        }

        // init runs for an existing instance as well, so the segmenter always follows the config
        // of the latest call.
        instance.init(context, config);

        return instance;
    }

    public final void init(Context context, SegmenterConfig config) {
        // create switches on config.name, so a null config or a null name throws here.
        segmenter = SegmenterBase.create(context, config);
    }

    /**
     * Returns the mask for the bitmap, or null when the bitmap is null or the model files are
     * missing; getInstance must have set segmenter first.
     */
    public Bitmap segmentBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            LogFacade.logDebug("VenusUtil", "segmentBitmap fail， bitmap is empty");
            return null;
        }

        // Checked before createModel, so a missing model file never reaches the native create
        // call.
        if (!segmenter.isModelReady()) {
            LogFacade.logDebug("VenusUtil", "venus model not found");
            return null;
        }

        //创建模型
        segmenter.createModel();

        try {
            // Runs the model and fills imageData, which buildResultBitmap reads next, so these two
            // calls must stay in this order.
            segmenter.prepareInput(bitmap);

            Bitmap ret = segmenter.buildResultBitmap();

            return ret;
        } finally {
            // Releases the native model even when prepareInput throws, as PalmSegmenter does when
            // too many landmark points score badly.
            segmenter.destroyModel();
        }
    }

    /**
     * Returns null for a blank path; otherwise decodes the file and segments it.
     */
    public Bitmap segmentFile(String imgPath) {
        if (StringUtils2.isBlank(imgPath)) {
            LogFacade.logDebug("VenusUtil", "segmentFile fail， imgPath is empty");
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 gives getPixels full 8-bit channels. A file that cannot be decoded yields a
        // null bitmap, which segmentBitmap turns into a null result.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return segmentBitmap(BitmapFactory.decodeFile(imgPath, options));
    }

    /**
     * 类似于抽象工厂
     */
    public static abstract class SegmenterBase {
        //全局配置
        public SegmenterConfig config = null;
        //存放路径
        public String filesDir = "";
        //模型路径
        public String[] modelPaths = null;
        //当前模型解析出来的成果
        public Venus.VN_ImageData imageData = new Venus.VN_ImageData();
        //模型本身的引用
        public int modelHandle = 0;

        /*******原始数据信息*********/
        public int width = 0;
        public int height = 0;
        /**
         * RGBA bytes from bitmapToBytes, four per pixel, read by every apply call.
         */
        public byte[] inputBytes = null;
        /**
         * Stays 0 here and in every subclass, and every apply call receives it.
         */
        public long timestamp = 0;
        /**
         * Filled only by applyPalmCpu in PalmSegmenter with the detected palms, their points and
         * their scores.
         */
        public Venus.VN_PalmFrameDataArr palmData = new Venus.VN_PalmFrameDataArr();

        /**
         * Picks the subclass by config.name. "background" and any unlisted name both give
         * PortraitSegmenter; for example "face" falls back to portrait.
         */
        public static SegmenterBase create(Context context, SegmenterConfig config) {
            SegmenterBase ins = null;

            switch (config.name) {
                case "sky":
                    ins = new SkySegmenter();
                    break;
                case "hair":
                    ins = new HairSegmenter();
                    break;
                case "clothes":
                    ins = new ClothesSegmenter();
                    break;
                case "arm":
                    ins = new PalmArmSegmenter();
                    break;
                case "plam":
                    ins = new PalmSegmenter();
                    break;
                case "head":
                    ins = new HeadSegmenter();
                    break;
                case "background":
                default:
                    ins = new PortraitSegmenter();
                    break;
            }
            ins.filesDir = context.getApplicationContext().getFilesDir().getPath();
            ins.config = config;
            // Runs after filesDir is assigned, because each subclass builds its model paths from
            // filesDir.
            ins.initModelPaths();
            return ins;
        }

        /**
         * Records the size and converts the pixels; each subclass calls this first and then runs
         * its model on inputBytes, writing into imageData.
         */
        public void prepareInput(Bitmap bitmap) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            inputBytes = bitmapToBytes(bitmap);
        }

        /**
         * The three base hooks do nothing; each subclass creates, names and destroys its own
         * native model.
         */
        public void createModel() {

        }

        public void initModelPaths() {

        }

        public void destroyModel() {

        }

        /**
         * Turns the one-byte-per-pixel output into a grey mask where alpha and all colour channels
         * share one value.
         */
        public Bitmap buildResultBitmap() {
            Bitmap outBitmap = Bitmap.createBitmap(imageData.width, imageData.height, Bitmap.Config.ARGB_8888);
            for (int j = 0; j < imageData.height; j++)
                for (int k = 0; k < imageData.width; k++) {
                    int val = imageData.data[j * imageData.width + k];
                    // Java bytes are signed, so a negative value is shifted by 256: byte -1
                    // becomes 255, fully opaque white.
                    if (val < 0) val += 256;
                    outBitmap.setPixel(k, j, Color.argb(val, val, val, val));
                }
            // Resizes only when both config sizes are positive; a 0 x 0 config returns the mask at
            // the model's output size.
            if (config.width > 0 && config.height > 0) {
                Bitmap sizeBitmap = Bitmap.createBitmap(config.width, config.height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(sizeBitmap);
                // Stretches the whole mask into the target rectangle, so the aspect ratio follows
                // the config and not the model output.
                canvas.drawBitmap(outBitmap, new Rect(0, 0, outBitmap.getWidth(), outBitmap.getHeight()), new Rect(0, 0, sizeBitmap.getWidth(), sizeBitmap.getHeight()), null);
                return sizeBitmap;
            }
            return outBitmap;
        }

        /**
         * The base reports not ready; every subclass overrides this to check that its model files
         * exist.
         */
        public boolean isModelReady() {
            return false;
        }

        /**
         * Packs pixels row by row as RGBA with alpha forced to 255, dropping the bitmap's own
         * transparency; a 2 x 3 bitmap gives 24 bytes.
         */
        public byte[] bitmapToBytes(Bitmap bitmap) {
            int bitWidth = bitmap.getWidth(), btimHeight = bitmap.getHeight();
            byte[] arrData = new byte[bitWidth * btimHeight * 4];
            int[] intArr = new int[bitWidth * btimHeight];
            // The stride equals the width, so intArr holds the rows back to back with no padding.
            bitmap.getPixels(intArr, 0, bitWidth, 0, 0, bitWidth, btimHeight);

            for (int i = 0; i < bitWidth * btimHeight; i++) {
                int cR = Color.red(intArr[i]);
                int cG = Color.green(intArr[i]);
                int cB = Color.blue(intArr[i]);

                arrData[i * 4 + 0] = (byte) cR;
                arrData[i * 4 + 1] = (byte) cG;
                arrData[i * 4 + 2] = (byte) cB;
                arrData[i * 4 + 3] = (byte) 255;
            }

            return arrData;
        }
    }

    /**
     * 人像抠图
     */
    public static class PortraitSegmenter extends SegmenterBase {
        @Override
        public void prepareInput(Bitmap bitmap) {
            // Sets width, height and inputBytes, which the segment call below reads before writing
            // its result into imageData.
            super.prepareInput(bitmap);
            //进行抠图
            Venus.applyNewSegmentCpu(modelHandle, 5, timestamp, width, height, inputBytes, imageData, 0);
        }

        @Override
        public void createModel() {
            //创建模型
            modelHandle = Venus.createNewSegmentCpu(modelPaths, 1);
        }

        @Override
        public void initModelPaths() {
            // The portrait model needs two files, and isModelReady checks both of them.
            modelPaths = new String[2];
            modelPaths[0] = filesDir + "/portrait_seg_t_net.vnmodel";
            modelPaths[1] = filesDir + "/portrait_seg_m_net.vnmodel";
        }

        @Override
        public void destroyModel() {
            //销毁模型
            Venus.destroyNewSegmentCpu(modelHandle);
        }

        /**
         * Uses the base conversion unchanged, including the resize to the config size.
         */
        @Override
        public Bitmap buildResultBitmap() {
            return super.buildResultBitmap();
        }

        @Override
        public boolean isModelReady() {
            return FileUtil2.fileExists(modelPaths[0]) && FileUtil2.fileExists(modelPaths[1]);
        }

    }

    /**
     * 天空抠图
     */
    public static class SkySegmenter extends SegmenterBase {
        @Override
        public void prepareInput(Bitmap bitmap) {
            super.prepareInput(bitmap);
            // The result in imageData is inverted by this class's buildResultBitmap.
            Venus.applySkySegmentV2Cpu(modelHandle, 5, timestamp, width, height, inputBytes, imageData, 0);
        }

        @Override
        public void createModel() {
            //创建模型
            modelHandle = Venus.createSkySegmentV2Cpu(modelPaths);
        }

        @Override
        public void initModelPaths() {
            modelPaths = new String[1];
            modelPaths[0] = filesDir + "/venus_skysegment.vnmodel";
        }

        @Override
        public void destroyModel() {
            //销毁模型
            Venus.destroySkySegmentV2Cpu(modelHandle);
        }

        /**
         * Inverts each value and ignores the config size: raw 0 gives 255 and raw 255 gives 0, so
         * high model values become transparent.
         */
        @Override
        public Bitmap buildResultBitmap() {

            Bitmap outBitmap = Bitmap.createBitmap(imageData.width, imageData.height, Bitmap.Config.ARGB_8888);
            for (int j = 0; j < imageData.height; j++)
                for (int k = 0; k < imageData.width; k++) {
                    int val = 255 - (imageData.data[j * imageData.width + k] & 0xFF);
                    if (val < 0) val += 256;
                    outBitmap.setPixel(k, j, Color.argb(val, val, val, val));
                }
            return outBitmap;
        }

        @Override
        public boolean isModelReady() {
            // One model file is enough for the sky model.
            return FileUtil2.fileExists(modelPaths[0]);
        }

        /**
         * @param offset   偏移的区域大小
         * @param src      原背景的位图
         * @param jsonPath 改背景的位图的json物料
         */
        public static void adjustTranslateY(int offset, Bitmap src, String jsonPath) {
            //每隔两行查找src中全空白的行，得到他的行号
            int firstY = -1;
            // Samples every second row and every fifth column; a row counts as blank when each
            // sampled pixel has red, green and blue all at 240 or above.
            for (int y = 0; y < src.getHeight(); y += 2) {
                boolean empty = true;
                for (int x = 0; x < src.getWidth(); x += 5) {
                    int color = src.getPixel(x, y);
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);
                    if (r < 240 || g < 240 || b < 240) {
                        empty = false;
                        break;
                    }
                }
                if (empty) {
                    firstY = y;
                    break;
                }
            }

            // With no blank row, firstY becomes the full height, which makes the computed shift 0.
            if (firstY < 0) {
                firstY = src.getHeight();
            }

            // If the JSON file is missing, nothing is changed.
            if (FileUtil2.fileExists(jsonPath)) {
                String jsonStr = YYFileUtils.readJsonData(jsonPath);
                try {
                    JSONObject root = new JSONObject(jsonStr);
                    JSONArray jsonArray = root.getJSONArray("keys");
                    // The shift scales with how high the blank row sits: offset 100 with firstY
                    // 200 of height 800 gives -(int)(100 * 0.75) = -75.
                    int translateY = -(int) (offset * (1 - (firstY / (float) src.getHeight())));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every entry in keys gets the same translateY, replacing any value it
                        // already had.
                        jsonArray.getJSONObject(i).put("translateY", translateY);
                    }

                    // Rewrites the JSON file in place with the updated keys.
                    YYFileUtils.saveToFile(root.toString(), jsonPath);
                } catch (JSONException e) {
                    // A JSON error is only printed, and the file stays as it was because saving
                    // comes after all parsing.
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 头部抠图
     */
    public static class HeadSegmenter extends SegmenterBase {
        @Override
        public void prepareInput(Bitmap bitmap) {
            super.prepareInput(bitmap);
            // Runs the head model on inputBytes into imageData, which the base conversion turns
            // into a mask.
            Venus.applyHeadSegmentCpu(modelHandle, 5, timestamp, width, height, inputBytes, imageData, 0);
        }

        @Override
        public void createModel() {
            //创建模型
            modelHandle = Venus.createHeadSegmentCpu(modelPaths);
        }

        @Override
        public void initModelPaths() {
            modelPaths = new String[1];
            // One model file is enough for the head model.
            modelPaths[0] = filesDir + "/venus_headsegment.vnmodel";
        }

        @Override
        public void destroyModel() {
            //销毁模型
            Venus.destroyHeadSegmentCpu(modelHandle);
        }

        @Override
        public Bitmap buildResultBitmap() {
            return super.buildResultBitmap();
        }

        @Override
        public boolean isModelReady() {
            return FileUtil2.fileExists(modelPaths[0]);
        }

    }

    /**
     * 服装抠图
     */
    public static class ClothesSegmenter extends SegmenterBase {
        @Override
        public void prepareInput(Bitmap bitmap) {
            super.prepareInput(bitmap);

            // Runs the clothes model on inputBytes into imageData for the base mask conversion.
            Venus.applyClothesSegmentCpu(modelHandle, 5, timestamp, width, height, inputBytes, imageData, 0);
        }

        @Override
        public void createModel() {
            //创建模型
            modelHandle = Venus.createClothesSegmentCpu(modelPaths);
        }

        @Override
        public void initModelPaths() {
            modelPaths = new String[1];
            // One model file is enough for the clothes model.
            modelPaths[0] = filesDir + "/venus_clothes.vnmodel";
        }

        @Override
        public void destroyModel() {
            //销毁模型
            Venus.destroyClothesSegmentCpu(modelHandle);
        }

        @Override
        public Bitmap buildResultBitmap() {
            return super.buildResultBitmap();
        }

        @Override
        public boolean isModelReady() {
            return FileUtil2.fileExists(modelPaths[0]);
        }

    }

    /**
     * 头发抠图
     */
    public static class HairSegmenter extends SegmenterBase {
        @Override
        public void prepareInput(Bitmap bitmap) {
            super.prepareInput(bitmap);
            // Runs the hair model on inputBytes into imageData for the base mask conversion.
            Venus.applyHairSegmentCpu(modelHandle, 5, timestamp, width, height, inputBytes, imageData, 0);
        }

        @Override
        public void createModel() {
            //创建模型
            modelHandle = Venus.createHairSegmentCpu(modelPaths);
        }

        @Override
        public void initModelPaths() {
            modelPaths = new String[1];
            // One model file is enough for the hair model.
            modelPaths[0] = filesDir + "/venus_hair.vnmodel";
        }

        @Override
        public void destroyModel() {
            //销毁模型
            Venus.destroyHairSegmentCpu(modelHandle);
        }

        @Override
        public Bitmap buildResultBitmap() {
            return super.buildResultBitmap();
        }

        @Override
        public boolean isModelReady() {
            return FileUtil2.fileExists(modelPaths[0]);
        }

    }

    /**
     * 手臂抠图
     */
    public static class PalmArmSegmenter extends SegmenterBase {
        @Override
        public void prepareInput(Bitmap bitmap) {
            super.prepareInput(bitmap);

            // Unlike the other segment calls, this one passes an extra false argument; its output
            // is read by the base buildResultBitmap.
            Venus.applyPalmArmSegmentCpu(modelHandle, 5, timestamp, width, height, inputBytes, imageData, false, 0);
        }


        @Override
        public void createModel() {
            // The base hook is empty, so this super call has no effect.
            super.createModel();
            //创建模型
            modelHandle = Venus.createPalmArmSegmentCpu(modelPaths);
        }

        @Override
        public void initModelPaths() {
            super.initModelPaths();
            modelPaths = new String[1];
            modelPaths[0] = filesDir + "/venus_plam_arm.vnmodel";

            // Calls Venus.uploadHaiduData with the app name and two fixed strings each time create
            // builds this segmenter.
            Venus.uploadHaiduData(new String[]{Axis.Companion.getService(IAppService.class).appName(), "BIUGOLITE", "Android"});
        }


        @Override
        public void destroyModel() {
            super.destroyModel();
            //销毁模型
            Venus.destroyPalmArmSegmentCpu(modelHandle);
        }


        @Override
        public boolean isModelReady() {
            return FileUtil2.fileExists(modelPaths[0]);
        }
    }

    public static class PalmSegmenter extends SegmenterBase {
        /**
         * Holds palm lines, landmark points and scores mapped to the input bitmap's size; replaced
         * on each successful prepareInput.
         */
        public HandModel model;

        @Override
        public void prepareInput(Bitmap bitmap) {
            super.prepareInput(bitmap);
            // Along with the label data in imageData, this fills palmData with landmark
            // coordinates and scores for each palm.
            Venus.applyPalmCpu(modelHandle, 5, timestamp, width, height, inputBytes, imageData, palmData, false, 0);


            //根据imgData取出真正的数据,也就是掌纹线
            HandModel model = new HandModel(imageData.width, imageData.height, true);

            Log.w("VenusUtil", "applyPalmCpu finish");

            // Reads imageData as a label map: values 1 to 4 put the pixel into one of four palm
            // line lists, and 0 or any other value is skipped.
            for (int y = 0; y < imageData.height; y++)
                for (int x = 0; x < imageData.width; x++) {

                    int val = imageData.data[y * imageData.width + x];
                    // Same signed byte fix as in the base class, so byte -2 reads as 254 and
                    // matches no case.
                    if (val < 0) val += 256;

                    Log.w("VenusUtil", "VnImageDatam value = " + val);
                    switch (val) {
                        case 0:
                            break;
                        case 1:
                            model.getPalmLine1List().add(new Point(x, y));
                            break;
                        case 2:
                            model.getPalmLine2List().add(new Point(x, y));
                            break;
                        case 3:
                            model.getPalmLine3List().add(new Point(x, y));
                            break;
                        case 4:
                            model.getPalmLine4List().add(new Point(x, y));
                            break;
                    }

                }

            Log.w("VenusUtil", "plamcount = " + palmData.palmCount);

            // Coordinates come as x,y pairs and are multiplied by the model output size; for
            // example 0.5 on a 256-wide output gives x = 128.
            for (int i = 0; i < palmData.palmCount; i++) {
                int errNum1 = 0;
                for (int j = 0; j < palmData.palmArr[i].palmPoints.length / 2; j++) {
                    float x = palmData.palmArr[i].palmPoints[j * 2] * model.getImageWidth();
                    float y = palmData.palmArr[i].palmPoints[j * 2 + 1] * model.getImageHeight();

                    model.getScoreList().add(palmData.palmArr[i].palmPointsScore[j]);
                    // A score of 0.2 or lower keeps the point; a higher score stores (-1, -1), so
                    // entry i of the point list still lines up with score i.
                    if (palmData.palmArr[i].palmPointsScore[j] <= 0.2) {
                        Log.w("VenusUtil", "index = " + j + ", x = " + x + ", y = " + y);
                        model.getPalmPointList().add(new Point((int) x, (int) y));
                    } else {
                        model.getPalmPointList().add(new Point(-1, -1));
                        errNum1++;
                        // Five rejected points on one palm abort the whole call with a string from
                        // resources; the count starts again for each palm.
                        if (errNum1 >= 5) {
                            throw new IllegalArgumentException(RuntimeContext.a().getString(R.string.take_photo_guide_start));
                        }
                    }
                }
            }
            Log.w("VenusUtil", "finish");


            // Rescales from the model size to the input bitmap size: x 128 of 256 on a 1080-wide
            // bitmap becomes 540, and a -1 placeholder becomes -4.
            HandModel tmp = new HandModel(bitmap.getWidth(), bitmap.getHeight(), true);
            //将model的值转移并缩放
            for (Point it : model.getPalmPointList()) {
                int x = (int) ((it.x * 1f / imageData.width) * bitmap.getWidth());
                int y = (int) ((it.y * 1f / imageData.height) * bitmap.getHeight());
                tmp.getPalmPointList().add(new Point(x, y));
            }
            for (Point it : model.getPalmLine1List()) {
                int x = (int) ((it.x * 1f / imageData.width) * bitmap.getWidth());
                int y = (int) ((it.y * 1f / imageData.height) * bitmap.getHeight());
                tmp.getPalmLine1List().add(new Point(x, y));
            }
            for (Point it : model.getPalmLine2List()) {
                int x = (int) ((it.x * 1f / imageData.width) * bitmap.getWidth());
                int y = (int) ((it.y * 1f / imageData.height) * bitmap.getHeight());
                tmp.getPalmLine2List().add(new Point(x, y));
            }
            for (Point it : model.getPalmLine3List()) {
                int x = (int) ((it.x * 1f / imageData.width) * bitmap.getWidth());
                int y = (int) ((it.y * 1f / imageData.height) * bitmap.getHeight());
                tmp.getPalmLine3List().add(new Point(x, y));
            }
            for (Point it : model.getPalmLine4List()) {
                int x = (int) ((it.x * 1f / imageData.width) * bitmap.getWidth());
                int y = (int) ((it.y * 1f / imageData.height) * bitmap.getHeight());
                tmp.getPalmLine4List().add(new Point(x, y));
            }
            // Scores are copied unscaled and in their original order.
            tmp.getScoreList().addAll(model.getScoreList());
            // Assigned last, so model changes only after every step above has succeeded.
            this.model = tmp;
        }


        @Override
        public void createModel() {
            super.createModel();
            // Runs before each native create, which means once for every segmentBitmap call on
            // this segmenter.
            Venus.uploadHaiduData(new String[]{Axis.Companion.getService(IAppService.class).appName(), "BIUGOLITE", "Android"});
            //创建模型
            modelHandle = Venus.createPalmCpu(modelPaths);

            Log.w("VenusUtil", "id = " + modelHandle);

        }

        @Override
        public void initModelPaths() {
            super.initModelPaths();
            // The palm model needs two files, and isModelReady checks both of them.
            modelPaths = new String[2];
            modelPaths[0] = filesDir + "/venus_plam_landmark.vnmodel";
            modelPaths[1] = filesDir + "/venus_plam_print.vnmodel";
        }


        @Override
        public void destroyModel() {
            // The base hook is empty, so only the palm destroy call below does any work.
            super.destroyModel();
            //销毁模型
            Venus.destroyPalmCpu(modelHandle);
        }

        @Override
        public boolean isModelReady() {
            return FileUtil2.fileExists(modelPaths[0]) && FileUtil2.fileExists(modelPaths[1]);
        }
    }

    /**
     * Passed to getInstance to choose the segmenter by name; the base buildResultBitmap resizes
     * only when both sizes are positive.
     */
    public static class SegmenterConfig {
        //模型类型，比如人像抠图就是background，手臂抠图就是arm
        public String name = "";
        //以像素为单位的宽带，0表示不进行调整大小
        public int width = 0;
        //以像素为单位的高度，0表示不进行调整大小
        public int height = 0;

        public SegmenterConfig(String name, int width, int height) {
            this.name = name;
            this.width = width;
            this.height = height;
        }

    }
}
