/*
 * Callback that FileSystemIterateBuilder.execute calls once for each file found.
 */
package com.norbebex.file.system;

import java.io.File;

@FunctionalInterface
public interface FileSystemIterateBuilderListener {

	public void onIterate(File file);
}
