/*
 * Contract for deciding whether a path passes a filter.
 */
package com.norbebex.file.system.filter;

import java.nio.file.Path;

public interface IOFileFilter {

	boolean accepts(Path path);

}
