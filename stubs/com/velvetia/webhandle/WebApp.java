// Stand-in for the web framework's server; the X-Roles header stands in for sign-in.
package com.velvetia.webhandle;

import com.ei.tools.crud.CRUDHandle;
import com.github.mustachejava.DefaultMustacheFactory;
import com.sun.net.httpserver.HttpServer;
import com.velvetia.webhandle.assumptions.oak.RequestMessages;
import com.velvetia.webhandle.assumptions.oak.interfaces.User;
import com.velvetia.webhandle.handlers.Handle;

import java.io.StringWriter;
import java.lang.reflect.*;
import java.net.*;
import java.util.*;
import java.util.regex.*;

import javax.annotation.Resource;
import javax.annotation.security.RolesAllowed;
import javax.persistence.*;
import javax.ws.rs.Path;

public class WebApp {

	public final Map<Class<?>, Object> objects = new LinkedHashMap<>();

	protected EntityManager entityManager = Persistence.createEntityManagerFactory("gallery").createEntityManager();

	public WebApp(String... classNames) throws Exception {
		objects.put(EntityManager.class, entityManager);
		for(String name : classNames) {
			objects.put(Class.forName(name), Class.forName(name).getConstructor().newInstance());
		}
		for(Object o : objects.values()) {
			for(Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
				for(Field f : c.getDeclaredFields()) {
					if(f.isAnnotationPresent(Resource.class)) {
						f.setAccessible(true);
						f.set(o, objects.get(f.getType()));
					}
				}
			}
		}
	}

	// A number in the path is an id. The subclass's own methods come first, so its overloads win.
	public Object serve(String method, String path, Map<String, String> fields, User user, Location location)
			throws Exception {
		String id = path.replaceAll("\\D", "");
		for(Object handle : objects.values()) {
			for(Class<?> c = handle.getClass(); handle instanceof CRUDHandle && c != Object.class; c = c.getSuperclass()) {
				for(Method m : c.getDeclaredMethods()) {
					Handle h = m.getAnnotation(Handle.class);
					String pattern = handle.getClass().getAnnotation(Path.class).value() + (h == null ? "" : h.value());
					if(h == null || !h.method().name().equals(method) || !pattern.equals(path.replaceAll("\\d+", "{id}"))) {
						continue;
					}
					String[] roles = handle.getClass().getAnnotation(RolesAllowed.class).value();
					if(Collections.disjoint(List.of(roles), user.getRoles())) {
						throw new SecurityException(path);
					}
					entityManager.getTransaction().begin();
					try {
						Object[] args = new Object[m.getParameterCount()];
						for(int i = 0; i < args.length; i++) {
							var p = m.getParameters()[i];
							var type = p.getType() == Object.class ? ((CRUDHandle<?>) handle).getEntityClass() : p.getType();
							if(p.isAnnotationPresent(Inject.class)) {
								// The entity of the path's id, or a new one; then the request's fields.
								args[i] = id.isEmpty() ? null : entityManager.find(type, Integer.valueOf(id));
								args[i] = args[i] == null ? type.getConstructor().newInstance() : args[i];
								for(Field f : type.getDeclaredFields()) {
									if(fields.containsKey(f.getName())) {
										f.setAccessible(true);
										f.set(args[i], value(f.getType(), fields.get(f.getName())));
									}
								}
							} else if(type == InvocationContext.class || type == RequestMessages.class) {
								args[i] = type.getConstructor().newInstance();
							} else {
								args[i] = type == User.class ? user : type == Location.class ? location
										: value(type, fields.get(p.getName()));
							}
						}
						Object result = m.invoke(handle, args);
						entityManager.getTransaction().commit();
						return result;
					} finally {
						if(entityManager.getTransaction().isActive()) {
							entityManager.getTransaction().rollback();
						}
						entityManager.clear();
					}
				}
			}
		}
		return null;
	}

	protected static Object value(Class<?> type, String text) {
		return type == Integer.class && text != null ? Integer.valueOf(text) : text;
	}

	public static void main(String[] args) throws Exception {
		WebApp app = new WebApp(args);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext("/", exchange -> {
			Map<String, String> fields = new HashMap<>();
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			Matcher pair = Pattern.compile("([^&=]+)=([^&]*)").matcher(exchange.getRequestURI().getRawQuery() + "&" + body);
			while(pair.find()) {
				fields.put(URLDecoder.decode(pair.group(1), "UTF-8"), URLDecoder.decode(pair.group(2), "UTF-8"));
			}
			Set<String> roles = new HashSet<>(List.of(String.valueOf(exchange.getRequestHeaders().getFirst("X-Roles"))
					.split(" *, *")));
			Location location = new Location();
			StringWriter text = new StringWriter();
			int status;
			try {
				Object result = app.serve(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), fields,
						() -> roles, location);
				if(result instanceof URI) {
					exchange.getResponseHeaders().set("Location", result.toString());
				} else if(WebApp.class.getResource("/" + result + ".mustache") != null) {
					new DefaultMustacheFactory().compile(result + ".mustache").execute(text, location);
				} else {
					text.write(Objects.toString(result, ""));
				}
				status = result == null ? 404 : result instanceof URI ? 303 : 200;
			} catch(Exception e) {
				status = e instanceof SecurityException ? 403 : 500;
			}
			exchange.sendResponseHeaders(status, 0);
			exchange.getResponseBody().write(text.toString().getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
	}
}
