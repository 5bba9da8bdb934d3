// Stand-in for the web framework's @NotNull marker.
package com.velvetia.webhandle;

public @interface NotNull {
}
