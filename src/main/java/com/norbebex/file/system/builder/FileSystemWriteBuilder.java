/*
 * Collects a destination path, content bytes and an encoding mode through chained setters, then
 * writes the file once on a background task. Content given as a String is turned into bytes with
 * the charset in effect at that call, so withCharset must come before withContent(String). async
 * checks for an existing file, decodes BASE64 content and creates the file, mapping the outcome to
 * a FileSystemOperationResult; sync waits for that same task.
 */
package com.norbebex.file.system.builder;

import com.norbebex.file.system.FileSystemOperationResult;
import com.norbebex.file.system.model.FileObjectEncoding;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemWriteBuilder {

	private static final Logger logger = LoggerFactory.getLogger(FileSystemWriteBuilder.class);

	private Path path;
	/**
	 * Only read by withContent(String); changing it afterwards does not re-encode content already
	 * stored.
	 */
	private String charset = "UTF-8";
	private FileObjectEncoding fileObjectEncoding = FileObjectEncoding.RAW;
	private byte[] content;

	private FileSystemWriteBuilder() {
	}

	public FileSystemWriteBuilder withCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public FileSystemWriteBuilder withContent(InputStream inputStream) {
		this.content = toByteArray(inputStream);
		return this;
	}

	public FileSystemWriteBuilder withContent(String content) {
		try {
			this.content = content.getBytes(charset);
			return this;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

	}

	public FileSystemWriteBuilder withContent(byte[] bytes) {
		this.content = bytes;
		return this;
	}

	/**
	 * Drains the stream into memory in 10240-byte chunks until read returns -1; e.g. a 25000-byte
	 * stream takes at least three reads (10240, 10240, 4520). The stream is not closed here, so
	 * the caller still owns it.
	 */
	private byte[] toByteArray(InputStream inputStream) {
		try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
			int nByteRead = 0;
			byte[] buffer = new byte[10240];
			while ((nByteRead = inputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, nByteRead);
			}
			byteArrayOutputStream.flush();
			return byteArrayOutputStream.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public FileSystemWriteBuilder withDecode(FileObjectEncoding fileObjectEncoding) {
		this.fileObjectEncoding = fileObjectEncoding;
		return this;
	}

	public FileSystemWriteBuilder withDestination(File destination) {
		this.path = destination.toPath();
		return this;
	}

	public FileSystemWriteBuilder withDestination(String destination) {
		return withDestination(Paths.get(destination));
	}

	public FileSystemWriteBuilder withDestination(Path destination) {
		this.path = destination;
		return this;
	}

	public FileSystemOperationResult sync() {
		// Blocks the caller until the background write finishes; join throws an unchecked
		// CompletionException if the task ended with an unchecked exception.
		return async().join();
	}

	public CompletableFuture<FileSystemOperationResult> async() {
		return CompletableFuture.supplyAsync(() -> {
			try {
				// An existing file is reported rather than overwritten; CREATE_NEW also makes the
				// write fail if the file appears between this check and the write, which ends in
				// the FAILED branch.
				if (Files.exists(path)) {
					return FileSystemOperationResult.ALREADY_EXISTS;
				} else {
					Files.write(this.path, decode(this.content), StandardOpenOption.CREATE_NEW);
					return FileSystemOperationResult.SUCCESS;
				}
			} catch (IOException exception) {
				logger.error("Could not write file", exception);
				return FileSystemOperationResult.FAILED;
			}
		});
	}

	public byte[] decode(byte[] content) {
		// BASE64 treats the stored bytes as Base64 text, so every four characters yield up to
		// three bytes; any other mode returns the same array.
		if (fileObjectEncoding.equals(FileObjectEncoding.BASE64)) {
			Base64.Decoder decoder = Base64.getDecoder();
			return decoder.decode(content);
		} else {
			return content;
		}
	}

	public static FileSystemWriteBuilder newBuilder() {
		return new FileSystemWriteBuilder();
	}

	public FileObjectEncoding getFileObjectEncoding() {
		return fileObjectEncoding;
	}

	public void setFileObjectEncoding(FileObjectEncoding fileObjectEncoding) {
		this.fileObjectEncoding = fileObjectEncoding;
	}
}
