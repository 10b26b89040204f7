/*
 * Wraps one MPXJ task as a row of the task table and turns its fields into display values.
 * getValue first builds the columns that need more than one field or need the owning document
 * (resource names, predecessor links, status, work in hours, successor ids, task type). It then
 * reads the remaining columns through ColumnTypes and converts each by kind. The owning Filter is
 * shared by every row: it resolves other tasks by unique id, lists the resources, and is the
 * settings object of work amounts.
 */
package com.brabeza;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.mpxj.Duration;
import org.mpxj.Relation;
import org.mpxj.Resource;
import org.mpxj.ResourceAssignment;
import org.mpxj.Task;
import org.mpxj.TimeUnit;

/**
 * One row of the document: a task of the schedule. {@link #getValue(int)} gives its 230 columns;
 * {@link ColumnTypes} says which task field each column is read from.
 */
public class Account implements Entity, RowValue {
    /**
     * The owning document, used to look up other rows by unique id, to list resources, and as the
     * settings of work amounts.
     */
    private final Filter document;
    private final Task task;

    Account(Filter document, Task task) {
        this.document = document;
        this.task = task;
    }

    /** The task's unique id: the key of the row (column 181). */
    public Integer getId() {
        return task.getUniqueID();
    }

    public String getName() {
        return task.getName();
    }

