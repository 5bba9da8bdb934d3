// Stand-in for the web framework's Location, a template's data.
package com.velvetia.webhandle;

import java.util.HashMap;

public class Location extends HashMap<String, Object> {
}
