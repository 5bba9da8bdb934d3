// Stand-in for the web framework's signed-in user.
package com.velvetia.webhandle.assumptions.oak.interfaces;

import java.util.Set;

public interface User {
	Set<String> getRoles();
}