    /**
     * The value of a column: 0 ID, 1 name, 2/3/4 start/finish/duration, 5 % complete, 6 resource names,
     * 8 outline level, 9 predecessors, 10 key, 180 status, 181 unique id, 183 work, 188 successor ids,
     * 226 task type, the others as ColumnTypes reads them; null where a column has no field.
     */
    public Object getValue(int col) {
        // Columns whose value comes from more than one task field, or needs the document, are
        // built here; every other column falls through to the ColumnTypes lookup below.
        switch (col) {
            case 6:
                // Resource names are joined in assignment order, for example "Ann, Bob"; a task
                // with no named resource gives an empty string, not null.
                StringBuilder names = new StringBuilder();
                for (ResourceAssignment assignment : task.getResourceAssignments()) {
                    Resource resource = assignment.getResource();
                    if (resource != null && resource.getName() != null) {
                        // The separator goes in only before the second and later names, so there
                        // is no leading comma.
                        names.append(names.length() > 0 ? ", " : "").append(resource.getName());
                    }
                }
                return names.toString();
            case 9:
                List<ChildLink> links = new ArrayList<ChildLink>();
                for (Relation relation : task.getPredecessors()) {
                    // A predecessor that has no entry in this document is left out of the list
                    // rather than added as a null link.
                    Account entry = document.getEntry(relation.getPredecessorTask().getUniqueID());
                    if (entry != null) {
                        links.add(new ChildLink(entry));
                    }
                }
                return new ChildList(links);
            case 10:
                return String.valueOf(getId());
            case 180:
                Number done = task.getPercentageComplete();
                // A missing percent complete counts as 0, so such a task is NOT_STARTED.
                double percent = done == null ? 0 : done.doubleValue();
                // For example 100 gives COMPLETED, 0.5 gives STARTED and 0 gives NOT_STARTED.
                return percent >= 100 ? ActivityStatus.COMPLETED
                        : percent > 0 ? ActivityStatus.STARTED : ActivityStatus.NOT_STARTED;
            case 183:
                Duration work = task.getWork();
                // Work is converted to hours with the project's own properties (such as its
                // minutes per day), and the Amount keeps the document so it can be shown in the
                // project's work unit.
                return work == null ? null : new Amount(work.convertUnits(TimeUnit.HOURS,
                        task.getParentFile().getProjectProperties()).getDuration(), Unit.HOURS, document);
            case 188:
                return getLinkedIds();
            case 226:
                return task.getMilestone() ? TaskType.MILESTONE : TaskType.TASK;
            default:
                break;
        }
        // ColumnTypes fills every index from 0 to 229, so this lookup is never null inside that
        // range.
        ColumnTypes type = ColumnTypes.get(col);
        // A column without a task field reads as null. Its kind is TEXT, so it ends as null in the
        // default branch.
        Object value = type.field == null ? null : task.get(type.field);
        switch (type.getKind()) {
            case FLAG:
                // A flag column never gives null, because a missing value reads as false.
                return Boolean.TRUE.equals(value);
            case DATE:
                // The task's LocalDateTime carries no zone, so it is placed in the system default
                // zone to become a Date.
                return value == null ? null : Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant());
            case DURATION:
                Duration duration = (Duration) value;
                // The unit is mapped through unit(); for example ELAPSED_DAYS becomes DAYS.
                return duration == null ? null : new Amount(duration.getDuration(), unit(duration.getUnits()));
            case KEY:
            case NUMBER:
                if (value == null) {
                    return col == 5 ? (Object) 0 : null; // a task with no % complete is not started
                }
                // Columns 98 to 117 are NUMBER1 to NUMBER20 and keep their fractions. Every other
                // number is truncated toward zero, so a percent complete of 33.7 shows as 33.
                return col >= 98 && col <= 117 ? (Object) ((Number) value).doubleValue() : (Object) ((Number) value).intValue();
            default:
                // TEXT, LINK and RESOURCES columns become their string form.
                return value == null ? null : value.toString();
        }
    }

    /**
     * Maps an MPXJ time unit to a Unit of the same name once "ELAPSED_" is removed. Any name Unit
     * lacks, or a null unit (its name() throws), falls back to DAYS.
     */
    static Unit unit(TimeUnit unit) {
        try {
            return Unit.valueOf(unit.name().replace("ELAPSED_", ""));
        } catch (RuntimeException e) {
            return Unit.DAYS;
        }
    }

    /** A blank line of the schedule: a row that holds nothing but its ID. */
    public boolean isGroup() {
        return task.getNull();
    }

    public boolean isParent() {
        return !task.getChildTasks().isEmpty();
    }

    public List<Account> getChildren() {
        // A task without children gives null rather than an empty list, so callers must test
        // isParent first or check for null.
        if (!isParent()) {
            return null;
        }
        List<Account> children = new ArrayList<Account>();
        for (Task child : task.getChildTasks()) {
            children.add(document.getEntry(child.getUniqueID()));
        }
        return children;
    }

    /** A row that stands for another project file (a subproject). */
    public boolean isFile() {
        return task.getSubprojectFile() != null;
    }

    public boolean isActive() {
        return task.getActive();
    }

    /** A task of another project shown in this one. */
    public boolean isDimmed() {
        return task.getExternalTask();
    }

    public Object getStyleKey() {
        // A row's style follows its task type, column 226: MILESTONE or TASK.
        return getValue(226);
    }

    public Boolean isMarked() {
        return task.getMarked();
    }

    /** The text of a mark: no file format holds one. */
    public String getMarkText() {
        return "";
    }

    /** The duration as the file wrote it in words, if it did. */
    public String getDurationText() {
        return task.getDurationText();
    }

    /** The start as the file wrote it in words, if it did. */
    public String getStartText() {
        return task.getStartText();
    }

    /** The finish as the file wrote it in words, if it did. */
    public String getFinishText() {
        return task.getFinishText();
    }

    /** The unique ids of the task's successors. */
    public LinkedList<Integer> getLinkedIds() {
        LinkedList<Integer> ids = new LinkedList<Integer>();
        for (Relation relation : task.getSuccessors()) {
            ids.add(relation.getSuccessorTask().getUniqueID());
        }
        return ids;
    }

    /** The resources assigned to the task. */
    public List<RecordValue> getResources() {
        List<RecordValue> list = new ArrayList<RecordValue>();
        for (RecordValue resource : document.getResources()) {
            for (ResourceAssignment assignment : task.getResourceAssignments()) {
                // Resources come in the document's order. A resource is added once per matching
                // assignment, so a resource assigned twice appears twice.
                if (assignment.getResource() != null && resource.getId().equals(assignment.getResource().getUniqueID())) {
                    list.add(resource);
                }
            }
        }
        return list;
    }

    /** The documents the task links to (its hyperlink, its subproject file) and its notes. */
    public ActivityRelations getRelations() {
        List<com.brabeza.Relation> items = new ArrayList<com.brabeza.Relation>();
        // The hyperlink comes first, then the subproject file. Null or blank names are skipped,
        // and each relation carries the task's active flag.
        for (String name : new String[] { task.getHyperlinkAddress(), task.getSubprojectFile() }) {
            if (name != null && !name.isEmpty()) {
                items.add(new com.brabeza.Relation(name, task.getActive()));
            }
        }
        String notes = task.getNotes();
        // Missing notes become an empty string, so getNotes never returns null here.
        return new ActivityRelations(items, notes == null ? "" : notes);
    }
}
