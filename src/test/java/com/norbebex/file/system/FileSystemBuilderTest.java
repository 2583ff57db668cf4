/*
 * Tests the File-based builder, whose operations are configured with fluent calls and chained into
 * the next one through execute().end(). Each test builds its input under the temporary folder with
 * TestFiles, then checks the files left on disk. It covers copying from a folder, a jar URL or a
 * VFS URL, creating, touching, writing and reading with a charset, deleting, and filtered
 * iteration.
 */
package com.norbebex.file.system;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.filefilter.NameFileFilter;
import org.apache.commons.io.filefilter.NotFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSystemBuilderTest {

	/**
	 * JUnit gives each test a new empty folder and removes it after the test.
	 */
	@TempDir
	Path dir;

	/**
	 * JUnit makes a new instance for each test method by default, so no test sees the builder left
	 * by another.
	 */
	private final FileSystemBuilder builder = FileSystemBuilder.newBuilder();

	@Test
	void copiesAFolderThroughItsFilterAndAFileIntoAFolder() throws IOException {
		Path source = TestFiles.tree(dir.resolve("source"));
		File target = dir.resolve("target").toFile();

		// Directories always pass the filter, so keep and skip are entered and only .txt files are
		// copied, which leaves b.log out of target. The second copy targets the existing folder
		// target/keep, so b.log lands inside it as keep/b.log and does not replace the folder.
		builder.copy().withSource(source.toFile()).withDestination(target)
				.withFileFilter(file -> file.isDirectory() || file.getName().endsWith(".txt")).execute().end().copy()
				.withSource(source.resolve("b.log").toFile()).withDestination(new File(target, "keep")).execute();

		assertEquals("a", Files.readString(target.toPath().resolve("a.txt")));
		assertEquals("c", Files.readString(target.toPath().resolve("keep/c.txt")));
		assertEquals("b", Files.readString(target.toPath().resolve("keep/b.log")));
		// b.log exists only under keep, which shows the filter on the first copy excluded it.
		assertFalse(Files.exists(target.toPath().resolve("b.log")));
	}

	@Test
	void copiesAFolderOrAFileOfAJarAndAVfsFolder() throws IOException {
		Path jar = TestFiles.jar(dir.resolve("files.jar"));
		Path fromJar = dir.resolve("fromJar");
		// The folder URL "dir" copies that folder's contents, not the folder itself, so x.txt sits
		// directly under fromJar. The file URL copies y.txt into the new folder "one".
		builder.copy().withUrl(TestFiles.jarUrl(jar, "dir")).withDestination(fromJar.toFile()).execute().end().copy()
				.withUrl(TestFiles.jarUrl(jar, "dir/sub/y.txt")).withDestination(dir.resolve("one").toFile()).execute();
		assertEquals("dir/x.txt", Files.readString(fromJar.resolve("x.txt")));
		assertEquals("dir/sub/y.txt", Files.readString(fromJar.resolve("sub/y.txt")));
		// other.txt lies outside "dir" in the jar, so it must not be copied.
		assertFalse(Files.exists(fromJar.resolve("other.txt")));
		// The listing holds exactly one name, so the single-file copy made "one" a folder holding
		// y.txt.
		assertEquals(List.of("y.txt"), List.of(dir.resolve("one").toFile().list()));

		Path source = dir.resolve("source");
		TestFiles.write(source.resolve("sub/v.txt"), "v");
		Path fromVfs = dir.resolve("fromVfs");
		builder.copy().withUrl(TestFiles.vfsUrl(source)).withDestination(fromVfs.toFile()).execute();
		assertEquals("v", Files.readString(fromVfs.resolve("sub/v.txt")));
	}

	@Test
	void createsTouchesWritesAndReads() throws IOException {
		File folder = dir.resolve("a/b").toFile();
		File touched = new File(folder, "touched");
		File written = dir.resolve("c/d/written.txt").toFile();
		List<String> heard = new ArrayList<>();

		// The create makes both missing levels a and b, and the write makes its missing parents c
		// and d. The consumer given to the read's execute receives the decoded text, and the final
		// execute returns that same text.
		String content = builder.create().withDestination(folder).execute().end().touch().withDestination(touched)
				.execute().end().write().withDestination(written).withCharset("ISO-8859-1").withContent("é").execute()
				.end().read().withDestination(written).withCharset("ISO-8859-1").execute(heard::add).execute();

		assertTrue(folder.isDirectory());
		assertTrue(touched.isFile());
		// In ISO-8859-1, é is the single byte 0xE9, where UTF-8 would need two bytes.
		assertArrayEquals(new byte[] { (byte) 0xE9 }, Files.readAllBytes(written.toPath()));
		assertEquals("é", content);
		assertEquals(List.of("é"), heard);

		// The timestamp lies one million seconds after the epoch, so any touch made now must give
		// a later time.
		FileTime old = FileTime.fromMillis(1_000_000_000L);
		Files.setLastModifiedTime(touched.toPath(), old);
		builder.touch().withDestination(touched).execute();
		assertTrue(Files.getLastModifiedTime(touched.toPath()).compareTo(old) > 0);
	}

	@Test
	void readOfAMissingFileThrows() {
		// The File-based read reports a missing file by throwing an unchecked exception, not by
		// returning a status.
		assertThrows(RuntimeException.class, () -> builder.read().withDestination(dir.resolve("missing").toFile()).execute());
	}

	@Test
	void deletesATreeAndIgnoresAMissingPath() throws IOException {
		Path tree = dir.resolve("tree");
		TestFiles.write(tree.resolve("sub/a.txt"), "a");

		// The test passes only if deleting a missing path throws nothing.
		builder.delete().withDestination(tree.toFile()).execute().end().delete()
				.withDestination(dir.resolve("missing").toFile()).execute();

		assertFalse(Files.exists(tree));
	}

	@Test
	void iteratesOnlyTheFilesThatPassBothFilters() throws IOException {
		TestFiles.tree(dir);
		List<String> found = new ArrayList<>();

		// The suffix filter drops b.log, and the directory filter keeps skip/ from being entered,
		// so d.txt is never visited. Only a.txt and keep/c.txt remain.
		builder.iterate().withDestination(dir.toFile()).withFileFilter(new SuffixFileFilter(".txt"))
				.withDirectoryFilter(new NotFileFilter(new NameFileFilter("skip")))
				.execute(file -> found.add(dir.relativize(file.toPath()).toString()));

		// The visit order is not fixed, so the names are sorted in their natural order, which a
		// null comparator selects, before being compared.
		found.sort(null);
		assertEquals(List.of("a.txt", "keep/c.txt"), found);
	}
}
