package org.apache.http.entity.a.a;

import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;

/**
 * Holds a non-null ContentType that is fixed at construction.
 */
public abstract class a implements c {
	private final ContentType a_4;
	
	public a(ContentType contentType){
		super();
		org.apache.http.util.Args.notNull(contentType, "Content type");
		this.a_4 = contentType;
	}

	public ContentType a(){
		return this.a_4;
	}
	
	@Override
	public String b() {
        return a_4.getMimeType();
    }
	
    @Override
	public String c() {
        final Charset charset = this.a_4.getCharset();
        // Null when the content type has no charset, so no charset parameter is written.
        return charset != null ? charset.name() : null;
    }
	
}
