/*
 * Removes the withDestination path when execute runs, wrapping IOException in RuntimeException;
 * end returns the parent FileSystemBuilder.
 */
package com.norbebex.file.system;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileSystemDeleteBuilder {

	private FileSystemBuilder fileSystemBuilder;
	private File destination;

	public FileSystemDeleteBuilder(FileSystemBuilder fileSystemBuilder) {
		this.fileSystemBuilder = fileSystemBuilder;
	}

	public FileSystemDeleteBuilder withDestination(String destination) {
		return withDestination(new File(destination));
	}

	public FileSystemDeleteBuilder withDestination(File destination) {
		this.destination = destination;
		return this;
	}

	public FileSystemDeleteBuilder execute() {
		try {
			// A missing path is a no-op; forceDelete removes a directory together with all its
			// contents.
			if (destination.exists()) {
				FileUtils.forceDelete(destination);
			}
			return this;
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}

	public FileSystemBuilder end() {
		return fileSystemBuilder;
	}
}
