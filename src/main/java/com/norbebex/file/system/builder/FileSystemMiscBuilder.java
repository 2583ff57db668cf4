/*
 * Instances come only from newBuilder, which returns a fresh builder on every call.
 */
package com.norbebex.file.system.builder;

public class FileSystemMiscBuilder {

	private FileSystemMiscBuilder() {
	}

	public static FileSystemMiscBuilder newBuilder() {
		return new FileSystemMiscBuilder();
	}
}
