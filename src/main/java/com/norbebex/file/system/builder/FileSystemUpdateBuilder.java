/*
 * Replaces the content of an existing file with bytes given as a String or an array, optionally
 * Base64-decoding them first. async writes on the common fork-join pool and sync waits for it. A
 * missing file gives NOT_EXISTS and is not created.
 */
package com.norbebex.file.system.builder;

import com.norbebex.file.system.FileSystemOperationResult;
import com.norbebex.file.system.model.FileObjectEncoding;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemUpdateBuilder {

	private static final Logger logger = LoggerFactory.getLogger(FileSystemUpdateBuilder.class);

	private Path path;
	private String charset = "UTF-8";
	private byte[] content;
	private FileObjectEncoding fileObjectEncoding = FileObjectEncoding.RAW;

	private FileSystemUpdateBuilder() {
	}

	public FileSystemUpdateBuilder withCharset(String charset) {
		this.charset = charset;
		return this;
	}

	/**
	 * The String is encoded with the charset set at this moment, so withCharset must come before
	 * withContent to take effect. An unknown charset name throws a RuntimeException here.
	 */
	public FileSystemUpdateBuilder withContent(String content) {
		try {
			this.content = content.getBytes(charset);
			return this;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public FileSystemUpdateBuilder withContent(byte[] bytes) {
		this.content = bytes;
		return this;
	}

	public FileSystemUpdateBuilder withDestination(File destination) {
		this.path = destination.toPath();
		return this;
	}

	public FileSystemUpdateBuilder withDestination(String destination) {
		return withDestination(Paths.get(destination));
	}

	public FileSystemUpdateBuilder withDestination(Path destination) {
		this.path = destination;
		return this;
	}

	/**
	 * With BASE64 the stored content is read as Base64 text and decoded just before writing.
	 */
	public FileSystemUpdateBuilder withDecode(FileObjectEncoding fileObjectEncoding) {
		this.fileObjectEncoding = fileObjectEncoding;
		return this;
	}

	public FileSystemOperationResult sync() {
		return async().join();
	}

	public CompletableFuture<FileSystemOperationResult> async() {
		return CompletableFuture.supplyAsync(() -> {
			try {
				if (!Files.exists(path)) {
					return FileSystemOperationResult.NOT_EXISTS;
				}
				// WRITE with TRUNCATE_EXISTING overwrites from the start and drops old bytes
				// beyond the new length, so a 10-byte file written with 4 bytes ends up 4 bytes
				// long.
				Files.write(path, decode(content), StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
				return FileSystemOperationResult.SUCCESS;
			} catch (IOException exception) {
				logger.error("Could not update file", exception);
				return FileSystemOperationResult.FAILED;
			}
		});
	}

	public byte[] decode(byte[] content) {
		if (fileObjectEncoding.equals(FileObjectEncoding.BASE64)) {
			Base64.Decoder decoder = Base64.getDecoder();
			// Malformed Base64 makes decode throw IllegalArgumentException. The IOException catch
			// does not handle it, so the future completes exceptionally and sync throws a
			// CompletionException.
			return decoder.decode(content);
		}
		return content;
	}

	public static FileSystemUpdateBuilder newBuilder() {
		return new FileSystemUpdateBuilder();
	}
}
