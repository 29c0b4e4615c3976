/*
 * Names the device's two outputs, Q1 and Q2, matching the paired fields in the other models.
 */
package pl.droidsonroids.rabbit.model;

public enum RabbitOutputType {
    Q1,
    Q2,
}
