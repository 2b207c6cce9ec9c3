package com.belnetia.pov;

/**
 * A fan-side operation that cannot go on, such as a file type the fan cannot play.
 */
public class PovException extends Exception {

    public PovException(String message) {
        super(message);
    }
}
