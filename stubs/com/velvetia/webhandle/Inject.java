// Stand-in for the web framework's @Inject: the server builds this parameter from the request.
package com.velvetia.webhandle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {
}
