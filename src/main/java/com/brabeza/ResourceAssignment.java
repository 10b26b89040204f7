package com.brabeza;

/** One resource on one task: what a view that selects an assignment hands back. */
public record ResourceAssignment(Account task, RecordValue resource) {
}
