/*
 * Makes a directory and any missing parents at the withDestination path when execute runs; end
 * returns the parent FileSystemBuilder.
 */
package com.norbebex.file.system;

import java.io.File;

public class FileSystemCreateBuilder {

	private FileSystemBuilder fileSystemBuilder;
	private File destination;

	public FileSystemCreateBuilder(FileSystemBuilder fileSystemBuilder) {
		this.fileSystemBuilder = fileSystemBuilder;
	}

	public FileSystemCreateBuilder withDestination(String destination) {
		return withDestination(new File(destination));
	}

	public FileSystemCreateBuilder withDestination(File destination) {
		this.destination = destination;
		return this;
	}

	public FileSystemCreateBuilder execute() {
		// An existing path counts as done even if it is a file; only a failed mkdirs throws.
		if (!destination.exists() && !destination.mkdirs()) {
			throw new RuntimeException("Could not create directory " + destination);
		}
		return this;
	}

	public FileSystemBuilder end() {
		return fileSystemBuilder;
	}

}
