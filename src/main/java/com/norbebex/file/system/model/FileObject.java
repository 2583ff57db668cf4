/*
 * Mutable holder for one file as the read and iterate operations report it: its path, its content
 * as text, the charset name used to decode it, and how that content is encoded. The tests show a
 * plain read filling in "UTF-8" and RAW.
 */
package com.norbebex.file.system.model;

import java.nio.file.Path;

public class FileObject {

	private Path path;
	/**
	 * Holds the file's text as it is when the encoding is RAW, or the Base64 of the file's bytes
	 * when the encoding is BASE64.
	 */
	private String content;
	private String charset;
	private FileObjectEncoding fileObjectEncoding;

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public FileObjectEncoding getFileObjectEncoding() {
		return fileObjectEncoding;
	}

	public void setFileObjectEncoding(FileObjectEncoding fileObjectEncoding) {
		this.fileObjectEncoding = fileObjectEncoding;
	}

}
