/*
 * Tests the Path-based builder, whose operations return a FileSystemOperationResult status, either
 * directly or inside a result object, through sync, execute or a future from async. Each test
 * builds its input under the temporary folder with TestFiles and checks both the returned status
 * and the disk. It covers copying with filters and from jar or VFS URLs, create, touch, read into
 * a FileObject, write, update, delete and iterate, including the NOT_EXISTS, ALREADY_EXISTS and
 * FAILED cases.
 */
package com.norbebex.file.system.builder;

import static com.norbebex.file.system.FileSystemOperationResult.ALREADY_EXISTS;
import static com.norbebex.file.system.FileSystemOperationResult.FAILED;
import static com.norbebex.file.system.FileSystemOperationResult.NOT_EXISTS;
import static com.norbebex.file.system.FileSystemOperationResult.SUCCESS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbebex.file.system.TestFiles;
import com.norbebex.file.system.model.FileObject;
import com.norbebex.file.system.model.FileObjectEncoding;
import com.norbebex.file.system.model.FileSystemIterateResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSystemBuilderTest {

	@TempDir
	Path dir;

	private final FileSystemBuilder builder = FileSystemBuilder.newBuilder();

	@Test
	void copiesAFolderThroughItsFilters() throws IOException {
		Path source = TestFiles.tree(dir.resolve("source"));
		Path target = dir.resolve("target");

		// Path.endsWith compares whole name elements, so the directory filter excludes the folder
		// named skip. The string suffix test on files drops b.log.
		assertEquals(SUCCESS, builder.copy().withSource(source.toFile()).withDestination(target)
				.withFileFilter(path -> path.toString().endsWith(".txt"))
				.withDirectoryFilter(path -> !path.endsWith("skip")).execute());

		assertEquals("a", Files.readString(target.resolve("a.txt")));
		assertEquals("c", Files.readString(target.resolve("keep/c.txt")));
		assertFalse(Files.exists(target.resolve("b.log")));
		assertFalse(Files.exists(target.resolve("skip")));
	}

	@Test
	void copiesAFolderOfAJarAndOfAVfsUrl() throws IOException {
		Path jar = TestFiles.jar(dir.resolve("files.jar"));
		Path fromJar = dir.resolve("fromJar");
		// Only the contents of the jar's "dir" folder are copied, so other.txt must not appear.
		assertEquals(SUCCESS, builder.copy().withUrl(TestFiles.jarUrl(jar, "dir")).withDestination(fromJar).execute());
		assertEquals("dir/x.txt", Files.readString(fromJar.resolve("x.txt")));
		assertEquals("dir/sub/y.txt", Files.readString(fromJar.resolve("sub/y.txt")));
		assertFalse(Files.exists(fromJar.resolve("other.txt")));

		Path source = dir.resolve("source");
		TestFiles.write(source.resolve("sub/v.txt"), "v");
		Path fromVfs = dir.resolve("fromVfs");
		assertEquals(SUCCESS, builder.copy().withUrl(TestFiles.vfsUrl(source)).withDestination(fromVfs).execute());
		assertEquals("v", Files.readString(fromVfs.resolve("sub/v.txt")));
		// This counts the open descriptors before a second copy from the same VFS URL. Equal
		// counts afterwards show the copy left no file open.
		long open = openFiles();
		// A fresh destination is used so this copy cannot fail on targets the first copy already
		// made.
		assertEquals(SUCCESS, builder.copy().withUrl(TestFiles.vfsUrl(source)).withDestination(dir.resolve("again")).execute());
		assertEquals(open, openFiles());
	}

	@Test
	void copyOntoAnExistingFileFails() throws IOException {
		Path source = TestFiles.write(dir.resolve("a.txt"), "a");
		Path target = TestFiles.write(dir.resolve("b.txt"), "b");

		// Copying onto an existing file yields FAILED, and the next line shows the target keeps
		// its old content.
		assertEquals(FAILED, builder.copy().withSource(source.toFile()).withDestination(target).execute());
		assertEquals("b", Files.readString(target));
	}

	@Test
	void createsANestedFolderOnce() {
		Path folder = dir.resolve("a/b/c");

		// The missing parents a and b are created along with c. The second create runs through
		// async, whose join waits and returns ALREADY_EXISTS.
		assertEquals(SUCCESS, builder.create().withDestination(folder).sync());
		assertTrue(Files.isDirectory(folder));
		assertEquals(ALREADY_EXISTS, builder.create().withDestination(folder).async().join());
	}

	@Test
	void touchMakesAFileOrMovesItsTimeLater() throws IOException {
		Path file = dir.resolve("touched");
		// touch creates the file when it is missing.
		assertEquals(SUCCESS, builder.touch().withDestination(file).execute());
		assertTrue(Files.isRegularFile(file));

		FileTime old = FileTime.fromMillis(1_000_000_000L);
		Files.setLastModifiedTime(file, old);
		assertEquals(SUCCESS, builder.touch().withDestination(file).execute());
		assertTrue(Files.getLastModifiedTime(file).compareTo(old) > 0);
	}

	@Test
	void readsAFileIntoAFileObject() throws IOException {
		// Leading and trailing spaces plus both \n and \r\n breaks give the trim and line-break
		// options something to remove.
		Path file = TestFiles.write(dir.resolve("a.txt"), "  héllo\nworld\r\n  ");

		FileObject raw = builder.read().withDestination(file).sync().getFileObject();
		// A plain read keeps every character, reports the UTF-8 charset and marks the content RAW.
		assertEquals("  héllo\nworld\r\n  ", raw.getContent());
		assertEquals(file, raw.getPath());
		assertEquals("UTF-8", raw.getCharset());
		assertEquals(FileObjectEncoding.RAW, raw.getFileObjectEncoding());

		// Trimming "  héllo\nworld\r\n  " gives "héllo\nworld", and removing the break then gives
		// "hélloworld". Applying the two steps in the other order gives the same result.
		assertEquals("hélloworld",
				builder.read().withDestination(file).withTrim().withRemoveBreakLine().sync().getFileObject().getContent());

		FileObject base64 = builder.read().withDestination(file).withFileObjectEncoding(FileObjectEncoding.BASE64).sync()
				.getFileObject();
		// The expected value is the Base64 of the file's raw bytes, so é is encoded from its two
		// UTF-8 bytes.
		assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(file)), base64.getContent());
		assertEquals(FileObjectEncoding.BASE64, base64.getFileObjectEncoding());
	}

	@Test
	void readOfAMissingFileIsNotExists() {
		// This builder reports a missing file as a NOT_EXISTS status instead of throwing.
		assertEquals(NOT_EXISTS,
				builder.read().withDestination(dir.resolve("missing")).sync().getFileSystemOperationResult());
	}

	@Test
	void writesContentInItsCharsetFromAStreamOrDecoded() throws IOException {
		Path latin = dir.resolve("latin.txt");
		// In ISO-8859-1, é is written as the single byte 0xE9.
		assertEquals(SUCCESS, builder.write().withDestination(latin).withCharset("ISO-8859-1").withContent("é").sync());
		assertArrayEquals(new byte[] { (byte) 0xE9 }, Files.readAllBytes(latin));

		Path streamed = dir.resolve("streamed.txt");
		// Stream content is written out as it is read, with no Base64 decoding.
		assertEquals(SUCCESS, builder.write().withDestination(streamed)
				.withContent(new ByteArrayInputStream("from a stream".getBytes(StandardCharsets.UTF_8))).sync());
		assertEquals("from a stream", Files.readString(streamed));

		Path decoded = dir.resolve("decoded.txt");
		// withDecode(BASE64) turns the Base64 text back into the bytes of "plain" before writing.
		assertEquals(SUCCESS, builder.write().withDestination(decoded).withDecode(FileObjectEncoding.BASE64)
				.withContent(Base64.getEncoder().encodeToString("plain".getBytes(StandardCharsets.UTF_8))).sync());
		assertEquals("plain", Files.readString(decoded));
	}

	@Test
	void writeOntoAnExistingFileIsAlreadyExists() throws IOException {
		Path file = TestFiles.write(dir.resolve("a.txt"), "old");

		// write does not overwrite an existing file: it returns ALREADY_EXISTS and leaves "old" in
		// place.
		assertEquals(ALREADY_EXISTS, builder.write().withDestination(file).withContent("new").sync());
		assertEquals("old", Files.readString(file));
	}

	@Test
	void updateReplacesTheWholeContent() throws IOException {
		Path file = TestFiles.write(dir.resolve("a.txt"), "a much longer content");

		// The shorter content must leave no tail of the old text. The next update shows that a
		// missing file gives NOT_EXISTS rather than being created.
		assertEquals(SUCCESS, builder.update().withDestination(file).withContent("short").sync());
		assertEquals("short", Files.readString(file));
		assertEquals(NOT_EXISTS, builder.update().withDestination(dir.resolve("missing")).withContent("x").sync());
	}

	@Test
	void deletesSeveralPathsAndTrees() throws IOException {
		Path file = TestFiles.write(dir.resolve("a.txt"), "a");
		Path tree = dir.resolve("tree");
		TestFiles.write(tree.resolve("sub/b.txt"), "b");

		// A single delete takes both a file and a non-empty tree.
		assertEquals(SUCCESS, builder.delete().withDestination(file, tree).sync());
		assertFalse(Files.exists(file));
		assertFalse(Files.exists(tree));
		assertEquals(NOT_EXISTS, builder.delete().withDestination(dir.resolve("missing")).sync());
	}

	@Test
	void iteratesTheAcceptedFilesOfATree() throws IOException {
		TestFiles.tree(dir);

		FileSystemIterateResult result = builder.iterate().withDestination(dir)
				.withFileFilter(path -> path.toString().endsWith(".txt"))
				.withDirectoryFilter(path -> !path.endsWith("skip")).withFileObjectEncoding(FileObjectEncoding.BASE64)
				.sync();

		assertEquals(SUCCESS, result.getFileSystemOperationResult());
		List<String> found = result.getFileObjects().stream()
				.map(fileObject -> dir.relativize(fileObject.getPath()) + "=" + fileObject.getContent()).sorted()
				.collect(Collectors.toList());
		// With BASE64, "a" (byte 0x61) becomes "YQ==" and "c" (byte 0x63) becomes "Yw==".
		// skip/d.txt and b.log are absent because of the two filters.
		assertEquals(List.of("a.txt=YQ==", "keep/c.txt=Yw=="), found);
		// Iterating a missing root reports NOT_EXISTS.
		assertEquals(NOT_EXISTS,
				builder.iterate().withDestination(dir.resolve("missing")).sync().getFileSystemOperationResult());
	}

	/** The files this process holds open, as Linux lists them. */
	private static long openFiles() throws IOException {
		// Each entry of /proc/self/fd is one open descriptor. Try-with-resources closes the
		// listing stream, so the count does not leave a handle of its own open.
		try (Stream<Path> files = Files.list(Paths.get("/proc/self/fd"))) {
			return files.count();
		}
	}
}
