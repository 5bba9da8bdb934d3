// Stand-in for the web framework's Location: the data a template is rendered with.
package com.velvetia.webhandle;

import java.util.HashMap;

public class Location extends HashMap<String, Object> {
}
