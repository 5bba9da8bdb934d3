// Stand-in for the web framework's @Inject.
package com.velvetia.webhandle;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {
}
