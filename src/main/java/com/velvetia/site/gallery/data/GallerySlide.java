/*
 * JPA entity for a slide with a generated id, linked many-to-one to its owning Gallery.
 */
package com.velvetia.site.gallery.data;

import javax.persistence.*;

@Entity
public class GallerySlide {

	@Id
	@GeneratedValue
	protected Integer id;

	@ManyToOne
	protected Gallery gallery;

	public Gallery getGallery() {
		return gallery;
	}

	public void setGallery(Gallery gallery) {
		this.gallery = gallery;
	}
}
