/*
 * Exposes the Venus image-analysis service to the editor through VenusApi, delegating face
 * detection, landmark and segmentation calls one to one. The VenusService is looked up once when
 * the wrapper is built and reused by each delegating call, while loaded models come from a
 * separate resource service fetched per call. Two results are reshaped: cartoon output is copied
 * into the API's own result type, and a null model list becomes an empty array.
 */
package app.material.edit.impl;

import android.graphics.Bitmap;

import com.dralavo.venus.VenusResourceService;
import com.dralavo.venus.VenusService;

import videoeditor.api.VenusApi;

import tv.athena.core.axis.Axis;

public class VenusApiWrapper implements VenusApi {
    public VenusService venusService;

    public VenusApiWrapper() {
        // Resolved a single time here; every later delegating call goes through this stored
        // reference.
        this.venusService = Axis.Companion.getService(VenusService.class);
    }

    @Override
    public boolean detectFaceAndSaveLandmark(String input, String outputPrefix) {
        return venusService.detectFaceAndSaveLandmark(input, outputPrefix);
    }

    @Override
    public Object getLandmarks(Bitmap bitmap) {
        return venusService.getLandmarks(bitmap);
    }

    @Override
    public boolean detectFaceAndSaveLandmarkV2(String input, String outputPrefix) {
        return venusService.detectFaceAndSaveLandmarkV2(input, outputPrefix);
    }

    @Override
    public Object getLandmarksV2(Bitmap bitmap) {
        return venusService.getLandmarksV2(bitmap);
    }

    @Override
    public boolean hasFace(Bitmap bitmap) {
        return venusService.hasFace(bitmap);
    }

    @Override
    public Bitmap fetchComic(Bitmap bitmap) {
        return venusService.fetchComic(bitmap);
    }

    @Override
    public Bitmap removeBackground(Bitmap bitmap) {
        return venusService.removeBackground(bitmap);
    }

    @Override
    public Bitmap fetchHead(Bitmap bitmap) {
        // The plain head call is routed to the service's V2 head extraction.
        return venusService.fetchHeadV2(bitmap);
    }

    @Override
    public Bitmap fetchClothes(Bitmap bitmap) {
        return venusService.fetchClothes(bitmap);
    }

    @Override
    public Bitmap fetchClothes(Bitmap bitmap, boolean isBackGroundFill) {
        return venusService.fetchClothes(bitmap, isBackGroundFill);
    }

    @Override
    public Bitmap fetchHair(Bitmap bitmap, boolean dyeHair) {
        return venusService.fetchHair(bitmap, dyeHair);
    }

    @Override
    public Bitmap fetchSky(Bitmap bitmap, boolean chemical) {
        return venusService.fetchSky(bitmap, chemical);
    }

    @Override
    public Bitmap fetchSegmentMask(Bitmap bitmap, boolean fullImage) {
        return venusService.fetchSegmentMask(bitmap, fullImage);
    }

    @Override
    public Bitmap fetchCatDogMask(Bitmap bitmap, boolean fullImage) {
        return venusService.fetchCatDogMask(bitmap, fullImage);
    }

    @Override
    public String[] getLoadedModels() {
        VenusResourceService resourceService = Axis.Companion.getService(VenusResourceService.class);
        // Either a missing resource service or a null answer for the "venus" group leaves
        // loadedModels null.
        String[] loadedModels = resourceService == null ? null : resourceService.getVenusModelHadLoad("venus");
        // Callers always get an array, for example one of length 0 when no resource service is
        // registered, so they can iterate without a null check.
        return loadedModels == null ? new String[0] : loadedModels;
    }

    @Override
    public CartoonResult fetchCartoon(Bitmap bitmap) {
        VenusService.CartoonResult venusResult = venusService.fetchCartoon(bitmap);
        // The service and the API declare separate CartoonResult types, so the three fields are
        // copied into a new API object.
        VenusApi.CartoonResult cartoonResult = new VenusApi.CartoonResult();
        cartoonResult.first = venusResult.first;
        cartoonResult.second = venusResult.second;
        cartoonResult.third = venusResult.third;
        return cartoonResult;
    }

    @Override
    public Bitmap fetchHair(Bitmap bitmap) {
        return venusService.fetchHair(bitmap);
    }

    @Override
    public Bitmap fetchSky(Bitmap bitmap) {
        return venusService.fetchSky(bitmap);
    }
}
