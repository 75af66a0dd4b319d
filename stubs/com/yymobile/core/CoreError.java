// Stands in for the host app's error of a core request.
package com.yymobile.core;

public class CoreError {
    public enum Domain {
        Channel
    }

    public final Domain domain;
    public final int code;
    public final String message;

    public CoreError(Domain domain, int code) {
        this(domain, code, null);
    }

    public CoreError(Domain domain, int code, String message) {
        this.domain = domain;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "CoreError{domain=" + domain + ", code=" + code + ", message='" + message + "'}";
    }
}
