/*
 * Loads a whole file as text in a chosen charset, UTF-8 by default. execute either returns the
 * text or, in its listener form, passes the text to a FileSystemReadBuilderListener and returns
 * the builder so calls can continue. IOException becomes RuntimeException.
 */
package com.norbebex.file.system;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileSystemReadBuilder {

	private FileSystemBuilder fileSystemBuilder;
	private File destination;
	private String charset;

	public FileSystemReadBuilder(FileSystemBuilder fileSystemBuilder) {
		// The charset is held by name and looked up by FileUtils at read time.
		this.charset = "UTF-8";
		this.fileSystemBuilder = fileSystemBuilder;
	}

	public FileSystemReadBuilder withDestination(String destination) {
		return withDestination(new File(destination));
	}

	public FileSystemReadBuilder withCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public FileSystemReadBuilder withDestination(File destination) {
		this.destination = destination;
		return this;
	}

	public String execute() {
		try {
			return FileUtils.readFileToString(destination, charset);
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}

	public FileSystemReadBuilder execute(FileSystemReadBuilderListener fileSystemReadBuilderListener) {
		// Reads through execute() so both forms share the charset and error handling.
		fileSystemReadBuilderListener.onRead(execute());
		return this;
	}

	public FileSystemBuilder end() {
		return fileSystemBuilder;
	}
}
