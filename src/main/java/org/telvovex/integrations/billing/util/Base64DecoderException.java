package org.telvovex.integrations.billing.util;

/**
 * Exception thrown when Base64 input can't be decoded.
 */
public class Base64DecoderException extends Exception {
    /**
     * Checked exception, so callers must catch or declare it.
     */
    public Base64DecoderException() {
        super();
    }

    public Base64DecoderException(String s) {
        super(s);
    }

}
