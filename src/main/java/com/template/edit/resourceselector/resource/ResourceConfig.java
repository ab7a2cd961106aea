package com.template.edit.resourceselector.resource;

import com.template.edit.resourceselector.filter.DisplayFilter;
import com.template.edit.resourceselector.filter.SelectableFilter;
import com.template.edit.videoeditor.media.IMediaPicker;
import com.template.edit.resourceselector.loader.LocalResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Selector settings built once from ConfigParams. Only targetDuration and venusSegmentType have
 * setters afterwards.
 */
public class ResourceConfig implements Serializable {
    public static int FROM_MAGIC_DANCE = 100;
    /**
     * These defaults are not applied by the constructor. Int fields left unset in ConfigParams
     * arrive as 0, so spanCount, maxNumber and minNumber must be set there explicitly.
     */
    public static final int DEFAULT_SPAN_COUNT = 4;
    public static final boolean IS_MULTI_SELECT = false;
    public static final int MAX_NUMBER = 9;
    public static final int MIN_NUMBER = 1;
    private int cropAspectX;
    private int cropAspectY;
    private int cropOutputFormat;
    private int cropOutputX;
    private int cropOutputY;
    private int from;
    private boolean isAutoAspect;
    private boolean isMultiSelect;
    private ArrayList<IMediaPicker.CropOption> mCropOptions;
    private int maxNumber;
    private int minNumber;
    private boolean pickImage;
    private int spanCount;
    private int targetDuration;
    private int type;
    private boolean fixedNumber = false;
    private boolean needFace = false;
    /**
     * The constructor overwrites this with the ConfigParams value, which is null unless the caller
     * set it.
     */
    private String venusSegmentType = "";
    /**
     * Final, so it is assigned once in the constructor and never changes.
     */
    private final String photoTipsUrl;
    private ArrayList<SelectableFilter> selectableFilters;
    private ArrayList<DisplayFilter> displayFilters;
    private ArrayList<LocalResource> selectedList;
    private Class<? extends ImageLoader> imageLoader;


    public int getCropAspectX() {
        return cropAspectX;
    }

    public int getCropAspectY() {
        return cropAspectY;
    }


    public ArrayList<IMediaPicker.CropOption> getCropOptions() {
        return mCropOptions;
    }

    public int getCropOutputFormat() {
        return cropOutputFormat;
    }

    public int getCropOutputX() {
        return cropOutputX;
    }

    public int getCropOutputY() {
        return cropOutputY;
    }

    public ArrayList<DisplayFilter> getDisplayFilters() {
        return displayFilters;
    }

    public boolean getFixedNumber() {
        return fixedNumber;
    }

    public int getFrom() {
        return from;
    }

