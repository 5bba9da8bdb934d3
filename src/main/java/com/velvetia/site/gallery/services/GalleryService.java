/*
 * Runs read-only JPA queries for galleries and their slides, registered as the named resource
 * "galleryService" so handles can inject it.
 */
package com.velvetia.site.gallery.services;

import com.velvetia.site.gallery.data.Gallery;
import com.velvetia.site.gallery.data.GallerySlide;

import java.util.List;

import javax.annotation.Resource;
import javax.persistence.EntityManager;

@Resource(type = GalleryService.class, name = "galleryService")
public class GalleryService {

	@Resource
	protected EntityManager entityManager;
	
	public List<Gallery> getGalleries() {
		return entityManager.createQuery("select g from Gallery g order by g.sortOrder").getResultList();
	}
	
	public List<GallerySlide> getSlides(String galleryName) {
		// Filtering on g keeps only slides whose gallery has this name; result order is not
		// specified.
		return entityManager.createQuery("select gs from GallerySlide gs left join gs.gallery g where g.name = :gname")
				.setParameter("gname", galleryName).getResultList();
	}
	public List<GallerySlide> getSlides(Integer galleryId) {
		return entityManager.createQuery("select gs from GallerySlide gs left join gs.gallery g where g.id = :gid")
				.setParameter("gid", galleryId).getResultList();
	}
	
	public Gallery getGallery(Integer id) {
		// EntityManager.find returns null when no gallery has this id.
		return entityManager.find(Gallery.class, id);
	}
}
