package org.apache.http.entity.a;

import org.apache.http.entity.ContentType;
import org.apache.http.util.Args;

/**
 * Builds this part's header fields in the constructor, in order: Content-Disposition, then
 * Content-Type, then Content-Transfer-Encoding.
 */
public class b {
	private final String a_4;
	private final org.apache.http.entity.a.a.c c;
	private final c b;
	
	public b(String name, org.apache.http.entity.a.a.c body){
		        super();
	        Args.notNull((Object)name, "Name");
	        Args.notNull(body, "Body");
	        this.a_4 = name;
	        this.c = body;
	        this.b = new c();
	        // Name and body are checked and stored first, because the header builders read a() and
	        // the body.
	        a(body);
	        b(body);
	        c(body);
	}
	
	protected void a(final org.apache.http.entity.a.a.c body){
		final StringBuilder buffer;
		
		buffer = new StringBuilder();
		buffer.append("form-data; name=\"");
		buffer.append(a());
		buffer.append("\"");
		// The filename parameter is added only when body.d() is non-null; otherwise the
		// disposition carries just the name.
		if(body.d() != null){
			buffer.append("; filename=\"");
			buffer.append(body.d());
			buffer.append("\"");
		}
		a("Content-Disposition", buffer.toString());
	}
	
	public String a() {
        return this.a_4;
    }

	public org.apache.http.entity.a.a.c b(){
		return this.c;
	}

	protected void b(final org.apache.http.entity.a.a.c body){
		final ContentType contentType;
		
		if ((body instanceof org.apache.http.entity.a.a.a)){
			contentType = ((org.apache.http.entity.a.a.a)body).a();
		} else {
			contentType = null;
		}
		
		// A body that carries its own ContentType uses it as is; any other body gets a value built
		// from b(), with "; charset=" added only when c() is non-null.
		if (contentType != null) {
            a("Content-Type", contentType.toString());
        } else {
            final StringBuilder buffer = new StringBuilder();
            buffer.append(body.b());
            if (body.c() != null) {
                buffer.append("; charset=");
                buffer.append(body.c());
            }
            a("Content-Type", buffer.toString());
        }
	}
	
	public c c(){
		return this.b;
	}

	protected void c(final org.apache.http.entity.a.a.c body){
		a("Content-Transfer-Encoding", body.e());
	}
	
	public void a(String name, String value){
		Args.notNull((Object)name, "Field name");
        this.b.a(new i(name, value));
	}
}
