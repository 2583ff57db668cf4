/*
 * Walks a directory tree and hands each matching file to a listener. withDestination sets the
 * root, and the two filters choose which files are reported and which subdirectories are entered.
 * execute runs the walk through FileUtils.iterateFiles, and end returns the parent
 * FileSystemBuilder.
 */
package com.norbebex.file.system;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

public class FileSystemIterateBuilder {

	private FileSystemBuilder fileSystemBuilder;
	private File destination;
	private IOFileFilter fileFilter;
	private IOFileFilter directoryFilter;

	public FileSystemIterateBuilder(FileSystemBuilder fileSystemBuilder) {
		// Both filters start as accept-all, so by default every file in every subdirectory is
		// reported.
		this.fileFilter = TrueFileFilter.TRUE;
		this.directoryFilter = TrueFileFilter.TRUE;
		this.fileSystemBuilder = fileSystemBuilder;
	}

	public FileSystemIterateBuilder withDestination(String destination) {
		return withDestination(new File(destination));
	}

	public FileSystemIterateBuilder withDestination(File destination) {
		this.destination = destination;
		return this;
	}

	public FileSystemIterateBuilder withFileFilter(IOFileFilter filter) {
		this.fileFilter = filter;
		return this;
	}
	
	public FileSystemIterateBuilder withDirectoryFilter(IOFileFilter filter) {
		this.directoryFilter = filter;
		return this;
	}

	public FileSystemIterateBuilder execute(FileSystemIterateBuilderListener fileSystemIterateBuilderListener) {
		// iterateFiles yields files, not directories. The listener is called once per file, and an
		// exception it throws stops the walk and propagates out of execute.
		FileUtils.iterateFiles(destination, fileFilter,directoryFilter).forEachRemaining(file -> fileSystemIterateBuilderListener.onIterate(file));
		return this;
	}

	public FileSystemBuilder end() {
		return fileSystemBuilder;
	}
}
