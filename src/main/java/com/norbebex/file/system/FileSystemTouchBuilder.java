/*
 * Creates an empty file at the destination or updates the modification time of an existing one.
 * IOException becomes RuntimeException, and end returns the parent FileSystemBuilder.
 */
package com.norbebex.file.system;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileSystemTouchBuilder {

	private FileSystemBuilder fileSystemBuilder;
	private File destination;

	public FileSystemTouchBuilder(FileSystemBuilder fileSystemBuilder) {
		this.fileSystemBuilder = fileSystemBuilder;
	}

	public FileSystemTouchBuilder withDestination(String destination) {
		return withDestination(new File(destination));
	}

	public FileSystemTouchBuilder withDestination(File destination) {
		this.destination = destination;
		return this;
	}

	public FileSystemTouchBuilder execute() {
		try {
			// FileUtils.touch also creates missing parent directories.
			FileUtils.touch(destination);
			return this;
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}

	public FileSystemBuilder end() {
		return fileSystemBuilder;
	}
}
