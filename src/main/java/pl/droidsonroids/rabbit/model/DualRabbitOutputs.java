/*
 * ActiveAndroid model stored in the dual_rabbit_outputs table, holding two RabbitOutput records as
 * columns; it is also Serializable.
 */
package pl.droidsonroids.rabbit.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "dual_rabbit_outputs")
public class DualRabbitOutputs extends Model implements Serializable {
    @Column
    private RabbitOutput mQ1;
    @Column
    private RabbitOutput mQ2;

    /**
     * Creates both outputs up front, so getQ1 and getQ2 never return null until a setter stores
     * null.
     */
    public DualRabbitOutputs() {
        mQ1 = new RabbitOutput();
        mQ2 = new RabbitOutput();
    }

    public RabbitOutput getQ1() {
        return mQ1;
    }

    public void setQ1(RabbitOutput q1) {
        mQ1 = q1;
    }

    public RabbitOutput getQ2() {
        return mQ2;
    }

    public void setQ2(RabbitOutput q2) {
        mQ2 = q2;
    }

}
