// Stand-in for the web framework's context of one request.
package com.velvetia.webhandle;

public class InvocationContext {
}
