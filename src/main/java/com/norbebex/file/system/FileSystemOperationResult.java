/*
 * Outcome codes returned, directly or wrapped, by the file-system builders.
 */
package com.norbebex.file.system;

public enum FileSystemOperationResult {

	SUCCESS, FAILED, NOT_EXISTS, ALREADY_EXISTS
}
