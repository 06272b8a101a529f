package org.apache.http.entity.a.a;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The content of one multipart part.
 */
public interface c {
	/** The MIME type. */
	String b();

	/** The charset's name, or null for none. */
	String c();

	/** The file name, or null when the part is no file. */
	String d();

	/** The transfer encoding. */
	String e();

	/** Writes the content. */
	void a(OutputStream out) throws IOException;
}
