/*
 * Provides the admin screens for single gallery slides under /gallery-slide, open to the same two
 * roles as galleries. Creating a slide takes a galleryId request value, looks the gallery up
 * through GalleryService and attaches it before the generic create runs. After an edit or delete,
 * the user is sent back to the parent gallery's page.
 */
package com.velvetia.site.gallery.handles;

import com.ei.tools.crud.CRUDHandle;
import com.velvetia.site.gallery.data.GallerySlide;
import com.velvetia.site.gallery.services.GalleryService;
import com.velvetia.webhandle.Inject;
import com.velvetia.webhandle.InvocationContext;
import com.velvetia.webhandle.Location;
import com.velvetia.webhandle.NotNull;
import com.velvetia.webhandle.assumptions.oak.RequestMessages;
import com.velvetia.webhandle.handlers.Handle;
import com.velvetia.webhandle.handlers.HttpMethod;

import javax.annotation.Resource;
import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Path;

@Path("/gallery-slide")
@RolesAllowed({"administrators", "page-editors"})
public class GallerySlideHandle extends CRUDHandle<GallerySlide> {

	@Resource
	protected GalleryService galleryService;
	
	public String getTemplatePrefix() {
		return "site-gallery/mgmt/gallery-slide/";
	}
	
	@Handle(value = "/create", method = HttpMethod.POST)
	public Object createPost(InvocationContext context, @NotNull @Inject GallerySlide focus, Location location,
			RequestMessages messages, Integer galleryId) {
		
		// The gallery must be set before super.createPost so the slide is saved with its owner; a
		// null galleryId makes EntityManager.find throw IllegalArgumentException.
		focus.setGallery(galleryService.getGallery(galleryId));
		
		super.createPost(context, focus, location, messages);
		
		// The superclass result is discarded and the fixed string "success" is returned.
		return "success";
	}

	@Override
	protected String getPostEditURL(InvocationContext context, GallerySlide focus, Location location,
			RequestMessages messages) {
		// Builds the parent gallery page, e.g. a slide in gallery 7 gives "/gallery/7";
		// getGallery() must be non-null here.
		return "/gallery/" + focus.getGallery().getId();
	}

	@Override
	protected String getPostDeleteURL(InvocationContext context, GallerySlide focus, Location location,
			RequestMessages messages) {
		return "/gallery/" + focus.getGallery().getId();
	}	
	
}
