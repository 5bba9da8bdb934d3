// Stand-in for the web framework's HTTP methods.
package com.velvetia.webhandle.handlers;

public enum HttpMethod {
	GET, POST
}
