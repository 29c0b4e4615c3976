/*
 * Throwable emitted when the connectivity check fails with an I/O error.
 */
package pl.droidsonroids.rabbit.exceptions;

public class NoInternetException extends Throwable {
}
