// Stand-in for the Smaato SOMA SDK's CrashReportTemplate: runs process() and swallows its exception.
package com.smaato.soma;

public abstract class CrashReportTemplate<T> {
    public abstract T process() throws Exception;

    public T execute() {
        try {
            return process();
        } catch (Exception e) {
            return null;
        }
    }
}
