/*
 * Opens a plan of nine linked tasks and checks the network diagram's layout, highlighting and
 * collapsing of a summary. It also checks the usage chart, which is painted into an image to see
 * which bar colours it draws. The main plan is written once for the class under a temporary home,
 * and the chart tests write their own plans into the same directory. Boxes are found by task title
 * through the diagram's node map, which each test reads after reopening a plan.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.Gui.needsDisplay;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mpxj.ProjectFile;
import org.mpxj.RelationType;
import org.mpxj.Task;

/** The network diagram (page 10) and the usage chart (page 11) of an opened plan. */
class DiagramChartTest {
    static Path dir;
    static String plan;

    /** A plan: Design (Draft done, then Review half done), then Launch, then five steps, each after the one before. */
    @BeforeAll
    static void write() throws Exception {
        needsDisplay();
        dir = Files.createTempDirectory("plans");
        System.setProperty("user.home", dir.toString());
        ProjectFile file = new ProjectFile();
        file.addDefaultBaseCalendar();
        Task design = TaskTableTest.task(file, "Design", 1, -10, 2);
        Task draft = TaskTableTest.task(file, "Draft", 2, -10, -1);
        draft.setPercentageComplete(100);
        Task review = TaskTableTest.task(file, "Review", 2, 0, 2);
        review.setPercentageComplete(50);
        // Making Draft and Review children turns Design into a summary, which the collapse test
        // folds.
        design.addChildTask(draft);
        design.addChildTask(review);
        Task launch = TaskTableTest.task(file, "Launch", 1, 3, 3);
        review.addPredecessor(new org.mpxj.Relation.Builder().predecessorTask(draft).type(RelationType.FINISH_START));
        launch.addPredecessor(new org.mpxj.Relation.Builder().predecessorTask(review).type(RelationType.FINISH_START));
        for (int i = 1; i <= 5; i++) {
            Task step = TaskTableTest.task(file, "Step " + i, 1, 3 + i, 3 + i);
            step.addPredecessor(new org.mpxj.Relation.Builder().predecessorTask(launch).type(RelationType.FINISH_START));
            // Each step follows the one before, as launch moves on to it; five steps plus Design,
            // Draft, Review and Launch give nine tasks.
            launch = step;
        }
        plan = TaskTableTest.write(file, dir.resolve("links.xml"));
    }

    static void open(String path) throws Exception {
        Gui.openPlan(path);
    }

    static GraphNode box(String name) {
        // Linear search by title that returns null when no box shows that task, as after its
        // summary is collapsed.
        for (GraphNode box : SPVFrame.contentView.nodes.values()) {
            if (box.task.getTitle().equals(name)) {
                return box;
            }
        }
        return null;
    }

    @Test
    void pageMenuItemShowsABoxPerTaskInLinkOrder() throws Exception {
        open(plan);
        // The seventh page-menu item is expected to open the diagram, checked by the active item
        // below.
        SwingUtilities.invokeAndWait(PageMenuTest.popup()[6]::doClick);
        assertSame(SPVFrame.contentView, SPVFrame.currentPage.getActiveItem());
        assertEquals(9, SPVFrame.contentView.nodes.size());
        // Links run left to right: Draft before Review before Launch.
        assertTrue(box("Draft").getX() < box("Review").getX());
        assertTrue(box("Review").getX() < box("Launch").getX());
        TaskNode review = box("Review").task;
        assertEquals(50, review.getPercentComplete());
        // The top-left text is the item's value at index 2 formatted by DateFormats.
        assertEquals(DateFormats.formatDate((java.util.Date) review.item.getValue(2)), review.getTopLeftText());
    }

