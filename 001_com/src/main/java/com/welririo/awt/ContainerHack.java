package com.welririo.awt;

import java.awt.Component;
import java.awt.Container;

public class ContainerHack {

    /**
     * Follows getParent until it returns null; a container with no parent is returned unchanged.
     */
    public static Container getTopContainer(Container cont) {
        Container currentContainer = cont;
        while (true) {
            Component parent = currentContainer.getParent();
            if (parent == null) {
                break;
            }

            if (parent instanceof Container) {
                currentContainer = (Container) parent;
            } else {
                break;
            }
        }
        return currentContainer;
    }

    /*
     * This syncs up the container, to reflect changes in layout.
     */
    public static void syncContainer(Container container) {
        // invalidate also marks the ancestors, so validating from the top lays out this container
        // again.
        container.invalidate();
        Container top = getTopContainer(container); // top of hierarchy
        // Lay out the whole hierarchy so the changed panel resizes to fit its contents.
        top.validate();
        top.repaint();
    }
}
