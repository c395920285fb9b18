// Stand-in for jsonkg's ErrorKG: why a request failed.
package com.kutugondrong.jsonkg.model.error;

public class ErrorKG extends Exception {
    public ErrorKG(String message) {
        super(message);
    }
}
