/*
 * Copies a file or directory tree from a URL source into a destination path, filtering entries
 * along the way. Callers set the source (a classpath resource, a URL or a File), the destination
 * and optional filters, then call execute, which runs synchronously. A vfs URL is copied by
 * walking VirtualFile children recursively. Any other URL is turned into a Path, with a zip file
 * system opened first for jar URLs, and walked by RecursiveCopier, which recreates each accepted
 * entry under the destination at the same path relative to the source root.
 */
package com.norbebex.file.system.builder;

import com.norbebex.file.system.FileSystemOperationResult;
import com.norbebex.file.system.filter.IOFileFilter;
import com.norbebex.file.system.filter.TrueFileFilter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collections;

import org.jboss.vfs.VirtualFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemCopyBuilder {

	private static final Logger logger = LoggerFactory.getLogger(FileSystemCopyBuilder.class);

	private URL url;
	private Path path;
	/**
	 * Both filters accept everything by default. The directory filter is also asked about the
	 * source root, so rejecting the root copies nothing but still reports SUCCESS. Neither filter
	 * is used on the vfs route.
	 */
	private IOFileFilter fileFilter = TrueFileFilter.TRUE;
	private IOFileFilter directoryFilter = TrueFileFilter.TRUE;

	private FileSystemCopyBuilder() {
	}

	/**
	 * Class.getResource returns null for a missing resource, and execute then reports NOT_EXISTS.
	 * A name without a leading slash is resolved relative to this class's package.
	 */
	public FileSystemCopyBuilder withClasspathResource(String resource) {
		return withUrl(getClass().getResource(resource));
	}

	public FileSystemCopyBuilder withUrl(URL url) {
		this.url = url;
		return this;
	}

	/**
	 * MalformedURLException is rethrown wrapped in a RuntimeException, so it escapes this call
	 * instead of becoming a FAILED result.
	 */
	public FileSystemCopyBuilder withSource(File source) {
		try {
			return withUrl(source.toURI().toURL());
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	public FileSystemCopyBuilder withDestination(String destination) {
		return withDestination(new File(destination));
	}

	public FileSystemCopyBuilder withDestination(File destination) {
		this.path = destination.toPath();
		return this;
	}

	public FileSystemCopyBuilder withDestination(Path destination) {
		this.path = destination;
		return this;
	}

	public FileSystemCopyBuilder withFileFilter(IOFileFilter iOFileFilter) {
		this.fileFilter = iOFileFilter;
		return this;
	}

	public FileSystemCopyBuilder withDirectoryFilter(IOFileFilter iOFileFilter) {
		this.directoryFilter = iOFileFilter;
		return this;
	}

	/**
	 * No copy passes REPLACE_EXISTING, so a destination entry that already exists raises
	 * FileAlreadyExistsException. That stops the copy and returns FAILED, and whatever was copied
	 * before stays in place.
	 */
	public FileSystemOperationResult execute() {
		try {
			if (url == null) {
				return FileSystemOperationResult.NOT_EXISTS;
			}
			// A URISyntaxException from toURI also maps to FAILED.
			URI uri = url.toURI();
			if (uri.getScheme().equals("vfs")) {
				logger.debug("vfs procotol will be used");
				copyFromVFS(url, path);
			} else {
				// a jar resource needs its own file system to be opened before Paths.get can resolve it
				try (FileSystem fileSystem = uri.getScheme().equals("jar")
						? FileSystems.newFileSystem(uri, Collections.emptyMap())
						: null) {
					// For schemes other than jar the resource is null, and try-with-resources
					// skips closing it. A jar file system stays open only while the walk runs. If
					// the source is a single file, only visitFile runs; its relative path is
					// empty, so the file is copied onto the destination path itself.
					Path source = Paths.get(uri);
					Files.walkFileTree(source, new RecursiveCopier(source, this.path));
				}

			}
			return FileSystemOperationResult.SUCCESS;
		} catch (IOException | URISyntaxException e) {
			logger.error("Could not copy file", e);
			return FileSystemOperationResult.FAILED;
		}
	}

	public static FileSystemCopyBuilder newBuilder() {
		return new FileSystemCopyBuilder();
	}

	private void copyFromVFS(URL url, Path destination) throws IOException {
		// Relies on getContent returning a VirtualFile for a vfs URL. Each child keeps its name
		// under destination, and a directory recurses with its own URL, so the tree is rebuilt one
		// level at a time.
		VirtualFile root = (VirtualFile) url.getContent();

		for (VirtualFile virtualFile : root.getChildren()) {
			Path reference = destination.resolve(virtualFile.getName());
			if (!virtualFile.isDirectory()) {
				Path parent = reference.getParent();
				// The top-level destination may not exist yet; deeper levels already have their
				// directory from the recursive branch.
				if (!Files.exists(parent)) {
					Files.createDirectories(parent);
				}
				try (InputStream inputStream = virtualFile.openStream()) {
					Files.copy(inputStream, reference);
				}
			} else {
				Files.createDirectories(reference);
				copyFromVFS(virtualFile.toURL(), reference);
			}
		}

	}

	/**
	 * Inner class, so it reads the enclosing builder's filters directly.
	 */
	private class RecursiveCopier extends SimpleFileVisitor<Path> {

		private Path source;
		private Path destination;

		public RecursiveCopier(Path source, Path destination) {
			this.source = source;
			this.destination = destination;
		}

		@Override
		public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes basicFileAttributes) throws IOException {
			if (directoryFilter.accepts(path)) {
				// Relative paths are resolved as strings because source may live in the jar file
				// system while destination is on the default one, and resolve(Path) rejects a path
				// from another provider. Example: source /lib and visited /lib/a/b give a/b, so
				// /out/a/b is created; the root itself gives an empty path and creates /out.
				Files.createDirectories(destination.resolve(source.relativize(path).toString()));
				return FileVisitResult.CONTINUE;
			} else {
				return FileVisitResult.SKIP_SUBTREE;
			}
		}

		@Override
		public FileVisitResult visitFile(Path path, BasicFileAttributes basicFileAttributes) throws IOException {
			if (fileFilter.accepts(path)) {
				// A rejected file is skipped without stopping the walk. The target parent already
				// exists because preVisitDirectory ran for it first.
				Files.copy(path, destination.resolve(source.relativize(path).toString()));
			}
			return FileVisitResult.CONTINUE;
		}
	}
}
