/*
 * Runs each operation once against folders under args[0]. It creates "first", writes hello.txt
 * into it, reads that file back, lists the folder, copies it to "second" and then deletes "first".
 * It then writes and reads other.txt inside the copy, using the same-package builder, which chains
 * steps through execute().end().
 */
package com.norbebex.file.system;

import com.norbebex.file.system.model.FileObject;

import java.io.File;

public class Example {

	public static void main(String[] args) {
		// args[0] must be given, or this line throws ArrayIndexOutOfBoundsException.
		File folder = new File(args[0], "first");
		File file = new File(folder, "hello.txt");
		File copy = new File(args[0], "second");

		// The full name is needed because the simple name FileSystemBuilder here refers to the
		// same-package class used further down.
		com.norbebex.file.system.builder.FileSystemBuilder builder = com.norbebex.file.system.builder.FileSystemBuilder
				.newBuilder();
		System.out.println("create: " + builder.create().withDestination(folder).sync());
		System.out.println("write: " + builder.write().withDestination(file).withContent("Hello, world").sync());
		System.out.println("read: " + builder.read().withDestination(file).sync().getFileObject().getContent());
		for (FileObject fileObject : builder.iterate().withDestination(folder).sync().getFileObjects()) {
			System.out.println("iterate: " + fileObject.getPath() + " " + fileObject.getContent());
		}
		System.out.println("copy: " + builder.copy().withSource(folder).withDestination(copy).execute());
		// The delete comes after the copy, so "second" still holds hello.txt and can take
		// other.txt.
		System.out.println("delete: " + builder.delete().withDestination(folder).sync());

		File other = new File(copy, "other.txt");
		// The read's execute returns the file's text, so the chain ends in a String.
		String content = FileSystemBuilder.newBuilder().write().withDestination(other).withContent("Hello from commons-io")
				.execute().end().read().withDestination(other).execute();
		System.out.println("commons-io read: " + content);
	}
}
