// Stand-in for the web framework's CRUD base class of the handles.
package com.ei.tools.crud;

import com.velvetia.webhandle.*;
import com.velvetia.webhandle.assumptions.oak.RequestMessages;
import com.velvetia.webhandle.assumptions.oak.interfaces.User;
import com.velvetia.webhandle.handlers.*;

import java.lang.reflect.ParameterizedType;
import java.net.URI;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.ws.rs.Path;

public abstract class CRUDHandle<T> {

	@Resource
	protected EntityManager entityManager;

	public abstract String getTemplatePrefix();

	public Class<T> getEntityClass() {
		return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	@Handle("")
	public String list(Location location) {
		location.put("items", entityManager.createQuery("select r from " + getEntityClass().getSimpleName() + " r"
				+ getOrderByString()).getResultList());
		return getTemplatePrefix() + "list";
	}

	@Handle("/{id}")
	public String edit(InvocationContext context, @Inject T focus, Location location) {
		addAssociatedData(context, focus, location);
		return getTemplatePrefix() + "edit";
	}

	@Handle(value = "/create", method = HttpMethod.POST)
	public URI createPost(InvocationContext context, @NotNull @Inject T focus, Location location,
			RequestMessages messages) {
		entityManager.persist(focus);
		return URI.create(getPostCreateURL(context, focus, location, messages));
	}

	@Handle(value = "/{id}", method = HttpMethod.POST)
	public URI editPost(InvocationContext context, @Inject T focus, Location location, RequestMessages messages) {
		return URI.create(getPostEditURL(context, focus, location, messages));
	}

	@Handle(value = "/{id}/delete", method = HttpMethod.POST)
	public URI deletePost(InvocationContext context, User user, @Inject T focus, Location location,
			RequestMessages messages) {
		deleteTheObject(context, user, focus);
		return URI.create(getPostDeleteURL(context, focus, location, messages));
	}

	@Handle(value = "/sort", method = HttpMethod.POST)
	public URI sort(String ids) {
		int order = 0;
		for(String id : ids.split(",")) {
			setOrder(entityManager.find(getEntityClass(), Integer.valueOf(id.trim())), order++);
		}
		return URI.create(getListURL());
	}

	public void deleteTheObject(InvocationContext context, User user, T focus) {
		entityManager.remove(focus);
	}

	protected String getOrderByString() {
		return "";
	}

	protected void setOrder(T entity, int order) {
	}

	protected void addAssociatedData(InvocationContext context, T focus, Location location) {
		location.put("focus", focus);
	}

	protected String getListURL() {
		return getClass().getAnnotation(Path.class).value();
	}

	protected String getPostCreateURL(InvocationContext context, T focus, Location location, RequestMessages messages) {
		return getListURL();
	}

	protected String getPostEditURL(InvocationContext context, T focus, Location location, RequestMessages messages) {
		return getListURL();
	}

	protected String getPostDeleteURL(InvocationContext context, T focus, Location location, RequestMessages messages) {
		return getListURL();
	}
}
