/*
 * Creates an empty file if the path is missing, otherwise sets its modification time. It runs
 * synchronously in execute rather than on a future.
 */
package com.norbebex.file.system.builder;

import com.norbebex.file.system.FileSystemOperationResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemTouchBuilder {

	private static final Logger logger = LoggerFactory.getLogger(FileSystemTouchBuilder.class);

	private Path path;

	private FileSystemTouchBuilder() {
	}

	public static FileSystemTouchBuilder newBuilder() {
		return new FileSystemTouchBuilder();
	}

	public FileSystemTouchBuilder withDestination(String destination) {
		return withDestination(Paths.get(destination));
	}

	public FileSystemTouchBuilder withDestination(File destination) {
		this.path = destination.toPath();
		return this;
	}

	public FileSystemTouchBuilder withDestination(Path destination) {
		this.path = destination;
		return this;
	}

	/**
	 * The existence check and createFile are separate steps, so a file that appears in between
	 * makes createFile throw and the call return FAILED.
	 */
	public FileSystemOperationResult execute() {
		try {
			if (!Files.exists(path)) {
				// createFile makes no parent directories, so a missing parent ends in FAILED.
				Files.createFile(path);
			} else {
				// The time set is one second past the current clock, not the current time itself.
				Files.setLastModifiedTime(path, FileTime.fromMillis(System.currentTimeMillis() + 1000));
			}
			return FileSystemOperationResult.SUCCESS;
		} catch (IOException exception) {
			logger.error("Could not touch file", exception);
			return FileSystemOperationResult.FAILED;
		}
	}
}
