/* Plain stand-in for the engine's UnitPort (new API): a named port of one or more parts. */
package com.jsyn.ports;

import com.jsyn.unitgen.UnitGenerator;

public class UnitPort {
    private String name;
    private final int numParts;
    private UnitGenerator unitGenerator;

    public UnitPort(int numParts, String name) {
        this.numParts = numParts;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Called by the unit or circuit that publishes the port. */
    public void setName(String name) {
        this.name = name;
    }

    public int getNumParts() {
        return numParts;
    }

    public UnitGenerator getUnitGenerator() {
        return unitGenerator;
    }

    /** Called by the unit that owns the port. */
    public void setUnitGenerator(UnitGenerator unitGenerator) {
        this.unitGenerator = unitGenerator;
    }
}
