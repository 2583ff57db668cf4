/*
 * Result of an operation yielding many file objects: a list plus the operation's status. The
 * status-only constructor leaves the list null, so callers reading a failed result should check
 * for null before iterating; the no-argument constructor and setters let both fields be filled
 * afterwards.
 */
package com.norbebex.file.system.model;

import com.norbebex.file.system.FileSystemOperationResult;

import java.util.List;

public class FileSystemIterateResult {

	private List<FileObject> fileObjects;
	private FileSystemOperationResult fileSystemOperationResult;

	public FileSystemIterateResult() {

	}

	public FileSystemIterateResult(FileSystemOperationResult fileSystemOperationResult) {
		this.fileSystemOperationResult = fileSystemOperationResult;
	}

	public FileSystemIterateResult(List<FileObject> fileObjects, FileSystemOperationResult fileSystemOperationResult) {
		this.fileSystemOperationResult = fileSystemOperationResult;
		this.fileObjects = fileObjects;
	}

	public FileSystemOperationResult getFileSystemOperationResult() {
		return fileSystemOperationResult;
	}

	public void setFileSystemOperationResult(FileSystemOperationResult fileSystemOperationResult) {
		this.fileSystemOperationResult = fileSystemOperationResult;
	}

	public List<FileObject> getFileObjects() {
		return fileObjects;
	}

	public void setFileObjects(List<FileObject> fileObjects) {
		this.fileObjects = fileObjects;
	}

}
