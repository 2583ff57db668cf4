/*
 * Entry point that hands out a separate builder for each file-system operation. It holds no state
 * of its own, so a call such as copy() just returns whatever that builder's newBuilder gives; for
 * the builders shown that is a fresh instance, which is configured and run on its own.
 */
package com.norbebex.file.system.builder;

public class FileSystemBuilder {

	/**
	 * Private, so instances come only from newBuilder.
	 */
	private FileSystemBuilder() {
	}

	public static FileSystemBuilder newBuilder() {
		return new FileSystemBuilder();
	}

	public FileSystemMiscBuilder misc() {
		return FileSystemMiscBuilder.newBuilder();
	}

	public FileSystemCopyBuilder copy() {
		return FileSystemCopyBuilder.newBuilder();
	}

	public FileSystemCreateBuilder create() {
		return FileSystemCreateBuilder.newBuilder();
	}

	public FileSystemTouchBuilder touch() {
		return FileSystemTouchBuilder.newBuilder();
	}

	public FileSystemReadBuilder read() {
		return FileSystemReadBuilder.newBuilder();
	}

	public FileSystemWriteBuilder write() {
		return FileSystemWriteBuilder.newBuilder();
	}

	public FileSystemUpdateBuilder update() {
		return FileSystemUpdateBuilder.newBuilder();
	}

	public FileSystemDeleteBuilder delete() {
		return FileSystemDeleteBuilder.newBuilder();
	}

	public FileSystemIterateBuilder iterate() {
		return FileSystemIterateBuilder.newBuilder();
	}

}
