package org.apache.http.entity.a.a;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ContentType;

/**
 * A part's content held as bytes, sent as a named file in binary.
 */
public class b extends a {
	private final byte[] data;
	private final String fileName;

	public b(byte[] data, ContentType contentType, String fileName) {
		super(contentType);
		this.data = data;
		this.fileName = fileName;
	}

	@Override
	public String d() {
		return fileName;
	}

	@Override
	public String e() {
		return "binary";
	}

	@Override
	public void a(OutputStream out) throws IOException {
		out.write(data);
	}
}
