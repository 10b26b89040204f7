/*
 * Keeps at most one annotation per task id in one static map shared by the whole program. Setting
 * an id again replaces its earlier annotation, and looking up an unknown id gives null.
 */
package com.brabeza.spv.data.shadowData;

import java.util.HashMap;
import java.util.Map;

/** The user's annotations, by the unique id of the task they belong to. */
public class AnnotationsUtils {
    /**
     * Static, so it starts empty and lives for the whole run.
     */
    private static final Map<Integer, Annotation> annotations = new HashMap<Integer, Annotation>();

    public static Annotation findAnnotation(Integer taskId) {
        return annotations.get(taskId);
    }

    public static void setAnnotation(Integer taskId, Annotation annotation) {
        annotations.put(taskId, annotation);
    }

    public static void removeAnnotation(Integer taskId) {
        annotations.remove(taskId);
    }
}
