/*
 * Holds the settings for the resource selector: counts, grid span, crop geometry and format,
 * filters, preselected items and the image loader class. Callers fill the public fields of the
 * nested ConfigParams and call build. The private constructor then copies each value through
 * ConfigParams' static accessors. After construction only targetDuration and venusSegmentType can
 * change through setters. The selected list can also be modified through the list that
 * getSelectedList returns. Filter arrays are copied into new lists. The selected list and crop
 * options are kept as the same list objects the params held.
 */
package com.template.edit.resourceselector.resource;

import com.template.edit.resourceselector.filter.DisplayFilter;
import com.template.edit.resourceselector.filter.SelectableFilter;
import com.template.edit.videoeditor.media.IMediaPicker;
import com.template.edit.resourceselector.loader.LocalResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ResourceConfig implements Serializable {
    /**
     * Not final, so any code can reassign this shared value at runtime.
     */
    public static int FROM_MAGIC_DANCE = 100;
    /**
     * These defaults are not applied by the constructor or by ConfigParams. An unset ConfigParams
     * field reaches the config as 0, false or null, so maxNumber becomes 0, not 9.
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
    private String venusSegmentType = "";
    /**
     * Final and assigned only in the constructor, so it cannot change after build.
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
     * The list is created on demand when none was supplied, and it is stored so that later calls
     * return the same instance. A list supplied through ConfigParams is returned as that same
     * object, so items added here also appear in the caller's list.
     */
    public ArrayList<LocalResource> getSelectedList() {
        ArrayList<LocalResource> list = selectedList;
        if (list == null) {
            ArrayList<LocalResource> newList = new ArrayList<>();
            selectedList = newList;
            return newList;
        }
        return list;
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
     * Reachable only through ConfigParams.build. Each call copies the params' current values, so
     * later changes to the params do not reach an already built config, except through the shared
     * list objects.
     */
    private ResourceConfig(ConfigParams configParams) {
        type = ConfigParams.getType(configParams);
        maxNumber = ConfigParams.getMaxNumber(configParams);
        minNumber = ConfigParams.getMinNumber(configParams);
        isMultiSelect = ConfigParams.isMultiSelect(configParams);
        fixedNumber = ConfigParams.getFixedNumber(configParams);
        // The reference is stored directly, so this config and the params share one list. A null
        // value stays null here until getSelectedList replaces it.
        selectedList = ConfigParams.getSelectedList(configParams);
        imageLoader = ConfigParams.getImageLoader(configParams);
        // The array's elements are copied into a new, resizable ArrayList. Replacing array slots
        // later does not affect the config, although the filter objects themselves are shared. A
        // null array gives a null list, not an empty one.
        selectableFilters = ConfigParams.getSelectableFilters(configParams) == null ? null : new ArrayList(Arrays.asList(ConfigParams.getSelectableFilters(configParams)));
        // Stored by reference, unlike the filter arrays, so changes made to this list through the
        // params stay visible here.
        mCropOptions = ConfigParams.getCropOptions(configParams);
        // Copied in the same way as the selectable filters: null in gives null out; otherwise a
        // new list holds the same filter objects.
        displayFilters = ConfigParams.getDisplayFilters(configParams) != null ? new ArrayList(Arrays.asList(ConfigParams.getDisplayFilters(configParams))) : null;
        spanCount = ConfigParams.getSpanCount(configParams);
        isAutoAspect = ConfigParams.isAutoAspect(configParams);
        cropAspectX = ConfigParams.getCropAspectX(configParams);
        cropAspectY = ConfigParams.getCropAspectY(configParams);
        cropOutputX = ConfigParams.getCropOutputX(configParams);
        cropOutputY = ConfigParams.getCropOutputY(configParams);
        cropOutputFormat = ConfigParams.getCropOutputFormat(configParams);
        pickImage = ConfigParams.getPickImage(configParams);
        targetDuration = ConfigParams.getTargetDuration(configParams);
        needFace = ConfigParams.getNeedFace(configParams);
        venusSegmentType = ConfigParams.getVenusSegmentType(configParams);
        from = ConfigParams.getFrom(configParams);
        photoTipsUrl = ConfigParams.getPhotoTipsUrl(configParams);
    }

    /**
     * A mutable builder with public fields and no validation: maxNumber below minNumber, or a zero
     * spanCount, pass through unchanged. Calling build twice yields two configs that share the
     * same selectedList and cropOptions objects.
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

        /**
         * Each static accessor simply reads the matching field of the given params. A null
         * argument throws NullPointerException.
         */
        public static int getType(ConfigParams configParams) {
            return configParams.type;
        }

        public static int getMaxNumber(ConfigParams configParams) {
            return configParams.maxNumber;
        }

        public static int getSpanCount(ConfigParams configParams) {
            return configParams.spanCount;
        }

        public static boolean isAutoAspect(ConfigParams configParams) {
            return configParams.autoAspect;
        }

        public static int getCropAspectX(ConfigParams configParams) {
            return configParams.cropAspectX;
        }

        public static int getCropAspectY(ConfigParams configParams) {
            return configParams.cropAspectY;
        }

        public static int getCropOutputX(ConfigParams configParams) {
            return configParams.cropOutputX;
        }

        public static int getCropOutputY(ConfigParams configParams) {
            return configParams.cropOutputY;
        }

        public static int getCropOutputFormat(ConfigParams configParams) {
            return configParams.cropOutputFormat;
        }

        public static boolean getPickImage(ConfigParams configParams) {
            return configParams.pickImage;
        }

        public static int getTargetDuration(ConfigParams configParams) {
            return configParams.targetDuration;
        }

        public static boolean getNeedFace(ConfigParams configParams) {
            return configParams.needFace;
        }

        public static int getMinNumber(ConfigParams configParams) {
            return configParams.minNumber;
        }

        public static String getVenusSegmentType(ConfigParams configParams) {
            return configParams.venusSegmentType;
        }

        public static int getFrom(ConfigParams configParams) {
            return configParams.from;
        }

        public static String getPhotoTipsUrl(ConfigParams param) {
            return param.photoTipsUrl;
        }

        public static boolean isMultiSelect(ConfigParams configParams) {
            return configParams.multiSelect;
        }

        public static boolean getFixedNumber(ConfigParams configParams) {
            return configParams.fixedNumber;
        }

        /**
         * Returns a raw ArrayList. Assigning it to the generic field in the constructor is an
         * unchecked conversion, so element types are not checked here.
         */
        public static ArrayList getSelectedList(ConfigParams configParams) {
            return configParams.selectedList;
        }

        /**
         * A raw Class is returned. Whether it really extends ImageLoader is not checked at runtime
         * by this assignment.
         */
        public static Class getImageLoader(ConfigParams configParams) {
            return configParams.imageLoader;
        }

        public static SelectableFilter[] getSelectableFilters(ConfigParams configParams) {
            return configParams.selectableFilters;
        }

        /**
         * Raw type as well. The list is handed over without copying.
         */
        public static ArrayList getCropOptions(ConfigParams configParams) {
            return configParams.cropOptions;
        }

        public static DisplayFilter[] getDisplayFilters(ConfigParams configParams) {
            return configParams.displayFilters;
        }
    }
}
