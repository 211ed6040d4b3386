/* Plain stand-in for the engine's UnitDataQueuePort (new API): records the runs of data queued on
 * it. queueOn queues the frames up to the end of the sustain loop (all frames when there is none),
 * queueOff the frames after it; an immediate command replaces what is queued. */
package com.jsyn.ports;

import com.jsyn.data.SequentialData;
import com.softsynth.shared.time.TimeStamp;

import java.util.ArrayList;
import java.util.List;

public class UnitDataQueuePort extends UnitPort {
    private final List<QueueDataCommand> queue = new ArrayList<>();

    public UnitDataQueuePort(String name) {
        super(1, name);
    }

    public List<QueueDataCommand> getQueue() {
        return queue;
    }

    public QueueDataCommand createQueueDataCommand(SequentialData data) {
        return new QueueDataCommand(data, 0, data.getNumFrames());
    }

    public void queueCommand(QueueDataCommand command) {
        if (command.isImmediate()) {
            queue.clear();
        }
        if (command.getNumFrames() > 0) {
            queue.add(command);
        }
    }

    public void queueOn(SequentialData data) {
        int end = data.getSustainEnd() < 0 ? data.getNumFrames() : data.getSustainEnd() + 1;
        queueCommand(new QueueDataCommand(data, 0, end));
    }

    public void queueOn(SequentialData data, TimeStamp timeStamp) {
        queueOn(data);
    }

    public void queueOff(SequentialData data) {
        queueOff(data, false, null);
    }

    public void queueOff(SequentialData data, boolean immediate, TimeStamp timeStamp) {
        int start = data.getSustainEnd() < 0 ? data.getNumFrames() : data.getSustainEnd() + 1;
        QueueDataCommand command = new QueueDataCommand(data, start, data.getNumFrames() - start);
        command.setImmediate(immediate);
        queueCommand(command);
    }
}
