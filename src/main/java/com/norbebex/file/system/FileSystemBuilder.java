/*
 * Entry point of a fluent file API. newBuilder makes the instance, and each method starts a new
 * operation builder that keeps it. That builder's end call returns here, so the next operation can
 * be chained on the same instance.
 */
package com.norbebex.file.system;

public class FileSystemBuilder {

	/**
	 * Private, so instances come from newBuilder.
	 */
	private FileSystemBuilder() {

	}

	public static FileSystemBuilder newBuilder() {
		return new FileSystemBuilder();
	}

	public FileSystemCopyBuilder copy() {
		return new FileSystemCopyBuilder(this);
	}

	public FileSystemCreateBuilder create() {
		return new FileSystemCreateBuilder(this);
	}

	public FileSystemTouchBuilder touch() {
		return new FileSystemTouchBuilder(this);
	}

	public FileSystemReadBuilder read() {
		return new FileSystemReadBuilder(this);
	}
	

	public FileSystemWriteBuilder write() {
		return new FileSystemWriteBuilder(this);
	}

	public FileSystemDeleteBuilder delete() {
		return new FileSystemDeleteBuilder(this);
	}

	public FileSystemIterateBuilder iterate() {
		return new FileSystemIterateBuilder(this);
	}

}