    @Test
    void chosenTaskIsHighlightedAndScrolledTo() throws Exception {
        open(plan);
        SwingUtilities.invokeAndWait(() -> SPVFrame.navigateTo(10, null));
        SwingUtilities.invokeAndWait(() -> {
            ContentView graph = (ContentView) SPVFrame.currentPage.getActiveItem();
            GraphNode n = graph.getGraph().nodes.get(box("Step 5").task.item);
            // Step 5, last in the chain, starts outside the visible part of the view.
            assertFalse(graph.getViewport().getViewRect().contains(n.getBounds()));
            // The bar is set to the box's x, less half the visible width, plus scale(175); the box
            // must then lie fully inside the view.
            graph.getScrollPane().getHorizontalScrollBar().setValue(n.getX() - graph.getGraph().getVisibleRect().width / 2 + graph.getGraph().scale(175));
            n.selected = true;
            // Both the node's flag and the shared selected node are set; only this task is then
            // expected to be highlighted, not Draft.
            GraphNode.selectedNode = n;
            assertTrue(n.task.isHighlighted());
            assertFalse(box("Draft").task.isHighlighted());
            assertTrue(graph.getViewport().getViewRect().contains(n.getBounds()));
        });
    }

    @Test
    void clickOnASummaryCollapsesAndExpandsIt() throws Exception {
        open(plan);
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame.navigateTo(10, null);
            GraphNode design = box("Design");
            MouseEvent click = new MouseEvent(design, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
            // One click collapses Design and hides its two children, so nine boxes become seven;
            // the same click again brings them back.
            design.dispatchEvent(click);
            assertEquals(7, SPVFrame.contentView.nodes.size());
            assertNull(box("Review"));
            design.dispatchEvent(click);
            assertEquals(9, SPVFrame.contentView.nodes.size());
        });
    }

    /** The colours of the day bars drawn, after the chart is shown with the ribbon's page button. */
    static Set<Integer> barColours(String path) throws Exception {
        open(path);
        Set<Integer> colours = new HashSet<Integer>();
        // The ribbon's undoButton is what shows the chart here; the check at the end confirms the
        // chart is the active page.
        SwingUtilities.invokeAndWait(((RibbonPanel) JFrameRibbonTest.ribbon.tabPanel).undoButton::doClick);
        SwingUtilities.invokeAndWait(() -> {
            TimelinePanel bars = Gui.find(TimelinePanel.class, SPVFrame.getUsageChart().getView());
            BufferedImage image = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
            bars.paint(image.getGraphics());
            for (int pixel : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())) {
                // The mask drops the top byte so colours compare as plain 0xRRGGBB values.
                colours.add(pixel & 0xffffff);
            }
        });
        assertSame(SPVFrame.getUsageChart(), SPVFrame.currentPage.getActiveItem());
        return colours;
    }

    @Test
    void chartBarsADayAndTheOnesOverTheLimitInRed() throws Exception {
        ProjectFile file = new ProjectFile();
        file.addDefaultBaseCalendar();
        // Every Busy task gets the same arguments, so all 101 fall on the same dates, while Calm
        // gets later ones.
        for (int i = 0; i < 101; i++) {
            TaskTableTest.task(file, "Busy " + i, 1, 1, 1);
        }
        TaskTableTest.task(file, "Calm", 1, 3, 4);
        Set<Integer> colours = barColours(TaskTableTest.write(file, dir.resolve("busy.xml")));
        // getPageCount(0) matches the 101 busy tasks.
        assertEquals(101, SPVFrame.getUsageChart().getPageCount(0));
        // Both colours are expected among the painted pixels.
        assertTrue(colours.contains(0xc8c8ff));
        assertTrue(colours.contains(0xffc8c8));
    }

    @Test
    void chartOfADocumentWithoutDatesHasNoBars() throws Exception {
        ProjectFile file = new ProjectFile();
        file.addDefaultBaseCalendar();
        file.addTask().setName("Undated");
        Set<Integer> colours = barColours(TaskTableTest.write(file, dir.resolve("undated.xml")));
        // A task without dates gives no pages and none of the first bar colour.
        assertEquals(0, SPVFrame.getUsageChart().getPageCount(0));
        assertFalse(colours.contains(0xc8c8ff));
    }
}
