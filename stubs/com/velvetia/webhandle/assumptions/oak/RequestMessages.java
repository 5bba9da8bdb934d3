// Stand-in for the web framework's messages of one request.
package com.velvetia.webhandle.assumptions.oak;

public class RequestMessages {
}