    public Class<? extends ImageLoader> getImageLoader() {
        return imageLoader;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public int getMinNumber() {
        return minNumber;
    }

    public boolean getNeedFace() {
        return needFace;
    }

    public String getPhotoTipsUrl() {
        return photoTipsUrl;
    }

    public boolean getPickImage() {
        return pickImage;
    }

    public ArrayList<SelectableFilter> getSelectableFilters() {
        return selectableFilters;
    }

    /**
     * Creates and stores an empty list on first call, so callers never get null and items they add
     * stay in this config.
     */
    public ArrayList<LocalResource> getSelectedList() {
        ArrayList<LocalResource> arrayList = selectedList;
        if (arrayList == null) {
            ArrayList<LocalResource> arrayList2 = new ArrayList<>();
            selectedList = arrayList2;
            return arrayList2;
        }
        return arrayList;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    public int getType() {
        return type;
    }

    public String getVenusSegmentType() {
        return venusSegmentType;
    }

    public boolean isAutoAspect() {
        return isAutoAspect;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setTargetDuration(int duration) {
        targetDuration = duration;
    }

    public void setVenusSegmentType(String segmentType) {
        venusSegmentType = segmentType;
    }

    /**
     * Copies every value from the params. Filter arrays become new lists, so later changes to
     * those arrays do not reach this config; null arrays stay null. selectedList and cropOptions
     * keep the same list objects the params hold.
     */
    private ResourceConfig(ConfigParams configParams) {
        type = ConfigParams.getType2(configParams);
        maxNumber = ConfigParams.getMaxNumber2(configParams);
        minNumber = ConfigParams.getMinNumber2(configParams);
        isMultiSelect = ConfigParams.isMultiSelect2(configParams);
        fixedNumber = ConfigParams.getFixedNumber2(configParams);
        selectedList = ConfigParams.getSelectedList2(configParams);
        imageLoader = ConfigParams.getImageLoader2(configParams);
        selectableFilters = ConfigParams.getSelectableFilters2(configParams) == null ? null : new ArrayList(Arrays.asList(ConfigParams.getSelectableFilters2(configParams)));
        mCropOptions = ConfigParams.getCropOptions2(configParams);
        displayFilters = ConfigParams.getDisplayFilters2(configParams) != null ? new ArrayList(Arrays.asList(ConfigParams.getDisplayFilters2(configParams))) : null;
        spanCount = ConfigParams.getSpanCount2(configParams);
        isAutoAspect = ConfigParams.isAutoAspect2(configParams);
        cropAspectX = ConfigParams.getCropAspectX2(configParams);
        cropAspectY = ConfigParams.getCropAspectY2(configParams);
        cropOutputX = ConfigParams.getCropOutputX2(configParams);
        cropOutputY = ConfigParams.getCropOutputY2(configParams);
        cropOutputFormat = ConfigParams.getCropOutputFormat2(configParams);
        pickImage = ConfigParams.getPickImage2(configParams);
        targetDuration = ConfigParams.getTargetDuration2(configParams);
        needFace = ConfigParams.getNeedFace2(configParams);
        venusSegmentType = ConfigParams.getVenusSegmentType2(configParams);
        from = ConfigParams.getFrom2(configParams);
        photoTipsUrl = ConfigParams.getPhotoTipsUrl2(configParams);
    }

    /**
     * Public fields the caller fills before the config is built. Ints left unset are 0, booleans
     * false unless initialised here, references null. The static accessors only read the fields.
     */
    public static class ConfigParams {
        public int cropAspectX;
        public int cropAspectY;
        public int cropOutputFormat;
        public int cropOutputX;
        public int cropOutputY;
        public int from;
        public ArrayList<IMediaPicker.CropOption> cropOptions;
        public int maxNumber;
        public int minNumber;
        public String photoTipsUrl;
        public boolean pickImage;
        public int spanCount;
        public int targetDuration;
        public int type;
        public boolean autoAspect;
        public boolean fixedNumber = false;
        public boolean multiSelect = false;
        public ArrayList<LocalResource> selectedList;
        public boolean needFace = false;
        public String venusSegmentType;
        public SelectableFilter[] selectableFilters;
        public DisplayFilter[] displayFilters;
        public Class<? extends ImageLoader> imageLoader;

        public ResourceConfig build() {
            return new ResourceConfig(this);
        }

        public static int getType2(ConfigParams configParams) {
            return configParams.type;
        }

        public static int getMaxNumber2(ConfigParams configParams) {
            return configParams.maxNumber;
        }

        public static int getSpanCount2(ConfigParams configParams) {
            return configParams.spanCount;
        }

        public static boolean isAutoAspect2(ConfigParams configParams) {
            return configParams.autoAspect;
        }

        public static int getCropAspectX2(ConfigParams configParams) {
            return configParams.cropAspectX;
        }

        public static int getCropAspectY2(ConfigParams configParams) {
            return configParams.cropAspectY;
        }

        public static int getCropOutputX2(ConfigParams configParams) {
            return configParams.cropOutputX;
        }

        public static int getCropOutputY2(ConfigParams configParams) {
            return configParams.cropOutputY;
        }

        public static int getCropOutputFormat2(ConfigParams configParams) {
            return configParams.cropOutputFormat;
        }

        public static boolean getPickImage2(ConfigParams configParams) {
            return configParams.pickImage;
        }

        public static int getTargetDuration2(ConfigParams configParams) {
            return configParams.targetDuration;
        }

        public static boolean getNeedFace2(ConfigParams configParams) {
            return configParams.needFace;
        }

        public static int getMinNumber2(ConfigParams configParams) {
            return configParams.minNumber;
        }

        public static String getVenusSegmentType2(ConfigParams configParams) {
            return configParams.venusSegmentType;
        }

        public static int getFrom2(ConfigParams configParams) {
            return configParams.from;
        }

        public static String getPhotoTipsUrl2(ConfigParams param) {
            return param.photoTipsUrl;
        }

        public static boolean isMultiSelect2(ConfigParams configParams) {
            return configParams.multiSelect;
        }

        public static boolean getFixedNumber2(ConfigParams configParams) {
            return configParams.fixedNumber;
        }

        public static ArrayList getSelectedList2(ConfigParams configParams) {
            return configParams.selectedList;
        }

        public static Class getImageLoader2(ConfigParams configParams) {
            return configParams.imageLoader;
        }

        public static SelectableFilter[] getSelectableFilters2(ConfigParams configParams) {
            return configParams.selectableFilters;
        }

        public static ArrayList getCropOptions2(ConfigParams configParams) {
            return configParams.cropOptions;
        }

        public static DisplayFilter[] getDisplayFilters2(ConfigParams configParams) {
            return configParams.displayFilters;
        }
    }
}
