/*
 * Walks a directory tree and reads each accepted file into a FileObject, returning them all in a
 * FileSystemIterateResult. After the root, optional filters and encoding are set, async runs the
 * walk on the common fork-join pool and sync waits for it. The directory filter prunes whole
 * subtrees and the file filter picks files. Each picked file is loaded through a read builder with
 * this builder's encoding, so its content arrives raw or as Base64 as chosen. A missing root gives
 * NOT_EXISTS with no list.
 */
package com.norbebex.file.system.builder;

import com.norbebex.file.system.FileSystemOperationResult;
import com.norbebex.file.system.filter.IOFileFilter;
import com.norbebex.file.system.filter.TrueFileFilter;
import com.norbebex.file.system.model.FileObject;
import com.norbebex.file.system.model.FileObjectEncoding;
import com.norbebex.file.system.model.FileSystemIterateResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemIterateBuilder {

	private static final Logger logger = LoggerFactory.getLogger(FileSystemIterateBuilder.class);

	private Path path;
	/**
	 * Both filters accept everything by default. The directory filter is also asked about the
	 * root, so rejecting the root yields SUCCESS with an empty list.
	 */
	private IOFileFilter fileFilter = TrueFileFilter.TRUE;
	private IOFileFilter directoryFilter = TrueFileFilter.TRUE;

	private FileObjectEncoding fileObjectEncoding = FileObjectEncoding.RAW;

	private FileSystemIterateBuilder() {
	}

	public FileSystemIterateBuilder withDestination(String destination) {
		return withDestination(Paths.get(destination));
	}

	public FileSystemIterateBuilder withDestination(File destination) {
		this.path = destination.toPath();
		return this;
	}

	public FileSystemIterateBuilder withDestination(Path destination) {
		this.path = destination;
		return this;
	}

	public FileSystemIterateBuilder withFileObjectEncoding(FileObjectEncoding fileObjectEncoding) {
		this.fileObjectEncoding = fileObjectEncoding;
		return this;
	}

	public FileSystemIterateBuilder withFileFilter(IOFileFilter iOFileFilter) {
		this.fileFilter = iOFileFilter;
		return this;
	}

	public FileSystemIterateBuilder withDirectoryFilter(IOFileFilter iOFileFilter) {
		this.directoryFilter = iOFileFilter;
		return this;
	}

	public FileSystemIterateResult sync() {
		return async().join();
	}

	public CompletableFuture<FileSystemIterateResult> async() {
		return CompletableFuture.supplyAsync(() -> {
			try {
				// Without this check, a missing root would reach visitFileFailed, which continues.
				// The walk would then end as SUCCESS with an empty list rather than NOT_EXISTS.
				if (!Files.exists(path)) {
					return new FileSystemIterateResult(FileSystemOperationResult.NOT_EXISTS);
				}
				List<FileObject> files = new ArrayList<FileObject>();
				Files.walkFileTree(path, new FileVisitor<Path>() {
					@Override
					public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) throws IOException {
						if (directoryFilter.accepts(path)) {
							return FileVisitResult.CONTINUE;
						} else {
							return FileVisitResult.SKIP_SUBTREE;
						}
					}

					@Override
					public FileVisitResult visitFile(Path path, BasicFileAttributes basicFileAttributes)
							throws IOException {
						if (fileFilter.accepts(path)) {
							// Each read runs as its own task and is joined here, so files are read
							// one after another inside the walk's task, in walk order.
							FileObject fileObject = FileSystemBuilder.newBuilder().read()
									.withFileObjectEncoding(fileObjectEncoding).withDestination(path).sync()
									.getFileObject();
							// a file that could not be read is skipped, as visitFileFailed does
							if (fileObject != null) {
								files.add(fileObject);
							}
						}

						return FileVisitResult.CONTINUE;
					}

					@Override
					public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
						// Entries that cannot be opened are skipped and the walk goes on. The
						// result can therefore be partial and still report SUCCESS.
						return FileVisitResult.CONTINUE;
					}

					@Override
					public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
						return FileVisitResult.CONTINUE;
					}

				});
				return new FileSystemIterateResult(files, FileSystemOperationResult.SUCCESS);
			} catch (IOException e) {
				logger.error("Could not iterate file system", e);
				return new FileSystemIterateResult(FileSystemOperationResult.FAILED);
			}
		});
	}

	public static FileSystemIterateBuilder newBuilder() {
		return new FileSystemIterateBuilder();
	}
}
