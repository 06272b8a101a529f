package org.apache.http.entity.mime;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.util.Args;

/**
 * Builds this part's header fields in the constructor, in order: Content-Disposition, then
 * Content-Type, then Content-Transfer-Encoding.
 */
public class FormBodyPart {
	private final String name;
	private final ContentBody body;
	private final Header header;
	
	public FormBodyPart(String name, ContentBody body){
		        super();
	        Args.notNull(name, "Name");
	        Args.notNull(body, "Body");
	        this.name = name;
	        this.body = body;
	        this.header = new Header();
	        // Name and body are checked and stored first, because the header builders read getName() and
	        // the body.
	        generateContentDisp(body);
	        generateContentType(body);
	        generateTransferEncoding(body);
	}
	
	protected void generateContentDisp(final ContentBody body){
		final StringBuilder buffer = new StringBuilder();
		buffer.append("form-data; name=\"");
		buffer.append(getName());
		buffer.append("\"");
		// The filename parameter is added only when body.getFilename() is non-null; otherwise the
		// disposition carries just the name.
		if(body.getFilename() != null){
			buffer.append("; filename=\"");
			buffer.append(body.getFilename());
			buffer.append("\"");
		}
		addField("Content-Disposition", buffer.toString());
	}
	
	public String getName() {
        return this.name;
    }

	public ContentBody getBody(){
		return this.body;
	}

	protected void generateContentType(final ContentBody body){
		final ContentType contentType;
		
		if ((body instanceof AbstractContentBody)){
			contentType = ((AbstractContentBody)body).getContentType();
		} else {
			contentType = null;
		}
		
		// A body that carries its own ContentType uses it as is; any other body gets a value built
		// from getMimeType(), with "; charset=" added only when getCharset() is non-null.
		if (contentType != null) {
            addField("Content-Type", contentType.toString());
        } else {
            final StringBuilder buffer = new StringBuilder();
            buffer.append(body.getMimeType());
            if (body.getCharset() != null) {
                buffer.append("; charset=");
                buffer.append(body.getCharset());
            }
            addField("Content-Type", buffer.toString());
        }
	}
	
	public Header getHeader(){
		return this.header;
	}

	protected void generateTransferEncoding(final ContentBody body){
		addField("Content-Transfer-Encoding", body.getTransferEncoding());
	}
	
	public void addField(String name, String value){
		Args.notNull(name, "Field name");
        this.header.addField(new MinimalField(name, value));
	}
}
