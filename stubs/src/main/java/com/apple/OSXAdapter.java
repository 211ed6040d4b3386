/* Stand-in for Apple's OSXAdapter sample class: routes the system's Quit command to a method of the
 * program's own (the method decides whether to exit; the system quit itself is cancelled). */
package com.apple;

import java.awt.Desktop;
import java.lang.reflect.Method;

public class OSXAdapter {
    public static void setQuitHandler(Object target, Method handler) {
        Desktop.getDesktop().setQuitHandler((event, response) -> {
            try {
                handler.invoke(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
            response.cancelQuit();
        });
    }
}
