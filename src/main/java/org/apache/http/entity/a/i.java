package org.apache.http.entity.a;

/**
 * One header field; toString gives its line without the line break, e.g. "Content-Type: image/jpeg".
 */
public class i {
	private final String name;
	private final String value;

	public i(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name + ": " + value;
	}
}
