/*
 * Reads sample JSON answers with a plain Gson into the app's response beans and checks which JSON
 * fields each bean maps, including the snake-case keys bg_vid and momid behind camel-case getters.
 * The second test pins down what an answer without usable data gives back.
 */
package com.dralavo.onlinegallery.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dralavo.templatemaker.bgcategory.bean.BgVideoIdResponse;
import com.dralavo.templatemaker.bgcategory.bean.MomentIdResponse;
import com.dralavo.templatemaker.bgcategory.bean.TmpBgVideoListResponse;
import com.google.gson.Gson;

import org.junit.Test;

public class RestResponsesTest {

    private final Gson gson = new Gson();

    @Test
    public void answersAreReadFromTheirDataField() {
        // The answer nests a page object under data, holding the page count and a list of items
        // with id, thumb and url.
        OnlineImageListResponse images = gson.fromJson("{\"code\":0,\"data\":{\"totalPageCount\":3,"
                + "\"list\":[{\"id\":7,\"thumb\":\"t.jpg\",\"url\":\"u.jpg\"}]}}", OnlineImageListResponse.class);
        assertEquals(0, images.code);
        assertEquals(3, images.getImageList().getTotalPageCount());
        assertEquals("u.jpg", images.getImageList().getList().get(0).getUrl());

        OnlineImageCateResponse cates = gson.fromJson("{\"data\":[{\"type\":\"sky\",\"name\":\"Sky\"}]}",
                OnlineImageCateResponse.class);
        assertEquals("sky", cates.getCates().get(0).getType());

        assertEquals(12L, gson.fromJson("{\"data\":{\"bg_vid\":12}}", BgVideoIdResponse.class).getData().getBgVideoId());
        assertEquals(34L, gson.fromJson("{\"data\":{\"momid\":34}}", MomentIdResponse.class).getData().getMomentId());
    }

    @Test
    public void anErrorAnswerWithoutDataKeepsItsCodeAndNoData() {
        OnlineImageListResponse images = gson.fromJson("{\"code\":-1}", OnlineImageListResponse.class);
        assertEquals(-1, images.code);
        // With no data key the getter gives null, not an empty page, so callers must check for
        // null.
        assertNull(images.getImageList());
        assertNull(gson.fromJson("{\"code\":-2}", TmpBgVideoListResponse.class).getVideoPage());
        // An empty data object still yields a page object, and its missing totalPageCount reads as
        // Java's default 0.
        assertEquals(0, gson.fromJson("{\"data\":{}}", TmpBgVideoListResponse.class).getVideoPage().getTotalPageCount());
    }
}
