/*
 * Creates a directory path, including any missing parents, on the common fork-join pool. Set the
 * destination, then call async for a future or sync to block on it. An existing path of any kind
 * yields ALREADY_EXISTS and nothing is changed.
 */
package com.norbebex.file.system.builder;

import com.norbebex.file.system.FileSystemOperationResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemCreateBuilder {

	private static final Logger logger = LoggerFactory.getLogger(FileSystemCreateBuilder.class);

	private Path path;

	public FileSystemCreateBuilder withDestination(File destination) {
		this.path = destination.toPath();
		return this;
	}

	public FileSystemCreateBuilder withDestination(String destination) {
		return withDestination(Paths.get(destination));
	}

	public FileSystemCreateBuilder withDestination(Path destination) {
		this.path = destination;
		return this;
	}

	public FileSystemOperationResult sync() {
		// join rethrows an unchecked failure from the task wrapped in a CompletionException
		// instead of returning a result.
		return async().join();
	}

	public CompletableFuture<FileSystemOperationResult> async() {
		return CompletableFuture.supplyAsync(() -> {
			try {
				// The check and the creation are separate steps. A directory created in between
				// still gives SUCCESS, because createDirectories accepts an existing directory.
				if (Files.exists(path)) {
					return FileSystemOperationResult.ALREADY_EXISTS;
				}
				Files.createDirectories(path);
				return FileSystemOperationResult.SUCCESS;
			} catch (IOException exception) {
				logger.error("Could not create file", exception);
				return FileSystemOperationResult.FAILED;
			}
		});
	}

	public static FileSystemCreateBuilder newBuilder() {
		return new FileSystemCreateBuilder();
	}
}
