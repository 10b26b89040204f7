/*
 * Builds a four-task schedule with MPXJ once, writes it as MSPDI XML to a temporary folder and
 * opens it with Filter, and every test reads that one shared document. Design spans days -10 to 2
 * and holds Draft, from -10 to -1, done, for Ann, and Review, from 0 to 2, half done, for Ann and
 * Bob, after Draft. Launch is a milestone 400 days on, for Cy. Days count from today at 08:00 and
 * finishes fall at 17:00, so each expected list follows from these spans.
 */
package com.brabeza;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mpxj.Duration;
import org.mpxj.ProjectFile;
import org.mpxj.Resource;
import org.mpxj.Task;
import org.mpxj.TimeUnit;
import org.mpxj.mspdi.MSPDIWriter;

/** A small schedule made here, written as Microsoft Project XML, opened and filtered as the viewer does. */
class ProjectDocumentTest {
    /**
     * The day-month-year order given to SearchEngine.search; the date test types day.month.year
     * with DMY.
     */
    enum Order { DMY, MDY, YMD }

    /**
     * Computed once when the class loads, so day(n) matches the task times exactly.
     */
    static final LocalDateTime BASE = LocalDate.now().atTime(8, 0);
    @TempDir
    static Path dir;
    static Filter doc;

    /**
     * Runs once before all tests; after it the tests only read doc, apart from the search history
     * and the copy that saveAs writes.
     */
    @BeforeAll
    static void open() throws Exception {
        ProjectFile file = new ProjectFile();
        file.addDefaultBaseCalendar();
        Resource ann = resource(file, "Ann", "Team"), bob = resource(file, "Bob", "Team"), cy = resource(file, "Cy", "Ops");
        Task design = task(file, "Design", 1, -10, 2);
        Task draft = task(file, "Draft", 2, -10, -1);
        // Set explicitly so that column 4 can be checked as 7 days.
        draft.setDuration(Duration.getInstance(7, TimeUnit.DAYS));
        draft.setNotes("sketch the layout");
        draft.setPercentageComplete(100);
        draft.addResourceAssignment(ann);
        Task review = task(file, "Review", 2, 0, 2);
        review.setPercentageComplete(50);
        review.addResourceAssignment(ann);
        review.addResourceAssignment(bob);
        // Makes Draft the predecessor of Review, which column 9 and getLinkedIds then report.
        review.addPredecessor(new org.mpxj.Relation.Builder().predecessorTask(draft));
        Task launch = task(file, "Launch", 1, 400, 400);
        launch.setMilestone(true);
        launch.addResourceAssignment(cy);
        // Design becomes the parent of Draft and Review, matching their outline levels 1 and 2.
        design.addChildTask(draft);
        design.addChildTask(review);
        String path = dir.resolve("plan.xml").toString();
        new MSPDIWriter().write(file, path);
        doc = new Filter(path);
    }

    static Resource resource(ProjectFile file, String name, String group) {
        Resource resource = file.addResource();
        resource.setName(name);
        resource.setGroup(group);
        return resource;
    }

    static Task task(ProjectFile file, String name, int level, int startDay, int finishDay) {
        Task task = file.addTask();
        task.setName(name);
        task.setOutlineLevel(level);
        task.setStart(BASE.plusDays(startDay));
        // Starts at 08:00 and finishes at 17:00 on the given day offsets from today.
        task.setFinish(BASE.plusDays(finishDay).withHour(17));
        return task;
    }

    static Date day(int offset) {
        // BASE plus the offset in the system zone, so it equals a task start exactly.
        return Date.from(BASE.plusDays(offset).atZone(ZoneId.systemDefault()).toInstant());
    }

    static Account named(Filter document, String name) {
        // Takes the first entry with that name and throws when no entry has it.
        return document.getEntries().stream().filter(a -> name.equals(a.getName())).findFirst().orElseThrow();
    }

