// Part of the backend stand-in (see Backend): one request, its parameters flattened to strings.
package backend;

import java.util.Map;

public final class Request {

    public final String method;
    public final String endpoint;
    public final String host;
    public final Map<String, String> params;

    Request(String method, String uriHost, String endpoint, Map<String, String> params, String hostHeader) {
        this.method = method;
        this.endpoint = endpoint;
        this.params = params;
        this.host = hostHeader != null ? hostHeader : uriHost;
    }

    /** The parameter, or "" when it is absent. */
    public String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }
}
