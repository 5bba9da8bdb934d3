/*
 * Exercises the gallery and slide handlers end to end through WebApp.serve, passing request fields
 * as name/value pairs and a User whose roles come from a mutable field. Each request clears the
 * shared Location first, so assertions see only what that one handler stored. Results are checked
 * as view names, redirect URIs, or lists read back from the Location or from GalleryService.
 */
package com.velvetia.site.gallery.data;

import static org.junit.Assert.*;

import com.velvetia.site.gallery.services.GalleryService;
import com.velvetia.webhandle.*;

import java.net.URI;
import java.util.*;

import org.junit.Test;

// The jobs of DESIGN.md, served as the start command wires the program.
public class GalleryJobsTest {

	WebApp app = new WebApp("com.velvetia.site.gallery.services.GalleryService",
			"com.velvetia.site.gallery.handles.GalleryHandle", "com.velvetia.site.gallery.handles.GallerySlideHandle");

	GalleryService service = (GalleryService) app.objects.get(GalleryService.class);

	URI galleries = URI.create("/gallery");

	Location location = new Location();

	/**
	 * The User lambda in serve reads this field at call time, so reassigning it mid-test changes
	 * the roles of every later request.
	 */
	Set<String> roles = Set.of("page-editors");

	// Galleries A and B, A sorted after B; slides 3 and 4 in A, 5 in B.
	public GalleryJobsTest() throws Exception {
		// JUnit 4 builds a new instance per test method, so this fixture is posted before each
		// test; the slide posts assume A and B received ids 1 and 2.
		serve("POST", "/gallery/create", "name", "A", "sortOrder", "2");
		serve("POST", "/gallery/create", "name", "B", "sortOrder", "1");
		serve("POST", "/gallery-slide/create", "galleryId", "1");
		serve("POST", "/gallery-slide/create", "galleryId", "1");
		serve("POST", "/gallery-slide/create", "galleryId", "2");
	}

	Object serve(String method, String path, String... fields) throws Exception {
		Map<String, String> map = new HashMap<>();
		// Fields come in name/value pairs, e.g. "name","A","sortOrder","2" gives {name=A,
		// sortOrder=2}; an odd count throws ArrayIndexOutOfBoundsException.
		for(int i = 0; i < fields.length; i += 2) {
			map.put(fields[i], fields[i + 1]);
		}
		// Without this, keys such as focus left by an earlier request could satisfy a later
		// assertion.
		location.clear();
		return app.serve(method, path, map, () -> roles, location);
	}

	// The names of the galleries, or of the slides' galleries.
	String names(Object items) {
		String names = "";
		for(Object item : (List<?>) items) {
			// A slide contributes its gallery's name, so "DD" means two slides in gallery D;
			// anything not a List throws ClassCastException.
			names += item instanceof GallerySlide ? ((GallerySlide) item).gallery.name : ((Gallery) item).name;
		}
		return names;
	}

	@Test
	public void galleryJobs() throws Exception {
		assertEquals(galleries, serve("POST", "/gallery/create", "name", "C", "sortOrder", "0"));
		assertEquals("site-gallery/mgmt/gallery/list", serve("GET", "/gallery"));
		// Expected order is by sortOrder ascending: C 0, B 1, A 2.
		assertEquals("CBA", names(location.get("items")));
		// Ids 1, 2 and 6 are A, B and C, since C was created after galleries 1–2 and slides 3–5,
		// so ABC is the new order.
		assertEquals(galleries, serve("POST", "/gallery/sort", "ids", "1,2,6"));
		assertEquals("ABC", names(service.getGalleries()));
		assertEquals(galleries, serve("POST", "/gallery/1", "name", "D"));
		assertEquals("site-gallery/mgmt/gallery/edit", serve("GET", "/gallery/1"));
		assertEquals("D", ((Gallery) location.get("focus")).name);
		assertEquals("DD", names(location.get("slides")));
		// Deleting A, now renamed D, leaves B and C in their sorted order.
		assertEquals(galleries, serve("POST", "/gallery/1/delete"));
		assertEquals("BC", names(service.getGalleries()));
	}

	@Test
	public void slideJobs() throws Exception {
		// B already had slide 5, so the new slide makes its list "BB".
		assertEquals("success", serve("POST", "/gallery-slide/create", "galleryId", "2"));
		assertEquals("BB", names(service.getSlides("B")));
		assertEquals("site-gallery/mgmt/gallery-slide/edit", serve("GET", "/gallery-slide/3"));
		// Wrapped in a list so names can read it; A is the gallery of slide 3.
		assertEquals("A", names(List.of(location.get("focus"))));
		assertEquals(URI.create("/gallery/1"), serve("POST", "/gallery-slide/3"));
		assertEquals(URI.create("/gallery/1"), serve("POST", "/gallery-slide/3/delete"));
		serve("POST", "/gallery/2/delete");
		// Slide 3 was deleted and B's slide 5 went with gallery B, leaving only slide 4 in A.
		assertEquals("site-gallery/mgmt/gallery-slide/list", serve("GET", "/gallery-slide"));
		assertEquals("A", names(location.get("items")));
	}

	@Test
	public void errorPaths() throws Exception {
		roles = Set.of("guests");
		// The guests role is refused, so the delete never runs and both galleries remain.
		assertThrows(SecurityException.class, () -> serve("POST", "/gallery/1/delete"));
		roles = Set.of("administrators");
		assertEquals("BA", names(service.getGalleries()));
		serve("GET", "/gallery/9");
		// No entity has id 9, so WebApp injects a new empty Gallery: a null name and no slides.
		assertNull(((Gallery) location.get("focus")).name);
		assertEquals(List.of(), location.get("slides"));
	}
}
