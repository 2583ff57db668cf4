package com.norbebex.file.system;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.jboss.vfs.VFS;

/** Files the tests of both parts make for themselves. */
public final class TestFiles {

	private TestFiles() {
	}

	public static Path write(Path file, String content) throws IOException {
		// Parent folders come first, since Files.writeString does not create them.
		Files.createDirectories(file.getParent());
		return Files.writeString(file, content);
	}

	/** A tree holding a.txt, b.log, keep/c.txt and skip/d.txt, each with its letter as content. */
	public static Path tree(Path root) throws IOException {
		write(root.resolve("a.txt"), "a");
		write(root.resolve("b.log"), "b");
		write(root.resolve("keep/c.txt"), "c");
		write(root.resolve("skip/d.txt"), "d");
		return root;
	}

	/** A jar holding dir/x.txt, dir/sub/y.txt and other.txt, each with its own name as content. */
	public static Path jar(Path jar) throws IOException {
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
			// Folder entries ending in "/" are added on their own so the copy meets real folder
			// entries. Each file holds its own name in UTF-8, so assertions show where it came
			// from.
			for (String name : new String[] { "dir/", "dir/x.txt", "dir/sub/", "dir/sub/y.txt", "other.txt" }) {
				out.putNextEntry(new JarEntry(name));
				if (!name.endsWith("/")) {
					out.write(name.getBytes(StandardCharsets.UTF_8));
				}
				out.closeEntry();
			}
		}
		return jar;
	}

	public static URL jarUrl(Path jar, String folder) throws IOException {
		// The part after "!/" names the entry inside the jar.
		return new URL("jar:" + jar.toUri() + "!/" + folder);
	}

	public static URL vfsUrl(Path folder) throws IOException {
		// Yields a vfs URL over the real folder, which sends the copy builders down their VFS
		// branch.
		return VFS.getChild(folder.toString()).toURL();
	}
}
