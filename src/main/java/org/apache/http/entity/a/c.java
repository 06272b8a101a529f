package org.apache.http.entity.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A part's header: its fields in the order they were added.
 */
public class c implements Iterable<i> {
	private final List<i> fields = new ArrayList<i>();

	public void a(i field) {
		fields.add(field);
	}

	@Override
	public Iterator<i> iterator() {
		return fields.iterator();
	}
}
