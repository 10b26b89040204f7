package com.brabeza.viewer;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.brabeza.Account;
import com.brabeza.Filter;

/** The rules a progress entry is checked by before the entry form takes it. */
class TransactionTest {
    static Account build;

    @BeforeAll
    static void read() throws Exception {
        build = new Filter(DetailsPageTest.plan()).getEntries().get(1);
    }

    static Date day(int days) {
        return Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void entryWithinTheTaskPassesAndSaysWhatItGives() {
        Transaction entry = new Transaction();
        entry.setAccount(build);
        entry.setDate(day(0));
        entry.setPercent(50);
        assertEquals(List.of(), entry.validate(build));
        assertTrue(entry.getSummary().startsWith("Build ") && entry.getSummary().endsWith(" 50%"), entry.getSummary());
    }

    @Test
    void eachFaultIsFound() {
        assertEquals(1, new Transaction().validate(null).size());
        Transaction early = new Transaction();
        early.setDate(day(-1));
        assertEquals(List.of("The date is before the task's start."), early.validate(build));
        Transaction backwards = new Transaction();
        backwards.setStartDate(day(2));
        backwards.setEndDate(day(1));
        assertEquals(List.of("The end is before the start."), backwards.validate(build));
        Transaction target = new Transaction();
        target.setDate(day(2));
        target.setTargetDate(day(1));
        assertEquals(List.of("The new finish is before the date."), target.validate(build));
    }
}
