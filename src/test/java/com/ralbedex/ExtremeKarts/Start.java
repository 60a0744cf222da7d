/*
 * Runs each call in the calls property, such as initGame; saveScore best 30000, as a static
 * AppActivity method by reflection. After each call it idles the main looper and prints every
 * activity the app started.
 */
package com.ralbedex.ExtremeKarts;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: launches AppActivity, then plays the native game, calling the static methods in -Dcalls. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // An unset property gives one empty call; its empty name matches no method, so only the
        // idle and the printout run.
        for (String call : System.getProperty("calls", "").trim().split("\\s*;\\s*")) {
            System.out.println("> " + call);
            String[] words = call.split(" +");
            for (Method method : AppActivity.class.getMethods()) {
                // Every public method, inherited ones included, whose name and parameter count
                // match is invoked on a null receiver, so only static ones can be driven.
                if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] arguments = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        String word = words[i + 1];
                        // Only int and long are parsed, and any other type gets the word itself.
                        // For (String, long), best 30000 gives "best" and 30000L; a non-number
                        // throws NumberFormatException.
                        arguments[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == long.class ? (Object) Long.valueOf(word) : word;
                    }
                    method.invoke(null, arguments);
                }
            }
            shadowOf(getMainLooper()).idle();
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + describe(started));
            }
        }
    }

    /**
     * Appends each extra as key=value, describing an extra that is itself an Intent, such as a
     * chooser's wrapped ACTION_SEND, recursively in brackets.
     */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.toString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                text.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
            }
        }
        return text.toString();
    }
}
