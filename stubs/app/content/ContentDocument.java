// Stand-in for a fetched content document: a template whose {name} places take the request's values.
package app.content;

import app.contentinput.ContentRequest;

import java.util.Map;

public final class ContentDocument {
    public final String template;

    public ContentDocument(String template) {
        this.template = template;
    }

    public Object render(ContentRequest request, ContentOptions options) {
        String text = template;
        for (Map.Entry<String, String> entry : request.values.entrySet()) {
            text = text.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return text;
    }
}
