/*
 * Event pairing a RabbitOutput with its RabbitOutputType, so subscribers get the output and its
 * kind in one message. Both are fixed at construction, and neither is checked for null.
 */
package pl.droidsonroids.rabbit.bus.events;

import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.model.RabbitOutput;
import pl.droidsonroids.rabbit.model.RabbitOutputType;

public class OutputEvent extends EventRelay.Event {

    private final RabbitOutput output;
    private final RabbitOutputType outputType;

    public OutputEvent(RabbitOutput output, RabbitOutputType outputType) {
        this.output = output;
        this.outputType = outputType;
    }

    public RabbitOutput getOutput() {
        return output;
    }

    public RabbitOutputType getOutputType() {
        return outputType;
    }
}