    /** The names of the tasks the filter keeps. */
    static List<String> kept(LinkedList<FilterCriterion> criteria) {
        String filter = doc.toFilterString(criteria);
        // Every filter built must also pass isValidFilter.
        assertTrue(doc.isValidFilter(filter));
        List<String> names = new ArrayList<String>();
        for (Account entry : doc.getEntries()) {
            // Skips entries without a name and those whose column 0 holds 0, then keeps those that
            // match the filter, in document order.
            if (entry.getName() != null && !Integer.valueOf(0).equals(entry.getValue(0)) && doc.matches(entry, filter)) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    @Test
    void tasksComeBackInTheirColumns() {
        // Checks the columns the viewer reads: 1 name, 2 start, 3 finish, 4 duration, 6 resources
        // joined by comma and space, 8 outline level, 9 predecessor links, 180 status, 184 notes,
        // 226 type, 181 id, and 10 the id as text.
        Account draft = named(doc, "Draft"), review = named(doc, "Review"), design = named(doc, "Design");
        assertEquals("Review", review.getValue(1));
        assertEquals(day(0), review.getValue(2));
        assertEquals(Date.from(BASE.plusDays(2).withHour(17).atZone(ZoneId.systemDefault()).toInstant()), review.getValue(3));
        Amount duration = (Amount) draft.getValue(4);
        assertEquals(7.0, duration.getAmount());
        assertEquals(Unit.DAYS, duration.getUnit());
        assertEquals(2, review.getValue(8));
        assertEquals(1, design.getValue(8));
        assertEquals(draft, ((ChildList) review.getValue(9)).getLinks().get(0).getEntry());
        // getLinkedIds of Draft lists its successor, Review.
        assertEquals(Arrays.asList(review.getId()), draft.getLinkedIds());
        assertEquals("Ann, Bob", review.getValue(6));
        assertEquals("sketch the layout", draft.getValue(184));
        // 100% complete reads as COMPLETED, and 50% as STARTED.
        assertEquals(ActivityStatus.COMPLETED, draft.getValue(180));
        assertEquals(ActivityStatus.STARTED, review.getValue(180));
        assertEquals(TaskType.MILESTONE, named(doc, "Launch").getValue(226));
        assertEquals(review.getId(), review.getValue(181));
        assertEquals(review, doc.getEntry(Integer.valueOf((String) review.getValue(10))));
        assertEquals(Arrays.asList(draft, review), design.getChildren());
        assertTrue(design.isParent());
        assertFalse(draft.isParent());
    }

    @Test
    void resourcesGroupsAndHiddenColumns() {
        // Groups come back without duplicates, with Ops before Team although Team's members were
        // created first.
        assertEquals(Arrays.asList("Ops", "Team"), new ArrayList<String>(doc.getGroupNames()));
        RecordValue ann = doc.getResources().stream().filter(r -> "Ann".equals(r.getName())).findFirst().orElseThrow();
        // Ann is assigned to Draft and Review, so her count is 2.
        assertEquals(2, ann.getCount());
        assertTrue(doc.getHiddenIds().contains(150));
        assertFalse(doc.getHiddenIds().contains(1));
    }

    @Test
    void anyValueAndLabelsSetNoRestriction() {
        LinkedList<FilterCriterion> any = new LinkedList<FilterCriterion>();
        // IS_ANY_VALUE on a column keeps all four tasks.
        any.add(new FilterCriterion(0, Comparison.IS_ANY_VALUE, null, null, true));
        assertTrue(doc.isAnyValue(doc.toFilterString(any)));
        assertEquals(Arrays.asList("Design", "Draft", "Review", "Launch"), kept(any));
        // The empty text counts as any value yet is not a valid filter, while NoRange is a real
        // restriction that keeps nothing.
        assertTrue(doc.isAnyValue(""));
        assertFalse(doc.isValidFilter(""));
        assertFalse(doc.isAnyValue(doc.toFilterString(NoRange.create())));
    }

    @Test
    void fixedRangesKeepTasksInProgressStartingOrFinishingOrWithin() {
        // Days -2 to -1 overlap Design and Draft; Review starts at day 0, after the range.
        assertEquals(Arrays.asList("Design", "Draft"), kept(DateRanges.create(day(-2), day(-1))));
        // Days 1 to 3 overlap Design and Review; Draft finished at day -1.
        assertEquals(Arrays.asList("Design", "Review"), kept(DateRangeFactory.create(day(1), day(3))));
        // With 2, only Review, which starts inside days -1 to 1, is expected; Design spans the
        // range but started earlier.
        assertEquals(Arrays.asList("Review"), kept(RelativeRanges.create(2, day(-1), day(1))));
        // With 3, only Draft, which finishes at day -1 inside days -2 to 0, is expected; Design
        // overlaps the range but ends later.
        assertEquals(Arrays.asList("Draft"), kept(RelativeRanges.create(3, day(-2), day(0))));
        // Days -11 to 3 hold Design, Draft and Review whole; up to day 0, only Draft ends inside.
        assertEquals(Arrays.asList("Design", "Draft", "Review"), kept(LastRanges.create(day(-11), day(3))));
        assertEquals(Arrays.asList("Draft"), kept(LastRanges.create(day(-11), day(0))));
        // Day -5 falls inside both Design and Draft.
        assertEquals(Arrays.asList("Design", "Draft"), kept(SingleDateFilter.create(day(-5))));
        assertEquals(Arrays.asList(), kept(NoRange.create()));
    }

    @Test
    void periodsAreTakenFromToday() {
        // Today Review starts and Design runs; yesterday Draft finished and Design ran.
        assertEquals(Arrays.asList("Design", "Review"), kept(TodayRange.create()));
        assertEquals(Arrays.asList("Design", "Draft"), kept(YesterdayRange.create()));
        for (LinkedList<FilterCriterion> period : Arrays.asList(ThisWeekRange.create(), ThisMonthRange.create(),
                ThisYearRange.create())) {
            // Review starts today, while Launch, 400 days on, lies past the end of even this year.
            assertTrue(kept(period).contains("Review"));
            assertFalse(kept(period).contains("Launch"));
        }
    }

    @Test
    void resourceRulesKeepTheTasksOfAResourceOrGroup() {
        // Team covers Ann and Bob, giving Draft and Review; Ops is Cy's group, giving Launch.
        assertEquals(Arrays.asList("Draft", "Review"), kept(ResourceParser.parse("Team", doc)));
        assertEquals(Arrays.asList("Launch"), kept(ResourceParser.parse("Ops", doc)));
        // A whole name in another case matches Bob's task, but "An", part of Ann, matches none.
        assertEquals(Arrays.asList("Review"), kept(ParseFallback.parse("bob")));
        assertEquals(Arrays.asList(), kept(ParseFallback.parse("An")));
    }

    @Test
    void criteriaJoinByAndOrOr() {
        LinkedList<FilterCriterion> criteria = new LinkedList<FilterCriterion>();
        // Outline level 2 keeps Draft and Review.
        criteria.add(new FilterCriterion(8, Comparison.EQUALS, 2, null, true));
        assertEquals(Arrays.asList("Draft", "Review"), kept(criteria));
        // A true last argument narrows by COMPLETED, leaving Draft.
        criteria.add(new FilterCriterion(180, Comparison.EQUALS, ActivityStatus.COMPLETED, null, true));
        assertEquals(Arrays.asList("Draft"), kept(criteria));
        // A false last argument adds the name match, in any case, giving Draft and Launch.
        criteria.add(new FilterCriterion(1, Comparison.EQUALS, "launch", null, false));
        assertEquals(Arrays.asList("Draft", "Launch"), kept(criteria));
    }

    @Test
    void searchFindsNamesNotesDatesAndResources() {
        SearchEngine engine = doc.getSearchEngine();
        // A name match returns one row whose first column is 1, the name.
        Vector<ResultRow> byName = engine.search("draft", 0, Order.DMY, doc);
        assertEquals(1, byName.size());
        assertEquals(named(doc, "Draft"), byName.get(0).getValue());
        assertEquals(1, byName.get(0).getColumns()[0]);
        // The note's words match in another order and case, reported from column 184.
        ResultRow byNote = engine.search("Layout sketch", 0, Order.DMY, doc).get(0);
        assertEquals(184, byNote.getColumns()[0]);
        LocalDate today = LocalDate.now();
        // Typed as day.month.year for Order.DMY; Review's start in column 2 is today, and the
        // first term is parsed to a Date.
        String date = today.getDayOfMonth() + "." + today.getMonthValue() + "." + today.getYear();
        Vector<ResultRow> byDate = engine.search(date, 0, Order.DMY, doc);
        assertTrue(byDate.stream().anyMatch(r -> r.getValue() == named(doc, "Review") && r.getColumns()[0] == 2));
        assertTrue(byDate.get(0).getTerms().get(0) instanceof Date);
        // A resource name finds Bob's RecordValue, and the last search text heads the recent list.
        ResultRow resource = engine.search("bob", 0, Order.DMY, doc).get(0);
        assertEquals("Bob", ((RecordValue) resource.getValue()).getName());
        assertEquals("bob", engine.getRecentFiles().getFirst());
    }

    @Test
    void saveAsWritesAFileThatOpensWithTheSameTasks() throws Exception {
        // Writes a copy beside plan.xml and reopens it, expecting the same names in the same
        // order, Review's start, its predecessor Draft and its resources.
        String path = dir.resolve("copy.xml").toString();
        doc.saveAs(path);
        Filter copy = new Filter(path);
        assertEquals(doc.getEntries().stream().map(Account::getName).toList(), copy.getEntries().stream().map(Account::getName).toList());
        Account review = named(copy, "Review");
        assertEquals(named(doc, "Review").getValue(2), review.getValue(2));
        assertEquals("Draft", ((ChildList) review.getValue(9)).getLinks().get(0).getEntry().getName());
        assertEquals("Ann, Bob", review.getValue(6));
    }
}
