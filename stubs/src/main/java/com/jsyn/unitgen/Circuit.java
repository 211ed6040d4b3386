/* Plain stand-in for the engine's Circuit (new API): a unit made of other units, which publishes
 * some of their ports as its own. Starting or stopping it starts or stops them all. */
package com.jsyn.unitgen;

import java.util.ArrayList;
import java.util.List;

public class Circuit extends UnitGenerator {
    private final List<UnitGenerator> units = new ArrayList<>();

    public void add(UnitGenerator unit) {
        units.add(unit);
    }

    public void start() {
        super.start();
        for (UnitGenerator unit : units) {
            unit.start();
        }
    }

    public void stop() {
        super.stop();
        for (UnitGenerator unit : units) {
            unit.stop();
        }
    }
}
