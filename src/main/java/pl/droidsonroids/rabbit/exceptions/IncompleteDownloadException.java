/*
 * Throwable emitted when a download's received byte count differs from its announced length.
 */
package pl.droidsonroids.rabbit.exceptions;

public class IncompleteDownloadException extends Throwable {
}
