/*
 * Filter that accepts every path without inspecting it, shared through the TRUE constant.
 */
package com.norbebex.file.system.filter;

import java.nio.file.Path;

public class TrueFileFilter implements IOFileFilter {

	public static final TrueFileFilter TRUE = new TrueFileFilter();
	
	@Override
	public boolean accepts(Path path) {
		return true;
	}

}
