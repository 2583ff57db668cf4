/*
 * Reads a whole file into a FileObject that records its path, encoding, charset and text. After
 * the destination and options are set, async reads on the common fork-join pool and sync waits for
 * it. A missing file gives NOT_EXISTS and any IO error gives FAILED. The bytes are optionally
 * Base64-encoded, turned into a String with the charset, then stripped of break lines and trimmed,
 * in that order.
 */
package com.norbebex.file.system.builder;

import com.norbebex.file.system.FileSystemOperationResult;
import com.norbebex.file.system.model.FileObject;
import com.norbebex.file.system.model.FileObjectEncoding;
import com.norbebex.file.system.model.FileSystemReadResult;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemReadBuilder {

	private static final Logger logger = LoggerFactory.getLogger(FileSystemReadBuilder.class);

	private Path path;
	/**
	 * Held as a name. An unsupported name makes new String throw UnsupportedEncodingException,
	 * which is an IOException, so the read reports FAILED.
	 */
	private String charset = "UTF-8";
	private Boolean trim = false;
	private Boolean removeBreakLine = false;
	private FileObjectEncoding fileObjectEncoding = FileObjectEncoding.RAW;

	private FileSystemReadBuilder() {
	}

	public static FileSystemReadBuilder newBuilder() {
		return new FileSystemReadBuilder();
	}

	public FileSystemReadBuilder withDestination(String destination) {
		return withDestination(Paths.get(destination));
	}

	public FileSystemReadBuilder withDestination(File destination) {
		this.path = destination.toPath();
		return this;
	}

	public FileSystemReadBuilder withDestination(Path destination) {
		this.path = destination;
		return this;
	}

	public FileSystemReadBuilder withCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public FileSystemReadBuilder withTrim() {
		return withTrim(true);
	}

	public FileSystemReadBuilder withFileObjectEncoding(FileObjectEncoding fileObjectEncoding) {
		this.fileObjectEncoding = fileObjectEncoding;
		return this;
	}

	public FileSystemReadBuilder withTrim(Boolean trim) {
		this.trim = trim;
		return this;
	}

	public FileSystemReadBuilder withRemoveBreakLine() {
		return withRemoveBreakLine(true);
	}

	public FileSystemReadBuilder withRemoveBreakLine(Boolean removeBreakLine) {
		this.removeBreakLine = removeBreakLine;
		return this;
	}

	public FileSystemReadResult sync() {
		return async().join();
	}

	public CompletableFuture<FileSystemReadResult> async() {
		return CompletableFuture.supplyAsync(() -> {
			try {
				if (!Files.exists(path)) {
					return new FileSystemReadResult(FileSystemOperationResult.NOT_EXISTS);
				}
				return new FileSystemReadResult(fileObject(Files.readAllBytes(path)), FileSystemOperationResult.SUCCESS);
			} catch (IOException exception) {
				logger.error("Could not read file", exception);
				return new FileSystemReadResult(FileSystemOperationResult.FAILED);
			}
		});
	}

	private byte[] encode(byte[] content) throws UnsupportedEncodingException {
		// With BASE64 the bytes become ASCII text before the charset decodes them; for example,
		// the bytes of "hi" become "aGk=".
		if (fileObjectEncoding.equals(FileObjectEncoding.BASE64)) {
			Base64.Encoder encoder = Base64.getEncoder();
			return encoder.encode(content);
		}
		return content;
	}

	private FileObject fileObject(byte[] bytes) throws UnsupportedEncodingException {
		FileObject fileObject = new FileObject();
		fileObject.setPath(path);
		fileObject.setFileObjectEncoding(fileObjectEncoding);
		fileObject.setCharset(charset);
		String content = new String(encode(bytes), charset);
		// Break lines are removed before trimming: " a\r\nb " becomes " ab " and then "ab".
		fileObject.setContent(trim(removeBreakLine(content)));
		return fileObject;
	}

	private String trim(String content) {
		if (trim) {
			return content.trim();
		}
		return content;
	}

	private String removeBreakLine(String content) {
		if (removeBreakLine) {
			// Tabs are removed as well as CR and LF, wherever they occur in the text, not only at
			// line ends.
			return content.replaceAll("[\n\t\r]", "");
		}
		return content;
	}

}
