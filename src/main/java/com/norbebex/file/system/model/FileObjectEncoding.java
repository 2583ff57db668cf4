/*
 * Names the two ways file content can be stored, each with a lowercase label.
 */
package com.norbebex.file.system.model;

public enum FileObjectEncoding {

	BASE64("base64"), RAW("raw");

	private String encoding;

	private FileObjectEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getEncoding() {
		return encoding;
	}

}
