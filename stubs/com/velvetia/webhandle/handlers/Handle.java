// Stand-in for the web framework's @Handle: a path below the class's @Path, {id} standing for an id.
package com.velvetia.webhandle.handlers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Handle {
	String value();
	
	HttpMethod method() default HttpMethod.GET;
}
