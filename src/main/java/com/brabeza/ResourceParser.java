/*
 * Turns a group name into one resource criterion per named resource of that group, read from the
 * document's resource list.
 */
package com.brabeza;

import java.util.LinkedList;

/** Tasks assigned to any resource of a resource group. */
public class ResourceParser {
    public static LinkedList<FilterCriterion> parse(String group, Filter document) {
        LinkedList<FilterCriterion> criteria = new LinkedList<FilterCriterion>();
        for (RecordValue resource : document.getResources()) {
            // group must not be null; resources without a name are skipped, and a group with no
            // named resources gives an empty list.
            if (group.equals(resource.group) && resource.getName() != null) {
                criteria.add(new FilterCriterion(6, Comparison.INCLUDES, resource.getName(), null, false));
            }
        }
        return criteria;
    }
}
