// Stand-in for the web framework's @Handle.
package com.velvetia.webhandle.handlers;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Handle {
	String value();

	HttpMethod method() default HttpMethod.GET;
}
