/*
 * Unit tests of the viewer's non-GUI pieces: settings read from and written back to a properties
 * file in the user's folder, date formatting and date-order parsing, duration text, and the path
 * check. Before any test, user.home is pointed at a new temporary directory, so the settings file
 * these tests write is created there.
 */
package com.brabeza.viewer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.brabeza.Amount;
import com.brabeza.DateOrder;
import com.brabeza.Unit;

class FoundationTest {

    @BeforeAll
    static void userHome() throws Exception {
        // Runs once for the whole class, before the user folder is first built from Settings' root
        // and name.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
    }

    @Test
    void settingsAreReadFromTheUserFileAndWrittenBack() throws Exception {
        // Building the UserFolder must leave its directory in place, because the next assertion
        // requires it before the file is written into it.
        File folder = new File(new UserFolder(Settings.getUserHomeRoot(), Settings.getUserHomeName()).getPath());
        assertTrue(folder.isDirectory());
        try (FileWriter out = new FileWriter(new File(folder, "viewer.properties"))) {
            out.write("date.format=yyyy-MM-dd\n");
        }
        Settings.load();
        // GregorianCalendar months are zero-based, so month 11 is December, and the date formats
        // with the pattern just loaded from the file.
        assertEquals("2026-12-14", DateFormats.formatDate(new GregorianCalendar(2026, 11, 14).getTime()));

        // setValue has to write the new pattern back: load rereads the file, and the next format
        // still shows the new pattern.
        Settings.dateFormat().setValue("dd.MM.yyyy");
        Settings.load();
        assertEquals("14.12.2026", DateFormats.formatDate(new GregorianCalendar(2026, 11, 14).getTime()));
        // reset followed by load leaves the default pattern in force for the tests that follow.
        Settings.dateFormat().reset();
        Settings.load();
        assertTrue(Settings.dateFormat().isDefault());
    }

    @Test
    void dateOrderIsParsedFromTheUsersOrderSetting() {
        // the order codes are hidden strings, blank here: the blank code is day-first, any other year-first
        assertEquals(DateOrder.DMY, DateFormats.parseDateOrder(Settings.dateOrder().getValue()));
        assertEquals(DateOrder.YMD, DateFormats.parseDateOrder("x"));
    }

    @Test
    void durationsToText() {
        assertEquals("12", new TimeSpan(12, Unit.HOURS).toString());
        // A zero amount formats to an empty string rather than "0".
        assertEquals("", new TimeSpan(0, Unit.DAYS).toString());
        assertEquals("3 days", new TimeSpan(new Amount(3, Unit.DAYS, "3 days")).toString());
        // getValue keeps two decimals: 1.234 comes back as 1.23.
        assertEquals(1.23, new TimeSpan(1.234, Unit.DAYS).getValue());
        assertEquals("", new TimeSpan((Amount) null).formatValue());
    }

    @Test
    void pathCheckLetsOrdinaryPathsThrough() throws Exception {
        // A canonical path containing a space, under the temporary home, must pass checkPath
        // without throwing.
        PathValidator.checkPath(new File(System.getProperty("user.home"), "a b").getCanonicalPath());
        assertEquals("", ConfigStore.getSetting(""));
    }
}
