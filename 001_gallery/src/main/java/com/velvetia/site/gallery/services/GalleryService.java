/*
 * Read-only JPA lookups for galleries and their slides, run through an injected EntityManager. The
 * class registers itself as a resource named galleryService, so handles such as GalleryHandle can
 * have it injected.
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
	
	@SuppressWarnings("unchecked")
	public List<Gallery> getGalleries() {
		return entityManager.createQuery("select g from Gallery g").getResultList();
	}
	
	@SuppressWarnings("unchecked")
	public List<GallerySlide> getSlides(String galleryName) {
		// Matches on name, so if several galleries share a name, slides from all of them come
		// back. An unknown name gives an empty list, and slides with no gallery never match.
		return entityManager.createQuery("select gs from GallerySlide gs left join gs.gallery g where g.name = :gname")
				.setParameter("gname", galleryName)
				.getResultList();
	}
	
	@SuppressWarnings("unchecked")
	public List<GallerySlide> getSlides(Integer galleryId) {
		// Same query keyed by primary id; GalleryHandle.addAssociatedData uses this overload.
		return entityManager.createQuery("select gs from GallerySlide gs left join gs.gallery g where g.id = :gid")
				.setParameter("gid", galleryId)
				.getResultList();
	}
	

	public Gallery getGallery(Integer id) {
		// find returns null when no gallery has this id.
		return entityManager.find(Gallery.class, id);
	}
}
