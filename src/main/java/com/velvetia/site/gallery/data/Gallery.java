/*
 * JPA entity for a gallery: a database-generated id, a name and a sortOrder number.
 */
package com.velvetia.site.gallery.data;

import javax.persistence.*;

@Entity
public class Gallery {

	@Id
	@GeneratedValue
	protected Integer id;

	protected String name;

	protected Integer sortOrder;

	public Integer getId() {
		return id;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}
}
