/*
 * Writes a string to a file in a chosen charset, UTF-8 by default, when execute runs. IOException
 * becomes RuntimeException, and end returns the parent FileSystemBuilder.
 */
package com.norbebex.file.system;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileSystemWriteBuilder {

	private FileSystemBuilder fileSystemBuilder;
	private File destination;
	private String charset;
	private String content;

	public FileSystemWriteBuilder(FileSystemBuilder fileSystemBuilder) {
		// withCharset can replace this; FileUtils looks up the name when writing.
		this.charset = "UTF-8";
		this.fileSystemBuilder = fileSystemBuilder;
	}

	public FileSystemWriteBuilder withDestination(String destination) {
		return withDestination(new File(destination));
	}

	public FileSystemWriteBuilder withCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public FileSystemWriteBuilder withContent(String content) {
		this.content = content;
		return this;
	}

	public FileSystemWriteBuilder withDestination(File destination) {
		this.destination = destination;
		return this;
	}

	public FileSystemWriteBuilder execute() {
		try {
			// Replaces any existing contents rather than appending, and creates missing parent
			// directories.
			FileUtils.writeStringToFile(destination, content, charset);
			return this;
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}

	public FileSystemBuilder end() {
		return fileSystemBuilder;
	}
}
