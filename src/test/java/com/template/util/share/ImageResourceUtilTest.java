/*
 * Checks how cover and plain image URLs are built from an ImageResource's path and domain list. A
 * cover's URL joins the domain's host, the path, the domain's append segment and the size nearest
 * the asked width, and is then kept for that path. An empty path gives an empty URL. A domain with
 * no protocols gives no URL, and a later lookup of the same path still builds one.
 */
package com.template.util.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageResourceUtilTest {

    @Test
    public void aCoverTakesTheNearestDomainSizeOnceAndKeepsItsUrl() {
        ImageResource.Domain domain = new ImageResource.Domain();
        domain.host = "img.example";
        domain.protocols = Collections.singletonList("https");
        domain.append = "w";
        // Sizes are unsorted on purpose. For width 300, 240 is 60 away and 480 is 180 away, so 240
        // wins.
        domain.size = Arrays.asList(960, 240, 480);
        ImageResource resource = new ImageResource();
        resource.path = "cover/a.jpg";
        resource.domains = Collections.singletonList(domain);

        String url = ImageResourceUtilKt.parseCoverImageResource(resource, 300);
        assertTrue(url, url.endsWith("://img.example/cover/a.jpg/w/240"));
        // The first url of a path is kept, whatever width is asked later.
        assertEquals(url, ImageResourceUtilKt.parseCoverImageResource(resource, 460));
        // No width asks for the original picture.
        assertTrue(ImageResourceUtilKt.parseDefaultImageResource(resource, 0).endsWith("://img.example/cover/a.jpg"));
        resource.path = "";
        assertEquals("", ImageResourceUtilKt.parseImageResource(resource, 300));
    }

    @Test
    public void aCoverWhoseFirstLookupFoundNoDomainIsBuiltWhenALaterOneHasIt() {
        // This domain has a host but no protocols, so no URL can be built from it.
        ImageResource.Domain none = new ImageResource.Domain();
        none.host = "img.example";
        ImageResource first = new ImageResource();
        first.path = "cover/b.jpg";
        first.domains = Collections.singletonList(none);
        assertEquals("", ImageResourceUtilKt.parseCoverImageResource(first, 300));

        ImageResource.Domain domain = new ImageResource.Domain();
        domain.host = "img.example";
        domain.protocols = Collections.singletonList("https");
        ImageResource later = new ImageResource();
        later.path = "cover/b.jpg";
        later.domains = Collections.singletonList(domain);
        // This domain has no append or size, so the URL ends at the path.
        String url = ImageResourceUtilKt.parseCoverImageResource(later, 300);
        assertTrue(url, url.endsWith("://img.example/cover/b.jpg"));
    }
}
