/*
 * Deletes files and whole directory trees for one or more paths. Every withDestination call
 * appends to the list, so chained calls combine. async walks the paths in order on the common
 * fork-join pool, and sync blocks on that future. RecursiveDeletion removes each file as it is
 * visited, and each directory only after its contents, so a directory is empty when it is deleted.
 */
package com.norbebex.file.system.builder;

import com.norbebex.file.system.FileSystemOperationResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemDeleteBuilder {

	private static final Logger logger = LoggerFactory.getLogger(FileSystemDeleteBuilder.class);

	/**
	 * The list only grows and is never cleared, so running the builder again walks the earlier
	 * paths again.
	 */
	private List<Path> paths = new ArrayList<Path>();

	private FileSystemDeleteBuilder() {
	}

	public static FileSystemDeleteBuilder newBuilder() {
		return new FileSystemDeleteBuilder();
	}

	public FileSystemDeleteBuilder withDestination(String... destinations) {
		return withDestination(Arrays.asList(destinations).stream().map(destination -> Paths.get(destination)));
	}

	public FileSystemDeleteBuilder withDestination(File... destinations) {
		return withDestination(Arrays.asList(destinations).stream().map(File::toPath));
	}

	public FileSystemDeleteBuilder withDestination(Path... destinations) {
		return withDestination(Arrays.asList(destinations).stream());
	}

	private FileSystemDeleteBuilder withDestination(Stream<Path> destinations) {
		this.paths.addAll(destinations.collect(Collectors.toList()));
		return this;
	}

	public FileSystemOperationResult sync() {
		return async().join();
	}

	public CompletableFuture<FileSystemOperationResult> async() {
		return CompletableFuture.supplyAsync(() -> {
			try {
				for (Path path : paths) {
					// For a missing path the walk fails with NoSuchFileException, which
					// SimpleFileVisitor rethrows. The loop stops there: paths listed before it are
					// already deleted, those after it are untouched, and the result is NOT_EXISTS.
					Files.walkFileTree(path, new RecursiveDeletion());
				}
				return FileSystemOperationResult.SUCCESS;
			} catch (NoSuchFileException exception) {
				return FileSystemOperationResult.NOT_EXISTS;
			} catch (IOException e) {
				logger.error("Could not delete file", e);
				return FileSystemOperationResult.FAILED;
			}
		});
	}

	private class RecursiveDeletion extends SimpleFileVisitor<Path> {

		/**
		 * A path that is a plain file reaches only this method.
		 */
		@Override
		public FileVisitResult visitFile(Path path, BasicFileAttributes basicFileAttributes) throws IOException {
			Files.delete(path);
			return FileVisitResult.CONTINUE;
		}

		@Override
		public FileVisitResult postVisitDirectory(Path path, IOException ioException) throws IOException {
			Files.delete(path);
			return FileVisitResult.CONTINUE;
		}
	}
}
