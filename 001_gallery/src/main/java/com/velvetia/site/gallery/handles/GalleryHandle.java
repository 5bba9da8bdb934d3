/*
 * Serves the /gallery management endpoints to users in the administrators or page-editors roles,
 * reusing the parent's generic CRUD flow for Gallery objects. Two steps differ from that flow.
 * Deleting a gallery first clears its slides. The view data for a single gallery also gets its
 * slide list from the injected GalleryService.
 */
package com.velvetia.site.gallery.handles;

import com.ei.tools.crud.CRUDHandle;
import com.velvetia.site.gallery.data.Gallery;
import com.velvetia.site.gallery.services.GalleryService;
import com.velvetia.webhandle.InvocationContext;
import com.velvetia.webhandle.Location;
import com.velvetia.webhandle.assumptions.oak.RequestMessages;
import com.velvetia.webhandle.assumptions.oak.interfaces.User;

import javax.annotation.Resource;
import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Path;

@Path("/gallery")
@RolesAllowed({"administrators", "page-editors"})
public class GalleryHandle extends CRUDHandle<Gallery> {

	// Injected slide lookup, read only by addAssociatedData.
	@Resource
	protected GalleryService galleryService;
	
	public GalleryHandle() {
	}

	@Override
	public void deleteTheObject(InvocationContext context, User user, Gallery gallery) {
		// remove the gallery's slides before the gallery itself
		entityManager.createQuery("delete from GallerySlide gs where gs.gallery = :gal")
				.setParameter("gal", gallery)
				.executeUpdate();
		// Runs after the bulk delete, so the parent removes a gallery that no slide row still
		// points to.
		super.deleteTheObject(context, user, gallery);
	}
	
	@Override
	protected String getOrderByString() {
		return super.getOrderByString();
	}

	@Override
	protected String getPostCreateURL(InvocationContext context, Gallery object, Location l, RequestMessages messages) {
		return super.getPostCreateURL(context, object, l, messages);
	}

	// Directory prefix for this handle's templates; the trailing slash lets a template name be
	// appended directly.
	public String getTemplatePrefix() {
		return "site-gallery/mgmt/gallery/";
	}
	

	@Override
	protected void addAssociatedData(InvocationContext context, Gallery focus, Location l) {
		// A null focus adds no slides. Otherwise that gallery's slides, looked up by its id, go
		// under "slides" before the parent adds its own data.
		if(focus != null) {
			l.put("slides", galleryService.getSlides(focus.getId()));
		}
		super.addAssociatedData(context, focus, l);
	}
}
