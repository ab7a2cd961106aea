/*
 * Checks how home banners and material categories build their links: source parameters are added
 * to a URL whether or not it already has a query, and banners compare equal field by field.
 */
package com.template.list.home;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class HomeLinkTest {

    @Test
    public void bannerAndCategoryLinksCarryTheirSource() {
        MainBanner banner = new MainBanner();
        banner.url = "https://h5.example/act?a=1";
        // The banner URL already has a query, so the parameters are joined with & and both carry
        // source 24.
        assertEquals("https://h5.example/act?a=1&source_from=24&from_flag=24", banner.getBannerUrl());

        MaterialCategory category = new MaterialCategory();
        category.id = 12;
        category.url = "https://h5.example/cat";
        // This URL has no query, so the parameters start with ?: source 25, the category id 12,
        // then the from flag.
        assertEquals("https://h5.example/cat?source_from=25&material_category_id=12&from_flag=25",
                category.spliceParameterToUrl());
        // getCategoryUrl adds only the source parameter.
        assertEquals("https://h5.example/cat?source_from=25", category.getCategoryUrl());
    }

    @Test
    public void bannersDifferByAnyField() {
        MainBanner a = new MainBanner();
        MainBanner b = new MainBanner();
        // Two fresh banners are equal, and a change to any one field, here img and then id, makes
        // them unequal.
        assertEquals(a, b);
        b.img = "x.png";
        assertNotEquals(a, b);
        a.img = "x.png";
        a.id = 3;
        assertNotEquals(a, b);
    }
}
