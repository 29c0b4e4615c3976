/*
 * Modes a RabbitInterval can take. IGNORED is the default for new intervals.
 */
package pl.droidsonroids.rabbit.model;

import java.io.Serializable;

public enum RabbitIntervalType implements Serializable {
    ASTRONOMIC,
    FORCE_ON,
    FORCE_OFF,
    IGNORED,
}
