/*
 * Result of reading one file object, pairing it with the operation status. The status-only
 * constructor leaves the file object null, as does the no-argument one until setFileObject is
 * called, so a null here means nothing was set rather than an empty file.
 */
package com.norbebex.file.system.model;

import com.norbebex.file.system.FileSystemOperationResult;

public class FileSystemReadResult {

	private FileObject fileObject;
	private FileSystemOperationResult fileSystemOperationResult;

	public FileSystemReadResult() {
	}

	public FileSystemReadResult(FileSystemOperationResult fileSystemOperationResult) {
		this.fileSystemOperationResult = fileSystemOperationResult;
	}

	public FileSystemReadResult(FileObject fileObject, FileSystemOperationResult fileSystemOperationResult) {
		this.fileSystemOperationResult = fileSystemOperationResult;
		this.fileObject = fileObject;
	}

	public FileSystemOperationResult getFileSystemOperationResult() {
		return fileSystemOperationResult;
	}

	public void setFileSystemOperationResult(FileSystemOperationResult fileSystemOperationResult) {
		this.fileSystemOperationResult = fileSystemOperationResult;
	}

	public FileObject getFileObject() {
		return fileObject;
	}

	public void setFileObject(FileObject fileObject) {
		this.fileObject = fileObject;
	}

}
