/*
 * Copies a file, a directory or packaged resources to a local destination. The with methods store
 * the source as a URL, plus the destination and a filter. execute then picks a copy routine by the
 * URL protocol: JBoss VFS content is walked recursively, jar entries are listed and unpacked, and
 * anything else is treated as a local path. Each IOException is rethrown as an unchecked
 * RuntimeException, and end returns the parent FileSystemBuilder.
 */
package com.norbebex.file.system;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.jboss.vfs.VirtualFile;

public class FileSystemCopyBuilder {

	private URL source;
	private File destination;
	private FileFilter fileFilter;
	private FileSystemBuilder fileSystemBuilder;

	public FileSystemCopyBuilder(FileSystemBuilder fileSystemBuilder) {
		// Accepts every file until withFileFilter replaces it.
		this.fileFilter = TrueFileFilter.TRUE;
		this.fileSystemBuilder = fileSystemBuilder;
	}

	public FileSystemCopyBuilder withClasspathResource(String resource) {
		// Class.getResource resolves a name without a leading slash against this class's package.
		return withUrl(getClass().getResource(resource));
	}

	public FileSystemCopyBuilder withUrl(URL url) {
		this.source = url;
		return this;
	}

	public FileSystemCopyBuilder withSource(File source) {
		try {
			// Stores a local file as a file URL, which execute sends to copyFromFile.
			return withUrl(source.toURI().toURL());
		} catch (MalformedURLException exception) {
			throw new RuntimeException(exception);
		}
	}

	public FileSystemCopyBuilder withDestination(String destination) {
		return withDestination(new File(destination));
	}

	public FileSystemCopyBuilder withDestination(File destination) {
		this.destination = destination;
		return this;
	}

	public FileSystemCopyBuilder withFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
		return this;
	}

	public FileSystemCopyBuilder execute() {
		try {
			if ("vfs".equals(source.getProtocol())) {
				// The content of a vfs URL is cast to VirtualFile, and its children are copied
				// into the destination.
				copyFromVFS((VirtualFile) source.getContent(), destination, fileFilter);
			} else if ("jar".equals(source.getProtocol())) {
				copyFromJar(source, destination, fileFilter);
			} else {
				// Any other protocol, such as file, goes to copyFromFile.
				copyFromFile(source, destination, fileFilter);
			}
			return this;
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}

	public FileSystemBuilder end() {
		return fileSystemBuilder;
	}

	private void copyFromFile(URL url, File destination, FileFilter fileFilter) throws IOException {
		// decode percent-escapes such as %20 for file URLs
		File source = FileUtils.toFile(url);
		// FileUtils.toFile gives null for URLs whose protocol is not file; the raw URL path is
		// then used without percent-decoding.
		if (source == null) {
			source = new File(url.getPath());
		}
		// Only the directory branch applies the file filter. A single file keeps its name inside
		// the destination when that is an existing directory; otherwise it is copied to the
		// destination path itself.
		if (source.isDirectory()) {
			FileUtils.copyDirectory(source, destination, fileFilter);
		} else if (source.isFile() && destination.isDirectory()) {
			FileUtils.copyFileToDirectory(source, destination);
		} else {
			FileUtils.copyFile(source, destination);
		}
	}

	private void copyFromJar(URL url, File destination, FileFilter fileFilter) throws IOException {
		JarURLConnection jarURLConnection = (JarURLConnection) url.openConnection();
		// only the entry that the URL names, or the entries below that folder, named from inside it
		String root = jarURLConnection.getJarEntry() == null ? "" : jarURLConnection.getJarEntry().getName();
		Enumeration<JarEntry> files = jarURLConnection.getJarFile().entries();
		while (files.hasMoreElements()) {
			JarEntry entry = files.nextElement();
			// Keeps the entry equal to root, and keeps entries under root only when root is empty
			// or a folder name ending in '/'. With root 'a/b', the entry 'a/bc' is skipped.
			if (!entry.getName().equals(root) && !(entry.getName().startsWith(root) && (root.isEmpty() || root.endsWith("/")))) {
				continue;
			}
			// Cuts up to root's last '/'. Root 'a/b/' with entry 'a/b/c/d.txt' gives 'c/d.txt',
			// and root 'a/x.txt' gives 'x.txt'. An empty root keeps the full name, since
			// lastIndexOf returns -1.
			String name = entry.getName().substring(root.lastIndexOf('/') + 1);
			if (!entry.isDirectory()) {
				File file = resolveEntry(destination, name);
				// The filter sees the target path in the destination, not the jar entry.
				if (fileFilter.accept(file)) {
					FileUtils.copyInputStreamToFile(jarURLConnection.getJarFile().getInputStream(entry), file);
				}
			} else {
				// The root folder entry itself gives an empty name, which resolves to the
				// destination.
				resolveEntry(destination, name).mkdirs();
			}
		}
	}

	private void copyFromVFS(VirtualFile virtualRootFile, File dest, FileFilter fileFilter) throws IOException {
		// Recurses into each child directory, creating it even if no file inside passes the
		// filter.
		for (VirtualFile virtualFile : virtualRootFile.getChildren()) {
			String fileName = virtualFile.getName();
			if (!virtualFile.isDirectory()) {
				File file = new File(dest, fileName);
				if (fileFilter.accept(file)) {
					FileUtils.copyInputStreamToFile(virtualFile.openStream(), file);
				}
			} else {
				copyFromVFS(virtualFile, forceMakeDirectory(dest, fileName), fileFilter);
			}
		}

	}

	/**
	 * Rejects entry names that leave parent. With parent /out, the name '../x' resolves
	 * canonically to /x, which lacks the '/out/' prefix and throws.
	 */
	private File resolveEntry(File parent, String name) throws IOException {
		File file = new File(parent, name);
		String parentPath = parent.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// Avoids a doubled separator when parent is a filesystem root such as '/'.
		String prefix = parentPath.endsWith(File.separator) ? parentPath : parentPath + File.separator;
		if (!filePath.equals(parentPath) && !filePath.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target directory: " + name);
		}
		return file;
	}

	private File forceMakeDirectory(File parent, String name) {
		File directory = new File(parent, name);
		directory.mkdirs();
		return directory;
	}
}
