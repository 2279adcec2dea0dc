/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.example.map;

public class TypeErrorException extends Exception {

    public TypeErrorException(String message) {
        super(message);
    }
}
