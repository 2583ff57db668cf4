/*
 * Callback that receives the full text read by FileSystemReadBuilder.execute.
 */
package com.norbebex.file.system;

@FunctionalInterface
public interface FileSystemReadBuilderListener {

	public void onRead(String content);
}
