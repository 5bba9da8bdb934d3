/*
 * Provides the admin create, edit and delete screens for galleries under /gallery, open only to
 * the two listed roles. It extends the generic CRUD handle and hooks into its steps: deleting a
 * gallery first bulk-deletes its slides, and the gallery's slides are put into the page data as
 * "slides". Galleries are listed by sortOrder through the order-by fragment.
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
	
	@Resource
	protected GalleryService galleryService;
	
	public GalleryHandle() {
		
	}

	@Override
	public void deleteTheObject(InvocationContext context, User user, Gallery focus) {
		// Slides reference their gallery, so they are removed in one bulk JPQL delete before the
		// gallery itself; entityManager is inherited from CRUDHandle.
		entityManager.createQuery("delete from GallerySlide gs where gs.gallery = :gal")
			.setParameter("gal", focus).executeUpdate();
		
		super.deleteTheObject(context, user, focus);
	}

	protected String getOrderByString() {
		// Padded with spaces on both sides so it can be appended to a query string without joining
		// tokens.
		return " order by r.sortOrder ";
	}
	
	protected void setOrder(Gallery entity, int order) {
		entity.setSortOrder(order);
	}

	@Override
	protected String getPostCreateURL(InvocationContext context, Gallery focus, Location location,
			RequestMessages messages) {
		// Returns the superclass URL unchanged.
		return super.getPostCreateURL(context, focus, location, messages);
	}
	
	

	public String getTemplatePrefix() {
		return "site-gallery/mgmt/gallery/";
	}
	
	@Override
	protected void addAssociatedData(InvocationContext context, Gallery focus, Location location) {
		// When focus is null no "slides" entry is added, but the superclass step still runs.
		if(focus != null) {
			location.put("slides", galleryService.getSlides(focus.getId()));
		}
		
		super.addAssociatedData(context, focus, location);
	}
	
	
	
	
}
